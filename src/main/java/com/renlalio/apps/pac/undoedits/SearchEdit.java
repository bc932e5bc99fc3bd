/*
 * Undoable edit wrapping a SearchOperation built from the given search result, device, operands
 * and text options. Undo and redo delegate to that operation first, then let the base class sync
 * the project state.
 */
package com.renlalio.apps.pac.undoedits;

import com.renlalio.apps.search.SearchOperation;
import com.renlalio.apps.search.SearchResult;
import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.List;

public class SearchEdit extends ProjectUndoEdit {
    private SearchOperation search;

    public SearchEdit(SearchResult<?> rowSearch, ExternalDevice device, List<AdcDataOperand> operands,
            AdcAbstractTag openRegion, String tagText, String comment, boolean tagCaseSensitive, boolean matchExact) {
        search = new SearchOperation(rowSearch, device, operands, openRegion, tagText, comment, tagCaseSensitive, matchExact);
    }

    @Override
    public boolean isSignificant() {
       // Reports itself insignificant when the operation had no effect.
       return search.hasEffect();
    }

    @Override
    public void undo() {
        search.undoSearch();
        super.undo();
    }

    @Override
    public void redo() {
        search.redoSearch();
        super.redo();
    }
}
