/*
 * Resolves tag addresses across the program and turns tag references into tag objects. The root
 * context builds three consecutive layouts: a system region between the system and project memory
 * starts, module tags from the project start, and system tags right after them. It then numbers
 * the retentive tags found in the last two. Other contexts reuse the root's objects, so the root
 * must be built first. Lookups try the three layouts before the inherited one, and unresolvable
 * references are reported to the context as errors rather than thrown.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcLocalTag;
import com.renlalio.common.model.tag.AdcTag;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Combines the system, module and system tag layouts and the retentive tags.
 */
public class MemoryLayout extends PlcDataAccessor
{
	private SystemRegion primaryLayout;
	private ModuleTagLayout secondaryLayout;
	private SystemTagLayout tertiaryLayout;
	private TreeSet<TagSlot> retentiveTags = new TreeSet<TagSlot>();
		
	public MemoryLayout(PlcProgramCompiler ctx)
	{
		super(ctx);
		if (ctx.isRoot())
		{
			long xprebase = ctx.getSysMemStart(), xbase = ctx.getProjMemStart();
			// Fixes this layout's own start at the aligned system memory start.
			alignedStart(xprebase);

			primaryLayout = new SystemRegion(ctx, xprebase, xbase);

			secondaryLayout = new ModuleTagLayout(ctx, xbase);
	    	xbase = secondaryLayout.getStartAddress() + secondaryLayout.getSize();

	    	tertiaryLayout = new SystemTagLayout(ctx, xbase);
	    	xbase = tertiaryLayout.getStartAddress() + tertiaryLayout.getSize();
	    	
			registerRetentive(ctx, secondaryLayout);			
			registerRetentive(ctx, tertiaryLayout);
			
			int index = 0;
			// The set's order decides the numbering: each slot takes the running index and returns
			// the one handed to the next slot.
			for (TagSlot ts: retentiveTags)
				index = ts.layout(index);
		}
		else {
			// share the layouts of the root context
			MemoryLayout ml = (MemoryLayout)ctx.getRootContext().getAddressResolver();
			primaryLayout = ml.primaryLayout;
			secondaryLayout = ml.secondaryLayout;
			tertiaryLayout = ml.tertiaryLayout;
			// This is the root's own set, not a copy, so every context sees the same retentive
			// slots.
			retentiveTags = ml.retentiveTags;
		}
	}
	
	private <T extends AdcAbstractTag> void registerRetentive(PlcProgramCompiler ctx, TagAddressMap<T> map)
	{
		for (AdcAbstractTag tag: map.getTags())
		{
			if (tag.isRetentiveMode())
			{
                long address = ((TagAddressMap) map).getAddress(tag);
                // The slot is still recorded with address 0 after the error is raised.
                if (address == 0L) {
                    // a retentive tag needs a valid address
                    ctx.addErrorCode(CompilerException.ErrorCode.UNDEFINED_TAG, tag.getTagName());
                }

				int index = ((TagAddressMap) map).getIndex((DecodableDataType)tag);
				retentiveTags.add(new TagSlot((AdcTag)tag, address, index));
			}
		}
	}
	
	@Override
	public long allocate(long base)
	{
		// A root context places its own data right after the system tag layout whatever base is
		// passed; other contexts use the aligned base, fixed on the first call.
		return super.allocate(getContext().isRoot() ? tertiaryLayout.getStartAddress() + tertiaryLayout.getSize():alignedStart(base));
	}

	@Override
	public long getAddress(DecodableDataType tag)
	{
		// the first resolver giving an address > 0 wins
		AddressResolver.Chain<?,?> lv = AddressResolver.Chain.withNext(primaryLayout, AddressResolver.Chain.withNext(secondaryLayout, 
					AddressResolver.Chain.ofSingle(tertiaryLayout)));
		// The chain is rebuilt on every call; the inherited lookup runs only when all three
		// layouts give 0.
		long addr = lv.addressOf(tag);
		return  addr > 0L ? addr:super.getAddress(tag);
	}

	@Override
	public AdcAbstractTag toTag(Object y)
	{
		PlcProgramCompiler ctx = getContext();
		AdcAbstractTag tag = null;
		if (y == null) {
			ctx.addErrorCode(CompilerException.ErrorCode.NULL_TAG);
		}
		else if (y instanceof AdcArrayTag || y instanceof AdcBitOfWordTag) {
			// Array and bit-of-word tags are returned as given, with no name lookup.
			tag = (AdcAbstractTag)y;
		}
		else if (y instanceof AdcAbstractTag) {
			tag = resolveTag((AdcAbstractTag)y);
		}
		else if (y instanceof String) {
			tag = tagByName((String)y);
		}
		else {
			ctx.addErrorCode(CompilerException.ErrorCode.UNDEFINED_TAG, y.toString());
		}
		return tag;
	}

	// local and const tags are kept; other tags are looked up again by name
	private AdcAbstractTag resolveTag(AdcAbstractTag tag)
	{
		if (tag instanceof AdcLocalTag || tag instanceof AdcConstTag) {
			return tag;
		}
		// Local and const tags return before this check, so a deleted one is still returned.
		if (tag == null || tag.isDeleted()) {
			getContext().addErrorCode(CompilerException.ErrorCode.NULL_TAG);
			return null;
		}
		return tagByName(tag.getTagName());
	}
	
	// names in "=value" syntax become constant tags
	private AdcAbstractTag tagByName(String name)
	{
		PlcProgramCompiler ctx = getContext();
		AdcAbstractTag tag;
		if (name == null || name.equals("")) {
			ctx.addErrorCode(CompilerException.ErrorCode.NULL_TAG);
			tag = null;
		}
		else if (name.startsWith("="))
			tag = new AdcConstTag(name);
		else {
			tag = ctx.resolveTag(name);
			// A found tag whose data type is 0 is reported but still returned.
			if (tag == null || tag.getSystemDataType() == 0)
				ctx.addErrorCode(CompilerException.ErrorCode.UNDEFINED_TAG, name);						
		}
		return tag;
	}

	public ModuleTagLayout getSecondaryLayout()
	{
		return secondaryLayout;
	}

	public SystemRegion getPrimaryLayout()
	{
		return primaryLayout;
	}

	public SystemTagLayout getTertiaryLayout()
	{
		return tertiaryLayout;
	}

	public SortedSet<TagSlot> getRetentiveTags()
	{
		return retentiveTags;
	}

	@Override
	public void dump()
	{
		if (getContext().isRoot()) {
			primaryLayout.dump();
			secondaryLayout.dump();
			tertiaryLayout.dump();
		}
		super.dump();
	}

	@Override
	public long addressOf(DataRegionType y)
	{
		return getAddress((DecodableDataType)y);
	}
}
