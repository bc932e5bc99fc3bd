/*
 * Compiles return-type instructions. The public constructor fixes the type to RTN, while the
 * package-level constructors let callers supply their own type with either a line and label or a
 * source instruction and operand. All construction is passed to ChildListInstruction. The only
 * behaviour added here is positiveUsages, which maps each rung segment of the instruction's
 * children to the rung that comes right after it in the subtask.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Implements the R-500 return instruction
 */
public class ReturnInstruction extends ChildListInstruction {

    /**
     * Instantiate a return instruction
     *
     * @param context RungCompilation context for this instruction
     * @param line    source line for this instruction
     * @param label   label for this instruction
     */
    public ReturnInstruction(PlcProgramCompiler context, int line, String label) {
        super(context, "RTN", line, label);
    }

    /**
     * Internal constructor for alternate return types
     * @param context RungCompilation context for this instruction
     * @param type instruction type
     * @param line source line for this instruction
     * @param label label for this instruction
     */
    ReturnInstruction(PlcProgramCompiler context, String type, int line, String label) {
        super(context, type, line, label);
    }

    /**
     * Internal constructor for alternate return types built from a source instruction
     * @param context RungCompilation context for this instruction
     * @param type instruction type
     * @param instruction source instruction
     * @param label expression label for this instruction
     */
    ReturnInstruction(PlcProgramCompiler context, String type, AdcInstruction instruction, AbstractOperand label) {
        super(context, type, instruction, label);
    }

    /**
     * Collects the index of the rung following each rung segment of this instruction
     *
     * @param master list of rung locations for the enclosing subtask
     * @return Vector of rung indexes following this return instruction
     */
    @Override
    public Vector<Integer> positiveUsages(List<RungLocation> master) {
       // Each pair from a child's getRungNumbers becomes a RungLocation with the first value
       // lowered by one and the second kept. That location is found in master by equality through
       // indexOf, and the entry after it supplies the index. Example: pair {5, 2} becomes
       // RungLocation(child, 4, 2); if it sits at position 7 of master, the result takes
       // master.get(8).getIndex(). The located segment must not be the last entry of master, or
       // get throws IndexOutOfBoundsException. Results keep the order of children and pairs.
       return getChildren().stream()
               // Convert children into RungLocation for each returned segment number
               .flatMap(child -> Stream.of(child.getRungNumbers())
                       .map(segmentInfo -> new RungLocation(child, segmentInfo[0] - 1, segmentInfo[1])))
               // Need to advance (+1) to the rung immediately following this rung in the global list
               .map(segment -> master.get(master.indexOf(segment) + 1).getIndex())
               .collect(Collectors.toCollection(Vector::new));
    }

}
