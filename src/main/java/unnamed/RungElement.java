/*
 * Defines what a rung node exposes to compilation: its activity and enabled state, its rung block,
 * its instructions and child blocks, its operand value, and how to create a list instruction
 * handle from a preceding operand.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllProgram;

import java.util.ArrayList;
import java.util.TreeMap;

public interface RungElement {

	public boolean isActive();

	public BlockNode getRung();

	public TreeMap<Integer, AdcInstruction> getInstructions();

	public ArrayList<InstructionBlock> getNodes();

	public Operand2 getValue();

	public void setValue(Operand2 arg);

	public void setEnabled(boolean flag);
	
	public ListInstruction createHandle(PlcProgramCompiler proc, Operand2 prev);
	
	public AdcRllProgram getProgram();
}
