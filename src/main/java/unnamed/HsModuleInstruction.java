/*
 * Builds the command block for a high-speed module by writing constants and output links into
 * consecutive connection slots from 1, in a fixed order: command id, packed type word, input,
 * output and register status, module error and ready, both channel setups, then the module's scan
 * memory block. Subclasses shape the layout through hooks for counts, velocity use and extra
 * slots. The command id is also stored on the module, and getCmdKey joins the instruction and
 * module names.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsModuleOption;

import java.util.List;

public abstract class HsModuleInstruction extends CommandInstruction {
    private AdcHsModule hsModule;

    /**
     * The hooks are called from this constructor, before subclass field initializers run, so
     * overrides must not depend on subclass instance fields. With 2 inputs and 2 registers, slots
     * 1 to 12 hold the header, channel 1 takes 13 to 19, channel 2 takes 20 to 26, and the scan
     * block takes 27.
     */
    public HsModuleInstruction(PlcProgramCompiler program, AdcHsModule hsModule, String name, int majorType, int minorType, int opType) {
        super(program, name, null);
        this.hsModule = hsModule;
        int connIdx = 1;
        int cmdId = getCmdId();

        this.hsModule.setCmdId(cmdId);
        putInt(connIdx++, cmdId);

        // Packs major from bit 8 up, minor in bits 4 to 7 and op in bits 0 to 3, e.g. 2, 1, 3 give
        // 531; a minor or op of 16 or more spills into the next field.
        int typeWord = (majorType << 8) | (minorType << 4) | opType;
        putInt(connIdx++, typeWord);

        AdcHsModuleOption moduleOption = this.hsModule.getModOption();
        for (int i = 0, last = getInputCount(); i < last; i++) {
            AdcDataOperand inputStatus = getInputStatusOperand(moduleOption, i);
            connectOutputOperand(connIdx++, inputStatus, TagCategory.CAT_BOOLEAN_OUT);
        }

        for (int i = 0, last = getOutputCount(); i < last; i++) {
            connectOutputTag(connIdx++, moduleOption.getOutputStatusTag(i), TagCategory.CAT_BOOLEAN_OUT);
        }

        for (int i = 0, last = getRegisterCount(); i < last; i++) {
            connectOutputTag(connIdx++, moduleOption.getRegisterStatusTag(i), TagCategory.CAT_INTEGER_OUT);
        }

        AdcDataOperand errorCode = moduleOption.getModuleError();
        connectOutputOperand(connIdx++, errorCode, TagCategory.CAT_NUMBER_OUT);

        connectOutputOperand(connIdx++, moduleOption.getModuleReady(), TagCategory.CAT_BOOLEAN_OUT);

        // Lets a subclass skip or reserve slots before the channel data.
        connIdx = getStartIndex(connIdx);
        connIdx = putChannelSetup(connIdx, this.hsModule.getCh1Setup());
        connIdx = putChannelSetup(connIdx, this.hsModule.getCh2Setup());

        VariableOperand scanDb = new VariableOperand(program, this.hsModule.getScanMemBlock(), false);
        putElement(connIdx, scanDb);
    }

    /**
     * Writes one channel's block from connIdx and returns the next free slot: 7 slots when
     * velocity is used and the slot hooks add none, 5 otherwise.
     */
    private int putChannelSetup(int connIdx, AdcHsChannelSetup hsSetup) {
        boolean isVelocityBased = hasVelocity();
        putFloat(connIdx++, hsSetup.getPulsesPerUnit());
        if (isVelocityBased) {
            putFloat(connIdx++, hsSetup.getSecondsPerUnit());
        }

        float limit = hsSetup.getPositionScaler();
        putFloat(connIdx++, limit);
        putInt(connIdx++, hsSetup.getPositionRangeType());

        connIdx = positionSlot(hsSetup, connIdx);
        connectOutputOperand(connIdx++, hsSetup.getCurrPosFeedback(), TagCategory.CAT_NUMBER_OUT);
        if (isVelocityBased) {
            connectOutputOperand(connIdx++, hsSetup.getCurrVelFeedback(), TagCategory.CAT_NUMBER_OUT);
        }

        connIdx = velocitySlot(hsSetup, connIdx);
        connectOutputOperand(connIdx++, hsSetup.getChannelStatusFeedback(), TagCategory.CAT_NUMBER_OUT);
        connIdx = statusSlot(hsSetup, connIdx);

        return connIdx;
    }

    /**
     * Set before any hook runs, so the hooks may read the module.
     */
    protected AdcHsModule getHsModule() {
        return hsModule;
    }

    boolean hasVelocity() {
        return true;
    }

    abstract int getInputCount();

    int getOutputCount() {
        return 4;
    }

    abstract int getRegisterCount();

    int getStartIndex(int startIdx) {
        return startIdx;
    }

    /**
     * The default slot hooks add nothing and return the index unchanged; an override that writes
     * slots must return the index past them.
     */
    int positionSlot(AdcHsChannelSetup hsSetup, int connIdx) {
        return connIdx;
    }

    int velocitySlot(AdcHsChannelSetup hsSetup, int connIdx) {
        return connIdx;
    }

    int statusSlot(AdcHsChannelSetup hsSetup, int connIdx) {
        return connIdx;
    }

    /**
     * Returns null when the module has no input status list or fewer than inputIdx + 1 entries.
     */
    AdcDataOperand getInputStatusOperand(AdcHsModuleOption moduleOptions, int inputIdx) {

        AdcDataOperand result = null;
        List inputStatusLst = moduleOptions.getInputStatusTags();
        if (inputStatusLst != null) {
            if (inputIdx < inputStatusLst.size()) {
                result = (AdcDataOperand) inputStatusLst.get(inputIdx);
            }
        }

        return result;
    }

    @Override
    public CounterInstruction getCounter() {
        return null;
    }

    @Override
    public String getCmdKey() {
        // Combines instruction and module name, so each module gets its own command key.
        return getName() + hsModule.getModuleName();
    }
}
