/*
 * Models a branch point in a rung, collecting the leaf blocks that reach it and reporting
 * branch-level errors. The changed flag records whether an addition grew a leaf set that was
 * already non-empty. buildInstructions turns an attached instruction into a queued
 * PortInstruction.
 */
package unnamed;

import com.renlalio.common.model.rll.AdcRllProgram;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.CompilerException.ErrorCode;

public class RungBranch extends BlockNode {

	private HashSet<InstructionBlock> leaves;

	private boolean changed;


	public RungBranch() {

		super();
		
		leaves = new HashSet<>();
		changed = false;
	}


	public RungBranch(AdcRllProgram obj, int row) {

		super(obj, row);
		
		leaves = new HashSet<>();
		changed = false;
	}


	@Override
	public void copyFrom(BlockNode obj) {

		super.copyFrom(obj);
		// Only the flag is copied; the leaf set is not.
		changed = ((RungBranch) obj).changed;
	}


	public void addLeaf(InstructionBlock node) {

		if (node.isLeaf()) {
			// Leaves added to an empty set never set changed; only later new leaves do.
			if (leaves.isEmpty()) {
				leaves.add(node);
			} else {
				if (!leaves.contains(node)) {
					leaves.add(node);
					changed = true;
				}
			}
		}
	}


	public void mergeLeaves(RungBranch obj) {

		if (leaves.isEmpty()) {
			leaves.addAll(obj.leaves);
		} else {
			HashSet<InstructionBlock> set = new HashSet<>(obj.leaves);

			set.removeAll(leaves);

			if (!set.isEmpty()) {
				leaves.addAll(set);
				changed = true;
			}
		}
	}


	public boolean isChanged() {

		return changed;
	}


	public void checkErrors(CompilerBase dns) {

		if (!endOffsets.isEmpty()) {
			// Uses the first offset in the collection's iteration order as the reported rung.
			int rung = (Integer) endOffsets.toArray()[0];

			dns.track(program, rung, capacity);

			if (instruction != null) {
				dns.getContext().addErrorCode(ErrorCode.MISSING_RUNG);
			}
		} else if ((instruction == null) && (upstream.size() > 0) && (downstream.size() == 0)) {
			int rung = (Integer) startOffsets.toArray()[0];

			dns.track(program, rung, capacity);
			dns.getContext().addErrorCode(ErrorCode.INVAL_LOOP_RUNG);
		}
	}


	public void buildInstructions(List<PortInstruction> queue, PlcProgramCompiler task) {

		task.getLocationTracker().track(program, index, capacity);

		// The first upstream value is passed to the builder, and the remaining ones become the
		// instruction's operands in order.
		AbstractOperand rem = ((RungElement) upstream.get(0)).getValue();
		
		if (instruction != null) {
			PortInstruction cmd = (PortInstruction) task.getInstructionBuilder().createInstruction(task, instruction, rem);

			// A null from the builder adds nothing to the queue.
			if (cmd != null) {
				cmd.fillRungs(upstream.stream().skip(1).map(x -> ((RungElement) x).getValue()).collect(Collectors.toList()));
				queue.add(cmd);
			}
		}
	}
	
	
	@Override
	public Object clone() {
		
		// The copy is made once and cached in owner, so later calls return the same instance.
		if (owner == null) {
			owner = new RungBranch();
			owner.copyFrom(this);
		}
		
		return owner;
	}
}
