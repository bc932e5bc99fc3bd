/*
 * A Protos X terminal with input points: the tags of those points and how many there are.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.List;

import unnamed.TagDictionary;

public interface PxInputModule {

    /** The tags of the input points, in point order. */
    List<AdcAbstractTag> getInputTags(TagDictionary dictionary);

    int getInputTagCount();
}
