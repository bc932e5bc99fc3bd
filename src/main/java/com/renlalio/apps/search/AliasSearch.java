/*
 * Searches the project's tag aliases for the searched tag name, on either side of an alias.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.TagUtil;

public class AliasSearch extends TagSearch<TagResult> {

    public AliasSearch(AdcProject project) {
        super(project, new DriveSelector("Aliases"));
    }

    @Override
    protected List<TagResult> searchByName(String name) {
        List<TagResult> results = new ArrayList<>();
        if (name == null || name.isEmpty() || project == null || project.getAliasTagNameMap() == null) {
            return results;
        }
        for (Map.Entry<String, String> alias : project.getAliasTagNameMap().entrySet()) {
            if (name.equalsIgnoreCase(alias.getKey()) || name.equalsIgnoreCase(alias.getValue())) {
                AdcAbstractTag tag = TagUtil.getTagObject(alias.getValue());
                if (tag == null) {
                    tag = TagUtil.getTagObject(alias.getKey());
                }
                if (tag != null) {
                    results.add(new TagResult(tag, tag.getDataType(), getContext(), "Alias," + alias.getKey() + "," + alias.getValue()));
                }
            }
        }
        return results;
    }

    @Override
    protected List<TagResult> searchByNameAndType(String name, Integer mode) {
        return searchByName(name);
    }
}
