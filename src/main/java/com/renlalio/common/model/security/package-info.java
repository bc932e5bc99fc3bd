/**
 * Binds to XML only the members that are explicitly annotated in this package's classes.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.security;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
