/*
 * Shared base for instructions that call a subtask. The constructor settles the enable target,
 * finds or builds the subtask compilation, runs the overridable recursion and depth check, and
 * creates five CopyParams handlers that share that target: three for transfers before the call and
 * two for after. Subclasses emit the call itself between emitPreParams and emitPostParams. getSize
 * sums the five handlers plus the nodes counted by countNodes, and the parameter offset stored by
 * setParamOffset is read back for emission.
 */
package unnamed;

import com.renlalio.common.model.AssignmentScope;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.tag.ParamTag;

import java.util.stream.Stream;

/**
 * Base class for subtask call instructions.
 */
public abstract class SubtaskCallInstruction extends PortInstruction
{
	/** The subtask descriptor. */
	private RllCompilation subtask;
	
	/** The parameter stack offset */
	private int paramOffset;
	
	/** Parameter copy handlers. */
	private CopyParams selfParam;
	private CopyParams subtaskParam;
	private CopyParams subtaskRefParam;
	private CopyParams reverseParam;
	private CopyParams callerParam;
	
	/**
	 * Create a new subtask call instruction.
	 * @param compiler the top level compiler
	 * @param name the name for the instruction
	 * @param instruction AdcInstruction
	 * @param scope the scope the subtask is compiled in
	 * @param enable boolean condition for enabling the instruction
	 */
	SubtaskCallInstruction
	(	PlcProgramCompiler compiler, 
		String name,
		AdcInstruction instruction,
		AssignmentScope scope,
		AbstractOperand enable
	)
	{
		
		super(compiler, name, instruction, enable);
		
		// Enable node for condition.
		connect(1, enable, TagCategory.CAT_BOOLEAN_IN);
		
		// If the enable is neither a constant nor an array element,
		// combine it with a zero node.
		AbstractOperand tx = getElement(1);
		
		// When the enable is neither a constant nor an array element, a zero target node is
		// combined with it and the combined node replaces slot 1. Either way, the resulting node
		// becomes the instruction's target and is passed to every CopyParams.
		if (!(tx instanceof ConstantOperand)
		&&  !(tx instanceof ArrayElementOperand))
		{
			// First, add a zero.
			AbstractOperand zero = makeTargetNode(tx, 0);
			
			// Then make a combine node.
			tx = combineTargets(tx, zero);
			
			// Set that as the source of the condition.
			connect(1, tx, TagCategory.CAT_BOOLEAN_IN);
		}
		
		setTarget(tx);
		
		// Get the instruction description.
		AdcJumpInstruction call = (AdcJumpInstruction)instruction;
		
		// Confirm that there is a function here.
		if (!call.existsProgramSource())
		{
			// Only the error is recorded; the code still goes on to build the subtask from
			// call.getProgramSource().
			compiler.addErrorCode
			(	CompilerException.ErrorCode.SUBTASK_NOT_FOUND, 
				call.getDefinitionName()
			);
		}

		// Build or get the subtask.
		subtask = ((RllCompilation)compiler).getOrCreateUdi
		(	call.getProgramSource(), scope
		);
		
		// Make sure this isn't recursive.
		checkRecursion();
		
		// Parameter transfers before the call.
		selfParam = new CopyParams(compiler, this, call, tx);		
		subtaskParam = new CopyParams(compiler, this, subtask, tx);
		subtaskRefParam = new CopyParams(compiler, subtask, null, tx);
		
		// Parameter transfers after the call.
		reverseParam = new CopyParams(subtask, compiler, null, tx);
		callerParam = new CopyParams(compiler, call, this, tx);
	}

	/**
	 * Make sure there isn't a recursive call chain.
	 */
	void checkRecursion()
	{
		// If the parent chain includes the current object then there is
		// recursion in this block.
		if (subtask.hasParentInChain())
		{
			// The error needs the shortcut and name of the instruction.
			AdcInstruction inst = getInstruction();
			
			// Recursion is tested before depth, so a recursive chain reports only RECURSIVE_CALL.
			// The error carries the catalog shortcut of the instruction's class and the
			// instruction's name.
			getContext().addErrorCode
			(	CompilerException.ErrorCode.RECURSIVE_CALL, 
				InstructionCatalog.Instruction.getInstruction(inst.getClass()).getShortCut(),
				inst.getName()
			);
		}
		
		// Otherwise, check the nesting depth against the maximum of four.
		else if (subtask.getNestingDepth() > 4)
		{
			// Depth is compared with a strict greater-than, so a depth of 4 passes and a depth of
			// 5 reports MAX_CALL_DEPTH_EXCEEDED.
			getContext().addErrorCode
			(	CompilerException.ErrorCode.MAX_CALL_DEPTH_EXCEEDED, 
				4
			);
		}
	}
	
	/**
	 * Verify the type of an actual parameter.
	 * @param tag the parameter to check
	 * @return the parameter type code for the type of the parameter
	 */
	public abstract long getParamTypeCode(ParamTag tag);
	
	/**
	 * Set the offset on the stack for the next parameter slot.
	 * @param offset the offset
	 */
	public void setParamOffset(int offset)
	{
		paramOffset = offset;
	}
	
	/** Return the parameter offset. */
	int getParamOffset()
	{
		return paramOffset;
	}
	
	/** Returns the subtask assigned to the call. */
	public RllCompilation getSubtask()
	{
		return subtask;
	}
	
	/** Returns the name of the instruction. */
	public String getInstructionName()
	{
		return getInstruction().getName();
	}
	
	/** Return the number of primitives in the instruction. */
	@Override
	public int getSize()
	{
		// Valid only after construction, when all five handlers are non-null. Subclasses add the
		// words they emit themselves, as CallInstruction does.
		return Stream.of(new CopyParams[]{selfParam, subtaskParam, subtaskRefParam, reverseParam, callerParam})
			.mapToInt(params -> params.getSize())
			.sum() + countNodes();
	}
		
	/** Emit the parameter transfers before the call. */
	void emitPreParams(CommandSequence seq)
	{
		// Runs the self, subtask and subtask-reference transfers in that order; emitPostParams
		// then runs the reverse and caller transfers.
		selfParam.emit(seq);
		subtaskParam.emit(seq);
		subtaskRefParam.emit(seq);
	}
	
	/** Emit the parameter transfers after the call. */
	void emitPostParams(CommandSequence seq)
	{
		reverseParam.emit(seq);
		callerParam.emit(seq);
	}
}
