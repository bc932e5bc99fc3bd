/**
 * Makes JAXB bind only members that are explicitly annotated in this package, and converts every
 * AdcDataOperand through OperandAdapter during marshalling and unmarshalling.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlJavaTypeAdapters(@XmlJavaTypeAdapter(value = OperandAdapter.class, type = AdcDataOperand.class))
package com.renlalio.common.model.instruction;

import com.renlalio.core.xml.TagAdapter.OperandAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapters;
