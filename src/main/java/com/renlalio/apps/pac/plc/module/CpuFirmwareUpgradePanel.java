/*
 * Adapts the generic firmware upgrade dialog to a CPU connection. It supplies the active link and
 * the module lists to the base dialog, and adds a Choose CPU step that opens a connections dialog
 * driven by an embedded connect handler. It also gates the retrieve and upgrade buttons on the
 * link's state. Reconnecting and closing both go through confirmReboot, whose answer decides
 * whether the current link is dropped. Connection checking starts only for an existing link that
 * is not in simulator mode.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.CpuConnectionsDialog;
import com.renlalio.apps.pac.plc.PlcConnectDialog;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.comm.data.ProjectLink;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import unnamed.ActionRegistry;
import unnamed.ProjectStore;
import unnamed.ClientContext;
import unnamed.AppRegistry;
import unnamed.InventoryManager;
import unnamed.FirmwareUpgradeDialog;

public class CpuFirmwareUpgradePanel extends FirmwareUpgradeDialog implements ActionListener, FocusListener
{
	private JButton chooseCpuButton;
	
	/**
	 * Connect handler shared with the Choose CPU dialog. On reconnect it asks confirmReboot first:
	 * if confirmed, the old link's connection is closed and the new link connected; otherwise the
	 * default reconnect runs.
	 */
	private PlcConnectDialog cpuConnectionHandler = new PlcConnectDialog(this)
	{
		@Override
		protected void reconnectDevice(ProjectLink oldLink, ProjectLink newLink)
		{
			CpuFirmwareUpgradePanel.this.confirmReboot(false, canReboot -> 
			{
				if(canReboot)
				{					
					ClientContext.closeConnection(oldLink);
			        connect(newLink, false);
				}
				else
				{
					super.reconnectDevice(oldLink, newLink);
				}
			});
		}
		
		@Override
		protected void storeAndNotifyConnected(ProjectLink link)
		{
			// The dialog is marked busy before the base class stores the link and notifies
			// listeners.
			CpuFirmwareUpgradePanel.this.setBusy(true);
			super.storeAndNotifyConnected(link);
		}
	};
	
	
	public CpuFirmwareUpgradePanel(Window owner, Runnable openHandler, Runnable closeHandler, Supplier<String> fwImageDirGetter, Consumer<String> fwImageDirSetter)
	{
		super(owner, 
			  Arrays.<Supplier<ProjectLink>>asList( () -> AppRegistry.getInstance().getActiveLink() ), 
		      () -> DeviceRegistry.getInstalledModules(), 
		      () -> DeviceRegistry.getConfiguredModules(), 
		      () -> AppSettings.getFwImageDir(), 
		      (path) -> AppSettings.setFwImageDir(path),
		      false);
		
		this.runAction(o -> this.cpuConnectionHandler);
		
		// help topic
		ActionRegistry.registerHelp(this.getRootPane(), this.getHelpButton(), "FW_UPGRADE");
		
		// start connection checking
		ProjectLink link = AppRegistry.getInstance().getActiveLink();
		// With no link or a simulator link, connection checking is not started.
		if(link != null && !link.isSimulatorMode()){
			this.startCheck();
		}
	}
	
	
	@Override
	protected Component createPreStepComponent()
	{
		this.chooseCpuButton = new JButton("Choose CPU");
		this.chooseCpuButton.addActionListener(this);
		
		Box preStepBox = Box.createHorizontalBox();
		preStepBox.add( new JLabel("Connect to the selected CPU") );
		preStepBox.add( Box.createHorizontalStrut(5) );
		preStepBox.add(this.chooseCpuButton);
		preStepBox.add( Box.createHorizontalStrut(5) );
		preStepBox.add( new JLabel("(if not already connected)") );
		
		return preStepBox;
	}
	
	
	@Override
	protected JScrollPane createModuleList(List<Supplier<ProjectLink>> links, boolean isTabbedMode)
	{
		// show a table of module records for the first device supplier in the list
		JScrollPane moduleTable = this.createModuleTable(links.get(0), isTabbedMode);
		// Only the first supplier is shown, which is the active-link supplier passed in the
		// constructor.
		moduleTable.setPreferredSize( new Dimension(200,150) );
		
		return moduleTable;
	}
	
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		if(event.getSource() == this.chooseCpuButton)
		{
			// The connections dialog is created with no owner and uses this panel's connect
			// handler for its connections.
			CpuConnectionsDialog connectDialog = new CpuConnectionsDialog(null);
			connectDialog.setConnectionManager(this.cpuConnectionHandler);
			connectDialog.setVisible(true);
		}
		else
		{
			super.actionPerformed(event);
		}
	}
	
	
	// if reboot is in process, let user know it's unsafe to close application
	@Override
	protected void onClose()
	{
		// When confirmed, the active link's connection is closed. Either way the dialog is
		// disposed, and the reconnect prompt is queued on the event thread so it appears after
		// disposal.
		confirmReboot(true, reboot -> 
		{		
			// read before the close, whose offline event ends the upgrade worker's run
			boolean ready = isConnectionReady();
			if(reboot)
			{
				ClientContext.closeConnection(AppRegistry.getInstance().getActiveLink());
			}
			
			this.dispose();
			SwingUtilities.invokeLater( () -> new ProjectStore.ReconnectDialog(){}.showReconnectDialog(CpuFirmwareUpgradePanel.this, ready));
		});
	}
	
	/**
	 * Also displays messages in a JOptionPane dialog.
	 */
	@Override
	protected void appendMessage(InventoryManager retriever, Object[] messageData)
	{
		// display a dialog with the message
		if(messageData[0] != null){
			// messageData is read as message, title and Integer message type. A null message skips
			// the dialog, but the data is still passed to the base class.
			JOptionPane.showMessageDialog(this, (String)messageData[0], (String)messageData[1],(Integer)messageData[2]);
		}
		super.appendMessage(retriever, messageData);
	}
	
	
	/**
	 * Enables or disables retrieve firmware button depending on state.  
	 */
	@Override
	protected void updateRetrieveButton()
	{
		// The first failing check sets the reason shown. Only a connected, non-simulator link in
		// full mode reaches the base logic.
		ProjectLink link = AppRegistry.getInstance().getActiveLink();
		if( link == null )
		{
			this.setRetrieveEnabled(false, "No CPU connection");
		}
		else if(link.isSimulatorMode())
		{
			this.setRetrieveEnabled(false, "Not available in Simulator mode");
		}
		else if(!link.isFullMode())
		{
			this.setRetrieveEnabled(false, "CPU is in service mode");
		}
		else
		{
			super.updateRetrieveButton();
		}
	}
	
	/**
	 * Enables or disables upgrade firmware button depending on state.  
	 */
	@Override
	protected void updateUpgradeButton()
	{
		// The checks run in order, each with its own reason: no link, simulator, not a CPU
		// connection, switch position 0, system settings not allowed. The base class decides only
		// when all of them pass.
		ProjectLink link = AppRegistry.getInstance().getActiveLink();
		if( link == null )
		{
			this.setUpgradeEnabled(false, "No CPU connection");
		}	
		else if(link.isSimulatorMode())
		{
			this.setUpgradeEnabled(false, "Not available in Simulator mode");
		}
		else if(!link.isCpuConnection())
		{
			this.setUpgradeEnabled(false, "Connection through a CPU module is required for firmware upgrade");
		}
		else if(AppRegistry.getInstance().getStopSwitchPosition() == 0)
		{
			this.setUpgradeEnabled(false, "CPU run/stop switch is not in stop position");
		}
		else if(!DeviceRegistry.allowsSystemSettings())
		{
			this.setUpgradeEnabled(false, "Invalid CPU credential");
		}
		else
		{
			super.updateUpgradeButton();
		}
	}
	
}
