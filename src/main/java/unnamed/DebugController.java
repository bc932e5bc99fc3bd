/*
 * Drives the debugger for the connected device as a single shared controller. It listens for
 * device state changes: state 2 starts a background thread that compiles the project, registers
 * the link and re-sends every breakpoint, and any other state starts a thread that resets the link
 * and clears the program-counter markers. Device replies arrive in onRungStatus, which stores the
 * scan mode in state and, in mode 0, marks the program source and rung where execution stands.
 * Step, scan and run commands are sent only in state 0, each as a numbered RungList on its own
 * thread.
 */
package unnamed;

import com.renlalio.apps.pac.editor.ladder.BreakpointsDialog;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ProjectEvent;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.AdcRllProgram;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.data.UserAccountList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class DebugController implements RungStatusListener, PropertyChangeListener {
	
    /**
     * Created when the class loads, so the constructor reads the device state and registers as a
     * listener exactly once.
     */
    private static DebugController INSTANCE = new DebugController();
    /**
     * Element 0 is the current stop position; getDebugPointEntries uses its program name and the
     * instruction names of the later elements. Set to null when debugging stops.
     */
    private RungLocation[] debugPoints;
    private boolean debugEnabled;
    /**
     * Last scan mode reported by the device. runToBreakpoint also sets it to 1 locally, and the
     * start thread sets it to 0. It is -1 while no debug session is active.
     */
    private int state = -1;
    
    public static DebugController getInstance() {
        return INSTANCE;
    }
    
    private DebugController() {
        this.debugEnabled = false;
        // The current state is applied before listening, so if the device is already in state 2, a
        // session starts at once.
        this.onStateChanged(DeviceRegistry.getState());
        DeviceRegistry.addStateListener(this);
    }
    
    public boolean isRunningToBreakpoint() {
        return this.state == 1;
    }
    
    /**
     * Returns null, not an empty list, when there are no points. Three locations give [program of
     * first, instruction of second, instruction of third], each paired with its UDI flag.
     */
    public List<Map.Entry<String, Boolean>> getDebugPointEntries() {
        final RungLocation[] points = this.debugPoints;
        if (points == null || points.length == 0) {
            return null;
        }
        final List<Map.Entry<String, Boolean>> result = Stream.of(points[0]).map(rl -> Map.entry(rl.getProgramName(), rl.isInUdi())).collect(Collectors.toList());
        IntStream.range(1, points.length).mapToObj(i -> points[i]).forEach(rl -> result.add(Map.entry(rl.getInstructionName(), rl.isInUdi())));
        return result;
    }
    
    // state 2 enters debug mode, any other state leaves it
    private void onStateChanged(final int newState) {
        if (newState == 2) {
            // Each change starts a new thread, so the notifying caller is not held up by compiling
            // or by device traffic.
            new StartDebugListener(this).start();
        }
        else {
            new StopDebugListener(this).start();
        }
    }
    
    @Override
    public void onRungStatus(final Object source, final RungStatusMessage msg) {
        // Stored for every message before anything else is checked, so isRunningToBreakpoint turns
        // false as soon as the device reports another mode.
        this.state = msg.getScanMode();
        ProgramSource prog = null;
        if (this.state == 0) {
            this.debugPoints = msg.getRungLocs();
            // The points are kept even when this returns, but the existing program-counter markers
            // are left as they were.
            if (this.debugPoints == null || this.debugPoints.length <= 0 || this.debugPoints[0] == null) {
                return;
            }
            final AdcProject proj = ProjectContext.getProject();
            // All counters go to -1 first, so at most one source stays marked and
            // findCurrentSource finds that one.
            proj.getProgramSources().forEach(src -> src.setProgramCounter(-1));
            final RungLocation rloc = this.debugPoints[0];
            // Looked up by program name together with the UDI flag. If nothing matches, no counter
            // is set and no event is posted.
            prog = proj.getProgramSource(rloc.getProgramName(), rloc.isInUdi());
            if (prog != null) {
                ProjectContext.assignTask((prog instanceof AdcTask) ? ((AdcTask)prog) : null);
                prog.setProgramCounter(prog.getProgram().findRungIndex(rloc.getRungNumber(), rloc.getSubRungNumber()));
                ViewEventBus.post(new ProjectEvent(prog, ProjectEvent.ProjectSection.DEBUG));
            }
        }
    }
    
    /**
     * Returns 1 for a null link or project, or for any compile return code other than 0. Otherwise
     * it returns the value of LinkRegistry.register, and callers treat any value other than 0 as
     * failure.
     */
    public int startDebugSession(final AdcProjectLink pll, final AdcProject adcProj, final int mode, final RungStatusListener statusListener) {
        if (pll == null || adcProj == null) {
            return 1;
        }
        final CompilationResult cr = new ExportFormats().compile(adcProj, mode);
        if (cr.getReturnCode() != 0) {
            return 1;
        }
        final UserAccountList acctList = AppRegistry.getInstance().getUserAccountList();
        // The protocol version must be set before the link is registered. It falls back to 0 when
        // there is no account list.
        DebugProtocolVersion.setVersion((acctList != null) ? acctList.getProjectVersion() : 0);
        return LinkRegistry.getInstance().register(pll, cr, statusListener);
    }
    
    public void stopDebugSession(final AdcProjectLink pll, final RungStatusListener statusListener) {
        LinkRegistry.getInstance().reset();
    }
    
    /**
     * Returns 1 without contacting the registry when either argument is null.
     */
    public int sendDebugCommand(final AdcProjectLink pll, final RungList rll) {
        return (pll == null || rll == null) ? 1 : LinkRegistry.getInstance().execute(pll, rll);
    }
    
    /**
     * Marks or unmarks a rung for debugging. In debug state the CPU is sent the set (1) or clear
     * (3) command for it, as the debug start sends it for every debugged rung.
     */
    public void setBreakpoint(final ProgramSource src, final int rungIndex, final boolean debugged) {
        src.getProgram().setDebugged(rungIndex, debugged);
        if (DeviceRegistry.getState() == 2) {
            final AdcRllRung rung = src.getProgram().getRung(rungIndex);
            final RungLocation[] locs = { new RungLocation(src.getName(), rung.getRungNumber(), rung.getSubRungNumber(), rung.getLastInstruction()) };
            final AdcProjectLink pll = DeviceRegistry.getProjectLink();
            new Thread(() -> this.sendDebugCommand(pll, new RungList(debugged ? 1 : 3, locs)), "SetBreakpoint").start();
        }
    }
    
    public void singleScan() {
        if (this.state == 0) {
            final AdcProjectLink pll = DeviceRegistry.getProjectLink();
            // The link is read on the calling thread, and only the send runs in the background.
            final RungList rll = new RungList(9);
            rll.setOutputOption(this.getDebugModeFlag());
            new Thread(() -> this.sendDebugCommand(pll, rll), "SingleScan").start();
        }
    }
    
    public void runToBreakpoint() {
        if (this.state == 0) {
            // Setting state 1 before sending makes repeated calls do nothing until the device
            // reports a new scan mode. The event carries the currently marked source, which may be
            // null.
            this.state = 1;
            ViewEventBus.post(new ProjectEvent(this.findCurrentSource(), ProjectEvent.ProjectSection.DEBUG));
            final AdcProjectLink pll = DeviceRegistry.getProjectLink();
            final RungList rll = new RungList(7);
            rll.setOutputOption(this.getDebugModeFlag());
            new Thread(() -> this.sendDebugCommand(pll, rll), "RunToBreakpoint").start();
        }
    }
    
    public void stopScan() {
        // Stop, program-counter and validate requests are sent in any state and carry no debug
        // flag.
        final AdcProjectLink pll = DeviceRegistry.getProjectLink();
        final RungList rll = new RungList(13);
        new Thread(() -> this.sendDebugCommand(pll, rll), "StopScan").start();
    }
    
    /**
     * Sends the request on a background thread.
     */
    public void requestProgramCounter() {
        final AdcProjectLink pll = DeviceRegistry.getProjectLink();
        final RungList rll = new RungList(17);
        new Thread(() -> this.sendDebugCommand(pll, rll), "GetProgCounter").start();
    }
    
    public void navigateToCurrentSource() {
        final ProgramSource prog = this.findCurrentSource();
        if (prog != null) {
            ProjectContext.assignTask((prog instanceof AdcTask) ? ((AdcTask)prog) : null);
            ViewEventBus.post(new ProjectEvent(prog, ProjectEvent.ProjectSection.DEBUG));
        }
    }
    
    private ProgramSource findCurrentSource() {
        // First source whose counter is above -1, or null when none is marked.
        return ProjectContext.getProject().getProgramSources().stream().filter(src -> src.getProgramCounter() > -1).findFirst().orElse(null);
    }
    
    public void openLadderEditor() {
        final BreakpointsDialog dlg = new BreakpointsDialog();
        dlg.showDialog();
    }
    
    public void validateProgram() {
        final AdcProjectLink pll = DeviceRegistry.getProjectLink();
        final RungList rll = new RungList(5);
        // Breakpoints are cleared and the event is posted right away, without waiting for this
        // send.
        new Thread(() -> this.sendDebugCommand(pll, rll)).start();
        ProjectContext.getProject().getProgramSources().forEach(src -> src.clearBreakpoints());
        ViewEventBus.post(new ValidationEvent(null, ValidationEvent.ValidationKind.VALIDATED));
    }
    
    public void singleStep() {
        // Needs the stored points, since they are sent along with command 11. The link is read
        // inside the thread here.
        if (this.state == 0 && this.debugPoints != null && this.debugPoints.length > 0) {
            final RungList rll = new RungList(11, this.debugPoints);
            rll.setOutputOption(this.getDebugModeFlag());
            new Thread(() -> this.sendDebugCommand(DeviceRegistry.getProjectLink(), rll), "Single Step").start();
        }
    }
    
    public void updateEnableOutput() {
        final AdcProjectLink pll = DeviceRegistry.getProjectLink();
        final RungList rll = new RungList(19);
        rll.setOutputOption(this.getDebugModeFlag());
        new Thread(() -> this.sendDebugCommand(pll, rll), "UpdateEnableOutput").start();
    }
    
    protected int getDebugModeFlag() {
        // 1 when debugging is enabled, otherwise 0.
        return this.isDebugEnabled() ? 1 : 0;
    }
    
    public void setDebugEnabled(final boolean enabled) {
        this.debugEnabled = enabled;
    }
    
    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }
    
    @Override
    public void propertyChange(final PropertyChangeEvent pce) {
        if (pce.getPropertyName().equals("State")) {
            // The new value must be an Integer, because the cast unboxes it.
            this.onStateChanged((int)pce.getNewValue());
        }
    }
    
    private class StartDebugListener extends Thread
    {
        RungStatusListener statusListener;
        
        public StartDebugListener(final RungStatusListener statusListener) {
            super("Start DebugModeListener");
            this.statusListener = statusListener;
        }
        
        @Override
        public void run() {
            synchronized (DebugController.this) {
                // The session is started only if the device is still in debug state.
                if (DeviceRegistry.getState() != 2) {
                    return;
                }
                final AdcProjectLink pll = DeviceRegistry.getProjectLink();
                final AdcProject adcProj = ProjectContext.getProject();
                if (pll == null || adcProj == null) {
                    return;
                }
                final int res = DebugController.this.startDebugSession(pll, adcProj, 2, this.statusListener);
                // On failure a warning is shown and state is not changed, so step and scan commands
                // stay blocked.
                if (res != 0) {
                    Dialogs.showWarningMessage(AdcSwingUtil.activeWindow(), ResourceMessages.getText("apps/uilabels/AdcEditorPanel", "ERROR_START_DEBUG"), ResourceMessages.getText("apps/uilabels/AdcEditorPanel", "ERROR"));
                    return;
                }
                final DebugController ctrl = DebugController.getInstance();
                // Command 5 goes out before the breakpoints are sent again.
                ctrl.sendDebugCommand(pll, new RungList(5));
                // re-send every breakpoint of the project to the device
                for (final ProgramSource src : adcProj.getProgramSources()) {
                    final AdcRllProgram prog = src.getProgram();
                    if (prog.getBreakpointCount() > 0) {
                        for (final AdcRllRung rung : prog.getRungs()) {
                            // Only rungs that are executable and marked as debugged are sent, each as
                            // its own one-location list with command 1.
                            if (rung.isExecutable() && rung.isDebugged()) {
                                final RungLocation[] locs = { new RungLocation(src.getName(), rung.getRungNumber(), rung.getSubRungNumber(), rung.getLastInstruction()) };
                                ctrl.sendDebugCommand(pll, new RungList(1, locs));
                            }
                        }
                    }
                }
                // requestProgramCounter sends on yet another thread, so state 0 can be set before that
                // request has gone out.
                DebugController.this.requestProgramCounter();
                DebugController.this.state = 0;
            }
        }
    }
    
    private class StopDebugListener extends Thread
    {
        RungStatusListener statusListener;
        
        public StopDebugListener(final RungStatusListener statusListener) {
            super("Stop DebugModeListener");
            this.statusListener = statusListener;
        }
        
        @Override
        public void run() {
            synchronized (DebugController.this) {
                final AdcProjectLink pll = DeviceRegistry.getProjectLink();
                // The link is reset even when no project is open. Points and markers are cleared only
                // when there is a project.
                DebugController.this.stopDebugSession(pll, this.statusListener);
                DebugController.this.state = -1;
                final AdcProject project = ProjectContext.getProject();
                if (project != null) {
                    DebugController.this.debugPoints = null;
                    project.getProgramSources().forEach(src -> src.setProgramCounter(-1));
                    ViewEventBus.post(new ProjectEvent(null, ProjectEvent.ProjectSection.DEBUG));
                }
            }
        }
    }
}
