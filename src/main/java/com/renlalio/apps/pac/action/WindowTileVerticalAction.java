/*
 * Provides the vertical tile command of the window menu, with a V mnemonic and an icon; one shared
 * instance is created on demand.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

/**
 * Action class to window view menu tile Vertical command
 */
public class WindowTileVerticalAction extends StatefulAction
{

	// The singleton object
	private static WindowTileVerticalAction instance = null;


	public static synchronized WindowTileVerticalAction getInstance()
	{
		// Synchronized lazy creation, so only one instance and one listener registration exist.
		return (instance == null) ? instance = new WindowTileVerticalAction() : instance;
	}
	
	protected WindowTileVerticalAction()
	{
		super(ResourceLoader.getText("apps/uilabels/AdcActions","WIN_TILE_VERT_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/tile_ver.png")));
		this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_V));
		this.putValue("SHORTNAME",ResourceLoader.getText("apps/uilabels/AdcActions","WIN_TILE_VERT_MI"));
		// Each ProjectStateEvent enables the action while ProjectContext has a project and
		// disables it otherwise. Until the first event, enablement is not changed here.
		com.renlalio.apps.pac.view.ViewEventBus.register(ProjectStateEvent.class, 
				new ViewListener() {
					public void viewChanged(ViewEvent<?> event) 
					{
						WindowTileVerticalAction.this.setEnabled(com.renlalio.apps.pac.util.ProjectContext.getProject() != null);
					}
					}
				);

	}

	@Override
	public void performAction(ActionEvent e)
	{
	}

}
