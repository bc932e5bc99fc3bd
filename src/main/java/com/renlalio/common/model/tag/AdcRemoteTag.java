/*
 * Basic tag whose copy constructor passes straight to BasicTag and which always reports itself as
 * preserving.
 */
package com.renlalio.common.model.tag;

/**
 * A remote tag is a basic tag that is always preserving.
 */
public class AdcRemoteTag extends BasicTag {

	public AdcRemoteTag() {
	}
	
	public AdcRemoteTag(BasicTag tag) {
		super(tag);
	}
	
	/**
	 * A remote tag is always preserving.
	 */
	@Override
	public boolean isPreserving() {
		return true;
	}
}
