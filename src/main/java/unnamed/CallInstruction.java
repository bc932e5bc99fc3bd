/*
 * Concrete CALL instruction: it builds the subtask in the project scope, skips the recursion
 * checks, and emits a fixed call sequence wrapped by the parameter transfers of its base class.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.ParamTag;

import java.util.stream.IntStream;

/**
 * Subtask call instructions.
 */
public class CallInstruction extends SubtaskCallInstruction
{
	/**
	 * Create a new instruction for the subtask call.
	 * @param compiler the top level compiler
	 * @param instruction AdcInstruction
	 * @param enable enable conditional for the instruction
	 */
	public CallInstruction
	(	PlcProgramCompiler compiler, AdcInstruction instruction, AbstractOperand enable
	)
	{
		super
		(	compiler, 
			"CALL", 
			instruction, 
			compiler.getProject(), 
			enable
		);
		
		// Report error if CALL is not allowed.
		if (!compiler.isCallAllowed())
		{
			// This only records CALL_TASK_NOT_ALLOWED; the instruction is still built.
			compiler.addErrorCode
				(CompilerException.ErrorCode.CALL_TASK_NOT_ALLOWED);
		}
	}
	
	/**
	 * CALL skips the recursion and nesting depth checks.
	 */
	@Override
	void checkRecursion()
	{
	}
	
	/**
	 * Verify the type of an actual parameter.
	 * @param tag the parameter to check
	 * @return always zero for CALL
	 */
	@Override
	public long getParamTypeCode(ParamTag tag)
	{
		return 0;
	}
	
	/** Return a size adjusted for a fixed 10 pad. */
	@Override
	public int getSize()
	{
		// The 10 must stay in step with the words emit writes itself outside the parameter copies
		// and nodes, so changing that sequence requires changing this pad.
		return super.getSize() + 10;
	}
	
	/** 
	 * Emit the actual parameters, the subtask address and the call instruction.
	 */
	@Override
	public void emit(CommandSequence seq)
	{
		// Start with dependencies.
		emitDataNodes(seq);
		
		// Parameter transfers before the call.
		emitPreParams(seq);
		
		// The address of the code locates the subtask.
		seq.addCode(getProgramInfo().getLabelAddress(getLabel()));
		
		// Instruction code and the target.
		seq.addCode(36);
		// The subtask address, code 36, target, usage count and parameter offset all precede the
		// five zero words, and the post-call transfers and tag nodes follow them.
		getTarget().writeTo(seq);
		
		// Add the current usage count of the instruction.
		seq.addCode(getUsageCount());
		
		// Parameter offset for next level.
		seq.addCode(getParamOffset());
		
		// Five zero words.
		IntStream.range(0,5).forEach(i -> seq.addCode(0));
		
		// Parameter transfers after the call.
		emitPostParams(seq);
		
		// Finally, the tag nodes.
		emitTagNodes(seq);
	}
	
	@Override
	public String toString()
	{
		// Shows the called subtask's name rather than the instruction name.
		return ((AdcInst_CALL)getInstruction()).getSubtaskName();
	}	
}
