/*
 * Extends the analog output panel for hybrid modules with two extra stop-mode columns, output
 * format and decimals. Each is a combo column built from the module's own labels and values. Those
 * columns are saved back as the module's OutputFormats and Decimals properties.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.HybridAnalogOutputModule;

import java.util.HashMap;

import unnamed.ExtendedTable;

@SuppressWarnings("serial")
public class HybridAnalogOutputPanel extends ModuleAnalogOutputPanel
{
	
	public HybridAnalogOutputPanel(AdcPlc plc, AdcModule module, ModuleDialogListener cfgCtx, boolean _bEditingEnabled) {
		super(plc, module, cfgCtx, _bEditingEnabled);
	}
	
    
    @Override
    protected void initStopMode(ExtendedTable stopOutputTable) 
    {
        HybridAnalogOutputModule mod = (HybridAnalogOutputModule) getModule();

        addIntColumn(stopOutputTable, mod.getOutputFormatColName(), mod.getOutputFormats(),
            mod.getOutputFormatLabels(), mod.getOutputFormatValues());
        addIntColumn(stopOutputTable, mod.getDecimalColName(), mod.getDecimals(),
            mod.getDecimalFormatLabels(), mod.getDecimalFormatValues());
        
        // The hybrid columns are added before the superclass sets up its own stop-mode columns.
        super.initStopMode(stopOutputTable);
    }
    
    
    @Override
    protected void saveOutputSettings(ExtendedTable stopOutputTable,
        HashMap<Object, HashMap<String, Object>> transactionMap) 
    {
        super.saveOutputSettings(stopOutputTable, transactionMap);
        
        HybridAnalogOutputModule mod = (HybridAnalogOutputModule) getModule();

        // Runs after the superclass has saved its own settings, and each column is recorded only
        // through putIfChanged.
        putIfNotNull(transactionMap, mod, "Decimals",
            getIntsByName(stopOutputTable, mod.getDecimalColName()));
        putIfNotNull(transactionMap, mod, "OutputFormats",
            getIntsByName(stopOutputTable, mod.getOutputFormatColName()));            
    }
}
