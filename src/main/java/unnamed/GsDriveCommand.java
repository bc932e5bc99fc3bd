/*
 * Builds the operand list of a drive read instruction from an AdcInst_GSR for the PLC program
 * compiler. The constructor picks an opcode name from the drive type and passes it, with the
 * instruction and its drive data, to DriveInstruction. It then fills the operands: types 5 and 6
 * have their own fill methods, and every other type goes to fillParameters. fillParameters walks
 * fourteen groups of read data in a fixed order and threads one running index through every call,
 * so each operand lands right after the previous one. Type 4 adds many more operands and fixed
 * filler slots to most groups, so the final layout depends on the type.
 */
package unnamed;
import com.renlalio.common.model.instruction.AdcGsAdvancedReadData;
import com.renlalio.common.model.instruction.AdcGsAnalogReadData;
import com.renlalio.common.model.instruction.AdcGsBasicReadData;
import com.renlalio.common.model.instruction.AdcGsCommReadData;
import com.renlalio.common.model.instruction.AdcGsDigitalReadData;
import com.renlalio.common.model.instruction.AdcGsDisplayReadData;
import com.renlalio.common.model.instruction.AdcGsDriveReadData;
import com.renlalio.common.model.instruction.AdcGsEncoderReadData;
import com.renlalio.common.model.instruction.AdcGsFaultReadData;
import com.renlalio.common.model.instruction.AdcGsMotorReadData;
import com.renlalio.common.model.instruction.AdcGsMultiReadData;
import com.renlalio.common.model.instruction.AdcGsPidReadData;
import com.renlalio.common.model.instruction.AdcGsPresetsReadData;
import com.renlalio.common.model.instruction.AdcGsProtection2ReadData;
import com.renlalio.common.model.instruction.AdcGsProtectionReadData;
import com.renlalio.common.model.instruction.AdcGsPumpReadData;
import com.renlalio.common.model.instruction.AdcGsRampsReadData;
import com.renlalio.common.model.instruction.AdcGsSpecialReadData;
import com.renlalio.common.model.instruction.AdcGsSpeedReadData;
import com.renlalio.common.model.instruction.AdcGsStatusReadData;
import com.renlalio.common.model.instruction.AdcGsTensionReadData;
import com.renlalio.common.model.instruction.AdcGsVoltHzReadData;
import com.renlalio.common.model.instruction.AdcInst_GSR;

/**
 * Declares no fields of its own, so the constructor does all the work. Every operand is written
 * through connectOutputOperandChecked, addDriveOperand and putInt. This class calls these
 * without defining them, so they come from DriveInstruction or a type above it. Once construction
 * returns, the drive type read at that moment has fixed both the opcode name and the operand
 * layout.
 */
public class GsDriveCommand extends DriveInstruction {
    /**
     * Builds one instruction from compiler and gsr in two steps: the superclass call with an opcode name,
     * then the fill method chosen by drive type. For example, type 6 gives the name SETGS30R and
     * fillGs30Parameters. Type 4 gives SETGS4R and fillParameters with its type-4 branches. Type 2
     * gives SETGSR and fillParameters with only the shared operands.
     */
    public GsDriveCommand(PlcProgramCompiler compiler, AdcInst_GSR gsr) {
        // Java requires the superclass call to come first, which is why the name is chosen by a
        // nested conditional inside the argument list rather than in a local variable or in the
        // switch below. Any type other than 4, 5 and 6, including 0 or a negative value, falls
        // through to the generic SETGSR name.
        super(compiler,
                gsr.getDriveType() == 4 ? "SETGS4R"
                : gsr.getDriveType() == 5 ? "SETGS20R" : gsr.getDriveType() == 6 ? "SETGS30R" : "SETGSR", gsr,
                gsr.getDriveData());
        // Dispatches on the same drive type that chose the name above. A new type with its own
        // layout needs both a name in the super call and a case here; otherwise it gets SETGSR and
        // the default layout from fillParameters.
        switch (gsr.getDriveType()) {
            case 5:
                // Type 5, named SETGS20R above, is filled by fillGs20Parameters and never reaches
                // fillParameters.
                fillGs20Parameters(compiler, gsr);
                break;
            case 6:
                // Type 6, named SETGS30R above, is filled by fillGs30Parameters instead.
                fillGs30Parameters(compiler, gsr);
                break;
            // Covers 4 and every unlisted type. Because 5 and 6 are caught above, driveType inside
            // fillParameters is always either 4 or a type that was given the SETGSR name. That is
            // why that method only ever tests for 4.
            default:
                fillParameters(compiler, gsr);
                break;
        }
    }

    /**
     * Writes the operand list for type 4 and for the generic types, one group at a time in a fixed
     * order: actual frequency, motor, ramps, volt/Hz, digital inputs, analog inputs, presets,
     * protections, PID, display, comm, encoder, status, then pump and fault for type 4 only. Each
     * group has a head written for both kinds of type, and most add a tail or inner fillers for
     * type 4. The order of the calls is the layout, so moving, adding or removing any single call
     * shifts every operand after it.
     */
    private void fillParameters(PlcProgramCompiler compiler, AdcInst_GSR gsr) {
        // All fourteen groups are fetched once here and reused by the calls below. Pump and fault
        // are read for every type but only passed on inside the final type-4 branch.
        AdcGsMotorReadData motor = gsr.getMotorData();
        AdcGsRampsReadData ramp = gsr.getRampsData();
        AdcGsVoltHzReadData hz = gsr.getVoltHzData();
        AdcGsDigitalReadData digin = gsr.getDigitalData();
        AdcGsAnalogReadData analog = gsr.getAnalogData();
        AdcGsPresetsReadData preset = gsr.getPresetsData();
        AdcGsProtectionReadData protect = gsr.getProtectionData();
        AdcGsPidReadData pid = gsr.getPidData();
        AdcGsDisplayReadData display = gsr.getDisplayData();
        AdcGsCommReadData comm = gsr.getCommData();
        AdcGsEncoderReadData encoder = gsr.getEncoderData();
        AdcGsPumpReadData pump = gsr.getPumpData();
        AdcGsFaultReadData fault = gsr.getFaultData();
        AdcGsStatusReadData status = gsr.getStatusData();

        // Operands are written from position 10 onward; this method never touches positions below
        // it. For example, actual frequency goes to 10, and the post-increment on the next line
        // leaves index at 11 for the first motor operand.
        int index = 10;
        // connectOutputOperandChecked returns nothing, so the slot is claimed with index++
        // instead of reassigning index from a return value, as the later calls do.
        connectOutputOperandChecked(index++, gsr.getActualFreq(), TagCategory.CAT_NUMBER_OUT, true);         /* actual frequency */
        // Read once and tested before each optional block. Since 5 and 6 never reach here, 4 is
        // the only value that changes the layout, and every other value produces the same
        // shared-only list.
        int driveType = gsr.getDriveType();
        // Motor params
        index = addDriveOperand(index, motor, "Parameter0", true, true, true, true);
        index = addDriveOperand(index, motor, "Parameter1", true, true, true, true);
        index = addDriveOperand(index, motor, "Parameter2", true, true, true, true);
        index = addDriveOperand(index, motor, "Parameter3", true, true, true, true);
        index = addDriveOperand(index, motor, "Parameter4", true, true, true, true);
        // Type 4 adds fourteen motor calls, Parameter5 to Parameter18, each with only the last
        // flag true. That false, false, false, true pattern marks nearly every operand that exists
        // only for type 4 throughout this method.
        if (driveType == 4) { /* additional motor params for the GS4x module */
            index = addDriveOperand(index, motor, "Parameter5", false, false, false, true);
            index = addDriveOperand(index, motor, "Parameter6", false, false, false, true);
            index = addDriveOperand(index, motor, "Parameter7", false, false, false, true);
            index = addDriveOperand(index, motor, "Parameter8", false, false, false, true);
            index = addDriveOperand(index, motor, "Parameter9", false, false, false, true);
            index = addDriveOperand(index, motor, "Parameter10", false, false, false, true);
            index = addDriveOperand(index, motor, "Parameter11", false, false, false, true);
            index = addDriveOperand(index, motor, "Parameter12", false, false, false, true);
            index = addDriveOperand(index, motor, "Parameter13", false, false, false, true);
            index = addDriveOperand(index, motor, "Parameter14", false, false, false, true);
            index = addDriveOperand(index, motor, "Parameter15", false, false, false, true);
            index = addDriveOperand(index, motor, "Parameter16", false, false, false, true);
            index = addDriveOperand(index, motor, "Parameter17", false, false, false, true);
            index = addDriveOperand(index, motor, "Parameter18", false, false, false, true);
        }
        // Ramps params
        index = addDriveOperand(index, ramp, "Parameter0", true, true, true, true);
        index = addDriveOperand(index, ramp, "Parameter1", true, true, true, true);
        index = addDriveOperand(index, ramp, "Parameter2", true, true, true, true);
        index = addDriveOperand(index, ramp, "Parameter3", true, true, true, true);
        index = addDriveOperand(index, ramp, "Parameter4", true, true, true, true);
        index = addDriveOperand(index, ramp, "Parameter5", true, true, true, true);
        index = addDriveOperand(index, ramp, "Parameter6", true, true, true, true);
        index = addDriveOperand(index, ramp, "Parameter7", true, true, true, true);
        index = addDriveOperand(index, ramp, "Parameter8", true, true, true, true);
        index = addDriveOperand(index, ramp, "Parameter9", true, true, true, true);
        index = addDriveOperand(index, ramp, "Parameter10", true, true, true, true);
        index = addDriveOperand(index, ramp, "Parameter11", true, true, true, true);
        index = addDriveOperand(index, ramp, "Parameter12", true, true, true, true);
        index = addDriveOperand(index, ramp, "Parameter13", false, false, true, true);
        index = addDriveOperand(index, ramp, "Parameter14", false, false, true, true);
        // For type 4 the ramps tail is fifteen calls, Parameter15 to Parameter29, for thirty ramp
        // operands in all. The flags do not follow the property name. The run all-true, then
        // false-true-true-true, then true-false-false-true sits on Parameter17 to Parameter19 here
        // but on Parameter15 to Parameter17 in the else branch, so each branch must be edited on
        // its own.
        if (driveType == 4) { /* additional ramps params for the GS4x module */
            index = addDriveOperand(index, ramp, "Parameter15", false, false, false, true);
            index = addDriveOperand(index, ramp, "Parameter16", false, false, false, true);
            index = addDriveOperand(index, ramp, "Parameter17", true, true, true, true);
            index = addDriveOperand(index, ramp, "Parameter18", false, true, true, true);
            index = addDriveOperand(index, ramp, "Parameter19", true, false, false, true);
            index = addDriveOperand(index, ramp, "Parameter20", true, true, true, true);
            index = addDriveOperand(index, ramp, "Parameter21", true, true, true, true);
            index = addDriveOperand(index, ramp, "Parameter22", true, true, true, true);
            index = addDriveOperand(index, ramp, "Parameter23", false, false, false, true);
            index = addDriveOperand(index, ramp, "Parameter24", false, false, false, true);
            index = addDriveOperand(index, ramp, "Parameter25", false, false, false, true);
            index = addDriveOperand(index, ramp, "Parameter26", false, false, false, true);
            index = addDriveOperand(index, ramp, "Parameter27", false, false, false, true);
            index = addDriveOperand(index, ramp, "Parameter28", false, false, false, true);
            index = addDriveOperand(index, ramp, "Parameter29", false, false, false, true);
        } else {
            // Every other type ends the ramps group with six calls, Parameter15 to Parameter20,
            // for twenty-one ramp operands in all against thirty for type 4.
            index = addDriveOperand(index, ramp, "Parameter15", true, true, true, true);
            index = addDriveOperand(index, ramp, "Parameter16", false, true, true, true);
            index = addDriveOperand(index, ramp, "Parameter17", true, false, false, true);
            index = addDriveOperand(index, ramp, "Parameter18", true, true, true, true);
            index = addDriveOperand(index, ramp, "Parameter19", true, true, true, true);
            index = addDriveOperand(index, ramp, "Parameter20", true, true, true, true);
        }
        // Voltage or Hz params
        index = addDriveOperand(index, hz, "Parameter0", true, true, true, true);
        index = addDriveOperand(index, hz, "Parameter1", true, true, true, true);
        index = addDriveOperand(index, hz, "Parameter2", false, true, true, true);
        index = addDriveOperand(index, hz, "Parameter3", true, false, true, true);
        index = addDriveOperand(index, hz, "Parameter4", true, true, true, true);
        index = addDriveOperand(index, hz, "Parameter5", true, true, true, true);
        index = addDriveOperand(index, hz, "Parameter6", true, true, true, true);
        index = addDriveOperand(index, hz, "Parameter7", true, true, true, true);
        index = addDriveOperand(index, hz, "Parameter8", true, true, true, true);
        index = addDriveOperand(index, hz, "Parameter9", false, false, true, true);
        // Type 4 appends twenty volt/Hz calls, Parameter10 to Parameter29, with no fillers between
        // them. This group therefore runs ten calls for other types and thirty for type 4.
        if (driveType == 4) { /* additional voltage and Hz params for the GS4x module */
            index = addDriveOperand(index, hz, "Parameter10", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter11", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter12", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter13", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter14", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter15", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter16", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter17", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter18", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter19", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter20", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter21", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter22", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter23", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter24", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter25", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter26", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter27", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter28", false, false, false, true);
            index = addDriveOperand(index, hz, "Parameter29", false, false, false, true);
        }
        // Digital Input params
        index = addDriveOperand(index, digin, "Parameter0", true, true, true, true);
        index = addDriveOperand(index, digin, "Parameter1", true, true, true, true);
        index = addDriveOperand(index, digin, "Parameter2", true, true, true, true);
        index = addDriveOperand(index, digin, "Parameter3", true, true, true, true);
        index = addDriveOperand(index, digin, "Parameter4", false, true, true, true);
        index = addDriveOperand(index, digin, "Parameter5", false, true, true, true);
        index = addDriveOperand(index, digin, "Parameter6", false, false, true, true);
        index = addDriveOperand(index, digin, "Parameter7", false, false, true, true);
        index = addDriveOperand(index, digin, "Parameter8", false, false, true, true);
        index = addDriveOperand(index, digin, "Parameter9", false, false, true, true);
        index = addDriveOperand(index, digin, "Parameter10", false, false, true, true);
        index = addDriveOperand(index, digin, "Parameter11", true, true, true, true);
        index = addDriveOperand(index, digin, "Parameter12", false, true, true, true);
        index = addDriveOperand(index, digin, "Parameter13", false, false, true, true);
        index = addDriveOperand(index, digin, "Parameter14", false, false, true, true);
        index = addDriveOperand(index, digin, "Parameter15", true, true, true, true);
        index = addDriveOperand(index, digin, "Parameter16", true, true, true, true);
        index = addDriveOperand(index, digin, "Parameter17", false, true, true, true);
        index = addDriveOperand(index, digin, "Parameter18", false, true, true, true);
        index = addDriveOperand(index, digin, "Parameter19", false, false, true, true);
        index = addDriveOperand(index, digin, "Parameter20", false, false, true, true);
        index = addDriveOperand(index, digin, "Parameter21", false, false, true, true);
        // Type 4 adds thirty-two calls, Parameter22 to Parameter53, then two fillers, then
        // Parameter54 to Parameter56, for thirty-seven added entries in this group.
        if (driveType == 4) { /* additional digital inputs params for the GS4x module */
            index = addDriveOperand(index, digin, "Parameter22", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter23", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter24", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter25", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter26", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter27", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter28", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter29", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter30", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter31", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter32", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter33", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter34", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter35", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter36", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter37", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter38", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter39", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter40", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter41", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter42", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter43", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter44", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter45", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter46", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter47", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter48", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter49", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter50", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter51", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter52", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter53", false, false, false, true);
            // A filler slot holds no group property. putInt writes the same fixed value at the
            // current position, and the post-increment moves on exactly one position. With these
            // two fillers, Parameter54 starts two positions after wherever Parameter53 ended;
            // dropping one would pull every later operand back by one.
            putInt(index++, -268435456);
            putInt(index++, -268435456);
            index = addDriveOperand(index, digin, "Parameter54", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter55", false, false, false, true);
            index = addDriveOperand(index, digin, "Parameter56", false, false, false, true);
        }
        // Analog Input params
        index = addDriveOperand(index, analog, "Parameter0", true, true, true, true);
        index = addDriveOperand(index, analog, "Parameter1", true, true, true, true);
        index = addDriveOperand(index, analog, "Parameter2", true, true, true, true);
        index = addDriveOperand(index, analog, "Parameter3", true, true, true, true);
        index = addDriveOperand(index, analog, "Parameter4", true, true, true, true);
        index = addDriveOperand(index, analog, "Parameter5", true, true, true, true);
        index = addDriveOperand(index, analog, "Parameter6", false, true, true, true);
        index = addDriveOperand(index, analog, "Parameter7", false, true, true, true);
        index = addDriveOperand(index, analog, "Parameter8", false, false, true, true);
        index = addDriveOperand(index, analog, "Parameter9", false, false, true, true);
        index = addDriveOperand(index, analog, "Parameter10", false, false, true, true);
        index = addDriveOperand(index, analog, "Parameter11", false, false, true, true);
        index = addDriveOperand(index, analog, "Parameter12", false, false, true, true);
        index = addDriveOperand(index, analog, "Parameter13", false, false, true, true);
        if (driveType == 4) { /* additional analog inputs params for the GS4x module */
            // For type 4 a filler comes first, before any added analog property, so Parameter14
            // sits one position past where Parameter13 ended.
            putInt(index++, -268435456);
            // Parameter14 to Parameter47 follow as thirty-four calls with only the last flag true.
            index = addDriveOperand(index, analog, "Parameter14", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter15", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter16", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter17", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter18", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter19", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter20", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter21", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter22", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter23", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter24", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter25", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter26", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter27", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter28", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter29", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter30", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter31", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter32", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter33", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter34", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter35", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter36", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter37", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter38", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter39", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter40", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter41", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter42", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter43", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter44", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter45", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter46", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter47", false, false, false, true);
            // A second filler splits the analog tail, and Parameter48 to Parameter55, eight calls,
            // follow it.
            putInt(index++, -268435456);
            index = addDriveOperand(index, analog, "Parameter48", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter49", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter50", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter51", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter52", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter53", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter54", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter55", false, false, false, true);
            // A third filler comes before the last nine analog calls, Parameter56 to Parameter64.
            // In total type 4 adds fifty-one analog calls and three fillers here.
            putInt(index++, -268435456);
            index = addDriveOperand(index, analog, "Parameter56", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter57", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter58", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter59", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter60", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter61", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter62", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter63", false, false, false, true);
            index = addDriveOperand(index, analog, "Parameter64", false, false, false, true);
        }
        // Presets params
        index = addDriveOperand(index, preset, "Parameter0", true, true, true, true);
        index = addDriveOperand(index, preset, "Parameter1", true, true, true, true);
        index = addDriveOperand(index, preset, "Parameter2", true, true, true, true);
        index = addDriveOperand(index, preset, "Parameter3", true, true, true, true);
        index = addDriveOperand(index, preset, "Parameter4", false, true, true, true);
        index = addDriveOperand(index, preset, "Parameter5", false, true, true, true);
        index = addDriveOperand(index, preset, "Parameter6", false, true, true, true);
        index = addDriveOperand(index, preset, "Parameter7", false, true, true, true);
        index = addDriveOperand(index, preset, "Parameter8", false, false, true, true);
        index = addDriveOperand(index, preset, "Parameter9", false, false, true, true);
        index = addDriveOperand(index, preset, "Parameter10", false, false, true, true);
        index = addDriveOperand(index, preset, "Parameter11", false, false, true, true);
        index = addDriveOperand(index, preset, "Parameter12", false, false, true, true);
        index = addDriveOperand(index, preset, "Parameter13", false, false, true, true);
        index = addDriveOperand(index, preset, "Parameter14", false, false, true, true);
        index = addDriveOperand(index, preset, "Parameter15", false, false, true, true);
        // Protections params
        index = addDriveOperand(index, protect, "Parameter0", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter1", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter2", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter3", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter4", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter5", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter6", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter7", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter8", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter9", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter10", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter11", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter12", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter13", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter14", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter15", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter16", true, true, true, true);
        index = addDriveOperand(index, protect, "Parameter17", false, false, true, true);
        index = addDriveOperand(index, protect, "Parameter18", false, false, true, true);
        // Type 4 continues with fifty-five calls, Parameter19 to Parameter73. All have only the
        // last flag true except the block of seven starting at Parameter30.
        if (driveType == 4) { /* additional protections params for the GS4x module */
            index = addDriveOperand(index, protect, "Parameter19", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter20", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter21", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter22", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter23", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter24", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter25", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter26", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter27", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter28", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter29", false, false, false, true);
            // These seven calls, Parameter30 to Parameter36, pass all flags true. They carry the
            // same seven all-true flag sets that the else branch writes for Parameter19 to
            // Parameter25, but the property names differ between the branches, so neither branch
            // can be copied onto the other by name.
            index = addDriveOperand(index, protect, "Parameter30", true, true, true, true);
            index = addDriveOperand(index, protect, "Parameter31", true, true, true, true);
            index = addDriveOperand(index, protect, "Parameter32", true, true, true, true);
            index = addDriveOperand(index, protect, "Parameter33", true, true, true, true);
            index = addDriveOperand(index, protect, "Parameter34", true, true, true, true);
            index = addDriveOperand(index, protect, "Parameter35", true, true, true, true);
            index = addDriveOperand(index, protect, "Parameter36", true, true, true, true);
            index = addDriveOperand(index, protect, "Parameter37", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter38", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter39", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter40", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter41", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter42", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter43", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter44", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter45", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter46", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter47", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter48", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter49", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter50", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter51", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter52", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter53", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter54", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter55", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter56", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter57", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter58", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter59", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter60", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter61", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter62", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter63", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter64", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter65", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter66", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter67", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter68", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter69", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter70", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter71", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter72", false, false, false, true);
            index = addDriveOperand(index, protect, "Parameter73", false, false, false, true);
        } else {
            // Other types end protections with just these seven all-true calls, for twenty-six
            // protection operands in all against seventy-four for type 4.
            index = addDriveOperand(index, protect, "Parameter19", true, true, true, true);
            index = addDriveOperand(index, protect, "Parameter20", true, true, true, true);
            index = addDriveOperand(index, protect, "Parameter21", true, true, true, true);
            index = addDriveOperand(index, protect, "Parameter22", true, true, true, true);
            index = addDriveOperand(index, protect, "Parameter23", true, true, true, true);
            index = addDriveOperand(index, protect, "Parameter24", true, true, true, true);
            index = addDriveOperand(index, protect, "Parameter25", true, true, true, true);
        }
        // PID params
        index = addDriveOperand(index, pid, "Parameter0", false, true, true, true);
        if (driveType == 4) { /* empty slot for the GS4x module */
            // This filler falls between Parameter0 and Parameter1 only for type 4. From Parameter1
            // on, each PID operand is therefore one position later within the group than for the
            // generic types.
            putInt(index++, -268435456);
        }
        index = addDriveOperand(index, pid, "Parameter1", false, true, true, true);
        index = addDriveOperand(index, pid, "Parameter2", false, true, true, true);
        // Parameter3 to Parameter6 clear the first two flags. From Parameter7 through Parameter22,
        // only the first flag is cleared again.
        index = addDriveOperand(index, pid, "Parameter3", false, false, true, true);
        index = addDriveOperand(index, pid, "Parameter4", false, false, true, true);
        index = addDriveOperand(index, pid, "Parameter5", false, false, true, true);
        index = addDriveOperand(index, pid, "Parameter6", false, false, true, true);
        index = addDriveOperand(index, pid, "Parameter7", false, true, true, true);
        index = addDriveOperand(index, pid, "Parameter8", false, true, true, true);
        index = addDriveOperand(index, pid, "Parameter9", false, true, true, true);
        index = addDriveOperand(index, pid, "Parameter10", false, true, true, true);
        index = addDriveOperand(index, pid, "Parameter11", false, true, true, true);
        index = addDriveOperand(index, pid, "Parameter12", false, true, true, true);
        index = addDriveOperand(index, pid, "Parameter13", false, true, true, true);
        index = addDriveOperand(index, pid, "Parameter14", false, true, true, true);
        index = addDriveOperand(index, pid, "Parameter15", false, true, true, true);
        index = addDriveOperand(index, pid, "Parameter16", false, true, true, true);
        index = addDriveOperand(index, pid, "Parameter17", false, true, true, true);
        index = addDriveOperand(index, pid, "Parameter18", false, true, true, true);
        index = addDriveOperand(index, pid, "Parameter19", false, true, true, true);
        index = addDriveOperand(index, pid, "Parameter20", false, true, true, true);
        index = addDriveOperand(index, pid, "Parameter21", false, true, true, true);
        if (driveType == 4) { /* empty slot for the GS4x module */
            // A second type-4 filler sits between Parameter21 and Parameter22, so by Parameter22 a
            // type-4 list is two positions further along within this group.
            putInt(index++, -268435456);
        }
        index = addDriveOperand(index, pid, "Parameter22", false, true, true, true);
        // Parameter23 closes the shared PID run with the first two flags false, making twenty-four
        // shared calls in all.
        index = addDriveOperand(index, pid, "Parameter23", false, false, true, true);
        // Type 4 then adds Parameter24 to Parameter30, seven calls, for thirty-one PID calls plus
        // two fillers.
        if (driveType == 4) { /* additional PID params for the GS4x module */
            index = addDriveOperand(index, pid, "Parameter24", false, false, false, true);
            index = addDriveOperand(index, pid, "Parameter25", false, false, false, true);
            index = addDriveOperand(index, pid, "Parameter26", false, false, false, true);
            index = addDriveOperand(index, pid, "Parameter27", false, false, false, true);
            index = addDriveOperand(index, pid, "Parameter28", false, false, false, true);
            index = addDriveOperand(index, pid, "Parameter29", false, false, false, true);
            index = addDriveOperand(index, pid, "Parameter30", false, false, false, true);
        }
        // Display params
        index = addDriveOperand(index, display, "Parameter0", true, true, true, true);
        index = addDriveOperand(index, display, "Parameter1", true, true, true, true);
        index = addDriveOperand(index, display, "Parameter2", false, false, true, true);
        // Type 4 adds three calls, two fillers, seven calls, five fillers and then twenty calls,
        // in that order. The fillers cut Parameter3 to Parameter32 into three runs of thirty calls
        // in total.
        if (driveType == 4) { /* additional display params for the GS4x module */
            index = addDriveOperand(index, display, "Parameter3", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter4", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter5", false, false, false, true);
            putInt(index++, -268435456);
            putInt(index++, -268435456);
            index = addDriveOperand(index, display, "Parameter6", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter7", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter8", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter9", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter10", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter11", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter12", false, false, false, true);
            // Five fillers in a row separate Parameter12 from Parameter13, so Parameter13 starts
            // five positions after wherever Parameter12 ended.
            putInt(index++, -268435456);
            putInt(index++, -268435456);
            putInt(index++, -268435456);
            putInt(index++, -268435456);
            putInt(index++, -268435456);
            index = addDriveOperand(index, display, "Parameter13", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter14", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter15", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter16", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter17", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter18", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter19", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter20", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter21", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter22", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter23", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter24", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter25", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter26", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter27", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter28", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter29", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter30", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter31", false, false, false, true);
            index = addDriveOperand(index, display, "Parameter32", false, false, false, true);
        }
        // Comm params
        index = addDriveOperand(index, comm, "Parameter0", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter1", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter2", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter3", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter4", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter5", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter6", true, true, true, true);
        if (driveType == 4) { /* empty slot for the GS4x module */
            // First inserted filler: for type 4, Parameter7 onward sits one position later within
            // the group than for other types.
            putInt(index++, -268435456);
        }
        index = addDriveOperand(index, comm, "Parameter7", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter8", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter9", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter10", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter11", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter12", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter13", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter14", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter15", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter16", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter17", true, true, true, true);
        // Parameter18 to Parameter22 clear only the first flag. Apart from Parameter30, they are
        // the only shared comm calls that do not pass all four flags true.
        index = addDriveOperand(index, comm, "Parameter18", false, true, true, true);
        index = addDriveOperand(index, comm, "Parameter19", false, true, true, true);
        index = addDriveOperand(index, comm, "Parameter20", false, true, true, true);
        index = addDriveOperand(index, comm, "Parameter21", false, true, true, true);
        index = addDriveOperand(index, comm, "Parameter22", false, true, true, true);
        index = addDriveOperand(index, comm, "Parameter23", true, true, true, true);
        if (driveType == 4) { /* empty slot for the GS4x module */
            // Second inserted filler, after Parameter23; type-4 operands in the comm group are now
            // two positions further along.
            putInt(index++, -268435456);
        }
        index = addDriveOperand(index, comm, "Parameter24", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter25", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter26", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter27", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter28", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter29", true, true, true, true);
        if (driveType == 4) { /* empty slot for the GS4x module */
            // Third inserted filler, after Parameter29, so a type-4 Parameter30 is three positions
            // further along within the group.
            putInt(index++, -268435456);
        }
        // Parameter30 is the single shared comm call with the first two flags false.
        index = addDriveOperand(index, comm, "Parameter30", false, false, true, true);
        index = addDriveOperand(index, comm, "Parameter31", true, true, true, true);
        index = addDriveOperand(index, comm, "Parameter32", true, true, true, true);
        // After the shared run, type 4 adds a filler, Parameter33 to Parameter35, a filler,
        // Parameter36 to Parameter55, eight fillers, then Parameter56 to Parameter82. That comes
        // to fifty calls and ten fillers.
        if (driveType == 4) { /* additional comm params for the GS4x module */
            putInt(index++, -268435456);
            index = addDriveOperand(index, comm, "Parameter33", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter34", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter35", false, false, false, true);
            putInt(index++, -268435456);
            index = addDriveOperand(index, comm, "Parameter36", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter37", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter38", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter39", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter40", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter41", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter42", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter43", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter44", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter45", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter46", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter47", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter48", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter49", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter50", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter51", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter52", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter53", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter54", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter55", false, false, false, true);
            // Eight fillers in a row, so Parameter56 starts eight positions after wherever
            // Parameter55 ended. Their count must match exactly: one more or one fewer moves
            // Parameter56 and every encoder, status, pump and fault operand after it.
            putInt(index++, -268435456);
            putInt(index++, -268435456);
            putInt(index++, -268435456);
            putInt(index++, -268435456);
            putInt(index++, -268435456);
            putInt(index++, -268435456);
            putInt(index++, -268435456);
            putInt(index++, -268435456);
            index = addDriveOperand(index, comm, "Parameter56", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter57", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter58", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter59", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter60", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter61", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter62", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter63", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter64", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter65", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter66", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter67", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter68", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter69", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter70", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter71", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter72", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter73", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter74", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter75", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter76", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter77", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter78", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter79", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter80", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter81", false, false, false, true);
            index = addDriveOperand(index, comm, "Parameter82", false, false, false, true);
        }
        // Encoder params
        index = addDriveOperand(index, encoder, "Parameter0", false, false, true);
        index = addDriveOperand(index, encoder, "Parameter1", false, false, true);
        index = addDriveOperand(index, encoder, "Parameter2", false, false, true);
        index = addDriveOperand(index, encoder, "Parameter3", false, false, true);
        index = addDriveOperand(index, encoder, "Parameter4", false, false, true);
        index = addDriveOperand(index, encoder, "Parameter5", false, false, true);
        // Status params
        index = addDriveOperand(index, status, "Parameter0", true, true, true, true);
        index = addDriveOperand(index, status, "Parameter1", true, true, true, true);
        index = addDriveOperand(index, status, "Parameter2", true, true, true, true);
        index = addDriveOperand(index, status, "Parameter3", true, true, true, true);
        index = addDriveOperand(index, status, "Parameter4", true, true, true, true);
        index = addDriveOperand(index, status, "Parameter5", true, true, true, true);
        index = addDriveOperand(index, status, "Parameter6", true, true, true, true);
        index = addDriveOperand(index, status, "Parameter7", true, true, true, true);
        index = addDriveOperand(index, status, "Parameter8", true, true, true, true);
        index = addDriveOperand(index, status, "Parameter9", true, true, true, true);
        if (driveType == 4) { /* additional status params for the GS4x module */
            // Type 4 adds Parameter10 to Parameter13, one filler, then Parameter14 to Parameter20.
            // That is eleven calls in all, each with only the last flag true.
            index = addDriveOperand(index, status, "Parameter10", false, false, false, true);
            index = addDriveOperand(index, status, "Parameter11", false, false, false, true);
            index = addDriveOperand(index, status, "Parameter12", false, false, false, true);
            index = addDriveOperand(index, status, "Parameter13", false, false, false, true);
            putInt(index++, -268435456);
            index = addDriveOperand(index, status, "Parameter14", false, false, false, true);
            index = addDriveOperand(index, status, "Parameter15", false, false, false, true);
            index = addDriveOperand(index, status, "Parameter16", false, false, false, true);
            index = addDriveOperand(index, status, "Parameter17", false, false, false, true);
            index = addDriveOperand(index, status, "Parameter18", false, false, false, true);
            index = addDriveOperand(index, status, "Parameter19", false, false, false, true);
            index = addDriveOperand(index, status, "Parameter20", false, false, false, true);
        } else {
            // For other types, Parameter10 to Parameter15 are written with the last flag false,
            // the only place in this method where that flag is false. Parameter10, Parameter12 and
            // Parameter13 also clear the first flag. The same names therefore carry different
            // flags and positions for type 4 and for the generic types.
            index = addDriveOperand(index, status, "Parameter10", false, true, true, false);
            index = addDriveOperand(index, status, "Parameter11", true, true, true, false);
            index = addDriveOperand(index, status, "Parameter12", false, true, true, false);
            index = addDriveOperand(index, status, "Parameter13", false, true, true, false);
            index = addDriveOperand(index, status, "Parameter14", true, true, true, false);
            index = addDriveOperand(index, status, "Parameter15", true, true, true, false);
        }
        // Pump and fault params
        if (driveType == 4) { /* pump and fault params are only returned for the GS4x module */
            // Nine pump calls, Parameter0 to Parameter8, each with only the last flag true.
            index = addDriveOperand(index, pump, "Parameter0", false, false, false, true);
            index = addDriveOperand(index, pump, "Parameter1", false, false, false, true);
            index = addDriveOperand(index, pump, "Parameter2", false, false, false, true);
            index = addDriveOperand(index, pump, "Parameter3", false, false, false, true);
            index = addDriveOperand(index, pump, "Parameter4", false, false, false, true);
            index = addDriveOperand(index, pump, "Parameter5", false, false, false, true);
            index = addDriveOperand(index, pump, "Parameter6", false, false, false, true);
            index = addDriveOperand(index, pump, "Parameter7", false, false, false, true);
            index = addDriveOperand(index, pump, "Parameter8", false, false, false, true);
            // Fault follows pump directly with no filler: twenty-nine calls, Parameter0 to
            // Parameter28, with the same flag pattern.
            index = addDriveOperand(index, fault, "Parameter0", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter1", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter2", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter3", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter4", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter5", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter6", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter7", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter8", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter9", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter10", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter11", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter12", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter13", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter14", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter15", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter16", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter17", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter18", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter19", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter20", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter21", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter22", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter23", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter24", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter25", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter26", false, false, false, true);
            index = addDriveOperand(index, fault, "Parameter27", false, false, false, true);
            // Parameter28 is the final operand for type 4. The method returns right after it, so
            // the position this call fills marks the end of the type-4 list.
            index = addDriveOperand(index, fault, "Parameter28", false, false, false, true);
        }
    }

    /*
     * Lays out the read results of an AdcInst_GSR instruction as numbered numeric output entries on a
     * DriveInstruction subclass. The single private method pulls fourteen parameter groups from the
     * instruction and registers the actual-frequency value through connectOutputOperandChecked. It then walks every
     * group in a fixed order through connectOutputOperandChecked, taking consecutive slot numbers from one local
     * counter. Because slot numbers come purely from call order, the order of groups and of getters
     * within each group is the layout: 648 group entries fill slots 11 through 658. Every entry uses
     * TagCategory.CAT_NUMBER_OUT, and only the frequency entry passes true as its boolean flag.
     */
    /**
     * 建立GSR Block底下輸出的項目
     *
     * @param context
     * @param gsr
     */
    private void fillGs20Parameters(PlcProgramCompiler context, AdcInst_GSR gsr)
    {
        // The group sizes decide every slot number below. The drive20 group contributes
        // getParameter0 through getParameter31, which is 32 entries at slots 11 to 42. All
        // fourteen groups are fetched here before any is read. Fetching a null group does not fail
        // by itself; the NullPointerException comes only at that group's first getParameter call,
        // after every earlier slot has already been added.
        AdcGsDriveReadData drive20Data = gsr.getDrive20Data();
        // The basic group holds getParameter0 to getParameter65, 66 entries, the second-largest
        // group. It starts directly after drive20, at 11 + 32 = 43, and ends at 43 + 66 - 1 = 108.
        // Changing its size moves every group fetched after it.
        AdcGsBasicReadData basicData = gsr.getBasicData();
        // The digital group holds getParameter0 to getParameter37, 38 entries. It occupies slots
        // 109 to 146, where 109 is the basic start 43 plus its 66 entries.
        AdcGsDigitalReadData digitalData = gsr.getDigitalData();
        // The analog group holds getParameter0 to getParameter51, 52 entries. It occupies slots
        // 147 to 198, where 147 = 109 + 38 follows the digital group.
        AdcGsAnalogReadData analogData = gsr.getAnalogData();
        // The multi group holds getParameter0 to getParameter34, 35 entries. It occupies slots 199
        // to 233, where 199 = 147 + 52 follows the analog group.
        AdcGsMultiReadData multiData = gsr.getMultiData();
        // The motor group holds getParameter0 to getParameter50, 51 entries. It occupies slots 234
        // to 284, where 234 = 199 + 35 follows the multi group.
        AdcGsMotorReadData motorData = gsr.getMotorData();
        // The protection group is the largest, with getParameter0 to getParameter74, 75 entries.
        // It occupies slots 285 to 359, where 285 = 234 + 51 follows the motor group.
        AdcGsProtectionReadData protectionData = gsr.getProtectionData();
        // The special group holds getParameter0 to getParameter43, 44 entries. It occupies slots
        // 360 to 403, where 360 = 285 + 75 follows the protection group.
        AdcGsSpecialReadData specialData = gsr.getSpecialData();
        // The pid group holds getParameter0 to getParameter41, 42 entries. It occupies slots 404
        // to 445, where 404 = 360 + 44 follows the special group.
        AdcGsPidReadData pidData = gsr.getPidData();
        // The comm group holds getParameter0 to getParameter51, 52 entries. It occupies slots 446
        // to 497, where 446 = 404 + 42 follows the pid group.
        AdcGsCommReadData commData = gsr.getCommData();
        // The speed group holds getParameter0 to getParameter33, 34 entries. It occupies slots 498
        // to 531, where 498 = 446 + 52 follows the comm group.
        AdcGsSpeedReadData speedData = gsr.getSpeedData();
        // The advanced group holds getParameter0 to getParameter37, 38 entries. It occupies slots
        // 532 to 569, where 532 = 498 + 34 follows the speed group.
        AdcGsAdvancedReadData advancedData = gsr.getAdvancedData();
        // The protection2 group is a separate object from protectionData and is written much
        // later, not beside it. It holds getParameter0 to getParameter33, 34 entries, occupying
        // slots 570 to 603, where 570 = 532 + 38 follows the advanced group.
        AdcGsProtection2ReadData protection2Data = gsr.getProtection2Data();
        // The status group is written last. It holds getParameter0 to getParameter54, 55 entries,
        // at slots 604 to 658 (604 = 570 + 34). Nothing in this method uses a slot above 658, so
        // entries added to this group extend the range without shifting any other group.
        AdcGsStatusReadData statusData = gsr.getStatusData();

        // actual frequency sits at index 10, the parameter groups follow from index 11
        connectOutputOperandChecked(10, gsr.getActualFreq(), TagCategory.CAT_NUMBER_OUT, true);

        // This counter is the only state shared by the 648 calls below. Each call reads it with
        // count++, so the call receives the current value and the counter then moves on by one.
        // Starting at 11, it ends at 659 after the last call, far below any int overflow. Adding,
        // removing or reordering a call shifts the slot of every call after it.
        int count = 11;
        // First trace: count is 11, so drive20 getParameter0 goes to slot 11 and count becomes 12.
        // Java evaluates arguments left to right, so the counter advances before the getter runs.
        // The last three arguments never vary in this method: TagCategory.CAT_NUMBER_OUT, false,
        // and a fresh zero-length Object array, so no extra arguments go with any slot.
        connectOutputOperandChecked(count++, drive20Data.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Second call: count is 12, so getParameter1 takes slot 12 and count becomes 13. Within
        // the drive20 group the slot is always 11 plus the getter's index, since no other call
        // sits between them.
        connectOutputOperandChecked(count++, drive20Data.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Check the formula mid-group: getParameter20 lands on 11 + 20 = 31. A mismatch found by
        // this sum while editing means a getter was skipped, duplicated or reordered above.
        connectOutputOperandChecked(count++, drive20Data.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, drive20Data.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the drive20 group: getParameter31 gets 11 + 31 = 42. Afterwards count
        // is 43, which is exactly where the basic group must begin.
        connectOutputOperandChecked(count++, drive20Data.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The basic group begins at 43. From here the slot is 43 plus the basic getter's index, so
        // the two numbering schemes stay aligned only while drive20 keeps exactly 32 calls.
        connectOutputOperandChecked(count++, basicData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the basic group: getParameter32 maps to 43 + 32 = 75.
        connectOutputOperandChecked(count++, basicData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter55(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter56(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter57(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter58(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter59(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter60(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter61(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter62(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter63(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, basicData.getParameter64(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the basic group: getParameter65 gets 43 + 65 = 108, and count moves on
        // to 109 for the digital group.
        connectOutputOperandChecked(count++, basicData.getParameter65(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The digital group begins at 109. Within it, the slot is 109 plus the getter index.
        connectOutputOperandChecked(count++, digitalData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the digital group: getParameter18 maps to 109 + 18 = 127.
        connectOutputOperandChecked(count++, digitalData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, digitalData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the digital group: getParameter37 gets 109 + 37 = 146, and count moves
        // on to 147.
        connectOutputOperandChecked(count++, digitalData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The analog group begins at 147. Within it, the slot is 147 plus the getter index.
        connectOutputOperandChecked(count++, analogData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the analog group: getParameter26 maps to 147 + 26 = 173.
        connectOutputOperandChecked(count++, analogData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, analogData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the analog group: getParameter51 gets 147 + 51 = 198, and count moves
        // on to 199.
        connectOutputOperandChecked(count++, analogData.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The multi group begins at 199. Within it, the slot is 199 plus the getter index.
        connectOutputOperandChecked(count++, multiData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the multi group: getParameter17 maps to 199 + 17 = 216.
        connectOutputOperandChecked(count++, multiData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, multiData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the multi group: getParameter34 gets 199 + 34 = 233, and count moves on
        // to 234.
        connectOutputOperandChecked(count++, multiData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The motor group begins at 234. Within it, the slot is 234 plus the getter index.
        connectOutputOperandChecked(count++, motorData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the motor group: getParameter25 maps to 234 + 25 = 259.
        connectOutputOperandChecked(count++, motorData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, motorData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the motor group: getParameter50 gets 234 + 50 = 284, and count moves on
        // to 285.
        connectOutputOperandChecked(count++, motorData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The protection group begins at 285. It is the longest run of calls here, so a slip
        // inside it shifts the many slots that follow, down to the last status entry.
        connectOutputOperandChecked(count++, protectionData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the protection group: getParameter37 maps to 285 + 37 = 322.
        connectOutputOperandChecked(count++, protectionData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter55(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter56(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter57(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter58(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter59(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter60(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter61(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter62(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter63(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter64(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter65(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter66(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter67(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter68(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter69(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter70(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter71(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter72(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protectionData.getParameter73(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the protection group: getParameter74 gets 285 + 74 = 359, and count
        // moves on to 360.
        connectOutputOperandChecked(count++, protectionData.getParameter74(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The special group begins at 360. Within it, the slot is 360 plus the getter index.
        connectOutputOperandChecked(count++, specialData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the special group: getParameter22 maps to 360 + 22 = 382.
        connectOutputOperandChecked(count++, specialData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, specialData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the special group: getParameter43 gets 360 + 43 = 403, and count moves
        // on to 404.
        connectOutputOperandChecked(count++, specialData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The pid group begins at 404. Within it, the slot is 404 plus the getter index.
        connectOutputOperandChecked(count++, pidData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the pid group: getParameter20 maps to 404 + 20 = 424.
        connectOutputOperandChecked(count++, pidData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, pidData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the pid group: getParameter41 gets 404 + 41 = 445, and count moves on
        // to 446.
        connectOutputOperandChecked(count++, pidData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The comm group begins at 446. Within it, the slot is 446 plus the getter index.
        connectOutputOperandChecked(count++, commData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the comm group: getParameter26 maps to 446 + 26 = 472.
        connectOutputOperandChecked(count++, commData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, commData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the comm group: getParameter51 gets 446 + 51 = 497, and count moves on
        // to 498.
        connectOutputOperandChecked(count++, commData.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The speed group begins at 498. Within it, the slot is 498 plus the getter index.
        connectOutputOperandChecked(count++, speedData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the speed group: getParameter17 maps to 498 + 17 = 515.
        connectOutputOperandChecked(count++, speedData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, speedData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the speed group: getParameter33 gets 498 + 33 = 531, and count moves on
        // to 532.
        connectOutputOperandChecked(count++, speedData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The advanced group begins at 532. Within it, the slot is 532 plus the getter index.
        connectOutputOperandChecked(count++, advancedData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the advanced group: getParameter19 maps to 532 + 19 = 551.
        connectOutputOperandChecked(count++, advancedData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, advancedData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the advanced group: getParameter37 gets 532 + 37 = 569, and count moves
        // on to 570.
        connectOutputOperandChecked(count++, advancedData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The protection2 group begins at 570. Its getters restart at getParameter0, so slots here
        // sit well after those of protectionData even though the groups share a theme in their
        // names.
        connectOutputOperandChecked(count++, protection2Data.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the protection2 group: getParameter17 maps to 570 + 17 = 587.
        connectOutputOperandChecked(count++, protection2Data.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, protection2Data.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This call closes the protection2 group: getParameter33 gets 570 + 33 = 603, and count
        // moves on to 604.
        connectOutputOperandChecked(count++, protection2Data.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The status group begins at 604 and is the last group written. Within it, the slot is 604
        // plus the getter index.
        connectOutputOperandChecked(count++, statusData.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Mid-group example for the status group: getParameter27 maps to 604 + 27 = 631.
        connectOutputOperandChecked(count++, statusData.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(count++, statusData.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // The final call gives status getParameter54 slot 604 + 54 = 658. It leaves count at 659,
        // which is never read. Check: 659 - 11 = 648, the sum of all fourteen group sizes, so
        // every entry got one distinct slot.
        connectOutputOperandChecked(count++, statusData.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
    }

    /*
     * Copies one read result into a fixed run of numbered output slots, one value per slot. The actual
     * frequency goes to slot 10, then fifteen parameter groups are written back to back from slot 11
     * to slot 818, 808 values in all, each tagged TagCategory.CAT_NUMBER_OUT. The only state shared
     * across the writes is the local offset counter. Each group's first slot depends on the lengths of
     * all groups before it, so the order of the blocks and the number of calls in each fix the whole
     * layout.
     */
    /*
     * Adds the slot-writing pass to DriveInstruction. connectOutputOperandChecked is not
     * declared here, and is called without a qualifier, so it comes from DriveInstruction or
     * one of its ancestors. All writes go through it.
     */
    /**
     * Reads the fifteen group objects from gsr into locals, writes the frequency, then makes 808
     * connectOutputOperandChecked calls in one straight pass, with no loop and no branch. gsr must not be null:
     * the first getter call would throw before anything is written. The compiler argument is not
     * read anywhere in the body. Every call passes the same category, so the only thing that
     * varies from call to call is the slot and the value.
     */
    private void fillGs30Parameters(PlcProgramCompiler compiler, AdcInst_GSR gsr) {
        // gsd holds the first group, and its 39 getters, getParameter0 to getParameter38, fill
        // slots 11 to 49. Its getter is getDrive20Data; the other fourteen group getters follow
        // the get...Data pattern with a different word. If this returns null, nothing fails here:
        // the NullPointerException comes at the first gsd write, after slot 10 is already written.
        AdcGsDriveReadData gsd = gsr.getDrive20Data();
        // gsb is the second group: 66 values, getParameter0 to getParameter65, in slots 50 to 115.
        // Like every group local, it is read once, so all 66 values come from the same object
        // reference.
        AdcGsBasicReadData gsb = gsr.getBasicData();
        // gsDigi feeds the third block: 46 values, getParameter0 to getParameter45, in slots 116
        // to 161. A null here would fail only after slots 10 to 115 were written.
        AdcGsDigitalReadData gsDigi = gsr.getDigitalData();
        // gsAna feeds the fourth block: 48 values, getParameter0 to getParameter47, in slots 162
        // to 209.
        AdcGsAnalogReadData gsAna = gsr.getAnalogData();
        // gsMul feeds the fifth block, which is the shortest of the fifteen: 35 values,
        // getParameter0 to getParameter34, in slots 210 to 244.
        AdcGsMultiReadData gsMul = gsr.getMultiData();
        // gsMot feeds the sixth block: 52 values, getParameter0 to getParameter51, in slots 245 to
        // 296.
        AdcGsMotorReadData gsMot = gsr.getMotorData();
        // gsPro feeds the seventh block: 72 values, getParameter0 to getParameter71, in slots 297
        // to 368. It is a separate object from gsPro2 below, and the two blocks sit at different
        // slot ranges.
        AdcGsProtectionReadData gsPro = gsr.getProtectionData();
        // gsSpec feeds the eighth block: 45 values, getParameter0 to getParameter44, in slots 369
        // to 413.
        AdcGsSpecialReadData gsSpec = gsr.getSpecialData();
        // gsPid feeds the ninth block: 51 values, getParameter0 to getParameter50, in slots 414 to
        // 464.
        AdcGsPidReadData gsPid = gsr.getPidData();
        // gsComm feeds the tenth block: 53 values, getParameter0 to getParameter52, in slots 465
        // to 517.
        AdcGsCommReadData gsComm = gsr.getCommData();
        // gsSp feeds the eleventh block: 42 values, getParameter0 to getParameter41, in slots 518
        // to 559.
        AdcGsSpeedReadData gsSp = gsr.getSpeedData();
        // gsAdv feeds the twelfth block: 43 values, getParameter0 to getParameter42, in slots 560
        // to 602.
        AdcGsAdvancedReadData gsAdv = gsr.getAdvancedData();
        // gsTen feeds the thirteenth block, which is the longest: 76 values, getParameter0 to
        // getParameter75, in slots 603 to 678.
        AdcGsTensionReadData gsTen = gsr.getTensionData();
        // gsPro2 feeds the fourteenth block: 74 values, getParameter0 to getParameter73, in slots
        // 679 to 752.
        AdcGsProtection2ReadData gsPro2 = gsr.getProtection2Data();
        // gsSta feeds the last block: 66 values, getParameter0 to getParameter65, in slots 753 to
        // 818. If this returns null, slots 10 to 752 are already written when the first gsSta
        // write throws.
        AdcGsStatusReadData gsSta = gsr.getStatusData();

        // Actual frequency goes to slot 10, every parameter group follows in order from slot 11.
        connectOutputOperandChecked(10, gsr.getActualFreq(), TagCategory.CAT_NUMBER_OUT, true);
        // Starts at 11 because slot 10 is already used for the frequency. Each connectOutputOperandChecked call
        // passes offset++, a post-increment, so the call gets the current value and the counter
        // then moves up by one. For example, the first call writes slot 11 and leaves offset at
        // 12. After the last call the counter holds 819, and nothing reads it after that.
        int offset = 11;

        // This is the first parameter write and it lands in slot 11. Unlike the slot-10 call,
        // every parameter write passes false as its fourth argument where
        // the frequency write got true, and ends with a new empty Object array. That means each call
        // allocates a fresh empty array and passes no further arguments.
        connectOutputOperandChecked(offset++, gsd.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Within a block, slot = block start + getter index. For example, getParameter19 of gsd
        // lands at 11 + 19 = 30. This holds only while the calls stay in index order with no gaps.
        // If two getters are swapped, the two values trade slots without any error.
        connectOutputOperandChecked(offset++, gsd.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsd.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsd's last value, getParameter38, written to slot 49, after which offset is 50.
        // If a gsd call is added or removed, this block's end moves, and so does the first slot of
        // all fourteen blocks after it.
        connectOutputOperandChecked(offset++, gsd.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsb block starts at slot 50, which is 11 plus gsd's 39 values. Its 66 calls cover
        // slots 50 to 115.
        connectOutputOperandChecked(offset++, gsb.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsb's getParameter32 is written to 50 + 32 = 82. Slot numbers in this block are
        // never written out as literals; they come only from how many calls ran before this one.
        connectOutputOperandChecked(offset++, gsb.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter55(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter56(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter57(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter58(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter59(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter60(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter61(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter62(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter63(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsb.getParameter64(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsb's last value, getParameter65, in slot 115, after which offset is 116.
        // Together the first two blocks have used 39 + 66 = 105 slots, from 11 to 115.
        connectOutputOperandChecked(offset++, gsb.getParameter65(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsDigi block starts at slot 116. Its 46 calls cover slots 116 to 161. These values
        // are also tagged CAT_NUMBER_OUT, the same as every other block.
        connectOutputOperandChecked(offset++, gsDigi.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsDigi's getParameter22 is written to 116 + 22 = 138. If a getter call is copied by
        // mistake, that value appears twice, the block grows by one, and every later slot shifts
        // up by one.
        connectOutputOperandChecked(offset++, gsDigi.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsDigi.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsDigi's last value, getParameter45, in slot 161, after which offset is 162.
        // Three blocks are done, 151 values so far.
        connectOutputOperandChecked(offset++, gsDigi.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsAna block starts at slot 162. Its 48 calls cover slots 162 to 209.
        connectOutputOperandChecked(offset++, gsAna.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsAna's getParameter23 is written to 162 + 23 = 185. Checking any slot means adding
        // up the block sizes before it: 39 + 66 + 46 = 151, then 11 + 151 = 162 as the block
        // start.
        connectOutputOperandChecked(offset++, gsAna.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAna.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsAna's last value, getParameter47, in slot 209, after which offset is 210. Four
        // blocks are done, 199 values.
        connectOutputOperandChecked(offset++, gsAna.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsMul block starts at slot 210. Its 35 calls cover slots 210 to 244.
        connectOutputOperandChecked(offset++, gsMul.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsMul's getParameter17 is written to 210 + 17 = 227. The numbers in the getter
        // names restart at 0 in every block, so a getter index alone does not give a slot unless
        // you know the block start.
        connectOutputOperandChecked(offset++, gsMul.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMul.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsMul's last value, getParameter34, in slot 244, after which offset is 245. Five
        // blocks are done, 234 values.
        connectOutputOperandChecked(offset++, gsMul.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsMot block starts at slot 245. Its 52 calls cover slots 245 to 296.
        connectOutputOperandChecked(offset++, gsMot.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsMot's getParameter25 is written to 245 + 25 = 270. Each call depends on the one
        // before it only through offset, so the calls must run in the order written for the slots
        // to come out as shown.
        connectOutputOperandChecked(offset++, gsMot.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsMot.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsMot's last value, getParameter51, in slot 296, after which offset is 297. Six
        // blocks are done, 286 values.
        connectOutputOperandChecked(offset++, gsMot.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsPro block starts at slot 297. Its 72 calls cover slots 297 to 368.
        connectOutputOperandChecked(offset++, gsPro.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsPro's getParameter35 is written to 297 + 35 = 332. If a call in the middle of a
        // block is removed, the later values in that block each move down one slot, and every
        // following block starts one slot earlier.
        connectOutputOperandChecked(offset++, gsPro.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter55(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter56(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter57(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter58(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter59(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter60(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter61(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter62(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter63(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter64(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter65(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter66(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter67(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter68(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter69(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro.getParameter70(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsPro's last value, getParameter71, in slot 368, after which offset is 369.
        // Seven blocks are done, 358 values.
        connectOutputOperandChecked(offset++, gsPro.getParameter71(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsSpec block starts at slot 369. Its 45 calls cover slots 369 to 413.
        connectOutputOperandChecked(offset++, gsSpec.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsSpec's getParameter22 is written to 369 + 22 = 391.
        connectOutputOperandChecked(offset++, gsSpec.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSpec.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsSpec's last value, getParameter44, in slot 413, after which offset is 414.
        // Eight blocks are done, 403 values.
        connectOutputOperandChecked(offset++, gsSpec.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsPid block starts at slot 414. Its 51 calls cover slots 414 to 464.
        connectOutputOperandChecked(offset++, gsPid.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsPid's getParameter25 is written to 414 + 25 = 439. Whatever type the getter
        // returns is passed to connectOutputOperandChecked unchanged; this method does no conversion and no
        // range check.
        connectOutputOperandChecked(offset++, gsPid.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPid.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsPid's last value, getParameter50, in slot 464, after which offset is 465. Nine
        // blocks are done, 454 values.
        connectOutputOperandChecked(offset++, gsPid.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsComm block starts at slot 465. Its 53 calls cover slots 465 to 517.
        connectOutputOperandChecked(offset++, gsComm.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsComm's getParameter26 is written to 465 + 26 = 491.
        connectOutputOperandChecked(offset++, gsComm.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsComm.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsComm's last value, getParameter52, in slot 517, after which offset is 518. Ten
        // blocks are done, 507 values.
        connectOutputOperandChecked(offset++, gsComm.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsSp block starts at slot 518. Its 42 calls cover slots 518 to 559.
        connectOutputOperandChecked(offset++, gsSp.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsSp's getParameter20 is written to 518 + 20 = 538.
        connectOutputOperandChecked(offset++, gsSp.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSp.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsSp's last value, getParameter41, in slot 559, after which offset is 560.
        // Eleven blocks are done, 549 values.
        connectOutputOperandChecked(offset++, gsSp.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsAdv block starts at slot 560. Its 43 calls cover slots 560 to 602.
        connectOutputOperandChecked(offset++, gsAdv.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsAdv's getParameter21 is written to 560 + 21 = 581.
        connectOutputOperandChecked(offset++, gsAdv.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsAdv.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsAdv's last value, getParameter42, in slot 602, after which offset is 603.
        // Twelve blocks are done, 592 values.
        connectOutputOperandChecked(offset++, gsAdv.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsTen block starts at slot 603. Its 76 calls, the most of any block, cover slots 603
        // to 678.
        connectOutputOperandChecked(offset++, gsTen.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsTen's getParameter38 is written to 603 + 38 = 641. Because this block is so long,
        // a single added or missing call here moves all 140 slots of the two blocks that follow.
        connectOutputOperandChecked(offset++, gsTen.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter55(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter56(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter57(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter58(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter59(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter60(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter61(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter62(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter63(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter64(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter65(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter66(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter67(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter68(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter69(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter70(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter71(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter72(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter73(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsTen.getParameter74(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsTen's last value, getParameter75, in slot 678, after which offset is 679.
        // Thirteen blocks are done, 668 values.
        connectOutputOperandChecked(offset++, gsTen.getParameter75(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsPro2 block starts at slot 679. Its 74 calls cover slots 679 to 752. It has two
        // more values than the gsPro block and sits 382 slots after it.
        connectOutputOperandChecked(offset++, gsPro2.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsPro2's getParameter37 is written to 679 + 37 = 716.
        connectOutputOperandChecked(offset++, gsPro2.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter55(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter56(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter57(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter58(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter59(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter60(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter61(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter62(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter63(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter64(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter65(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter66(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter67(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter68(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter69(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter70(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter71(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsPro2.getParameter72(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is gsPro2's last value, getParameter73, in slot 752, after which offset is 753.
        // Fourteen blocks are done, 742 values.
        connectOutputOperandChecked(offset++, gsPro2.getParameter73(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);

        // The gsSta block starts at slot 753. Its 66 calls cover slots 753 to 818, which ends the
        // layout.
        connectOutputOperandChecked(offset++, gsSta.getParameter0(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter1(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter2(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter3(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter4(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter5(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter6(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter7(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter8(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter9(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter10(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter11(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter12(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter13(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter14(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter15(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter16(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter17(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter18(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter19(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter20(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter21(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter22(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter23(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter24(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter25(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter26(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter27(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter28(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter29(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter30(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter31(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // Here gsSta's getParameter32 is written to 753 + 32 = 785. Only this last block can grow
        // or shrink without moving any other block's slots, since nothing is written after it.
        connectOutputOperandChecked(offset++, gsSta.getParameter32(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter33(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter34(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter35(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter36(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter37(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter38(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter39(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter40(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter41(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter42(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter43(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter44(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter45(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter46(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter47(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter48(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter49(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter50(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter51(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter52(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter53(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter54(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter55(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter56(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter57(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter58(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter59(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter60(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter61(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter62(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter63(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        connectOutputOperandChecked(offset++, gsSta.getParameter64(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
        // This is the final write: gsSta's getParameter65 goes to slot 818, and offset is left at
        // 819. Across the method that makes 809 writes, one for the frequency and 808 for
        // parameters, covering slot 10 and then 11 to 818 with no gaps.
        connectOutputOperandChecked(offset++, gsSta.getParameter65(), TagCategory.CAT_NUMBER_OUT, false, new Object[0]);
    }
}
