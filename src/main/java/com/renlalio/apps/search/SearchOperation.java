/*
 * The change a search-and-replace makes at one search result: the operands that refer to the
 * searched tag text are pointed at another tag, and the device may get a new comment. Which
 * operands take part is decided by the text, case sensitive or not, and exactly or as the start
 * of the name. redoSearch makes the change and undoSearch takes it back.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.List;

public class SearchOperation {
    private final SearchResult<?> result;
    private final ExternalDevice device;
    private final List<AdcDataOperand> operands = new ArrayList<>();
    private final List<AdcAbstractTag> oldTags = new ArrayList<>();
    private final AdcAbstractTag newTag;
    private final String newComment;
    private final String oldComment;

    public SearchOperation(SearchResult<?> result, ExternalDevice device, List<AdcDataOperand> candidates,
            AdcAbstractTag newTag, String tagText, String comment, boolean caseSensitive, boolean matchExact) {
        this.result = result;
        this.device = device;
        this.newTag = newTag;
        for (AdcDataOperand operand : candidates) {
            String name = operand == null ? null : operand.getTagName();
            if (name == null || tagText == null) {
                continue;
            }
            String a = caseSensitive ? name : name.toLowerCase();
            String b = caseSensitive ? tagText : tagText.toLowerCase();
            if (matchExact ? a.equals(b) : a.startsWith(b)) {
                operands.add(operand);
                oldTags.add(operand.getData());
            }
        }
        AdcInstruction instruction = device instanceof AdcInstruction ? (AdcInstruction) device : null;
        this.oldComment = instruction == null ? null : instruction.getComment();
        this.newComment = instruction == null ? null : comment;
    }

    /**
     * @return true when the operation changes an operand or the comment
     */
    public boolean hasEffect() {
        return !operands.isEmpty() || (newComment != null && !newComment.equals(oldComment));
    }

    public void redoSearch() {
        operands.forEach(op -> op.setData(newTag));
        if (newComment != null) {
            ((AdcInstruction) device).setComment(newComment);
        }
        result.applyChanges();
    }

    public void undoSearch() {
        for (int i = 0; i < operands.size(); ++i) {
            operands.get(i).setData(oldTags.get(i));
        }
        if (newComment != null) {
            ((AdcInstruction) device).setComment(oldComment);
        }
        result.applyChanges();
    }
}
