/*
 * Keeps one shared toggle action that tracks whether the desktop layout is locked and swaps its
 * icon and label to match. getInstance builds the action and then calls initialize, which starts
 * it locked and registers it with the AutohideToggle singleton. Changes to that view's
 * "selected" property then reach propertyChange and enable or disable the action. A toggle button
 * fires performAction, which copies the button's selection into setLocked.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

/**
 * Action class to toggle the lock of the layout view of the
 * Desktop window.
 */
public class ToggleLayoutLockAction extends StatefulAction implements PropertyChangeListener
{
	// Singleton object
	private static ToggleLayoutLockAction instance = null;

	// Internal locked state
	private boolean locked = true;
	
	/**
	 * Synchronized so that concurrent first calls build and register only one instance.
	 */
	public static synchronized ToggleLayoutLockAction getInstance()
	{
		if(instance == null)
		{
			instance = new ToggleLayoutLockAction();
			// initialize runs once here, after construction, so the listener is added to the
			// layout view a single time.
			instance.initialize();
		}
		return instance;
	}
	
	protected ToggleLayoutLockAction()
	{
		super(ResourceLoader.getText("apps/uilabels/AdcActions","LAYOUT_UNLOCK_MI"),
				new ImageIcon(ResourceLoader.loadImageResource("apps/images/locked_desktop.png")));
	}
	
	/**
	 * The layout view is initially locked and the action registers itself as
	 * a property change listener of the layout view.
	 */
	protected ToggleLayoutLockAction initialize()
	{
		this.putValue("SHORTNAME", ResourceLoader.getText("apps/uilabels/AdcActions","LAYOUT_UNLOCK_MI"));
		this.putValue(Action.SHORT_DESCRIPTION,ResourceLoader.getText("apps/uilabels/AdcActions","LAYOUT_UNLOCK_MI"));
		putValue("selected",Boolean.TRUE);
		locked = true;
		com.renlalio.apps.pac.desktop.AutohideToggle.getInstance().addPropertyChangeListener(this);
		return this;
	}
	
	/**
	 * Takes the state from the selection of the toggle button that fired the event.
	 */
	@Override
	public void performAction(ActionEvent e)
	{
		// The source must be an AbstractButton; its selected state after the click becomes the new
		// locked value.
		setLocked(((AbstractButton)e.getSource()).isSelected());
	}

	public boolean isLocked()
	{
		return locked;
	}
	
	/**
	 * Set the locked state and change the state of the action.
	 * @param flag
	 */
	public void setLocked(boolean flag)
	{
		// Assigns and tests in one step, so locked holds flag whichever branch runs.
		if((locked = flag))
		{
			// While locked, the unlocked-desktop image and the "Lock Layout" text are set; the
			// else branch sets the other pair.
			this.setIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/unlocked_desktop.png")));
			setLabel("Lock Layout");
		}
		else
		{
			this.setIcon(new ImageIcon(ResourceLoader.loadImageResource("apps/images/locked_desktop.png")));
			setLabel("Unlock layout");
		}
		// Mirrors the state into the "selected" value so bound buttons follow it.
		this.putValue("selected",locked);
	}
	
	public void propertyChange(PropertyChangeEvent e)
	{
		// A true "selected" value from the layout view disables this action and false enables it;
		// other property names are ignored.
		if("selected".equals(e.getPropertyName()))
			setEnabled( ! (Boolean)e.getNewValue());
	}

}
