/*
 * Provides the new-window command of the window menu with an icon; one shared instance is created
 * on demand.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

/**
 * Action class to window view menu new window command
 */
public class NewWindowAction extends StatefulAction
{

	// The singleton object
	private static NewWindowAction instance = null;


	public static synchronized NewWindowAction getInstance()
	{
		// Synchronized lazy creation, so the listener below is registered once.
		return (instance == null) ? instance = new NewWindowAction() : instance;
	}
	
	protected NewWindowAction()
	{
		super(ResourceLoader.getText("apps/uilabels/AdcActions","WIN_NEW_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/window_new.png")));
		this.putValue("SHORTNAME",ResourceLoader.getText("apps/uilabels/AdcActions","WIN_NEW_MI"));
		// On each ProjectStateEvent the action is enabled only while ProjectContext has an open
		// project.
		com.renlalio.apps.pac.view.ViewEventBus.register(ProjectStateEvent.class,
				new ViewListener() {
					public void viewChanged(ViewEvent<?> event) 
					{
						NewWindowAction.this.setEnabled(com.renlalio.apps.pac.util.ProjectContext.getProject() != null);
					}
					}
				);
	}

	@Override
	public void performAction(ActionEvent e)
	{
	}

}
