/**
 * Makes JAXB bind only the explicitly annotated members of this package's types.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.rll;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
