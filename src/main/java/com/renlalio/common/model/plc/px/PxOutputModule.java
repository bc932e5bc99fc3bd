/*
 * A Protos X terminal with output points: the tags of those points and how many there are.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.tag.AdcAbstractTag;

import java.util.List;

import unnamed.TagDictionary;

public interface PxOutputModule {

    /** The tags of the output points, in point order. */
    List<AdcAbstractTag> getOutputTags(TagDictionary dictionary);

    int getOutputTagCount();
}
