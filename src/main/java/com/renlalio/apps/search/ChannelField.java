/*
 * A search match as the tag filters of TagSearch build it, from the searched text and the
 * matching tag.
 */
package com.renlalio.apps.search;

public class ChannelField extends SearchMatch {

    public ChannelField(String searchText, String fieldSuffix, String tagName, String baseTagName, int dataType) {
        super(searchText, fieldSuffix, tagName, baseTagName, dataType, true, null, null, false);
    }

    public ChannelField(String searchText, String fieldSuffix, String tagName, String baseTagName, int dataType,
            boolean enabled, String structureName, String structureType, boolean structureMember) {
        super(searchText, fieldSuffix, tagName, baseTagName, dataType, enabled, structureName, structureType, structureMember);
    }
}
