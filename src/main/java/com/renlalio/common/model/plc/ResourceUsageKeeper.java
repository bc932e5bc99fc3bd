/*
 * Defines objects that own a resource usage, which is checked against their own resource limit.
 * Callers derive candidate usages from old and new module lists into a ResourceCapacity, possibly
 * across several keepers. They then call validate, which hands each stored usage to that keeper's
 * limit.
 */
package com.renlalio.common.model.plc;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public interface ResourceUsageKeeper {
	public abstract ResourceLimit getResourceLimit();
	public abstract ResourceUsage getResourceUsage();
	public abstract void setResourceUsage(ResourceUsage resourceUsage);
	
	default public void validateResourceUsage() throws ResourceUsageException {
        getResourceLimit().validate(getResourceUsage());
    }
	
	abstract class ResourceLimit {
		public abstract void validate(ResourceUsage resourceUsage) throws ResourceUsageException;
		public abstract boolean validate(ResourceUsage resourceUsage, StackableModule module);
	}
	
	abstract class ResourceUsage implements Serializable, Cloneable {
		@Override
		public ResourceUsage clone() {
			try {
				return (ResourceUsage)super.clone();
			} catch (CloneNotSupportedException e) {
				throw new InternalError();
			}
		}
		
		public abstract int reset(List<? extends StackableModule> modules, int numToReset);
		public abstract ResourceUsage derive(List<? extends StackableModule> oldModules, List<? extends StackableModule> newModules);
	}
	
	/**
	 * Insertion-ordered map from keeper to candidate usage; entries may differ from what each
	 * keeper currently returns.
	 */
	static class ResourceCapacity extends LinkedHashMap<ResourceUsageKeeper, ResourceUsage> {
		/**
		 * Builds a map over the same keepers, in the same order, holding each keeper's current
		 * usage instead of the candidates stored here.
		 */
		public ResourceCapacity getOriginalCapacity() {
			ResourceCapacity originalCapacity = new ResourceCapacity();
			for (ResourceUsageKeeper keeper : keySet())
				originalCapacity.put(keeper, keeper.getResourceUsage());
			return originalCapacity;
		}
		
		public void updateResourceUsage(ResourceUsageKeeper keeper, List<? extends StackableModule> oldModules, List<? extends StackableModule> newModules) {
			// A second update for the same keeper derives from the earlier candidate, so changes
			// accumulate rather than restarting from the keeper's own usage.
			ResourceUsage initialUsage = containsKey(keeper) ? get(keeper) : keeper.getResourceUsage();
			put(keeper, initialUsage.derive(oldModules, newModules));
		}
		
		public void updateResourceUsage(ResourceUsageKeeper keeper) {
			// Records the keeper with a null usage; a null keeper is ignored.
			if (keeper != null)
				put(keeper, null);
		}
		
		public void validate() throws ResourceUsageException {
			for (ResourceUsageKeeper keeper : keySet()) {
				ResourceLimit limit = keeper.getResourceLimit();
				limit.validate(get(keeper));
			}
		}
	}
	
    static class ResourceUsageException extends Exception {
        private int limit;
        
        public ResourceUsageException(Object...discriptions) {
            // Example: ("limit", 4, "used", 6) gives the message "limit 4 used 6" and a limit of
            // 6; with no Integer, the limit is 0.
            super(Stream.of(discriptions).map(a->String.valueOf(a)).collect(Collectors.joining(" ")));
            // The last Integer among the descriptions is the limit
            this.limit = (Integer) Stream.of(discriptions).filter(a->a instanceof Integer).reduce(0,(a,b)->b);
        }

        public int getLimit() {
            return limit;
        }
    }
    
    static class PowerOverloadException extends ResourceUsageException{
        public PowerOverloadException(Object...discriptions) {
            super(discriptions);
        }
    }
    
    static class TooManyAssemblyUnitsException extends ResourceUsageException{
        public TooManyAssemblyUnitsException(Object...discriptions) {
            super(discriptions);
        }
    }

}
