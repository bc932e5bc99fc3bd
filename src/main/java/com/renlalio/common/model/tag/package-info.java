/**
 * Only members annotated explicitly in this package's classes are bound to XML.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.tag;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
