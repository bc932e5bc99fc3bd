/*
 * Hosts the internal frames that edit program sources and keeps them in step with view events, tag
 * edits and the window actions. Frames are built by factories keyed on the exact class of a
 * source, added in openFrame, and found again by comparing each frame's LadderPanel program source
 * by identity. viewChanged drives most of the work: location, added and restored events show a
 * frame and scroll it later on the event queue, closed events dispose matching frames, project
 * close disposes all of them, and debug events refresh every frame. The maximized flag is shared:
 * every frame made here writes it, and every activation reads it.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.action.NewWindowAction;
import com.renlalio.apps.pac.action.NextWindowAction;
import com.renlalio.apps.pac.action.PreviousWindowAction;
import com.renlalio.apps.pac.action.NewTaskAction;
import com.renlalio.apps.pac.editor.ladder.LadderPanel;
import com.renlalio.apps.pac.editor.ladder.MdiFrame;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewEvents.ViewEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProgramEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProgramEvent.ProgramChange;
import com.renlalio.apps.pac.view.ViewEvents.ProgramEvent.ProgramLocation;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent;
import com.renlalio.apps.pac.view.ViewEvents.ProjectStateEvent.ProjectState;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent.ProjectSection;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.ActionExecutedListener;
import com.renlalio.apps.ui.SourceEvent;
import com.renlalio.common.model.project.AdcInterruptTask;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import unnamed.DebugController;
import unnamed.ErrorLogger;
import unnamed.TaskManagerWindow;

public class ProgramDesktop extends DesktopBase implements ViewListener
{
    /**
     * Last maximum state reported by any frame made in openFrame, passed to activate whenever a
     * frame is shown or refreshed; it starts true, so activate gets true until some frame reports
     * a change.
     */
    private boolean maximized = true;
    /**
     * Distinct observers in the order they were added; only the first one counts in
     * refreshIfFirst. All access is synchronized on this desktop.
     */
    private ArrayList<Object> observers = new ArrayList<Object>();
    /**
     * Keyed by exact runtime class, because openFrame looks up source.getClass(); a subclass of a
     * registered class gets no factory unless it is registered itself.
     */
    private Map<Class<? extends ProgramSource>, Function<ProgramSource, MdiFrame>> frameFactories =
            new HashMap<Class<? extends ProgramSource>, Function<ProgramSource, MdiFrame>>();

    public ProgramDesktop()
    {
        super();

        setFocusable(false);

        // The new-window action goes through handleDefaultAction, which may open a duplicate
        // frame, start a new task or reload the task list.
        NewWindowAction.getInstance().addActionExecutedListener(new ActionExecutedListener()
            {
                @Override
                public void actionExecuted(SourceEvent e)
                {
                    handleDefaultAction();
                }
            }

        );

        // Next and previous differ only in the direction flag given to selectFrame: true for next,
        // false for previous.
        NextWindowAction.getInstance().addActionExecutedListener(new ActionExecutedListener()
            {
                @Override
                public void actionExecuted(SourceEvent e)
                {
                    selectFrame(true);
                }
            }

        );

        PreviousWindowAction.getInstance().addActionExecutedListener(new ActionExecutedListener()
            {
                @Override
                public void actionExecuted(SourceEvent e)
                {
                    selectFrame(false);
                }
            }

        );

        // ErrorLogger.enabled is a static field, so this setting applies to every user of
        // ErrorLogger and not just this desktop.
        ErrorLogger.enabled = false;

        // One listener serves all four tag properties below; a change to any of them on any tag
        // updates every editor that is not iconified.
        PropertyChangeListener l = new PropertyChangeListener()
                {
                    @Override
                    public void propertyChange(PropertyChangeEvent _evt)
                    {
                        updateAllEditors();
                    }
                };

        AdcTag.classAddPropertyChangeListener("deleted", l);
        AdcTag.classAddPropertyChangeListener("tagname", l);
        AdcTag.classAddPropertyChangeListener("comment", l);
        AdcTag.classAddPropertyChangeListener("wiringlabel", l);

        // These are the three event kinds viewChanged handles; the ProjectEvent registration is
        // what delivers the DEBUG section events.
        ViewEventBus.register(ViewEvents.ProgramEvent.class, this);
        ViewEventBus.register(ViewEvents.ProjectStateEvent.class, this);
        ViewEventBus.register(ViewEvents.ProjectEvent.class, this);
        
        // TaskFrame takes an AdcTask, so an interrupt task is passed as one; it still needs its
        // own entry because the lookup matches only the exact class.
        registerFrameFactory(AdcTask.class, src -> new TaskFrame((AdcTask)src));
        registerFrameFactory(AdcInterruptTask.class, src -> new TaskFrame((AdcInterruptTask)src));
    }
    
    /**
     * A second registration for the same class replaces the first one.
     */
    public void registerFrameFactory(Class<? extends ProgramSource> cls, Function<ProgramSource, MdiFrame> factory)
    {
        frameFactories.put(cls, factory);
    }
    
    /**
     * Unlike the factory lookup, isInstance also matches subclasses. Every frame is cast to
     * MdiFrame, so only MdiFrame frames may be added here; the returned list cannot be modified.
     */
    public List<MdiFrame> findFramesOf(Class<? extends ProgramSource> cls)
    {
        return Stream.of(getAllFrames())
            .map(f -> (MdiFrame)f)
            .filter(f -> cls.isInstance(f.getDesktop().getProgramSource()))
            .toList();
    }

    /**
     * Any exception from the lookup, such as an index outside 0 to getComponentCount()-1, yields
     * null instead of propagating.
     */
    @Override
    public Component getComponent(int n)
    {
        try
        {
            return super.getComponent(n);
        }
        catch(Exception ex)
        {
            return null;
        }
    }

    /**
     * Returns the first frame in getAllFrames order whose source is this exact object, or null
     * when there is none; equal but distinct sources do not match.
     */
    public MdiFrame findFrame(ProgramSource source)
    {    
        for(JInternalFrame f : getAllFrames())
        {
            MdiFrame frame = (MdiFrame)f;
            if(frame.getDesktop().getProgramSource() == source)
            {
                return frame;
            }
        }
        
        return null;
    }

    /**
     * Always builds a new frame, even when one already shows the source; the existing one only
     * gives its editor state to the new frame through setParent.
     */
    private MdiFrame openFrame(ProgramSource source)
    {
        // Looked up before the new frame is added, so the frame found here is always an older one.
        MdiFrame existingFrame = findFrame(source);
        
        Function<ProgramSource, MdiFrame> factory = frameFactories.get(source.getClass());
        // Yields null when no factory is registered for the source's exact class.
        MdiFrame frame = factory == null ? null : factory.apply(source);
        if(frame != null)
        {
            JInternalFrame jif = (JInternalFrame)frame;
            // Each new frame writes its maximum state back into the shared flag, so the next
            // activation follows the state the user last chose on any frame.
            jif.addPropertyChangeListener("maximum",
                    (PropertyChangeEvent evt) ->
                        maximized = (Boolean)evt.getNewValue()
                );
                
            // initDesktop runs only while the desktop holds no components, that is, before the
            // first frame is added.
            if(getComponentCount() == 0)
            {
                initDesktop();
            }
            
            // Keeps a component from being added twice when the factory returns a frame that is
            // already on the desktop.
            if(!Arrays.asList(getComponents()).contains(jif))
            {
                add(jif);
            }
            placeFrame(jif);
            if(existingFrame != null)
            {
                // For TaskFrame this copies the existing editor's state into the new frame's
                // editor when both show the same task.
                existingFrame.setParent(frame);
            }
        }
        
        return frame;
    }
    
    /**
     * Iconified frames are skipped, and frames without an editor are skipped as well; all other
     * views update in getAllFrames order.
     */
    public void updateAllEditors()
    {
        for(JInternalFrame j : getAllFrames())
        {
            if(!j.isIcon())
            {
                LadderPanel frame = ((MdiFrame)j).getDesktop();
                
                if(frame != null)
                {
                    frame.getView().update();
                }
            }
        }
    }
    
    /**
     * Acts only on the first frame for the source, and only when it is neither iconified nor
     * closed; it updates the view, then reactivates the frame with the shared maximized state.
     */
    public void refreshFrame(ProgramSource source)
    {
        MdiFrame frame = findFrame(source);
        if(frame != null)
        {
            if( !frame.isIcon() && !frame.isClosed())
            {
                frame.getDesktop().getView().update();
                frame.activate(maximized);
            }
        }
    }

    
    /**
     * With no tasks it starts a new task; with no active editor it reloads the task list;
     * otherwise it opens a second frame for the active editor's source.
     */
    private void handleDefaultAction()
    {
        if(ProjectContext.getProject().getTasks().isEmpty())
        {
            NewTaskAction.getInstance().fireDefaultAction();
        }
        else
        {
            if(LadderPanel.getActiveInstance() == null)
            {
                TaskManagerWindow.getInstance().reloadTasks();
            }
            else
            {
                showFrame(LadderPanel.getActiveInstance().getProgramSource(), true);
            }
        }
    }

    /**
     * With forceNew false, a second call for the same source returns the frame from the first
     * call. With true, the lookup is skipped and openFrame builds another frame, whose editor
     * receives the old one's state.
     */
    public MdiFrame showFrame(ProgramSource source, boolean forceNew)
    {
        MdiFrame frame = forceNew ? null : findFrame(source);        
        if(frame == null)
        {
            frame = openFrame(source);
        }
        if(frame != null)
        {
            frame.activate(maximized);
        }
        return frame;
    }

    /**
     * A new Vector on each call, with one editor per frame in getAllFrames order.
     */
    public Vector<LadderPanel> getEditors()
    {
        Vector<LadderPanel> editors = new Vector<LadderPanel>();

        for(JInternalFrame b : getAllFrames())
        {
            editors.add(((MdiFrame)b).getDesktop());
        }

        return editors;
    }
    
    /**
     * ProgramEvent and ProjectStateEvent are chosen by type, but the debug case is chosen only by
     * comparing the current value to ProjectSection.DEBUG, so any other event carrying that value
     * takes it.
     */
    @Override
    public void viewChanged(ViewEvent<?> event)
    {
        Enum<?> s = event.getCurrent();
        
        if(event instanceof ProgramEvent)
        {
            Object payload = event.getPayload();
            
            if(s == ProgramChange.LOCATION
                    || s == ProgramChange.ADDED
                    || s == ProgramChange.RESTORED)
            {
                // The payload is either a source or a location; a location wins because it gives
                // both the source and the index range to scroll to.
                ProgramSource source = payload instanceof ProgramSource
                        ? (ProgramSource)payload : null;
                
                final ProgramLocation loc = payload instanceof ProgramLocation
                        ? (ProgramLocation)payload : null;
                
                source = loc != null ? loc.getProgramSource() : source;
                                
                MdiFrame frame = source != null ?
                        showFrame(source, false) : null;
                                
                if(loc != null && frame != null)
                {
                    final MdiFrame f = frame;

                    /* scroll once the events queued by showing the frame
                     * have been processed
                     */
                    SwingUtilities.invokeLater(
                        new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    f.scrollTo(loc.getStartIndex(), loc.getEndIndex());
                                }
                            }
                        );
                }
            }
            else if(s == ProgramChange.CLOSED)
            {
                // Every frame for the source is disposed, not only the first, because showFrame
                // with forceNew can leave several frames for one source.
                ProgramSource source = (ProgramSource)payload;
                
                JInternalFrame[] frames = getAllFrames();
                for(JInternalFrame f : frames)
                {
                    LadderPanel desktop = ((MdiFrame)f).getDesktop();
                    if(desktop.getProgramSource() == source)
                    {
                        f.dispose();
                    }
                }
            }

        }
        else if(event instanceof ProjectStateEvent)
        {
            // The frames open at the close are taken now and disposed later on the event queue,
            // so an editor the next project opens in between stays; selectFrame(true) then runs.
            if(s == ProjectState.CLOSED)
            {
                final JInternalFrame[] list = ProgramDesktop.this.getAllFrames();
                SwingUtilities.invokeLater(
                    new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                for(JInternalFrame f : list)
                                {
                                        f.dispose();
                                }

                                selectFrame(true);
                            }
                        });
            }
        }
        else if(s == ProjectSection.DEBUG)
        {
            // The payload is cast directly, so a debug event must carry a ProgramSource or null.
            ProgramSource source = (ProgramSource)event.getPayload();
            
            // Outside a run to breakpoint, the source's frame is shown and all frames are
            // refreshed. During such a run, only the frame already open for the source is
            // repainted, without being shown or activated.
            if( !DebugController.getInstance().isRunningToBreakpoint())
            {
                MdiFrame f = source != null
                        ? showFrame(source, false) : null;
                                
                final MdiFrame frame = f;
                /*
                 * refresh the frames once the events queued by showing
                 * the frame have been processed
                 */
                SwingUtilities.invokeLater(() ->
                    {
                        Stream.of(getAllFrames()).forEach(x ->
                        {
                            MdiFrame mdiFrame = (MdiFrame)x;
                            // Identity comparison marks only the frame just shown; when the source
                            // was null, frame is null and every frame gets false.
                            mdiFrame.refreshDesktop( x == frame );
                        });
                    }
                );
            }
            else if(source != null)
            {
                MdiFrame f = findFrame(source);
                if(f != null)
                {
                    f.getDesktop().repaint();
                }
            }
            
        }
    }
    
    /**
     * Objects already in the list, by equals, are ignored, so each observer keeps its first
     * position.
     */
    public synchronized void addObserver(Object object)
    {
        if(!observers.contains(object))
        {
            observers.add(object);
        }
    }
    
    /**
     * Removing the first observer makes the next one first.
     */
    public synchronized void removeObserver(Object object)
    {
        observers.remove(object);
    }
    
	/**
	 * Repaints only when the object is the oldest observer: with observers a then b,
	 * refreshIfFirst(b) does nothing until removeObserver(a) runs.
	 */
	public synchronized void refreshIfFirst(Object object)
	{
		if(!observers.isEmpty() && object == observers.get(0))
		{
			repaint();
		}
	}
}
