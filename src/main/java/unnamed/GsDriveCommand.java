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
import com.renlalio.common.model.instruction.AdcGsAnalogReadData;
import com.renlalio.common.model.instruction.AdcGsCommReadData;
import com.renlalio.common.model.instruction.AdcGsDigitalReadData;
import com.renlalio.common.model.instruction.AdcGsDisplayReadData;
import com.renlalio.common.model.instruction.AdcGsEncoderReadData;
import com.renlalio.common.model.instruction.AdcGsFaultReadData;
import com.renlalio.common.model.instruction.AdcGsMotorReadData;
import com.renlalio.common.model.instruction.AdcGsPidReadData;
import com.renlalio.common.model.instruction.AdcGsPresetsReadData;
import com.renlalio.common.model.instruction.AdcGsProtectionReadData;
import com.renlalio.common.model.instruction.AdcGsPumpReadData;
import com.renlalio.common.model.instruction.AdcGsRampsReadData;
import com.renlalio.common.model.instruction.AdcGsStatusReadData;
import com.renlalio.common.model.instruction.AdcGsVoltHzReadData;
import com.renlalio.common.model.instruction.AdcInst_GSR;

/**
 * Declares no fields of its own, so the constructor does all the work. Every operand is written
 * through addTagOperand, addDriveOperand, addLegacyDriveOperand and putInt. This class calls these
 * without defining them, so they come from DriveInstruction or a type above it. Once construction
 * returns, the drive type read at that moment has fixed both the opcode name and the operand
 * layout.
 */
public class GsDriveCommand extends DriveInstruction {
    /**
     * Builds one instruction from gq and gi in two steps: the superclass call with an opcode name,
     * then the fill method chosen by drive type. For example, type 6 gives the name SETGS30R and
     * fillGs30Parameters. Type 4 gives SETGS4R and fillParameters with its type-4 branches. Type 2
     * gives SETGSR and fillParameters with only the shared operands.
     */
    public GsDriveCommand(PlcProgramCompiler gq, AdcInst_GSR gi) {
        // Java requires the superclass call to come first, which is why the name is chosen by a
        // nested conditional inside the argument list rather than in a local variable or in the
        // switch below. Any type other than 4, 5 and 6, including 0 or a negative value, falls
        // through to the generic SETGSR name.
        super(gq,
                gi.getDriveType() == 4 ? "SETGS4R"
                : gi.getDriveType() == 5 ? "SETGS20R" : gi.getDriveType() == 6 ? "SETGS30R" : "SETGSR", gi,
                gi.getDriveData());
        // Dispatches on the same drive type that chose the name above. A new type with its own
        // layout needs both a name in the super call and a case here; otherwise it gets SETGSR and
        // the default layout from fillParameters.
        switch (gi.getDriveType()) {
            case 5:
                // Type 5, named SETGS20R above, is filled by fillGs20Parameters and never reaches
                // fillParameters.
                fillGs20Parameters(gq, gi);
                break;
            case 6:
                // Type 6, named SETGS30R above, is filled by fillGs30Parameters instead.
                fillGs30Parameters(gq, gi);
                break;
            // Covers 4 and every unlisted type. Because 5 and 6 are caught above, driveType inside
            // fillParameters is always either 4 or a type that was given the SETGSR name. That is
            // why that method only ever tests for 4.
            default:
                fillParameters(gq, gi);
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
    private void fillParameters(PlcProgramCompiler gq, AdcInst_GSR gi) {
        // All fourteen groups are fetched once here and reused by the calls below. Pump and fault
        // are read for every type but only passed on inside the final type-4 branch.
        AdcGsMotorReadData motor = gi.getMotorData();
        AdcGsRampsReadData ramp = gi.getRampsData();
        AdcGsVoltHzReadData hz = gi.getVoltHzData();
        AdcGsDigitalReadData digin = gi.getDigitalData();
        AdcGsAnalogReadData analog = gi.getAnalogData();
        AdcGsPresetsReadData preset = gi.getPresetsData();
        AdcGsProtectionReadData protect = gi.getProtectionData();
        AdcGsPidReadData pid = gi.getPidData();
        AdcGsDisplayReadData display = gi.getDisplayData();
        AdcGsCommReadData comm = gi.getCommData();
        AdcGsEncoderReadData encoder = gi.getEncoderData();
        AdcGsPumpReadData pump = gi.getPumpData();
        AdcGsFaultReadData fault = gi.getFaultData();
        AdcGsStatusReadData status = gi.getStatusData();

        // Operands are written from position 10 onward; this method never touches positions below
        // it. For example, actual frequency goes to 10, and the post-increment on the next line
        // leaves index at 11 for the first motor operand.
        int index = 10;
        // addTagOperand's result is not used for the position. The slot is claimed with index++
        // instead of reassigning index from a return value, as the later calls do.
        addTagOperand(index++, gi.getActualFreq(), TagCategory.CAT_NUMBER_OUT, true);         /* actual frequency */
        // Read once and tested before each optional block. Since 5 and 6 never reach here, 4 is
        // the only value that changes the layout, and every other value produces the same
        // shared-only list.
        int driveType = gi.getDriveType();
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
        index = addLegacyDriveOperand(index, encoder, "Parameter0", false, false, true);
        index = addLegacyDriveOperand(index, encoder, "Parameter1", false, false, true);
        index = addLegacyDriveOperand(index, encoder, "Parameter2", false, false, true);
        index = addLegacyDriveOperand(index, encoder, "Parameter3", false, false, true);
        index = addLegacyDriveOperand(index, encoder, "Parameter4", false, false, true);
        index = addLegacyDriveOperand(index, encoder, "Parameter5", false, false, true);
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
}
