/**
 * Makes JAXB bind only explicitly annotated members in every class of this package, and converts
 * each AdcDataOperand through TagAdapter.OperandAdapter.
 */
@XmlAccessorType(XmlAccessType.NONE)
@XmlJavaTypeAdapters(@XmlJavaTypeAdapter(value = TagAdapter.OperandAdapter.class, type = AdcDataOperand.class))
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.core.xml.TagAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapters;
