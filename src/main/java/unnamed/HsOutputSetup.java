/*
 * Setup statement SETHSO of a high-speed pulse output module. The location word packs the group
 * from bit 8 up, the base in bits 4 to 7 and the slot in bits 0 to 3. Each channel block carries,
 * besides the common scaling and feedback, its pulse settings after the position scaling, its
 * rates after the velocity feedback, and its limit inputs with their passive limits after the
 * status feedback. Rates and distances are sent as floats, options as ints.
 */
package unnamed;

import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsOutputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;

public class HsOutputSetup extends HsModuleInstruction {

    public HsOutputSetup(PlcProgramCompiler context, AdcHsOutputModule module, int groupNumber, int baseNumber, int slotNumber) {
        super(context, module, "SETHSO", groupNumber, baseNumber, slotNumber);
    }

    @Override
    int getInputCount() {
        return getHsModule().getNumberInputPoints();
    }

    @Override
    int getRegisterCount() {
        return getHsModule().getNumberRegisters();
    }

    @Override
    int positionSlot(AdcHsChannelSetup hsSetup, int connIdx) {
        AdcHsOutputChannelSetup ch = (AdcHsOutputChannelSetup) hsSetup;
        putInt(connIdx++, ch.getPulseTrainConfig());
        putInt(connIdx++, ch.getDirSetupTime());
        putInt(connIdx++, ch.getRotationConvention());
        putInt(connIdx++, ch.getBacklashCompOption() ? 1 : 0);
        putFloat(connIdx++, (float) ch.getBacklashCompensation());
        putFloat(connIdx++, (float) ch.getBacklashVelocity());
        putInt(connIdx++, ch.getInitBacklashDir());
        return connIdx;
    }

    @Override
    int velocitySlot(AdcHsChannelSetup hsSetup, int connIdx) {
        AdcHsOutputChannelSetup ch = (AdcHsOutputChannelSetup) hsSetup;
        putFloat(connIdx++, (float) ch.getStartPulseRate());
        putFloat(connIdx++, (float) ch.getMaxPulseRate());
        putFloat(connIdx++, (float) ch.getMaxAccelRate());
        putFloat(connIdx++, (float) ch.getMaxDecelRate());
        putInt(connIdx++, ch.getMaxPulseOnError());
        putInt(connIdx++, ch.getMaxAccelOnError());
        putInt(connIdx++, ch.getMaxDecelOnError());
        return connIdx;
    }

    @Override
    int statusSlot(AdcHsChannelSetup hsSetup, int connIdx) {
        AdcHsOutputChannelSetup ch = (AdcHsOutputChannelSetup) hsSetup;
        putInt(connIdx++, ch.getPositiveLimitInput());
        putInt(connIdx++, ch.getNegativeLimitInput());
        putInt(connIdx++, ch.getPositiveLimitPolarity());
        putInt(connIdx++, ch.getNegativeLimitPolarity());
        putInt(connIdx++, ch.getPositivePassiveLimitEnable() ? 1 : 0);
        connectOperand(connIdx++, ch.getPositivePassiveLimit(), TagCategory.CAT_NUMBER_IN);
        connectOutputOperand(connIdx++, ch.getPositivePassiveLimitStatus(), TagCategory.CAT_BOOLEAN_OUT);
        putInt(connIdx++, ch.getNegativePassiveLimitEnable() ? 1 : 0);
        connectOperand(connIdx++, ch.getNegativePassiveLimit(), TagCategory.CAT_NUMBER_IN);
        connectOutputOperand(connIdx++, ch.getNegativePassiveLimitStatus(), TagCategory.CAT_BOOLEAN_OUT);
        return connIdx;
    }
}
