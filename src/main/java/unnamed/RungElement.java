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

	public AbstractOperand getValue();

	public void setValue(AbstractOperand arg);

	public void setEnabled(boolean flag);
	
	public ListInstruction createHandle(PlcProgramCompiler proc, AbstractOperand prev);
	
	public AdcRllProgram getProgram();
}
