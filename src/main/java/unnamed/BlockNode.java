/*
 * Acts as a junction in the rung graph: upstream blocks end here and downstream blocks start here.
 * It tracks offsets, an optional instruction with its index, a disabled flag, a comment and a byte
 * capacity. shrink lowers the capacity, and when the upstream blocks lack free space it pushes
 * their instructions down through InstructionBlock.reserve. The remove methods also clear the
 * block's matching head or tail reference.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllProgram;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BlockNode
{
	protected AdcRllProgram program;
	protected HashSet<Integer> startOffsets = new HashSet<Integer>();
	protected HashSet<Integer> endOffsets = new HashSet<Integer>();
	protected ArrayList<InstructionBlock> upstream = new ArrayList<InstructionBlock>();
	protected ArrayList<InstructionBlock> downstream = new ArrayList<InstructionBlock>();
	/**
	 * capacity is the byte limit that upstream instruction offsets must stay below; shrink only
	 * lowers it.
	 */
	protected int index, capacity;
	protected AdcInstruction instruction = null;
	protected boolean disabled = false;
	protected boolean complete = true;
	protected String comment = "";
	protected BlockNode owner;
	
	public BlockNode()
	{}

	public BlockNode(AdcRllProgram program, int capacity)
	{
		this.program = program;
		this.capacity = capacity;
	}
	
	public void copyFrom(BlockNode x)
	{
		program = x.program;
		startOffsets = new HashSet<Integer>(x.startOffsets);
		endOffsets = new HashSet<Integer>(x.endOffsets);
		for (InstructionBlock next : x.upstream)
			upstream.add((InstructionBlock)next.clone());
		for (InstructionBlock next : x.downstream)
			downstream.add((InstructionBlock)next.clone());
		// Index -1 leaves the copy unnumbered; the complete flag and owner are not copied and keep
		// their defaults.
		index = -1;
		capacity = x.capacity;
		instruction = x.instruction;
		disabled = x.disabled;
		comment = x.comment;
	}
	
	public void addOffset(int offset)
	{
		// The offset goes into both sets; attachUpstream later removes it from endOffsets, so
		// endOffsets holds offsets with no upstream block bound yet.
		startOffsets.add(offset);
		endOffsets.add(offset);
	}
	
	public void attachUpstream(int offset, InstructionBlock b)
	{
		endOffsets.remove(offset);
		upstream.add(b);
	}
	
	public void insertUpstream(int pos, InstructionBlock b)
	{
		// A negative position appends, so a position returned by removeUpstream, including -1, can
		// be passed back here.
		if (pos < 0)
			upstream.add(b);
		else
			upstream.add(pos, b);
	}
	
	public int removeUpstream(InstructionBlock b)
	{
		int pos = upstream.indexOf(b);
		if (pos >= 0)
			upstream.remove(pos).setTail(null);
		return pos;
	}
	
	public void addDownstream(InstructionBlock b)
	{
		downstream.add(b);
	}
	
	public void insertDownstream(int pos, InstructionBlock b)
	{
		if (pos < 0)
			downstream.add(b);
		else
			downstream.add(pos, b);
	}
	
	public int removeDownstream(InstructionBlock b)
	{
		int pos = downstream.indexOf(b);
		if (pos >= 0)
			downstream.remove(pos).setHead(null);
		return pos;
	}
	
	public List<InstructionBlock> getUpstream()
	{
		// Returns a copy, so callers can change the node's lists while iterating the result.
		return new ArrayList<InstructionBlock>(upstream);
	}
	
	public List<InstructionBlock> getDownstream()
	{
		return new ArrayList<InstructionBlock>(downstream);
	}
	
	public void setInstruction(AdcInstruction instr, int index)
	{
		instruction = instr;
		this.index = index;
	}
	
	public void setIndex(int index)
	{
		this.index = index;
	}
	
	public AdcInstruction getInstruction()
	{
		return instruction;
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public int getCapacity()
	{
		return capacity;
	}
	
	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}
	
	public boolean isDisabled()
	{
		return disabled;
	}
	
	public boolean isComplete()
	{
		// Incomplete if any upstream block's head node is incomplete, checked recursively back
		// through the graph.
		for (InstructionBlock b : upstream)
		{
			BlockNode head = b.getHead();
			if (head != null && !head.isComplete())
				return false;
		}
		return complete;
	}
	
	public void setComplete(boolean complete)
	{
		this.complete = complete;
	}
	
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	
	public String getComment()
	{
		return comment;
	}
	
	public boolean hasNoUpstream()
	{
		return upstream.isEmpty();
	}
	
	public boolean isLeaf()
	{
		return downstream.isEmpty();
	}
	
	public int getUpstreamCount()
	{
		return upstream.size();
	}
	
	public int getDownstreamCount()
	{
		return downstream.size();
	}
	
	public Object clone()
	{
		ErrorLogger.log(new CloneNotSupportedException("Cannot clone an abstract node"));
		return null;
	}
	
	public int shrink(int bytes, boolean apply)
	{
		int reserved = 0;
		if (bytes > 0 && !upstream.isEmpty())
		{
			// peak is the highest offset used by any upstream block. For capacity 20 and peak 9,
			// free space is (20-9-1)/2*2, which is 10.
			int peak = -1;
			for (InstructionBlock b : upstream)
				peak = Math.max(peak, b.getMaxOffset());
			int free = capacity > peak ? (capacity - peak - 1) / 2 * 2 : 0;
			reserved = Math.min(bytes, free);
			free = capacity - reserved;
			int arg = bytes - reserved;
			int disrupt = Integer.MAX_VALUE;
			// All upstream blocks share this capacity, so the remaining bytes are limited by the
			// block that can give the least: its slack under the lowered capacity plus a dry-run
			// reserve.
			if (arg > 0)
			{
				for (InstructionBlock b : upstream)
				{
					int toffset = b.getMaxOffset();
					int tfree = free > toffset ? (free - toffset - 1) / 2 * 2 : 0;
					int avail = arg > tfree ? tfree + b.reserve(arg - tfree, false) : arg;
					disrupt = Math.min(disrupt, avail);
				}
				reserved += disrupt;
			}
			if (apply)
			{
				// disrupt stays MAX_VALUE when no bytes were left over, which skips moving any
				// instructions.
				if (disrupt > 0 && disrupt < Integer.MAX_VALUE)
				{
					for (InstructionBlock b : upstream)
					{
						int tfree = (free - b.getMaxOffset() - 1) / 2 * 2;
						// Only blocks without enough slack move their instructions, and only by
						// the missing amount.
						if (disrupt > tfree)
							b.reserve(disrupt - tfree, true);
					}
				}
				capacity -= reserved;
			}
		}
		return reserved;
	}
}
