/*
 * Lazily created singleton menu action that puts the panels and bars of the main window back in
 * their starting places through DesktopLayoutManager, taking its label and short name from the
 * same resource key.
 */
package com.renlalio.apps.pac.desktop;

import java.awt.event.ActionEvent;

import com.renlalio.apps.ui.StatefulAction;

import unnamed.ResourceLoader;

public class ResetLayoutAction extends StatefulAction
{
	private static ResetLayoutAction instance = null;

	public static synchronized ResetLayoutAction getInstance()
	{
		return instance == null ? ( instance = new ResetLayoutAction() ) : instance;
	}

	protected ResetLayoutAction()
	{
		super(ResourceLoader.getString("apps/uilabels/AdcActions", "RESET_LAYOUT_MI"));

		putValue("SHORTNAME", ResourceLoader.getString("apps/uilabels/AdcActions", "RESET_LAYOUT_MI"));
	}

	@Override
	public void performAction(final ActionEvent e)
	{
		DesktopLayoutManager.getInstance().resetLayout();
	}

}
