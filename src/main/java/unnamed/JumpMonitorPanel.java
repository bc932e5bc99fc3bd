/*
 * Toolbar panel for a UDIDefinition program, with a Validate button and a Monitor combo. The combo
 * lists the parameter frames of active jump instructions that belong to this program. Choosing a
 * frame other than <None> makes the panel an active monitor source: it gathers status tags from
 * the visible rungs for that frame. A one-shot 500 ms timer asks the monitor manager to refresh
 * after a selection, scroll or visibility change. Going online or offline, a download followed by
 * a sync, and debug call stack matches reset or reload the list. destroy undoes each registration
 * made in the constructor.
 */
package unnamed;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.SyncEvent;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.ui.ActionToggleButton;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.model.AssignmentScope;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.monitor.MonitorDataAccess;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Panel that displays a monitor combo box specific to the JMP instruction which allows selection of specific frames
 * 
 * 
 */
public class JumpMonitorPanel extends EditorToolbarPanel implements MonitorManager.MonitorSource, ViewListener, AdjustmentListener, AncestorListener
{
    /**
     * Placeholder item meaning no frame. It is compared by identity throughout, so it must stay
     * the same instance for the panel's lifetime.
     */
    private final AdcJumpInstruction.ParamFrame noneFrame = new AdcJumpInstruction.ParamFrame ()
    {
        @Override
        public String toString()
        {
            return "<None>";
        }
    };

    /**
     * Made one-shot in the constructor. Each restart pushes the refresh back, so a burst of scroll
     * events causes only one refresh, 500 ms after the last event.
     */
    private final Timer refreshTimer = new Timer (500, e ->
    {
        if (isActive ())
            MonitorManager.getInstance ().refreshMonitorValues ();
    });

    private JLabel monitorLabel;
    private ValueComboBox frameCombo;
    /**
     * True while the first debug point entry is this program and is active; usesStartAddress
     * reports this value.
     */
    private boolean callStackMatched;
    /**
     * Set by a download event and cleared by the next sync event, which then reloads the frames.
     */
    private boolean downloaded;
        
    public JumpMonitorPanel (GridRenderer editor, UDIDefinition program, boolean editable)
    {   
        super (editor, program, editable);
        
        refreshTimer.setRepeats (false);
        // frameCombo is assigned only in buildToolbar, which must have run by this point.
        frameCombo.putClientProperty ("JComboBox.isTableCellEditor", true);
        loadFrames ();
        // <None> is selected before the value listener is attached, so this initial value never
        // triggers the confirmation prompt.
        frameCombo.setNewValue (noneFrame);
        // Passing null runs the setup for the <None> selection: only <None> is marked as updated,
        // scrolling is off, and no adjustment listener is left.
        onFrameSelected (null);        
        frameCombo.setValueChangeListener ( (EditorField source, Object newVal) ->
             onFrameSelected (newVal) ); 
        
        MonitorManager.getInstance ().addSource (this);
        addAncestorListener (this);
        
        ViewEventBus.register (ProjectStateEvent.class, this);
        ViewEventBus.register (SyncEvent.class, this);
        AppStatus.AddPropertyChangeListener (this);
        
        // The combo starts enabled only when the application is already online; later changes
        // arrive through the Online property.
        setMonitorEnabled (AppStatus.isOnline ());
    }

    @Override
    public void buildToolbar (boolean showComment)
    {
        // Add the validate button
        EditorToolbarPanel.ToolbarAction action = new EditorToolbarPanel.ToolbarAction("Validate", "Validate", new ImageIcon(Resources.loadImageResource("apps/images/document_check.png")));
        ActionToggleButton button = new ActionToggleButton(action);
        // The toggle button is used as a plain button; validation runs on each action event.
        button.addActionListener( (ActionEvent e) -> validateProgram (e) );
        add( button );
        
        add( Box.createHorizontalStrut( 5 ) );

     // Add the monitor selection combo
        monitorLabel = new JLabel ("Monitor");
        add(monitorLabel);
        add( Box.createHorizontalStrut( 1 ) );
        // The combo is created here, so anything using frameCombo relies on buildToolbar having
        // run first.
        add(frameCombo = new ValueComboBox());

        super.buildToolbar (showComment);
    }

    // Monitor interface
    
    @Override
    public boolean isMonitoring ()  {  return false;  }
    
    @Override
    public void setMonitoring (boolean enable)   {  /* Do nothing (no monitoring on this panel) */  }

    @Override
    public void updateMonitoring (boolean enabled, boolean shown)  
        {/* Do nothing (no monitoring on this panel) */  }
    
    // End monitor interface

    private void validateProgram(ActionEvent e)
    {
        Window win = SwingUtilities.getWindowAncestor ((Component) e.getSource ());
        UDIDefinition udi = (UDIDefinition) getProgramSource ();
        // Recording is suspended around the build so that building the data adds no undo entries.
        UndoManager.suspend();
        CompilationResult byteCode = ProjectStore.buildUdiData (udi);
        UndoManager.resume();
        if (byteCode.hasNoResults())
            JOptionPane.showMessageDialog (win, "Program validated successfully", "Validate", JOptionPane.INFORMATION_MESSAGE);
        else
        {
            JOptionPane.showMessageDialog (win, "Program contains the following errors.\n" +
                    byteCode.getResults().stream().map ( (ex) -> formatError (ex) ).collect (Collectors.joining("\n")), 
                    "Validate", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    private String formatError (CompilerException ex)
    {
        String msg = ex.getMessage ();
        int [] loc = ex.getLocation ();
        AdcRllRung rung;
        
        // The first location value is a rung index; if it is missing or no rung exists there, the
        // raw message is used. The second value is halved and then 1 is added, so location 6 shows
        // as column 4.
        if ((loc != null) && (loc.length > 0) && (((rung = getProgramSource().getProgram().getRung( loc[0]) )) != null))
        {
            String prefix = "Rung " + rung.getRungId ();
            if (loc.length > 1)
                prefix += ", column " + (loc[1] / 2 + 1);
            msg = prefix + ": " + msg;
        }
        
        return msg;
    }
    
    private void loadFrames ()
    {
        Vector<AdcJumpInstruction.ParamFrame> frames = new Vector<AdcJumpInstruction.ParamFrame> ();
        frames.add (noneFrame);

        UDIDefinition udi = (UDIDefinition) getProgramSource ();
        // Walks the frame tree of each active jump instruction and keeps only frames whose program
        // source is this same definition object; <None> always comes first.
        AdcSystem.TV().getActiveInstructions(AdcJumpInstruction.class).forEach( (inst) -> collectFrames (inst.getParamFrame (), udi, frames) );
        frameCombo.setLabelsAsValues (frames);
    }
    
    private void collectFrames (AdcJumpInstruction.ParamFrame frame, UDIDefinition parent, List<AdcJumpInstruction.ParamFrame> frames)
    {
        if (frame != null)
        {
            // Children are still searched when the parent frame belongs to another program.
            if (frame.getProgramSource () == parent)
                frames.add (frame);
            frame.getChildren ().forEach ( (c) -> collectFrames (c, parent, frames) );
        }
    }
    
    private void onFrameSelected (Object newVal)
    {
        // Returns early when newVal is the same object as the selected item. A null newVal, as
        // passed from the constructor, always continues.
        AdcJumpInstruction.ParamFrame curSelection = (AdcJumpInstruction.ParamFrame) frameCombo.getSelectedItem ();
        
        // Nothing to do if the selection did not change
        if (curSelection == newVal)
            return;
        
        // If an actual frame is selected and we are not in sync, ask if the user wants to continue monitoring, and
        // restore the old value in the event of an abort
        boolean isNotNone = (curSelection != noneFrame);
        // The prompt appears only for a real call with a non-None frame while the last sync state
        // is not IN_SYNC. Any answer other than Yes passes newVal to updateValue and skips the
        // rest of the method.
        if ((newVal != null) && isNotNone && (SyncEvent.getLastState() != SyncEvent.SyncState.IN_SYNC) && (JOptionPane.showConfirmDialog 
                (SwingUtilities.getWindowAncestor (JumpMonitorPanel.this),  "Differences or incompatibility was detected between workspace and CPU projects.\n" +
                    "Monitor may not work correctly.\n\nDo you still want to continue?" , "", JOptionPane.YES_NO_OPTION, 
                    JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION))
        {
            frameCombo.updateValue (newVal);
            return;
        }
        
        // Mark only the selected frame as having its params updated
        IntStream.range (0, frameCombo.getItemCount ()).mapToObj ( (i) -> frameCombo.getItemAt (i)).forEach ( (f) -> 
        	{  ((AdcJumpInstruction.ParamFrame) f).setParamsUpdated (f == curSelection);  } );
        
        forEachScrollPane ( (s) ->
        {
            // Scrolling is enabled only while a real frame is chosen. The listener is removed
            // first, so repeated selections never add it twice.
            s.setScrollEnabled (isNotNone, false);

            // Clear all scroll listeners and set it if necessary next time
            JScrollBar scrollBar = s.getVerticalScrollBar ();
            scrollBar.removeAdjustmentListener (this);
            if (isNotNone)
                scrollBar.addAdjustmentListener (this);
        } );
        
        // Schedules a refresh 500 ms later instead of refreshing at once.
        refreshTimer.restart ();
    }
    
    private void setMonitorEnabled (boolean enabled)
    {
        // Set the monitor components enabled or disabled based on whether we are online
        monitorLabel.setEnabled (enabled);
        frameCombo.setEnabled (enabled);   
    }
  
    /** Matches the frame selection against the current debug point call stack.
     * 
     * @param monitoring    true if monitoring should be allowed, false if it should be disallowed
     */
    public void updateMatchingFrame (boolean monitoring)
    {
        List<Map.Entry<String, Boolean>> debugPoints = null;
        boolean prevMatched = callStackMatched;
        // Requires monitoring, a non-empty debug point list, an active first entry, and a
        // first-entry key equal to this program's name. debugPoints is assigned inside the
        // expression so the branch below can reuse it.
        callStackMatched = monitoring && (debugPoints = DebugController.getInstance ().getDebugPointEntries ()) != null &&
            !debugPoints.isEmpty () && debugPoints.get (0) != null && debugPoints.get (0).getValue () && 
            getProgramSource ().getName ().equals (debugPoints.get (0).getKey ());
        frameCombo.setRestricted (callStackMatched);
        
        // If we have matched the program, restrict the frames to the current call stack
        if (callStackMatched && (DebugProtocolVersion.getVersion() > 1))
        {
            // Build the call stack (but ignore the main entry of the debug point list, which is the current program)
            List callstack = debugPoints.subList (1, debugPoints.size ()).stream ().map ( (e) -> e.getKey ()).toList(); 
            // This collects every frame other than <None> whose call stack differs from the
            // current one. For example, debug points [prog, A, B] give the call stack [A, B], and
            // a frame whose stack is [A] is collected. The collected frames go to
            // setSelectedValues; if the chosen frame is among them, the selection falls back to
            // <None>.
            Object [] matchingFrames = frameCombo.getValues().stream().filter ( (f) -> (f != noneFrame) && !((AdcJumpInstruction.ParamFrame) f).getCallStack().equals(callstack) ).toArray ();
            frameCombo.setSelectedValues (matchingFrames);
            
            // If the current selection was one of the cleared frames, set it to none
            if (List.of(matchingFrames).contains (frameCombo.getValue ()))
                frameCombo.updateValue (noneFrame);
        }
        
        // Otherwise if we switched from matched to not matched, set the selection to "None" 
        else if (!callStackMatched && (callStackMatched != prevMatched))
            frameCombo.updateValue (noneFrame);
    }

    @Override
    public Map<MonitorDataAccess, Set<DecodableDataType>> getMonitorMap ()
    {
        // Nothing to monitor unless a frame is selected
        AdcJumpInstruction.ParamFrame curSelection = (AdcJumpInstruction.ParamFrame) frameCombo.getSelectedItem ();
        // With <None> selected, no tags are requested.
        if (curSelection == noneFrame)
            return Collections.emptyMap ();
        
        // Collect the status tags of the instructions in the visible rungs into a set to avoid duplicates
        final Set<DecodableDataType> dataSet = new HashSet<DecodableDataType> ();
        
        forEachScrollPane ( (s) ->
        {
            LadderEditor editor = (LadderEditor) s;
            GuiRllProgram prog = editor.getProgram();
            // Rung indexes run from the first to the last visible rung, both included. Missing
            // rungs and null status operands are skipped, and the set drops tags repeated across
            // scroll panes.
            IntStream.rangeClosed(editor.getFirstVisibleRung(), editor.getLastVisibleRung()).boxed().
                map( (r) -> ((InstructionRung) prog.getRung(r))).filter( (r) -> (r != null)).
                    flatMap( (r) -> r.getInstructions().stream() ).
                        flatMap( (i) -> Stream.of(i.getStatusOperands())).filter ((op) -> (op != null)).
                            map( (op) -> op.getTag()).forEach ( (t) -> dataSet.add (t));
        } );
        
        // All tags are requested under the selected frame, which serves as the data access key.
        return Map.of (curSelection, dataSet);
    }

    @Override
    public boolean isActive ()
    {
        // This is also false while the panel is hidden, so the timer skips its refresh then.
        return (frameCombo.getSelectedItem () != noneFrame) && isShowing ();
    }

    @Override
    public void onValuesChanged ()
    {
        forEachScrollPane ( (s) ->
        {
            LadderGrid grid = (LadderGrid) s.getViewport ().getView ();
            grid.setDirty (true);
            grid.repaint ();
        } );
    }

    @Override
    public AssignmentScope getMemoryTarget ()
    {
        return (AssignmentScope) getProgramSource ();
    }

    @Override
    public boolean usesStartAddress ()
    {
        return callStackMatched;
    }

    @Override
    public void destroy ()
    {
        ViewEventBus.unregisterFor (SyncEvent.class, this);
        ViewEventBus.unregisterFor (ProjectStateEvent.class, this);
        AppStatus.RemovePropertyChangeListener (this);
        
        // Remove ourselves as a monitor source and refresh to clear our labels
        MonitorManager manager = MonitorManager.getInstance ();
        manager.removeSource (this);
        manager.refreshMonitorValues ();
     }

    @Override
    public void adjustmentValueChanged (AdjustmentEvent e)
    {
        // Scrolling changes the visible rungs and therefore the tag set, so a refresh is
        // scheduled; the timer merges rapid scroll events into one refresh.
        refreshTimer.restart ();
    }

    @Override
    public void ancestorAdded (AncestorEvent event)
    {
        // Being added to or removed from a visible hierarchy changes isActive, so a refresh is
        // scheduled.
        refreshTimer.restart ();
    }

    @Override
    public void ancestorRemoved (AncestorEvent event)
    {
        refreshTimer.restart ();
    }

    @Override
    public void ancestorMoved (AncestorEvent event)
    {
        // Not interested in this event
    }

    @Override
    public void propertyChange (PropertyChangeEvent evt)
    {
        // Enable the monitor components when going online or offline
        if (evt.getPropertyName ().equals ("Online"))
        {
            setMonitorEnabled ((Boolean) evt.getNewValue ());
            // In either direction the selection returns to <None>, so no frame stays chosen across
            // an online change.
            frameCombo.updateValue (noneFrame);
        }
        
        // Always forwarded, so the base class sees every property change, including Online.
        super.propertyChange (evt);
    }
    
    @Override
    public void viewChanged( ViewEvent<?> event )
    {
        // A download only sets the flag; the frame list is rebuilt on the next sync event, not
        // here.
        if ((event instanceof ProjectStateEvent) && ((ProjectStateEvent.ProjectState) event.getCurrent()) == ProjectStateEvent.ProjectState.DOWNLOADED)
            downloaded = true;
        
        // If this is a sync event and we are waiting for a sync, reload the frame list
        else if ((event instanceof SyncEvent) && downloaded)
        {
            downloaded = false;
                    
            // If the same frame still exists in the list, keep it selected
            String prevFrame = ((AdcJumpInstruction.ParamFrame) frameCombo.getSelectedItem ()).toString();
            loadFrames ();
            // The previous choice is kept only if the sync ended IN_SYNC and a frame with the same
            // text exists; otherwise <None> is selected.
            frameCombo.setNewValue ((SyncEvent.getLastState() == SyncEvent.SyncState.IN_SYNC) ?
                    frameCombo.getValues ().stream ().map ( (o) -> (AdcJumpInstruction.ParamFrame) o).filter ( (f) -> f.toString ().equals (prevFrame)).findFirst ().orElse (noneFrame) : noneFrame );
        }
    }
}
