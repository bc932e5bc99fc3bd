/*
 * The results list of Find/Replace: the matches found, each marked for replacement by default,
 * and the replacement itself. A replacement points the operand of a match at another tag as an
 * undoable step; the caller groups the steps and lets each changed result apply its changes.
 */
package com.renlalio.apps.search;

import com.renlalio.apps.pac.undoedits.SearchEdit;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.List;

public class SearchResultsPanel extends SearchPanel {

    public SearchResultsPanel() {
        super(true);
    }

    public void setSearchers(List<? extends TagSearch> searchers) {
        setSearches(searchers);
    }

    public List<TagSearch> getSearchers() {
        return getSearches();
    }

    /**
     * @return null when the tag can replace others, else the reason it cannot
     */
    public String validateReplacementTag(AdcAbstractTag tag) {
        if (tag == null) {
            return "No replacement tag specified.";
        }
        if (tag.isDeleted()) {
            return "The replacement tag " + tag.getTagName() + " has been deleted.";
        }
        return null;
    }

    /**
     * @return null when the match may be pointed at the target tag, else the reason it may not
     */
    public String validateReplacement(AdcAbstractTag source, Object node, AdcAbstractTag target, String searchText) {
        if (!(node instanceof AdcDataOperand)) {
            return "The reference to " + source.getTagName() + " cannot be replaced here.";
        }
        if (source.getDataType() != target.getDataType()) {
            return target.getTagName() + " has another data type than " + source.getTagName() + ".";
        }
        return validateReplacementTag(target);
    }

    /**
     * Points the operand of a match at the target tag, as an undoable step; the result takes the
     * change in at once, whatever apply says.
     *
     * @param apply true to let the result apply its changes at once
     * @return true when the operand changed
     */
    public boolean replaceTag(AdcAbstractTag source, Object node, AdcAbstractTag target, String searchText,
            SearchResult<?> result, boolean apply) {
        if (!(node instanceof AdcDataOperand) || target == null) {
            return false;
        }
        AdcDataOperand operand = (AdcDataOperand) node;
        if (operand.getData() == target) {
            return false;
        }
        // SearchEdit points the operand at the target and marks the project changed.
        SearchEdit edit = new SearchEdit(result, null, java.util.List.of(operand), target, operand.getTagName(), null, true, true);
        return edit.isSignificant() && UndoManager.addEdit(edit);
    }

    /**
     * Points every marked reference to the original tag at the new one.
     *
     * @return true when any reference changed
     */
    public boolean replaceAllReferences(AdcAbstractTag original, AdcAbstractTag replacement) {
        boolean changed = false;
        for (SearchResult<?> result : getSelectedResults()) {
            boolean resultChanged = false;
            for (SearchMatch match : result.getMatches()) {
                if (match.isSelected() && original != null && original.getTagName().equalsIgnoreCase(match.getTagName())) {
                    resultChanged |= replaceTag(original, match.getNode(), replacement,
                            replacement == null ? null : replacement.getTagName(), result, false);
                }
            }
            if (resultChanged) {
                result.applyChanges();
            }
            changed |= resultChanged;
        }
        return changed;
    }
}
