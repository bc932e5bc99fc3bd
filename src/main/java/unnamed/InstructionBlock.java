/*
 * Holds a block of instructions in a rung graph, running from a head BlockNode to a tail
 * BlockNode, with nested child blocks. Instructions are keyed by an int whose low 16 bits are an
 * offset. The covered set gathers every instruction merged in, including those from children.
 * reserve frees bytes by moving instruction offsets down, gap by gap from the top, and as a last
 * step asks the head node to shrink; when apply is false it only computes how much could be freed.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllProgram;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class InstructionBlock
{
	private AdcRllProgram program;
	private BlockNode head = null;
	private BlockNode tail = null;
	/**
	 * Sorted by key; getMaxOffset and reserve read only the low 16 bits as an offset and keep the
	 * upper bits unchanged.
	 */
	protected TreeMap<Integer, AdcInstruction> instructions = new TreeMap<Integer, AdcInstruction>();;
	protected ArrayList<InstructionBlock> children = new ArrayList<InstructionBlock>();
	protected InstructionBlock parent;
	private boolean finished = false;
	/**
	 * Instructions gathered from this block and merged blocks, kept apart from the keyed map so
	 * that they survive when the map is cleared.
	 */
	private HashSet<AdcInstruction> covered = new HashSet<AdcInstruction>();

	public InstructionBlock()
	{}
	
	public InstructionBlock(AdcRllProgram program)
	{
		this.program = program;
	}
	
	public void copyFrom(InstructionBlock x)
	{
		program = x.program;
		// Nodes and children are copied through clone(), while instructions and covered get new
		// collections, so edits to this copy do not change x's maps; finished always resets to
		// false.
		head = x.head == null ? null : (BlockNode)x.head.clone();
		tail = x.tail == null ? null : (BlockNode)x.tail.clone();
		instructions = new TreeMap<Integer, AdcInstruction>(x.instructions);
		for (InstructionBlock next : x.children)
			children.add((InstructionBlock)next.clone());
		covered = new HashSet<AdcInstruction>(x.covered);
		finished = false;
	}

	public AdcRllProgram getProgram()
	{
		return program;
	}

	public void setHead(BlockNode head)
	{
		this.head = head;
	}
	
	public BlockNode getHead()
	{
		return head;
	}
	
	public void setTail(BlockNode tail)
	{
		this.tail = tail;
	}
	
	public BlockNode getRung()
	{
		// Returns the tail node.
		return tail;
	}
	
	public TreeMap<Integer, AdcInstruction> getInstructions()
	{
		return instructions;
	}
	
	public void addChild(InstructionBlock child)
	{
		children.add(child);
	}
	
	public void addChildren(Collection<InstructionBlock> childList)
	{
		children.addAll(childList);
	}
	
	public ArrayList<InstructionBlock> getNodes()
	{
		return children;
	}
	
	public void collectInstructions(InstructionBlock source)
	{
		// Recurses through the whole subtree of source, adding both its keyed instructions and its
		// covered set.
		covered.addAll(source.instructions.values());
		covered.addAll(source.covered);
		for (InstructionBlock c : source.children)
			collectInstructions(c);
	}

	public void addInstructions(Collection<AdcInstruction> instrs) {
		covered.addAll(instrs);
	}
	
	public Set<AdcInstruction> getInstructionSet() {
		return covered;
	}
	
	public void setFinished(boolean finished)
	{
		this.finished = finished;
	}
	
	public boolean isFinished()
	{
		return finished;
	}

	public boolean isEmpty()
	{
		return instructions.isEmpty() && children.isEmpty();
	}
	
	public boolean isEmptyAt(BlockNode node)
	{
		return (head == node && isEmpty());
	}
	
	public boolean isLeaf()
	{
		return tail.isLeaf();
	}
	
	public Object clone()
	{
		ErrorLogger.log(new CloneNotSupportedException("Cannot clone an abstract link"));
		return null;
	}
	
	public int getMaxOffset()
	{
		// With no instructions the head's capacity is used; otherwise the largest low-16-bit
		// offset, at least 1. Keys 0x00030005 and 0x00010009 give 9.
		if (instructions.isEmpty())
			return head.getCapacity();
		int offset = 1;
		for (Integer k : instructions.keySet())
			offset = Math.max(offset, k & 0xFFFF);
		return offset;
	}

	/**
	 * Returns how many bytes could be freed, possibly fewer than asked; zero or a negative request
	 * frees nothing.
	 */
	public int reserve(int bytes, boolean apply)
	{
		if (bytes > 0)
		{
			// Maps the low 16 bits of each instruction key to the full key
			TreeMap<Integer, Integer> lookup = new TreeMap<Integer, Integer>();
			for (Integer k : instructions.keySet())
			{
				int key = k;
				lookup.put(key & 0xFFFF, key);
			}
			// Offsets are walked from the highest down, and the highest offset is the first
			// "above" value.
			ArrayList<Integer> offsets = new ArrayList<Integer>(lookup.keySet());
			ListIterator<Integer> walk = offsets.listIterator(offsets.size());
			return reserveFrom(walk, walk.hasPrevious() ? walk.previous().intValue() : head.getCapacity(),
					lookup, bytes, apply);
		}
		return 0;
	}
	
	private int reserveFrom(ListIterator<Integer> walk, int above, Map<Integer, Integer> lookup, int bytes, boolean apply)
	{
		int reserved = 0;
		boolean hasPrev = walk.hasPrevious();
		int key = hasPrev ? walk.previous().intValue() : head.getCapacity();
		// Even-sized space between two neighbouring offsets minus 2. For above 10 and key 4,
		// (7)/2*2 - 2 gives 4, so the instruction at 10 can move down to 6.
		int gap = (above - key + 1) / 2 * 2 - 2;
		if (gap > 0)
		{
			reserved = Math.min(bytes, gap);
			moveKey(lookup, above, reserved, apply);
			above -= reserved;
			bytes -= reserved;
		}
		if (bytes > 0)
		{
			// Bytes still needed come from lower gaps, or from the head once no lower offset
			// remains. The instruction at the already-lowered offset then moves down by the same
			// amount, so the spacing above it is kept.
			int step = hasPrev
					? reserveFrom(walk, key, lookup, bytes, apply)
					: head.shrink(bytes, apply);
			moveKey(lookup, above, step, apply);
			reserved += step;
		}
		return reserved;
	}

	private void moveKey(Map<Integer, Integer> lookup, int offset, int steps, boolean apply)
	{
		if (apply && steps > 0 && lookup.containsKey(offset))
		{
			// Replaces only the low 16 bits: key 0x00020009 at offset 9 moved 4 steps becomes
			// 0x00020005. The lookup is updated too, so a later move of the same instruction finds
			// its new offset.
			int target = offset - steps;
			int oldKey = lookup.remove(offset),
					bs = oldKey & ~0xFFFF | target;
			instructions.put(bs, instructions.remove(oldKey));
			lookup.put(target, bs);
		}
	}
}
