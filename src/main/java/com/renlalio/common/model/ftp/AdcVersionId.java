/*
 * Version number of the controller firmware, of modules and of project files, as the model and
 * the transfer code pass it around: the four-part VersionId, built from text such as "3.4.0.0",
 * from four numbers or from the packed int a controller reports (one byte a part, major first).
 */
package com.renlalio.common.model.ftp;

import com.renlalio.data.VersionId;

/**
 * Version id of firmware, modules and projects.
 */
public class AdcVersionId extends VersionId {
	private static final long serialVersionUID = 1L;

	public AdcVersionId() {
		super();
	}

	public AdcVersionId(int major, int minor, int revision, int build) {
		super(major, minor, revision, build);
	}

	/** From the packed form, major in the top byte. */
	public AdcVersionId(int value) {
		super(value);
	}

	public AdcVersionId(String versionStr) {
		super(versionStr);
	}

	/**
	 * Parses the text of a version, null for null text.
	 */
	public static AdcVersionId valueOf(String s) {
		return (s == null) ? null : new AdcVersionId(s);
	}
}
