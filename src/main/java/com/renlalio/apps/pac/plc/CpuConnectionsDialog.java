/*
 * Shows the CPU connections held in the shared CpuConnectionTableModel and lets the user add,
 * edit, delete, import, export, blink and connect to them. onRefresh resets the model, starts
 * background scanDevicesWithTimer threads whose replies are added to the model on the event thread, and
 * probes every user-defined link again through connectLink. A RetryState timer keeps a retry
 * budget for each pending link and stretches its remaining seconds to cover the longest wait.
 * onSelectionChanged recomputes every button state after a selection or row change. The dialog
 * listens to AppStatus only while it is displayable.
 */
package com.renlalio.apps.pac.plc;

import com.renlalio.apps.pac.action.ConnectLastPlcAction;
import com.renlalio.apps.pac.action.ExportConnectionsAction;
import com.renlalio.apps.pac.action.ImportConnectionsAction;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.comm.data.ProjectLink;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import unnamed.AppStatus;
import unnamed.ChangeIpDialog;
import unnamed.ConnectionEditDialog;
import unnamed.ConnectionListener;
import unnamed.LinkService;
import unnamed.MulticastConnection;
import unnamed.ReplyHandler;

public class CpuConnectionsDialog extends PlcTableDialog<AdcProjectLink> implements PropertyChangeListener
{
	private JButton						editButton;
	private JButton						deleteButton;
	private JButton						changeIpButton;
	private JButton						startButton;
	private JButton						stopButton;
	private ConnectionListener			externalListener;
	private LinkService					plcConnector	= LinkService.getInstance();
	private PlcConnectDialog			connectionManager	= new PlcConnectDialog(this);
	
	/**
	 * Builds a centred two-line HTML label; for example ("Start", "CPU Display") gives "Start
	 * Blinking" above "CPU Display".
	 */
	private static String formatButtonLabel(String action, String typeName)
	{
		return "<html><center>"+action+" Blinking<br>"+typeName;
	}
	
	/**
	 * externalListener may be null, because every use of it is guarded by a null check.
	 */
	public CpuConnectionsDialog(ConnectionListener externalListener)
	{
		super("CPU Connections");
		this.externalListener = externalListener;
		
		final CpuConnectionTableModel linkModel = getLinkModel();
		final JTable table = getTable();
		
		DefaultTableCellRenderer cellRenderer = // Render string column
			new DefaultTableCellRenderer()
			{
			private Color usbBackground		= new Color(0xFFFFC8);
			private Color vpnBackground		= new Color(0xFFE6E6);
			private Color defaultBackground	= CpuConnectionsDialog.this.getBackground();
			private Color errorForeground	= new Color(0xE60000);
			
			public @Override Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int tableRow, int column)
			{
			// View rows are converted to model rows because the table may be sorted, and colouring
			// by view index would pick the wrong link.
			int row = toModelRow(tableRow);
			AdcProjectLink link = linkModel.getLink(row);
			// The row the model marks as selected, which is the one matching the registry's
			// connected link, is drawn in red text.
			setForeground(linkModel.isRowSelected(row)?errorForeground:Color.black);
			int linkSource = link.getLinkSource();
			// Selected rows keep the default background so the selection highlight still shows.
			// Otherwise physical port type 0 is tested first and gets yellow, and link sources 1
			// or 2 get pink.
			setBackground(!isSelected&&link.getPhysicalPortType()==0?usbBackground
							:!isSelected&&(linkSource==1||linkSource==2)?vpnBackground:defaultBackground);
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, tableRow, column);
			}
			};
		table.setDefaultRenderer(String.class, cellRenderer);
		
		MouseMotionListener mouseOverInfo = // Display possible hop info
			new MouseMotionAdapter()
			{
				public @Override void mouseMoved(MouseEvent event)
				{
				// The tip is recomputed on every move over a row, so a stale group text is
				// cleared. Moves below the last row leave the previous tip in place.
				String tip = null;
				Point p = event.getPoint();
				int row = table.rowAtPoint(p);
				if (row >= 0)
				{
				int col = table.columnAtPoint(p);
				AdcProjectLink link = linkModel.getLink(table.convertRowIndexToModel(row));
				int[] route = link.getRoute();
				// Only column 0 gets a tip, and only for a port type 0 row with a part number and
				// a non-zero first route element; for example route {3, …} shows "Group 3".
				if (col==0 && link.getPhysicalPortType()==0 && !link.getPartNumber().isEmpty() && route[0]!=0)
				tip = "Group "+route[0];
				table.setToolTipText(tip);
				}
				}
			};
		table.addMouseMotionListener(mouseOverInfo);
	}

	/**
	 * Replaces the PlcConnectDialog created at construction; onActionButton and onSecondaryAction
	 * use whichever manager is set last.
	 */
	public void setConnectionManager(PlcConnectDialog connectionManager)
	{
	this.connectionManager = connectionManager;
	}
	
	/**
	 * The AppStatus subscription is tied to the dialog being displayable, so a removed dialog no
	 * longer refreshes on status changes.
	 */
	public @Override void addNotify()
	{
	super.addNotify();
	AppStatus.AddPropertyChangeListener(this);
	}
	
	public @Override void removeNotify()
	{
	super.removeNotify();
	AppStatus.RemovePropertyChangeListener(this);
	}
	
	/**
	 * Whether a refresh or a command is still waiting for answers from the CPUs.
	 */
	boolean isBusy()
	{
	return getTimer().isRunning();
	}

	/**
	 * Rebuilds the list when "Online" turns false, unless isBusy reports that another operation is
	 * running.
	 */
	public @Override void propertyChange(PropertyChangeEvent event)
	{
	if (event.getPropertyName().equals("Online"))
	{
	if (event.getNewValue().equals(false) && !isBusy())
	onRefresh();
	}
	}
	/**
	 * Extends the dialog timer with per-link budgets. trackLink records a link in pendingResponses
	 * and raises remainingSeconds, while updateRetryPeak raises extraSeconds and remainingSeconds
	 * to the multicast timeout. The methods are synchronized because query threads and the event
	 * thread both reach this state.
	 */
	private class RetryState extends TimeoutTimer
	{
	/**
	 * Each tracked link gets the remote timeout times the try count; for example a timeout of 5
	 * with 3 tries gives 15.
	 */
	private int retryLimit = AppSettings.getRemoteCommTimeout()*AdcProjectLink.GetTryCount();
	
	private RetryState()
	{
	}
	
	public synchronized void updateRetryPeak()
	{
	int multicastRetries = MulticastConnection.getDefaultTimeout();
	// Values only ever rise here, so a peak already above the multicast timeout is kept.
	if (multicastRetries>extraSeconds)
		{
		extraSeconds	= multicastRetries;
		if (multicastRetries>remainingSeconds)
		remainingSeconds= multicastRetries;
		}
	}
	
	public synchronized void trackLink(AdcProjectLink link)
	{
	pendingResponses.put(link, retryLimit);
	if (retryLimit>remainingSeconds)
	remainingSeconds= retryLimit;
	}
	}
	
	RetryState createRetryState()
	{
	return new RetryState();
	}
	
	@Override
	void initComponents()
	{
	super.initComponents();
	
	String addText	= "Add Connection";
	// Add passes row -1 to ConnectionEditDialog in place of an existing row, and Edit passes the
	// selected model row.
	JButton addButton = new JButton(addText); addButton.addActionListener((e) -> addOrEditConnection(addText, -1));
	String editText	= "Edit Connection";
	editButton = new JButton(editText); editButton.addActionListener(e -> addOrEditConnection(editText, getSelectedModelRow()));
	deleteButton = new JButton("Delete Connections"); deleteButton.addActionListener((e) -> deleteSelected());
	JButton importButton = new JButton("Import Connections"); importButton.addActionListener((e) -> importConnections());
	JButton exportButton = new JButton("Export Connections"); exportButton.addActionListener((e) -> ExportConnectionsAction.getInstance().exportConnections(this));
	// Start and Stop begin with the plain CPU label; onSelectionChanged relabels them for the
	// selected link.
	startButton = createActionButton(formatButtonLabel("Start", "CPU"), true);
	AdcSwingUtil.syncForegroundWithEnabled(startButton);
	stopButton = createActionButton(formatButtonLabel("Stop", "CPU"), false);
	AdcSwingUtil.syncForegroundWithEnabled(stopButton);
	changeIpButton = createNotifyButton("<html><center>Change CPU<br>IP / Name");
	AdcSwingUtil.syncForegroundWithEnabled(changeIpButton);
	
	addButtons(addButton, editButton, deleteButton,importButton, exportButton, startButton, stopButton, changeIpButton);
	}
	
	@Override
	AbstractTableModel createTableModel()
	{
	// Every instance of this dialog shows the same singleton model, so rows survive between
	// openings unless dispose clears them.
	return getSharedModel();
	}
	
	CpuConnectionTableModel getSharedModel()
	{
	return CpuConnectionTableModel.getInstance();
	}
	
	CpuConnectionTableModel getLinkModel()
	{
	// Unwraps any table model wrapper installed around the shared model, so casts and row indexes
	// refer to CpuConnectionTableModel itself.
	return (CpuConnectionTableModel) TableModelWrapperUtils.getActualTableModel(getTable().getModel());
	}
	
	@Override
	TimeoutTimer createTimer()
	{
	return createRetryState();
	}
	
	@Override
	int[] getInitialSelection()
	{
	return new int[] { 5, 0, 45, 15, 70, 20 };
	}
	
	@Override
	Dimension getTableSize()
	{
	return new Dimension(750, 350);
	}
	
	@Override
	void onSelectionChanged()
	{
	// All flags start false, so an empty selection disables every button set below.
	boolean edit				= false;
	boolean delete				= false;
	boolean hasActionButton		= false;
	boolean startStopEnabled	= false;
	boolean changeEnabled		= false;
	String displaySpec			= "CPU";
	List<Integer> rows			= getSelectedModelRows();
	if (!rows.isEmpty())
	{
	delete						= true;
	CpuConnectionTableModel table= getLinkModel();
	// Delete is allowed only when every selected row is a user-defined link with source 1 or 2; a
	// single other row disables it.
	for (int row : rows)
	if (table.getLink(row).getLinkSource()!=1 &&  table.getLink(row).getLinkSource()!=2)
		{
		delete	= false;
		break;
		}
	if (rows.size() == 1)
		{
		// Edit needs exactly one row and reuses the delete test, so only a single user-defined
		// link can be edited.
		edit				= delete;
		AdcProjectLink link	= table.getLink(rows.get(0));
		int status			= link.getStatus();
		// Connect needs status 0 or 9, and blinking needs status 0 or 3. The label names the
		// display kind only when blinking is possible.
		hasActionButton		= status==0 || status==9;
		startStopEnabled	= status==0 || status==3;
		if (startStopEnabled)
		displaySpec= link.hasDisplay()?"CPU Display":"CPU Run Light";
		AdcProjectLink selectedLink = table.getSelectedLink();
		// Change IP is enabled for status 0. For status 1 it also needs a model-selected link
		// whose MAC equals this link's extended-port MAC for that link's originator.
		changeEnabled		= status==0 || status==1
								&& selectedLink!=null
								&& link.getExtendedPortMacAddress(selectedLink.getOriginator()).equals(selectedLink.getMacAddress());
		}
	}
	editButton.setEnabled(edit);
	deleteButton.setEnabled(delete);
	startButton.setEnabled(startStopEnabled);
	startButton.setText(formatButtonLabel("Start", displaySpec));
	stopButton.setEnabled(startStopEnabled);
	stopButton.setText(formatButtonLabel("Stop", displaySpec));
	changeIpButton.setEnabled(changeEnabled);
	getActionButton().setEnabled(hasActionButton);
	}
	
	/**
	 * Probes one link in the background. A copy of its addressing fields is upserted, tracked by
	 * RetryState and passed to scanDevicesWithTimer on a new thread. Unless deleteSelected has since set
	 * status 8, the pending entry is then settled and the row refreshed on the event thread.
	 */
	private void connectLink(final AdcProjectLink link)
	{
	
	AdcProjectLink myLink = new AdcProjectLink();
	myLink.setPortType(link.getPortType());
	myLink.setLinkSource(link.getLinkSource());
	myLink.setAccessIpAddress(link.getAccessIpAddress());
	myLink.setPortNumber(link.getPortNumber());
	myLink.setCompany(link.getCompany());
	myLink.setAgent(link.getAgent());
	int status;
	// Link source 2 starts the probe at status 9, and every other source starts at 7.
	switch (myLink.getLinkSource())
	{
	case 2: status = 9; break;
	default: status = 7;
	};
	myLink.setStatus(status);
	
	CpuConnectionTableModel table = getLinkModel();
	// upsertLink changes only a row that already holds an equal link and never inserts one, so a
	// link missing from the model is probed without a row.
	table.upsertLink(myLink);
	final AdcProjectLink link1 = myLink;
	RetryState retryState = (RetryState) getTimer();
	retryState.trackLink(link1);
	new Thread(() -> 
		{
		plcConnector.scanDevicesWithTimer(link1, getTimer(), true, false, null);
		if (link1.getStatus()!=8)
			{
			retryState.updatePending(Arrays.asList(link1));
			SwingUtilities.invokeLater(() -> 
				{
				int row = table.upsertLink(link1);
				// Button states are recomputed only if the refreshed row is part of the selection;
				// a -1 row never matches.
				if (getSelectedModelRows().contains(row))
					onSelectionChanged();
				});
			}
		}).start();
	}
	
	@Override
	void onRefresh()
	{
	// The timer is stopped and the model reset, keeping only the blanked user links, before any
	// new query thread starts.
	stopTimer();
	final CpuConnectionTableModel table = getLinkModel();
	table.clear();
	startButton.setEnabled(false);
	stopButton.setEnabled(false);
	changeIpButton.setEnabled(false);
	getActionButton().setEnabled(false);
	
	// Replies arrive on query threads. Each non-null list is converted to AdcProjectLink rows and
	// added on the event thread, because addLinks fires table events.
	ReplyHandler handler = (sender, reply) -> 
		{
		synchronized(this)
		{
		Object resp = reply.getData();
		if (resp != null)
			SwingUtilities.invokeLater(() -> 
			{ table.addLinks(((List<?>) resp)
			.stream()
			.map(item -> new AdcProjectLink((ProjectLink) item))
			.toList()); });
		}
		};
	RetryState timer = (RetryState) getTimer();
	// The peak is raised before each broadcast query, so the timer waits at least the multicast
	// timeout.
	timer.updateRetryPeak();
	new Thread(() -> plcConnector.scanDevicesWithTimer(null, getTimer(), false, true, handler)).start();
	onSelectionChanged();
	
	// Connect the user-defined links
	for (AdcProjectLink link:table.getUserLinks())
		connectLink(link);
	
	timer.updateRetryPeak();
	// This second broadcast query differs from the first only in its fourth argument. The timer
	// starts last, after every user link has been tracked.
	new Thread(() -> plcConnector.scanDevicesWithTimer(null, getTimer(), false, false, handler)).start();
	timer.start();
	}
	
	private void importConnections()
	{
	ImportConnectionsAction action = ImportConnectionsAction.getInstance();
	Vector<AdcProjectLink> imported = action.importConnections(this);
	// A null or empty import does nothing; otherwise each imported link is probed and the timer
	// started.
	if (imported!=null && !imported.isEmpty())
		{
		onSelectionChanged();
		imported.forEach(link -> connectLink(link));
		getTimer().start();
		}
	}
	
	private void addOrEditConnection(String title, int row)
	{
	ConnectionEditDialog dialog = new ConnectionEditDialog(this, getLinkModel().getAllLinks(), title, row);
	dialog.setVisible(true);
	ProjectLink plcConfiguration = dialog.getResult();
	// A null result leaves the model untouched. Otherwise the link is added, its rows are selected
	// and scrolled into view, user links are saved to disk and the link is probed.
	if (plcConfiguration != null)
		{
		AdcProjectLink link = new AdcProjectLink(plcConfiguration);
		JTable table = getTable();
		table.clearSelection();
		CpuConnectionTableModel linkModel = getLinkModel();
		// An edited link replaces its old row.
		if (row >= 0)
			linkModel.removeRows(List.of(row));
		// A negative size makes Rectangle.union return just the other rectangle, so the first
		// union yields the first cell's bounds.
		Rectangle area = new Rectangle(0, 0, -1, -1);
		TreeSet<Integer> allRows = linkModel.addLinks(List.of(link));
		for (int row1: allRows)
			{
			int modelRow = TableModelWrapperUtils.getRowAt(table.getModel(), row1);
			table.addRowSelectionInterval(modelRow, modelRow);
			area	= area.union(table.getCellRect(modelRow, 0, true));
			}
		linkModel.saveUserLinks();
		table.scrollRectToVisible(area);
		onSelectionChanged();
		connectLink(link);
		getTimer().start();
		}
	}
	
	@Override
	String getActionButtonText()
	{
	return "Connect";
	}
	
	@Override
	void onActionButton()
	{
	// Does nothing without a selected row. The connect runs on the clone returned by
	// getLink(row).clone().
	int row = getSelectedModelRow();
	if (row >= 0)
		{
		final AdcProjectLink link = getLinkModel().getLink(row).clone();
		 ConnectionListener connectionListener = new ConnectionListener()
		 {
		public @Override void handlePlcConnect(Window owner, Object nodeInfo, int code)
		{
		// Codes 0, 2 and 802 store the link in ConnectLastPlcAction, accept the dialog and close
		// it. Code 600 reports the error and refreshes, and code 8 picks a message by port type
		// and then link source. Every code is then forwarded to externalListener.
		switch (code)
		{
		case 0:
		case 2:
		case 802:
			ConnectLastPlcAction.getInstance().setLink(link);
			CpuConnectionsDialog.this.setAccepted(true);
			SwingUtilities.invokeLater(() -> CpuConnectionsDialog.this.dispose());
			break;
		case 600:
			Dialogs.showError("Cannot find the CPU. Refreshing connections...", "Error");
			SwingUtilities.invokeLater(() -> CpuConnectionsDialog.this.onRefresh());
			break;
		case 8:
			String msg;
			if (link.getPhysicalPortType()==0)
				msg = "Failed to connect due to USB problem";
			else if (link.getLinkSource()==2)
				msg = "Failed to connect due to VPN problem or incorrect IP setup";
			else
				msg = "Failed to connect due to network problems or incorrect IP setup";
			JOptionPane.showMessageDialog(CpuConnectionsDialog.this, msg, "Error", JOptionPane.ERROR_MESSAGE);
			break;
		}
		if (externalListener!=null)
			externalListener.handlePlcConnect(owner, nodeInfo, code);
		}
		 
		 public @Override void handlePlcStatus(Window owner, Object nodeInfo, int code)
		 {
			 if (externalListener!=null)
				 externalListener.handlePlcStatus(owner, nodeInfo, code);
		 }
		 };
		 
		connectionManager.setListener(connectionListener);
		connectionManager.connect(link, false);
		}
	}
	
	@Override
	void runAction(boolean enabled)
	{
	// The selected row must exist, since getLink is called on it without a check; enabled is
	// passed straight to PlcConnectTask.
	new Thread(new PlcConnectTask(this, getLinkModel().getLink(getSelectedModelRow()), enabled)).start();
	}
	
	@Override
	void onSecondaryAction()
	{
	int lastRow = getSelectedModelRow();
	CpuConnectionTableModel table = getLinkModel();
	AdcProjectLink link = table.getLink(lastRow);
	// The AppStatus listener is detached while the change-IP dialog is open, so an "Online" change
	// during the IP change does not refresh the list; it is reattached afterwards.
	AppStatus.RemovePropertyChangeListener(this);
	connectionManager.setListener((owner, nodeInfo, code) -> 
	{
	if (code != 0)
		JOptionPane.showMessageDialog(owner, "Cannot reconnect. CPU is unreachable.", "Error", JOptionPane.ERROR_MESSAGE); });
	ChangeIpDialog changeIpDialog = new ChangeIpDialog(link, table.getSelectedLink(), connectionManager);
	changeIpDialog.setVisible(true);
	// The list is rebuilt only when the change was applied.
	if (changeIpDialog.isApplied())
		onRefresh();
	AppStatus.AddPropertyChangeListener(this);
	}
	
	@Override
	String getFooterText()
	{
	return "# in the CPU Source column indicates a connection through a non-CPU module";
	}
	
	@Override
	String getHelpTopic()
	{
	return "CHOOSE_PAC";
	}
	
	/**
	 * The shared model outlives the dialog, so the table is unhooked and the rows reset, while the
	 * user-defined links remain in the store.
	 */
	public @Override void dispose()
	{
	super.dispose();
	CpuConnectionTableModel model = getLinkModel();
	model.removeTableModelListener(getTable());
	model.clear();
	}
	
	private void deleteSelected()
	{
	List<Integer> rows = getSelectedModelRows();
	CpuConnectionTableModel table = getLinkModel();
	Vector<AdcProjectLink> deleted = table.removeRows(rows);
	// Status 8 makes a connectLink thread still probing one of these links skip its row update;
	// their pending retry entries are settled at once.
	deleted.forEach(link -> link.setStatus(8));
	RetryState retryState = (RetryState) getTimer();
	retryState.updatePending(deleted);
	}
}
