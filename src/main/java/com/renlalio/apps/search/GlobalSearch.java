/*
 * Searches the tag database for the tags whose names start with the searched text, or for the
 * tag of that name alone in single-tag mode.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.List;

import unnamed.SearchPanelBase;

public class GlobalSearch extends TagSearch<TagResult> {

    public GlobalSearch(AdcProject project) {
        this(project, "Tag Database");
    }

    GlobalSearch(AdcProject project, String contextName) {
        super(project, new DriveSelector(contextName));
    }

    /**
     * @param partial true to take every tag whose name starts with the text, false for its own
     */
    protected List<TagResult> findTags(String name, boolean partial) {
        List<TagResult> results = new ArrayList<>();
        if (name == null || name.isEmpty() || project == null) {
            return results;
        }
        for (AdcTag tag : new ArrayList<>(project.getTags())) {
            String tagName = tag.getTagName();
            boolean found = tagName != null && (partial ? tagName.toLowerCase().startsWith(name.toLowerCase()) : tagName.equalsIgnoreCase(name));
            if (found && !tag.isDeleted()) {
                results.add(new TagResult(tag, tag.getDataType(), getContext()));
            }
        }
        return results;
    }

    @Override
    protected List<TagResult> searchByName(String name) {
        return findTags(name, true);
    }

    @Override
    protected List<TagResult> searchByNameAndType(String name, Integer mode) {
        return findTags(name, !SearchPanelBase.MODE_SINGLE.equals(mode));
    }
}
