/*
 * The preset speeds of a GS drive as the GS drive write instruction sets them: the same rows as
 * the read group, in a single table, since the drive accepts them while running.
 */
package com.renlalio.common.model.instruction;

public class AdcGsPresetsWriteData extends AdcGsPresetsReadData {

	private static final long serialVersionUID = 1L;

	public AdcGsPresetsWriteData() {
		this(0);
	}

	public AdcGsPresetsWriteData(int driveType) {
		super(driveType);
	}

	/**
	 * Rebuilds the rows and their flags after the drive type changed.
	 */
	public void applyDriveType() {
		init();
	}

	@Override
	public Object clone() {
		return copy(new AdcGsPresetsWriteData(getDriveType()));
	}
}
