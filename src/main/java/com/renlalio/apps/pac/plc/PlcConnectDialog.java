/*
 * Specializes DeviceConnector for PLC connections: it remembers the chosen AdcProjectLink, answers
 * the steps the base class calls back into, and keeps DeviceRegistry's account list in step with
 * each outcome. connect stores the link. connectValidated either fetches user accounts with
 * UserAccountRetriever, whose result comes back through propertyChange, or installs an empty list;
 * both routes end in startConnect. handlePlcConnect gets the final status and either searches for
 * HMI devices and reports success, or shows an error and releases the link. Every notify override
 * dismisses the busy dialog that onConnecting shows.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.ui.LoginPanel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.comm.data.ProjectLink;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.AdcVersions;
import unnamed.ConnectionListener;
import unnamed.DeviceConnector;
import unnamed.HmiSearchTask;
import unnamed.LinkService;
import unnamed.Resources;

/**
 * A dialog for handling PLC connection logic.
 * 
 * 
 */
public class PlcConnectDialog extends DeviceConnector implements PropertyChangeListener, ConnectionListener
{
	/**
	 * Set by connect. propertyChange, startConnect and handlePlcConnect use this field rather than
	 * any link passed to them.
	 */
	private AdcProjectLink	selectedLink;
	private ProgressDialog	busyDialog;

	/**
	 * Runs a non-modal connect and returns its result.
	 */
	public static boolean showConnectDialog(Window parent, AdcProjectLink link, ConnectionListener listener)
	{
		PlcConnectDialog dialog = new PlcConnectDialog(parent);

		dialog.setListener(listener);
		return dialog.connect(link, false);
	}

	public PlcConnectDialog(Window parent)
	{
		// Login panels are built for the link, which is cast to AdcProjectLink.
		super(parent, (w, l) -> new LoginPanel(w, (AdcProjectLink) l));
	}

	/**
	 * Remembers the link and starts the connect.
	 */
	@Override
	public boolean connect(ProjectLink link, boolean modal)
	{
		// The link must be an AdcProjectLink; the cast fails for any other ProjectLink.
		selectedLink = (AdcProjectLink) link;
		return super.connect(link, modal);
	}

	@Override
	public void handlePlcConnect(Window parent, Object origin, int status)
	{
		// Status 0 means success; any other status is reported as a failure with that code.
		if (status == 0)
		{
			storeAndNotifyConnected(selectedLink);
		}
		else
		{
			notifyFailureAndRelease(selectedLink, status);
		}
	}

	@Override
	public void onConnectResult(Window parent, Object origin, int status)
	{
		// Clean up stale session and state data.
		DeviceRegistry.clearSession(null);
		DeviceRegistry.setAccountList(null);

		AdcProjectLink link = (AdcProjectLink) origin;

		if (status != 0)
			notifyFailure(link, status);
		// With no remembered link the origin is reported connected; otherwise the remembered link
		// goes through validation.
		if (selectedLink == null)
			notifyConnected(link);
		else
			connectValidated(selectedLink);
	}

	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		// "Suspend" and "Resume" only toggle the progress display; any other property carries the
		// retrieved account list.
		if (e.getPropertyName().equals("Suspend"))
		{
			ProgressDialog.suspendProgress();
			return;
		}
		else if (e.getPropertyName().equals("Resume"))
		{
			ProgressDialog.resumeProgress();
			return;
		}

		AdcUserAccountList accounts = (AdcUserAccountList) e.getNewValue();

		// A matching project user is needed only when the received list has security enabled.
		if (accounts != null && accounts.isSecurityEnabled())
		{
			// Match the project's current user against the received accounts
			AdcProject project = ProjectContext.getProject();
			UserAccountList projAccounts = (project == null ? null : project.getUserAccountList());
			UserAccount projUser = (projAccounts == null ? null : projAccounts.getCurrentUser());
			// A missing project, project account list or current user all give a null account.
			UserAccount account = (projUser == null ? null : accounts.getUserAccount(projUser));

			// No match: handleLoginResult is called with 0 to force the login dialog, and the
			// connect stops here.
			if (account == null)
			{
				// reprocess to force login dialog
				handleLoginResult(0, accounts, selectedLink);
				return;
			}
			else
			{
				accounts.setCurrentStates(account, projAccounts);
			}
		}

		// A null list is replaced by an empty AdcUserAccountList before the connect starts.
		setCurrentAccount(accounts == null ? new AdcUserAccountList(0) : accounts);
		startConnect(selectedLink);
	}

	@Override
	protected void reconnectDevice(ProjectLink link, ProjectLink previousLink)
	{
		(new ReconnectTask(getOwner(), null, (AdcProjectLink) link, this, link.getLinkSource() == 2
				&& (previousLink == null || previousLink.getLinkSource() != 2))).run();
	}

	@Override
	protected void connectValidated(ProjectLink link)
	{
		// If validation fails, nothing further happens here.
		if (validateDevice(link))
		{
			// Retrieve the user accounts if the link supports HMI.
			if (LinkService.getInstance().supportsHmi(link))
			{
				(new UserAccountRetriever(link, this, false)).run();
			}
			else
			{
				setCurrentAccount(new AdcUserAccountList(0));
				startConnect(selectedLink);
			}
		}
	}

	@Override
	protected void startConnect(ProjectLink link)
	{
		(new Thread(new StartConnectTask(getOwner(), selectedLink, this))).start();
	}

	@Override
	protected void onConnecting(ProjectLink link)
	{
		// Display a busy dialog
		busyDialog = ProgressDialog.showProgress(getOwner(), Resources.getText("apps/uilabels/AdcPlcConnect",
				"CONNECT_BUSY_MSG", link.getPlcName()));
	}

	@Override
	protected void setCurrentAccount(UserAccountList accounts)
	{
		DeviceRegistry.setAccountList(accounts);
	}

	@Override
	protected void clearAccountOnFailure(ProjectLink link, int status)
	{
		// Statuses 13 and 801 clear the account list to null; any other failure leaves an empty
		// list.
		DeviceRegistry.setAccountList(status == 13
				|| status == 801 ? null : new AdcUserAccountList(0));
	}

	@Override
	protected void notifyFailureAndRelease(ProjectLink link, int status)
	{
		ProgressDialog.close(busyDialog);
		showConnectError(status);
		super.notifyFailureAndRelease(link, status);
	}

	@Override
	protected void notifyConnectedSilently(ProjectLink link)
	{
		ProgressDialog.close(busyDialog);
		super.notifyConnectedSilently(link);
	}

	@Override
	protected void notifyConnected(ProjectLink link)
	{
		ProgressDialog.close(busyDialog);
		super.notifyConnected(link);
	}

	/** Looks up the HMI devices through the LinkService when the accounts name any HMI. */
	@Override
	protected void storeAndNotifyConnected(ProjectLink link)
	{
		UserAccountList accounts = DeviceRegistry.getAccountList();
		// The HMI lookup runs only when the account list names at least one HMI.
		if (accounts != null && !accounts.getHmiNames().isEmpty())
		{
			ProgressDialog.setMessage("Searching for HMI devices...");
			DeviceRegistry.setHmiDevices(LinkService.getInstance().findHmiDevices(accounts, link));
		}

		(new Thread(new HmiSearchTask())).start();

		ProgressDialog.close(busyDialog);
		super.storeAndNotifyConnected(link);
	}

	@Override
	protected int getConnectFlags()
	{
		// The release version's integer value is used as the connect flags.
		return AdcVersions.getReleaseVersion().getIntValue();
	}

	/**
	 * Only statuses 11, 10 and 801 produce a message; other codes show nothing.
	 */
	protected void showConnectError(int status)
	{
		if (status == 11)
		{
			Dialogs.showError("CPU is not ready to be connected.", "Error");
		}
		else if (status == 10)
		{
			Dialogs.showError("<html>Cannot connect to CPU due to incompatible software version.<br>" +
					"Please upgrade software and try again.</html>", "Error");
		}
		else if (status == 801)
		{
			Dialogs.showError("Failed to login to the CPU", "Error");
		}
	}
}
