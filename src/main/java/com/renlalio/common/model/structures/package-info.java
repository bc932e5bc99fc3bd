/**
 * Binds only explicitly annotated properties of this package to XML.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.structures;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
