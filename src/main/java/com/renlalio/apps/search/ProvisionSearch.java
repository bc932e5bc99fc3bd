/*
 * Searches the HMI pages of the provisioning editor for gadgets bound to tags.
 */
package com.renlalio.apps.search;

import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.project.AdcProject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProvisionSearch extends HolderSearch {

    public ProvisionSearch(AdcProject project) {
        super(project, "HMI Pages");
    }

    @Override
    protected Map<String, DataOperandHolder> getHolders() {
        Map<String, DataOperandHolder> holders = new LinkedHashMap<>();
        HMIDataManager manager = HMIDataManager.getInstance();
        if (manager != null && manager.getHMIs() != null) {
            for (HMI hmi : manager.getHMIs()) {
                for (Editor page : hmi.getEditors()) {
                    int index = 0;
                    for (GadgetData gadget : page.getGadgets()) {
                        holders.put(hmi.getName() + "," + page.getName() + ",Gadget " + ++index, gadget);
                    }
                }
            }
        }
        return holders;
    }
}
