@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.monitor;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
