/*
 * Abstract tag base whose isPreserving reports false unless a subclass overrides it.
 */
package com.renlalio.common.model.tag;

public abstract class KeyTag extends AdcAbstractTag {
	
	public KeyTag() {}
	
    public KeyTag(KeyTag tag) {
		super(tag);
	}
    
    public boolean isPreserving() {
    	return false;
    }
}
