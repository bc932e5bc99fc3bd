/*
 * One place where a search found the searched tag: the context it lies in, a description of the
 * place as comma separated parts (location, location, item), and the matches found there. After
 * matches are replaced, applyChanges lets the place take the new references in. HolderResult is
 * the result for any item that holds operands, such as a module or a gadget.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.DataOperandHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchResult<T extends SearchResult<T>> {
    private final DriveSelector context;
    private final String details;
    private final List<SearchMatch> matches = new ArrayList<>();

    protected SearchResult(DriveSelector context, String details) {
        this.context = context;
        this.details = details;
    }

    public DriveSelector getContext() {
        return context;
    }

    public String getDetails() {
        return details;
    }

    public List<SearchMatch> getMatches() {
        return matches;
    }

    public void addMatch(SearchMatch match) {
        matches.add(match);
    }

    /**
     * @return true when the user selected at least one match
     */
    public boolean hasSelectedMatches() {
        return matches.stream().anyMatch(SearchMatch::isSelected);
    }

    /**
     * Shows the place of the result to the user; results without a place to go to do nothing.
     */
    public void showLocation() {
    }

    /**
     * Called once after matches of this result were replaced; does nothing unless overridden.
     */
    public void applyChanges() {
    }

    @Override
    public String toString() {
        return context + ": " + details;
    }

    /**
     * The result for an item that holds operands; applyChanges asks the item to take them in.
     */
    public static class HolderResult extends SearchResult<HolderResult> {
        private final DataOperandHolder holder;

        public HolderResult(DriveSelector context, String details, DataOperandHolder holder) {
            super(context, details);
            this.holder = holder;
        }

        public DataOperandHolder getHolder() {
            return holder;
        }

        @Override
        public void applyChanges() {
            holder.update();
        }
    }
}
