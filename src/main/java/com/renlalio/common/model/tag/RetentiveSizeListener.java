/*
 * Contract with two boolean checks on retentive size and retentive status.
 */
package com.renlalio.common.model.tag;

public interface RetentiveSizeListener {
	
	public boolean verifyRetentiveSizeIfNecessary();

	public boolean resetRetentiveStatus();
}
