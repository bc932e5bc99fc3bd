/*
 * Maps a region object to an address and offers 4-byte rounding helpers. Chain links resolvers so
 * each one is asked in turn, only for objects of its own class. The first positive address is
 * returned, and 0 means none was found.
 */
package unnamed;

/**
 * Used for encapsulating address resolvers
*/
public interface AddressResolver<Y extends DataRegionType>
{
	long addressOf(Y y);

	Class<Y> getTagClass();
	
	/**
	 * Rounds up to a multiple of 4: 5 gives 8, 8 stays 8 and 0 stays 0.
	 */
	default int alignTo4(int sz) { return ((sz + 3)/4)*4; }
	
	default long alignTo4Long(long sz) { return ((sz + 3L)/4L)*4L; }
	
	static class Chain<U extends DataRegionType,V extends DataRegionType>
	{
		private AddressResolver<U> addressResolver;
		private Chain<V, ?> next;
		
		public static <M extends DataRegionType> Chain<M, ?> ofSingle(AddressResolver<M> ar)
		{
			return new Chain<>(ar, null);
		}
		
		public static <M extends DataRegionType, N extends DataRegionType, P extends DataRegionType>
	   			Chain<M, N> withNext(AddressResolver<M> ar, Chain<N, P> next)
	    {
	    	return new Chain<M, N>(ar, next);
	    }
	    
	    private <W extends DataRegionType> Chain(AddressResolver<U> ar, Chain<V,W> next)
	    {
	    	addressResolver = ar;
	    	this.next = next;
	    }
	    
	    public <S extends DataRegionType> long addressOf(S s)
	    {
	    	long addr = 0L;
	    	if (addressResolver != null)
	    	{
	    		// only a resolver for the argument's class is asked
	    		Class<U> tagClass = addressResolver.getTagClass();
	    		if (tagClass.isInstance(s))
	    		{
	    			addr = addressResolver.addressOf(tagClass.cast(s));
	    		}
	    	}
	    	// A resolver that gives 0 or less, or does not match the class, passes the object on
	    	// to the next link.
	    	return addr > 0L ? addr : next != null ? next.addressOf(s) : 0L;
	    }
	}
}
