/*
 * Hosts one ladder-logic editor for either a task or a user-defined instruction definition, wiring
 * a LadderEditor view to a LadderPresenter built from the same display settings. After
 * construction, setup registers the panel with the action, tag, event-bus, app-status and device
 * registries; release removes those registrations, unlinks the grid and destroys the presenter.
 * Afterwards, events from those sources drive redraws, style changes, monitoring and edit mode.
 * Internal-frame callbacks track which panel is active through a static field and publish the
 * current selection range. Ancestor callbacks pause and resume the view as the panel leaves or
 * enters a displayed hierarchy.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.apps.pac.action.CopyAction;
import com.renlalio.apps.pac.action.CutAction;
import com.renlalio.apps.pac.action.InsertAction;
import com.renlalio.apps.pac.action.PasteAction2;
import com.renlalio.apps.pac.editor.ladder.keyactions.InsertInstructionAction;
import com.renlalio.apps.pac.ui.Savable;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.pac.view.ViewListener;
import com.renlalio.apps.ui.ActionExecutedListener;
import com.renlalio.apps.ui.SourceEvent;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.project.AdcTask;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.udi.UDIDefinition;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import unnamed.AppStatus;
import unnamed.ErrorLogger;
import unnamed.JumpMonitorPanel;
import unnamed.LadderPresenter;
import unnamed.MonitorControl;
import unnamed.ScanTaskPanel;

/**
 * GUI container for the ladder logic editing
 */
public class LadderPanel extends JPanel implements Savable, ViewListener, PropertyChangeListener, AncestorListener, InternalFrameListener {
    /**
     * The editor component placed in the centre of the panel; nearly every method delegates to it
     * or to its grid.
     */
    private LadderEditor view;
    /**
     * The panel whose internal frame was most recently activated. It is cleared on frame
     * deactivation or when the project closes, so callers must expect null.
     */
    private static LadderPanel activeInstance;

    /**
     * Created once in the constructor from the factory passed in, so it is a ScanTaskPanel for
     * tasks and a JumpMonitorPanel for UDI definitions.
     */
    private LadderPresenter presenter;

    public static LadderPanel getActiveInstance() {
        return activeInstance;
    }

    /**
     * Constructor for a ladder panel with a task
     */
    public LadderPanel(AdcTask task, boolean isMonitoring) {
        // Task panels use the ladder paste handler and the plain rung transfer handler.
        this(task,
                gridRenderer -> new ScanTaskPanel(gridRenderer, task, isMonitoring),
                new LadderPasteHandler(),
                new RungTransferHandler());
    }

    /**
     * Redraws after the tag default display format changes, but only while monitoring, since live
     * values are what that format affects. isMonitoring returns a Boolean, so null is treated the
     * same as false.
     */
    private PropertyChangeListener defaultFormatListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            Boolean value = presenter.isMonitoring();
            if ((value != null) && value) {
                view.update(); //refresh view with new tag
            }
        }
    };
    /**
     * Inserts an instruction at the grid cursor when an InstructionAction fires, ignoring it until
     * the editor is ready. A new InsertInstructionAction is built for the instruction's class each
     * time and released right after executing, so none is kept between events.
     */
    private ActionExecutedListener actionListener = new ActionExecutedListener() {
        @Override
        public void actionExecuted(SourceEvent event) {
            if (isReady()) {
                InstructionAction action = (InstructionAction) event.getSource();
                AdcInstruction adcInstruction = action.getAdcInstruction();
                InsertInstructionAction insertAction = new InsertInstructionAction(adcInstruction.getClass());
                insertAction.execute(new ActionEvent(getView().getGrid(),
                        ActionEvent.ACTION_PERFORMED, ""));
                insertAction.release();
            }
        }
    };

    /**
     * Constructor for a ladder panel with a udi definition
     */
    public LadderPanel(UDIDefinition udiDefn, boolean isMonitoring) {
        // UDI panels take their instruction transfer handler from the definition's active tag
        // dictionary.
        this(udiDefn,
                gridRenderer -> new JumpMonitorPanel(gridRenderer, udiDefn, isMonitoring),
                new UdiTransferHandler(udiDefn.getActiveTagDictionary()),
                new UdiTransferHandler.UdiRungTransferHandler());
    }

    /**
     * For a ladder program source
     *
     * @param source       program source
     * @param createMvp    builds the presenter for the display settings
     * @param pasteHandler transfer handler for instructions
     * @param rungHandler  transfer handler for rungs
     */
    private LadderPanel(ProgramSource source,
                        Function<GridRenderer, LadderPresenter> createMvp,
                        InstructionTransferHandler pasteHandler,
                        InstructionTransferHandler rungHandler) {
        // Builds the view first and then the presenter, because the presenter is created from the
        // view's display settings and the two must reference each other before the first update.
        super(new BorderLayout(0, 0));
        addAncestorListener(this);

        LadderDisplaySettings ladderDisplaySettings = new LadderDisplaySettings(true);
        view = new LadderEditor(source, ladderDisplaySettings, pasteHandler, rungHandler);

        view.setColors(source.getBackgroundColor(), source.getWireColor());
        add(view,
                BorderLayout.CENTER);

        // The display settings object is both the editor's settings and the GridRenderer handed to
        // the presenter factory, so both sides share one settings instance.
        presenter = createMvp.apply(ladderDisplaySettings);
        presenter.setView(view);
        view.setPresenter(presenter);

        // The first update happens only after the presenter is attached, so the initial draw
        // already reflects presenter state.
        view.update();

        //select the 0,0 cell for the grid
        try {
            // A failure here is logged rather than thrown, so the panel is still built even if the
            // initial cursor placement fails.
            view.getGrid().getRungCursor().selectCell(0, 0);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public LadderEditor getView() {
        return view;
    }

    public LadderEditor getEditor() {
        return view;
    }

    public LadderEditor getProgramView() {
        return view;
    }

    /**
     * Links this panel's grid to the previous panel's grid; release later calls unlink on this
     * grid.
     */
    public void copyStateFrom(LadderPanel prevPanel) {
        view.getGrid().linkWith(prevPanel.view.getGrid());
    }

    /**
     * Get the current horizontal scroll location
     *
     * @return The current horizontal scroll location
     */
    public int getHorizontalScroll() {
        // The value returned is the first rung number under the cursor, taken from the rung
        // selection controller, not a pixel offset.
        LadderGrid gridView = view.getGrid();
        return gridView.getRungCursor().getCursorRungNumbers()[0];
    }

    @Override
    public void saveState() {
    }

    /**
     * Sets up any state associated with this panel and its controller
     */
    public void setup() {
        // The clipboard and insert actions are enabled unconditionally whenever a panel is set up.
        CutAction.getInstance().setEnabled(true);
        CopyAction.getInstance().setEnabled(true);
        PasteAction2.getPasteAction().setEnabled(true);
        InsertAction.getInstance().setEnabled(true);

        // Every listener added below is removed in release. Release also unlinks the grid and
        // destroys the presenter, so the panel should not be set up again afterwards.
        AdcTag.classAddPropertyChangeListener("defaultformat", defaultFormatListener);
        InstructionAction.addListener(actionListener);
        ViewEventBus.register(ViewEvents.StateEvent.class, this);
        ViewEventBus.register(ViewEvents.ProjectStateEvent.class, this);
        ViewEventBus.register(ViewEvents.ValueEvent.class, this);
        ViewEventBus.register(ViewEvents.ValidationEvent.class, this);
        ViewEventBus.register(ViewEvents.ProgramEvent.class, this);
        AppStatus.AddPropertyChangeListener(this);
        DeviceRegistry.register(this);
    }

    /**
     * Cleanup any state or resources associated with this panel
     */
    public void release() {
        AdcTag.classRemovePropertyChangeListener("defaultformat", defaultFormatListener);
        InstructionAction.removeListener(actionListener);
        ViewEventBus.unregister(this);
        AppStatus.RemovePropertyChangeListener(this);
        DeviceRegistry.unregister(this);
        view.getGrid().unlink();
        presenter.destroy();
    }

    /**
     * Listens for relevant app status changes
     *
     * @param event the relevant event
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // "Online" switches monitoring to the new Boolean value, with the second argument false;
        // "State" recomputes the edit mode. Other property names are ignored.
        String propName = event.getPropertyName();
        if (propName.equals("Online")) {
            presenter.updateMonitoring((Boolean)event.getNewValue(), false);
        } else if (propName.equals("State")) {
            refreshEditMode();
        }
    }

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> viewEvent) {
        // Validation, program and project-state events are handled whether or not the editor is
        // ready. Other events, in practice ValueEvent, are handled only once isReady is true.
        Object payload = viewEvent.getPayload();
        Enum value = viewEvent.getCurrent();
        if (viewEvent instanceof ViewEvents.ValidationEvent) {
            // STYLE validations carry a map of display settings; every other validation kind just
            // redraws.
            if (value == ViewEvents.ValidationEvent.ValidationKind.STYLE) {
                applySettings((Map) viewEvent.getPayload());
            } else {
                this.view.update();
            }

        } else if (viewEvent instanceof ViewEvents.ProgramEvent) { //redraw for font or colo(u)r changes
            // Only edits to this panel's own program source refresh its colours, compared by
            // reference with the event payload.
            if (value == ViewEvents.ProgramEvent.ProgramChange.EDITED && payload == this.getProgramSource()) {
                ProgramSource progSrc = getProgramSource();
                view.setColors(progSrc.getBackgroundColor(), progSrc.getWireColor());
                view.update();
            }
        } else if (viewEvent instanceof ViewEvents.ProjectStateEvent) {
            if (value == ViewEvents.ProjectStateEvent.ProjectState.CLOSED) {
                activeInstance = null;
            }
        } else if (isReady()) {
            // A value event drives the zoom scale only when its payload is a LadderEditor; the
            // Float value is passed to setScale as a double.
            if (viewEvent instanceof ViewEvents.ValueEvent && payload instanceof LadderEditor) {
                Float monitorScan = ((ViewEvents.ValueEvent) viewEvent).getValue();
                view.setScale(monitorScan.doubleValue());
            }
        }
    }

    /**
     * Applies each known key in the map to the view or the presenter, casting its value to the
     * type that setter expects; unknown keys are skipped. The block-fill key is tested on its own,
     * before the else-if chain, so it is applied alongside any other key. A value of the wrong
     * type fails with a ClassCastException.
     */
    private void applySettings(Map map) {
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            Object value = map.get(key);

            if (key.equals("USE_BLOCKFILL_CONTACT_STATES")) {
                this.view.setUseBlockFillContactStates((Boolean) value);
            }
            if (key.equals("LADDER_LINE_STYLE")) {
                this.view.setLineStyle((Integer) value);
            } else if (key.equals("LADDER_LINE_THICKNESS")) {
                this.view.setLineThickness((Integer) value);
            } else if (key.equals("WRAPS_TAG_NAME")) {
                this.view.setWrapsTagName((Boolean) value);
            } else if (key.equals("TAG_NAME_CHARS_PER_LINE")) {
                this.view.setTagNameCharsPerLine((Integer) value);
            } else if (key.equals("SHOW_TASK_COMMENT")) {
                this.presenter.setShowTaskComment((Boolean) value);
            } else if (key.equals("SHOW_RUNG_COMMENT")) {
                this.presenter.setShowRungComment((Boolean) value);
            } else if (key.equals("SHOW_INST_COMMENT")) {
                this.presenter.setShowInstComment((Boolean) value);
            } else if (key.equals("SHOW_TAG_NAME")) {
                this.presenter.setShowTagName((Boolean) value);
            } else if (key.equals("SHOW_BLOCK_DETAIL")) {
                this.presenter.setShowBlockDetail((Boolean) value);
            } else if (key.equals("SHOW_TAG_DETAIL")) {
                this.presenter.setShowTagDetail((Boolean) value);
            } else if (key.equals("ENABLE_MONITOR")) {
                // Passes true as the second argument, unlike the online status path, which passes
                // false.
                this.presenter.updateMonitoring((Boolean) value, true);
            } else if (key.equals("ALT_BACKGROUND")) {
                this.view.setAltBackground((Boolean) value);
            } else if (key.equals("DEFAULT_TYPEFACE")) {
                this.view.setDefaultTypeface((GridRenderer.EncodedCellStyle) value);
            } else if (key.equals("TAG_NAME_TYPEFACE")) {
                this.view.setTagNameTypeface((GridRenderer.EncodedCellStyle) value);
            } else if (key.equals("TASK_COMMENT_TYPEFACE")) {
                this.view.setTaskCommentTypeface((GridRenderer.EncodedCellStyle) value);
            } else if (key.equals("RUNG_COMMENT_TYPEFACE")) {
                this.view.setRungCommentTypeface((GridRenderer.EncodedCellStyle) value);
            } else if (key.equals("INST_COMMENT_TYPEFACE")) {
                this.view.setInstCommentTypeface((GridRenderer.EncodedCellStyle) value);
            } else if (key.equals("TAG_COMMENT_TYPEFACE")) {
                this.view.setTagCommentTypeface((GridRenderer.EncodedCellStyle) value);
            } else if (key.equals("TAG_SYSTEM_ID_TYPEFACE")) {
                this.view.setTagSystemIdTypeface((GridRenderer.EncodedCellStyle) value);
            } else if (key.equals("TAG_WIRING_TYPEFACE")) {
                this.view.setTagWiringTypeface((GridRenderer.EncodedCellStyle) value);
            }
        }
    }

    public MonitorControl getPresenter() {
        return presenter;
    }

    public void setScrollPosition(int row, int column) {
        // Moves the grid cursor to the cell; this is what scrolls the view there.
        view.getGrid().getRungCursor().selectCell(row, column);
    }


    public void updateProgramCounter() {
        ProgramSource progSource = getProgramSource();
        highlightProgramCounter(progSource.getProgramCounter());
    }

    /**
     * A negative counter is still stored in the model, which may clear the highlight, but it does
     * not scroll. For example, pc = -1 only updates the model and repaints the row header, while
     * pc = 12 also scrolls to row 12.
     */
    private void highlightProgramCounter(int pc) {
        view.getLadderModel().setProgramCounter(pc);
        if (pc >= 0) {
            view.getGrid().scrollToRow(pc);
        }
        view.getRowHeader().repaint();
    }

    /**
     * Returns true if the editor of this panel is ready for use.
     *
     * @return true if this panel is ready for use
     */
    public boolean isReady() {
        return view.isReady();
    }

    /**
     * Pauses the ladder editor
     */
    public void pause() {
        view.pause();
    }

    /**
     * Resumes the ladder editor, turning monitoring off when offline
     */
    public void resume() {
        // Monitoring left on from an earlier online session is turned off when the panel resumes
        // while offline, before the view restarts.
        if (view.isMonitoring() && !AppStatus.isOnline()) {
            presenter.setMonitoring(false);
        }

        view.resume();
    }

    /**
     * Returns the prog view's rll program
     *
     * @return the rll program
     */
    public GuiRllProgram getRllProgram() {
        // The cast assumes the program source holds a GuiRllProgram; any other program type throws
        // ClassCastException.
        return (GuiRllProgram) getProgramSource().getProgram();
    }

    @Override
    public void ancestorAdded(AncestorEvent event) {
        // Re-entering a displayed hierarchy resumes the view and recomputes edit mode, since the
        // device state may have changed while it was detached.
        view.resume();
        refreshEditMode();
    }

    @Override
    public void ancestorRemoved(AncestorEvent event) {
        view.pause();
    }

    @Override
    public void ancestorMoved(AncestorEvent event) {
    }

    @Override
    public void internalFrameActivated(InternalFrameEvent event) {
        // Activation makes this the active instance, gives a task source to ProjectContext, and
        // publishes the current selection bounds so range listeners match this editor. An
        // iconified frame is not marked active.
        activeInstance = this;

        ProgramSource prgSource = getProgramSource();
        if (prgSource instanceof AdcTask) {
            ProjectContext.assignTask((AdcTask) prgSource);
        }
        view.setActive(!event.getInternalFrame().isIcon());

        RungSelectionController rungSelectionController = view.getGrid().getRungCursor();
        ViewEventBus.post(new ViewEvents.RangeEvent(getProgramSource(),
                rungSelectionController.getFirstRow(),
                rungSelectionController.getLastRow(),
                rungSelectionController.getFirstColumn(),
                rungSelectionController.getLastColumn()));
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent event) {
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent event) {
    }

    @Override
    public void internalFrameDeactivated(InternalFrameEvent event) {
        // Posts an empty RangeEvent so range listeners drop this panel's selection.
        activeInstance = null;
        view.setActive(false);
        ViewEventBus.post(new ViewEvents.RangeEvent());
    }

    @Override
    public void internalFrameDeiconified(InternalFrameEvent event) {
        // A deiconified frame is active only if it is also the selected frame.
        view.setActive(event.getInternalFrame().isSelected());
    }

    @Override
    public void internalFrameIconified(InternalFrameEvent event) {
        view.setActive(false);
    }

    @Override
    public void internalFrameOpened(InternalFrameEvent event) {
        // Opening the frame requests monitoring on with the second argument false.
        presenter.updateMonitoring(true, false);
    }


    public ProgramSource getProgramSource() {
        return this.view.getLadderModel().getProgramSource();
    }

    private void refreshEditMode() {
        ProgramSource programSource = getProgramSource();
        // Sources that are not editable always get mode 3; otherwise the mode comes from
        // DeviceRegistry.
        int editMode = programSource.isEditable() ? DeviceRegistry.getEditMode() : 3;

        // edit mode 2 is only applied to enabled sources
        boolean isLockedInUI = editMode == 2;
        // Mode 2 is not applied to a disabled source, so the view keeps its previous mode. For
        // example, an editable but disabled source with registry mode 2 skips setEditMode, while
        // the same source in mode 1 gets mode 1.
        boolean onlyAllowDisabling = isLockedInUI && !programSource.isEnabled();
        if (!onlyAllowDisabling) {
            view.setEditMode(editMode);
        }
    }
}
