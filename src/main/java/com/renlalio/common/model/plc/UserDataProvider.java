/*
 * A module whose configuration refers to user tags. While the module is part of the project the
 * tags count it as a use; adding the module back or removing it moves the counts with it.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.List;

public interface UserDataProvider {

    /** The data operands of the module's configuration. */
    List<AdcDataOperand> getTags();

    default void incTagUseCounts() {
        forEachTag(tag -> tag.incRefCount(this));
    }

    default void decTagUseCounts() {
        forEachTag(tag -> tag.decRefCount(this));
    }

    private void forEachTag(java.util.function.Consumer<AdcAbstractTag> action) {
        List<AdcDataOperand> operands = getTags();
        if (operands != null) {
            for (AdcDataOperand operand : operands) {
                if (operand != null && operand.getTag() != null) {
                    action.accept(operand.getTag());
                }
            }
        }
    }
}
