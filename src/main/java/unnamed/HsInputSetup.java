/*
 * Setup statement SETHSI of a slot-mounted high-speed input (counter) module. The location word
 * packs the group from bit 8 up, the base in bits 4 to 7 and the slot in bits 0 to 3. The module's
 * own option decides how many input and register status points are sent; the four output status
 * points of the base layout stay. Counter channels report position and velocity.
 */
package unnamed;

import com.renlalio.common.model.plc.hsio.AdcHsInputModule;

public class HsInputSetup extends HsModuleInstruction {

    public HsInputSetup(PlcProgramCompiler context, AdcHsInputModule module, int groupNumber, int baseNumber, int slotNumber) {
        this(context, module, "SETHSI", groupNumber, baseNumber, slotNumber);
    }

    protected HsInputSetup(PlcProgramCompiler context, AdcHsInputModule module, String name, int groupNumber, int baseNumber, int slotNumber) {
        super(context, module, name, groupNumber, baseNumber, slotNumber);
    }

    @Override
    int getInputCount() {
        return getHsModule().getNumberInputPoints();
    }

    @Override
    int getRegisterCount() {
        return getHsModule().getNumberRegisters();
    }
}
