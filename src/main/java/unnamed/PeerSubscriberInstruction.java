/*
 * Encodes a peer-sync subscriber into a SETPEERSUB command in the same layout as the publisher,
 * from position 1 with no length slot. It checks the port index against the project's remote
 * ports, then writes the id, the packed global id and port, the enable bit and the data arrays. At
 * the end come two output bits, status and data mismatch, instead of a duplicate-publisher bit.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.PeerSync;
import com.renlalio.common.model.plc.PeerSyncSubscriber;

public class PeerSubscriberInstruction extends CommandInstruction {

    /**
     * Reference to the subscriber.
     */
    private PeerSyncSubscriber subscriber;

    /**
     * The Instruction constructor.
     *
     * @param compiler the program compiler
     * @param peer the PeerSync object
     */
    public PeerSubscriberInstruction(PlcProgramCompiler compiler, PeerSync peer) {
        super(compiler, "SETPEERSUB", null);
        int p = 1;
        subscriber = (PeerSyncSubscriber) peer;
        int globalId = subscriber.getGlobalId();
        String emsg = "ProNet Subscriber with Global ID";
        int portId = subscriber.getPortId();
        // An out-of-range port records INVAL_REMOTE_PORT without stopping the encoding.
        if (portId >= ProjectContext.getAeContext().getRemotePorts().size())
            compiler.addErrorCode(CompilerException.ErrorCode.INVAL_REMOTE_PORT, emsg, globalId);
        putInt(p++, subscriber.getIdNumber());
        String errorSuffix = " for " + emsg + " " + globalId;
        // The low 16 bits hold the global id and the port is shifted above them; id 7 on port 2
        // gives 0x00020007.
        putInt(p++, globalId | (portId << 16));
        connectOutputTagChecked(p++, subscriber.getEnableBit(), TagCategory.CAT_BOOLEAN_IN, true, "'Enable'" + errorSuffix);
        connectOutputOperandChecked(p++, subscriber.getData(), TagCategory.CAT_ANY_AR, true, "'Data Array'" + errorSuffix);
        // Element [1] of the attributes array is the value written for the data block.
        putInt(p++, subscriber.getDataBlockAttributes()[1]);
        if (subscriber.getUseSecondData()) {
            putInt(p++, 1);
            connectOutputOperandChecked(p++, subscriber.getSecondData(), TagCategory.CAT_ANY_AR, true, "'Second Data Array'" + errorSuffix);
            putInt(p++, subscriber.getOptionalDataBlockAttributes()[1]);
        } else {
            // With second data unused, the slots get 0, 0xF0000000 and 0, so the status and
            // mismatch bits keep fixed positions.
            putInt(p++, 0);
            putInt(p++, 0b1111_0000 << 24);
            putInt(p++, 0);
        }
        connectOutputFlagged(p++, subscriber.getStatusBit(), TagCategory.CAT_BOOLEAN_OUT, false);
        connectOutputFlagged(p++, subscriber.getDataMismatchBit(), TagCategory.CAT_BOOLEAN_OUT, false);
    }

    @Override
    public String getCmdKey() {
        return "SETPEERSUB" + subscriber.getDeviceName();
    }

    @Override
    public CounterInstruction getCounter() {
        return null;
    }


}
