/**
 * Binds only explicitly annotated members to XML for this package.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.project;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
