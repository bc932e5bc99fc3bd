/*
 * Provides the cascade command of the window menu, with a C mnemonic and an icon; one shared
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
 * Action class to window view menu cascade windows command
 */
public class CascadeWindowsAction extends StatefulAction
{

	// The singleton object
	private static CascadeWindowsAction instance = null;


	public static synchronized CascadeWindowsAction getInstance()
	{
		// Synchronized lazy creation, so only one instance exists and the event listener is
		// registered once.
		return (instance == null) ? instance = new CascadeWindowsAction() : instance;
	}
	
	protected CascadeWindowsAction()
	{
		super(ResourceLoader.getText("apps/uilabels/AdcActions","WIN_CASCADE_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/cascade.png")));
		this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
		this.putValue("SHORTNAME",ResourceLoader.getText("apps/uilabels/AdcActions","WIN_CASCADE_MI"));
		// Every ProjectStateEvent re-evaluates enablement: enabled while ProjectContext has a
		// project, disabled when it has none. Before the first event, enablement is not changed
		// here.
		com.renlalio.apps.pac.view.ViewEventBus.register(ProjectStateEvent.class,
				new ViewListener() {
					public void viewChanged(ViewEvent<?> event) 
					{
						CascadeWindowsAction.this.setEnabled(com.renlalio.apps.pac.util.ProjectContext.getProject() != null);
					}
					}
				);
	}

	@Override
	public void performAction(ActionEvent e)
	{
	}

}
