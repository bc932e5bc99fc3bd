/*
 * Searches the motion modules (AMC and high-speed modules) that refer to tags.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.project.AdcProject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MotionSearch extends HolderSearch {

    public MotionSearch(AdcProject project) {
        super(project, "Motion");
    }

    @Override
    protected Map<String, DataOperandHolder> getHolders() {
        Map<String, DataOperandHolder> holders = new LinkedHashMap<>();
        if (project.getPlcConfig() != null) {
            List<Object> modules = new ArrayList<>(project.getPlcConfig().getAmcModules());
            modules.addAll(project.getPlcConfig().getHsModules());
            int index = 0;
            for (Object module : modules) {
                ++index;
                if (module instanceof DataOperandHolder) {
                    String part = module instanceof AdcModule ? ((AdcModule) module).getPartNumber() : "";
                    holders.put("Motion,Module " + index + "," + part, (DataOperandHolder) module);
                }
            }
        }
        return holders;
    }
}
