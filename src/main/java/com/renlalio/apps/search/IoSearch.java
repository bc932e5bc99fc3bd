/*
 * Searches the I/O configuration: the modules of every base group that refer to tags, such as
 * external device modules.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.project.AdcProject;

import java.util.LinkedHashMap;
import java.util.Map;

public class IoSearch extends HolderSearch {

    public IoSearch(AdcProject project) {
        this(project, "I/O Configuration");
    }

    IoSearch(AdcProject project, String contextName) {
        super(project, contextName);
    }

    @Override
    protected Map<String, DataOperandHolder> getHolders() {
        Map<String, DataOperandHolder> holders = new LinkedHashMap<>();
        if (project.getPlcConfig() != null) {
            for (AdcBaseGroup group : project.getPlcConfig().getBaseGroups()) {
                int index = 0;
                for (AdcModule module : group.getModules()) {
                    ++index;
                    if (module instanceof DataOperandHolder) {
                        holders.put("Group " + group.getGroupNumber() + ",Module " + index + "," + module.getPartNumber(),
                                (DataOperandHolder) module);
                    }
                }
            }
        }
        return holders;
    }
}
