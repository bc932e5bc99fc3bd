/*
 * Tells ProjectEventListeners that a tag of the tag database was added, removed or changed. It
 * carries the tag and its position in the project's tag list; the position may be unknown (null),
 * which the index getters report as -1.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.common.model.tag.AdcTag;

import java.util.EventObject;

public class EditEvent extends EventObject {

    private final AdcTag tag;
    private final Integer index;

    public EditEvent(Object source, AdcTag tag, Integer index) {
        super(source);
        this.tag = tag;
        this.index = index;
    }

    public AdcTag getTag() {
        return tag;
    }

    /** The tag again, for listeners that treat it as an element of a structure. */
    public AdcTag getElement() {
        return tag;
    }

    public int getIndex() {
        return index == null ? -1 : index.intValue();
    }

    /** The table row of the tag, which is its index in the tag list. */
    public int getRow() {
        return getIndex();
    }
}
