/*
 * Opens the keyboard shortcuts help topic, reachable through the K mnemonic or F9; one shared
 * instance is created on first request.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import unnamed.ResourceLoader;
import unnamed.LegacyHmiApp;

/**
 * Action class for keyboard shortcuts help.
 */
public class KeyboardShortcutsAction extends StatefulAction
{

	// The singleton object
	private static KeyboardShortcutsAction instance = null;

	public static synchronized KeyboardShortcutsAction getInstance()
	{
		return (instance == null) ? instance = new KeyboardShortcutsAction() : instance;
	}
	
	protected KeyboardShortcutsAction()
	{
		super(ResourceLoader.getText("apps/uilabels/AdcActions","KB_SHORTCUTS"));
		this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_K));
		// F9 alone, with no modifier keys.
		this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
		this.putValue(Action.SHORT_DESCRIPTION, LegacyHmiApp.getHelpTooltip("KB_SHORTCUTS"));
	}

	@Override
	public void performAction(ActionEvent e)
	{
		// Uses the same help key as the tooltip set in the constructor.
		LegacyHmiApp.showHelp("KB_SHORTCUTS");
	}

}
