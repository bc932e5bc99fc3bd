/*
 * Setup statement SETAMC of a motion (AMC) module. Slot 1 holds the byte length of everything
 * written; from slot 2 come the command id (also stored on the module, where the motion
 * instructions read it), the location word (group from bit 8 up, base in bits 4 to 7, slot in
 * bits 0 to 3), the node number, the module status and ready outputs, the module's configuration
 * image (header and one block per axis) and, for each axis in id order, its feedback outputs, the
 * Z input reset position and its input and output status points.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

public class AmcSetup extends CommandInstruction {

    private AdcAmcModule module;

    public AmcSetup(PlcProgramCompiler context, AdcAmcModule module, int groupNumber, int baseNumber, int slotNumber) {
        super(context, "SETAMC", null);
        this.module = module;
        module.setCmdId(getCmdId());

        int index = 2;
        putInt(index++, getCmdId());
        putInt(index++, (groupNumber << 8) | (baseNumber << 4) | slotNumber);
        putInt(index++, module.getNodeNumber());
        connectOutputOperand(index++, module.getModuleSetup().getModuleStatusTag(), TagCategory.CAT_INTEGER_OUT);
        connectOutputOperand(index++, module.getModuleSetup().getModuleReadyTag(), TagCategory.CAT_BOOLEAN_OUT);
        putBytes(index++, module.getConfigData().getBytes());

        for (AdcAmcAxisSetup axis : module.getAxesSetup().values()) {
            putInt(index++, axis.getAxisId());
            connectOutputOperand(index++, axis.getCurrPosFeedback(), TagCategory.CAT_NUMBER_OUT);
            connectOutputOperand(index++, axis.getCurrVelFeedback(), TagCategory.CAT_NUMBER_OUT);
            connectOutputOperand(index++, axis.getCurrEncFeedback(), TagCategory.CAT_NUMBER_OUT);
            connectOutputOperand(index++, axis.getAxisStatusFeedback(), TagCategory.CAT_NUMBER_OUT);
            connectOutputOperand(index++, axis.getPositionDeviation(), TagCategory.CAT_NUMBER_OUT);
            connectOperand(index++, axis.getZInputResetPosition(), TagCategory.CAT_NUMBER_IN);
            for (AdcDataOperand status : axis.getInputStatusTags()) {
                connectOutputOperand(index++, status, TagCategory.CAT_BOOLEAN_OUT);
            }
            for (AdcDataOperand status : axis.getOutputStatusTags()) {
                connectOutputOperand(index++, status, TagCategory.CAT_BOOLEAN_OUT);
            }
        }

        putInt(1, (index - 1) * 4);
    }

    @Override
    public String getCmdKey() {
        // One statement per module name.
        return getName() + module.getModuleName();
    }

    @Override
    public CounterInstruction getCounter() {
        return null;
    }
}
