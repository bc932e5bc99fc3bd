/*
 * Shows the tag database entry of the searched tag itself, with its type and comment.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.project.AdcProject;

import java.util.List;

public class TagPropertySearch extends GlobalSearch {

    public TagPropertySearch(AdcProject project) {
        super(project, "Tag Properties");
    }

    @Override
    protected List<TagResult> searchByName(String name) {
        return findTags(name, false);
    }

    @Override
    protected List<TagResult> searchByNameAndType(String name, Integer mode) {
        return findTags(name, false);
    }
}
