/*
 * Configures a PX discrete combo module by filling the input and output tables provided by
 * IoModulePanel. Each table gets the module's tags for that direction, resolved against the
 * project tag dictionary, plus the type number of that direction's channel data type. Both
 * constructors only delegate to the superclass.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.px.PxDiscreteComboModule;
import com.renlalio.common.model.tag.AdcTagDefine;

import unnamed.ExtendedTable;
import unnamed.TagDictionary;

/**
 * The DiscreteComboModulePanel allows configuration of Discrete Combo modules.
 *
 */
public class DiscreteComboModulePanel extends IoModulePanel {

    public DiscreteComboModulePanel() {
        super();
    }

    public DiscreteComboModulePanel(AdcPlc plc, AdcModule module, ModuleConfigDialog.ModuleDialogListener listener, boolean editable) {
        super(plc, module, listener, editable);
    }

    @Override
    void fillInputTable(AdcModule module, ExtendedTable inputTable) {
        TagDictionary tagNames = ProjectContext.tagDictionary();

        PxDiscreteComboModule dcModule = (PxDiscreteComboModule) module;
        addTableWithTags(inputTable, AdcTagDefine.TagDataType.getEnumBySysIdType(dcModule.getInputChannelDataType())
                            .getTypeNumber().intValue(),dcModule.getInputTags(tagNames),"Input Point");
    }

    @Override
    void fillOutputTable(AdcModule module, ExtendedTable outputTable) {
        TagDictionary tagNames = ProjectContext.tagDictionary();

        PxDiscreteComboModule dcModule = (PxDiscreteComboModule) module;
        addTableWithTags(outputTable,AdcTagDefine.TagDataType.getEnumBySysIdType(dcModule.getOutputChannelDataType())
                                .getTypeNumber().intValue(),dcModule.getOutputTags(tagNames), "Output Point");
    }
}
