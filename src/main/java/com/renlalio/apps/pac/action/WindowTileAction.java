/*
 * Provides the tile command of the window menu with the horizontal tile icon; one shared instance
 * is created on demand.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

/**
 * Action class to window view menu tile window command
 */
public class WindowTileAction extends StatefulAction
{

	// The singleton object
	private static WindowTileAction instance = null;


	public static synchronized WindowTileAction getInstance()
	{
		// Synchronized lazy creation; unlike the other window actions, no project listener is
		// registered, so enablement is never changed here.
		return (instance == null) ? instance = new WindowTileAction() : instance;
	}
	
	protected WindowTileAction()
	{
		super(ResourceLoader.getText("apps/uilabels/AdcActions","WIN_TILE_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/tile_hor.png")));
		this.putValue("SHORTNAME",ResourceLoader.getText("apps/uilabels/AdcActions","WIN_TILE_MI"));
	}

	@Override
	public void performAction(ActionEvent e)
	{
	}

}
