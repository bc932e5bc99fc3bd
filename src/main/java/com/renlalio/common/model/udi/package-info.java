/**
 * Only explicitly annotated members of this package are bound to XML.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.udi;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
