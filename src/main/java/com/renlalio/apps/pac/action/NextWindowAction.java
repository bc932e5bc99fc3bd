/*
 * Provides the next-window command of the window menu, with a P mnemonic and an icon; one shared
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
 * Action class to window view menu next window command
 */
public class NextWindowAction extends StatefulAction
{

	// The singleton object
	private static NextWindowAction instance = null;


	public static synchronized NextWindowAction getInstance()
	{
		// Synchronized lazy creation, so only one instance and one listener registration exist.
		return (instance == null) ? instance = new NextWindowAction() : instance;
	}
	
	protected NextWindowAction()
	{
		super(ResourceLoader.getText("apps/uilabels/AdcActions","WIN_NEXT_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/window_next.png")));
		this.putValue("SHORTNAME",ResourceLoader.getText("apps/uilabels/AdcActions","WIN_NEXT_MI"));
		this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P)); //"P" for "next" ;)
		// Each ProjectStateEvent enables the action while ProjectContext has a project and
		// disables it otherwise. Until the first event, enablement is not changed here.
		com.renlalio.apps.pac.view.ViewEventBus.register(ProjectStateEvent.class,
				new ViewListener() {
					public void viewChanged(ViewEvent<?> event) 
					{
						NextWindowAction.this.setEnabled(com.renlalio.apps.pac.util.ProjectContext.getProject() != null);
					}
					}
				);
	}

	@Override
	public void performAction(ActionEvent e)
	{
	}

}
