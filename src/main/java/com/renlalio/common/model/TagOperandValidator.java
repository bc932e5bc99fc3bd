/*
 * Returns the operand unchanged when it is non-null, contains a tag and, if excludeDeleted is set,
 * is not deleted; otherwise returns null.
 */
package com.renlalio.common.model;

import com.renlalio.common.model.instruction.AdcDataOperand;

public interface TagOperandValidator {
    
    public default AdcDataOperand validateOperand(final AdcDataOperand operand) {
        // Passes false, so deleted operands still pass.
        return validateOperandState(operand, false);
    }
    
    public default AdcDataOperand validateOperandState(final AdcDataOperand operand, final boolean excludeDeleted) {
        return operand != null && operand.containsTag() && (!excludeDeleted || !operand.isDeleted()) ? operand : null;
    }
    
}
