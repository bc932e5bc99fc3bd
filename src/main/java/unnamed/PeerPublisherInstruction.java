/*
 * Encodes a peer-sync publisher into a SETPEERPUB command, writing operands from position 1 with
 * no length slot. It first checks that the publisher's port index is within the project's remote
 * ports, then writes the id, the packed global id and port, the enable bit and the data array. The
 * optional second array always fills three slots.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.PeerSync;
import com.renlalio.common.model.plc.PeerSyncPublisher;

public class PeerPublisherInstruction extends CommandInstruction {

    /**
     * Reference to the publisher.
     */
    private PeerSyncPublisher publisher;

    /**
     * The Instruction constructor.
     *
     * @param compiler the program compiler
     * @param peer the PeerSync object
     */
    public PeerPublisherInstruction(PlcProgramCompiler compiler, PeerSync peer) {
        super(compiler, "SETPEERPUB", null);
        int p = 1;
        publisher = (PeerSyncPublisher) peer;
        int globalId = publisher.getGlobalId();
        String emsg = "ProNet Publisher with Global ID";
        int portId = publisher.getPortId();
        // A port index at or past the number of remote ports records INVAL_REMOTE_PORT, but
        // encoding still goes on.
        if (portId >= ProjectContext.getAeContext().getRemotePorts().size())
            compiler.addErrorCode(CompilerException.ErrorCode.INVAL_REMOTE_PORT, emsg, globalId);
        putInt(p++, publisher.getIdNumber());
        String errorSuffix = " for " + emsg + " " + globalId;
        // The global id takes the low 16 bits and the port the bits above, so id 7 on port 2 gives
        // 0x00020007.
        putInt(p++, globalId | (portId << 16));
        connectOutputTagChecked(p++, publisher.getEnableBit(), TagCategory.CAT_BOOLEAN_IN, true, "'Enable'" + errorSuffix);
        connectOutputOperandChecked(p++, publisher.getData(), TagCategory.CAT_ANY_AR, true, "'Data Array'" + errorSuffix);
        // Only element [1] of the block attributes is written.
        putInt(p++, publisher.getDataBlockAttributes()[1]);
        if (publisher.getUseSecondData()) {
            putInt(p++, 1);
            connectOutputOperandChecked(p++, publisher.getSecondData(), TagCategory.CAT_ANY_AR, true, "'Second Data Array'" + errorSuffix);
            putInt(p++, publisher.getOptionalDataBlockAttributes()[1]);
        } else {
            // Without second data, the three slots are 0, the placeholder 0xF0000000 and 0,
            // keeping the duplicate-publisher bit at the same position.
            putInt(p++, 0);
            putInt(p++, 0b1111_0000 << 24);
            putInt(p++, 0);
        }
        connectOutputFlagged(p++, publisher.getDuplicatePublisherBit(), TagCategory.CAT_BOOLEAN_OUT, false);
    }

    @Override
    public String getCmdKey() {
        return "SETPEERPUB" + publisher.getDeviceName();
    }

    @Override
    public CounterInstruction getCounter() {
        return null;
    }


}
