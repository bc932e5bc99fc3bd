/*
 * Lazily created singleton menu action that reloads the main window's default layout, taking its
 * label and short name from the same resource key.
 */
package com.renlalio.apps.pac.desktop;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.StatefulAction;

import unnamed.ResourceLoader;

public class LoadInitLayoutAction extends StatefulAction
{
	private static LoadInitLayoutAction instance = null;

	public static synchronized LoadInitLayoutAction getInstance()
	{
		return instance == null ? ( instance = new LoadInitLayoutAction() ) : instance;
	}

	protected LoadInitLayoutAction()
	{
		super(ResourceLoader.getString("apps/uilabels/AdcActions", "LOAD_INIT_LAYOUT_MI"));

		putValue("SHORTNAME", ResourceLoader.getString("apps/uilabels/AdcActions", "LOAD_INIT_LAYOUT_MI"));
	}

	@Override
	public void performAction(final ActionEvent e)
	{
		MainWindow.getInstance().loadDefaultLayout();
	}

}
