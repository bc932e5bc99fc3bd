/**
 * Restricts JAXB binding in this package to explicitly annotated members only.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.logger;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
