/*
 * The common part of the searches over items that hold operands (modules, gadgets): each item the
 * subclass lists is looked through for operands that refer to the searched name, and every item
 * with such operands becomes a HolderResult, described by the text the subclass gives it.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.project.AdcProject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SearchPanelBase;

abstract class HolderSearch extends TagSearch<SearchResult.HolderResult> {

    HolderSearch(AdcProject project, String contextName) {
        super(project, new DriveSelector(contextName));
    }

    /**
     * @return the items to look through, each under its description
     *         ("location,location,item")
     */
    protected abstract Map<String, DataOperandHolder> getHolders();

    @Override
    protected List<SearchResult.HolderResult> searchByName(String name) {
        return searchByNameAndType(name, SearchPanelBase.MODE_SINGLE);
    }

    @Override
    protected List<SearchResult.HolderResult> searchByNameAndType(String name, Integer mode) {
        List<SearchResult.HolderResult> results = new ArrayList<>();
        if (name == null || name.isEmpty() || project == null) {
            return results;
        }
        getHolders().forEach((details, holder) -> {
            SearchResult.HolderResult result = new SearchResult.HolderResult(getContext(), details, holder);
            matchOperands(name, mode, holder.getDataOperands()).forEach(result::addMatch);
            if (!result.getMatches().isEmpty()) {
                results.add(result);
            }
        });
        return results;
    }
}
