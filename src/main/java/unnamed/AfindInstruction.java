/*
 * Compiles AFIND. After the scan and trigger nodes, the source string goes to node 3, the search
 * type to node 4 and the search pattern to node 5, whose form depends on that type. Start and end
 * indexes, an embedded number tag and the found index and status outputs fill nodes 6 to 10.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_AFIND;
import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Implements the R-500 AFIND instruction
 */
public class AfindInstruction extends PortInstruction {
    /**
     * Create a AFIND instruction
     *
     * @param context RungCompilation context for this instruction
     * @param line    source instruction
     * @param label   expression label for this instruction
     */
    public AfindInstruction(PlcProgramCompiler context, AdcInstruction line, AbstractOperand label) {

        super(context, "AFIND", line, label);

        AdcInst_AFIND afind = (AdcInst_AFIND)line;

        addScanL256(1);

        // Connect to the trigger line
        connect(2, label, TagCategory.CAT_BOOLEAN_IN);

        // Connect the source tag
        connectOperandChecked(3,afind.getSourceTag(), TagCategory.CAT_STRING_IN, true);

        // Search Type ID
        int typeID = afind.getSearchType();
        // Type 0 stores the literal search text, type 1 connects a string tag, and any other value
        // takes the hex path.
        putInt(4, typeID);

        // Controlled behavior
        switch(typeID) {
            case 0:
                // direct
                putString(5, afind.getSearchString());
                break;
            case 1:
                // string
                connectOperand(5,afind.getStringTag(), TagCategory.CAT_STRING_IN);
                break;
            default:
                // hexadecimal value, result is one byte if 2 characters, two bytes if four
                String hexString = afind.getCtrlChars();
                // Text longer than four digits raises AFIND_HEX_TOO_LONG but is still converted
                // below.
                if (hexString.length() > 4) {
                    // Maximum hex value is 2 bytes
                    context.addErrorCode(CompilerException.ErrorCode.AFIND_HEX_TOO_LONG);
                }
                // Convert to hex with type length depending on string size
                int hexInt = Integer.parseInt(hexString, 16);
                // Two digits or fewer give one byte, more give two with the high byte first: "41"
                // becomes {0x41}, while "1A2B" becomes 0x1A2B and then {0x1A, 0x2B}. Three digits
                // also take the two-byte path, so "ABC" yields {0x0A, 0xBC}.
                byte[] bytes = (hexString.length() > 2)
                        ? new byte[]{(byte)(hexInt >> 8), (byte)hexInt}
                        : new byte[]{(byte)hexInt};

                // Send the bytes as a string
                putBytes(5, bytes);
        }

        // starting index
        connectOperandChecked(6, afind.getStartingIndex(), TagCategory.CAT_NUMBER_IN, true);

        // end index
        connectOperandChecked(7, afind.getToIndex(), TagCategory.CAT_NUMBER_IN, true);

        // embedded tag
        connectOperand(8,afind.getEmbeddedTag(), TagCategory.CAT_NUMBER_IN);

        // Link output values to outputs
        connectOutputFlagged(9,afind.getFoundIndex(), TagCategory.CAT_NUMBER_OUT, true);
        connectOutputFlagged(10, afind.getFoundStatus(), TagCategory.CAT_BOOLEAN_OUT, true);

    }



}
