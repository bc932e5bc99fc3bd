/**
 * Makes JAXB bind only explicitly annotated fields and properties across this package.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.plc.gs20;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
