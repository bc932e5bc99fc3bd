/*
 * Builds the SETNETMOD operand list for a network-module transfer, writing from position 18 and
 * finishing with the code length at position 1. After the data type and the sequential option, one
 * of three layouts follows. The array form gives a count, one remote start and one local array
 * element. The sequential-off form gives a list of remote/local tag pairs preceded by their count.
 * The string form gives a length, a remote tag and a local string tag. Every remote tag is written
 * as two ints, the high and low halves of its 64-bit system id. getCounter pairs the command with
 * an InitNetModuleInstruction.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.util.Iterator;
import java.util.Vector;

/**
 * Builds the SETNETMOD instruction.
 *
 */
public class SetNetModInstruction extends SerialPortInstruction {

    /**
     * Constructor for the SetNetModInstruction class.
     *
     * @param compiler the program compiler
     * @param src the source instruction
     */
    public SetNetModInstruction(PlcProgramCompiler compiler, AdcInstruction src) {
        super(compiler, "SETNETMOD", src);
        int p = 18;
        int opCount;

        // Arguments are read by getter name from the source instruction, with the second argument
        // as the default value.
        int dataType = (Integer) resolveArgument("getDataType", -1);
        putInt(p++, dataType);
        addSequentialOption(p++);

        if (isArray()) {
            int thisStart = (Integer) resolveArgument("getThisStartingIndex", 0);
            int thisEnd = (Integer) resolveArgument("getThisEndingIndex", 0);
            // The range is inclusive, so indices 5 to 9 give a count of 5.
            opCount = thisEnd - thisStart + 1;
            putInt(p++, opCount);


            AdcDataOperand remoteTag = (AdcDataOperand) (resolveArgument("getStartTagRemoteProject", null));
            int remoteStart = (Integer) resolveArgument("getRemoteStartingIndex", 0);

            AdcAbstractTag baseTag = remoteTag.getTag();
            long remoteId = baseTag.getLongSystemId();

            putInt(p++, (int) (remoteId >> 32));
            // The cast binds before the addition, so the start index is added to the low 32 bits:
            // id 0x0000000500000010 with start 3 writes 5 and then 0x13.
            putInt(p++, (int) remoteId + remoteStart);

            AdcDataOperand localBaseOperand = (AdcDataOperand) (resolveArgument("getStartTagThisProject", null));

            // The local operand is rebuilt as an array element at thisStart, so it addresses the
            // first element of the local range.
            AdcDataOperand indexOperand = new AdcDataOperand(new AdcConstTag(thisStart));
            AdcDataOperand localArrayOperand = new AdcDataOperand(new AdcArrayTag(localBaseOperand, indexOperand));
            connectOperand(p++, localArrayOperand, TagCategory.CAT_BASE_IN);
        } else if (isSequentialOff()) {
            // Slot q is reserved for the pair count and filled in after the loop, once the number
            // of valid pairs is known.
            int q = p++;
			
            opCount = 0;

            Vector localTagVector = (Vector) (resolveArgument("getLocalTagnames", new Vector()));
            Iterator remTagnameIterator = ((Vector) (resolveArgument("getRemoteTagnames", new Vector()))).iterator();

            for (Iterator locTagnameIterator = localTagVector.iterator(); locTagnameIterator.hasNext();) {

				
                // The remote iterator moves in step with the local one, so the remote list must
                // have at least as many entries as the local list.
                AdcDataOperand remoteTag = (AdcDataOperand) remTagnameIterator.next();
                AdcDataOperand localTag = src.validateOperandState((AdcDataOperand) locTagnameIterator.next(), true);

                boolean remoteValid = (remoteTag != null && !"".equals(remoteTag.getTagName()));
                boolean localValid = (localTag != null && !"".equals(localTag.getTagName()));

                // A valid pair fills three slots, the remote id halves and the local tag; other
                // pairs write nothing and only call reportIf.
                if (localValid && remoteValid) {
                    AdcAbstractTag baseTag = remoteTag.getTag();
                    // A derived tag records an error but is still encoded, so compilation
                    // continues and collects every error.
                    if (baseTag.isDerivedTag()) {
                        compiler.addErrorCode(CompilerException.ErrorCode.DERIVED_TAG, baseTag.getTagName());
                    }
                    long remoteId = baseTag.getLongSystemId();
                    putInt(p++, (int) (remoteId >> 32));
                    putInt(p++, (int) remoteId);

                    AdcAbstractTag baseTagLocal = localTag.getTag();
                    if (baseTagLocal.isDerivedTag()) {
                        compiler.addErrorCode(CompilerException.ErrorCode.DERIVED_TAG, baseTagLocal.getTagName());
                    }
                    connectOperand(p++, localTag, TagCategory.CAT_BASE_IN);
                    opCount++;
                } else reportIf( (!localValid) && remoteValid);
				
            }
            putInt(q, opCount);
            // reportIf gets true when no pair was encoded at all.
            reportIf(opCount == 0);
        } else if (isString()) {
            int stringLength = (Integer) resolveArgument("getStringLength", 0);
            putInt(p++, stringLength);

            AdcDataOperand operand = (AdcDataOperand) (resolveArgument("getStringTagRemoteProject", null));

            AdcAbstractTag baseTag = operand.getTag();
            long remoteId = baseTag.getLongSystemId();
            putInt(p++, (int) (remoteId >> 32));
            putInt(p++, (int) (remoteId));

            AdcDataOperand stringTag = (AdcDataOperand) (resolveArgument("getStringTagThisProject", null));
            int maxStringSize = 0;
            AdcAbstractTag localBaseTag = stringTag.getTag();
            // Without a local tag the maximum stays 0, so any positive length raises the length
            // error.
            if (localBaseTag != null)
                maxStringSize = localBaseTag.getDataSize();

            if (stringLength > maxStringSize) {
                compiler.addErrorCode(CompilerException.ErrorCode.LENGTH_ERR_DATA, stringLength, maxStringSize, stringTag.getTagName());
            }

            connectOperand(p++, stringTag, TagCategory.CAT_STRING_IN);
        }
        // The length covers positions 1 through p-1, four per slot.
        putInt(1, (p - 1) * 4);

    }

    @Override
    public CounterInstruction getCounter() {
        // Each SETNETMOD is paired with an InitNetModuleInstruction built from the same context.
        return new InitNetModuleInstruction(getContext());
    }
}
