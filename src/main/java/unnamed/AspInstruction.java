/*
 * Builds the operand slots of the ASP instruction, which reads or writes a list of system
 * attributes through a port. Construction stops before any slot is written on a legacy CPU. In a
 * first-scan task it records an error but still carries on. The header slots hold the structure
 * size, scan byte, transition, instance type, message type, port, and busy, success and error
 * outputs. From slot 11 on, each attribute row of the instruction's table becomes an id and value
 * pair.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_ASP;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcCpuModule;

import java.util.Vector;
import java.util.function.Predicate;

public class AspInstruction extends PortInstruction {

    public AspInstruction(PlcProgramCompiler compiler, AdcInstruction instruction,
                          AbstractOperand transitionOpcode) {
        super(compiler, "ASP", instruction, transitionOpcode);
        // checkCpuSupports gets the negated legacy test, so a legacy CPU module makes the
        // constructor return with no slots written.
        if (!checkCpuSupports(((Predicate<AdcCpuModule>) AdcCpuModule::isLegacy).negate())) {
            return;
        }
        // Do not allow ASP in 1st scan tasks
        if (compiler.getTaskType() == 3) {
            // Only an error is recorded, so the remaining slots are still built.
            compiler.addErrorCode(CompilerException.ErrorCode.ASP_NOT_SUPPORTED_FIRST_SCAN);
        }
        // Send the structure size
        AdcInst_ASP aspInstruction = (AdcInst_ASP) instruction;
        int messageType = aspInstruction.getSystemGroup();
        int numAttributes = aspInstruction.getNumberOfAttributes(messageType);
        // Each attribute adds two 4-byte words to ten header words; e.g. 3 attributes give (3 * 2
        // + 10) * 4 = 64 bytes.
        int structureSize = (numAttributes * 2 + 10) * 4;
        this.putInt(1, structureSize);
        // Send the RLO byte
        this.addScanL256(2);
        // Send the transitionOperand operand
        this.connect(3, transitionOpcode, TagCategory.CAT_BOOLEAN_IN);
        // Send the instance type
        this.putInt(4, aspInstruction.getInstType());
        // Send the message type
        this.putInt(5, messageType);
        // Send the SO number or port name
        switch (messageType) {
            // Message type 0 sends the port name as a location and type 1 as an operand; any other
            // type leaves slot 6 unwritten.
            case 0:
                putPortLocation(6, aspInstruction.getPortName());
                break;
            case 1:
                putPortOperand(6, aspInstruction.getPortName());
                break;
            default:
                break;
        }
        connectOutputFlagged(7, aspInstruction.getBusyBit(), TagCategory.CAT_BOOLEAN_OUT, false);
        connectOutputFlagged(8, aspInstruction.getSuccessBit(), TagCategory.CAT_BOOLEAN_OUT,
                false);
        connectOutputFlagged(9, aspInstruction.getErrorBitfield(), TagCategory.CAT_NUMBER_OUT,
                false);
        // The count is written before the pairs so that it sits in slot 10, just ahead of the
        // first pair in slot 11.
        this.putInt(10, numAttributes);
        Vector<Vector<Object>> attributeRows = aspInstruction.getTableData();
        // Attribute i takes slot 11 + 2i for its id and slot 12 + 2i for its value; e.g. i = 2
        // uses slots 15 and 16. The table must hold at least numAttributes rows, because rows are
        // read by index.
        for (int ruleIx = 0; ruleIx < numAttributes; ruleIx++) {
            Vector<Object> attributePair = attributeRows.get(ruleIx);
            AdcInst_ASP.SIAttributes selectedAttribute =
                AdcInst_ASP.SIAttributes.GetAttrFromDesc((String) attributePair.get(0));
            this.putInt(11 + ruleIx * 2,
                        ruleIx < numAttributes ? (selectedAttribute.getId()) : 0);
            // READ_DATA takes the attribute's read data category for the value, and any other
            // function takes its write category.
            boolean isReadFunction = (aspInstruction.getInstType() == AdcInst_ASP.AttrFunction.READ_DATA.ordinal());
            TagCategory valueTagCategory =
                AdcInst_ASP.SIAttributes.ConvertCompileDataCategory(isReadFunction ?
                                                                        selectedAttribute.getReadDataCategory() :
                                                                        selectedAttribute.getWriteDataCategory());
            // Read attributes are connected as outputs, write attributes as inputs
            if (isReadFunction) {
                this.connectOutputFlagged(12 + ruleIx * 2,
                                          attributePair != null ? (AdcDataOperand) attributePair.get(1)
                                              : null, valueTagCategory, false);
            } else {
                this.connectOperandChecked(12 + ruleIx * 2,
                                           attributePair != null ? (AdcDataOperand) attributePair.get(1)
                                               : null, valueTagCategory, false);
            }
        }
    }
}
