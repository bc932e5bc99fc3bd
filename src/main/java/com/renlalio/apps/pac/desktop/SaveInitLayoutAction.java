/*
 * A menu action that stores the current window layout as the startup default. One shared instance
 * is created on first request, and running it delegates to MainWindow.saveDefaultLayout.
 */
package com.renlalio.apps.pac.desktop;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.StatefulAction;

import unnamed.ResourceLoader;

public class SaveInitLayoutAction extends StatefulAction {

	private static SaveInitLayoutAction instance = null;
	/**
	 * Return the actual instance of {@linkplain SaveInitLayoutAction}. Creates a new instance if one
	 * has not been previously created. Ensures there is only one created.
	 *
	 * @return the actual instance of {@linkplain SaveInitLayoutAction}
	 */
	public static synchronized SaveInitLayoutAction getInstance() {
		// Synchronized, so concurrent first calls still create only one instance.
		if (instance == null) {
			instance = new SaveInitLayoutAction();
		}
		return instance;
	}

	protected SaveInitLayoutAction() {
		super(ResourceLoader.getString("apps/uilabels/AdcActions", "SAVE_INIT_LAYOUT_MI"));  //$NON-NLS-1$//$NON-NLS-2$
		putValue("SHORTNAME", ResourceLoader.getString("apps/uilabels/AdcActions", "SAVE_INIT_LAYOUT_MI"));  //$NON-NLS-1$//$NON-NLS-2$
	}


	@Override
	public void performAction(ActionEvent e) {
		// Writes "defaultLayout3" in the working directory, the file loadDefaultLayout later reads
		// back.
		MainWindow.getInstance().saveDefaultLayout();
	}

}
