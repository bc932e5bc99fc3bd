/*
 * Wraps ProjectSecurity, which carries an upload option and a download option, and adds no fields.
 * The copy constructor builds the new instance from only the two option flags of any
 * ProjectSecurity.
 */
package com.renlalio.common.model.project;

import com.renlalio.data.ProjectSecurity;

public class AdcProjectSecurity extends ProjectSecurity {
	public AdcProjectSecurity() {
	}
	/**
	 *  Creates a ProjectSecurity instance from upload and download options.
	 *  @param uploadOption the specify for whether the upload option is enabled or disabled.
	 *  @param downloadOption the specify for whether the download option is enabled or disabled.
	 */
	public AdcProjectSecurity(boolean uploadOption, boolean downloadOption) {
		super (uploadOption, downloadOption);
	}
	/**
	 *  The copy constructor creates a equivalent duplicate of this ProjectSecurity. 
	 *  @param	rhs    specify a right-hand side object for this constructor.
	 */
	public AdcProjectSecurity(ProjectSecurity rhs) {
		super(rhs.getUploadOption(), rhs.getDownloadOption());
	}
}
