/*
 * Setup statement SETHHSI of a hybrid high-speed counter module: the counter channels of a module
 * whose status, counts and presets are exchanged as its own I/O points. Apart from the name it
 * differs from a high-speed input module only in sending the output status points its option has,
 * where the slot-mounted modules always send four.
 */
package unnamed;

import com.renlalio.common.model.plc.HybridHsInputModule;

public class HybridHsInputSetup extends HsInputSetup {

    public HybridHsInputSetup(PlcProgramCompiler context, HybridHsInputModule module, int groupNumber, int baseNumber, int slotNumber) {
        super(context, module, "SETHHSI", groupNumber, baseNumber, slotNumber);
    }

    @Override
    int getOutputCount() {
        return getHsModule().getNumberOutputPoints();
    }
}
