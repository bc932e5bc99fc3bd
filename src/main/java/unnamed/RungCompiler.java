/*
 * Turns a list of rung graphs into one RllSource of list instructions. compile first flattens each
 * top-level branch with flattenRung. Flattening recursively merges leaves, joins parallel edges
 * into a shared node as a CellNode, and inlines single-use nodes until nothing changes. A second
 * pass compiles every downstream edge and emits each target rung, either right after its last
 * upstream edge or, with delayedOutput, after the whole branch. track and emitRung set the
 * task and rung numbers that getLocation reports, and compile ends with the task number at -1.
 */
package unnamed;

import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.AdcInst_FOR;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.InstructionRung;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

public class RungCompiler extends CompilerBase
{
	// when set, the outputs of a rung are emitted after all of its branches were compiled
	public static final boolean delayedOutput;

	private int taskNumber;
	private int rungNumber;
	private RllSource result;
	/**
	 * Holds nodes reached by more than one upstream edge during the current flatten pass.
	 * flattenRung skips flattening them again, mergeSharedNodes drops them once they have a single
	 * upstream edge, and compile clears the list between branches.
	 */
	private Vector<RungBranch> sharedNodes;

	static
	{
		String prop = System.getProperty("DELAYED_OUTPUT");

		// Only a value equal to "true", ignoring case, enables delayed output; an unset property
		// or any other text leaves it false.
		delayedOutput = prop != null && prop.equalsIgnoreCase(Boolean.TRUE.toString());
	}

	public RungCompiler(PlcProgramCompiler plcProgramCompiler)
	{
		super(plcProgramCompiler);

		taskNumber = 0;
		rungNumber = 0;
		result = new RllSource();
		sharedNodes = new Vector<>();
	}

	public RllSource compile(AdcRllProgram module, List<RungBranch> nodes)
	{
		setProgram(module);

		for(RungBranch n: nodes)
		{
			flattenRung(n);
			// Cleared after each branch, so shared nodes from one branch are never merged into
			// another.
			sharedNodes.clear();
		}

		PlcProgramCompiler compiler = getCompiler();

		for(RungBranch node: nodes)
		{
			boolean isFor = false;

			List<RungBranch> targets = new ArrayList<>();

			for(InstructionBlock tree: node.getDownstream())
			{
				RungElement last = (RungElement)tree;
				RungBranch target = (RungBranch)last.getRung();

				if(target == null)
					continue;

				if(!targets.contains(target))
					targets.add(target);

				// Once a FOR target is seen, isFor stays true for the rest of this branch, so any
				// later distinct target also reports the error.
				isFor = (target.getInstruction() instanceof AdcInst_FOR || isFor);

				// a FOR instruction must not share its rung with other outputs
				if(isFor && targets.size() > 1)
				{
					track(getProgram(), target.getIndex(), target.getCapacity());
					getCompiler().addErrorCode(CompilerException.ErrorCode.INVAL_FOR_CMD);
				}

				// A disabled branch still runs the FOR check and emission, but its edge
				// instructions are not compiled.
				if(!node.isDisabled())
					compiler.compileInstructions(last, result);

				List<InstructionBlock> upstream = target.getUpstream();

				// The match is by identity with the target's last upstream edge. A target fed by
				// edges A then B is emitted once, after B, and never after A.
				if(!delayedOutput && last == upstream.get(upstream.size() - 1))
					emitRung(target, node);
			}

			// Each distinct target collected above is emitted exactly once, after every edge of
			// this branch has been compiled.
			if(delayedOutput)
				for(RungBranch targetRung : targets)
					emitRung(targetRung, node);
		}

		// Rungs after the first end rung are not compiled; only their instructions' constant edits
		// are recorded. A negative index skips this step.
		int lastRungNumber = module.getFirstEndRungIndex();

		if(lastRungNumber >= 0)
		{
			int rungCount = module.sizeOfRungs();

			for(int i = lastRungNumber + 1; i < rungCount; ++i)
			{
				InstructionRung rung = (InstructionRung)module.getRung(i);

				compiler.addConstantEdits(rung.getInstructions());
			}
		}

		taskNumber = -1;
		return result;
	}

	private void emitRung(RungBranch rung, RungBranch node)
	{
		// A disabled source yields one NopInstruction per target and points the location at that
		// target; the target's own instructions are never built.
		if(node.isDisabled())
		{
			taskNumber = rung.getIndex();
			rungNumber = rung.getCapacity();
			result.addNode(getCompiler(), new NopInstruction(getCompiler()));
		}

		else
		{
			List<PortInstruction> instructions = new ArrayList<>();

			rung.buildInstructions(instructions, getCompiler());
			result.addNodes(getCompiler(), instructions);
		}
	}

	public void flattenRung(RungBranch node)
	{
		for(InstructionBlock edge: node.getDownstream())
		{
			WireNode snode = (WireNode)edge;
			RungBranch chain = (RungBranch)snode.getRung();

			if(chain == null)
				continue;

			if(chain.isLeaf())
			{
				node.addLeaf(snode);
				continue;
			}

			// A chain already in sharedNodes was flattened through another edge in this pass, so
			// only its leaves are merged again.
			if(!sharedNodes.contains(chain))
				flattenRung(chain);

			node.mergeLeaves((RungBranch)snode.getRung());
		}

		boolean changed = true;

		// Repeats while splitSingleUse inlines anything, since inlining adds new edges from node
		// that mergeSharedNodes may then join.
		do
		{
			mergeSharedNodes(node);
			changed = splitSingleUse(node);
		}
		while(changed);

		// Added only after its own edges are settled, so parents flattened later treat it as
		// shared.
		if(node.getUpstreamCount() > 1)
			sharedNodes.add(node);
	}

	// joins parallel edges leading into the same shared node into one cell
	private void mergeSharedNodes(BlockNode node)
	{
		// Walking backward lets i.remove drop an entry without disturbing the entries not yet
		// visited.
		ListIterator i = sharedNodes.listIterator(sharedNodes.size());

		while(i.hasPrevious())
		{
			BlockNode chain = (BlockNode)i.previous();
			ArrayList<InstructionBlock> nodes = new ArrayList<>();

			for(InstructionBlock edge: node.getDownstream())
				if(((RungElement)edge).getRung() == chain)
					nodes.add(edge);

			if(nodes.size() <= 1)
				continue;

			// All parallel edges move into the cell; the positions returned by the last removal on
			// each side are where the single cell is inserted.
			int snodeIndex = -1;
			int upstreamIndex = -1;
			CellNode cn = new CellNode(getProgram());

			for(InstructionBlock edge: nodes)
			{
				cn.addChild(edge);
				snodeIndex = node.removeDownstream(edge);
				upstreamIndex = chain.removeUpstream(edge);
			}

			cn.setHead(node);
			cn.setTail(chain);
			node.insertDownstream(snodeIndex, cn);
			chain.insertUpstream(upstreamIndex, cn);

			// Once the cell is its only upstream edge, the node is no longer shared and is
			// removed.
			if(chain.getUpstreamCount() == 1)
				i.remove();
		}
	}

	// inlines nodes with a single upstream edge into the edges that follow them
	private boolean splitSingleUse(BlockNode node)
	{
		boolean changed = false;
		List<InstructionBlock> downstream = node.getDownstream();
		ListIterator i = downstream.listIterator(downstream.size());

		while(i.hasPrevious())
		{
			InstructionBlock snode = (InstructionBlock)i.previous();
			RungBranch chain = (RungBranch)snode.getRung();

			if(chain == null)
				continue;

			// Only chains fed by this one edge that also have downstream edges are inlined.
			if(chain.getUpstreamCount() != 1 || chain.getDownstreamCount() <= 0)
				continue;

			chain.removeUpstream(snode);
			int nodeIndex = node.removeDownstream(snode);
			boolean replace = !chain.isChanged();
			WireNode upstream = new WireNode(getProgram(), snode);
			List<InstructionBlock> subDownstream = chain.getDownstream();
			ListIterator j = subDownstream.listIterator(subDownstream.size());

			// Each downstream edge of the chain becomes a WireNode running from node straight to
			// that edge's rung, combining the removed edge with it. Inserting at the same
			// nodeIndex while walking backward keeps the chain's original order.
			while(j.hasPrevious())
			{
				InstructionBlock hnode = (InstructionBlock)j.previous();
				BlockNode rung = hnode.getRung();
				WireNode dupSnode = new WireNode(getProgram(), hnode);

				dupSnode.insertChild(upstream, replace);
				dupSnode.setHead(node);
				dupSnode.setTail(rung);
				node.insertDownstream(nodeIndex, dupSnode);

				if(rung != null)
				{
					// The rung's old upstream slot is reused, so its upstream order does not
					// change.
					int oldIndex = rung.removeUpstream(hnode);

					rung.insertUpstream(oldIndex, dupSnode);
				}

				changed = true;
			}
		}

		return changed;
	}

	@Override public void track(Copyable object, int... values)
	{
		setProgram((AdcRllProgram)object);

		// values must hold at least two entries: the task number, then the rung number.
		taskNumber = values[0];
		rungNumber = values[1];
	}

	@Override public int[] getLocation()
	{
		return new int[] { taskNumber, rungNumber };
	}
}
