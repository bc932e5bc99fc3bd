/*
 * One operand that refers to a tag, found by TagReferenceSearch, and the item holding it.
 * updateTag points the operand at a tag, the renamed one or another, and lets the item take it in.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

public class TagReference extends SearchResult<TagReference> {
    private final AdcDataOperand operand;
    private final DataOperandHolder holder;

    public TagReference(DriveSelector context, String details, AdcDataOperand operand, DataOperandHolder holder) {
        super(context, details);
        this.operand = operand;
        this.holder = holder;
    }

    public AdcDataOperand getOperand() {
        return operand;
    }

    public void updateTag(AdcAbstractTag tag) {
        operand.setData(tag);
        applyChanges();
    }

    @Override
    public void applyChanges() {
        if (holder != null) {
            holder.update();
        }
    }
}
