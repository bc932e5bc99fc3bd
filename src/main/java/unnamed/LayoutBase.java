/*
 * Common base for layouts: holds the compiler context and a start address that alignedStart fixes
 * on first use, rounded up to 4 bytes.
 */
package unnamed;

import com.renlalio.common.model.NamedSymbolStore;
import com.renlalio.common.model.project.AdcProject;

public abstract class LayoutBase<T extends DataRegionType> implements AddressResolver<T>
{
    private PlcProgramCompiler context;
    private long startAddress = 0;
    
    protected LayoutBase(PlcProgramCompiler ctx)
    {
        context = ctx;
    }

    protected PlcProgramCompiler getContext()
    {
    	return context;
    }

    protected NamedSymbolStore getSymbolStore()
    {
    	return context.getProject();
    }
    
    protected long alignedStart(long s)
    {
    	// Once the start is nonzero, later calls return it and ignore s; 0x1001 and then 0x2000
    	// both give 0x1004.
    	return startAddress == 0 ?  (startAddress = alignTo4Long(s)) : startAddress;
    }
    
    public AdcProject getProject()
    {
    	return context.getProject();
    }
    
	public long getStartAddress()
	{
		return startAddress;
	}
}
