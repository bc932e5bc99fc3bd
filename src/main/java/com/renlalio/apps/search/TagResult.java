/*
 * A tag of the tag database that a search found, by its name or its comment.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.tag.AdcAbstractTag;

public class TagResult extends SearchResult<TagResult> {
    private final AdcAbstractTag tag;
    private final int dataType;

    public TagResult(AdcAbstractTag tag, int dataType, DriveSelector context) {
        this(tag, dataType, context, "Tag Database," + tag.getTagName() + "," + tag.getComment());
    }

    public TagResult(AdcAbstractTag tag, int dataType, DriveSelector context, String details) {
        super(context, details);
        this.tag = tag;
        this.dataType = dataType;
        ChannelField match = new ChannelField(tag.getTagName(), "", tag.getTagName(), tag.getBaseTagName(), dataType);
        match.setNode(tag);
        addMatch(match);
    }

    public AdcAbstractTag getTag() {
        return tag;
    }

    public int getDataType() {
        return dataType;
    }
}
