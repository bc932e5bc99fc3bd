/**
 * Turns off automatic XML binding, so only annotated members here are serialized.
 */
@XmlAccessorType(XmlAccessType.NONE)
package com.renlalio.common.model.alarms;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
