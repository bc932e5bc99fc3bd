/**
 * JAXB binds only explicitly annotated fields and properties in this package.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.data;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
