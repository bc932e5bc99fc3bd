/*
 * Lets a keeper reset its usage through resetResourceUsage, which needs getResourceUsage to return
 * a BlockResourceUsage or the cast throws ClassCastException.
 */
package com.renlalio.common.model.plc;

public interface BlockResourceUsageKeeper extends ResourceUsageKeeper {
    
    public default void resetResourceUsage() {
        ((BlockResourceUsage)this.getResourceUsage()).reset();
    }
    
    public static abstract class BlockResourceUsage extends ResourceUsage {
        
        public abstract void reset();

    }

}
