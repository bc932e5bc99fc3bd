/*
 * Keeps one status bar in step with application state: the active profile, the CPU and project
 * users, the program, rung and column under the cursor, the CPU connection, the save state,
 * version control, the CPU project, run time transfer and, where enabled, the HMI status. The
 * private constructor lays out fixed label items, each followed by a flexible value item. It then
 * registers the single instance with AppStatus, DeviceRegistry, AdcAllowedModes and the
 * ViewEventBus. Property changes arrive in propertyChange and view events arrive in viewChanged.
 * Both only rewrite item text, colour and tooltip, and they hand the recomputed fields to the
 * update helpers, which read live state from AppStatus, ProjectContext and DeviceRegistry rather
 * than from the event.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.ManageUserProfilesAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.hmi.HMIDataManager;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hmi.HmiInfo;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.data.IpUtils;
import com.renlalio.data.UserAccount;
import com.renlalio.data.UserAccountList;
import com.jidesoft.status.LabelStatusBarItem;
import com.jidesoft.status.StatusBar;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import unnamed.AppRegistry;
import unnamed.AppStatus;
import unnamed.FirmwareFeatures;
import unnamed.GitRepo;
import unnamed.ProfileManager;
import unnamed.RepoRegistry;
import unnamed.Resources;

/**
 * Status bar showing current application status on the left and saved project status on the right.
 */
public class ProjectStatusBar extends StatusBar implements ViewListener, PropertyChangeListener
{
    /**
     * Blue and red are the only foreground colours given to value items; red marks the states that
     * need attention.
     */
    private final static Color blueColor = Color.blue;
    private final static Color redColor = Color.red;
    /**
     * Built eagerly when the class loads, so the constructor's listener registrations happen
     * exactly once.
     */
    private static ProjectStatusBar instance = new ProjectStatusBar();
    
    /**
     * Singleton.  Retrieves the instance of this object.
     * 
     * @return The current instance of the ProjectStatusBar.
     */
    public static ProjectStatusBar getInstance()
    {
    	return instance;
    }
    
    /**
     * Program from the latest RangeEvent, or null when that payload was not a ProgramSource;
     * rename and style events are matched against it by identity.
     */
    private ProgramSource program = null;
    /**
     * Its text is replaced in the constructor by the active profile name, and later by
     * ChangedEvent payloads.
     */
    private ProfileStatusItem profileItem = new ProfileStatusItem("Default");
    /**
     * Prefixed items show the prefix glued to the value, so a value "x" here displays as "CPU:x".
     */
    private PrefixedStatusItem cpuUserItem = new PrefixedStatusItem("CPU:");
    private PrefixedStatusItem projectUserItem = new PrefixedStatusItem("Project:");
    /**
     * Items built without a prefix show their text unchanged.
     */
    private PrefixedStatusItem taskItem = new PrefixedStatusItem();
    private PrefixedStatusItem programItem = new PrefixedStatusItem();
    private PrefixedStatusItem rungItem = new PrefixedStatusItem();
    private PrefixedStatusItem columnItem = new PrefixedStatusItem();
    private PrefixedStatusItem cpuStatusItem = new PrefixedStatusItem();
    private PrefixedStatusItem fileStatusItem = new PrefixedStatusItem();
    private PrefixedStatusItem commitStatusItem = new PrefixedStatusItem();
    private PrefixedStatusItem projectStatusItem = new PrefixedStatusItem();
    private PrefixedStatusItem runTimeTransferItem = new PrefixedStatusItem();
    private PrefixedStatusItem hmiStatusItem = new PrefixedStatusItem();
    /**
     * Added last with the "vary" constraint so it takes up the leftover width; it is also reused
     * to show the forced-data warning.
     */
    private PrefixedStatusItem paddingItem = new PrefixedStatusItem();

    private ProjectStatusBar()
    {
    	// Separators appear only where addSeparator is called, which groups each label with its
    	// value items.
    	setAutoAddSeparator(false);
        // Label-only items are added with "fix" and never updated, while the value item after each
        // one is "flexible".
        add(new PrefixedStatusItem("Profile"), "fix");
        profileItem.setForeground(blueColor);
        profileItem.setText(ProfileManager.getOrCreateActiveProfile());
        add(profileItem, "flexible");
        addSeparator();
    	
        add(new PrefixedStatusItem("User"), "fix");
        cpuUserItem.setForeground(blueColor);
        cpuUserItem.setText("---");
        add(cpuUserItem, "flexible");
        projectUserItem.setForeground(blueColor);
        projectUserItem.setText("---");
        add(projectUserItem, "flexible");
        addSeparator();
        
        // Acts as the label for programItem; viewChanged switches its text between "Task" and
        // "UDI".
        taskItem.setText("Task");
        add(taskItem, "fix");
        programItem.setForeground(blueColor);
        programItem.setPreferredWidth(80);
        add(programItem, "flexible");
        addSeparator();
        add(new PrefixedStatusItem("Rung"), "fix");
        rungItem.setForeground(blueColor);
        rungItem.setPreferredWidth(30);
        add(rungItem, "flexible");
        add(new PrefixedStatusItem("Column"), "fix");
        columnItem.setForeground(blueColor);
        columnItem.setPreferredWidth(30);
        add(columnItem, "flexible");
        addSeparator();
        
        add(new PrefixedStatusItem("CPU"), "fix");
        cpuStatusItem.setPreferredWidth(60);
        add(cpuStatusItem, "flexible");
        addSeparator();	
        
        add(new PrefixedStatusItem("Project File Status"), "fix");
        fileStatusItem.setPreferredWidth(60);
        add(fileStatusItem, "flexible");
        addSeparator();
        
        add(new PrefixedStatusItem("Version Control Status"), "fix");
        commitStatusItem.setPreferredWidth(70);
        add(commitStatusItem, "flexible");
        addSeparator();

        add(new PrefixedStatusItem("CPU Project Status"), "fix");
        projectStatusItem.setPreferredWidth(70);
        add(projectStatusItem, "flexible");
        addSeparator();		

        add(new PrefixedStatusItem("Run Time Transfer"), "fix");
        runTimeTransferItem.setPreferredWidth(70);
        add(runTimeTransferItem, "flexible");
        addSeparator();
  
        // The HMI group is added only with PROVISION enabled; updateProjectStatus checks the same
        // feature before calling updateHmiStatus, so a hidden item is never updated.
        if (FirmwareFeatures.Feature.PROVISION.isEnabled())
        {
            add(new PrefixedStatusItem("HMI Project Status"), "fix");
            hmiStatusItem.setPreferredWidth(70);
            add(hmiStatusItem, "flexible");
            addSeparator();
        }

        add(paddingItem, "vary");
 
        // The bar starts out offline until an "Online" property change says otherwise.
        cpuStatusItem.setForeground(redColor);
        cpuStatusItem.setText("Offline");
        cpuStatusItem.setToolTipText("Offline");
        
        // Component names give each item an identifier that does not depend on its changing text.
        profileItem.setName("UserProfile");
        cpuUserItem.setName("CpuUser");
        projectUserItem.setName("ProjectUser");
        taskItem.setName("ProgramLabel");
        programItem.setName("CurrentProgram");
        rungItem.setName("CurrentRung");
        columnItem.setName("CurrentColumn");
        cpuStatusItem.setName("CpuStatus");
        fileStatusItem.setName("FileStatus");
        commitStatusItem.setName("CommitStatus");
        projectStatusItem.setName("ProjectStatus");
        runTimeTransferItem.setName("RuntimeTransferStatus");
        paddingItem.setName("StatusPadding");
        
        // Registration comes after every item is built and added, so a callback arriving at once
        // never finds a half-built bar.
        AppStatus.AddPropertyChangeListener(this);
        DeviceRegistry.addListener(this);
    	ViewEventBus.register(ViewEvents.RangeEvent.class, this);
    	ViewEventBus.register(ViewEvents.SyncEvent.class, this);
    	ViewEventBus.register(ViewEvents.ProjectStateEvent.class, this);
    	ViewEventBus.register(ViewEvents.ProgramEvent.class, this);
    	ViewEventBus.register(ViewEvents.StyleEvent.class, this);
    	ViewEventBus.register(ViewEvents.ProjectScopeEvent.class, this);
        ViewEventBus.register(ViewEvents.ChangedEvent.class, this);
    	ViewEventBus.register(ViewEvents.UpdateEvent.class, this);
        AdcAllowedModes.AddPropertyChangeListener(this);
    }
    
    /**
     * Listener interface to process update events from the application.  The handlers
     * update the status bar with the appropriate status settings.
     * 
     * @param evt Property change event being processed.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only "Online", "RunTimeMode", "Modified" and "Forced" are handled; any other property
        // name is ignored.
        String eventName = evt.getPropertyName();
        
        if (eventName.equals("Online"))
        {
            // Expects a non-null Boolean new value; any value that is not equal to true is treated
            // as offline.
            if (evt.getNewValue().equals(true))
            {
                AdcProjectLink xLink = DeviceRegistry.getProjectLink();

                cpuStatusItem.setForeground(blueColor);
            	cpuStatusItem.setText(xLink.getConnectionNameStr());
            	// Tooltip lines in order: port type, part number, MAC address, PLC name escaped
            	// for XML, and connection string.
            	String[] ss = new String[]{
            		xLink.getPortTypeStr(),
            		xLink.getPartNumber(),
            		xLink.getMacAddress(),
            		IpUtils.escapeXml(xLink.getPlcName()),
            		xLink.getConnectionStr()
            	};
            	// The "<html>" prefix makes Swing render the "<br>"-joined parts on separate
            	// lines; for three parts a, b, c the tooltip is "<html>a<br>b<br>c".
            	String toolTip = "<html>" + Stream.of(ss).collect(Collectors.joining("<br>"));
            	cpuStatusItem.setToolTipText(toolTip);
            }
            else
            {
                cpuStatusItem.setForeground(redColor);
                cpuStatusItem.setText("Offline");
                cpuStatusItem.setToolTipText("Offline");
            }
            
            // Both the project status and the run time transfer status depend on
            // AppStatus.isOnline, so both are recomputed on every connection change.
            updateProjectStatus();
            updateRunTimeTransferStatus();
        }
        else if (eventName.equals("RunTimeMode"))
            updateRunTimeTransferStatus();
        else if (eventName.equals("Modified"))
        {
            // Unboxing cast, so the new value must be a non-null Boolean; a change to the save
            // state also refreshes the commit status.
            boolean changed = (Boolean)evt.getNewValue();
                        
            fileStatusItem.setForeground(changed ? redColor : blueColor);
            fileStatusItem.setText(changed ? "Not Saved" : "Saved"); 
            fileStatusItem.setToolTipText(changed ? "Not Saved" : "Saved");
            updateCommitStatus();
        }
        else if (eventName.equals("Forced"))
        {
            Object newValue = evt.getNewValue();
            
            // Compared by identity with the ON constant; any other value, including null, gives
            // blue with no text.
            paddingItem.setForeground(newValue == AppRegistry.ForceState.ON ? redColor : blueColor);
            // A null text on an item with no prefix leaves the item blank.
            paddingItem.setText(newValue == AppRegistry.ForceState.ON ? "CPU Data Forced" : null);
            paddingItem.setToolTipText(newValue == AppRegistry.ForceState.ON ? "CPU Data Forced" : null);
        }
    }
    
    /**
     * View event handler that processes various events from the application.  The event
     * kind is examined to determine what item to update.
     * 
     * @param event Event contents indicating what application change has occurred.
     */
	@Override
	public void viewChanged(ViewEvents.ViewEvent<?> event)
	{
		// The meaning of kind depends on the event's class, so each branch below checks the class
		// before comparing kind.
		Enum<?> kind = event.getCurrent();
		
		if (event instanceof ViewEvents.RangeEvent)
		{
			ViewEvents.RangeEvent range = (ViewEvents.RangeEvent)event;
			Object payload = range.getPayload();
			
			program = payload instanceof ProgramSource ? (ProgramSource)payload : null;
			// An AdcTask or no program shows "Task"; any other ProgramSource shows "UDI".
			taskItem.setText(program == null || program instanceof AdcTask ? "Task" : "UDI");
			if (program == null)
			{
				programItem.setText(null);
				programItem.setToolTipText(null);
				rungItem.setText(null);
				rungItem.setToolTipText(null);
				columnItem.setText(null);
				columnItem.setToolTipText(null);
			}
			else
			{
				String prog = program.getName();
				
				programItem.setText(prog);
				programItem.setToolTipText(prog);
				
				// The rung is looked up at the range's minimum start; a missing rung blanks the
				// rung item.
				AdcRllRung rung = program.getProgram().getRung(range.getMinStart());
				String text = rung != null ? rung.getRungId() : null;
				
				rungItem.setText(text);
				rungItem.setToolTipText(text);
				
				int column = range.getMaxStart();
				
				// Two start positions map to one displayed column using integer division: a max
				// start of 1 or 2 shows 1, 3 or 4 shows 2, and 0 shows 0; a negative start blanks
				// the item.
				text = column >= 0 ? String.valueOf((column + 1) / 2) : null;
				
				columnItem.setText(text);
				columnItem.setToolTipText(text);
			}
		}
		else if (event instanceof ViewEvents.SyncEvent)
		{
			// The sync state itself is read later through SyncEvent.getLastState, not from this
			// event.
			updateProjectStatus();
			updateRunTimeTransferStatus();
		}
		else if (event instanceof ViewEvents.ProjectStateEvent)
		{
			// Closing blanks the navigation items and the file status text; the file item's colour
			// is left as it was.
			if (kind == ViewEvents.ProjectStateEvent.ProjectState.CLOSED)
			{
				taskItem.setText("Task");
				programItem.setText(null);
				programItem.setToolTipText(null);
				rungItem.setText(null);
				rungItem.setToolTipText(null);
				columnItem.setText(null);
				columnItem.setToolTipText(null);
		        fileStatusItem.setText(null);
		        fileStatusItem.setToolTipText(null);
				updateProjectStatus();
				updateRunTimeTransferStatus();
			}
			else if (kind == ViewEvents.ProjectStateEvent.ProjectState.OPENED)
			{
				// Assumes ProjectContext already holds the opened project; the dirty flag picks
				// the starting save state.
				boolean edited = ProjectContext.getProject().getDirty();
				
	            fileStatusItem.setForeground(edited ? redColor : blueColor);
	            fileStatusItem.setText(edited ? "Not Saved" : "Saved");
	            fileStatusItem.setToolTipText(edited ? "Not Saved" : "Saved");
			}
			else if (kind == ViewEvents.ProjectStateEvent.ProjectState.EDITED)
			{
	            fileStatusItem.setForeground(redColor);
	            fileStatusItem.setText("Not Saved");
	            fileStatusItem.setToolTipText("Not Saved");
			}

			// Runs for every project state kind, including kinds not handled above.
			updateCommitStatus();
		}
		else if (event instanceof ViewEvents.ProgramEvent || event instanceof ViewEvents.StyleEvent)
		{
			// Updates only when the event's payload is the very program object currently shown.
			if ((kind == ViewEvents.ProgramEvent.ProgramChange.RENAMED || kind == ViewEvents.StyleEvent.StyleKind.UPDATED) && event.getPayload() == program)
			{
				String prog = program.getName();
				programItem.setText(prog);
				programItem.setToolTipText(prog);
			}
		}
		else if (event instanceof ViewEvents.ProjectScopeEvent)
		{
			// CPU scope updates the CPU user item; PROJECT and EDITED update the project user
			// item; other kinds are ignored.
			boolean cpuScope = kind == ViewEvents.ProjectScopeEvent.ProjectScopeChange.CPU;
			
			if (cpuScope || kind == ViewEvents.ProjectScopeEvent.ProjectScopeChange.PROJECT  || kind == ViewEvents.ProjectScopeEvent.ProjectScopeChange.EDITED)
			{
				PrefixedStatusItem userItem = cpuScope ? cpuUserItem : projectUserItem;
				UserAccountList event_payload = (UserAccountList) event.getPayload();
				UserAccount currentUser = event_payload == null ? null : event_payload.getCurrentUser();
				
				// Three cases: no account list shows "---", a list with no current user shows "No
				// Security", and otherwise the text is the user name followed by the role
				// description in parentheses.
				userItem.setText(event_payload == null ? "---" : currentUser == null ? "No Security" : currentUser.getUserName() + "(" + currentUser.getRoleDesc() + ")");
				// Red only when there is a logged-in user, blue otherwise.
				userItem.setForeground(event_payload != null && currentUser != null ? redColor : blueColor);
				userItem.setToolTipText(currentUser == null ? null : currentUser.getRoleToolTip());
			}
		}
		else if (event instanceof ViewEvents.ChangedEvent)
		{
			// The payload must be the new profile name as a String, or the cast fails.
			profileItem.setText((String) event.getPayload());
		}
        else if (event instanceof ViewEvents.UpdateEvent) {
			updateCommitStatus();
		}
	}
	
	/**
	 * Shows a status only when online with a project open; otherwise the text is blank.
	 */
	private void updateProjectStatus()
	{
		boolean online = AppStatus.isOnline();
		AdcProject prj = null;
		String status = null;
		
		// The assignment inside the condition keeps the project for the HMI check; when offline,
		// short-circuiting leaves prj null.
		if (online && (prj = ProjectContext.getProject()) != null)
			status = ViewEvents.SyncEvent.getLastState() == ViewEvents.SyncEvent.SyncState.IN_SYNC ? "Up to Date" : "Out of Date";

		// Blue only for the "Up to Date" literal; "Out of Date" and the blank offline case are
		// red.
		projectStatusItem.setForeground(status == "Up to Date" ? blueColor : redColor);
		projectStatusItem.setText(status);
		projectStatusItem.setToolTipText(status);
		if (FirmwareFeatures.Feature.PROVISION.isEnabled())
			updateHmiStatus(online, prj);
    }
	
	/**
	 * Decision order: no module list gives blank, an empty list gives "Not Configured", no HMI
	 * info or any unavailable HMI gives "Missing", any mismatched instance id gives "Out of Date",
	 * and otherwise the status is "Up to Date".
	 */
	private void updateHmiStatus(boolean online, AdcProject prj)
	{
        String status = null;
        List<?> modules = null;
        AdcPlc plcarch;
		
		if (online && prj != null && (plcarch = prj.getPlcConfig()) != null)
		{
			// Modules stay null when offline, when no project is open or when there is no PLC
			// config, which leads to the blank status.
			modules = plcarch.getHmiModules();
		}

		if (modules == null)
		{
			status = null;
		}
		else if (modules.isEmpty())
		{
			status = "Not Configured";
		}
		else
		{
			List<HmiInfo> hmis = DeviceRegistry.getHmiInfos();
		
			if (hmis.isEmpty() || hmis.stream().anyMatch(h -> !h.isAvailable()))
			{
				status = "Missing";
			}
			else
			{
				// An id of 0 or one that differs from the local instance id counts as stale; with
				// a local id of 7, HMIs reporting 7 and 0 give "Out of Date".
				if (hmis.stream()
					.map(HmiInfo::getInstanceId)
					.anyMatch(i -> i == 0 || i.intValue() != HMIDataManager.getInstance().getInstanceId())
				)
				{
					status = "Out of Date";
				}
				else
				{
					status = "Up to Date";
				}
			}
		}
		
		// Red for "Missing" and "Out of Date"; blue for the others, including blank.
		hmiStatusItem.setForeground(status == "Missing" || status == "Out of Date" ? redColor : blueColor); 
		hmiStatusItem.setText(status);
		hmiStatusItem.setToolTipText(status);
    }
	
	private void updateRunTimeTransferStatus()
	{
		// Counts as online only when a project is also open.
		boolean online = AppStatus.isOnline() && ProjectContext.getProject() != null;
		
		if (online)
		{
			// A return value of 0 from IsRunTimeEditAllowed is treated as allowed; any other value
			// is treated as unavailable.
			boolean editAllowed = AdcAllowedModes.IsRunTimeEditAllowed() == 0;
			
			runTimeTransferItem.setForeground(editAllowed ? blueColor : redColor);
			runTimeTransferItem.setText(editAllowed ? "Available" : "Unavailable");
			runTimeTransferItem.setToolTipText(editAllowed ? "Available" : "Unavailable");
		} else {
			// When offline only the text is cleared; the last colour stays.
			runTimeTransferItem.setText(null);
			runTimeTransferItem.setToolTipText(null);
		}
	}
	
    /**
     * Recomputes the version control status from the current project on every call, opening the
     * repository through RepoRegistry each time.
     */
    private void updateCommitStatus()
    {
    	AdcProject proj = ProjectContext.getProject();
    	
    	// No open project, or a project without version control, shows blue "No Version Control".
    	if (proj != null && proj.isVersionControlled())
    	{
	    	GitRepo repo = RepoRegistry.openRepository(proj.getVersionControlPath());
	    	
	    	if (repo == null)
	    	{
				commitStatusItem.setForeground(redColor);
			    commitStatusItem.setText("Repository Undefined");
			    commitStatusItem.setToolTipText("Repository Undefined");
	    	}
	    	else
	    	{
		    	// Colour and label follow the isFileTracked result for the project file: true
		    	// gives red "Not Committed", false gives blue "Committed".
		    	boolean isTracked = repo.isFileTracked(proj.getPathName());
				commitStatusItem.setForeground(isTracked ? redColor : blueColor);
			    commitStatusItem.setText(isTracked ? "Not Committed" : "Committed");
			    commitStatusItem.setToolTipText(isTracked ? "Not Committed" : "Committed");
	    	}
    	}
    	else
    	{
			commitStatusItem.setForeground(blueColor);
		    commitStatusItem.setText("No Version Control");
		    commitStatusItem.setToolTipText("No Version Control");
    	}
    }
    
    /**
     * Extends the basic status bar item to allow a prefix to the text to be added.
     */
    private class PrefixedStatusItem extends LabelStatusBarItem
    {
    	/**
    	 * Empty by default, so items built without a prefix display their text unchanged.
    	 */
    	private String prefix = "";
    	
        private PrefixedStatusItem() {}

        private PrefixedStatusItem(String prefixStr)
        {
            super(prefixStr);
            prefix = prefixStr;
            // Calls super.setText directly, because the overriding setText would add the prefix a
            // second time and show "CPU:CPU:".
            super.setText(prefixStr);
        }
        
        @Override
        public void setText(String text)
        {
            // Null text displays the prefix alone: "CPU:" plus null shows "CPU:".
            super.setText(prefix + (text == null ? "" : text));
        }
    }
    
    /**
     * Label for the active profile that opens a profile menu when a mouse release is flagged as a
     * popup trigger.
     */
    public class ProfileStatusItem extends LabelStatusBarItem
    {
        public ProfileStatusItem(String string)
        {
            super(string);
            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent event)
                {
                    if (event.isPopupTrigger())
                    {
                        mouseReleased(event);
                    }
                }

                @Override
                public void mouseReleased(MouseEvent event)
                {
                    // Releases that are not popup triggers do nothing.
                    if (event.isPopupTrigger())
                    {
                        // The menu is rebuilt on every trigger, so the profile list and the active
                        // name are always current when it opens.
                        List<String> profileList = ProfileManager.listProfiles();
                        String profileName = ProfileManager.getActiveProfileName();
                        JPopupMenu popup = new JPopupMenu();
                        JMenu switchMenu = new JMenu("Switch Profile");
                        
                        for (String profile : profileList)
                        {
                            // The active profile is marked with a suffix and an icon, but choosing
                            // it still reloads it.
                            if (profile.equals(profileName))
                            {
                            	switchMenu.add(StatefulAction.create(
                                    profile + " (active)",
                            		ev -> ProfileManager.loadProfile(profile),
                            		true,
                            		new ImageIcon(Resources.loadImageResource("apps/images/profile_one.png"))
                                ));
                            }
                            else
                            {
                            	switchMenu.add(StatefulAction.create(
                                    profile,
                            		ev -> ProfileManager.loadProfile(profile),
                            		true
                                ));
                            }
                        }
                        
                        popup.add(switchMenu);
                        popup.addSeparator();
                        popup.add(StatefulAction.create(
                        		"Update Current Profile",
                        		ev -> ProfileManager.saveProfile(profileName, false),
                        		true
                        	));
                        StatefulAction createAct = StatefulAction.create(
                        		"Save Current as New Profile",
                        		ev -> ProfileManager.createProfile(),
                        		true
                        	);
                        popup.add(createAct);
                        popup.addSeparator();
                        popup.add(ManageUserProfilesAction.getInstance());
                        
                        // Creating another profile is disabled, with an explanatory tooltip, once
                        // the profile limit is reached.
                        if (ProfileManager.isProfileLimitReached())
                        {
            				createAct.setEnabled(false);
            				createAct.setDisabledToolTip("Maximum number of profiles has been reached");
                        }
                        
                        // Shown 100 pixels above the click point.
                        popup.show(event.getComponent(), event.getX(), event.getY() - 100);
                    }
                }
            });
        }
    }
}
