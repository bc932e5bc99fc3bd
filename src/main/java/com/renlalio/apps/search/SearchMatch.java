/*
 * One reference to a searched tag inside a search result: the tag referred to, the part of its
 * name after the searched text (a member or bit of it), its data type and whether the reference is
 * enabled. The node is the operand or item that holds the reference, the one a replacement
 * changes. The user picks the matches to replace by selecting them.
 */
package com.renlalio.apps.search;

public class SearchMatch {
    private final String searchText;
    private final String fieldSuffix;
    private final String tagName;
    private final String baseTagName;
    private final int dataType;
    private final boolean enabled;
    private final String structureName;
    private final String structureType;
    private final boolean structureMember;
    private Object node;
    private boolean selected = true;

    public SearchMatch(String searchText, String fieldSuffix, String tagName, String baseTagName, int dataType,
            boolean enabled, String structureName, String structureType, boolean structureMember) {
        this.searchText = searchText;
        this.fieldSuffix = fieldSuffix == null ? "" : fieldSuffix;
        this.tagName = tagName;
        this.baseTagName = baseTagName;
        this.dataType = dataType;
        this.enabled = enabled;
        this.structureName = structureName;
        this.structureType = structureType;
        this.structureMember = structureMember;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getFieldSuffix() {
        return fieldSuffix;
    }

    public String getTagName() {
        return tagName;
    }

    public String getBaseTagName() {
        return baseTagName;
    }

    public int getDataType() {
        return dataType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getStructureName() {
        return structureName;
    }

    public String getStructureType() {
        return structureType;
    }

    public boolean isStructureMember() {
        return structureMember;
    }

    public Object getNode() {
        return node;
    }

    public void setNode(Object node) {
        this.node = node;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @return true when both refer to the same tag name, ignoring case, in the same holder
     */
    public boolean isSameAs(SearchMatch other) {
        return other != null && tagName != null && tagName.equalsIgnoreCase(other.tagName) && node == other.node;
    }

    @Override
    public String toString() {
        return tagName;
    }
}
