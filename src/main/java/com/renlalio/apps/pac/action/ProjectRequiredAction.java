/*
 * Base for actions that only work on an editable project. Every setEnabled call is narrowed by
 * isProjectEditable, and both constructors bind the project permission.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.project.AdcProject;

import javax.swing.Icon;

/**
 * Base class for actions that require an open project that may be changed.
 */
public abstract class ProjectRequiredAction extends StatefulAction {

	public static boolean isProjectEditable(){
		AdcProject project = com.renlalio.apps.pac.util.ProjectContext.getProject();
		// Not editable when no project is open, the user account list forbids changes, or the
		// connection mode is 2.
		if(project == null || ! project.getUserAccountList().isProjectChangeAllowed()
		   || com.renlalio.apps.pac.util.DeviceRegistry.getConnectionMode() == 2)
		{
			return false;
		}
		return true;
	}
	
	public ProjectRequiredAction(String name) {
		super(name);
		bindProjectPermission();
	}

	public ProjectRequiredAction(String name, Icon icon) {
		super(name, icon);
		bindProjectPermission();	
	}

	@Override
	public void setEnabled(boolean newValue) {
		// A request to enable has no effect while the project is not editable.
		super.setEnabled( newValue && isProjectEditable());
	}
}
