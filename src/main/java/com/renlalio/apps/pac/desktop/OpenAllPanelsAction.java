/*
 * A menu action that opens every registered panel of the main window. One shared instance is
 * created on first request, and running it delegates to MainWindow.showAllFrames.
 */
package com.renlalio.apps.pac.desktop;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.StatefulAction;

import unnamed.ResourceLoader;

public class OpenAllPanelsAction extends StatefulAction {

	private static OpenAllPanelsAction instance = null;
	/**
	 * Return the actual instance of {@linkplain OpenAllPanelsAction}. Creates a new instance if one
	 * has not been previously created. Ensures there is only one created.
	 *
	 * @return the actual instance of {@linkplain OpenAllPanelsAction}
	 */
	public static synchronized OpenAllPanelsAction getInstance() {
		// Synchronized, so concurrent first calls still create only one instance.
		if (instance == null) {
			instance = new OpenAllPanelsAction();
		}
		return instance;
	}

	protected OpenAllPanelsAction() {
		// The label and the "SHORTNAME" value come from the same resource key.
		super(ResourceLoader.getString("apps/uilabels/AdcActions", "OPEN_ALL_PANELS_MI"));  //$NON-NLS-1$//$NON-NLS-2$
		putValue("SHORTNAME", ResourceLoader.getString("apps/uilabels/AdcActions", "OPEN_ALL_PANELS_MI"));  //$NON-NLS-1$//$NON-NLS-2$
	}


	@Override
	public void performAction(ActionEvent e) {
		// Builds the main window first if it does not exist yet.
		MainWindow.getInstance().showAllFrames();
	}

}
