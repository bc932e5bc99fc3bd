/*
 * Lazily created singleton menu action with mnemonic X that closes every project window through
 * ProjectWindowHandler.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.pac.util.ProjectWindowHandler;
import com.renlalio.apps.ui.StatefulAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

import unnamed.ResourceLoader;

public class ExitAction extends StatefulAction {

	private static ExitAction instance = null;

	public static synchronized ExitAction getInstance() {
		if (instance == null) {
			instance = new ExitAction();
		}

		return instance;
	}

	protected ExitAction() {
		super(
				ResourceLoader.getText("apps/uilabels/AdcActions", "EXIT_MI"),
				new ImageIcon( ResourceLoader.loadImageResource("apps/images/exit.png"))
		);

		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
	}

	@Override
	public void performAction(ActionEvent evt) {
		// All closing work, including any save prompts, is left to closeAllWindows.
		ProjectWindowHandler.closeAllWindows();
	}
}
