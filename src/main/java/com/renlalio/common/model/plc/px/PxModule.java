/*
 * A module of a Protos X group: the bus coupler, an I/O terminal or the end module. Each occupies
 * getExtent stack positions, and its tags are those named after its I/O points.
 */
package com.renlalio.common.model.plc.px;

import com.renlalio.common.model.plc.AdcIoComponent;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.StackableModule;
import com.renlalio.common.model.tag.AdcTag;

import java.util.ArrayList;
import java.util.List;

import unnamed.TagDictionary;

public abstract class PxModule extends AdcModule implements StackableModule {

    /**
     * The number of stack positions the module occupies.
     */
    public int getExtent() {
        return 1;
    }

    /**
     * The tags of the module's I/O components, in component order; components without a tag are
     * skipped.
     */
    public List<AdcTag> getTags(TagDictionary dictionary) {
        List<AdcTag> tags = new ArrayList<>();
        for (AdcIoComponent component : getIoComponents()) {
            AdcTag tag = component.getRefName() != null ? dictionary.getTagBySysId(component.getRefName()) : null;
            if (tag != null) {
                tags.add(tag);
            }
        }
        return tags;
    }

    @Override
    public boolean isHotSwappable() {
        return false;
    }
}
