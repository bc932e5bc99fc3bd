/*
 * A panel for a high-speed output module. Its point counts come straight from the module.
 * buildModuleOption starts from the module's existing option, or a default option when there is
 * none, and overwrites only the parts the user changed: input and output status tags, and the
 * module-error and module-ready operands.
 */
package unnamed;

import com.renlalio.apps.pac.plc.module.HsModuleTablePanel;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsModuleOption;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModuleOption;

public class HsOutputModuleAdapter
        extends HsModulePanel
{
    public HsOutputModuleAdapter(HsModuleTablePanel panel, AdcHsModule module, int moduleIndex)
    {
        super(panel, module, moduleIndex);
    }

    @Override
    protected void loadCounts()
    {
        // The counts are read from the module, not from its option, so they reflect the module
        // itself.
        inputCount = module.getNumberInputPoints();
        outputCount = module.getNumberOutputPoints();
    }

    @Override
    protected AdcHsModuleOption buildModuleOption()
    {
        AdcHsOutputModuleOption sourceOption = ((AdcHsOutputModule)module).getModOption();
        // A null module option falls back to a default-constructed option, so later setters always
        // have a target.
        AdcHsOutputModuleOption option = sourceOption != null ? new AdcHsOutputModuleOption(sourceOption) : new AdcHsOutputModuleOption();

        // inputTable is used without a null check, while outputTable is checked, so this panel
        // expects an input table to exist.
        if (inputTable.isValueChanged())
        {
            // The number of tags collected is bounded by the option's input-point count, not by
            // inputCount.
            option.setInputStatusTags(collectStatusTags(inputTable, option.getNumberOfInputPoints()));
        }

        if (outputTable != null && outputTable.isValueChanged())
        {
            // This applies only when an output table exists and was edited; otherwise the starting
            // option's output tags are kept.
            option.setOutputStatusTags(collectStatusTags(outputTable, option.getNumberOfOutputPoints()));
        }

        if (moduleErrorField.isValueChanged()) {
            option.setModuleError((AdcDataOperand) moduleErrorField.getValue());
        }

        if (moduleReadyField.isValueChanged()) {
            option.setModuleReady((AdcDataOperand) moduleReadyField.getValue());
        }
        return option;
    }
}
