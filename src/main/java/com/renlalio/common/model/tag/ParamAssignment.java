/*
 * Interface that pairs a ParamTag with the data operand assigned to it.
 */
package com.renlalio.common.model.tag;

import com.renlalio.common.model.instruction.AdcDataOperand;

public interface ParamAssignment {

	public AdcDataOperand getAssignedTag();

	public ParamTag getParamTag();
}
