/*
 * Refreshes the forceable tags tab of the data view: the tags of the project that may be forced,
 * with their force entries, are sent to the CPU again.
 */
package com.renlalio.apps.pac.desktop.dataview2panel;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;

import java.util.HashMap;

import unnamed.TagDatabase;

public class ForceableTagsUpdater implements Runnable {

    @Override
    public void run() {
        HashMap<AdcAbstractTag, AdcDataType> values = new HashMap<>();
        HashMap<AdcAbstractTag, Boolean> forces = new HashMap<>();
        for (AdcAbstractTag tag : TagDatabase.getInstance().getForceableTags()) {
            values.put(tag, tag.getCurnValue());
            forces.put(tag, tag.isForced());
        }
        if (!forces.isEmpty())
            new ForceTagUpdater(values, forces).run();
    }
}
