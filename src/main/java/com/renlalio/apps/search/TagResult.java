/*
 * A tag of the tag database that a search found, by its name or its comment.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.tag.AdcAbstractTag;

public class TagResult extends SearchResult<TagResult> {
    private final AdcAbstractTag tag;
    private final int dataType;

    public TagResult(AdcAbstractTag tag, int dataType, DriveSelector context) {
        super(context, "Tag Database," + tag.getTagName() + "," + tag.getComment());
        this.tag = tag;
        this.dataType = dataType;
        addMatch(new ChannelField(tag.getTagName(), "", tag.getTagName(), tag.getBaseTagName(), dataType));
    }

    public AdcAbstractTag getTag() {
        return tag;
    }

    public int getDataType() {
        return dataType;
    }
}
