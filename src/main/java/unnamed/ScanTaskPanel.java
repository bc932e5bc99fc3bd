/*
 * Toolbar panel for a task program, with a combo for the task's scan option and a toggle button
 * that turns monitoring on and off. Listeners keep the combo and the task in step in both
 * directions. The combo's enabled state follows project-change permission, device state and
 * project scope events. Monitoring is allowed only while canMonitor holds, and it is switched off
 * when a scan option change breaks that. While monitoring, the CPU's values of the tags that the
 * program's instructions show are read every monitor delay (TagSubscriber) and redraw the ladder.
 * destroy removes the listeners registered while the combo is built, and that subscription.
 */
package unnamed;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.grid.ZoomScrollPane;
import com.renlalio.apps.pac.action.MonitorAction;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectScopeEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.ActionToggleButton2;
import com.renlalio.common.model.monitor.MonitorTagListener;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.security.AdcAllowedModes;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * This represents an AdcTask's edit panel
 * 
 */
@SuppressWarnings( "serial" )
public class ScanTaskPanel extends EditorToolbarPanel implements ViewListener, MonitorTagListener
{
	// Scan option values, for select boxes
	private static final List<String> scanLabels = Arrays.asList (
	    	new String [] {
				Resources.getText("apps/uilabels/AdcEditorPanel", "FIRST_SCAN_LBL"),
				Resources.getText("apps/uilabels/AdcEditorPanel", "EVERY_SCAN_LBL"),
				Resources.getText("apps/uilabels/AdcEditorPanel", "EVERY_SEC_LBL"),
				Resources.getText("apps/uilabels/AdcEditorPanel", "WHEN_CALLED_LBL"),
				Resources.getText("apps/uilabels/AdcEditorPanel", "DISABLE_TASK_LBL")
			}
		);

	/**
	 * These values pair by index with scanLabels, so the first label maps to 2 and the fifth to 3.
	 * Both lists must keep the same length and order.
	 */
	private static final List<Integer> scanOptionValues = Arrays.asList (
				new Integer [] { 2, 0, 1, 4, 3 } 
			);  

	//  scan option values, for select boxes
	private static final List<String> interruptServiceLabels = Arrays.asList (
			new String [] { "Interrupt Service Routines" }
			);

	/**
	 * Used alone when the task's scan option is already 5, which limits the combo to this single
	 * entry.
	 */
	private static final List<Integer> interruptServiceValues = Arrays.asList (
					new Integer [] {5} 
			);

	/**
	 * Null unless the program is editable; code that uses it checks for that.
	 */
	private ValueComboBox scanOptionCombo;
	/**
	 * Listener added to the task in createScanOptionCombo; removed in destroy.
	 */
	private PropertyChangeListener scanOptionListener;
	/**
	 * Also created only for an editable program; setEnabled checks it for null.
	 */
	private MonitorAction monitorAction;
	
	/**
	 * Builds a panel with no program, so buildToolbar adds neither the combo nor the monitor
	 * button.
	 */
	public ScanTaskPanel (GridRenderer editor)
	{
		this (editor, null, false);
	}
	
	public ScanTaskPanel (GridRenderer editor, AdcTask program, boolean editable)
	{	
		super (editor, program, editable);
	}

	@Override
	public void destroy ()
	{
		DeviceRegistry.removeStateListener(this);
		new TagSubscriber().unsubscribe(null, this);
		// Undoes the registrations made in createScanOptionCombo.
		if (scanOptionListener != null)
			((AdcTask) getProgramSource()).removePropertyChangeListener("ScanOption", scanOptionListener);
		ViewEventBus.unregisterFor(ProjectScopeEvent.class, this);
		ViewEventBus.unregisterFor(SyncEvent.class, this);
	}

	@Override
	void buildToolbar (boolean showComment)
	{
		AdcTask prog = (AdcTask) getProgramSource();
		
		// Add the scan selection option combo
		if ((prog != null) && prog.isEditable())
		{
			// A task whose option is 5 gets the one-item list; any other task gets the five normal
			// choices.
			scanOptionCombo = createScanOptionCombo(prog.getScanOption() == 5);
			add(scanOptionCombo);
		}
		
		// Add the monitor toggle button
		if ((prog != null) && prog.isEditable())
		{
			monitorAction = new MonitorAction (prog, showComment);
			monitorAction.addPropertyChangeListener(this);
			// Overriding setHideActionText with an empty body keeps the button's text visible.
			add( new ActionToggleButton2(monitorAction)
			{
				@Override
				public void setHideActionText(boolean b)
				{
				    // Always show text
				}
			});
		}
		
		// The base toolbar items are added after the combo and button, so these two come first.
		super.buildToolbar (showComment);
	}
	
	public void setEnabled (boolean enable)
	{
		super.setEnabled (enable);
		
		// The combo also needs project-change permission, while the monitor action follows enable
		// alone.
		updateScanOptionEnabled( ProjectContext.allowsProjectChange() && enable );
		if ( monitorAction != null )
		    monitorAction.setEnabled( enable );
	}
	
	public void updateScanOptionEnabled (boolean enable)
	{
		if ( scanOptionCombo != null )
		    scanOptionCombo.setEnabled( enable );
	}
	
	private ValueComboBox createScanOptionCombo(boolean isISR)
	{
		 // select our range of values
        List<String> labelList = isISR ? interruptServiceLabels : scanLabels;
        List<Integer> valueList = isISR ? interruptServiceValues : scanOptionValues;

		// Create and initialize the combo box with the program
		final ValueComboBox combo = new ValueComboBox (labelList, valueList);
		final AdcTask task = (AdcTask) getProgramSource();
		// Shows the task's current value before any listener is attached, so this does not write
		// back to the task.
		combo.setNewValue (task.getScanOption());
		
		// Keeps the combo in step when the scan option changes elsewhere. Monitoring is rechecked
		// because the new option may no longer allow it.
		scanOptionListener = new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
							combo.setNewValue(task.getScanOption());

					    // Notify the monitor action that this change might invalidate it
					    refreshMonitorState();
					}
				};
		task.addPropertyChangeListener("ScanOption", scanOptionListener);

		// if the program changes, update it
		combo.setValueChangeListener (new ValueChangeListener ()
				{
					public void valueChanged (EditorField source, Object newVal)
					{
						// Stores the chosen value through the undoable setter, so the change can
						// be undone.
						task.setScanOptionUndoable ((Integer) combo.getValue ());					
					}
			});
		
		DeviceRegistry.addStateListener(this);
		ViewEventBus.register(ProjectScopeEvent.class, this);
		ViewEventBus.register(SyncEvent.class, this);
		combo.setFocusable(false);
		// Device state 2 disables the combo, as does a project that may not be changed.
		// propertyChange repeats this same test on State events.
		combo.setEnabled( ProjectContext.allowsProjectChange() && DeviceRegistry.getState() != 2 );
		
		return combo;
	}

	public void propertyChange( PropertyChangeEvent evt )
	{
        String propName = evt.getPropertyName();
		// State events re-run the combo test; selected events from the monitor action are handled
		// here, and those from other sources go to the base class.
		if ( propName.equals ( "State" ) )
		{
			if ( scanOptionCombo != null )
				scanOptionCombo.setEnabled( ProjectContext.allowsProjectChange() && DeviceRegistry.getState() != 2 );
		}
		
		else if ( propName.equals( "selected" ) )
		{
		    Object source = evt.getSource();
		    // Turning monitoring on turns on scrolling in every scroll pane, and turning it off
		    // turns scrolling off.
		    boolean monitoring = (boolean) evt.getNewValue();
		    if ( source == monitorAction )
		    {
		        forEachScrollPane( (s) -> 
		            { 
		                s.setScrollEnabled (monitoring, true);
		            } );
		        monitorTags( monitoring );

		        monitorAction.refreshState();
		    }
		    
		    else
		        super.propertyChange( evt );
		}
	}
	
	/** This is the method that must be called from the owning editor pane whenever the monitorLD panel is
	 * selected or deselected, to set the monitor status.
	 * 
	 * @param monitor
	 * @param tabSelected	true if the tab became selected, in which case the monitoring button should be enabled
	 */
	@Override
	public void updateMonitoring (boolean monitor, boolean tabSelected)
	{
		if ( tabSelected )
		{
		    // Only a newly shown tab pushes the requested state into the action; otherwise the
		    // action keeps its own state.
		    monitorAction.setMonitoring( monitor );
		}

		// Set the monitor state
		monitorAction.refreshState();
		// The panel monitors only if the caller asks for it and the action also reports
		// monitoring.
		setMonitoring( monitor && monitorAction.isMonitoring() );
	}
	
    @Override
    public boolean isMonitoring ()
    {
        Boolean val = monitorAction.getSelected();
        return (val != null) && val;
    }

    @Override
    public void setMonitoring (boolean enable)
    {
        // Switching off is always allowed; switching on happens only when canMonitor holds.
        if ((!enable) || canMonitor())
            monitorAction.setSelected (enable);
    }

    public void refreshMonitorState ()
    {
        // Check if the monitor state is now incorrect, and turn off monitoring if so
        Boolean val = monitorAction.getSelected();
        // Monitoring is forced off when it is on but no longer allowed; otherwise the action just
        // refreshes its state.
        if ( (val != null) && val && !canMonitor() )
            monitorAction.setSelected( false );
        else
            monitorAction.refreshState();
    }
    
    /**
     * While monitoring, the tags that the program's instructions show are read from the CPU every
     * monitor delay, and each reply redraws the ladder with their live values.
     */
    private void monitorTags (boolean monitoring)
    {
        if ( monitoring )
            new TagSubscriber().subscribeTags( DeviceRegistry.getProjectLink(), ((GuiRllProgram) getProgramSource().getProgram()).getInstructions().stream()
                .flatMap( (i) -> Stream.concat( Stream.of( i.getStatusOperands() ), i.getDataOperands().stream().filter( (op) -> op != null && !(op.getData() instanceof AdcConstTag) ) ) )
                .filter( Objects::nonNull ).map( (op) -> op.getTag() ).filter( Objects::nonNull ).distinct().toList(), this );
        else
            new TagSubscriber().unsubscribe( null, this );
    }

    @Override
    public void notifyTags (Object source, AdcTagList tags)
    {
        forEachScrollPane( ZoomScrollPane::updateLayout );
    }

    @Override
    public void notifyValue (int status, Object value)
    {
    }

    boolean canMonitor ()
    {
        // All five must hold: the program is enabled, the action is enabled, the application is
        // online, the monitor mode is not 2, and the last sync was not OUT_OF_SYNC.
        return getProgramSource().isEnabled() && monitorAction.isEnabled() && AppStatus.isOnline() && (AdcAllowedModes.IsMonitorAllowed() != 2) && (SyncEvent.getLastState() != SyncEvent.SyncState.OUT_OF_SYNC);
    }

	@Override
	public void viewChanged( ViewEvent<?> event )
	{
		if ( event instanceof ProjectScopeEvent )
		{
			Object p = event.getPayload();
			Enum<?> current = event.getCurrent();
			// Only project and edit scope changes matter. The combo is enabled only when the
			// payload is an account list that allows changes; any other payload disables it.
			if ( ((current == ProjectScopeEvent.ProjectScopeChange.PROJECT) || (current == ProjectScopeEvent.ProjectScopeChange.EDITED)) )
			{
                // Enable the scan option combo only if the new security mode allows project changes
                updateScanOptionEnabled((p instanceof AdcUserAccountList) && ((AdcUserAccountList) p).isProjectChangeAllowed());
			}
		}
		// The project now matches the CPU's, as after a transfer of new tags, so a running monitor
		// takes the program's tags again.
		else if ( (event instanceof SyncEvent) && (event.getCurrent() == SyncEvent.SyncState.IN_SYNC) && isMonitoring() )
			monitorTags( true );
	}
}
