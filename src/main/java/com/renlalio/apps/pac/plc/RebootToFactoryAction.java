/*
 * Performs a user-confirmed reboot-to-factory of one project link's CPU module. run asks first
 * and, only on confirmation, sends a SET_MODULE request carrying the CPU module key through
 * DisconnectRequest2, with this object as the reply handler. handleReply then reports success or
 * failure on the Swing event thread.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.project.AdcProjectLink;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.Command;
import unnamed.DisconnectRequest2;
import unnamed.Reply;
import unnamed.ReplyHandler;
import unnamed.Request;
import unnamed.Resources;

public class RebootToFactoryAction implements Runnable, ReplyHandler
{
	/**
	 * Fixed at construction; used as the target of the request.
	 */
	private AdcProjectLink	projectLink;

	public RebootToFactoryAction(AdcProjectLink link)
	{
		projectLink = link;
	}

	/**
	 * Asks for confirmation, then sends a SET_MODULE request for the CPU module.
	 *
	 */
	@Override
	public void run()
	{
		if (confirmReboot())
		{
			DisconnectRequest2 request = new DisconnectRequest2();
			Vector<Object> parms = new Vector<Object>();
			parms.add(AdcModuleKey.getCpuModuleKey());
			request.send(new Request(projectLink, Command.CommandType.SET_MODULE, parms, this));
		}
	}

	private boolean confirmReboot()
	{
		String[] btns = {
				"Yes, Reboot the CPU",
				"No, Cancel this Operation", };

		// btns[1] is the default, so the No button is preselected. Closing the dialog returns
		// CLOSED_OPTION, which does not confirm.
		int option = JOptionPane.showOptionDialog(AdcSwingUtil.mainFrame(),
				Resources.getText("apps/uilabels/AdcActionMessages", "REBOOT_TO_FACTORY_TEXT"),
				Resources.getText("apps/uilabels/AdcActionMessages", "REBOOT_TO_FACTORY_TITLE"),
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, btns, btns[1]);

		// Only the first button, index 0, equals YES_OPTION.
		return (option == JOptionPane.YES_OPTION);
	}

	@Override
	public void handleReply(Object o, Reply reply)
	{
		// Dialogs are shown through invokeLater so they run on the Swing event thread whichever
		// thread delivers the reply.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// Result code 0 shows the done message; any other code shows the failure message.
				if (reply.getResultCode() == 0)
				{
					Dialogs.showInfoIn(
							AdcSwingUtil.mainFrame(),
							Resources.getText("apps/uilabels/AdcActionMessages", "REBOOT_TO_FACTORY_DONE"),
							Resources.getText("apps/uilabels/AdcActionMessages", "REBOOT_TO_FACTORY_TITLE"));
				}
				else
				{
					Dialogs.showErrorIn(
							AdcSwingUtil.mainFrame(),
							Resources.getText("apps/uilabels/AdcActionMessages", "REBOOT_TO_FACTORY_FAILED"),
							Resources.getText("apps/uilabels/AdcActionMessages", "REBOOT_TO_FACTORY_TITLE"));
				}
			}
		});
	}
}
