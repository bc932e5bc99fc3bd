/*
 * Account login dialog that announces successful logins through a class-wide property change and
 * adds a registered Help button. The second constructor supplies a callback that asks before
 * wiping the CPU project and starts the reset in the background.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.pac.plc.ResetToFactoryTask;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.ActionRegistry;
import unnamed.AccountSelectDialog;
import unnamed.ErrorLogger;

@SuppressWarnings("serial")
public class LoginPanel extends AccountSelectDialog
{
	/**
	 * Static and keyed to the class, so every LoginPanel fires through the same support object.
	 */
	private static final PropertyChangeSupport changeSupport = new PropertyChangeSupport(LoginPanel.class);

	/**
	 * Registers a listener for the class-wide "loggedIn" property change.
	 */
	public static void addLoggedInListener(PropertyChangeListener listener)
	{
		changeSupport.addPropertyChangeListener("loggedIn", listener);
	}

	/**
	 * Removes a listener registered with addLoggedInListener.
	 */
	public static void removeLoggedInListener(PropertyChangeListener listener)
	{
		changeSupport.removePropertyChangeListener("loggedIn", listener);
	}

	public LoginPanel(UserAccountList accountList)
	{
		super(accountList);
	}

	public LoginPanel(UserAccountList accountList, AdcProjectLink projectLink)
	{
		super(accountList, projectLink, () -> {
			// OK returns 0, the same value as YES_OPTION, so OK confirms; getDialogOwner is used
			// from a lambda written inside the super call, where instance members are not
			// available, so it is static.
			if (JOptionPane.showConfirmDialog(getDialogOwner(), "The project on the CPU will be removed. Do you want to continue?", "Remove CPU Project", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
			{
				ErrorLogger.logStdOut("Removing project from CPU '" + projectLink.getPlcName() + "'");
				// The reset runs on its own thread, so true is returned as soon as it starts, not
				// when it finishes.
				new Thread(new ResetToFactoryTask(projectLink)).start();
				return true;
			}
			else
			{
				ErrorLogger.logStdOut("Canceling removal of project from CPU '" + projectLink.getPlcName() + "'");
				return false;
			}
		});
	}

	protected void onLoggedIn(UserAccount account)
	{
		super.onLoggedIn(account);
		// Fired after the superclass handling, always from false to true.
		changeSupport.firePropertyChange("loggedIn", false, true);
	}

	protected JPanel addHelpButton(JPanel buttonPanel)
	{
		JButton helpButton = new JButton("Help");
		ActionRegistry.registerHelp(getRootPane(), helpButton, "LOGIN");
		buttonPanel.add(helpButton);
		super.addHelpButton(buttonPanel);

		return buttonPanel;
	}
}
