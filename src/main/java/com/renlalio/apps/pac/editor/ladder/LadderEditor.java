/*
 * The scroll pane that shows one program source as a ladder grid: the LadderGrid in the viewport,
 * a row header with the rung numbers, breakpoint and status markers, and a column header with the
 * column numbers and the task comment. It owns the display settings the grid is drawn with, takes
 * the display and typeface changes its panel forwards, and relays its zoom wheel to the presenter.
 * The grid keeps the selection outline while it has the focus. The edit mode from LadderPanel
 * (1 editable, 2 rung enabling only, 3 read only) decides whether key actions may change the
 * program. The "Select Rung" key actions that the Edit menu dispatches by class live in this
 * pane's action map, so they are found from the grid upward.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.ColumnHeader;
import com.renlalio.apps.grid.GridModel;
import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.grid.ZoomScrollPane;
import com.renlalio.apps.pac.editor.ladder.keyactions.EndKeyAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.HomeKeyAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.MoveDownKeyAction;
import com.renlalio.apps.pac.editor.ladder.keyactions.MoveUpKeyAction;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.model.project.ProgramSource;
import com.renlalio.common.model.rll.GuiRllProgram;

import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ActionMap;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import unnamed.LadderPresenter;

@SuppressWarnings("serial")
public class LadderEditor extends ZoomScrollPane implements GridProvider {

    private final LadderGrid grid;
    private final LadderGridModel ladderModel;
    private final LadderDisplaySettings settings;
    private final GridPanel rowHeader;
    private final ColumnHeader columnHeader;
    private LadderPresenter presenter;
    /**
     * False while the pane is paused (detached from a shown hierarchy); updates are then only
     * remembered and done on resume.
     */
    private boolean ready = true;
    private boolean updatePending;
    private int editMode = 1;

    public LadderEditor(ProgramSource source, LadderDisplaySettings settings,
                        InstructionTransferHandler pasteHandler, InstructionTransferHandler rungHandler) {
        this.settings = settings;
        grid = new LadderGrid(source, settings, pasteHandler);
        ladderModel = (LadderGridModel) grid.getModel();

        rowHeader = new GridPanel(grid);
        rowHeader.addOverlay(new BreakpointElement(rowHeader));
        rowHeader.addOverlay(new StatusIconElement(rowHeader));
        columnHeader = new ColumnHeader(grid);
        setGridViews(grid, rowHeader, columnHeader);

        // Whole rungs are dragged, copied and pasted through the row header.
        if (ladderModel.isMutable() && rungHandler != null) {
            rungHandler.addTransferHandlerListener(rowHeader);
            rowHeader.setTransferHandler(rungHandler);
        }

        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        getVerticalScrollBar().setUnitIncrement(16);
        getHorizontalScrollBar().setUnitIncrement(16);

        // The headers follow every deferred layout refresh of the grid.
        grid.addChangeListener(e -> {
            if ("size".equals(e.getSource())) {
                rowHeader.update();
                columnHeader.update();
            } else {
                rowHeader.repaint();
            }
        });
        // When the viewport changes size (the frame resized, or the row header or a bar taking
        // its room), the columns are fitted to it once more.
        getViewport().addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                SwingUtilities.invokeLater(LadderEditor.this::update);
            }
        });

        // The selection outline is shown only while the grid has the keyboard.
        grid.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                grid.setShowOverlay(true);
                grid.repaint();
            }

            @Override
            public void focusLost(FocusEvent e) {
                if (!e.isTemporary()) {
                    grid.setShowOverlay(false);
                    grid.repaint();
                }
            }
        });

        ActionMap actionMap = getActionMap();
        actionMap.put(MoveUpKeyAction.class, new MoveUpKeyAction());
        actionMap.put(MoveDownKeyAction.class, new MoveDownKeyAction());
        actionMap.put(HomeKeyAction.class, new HomeKeyAction());
        actionMap.put(EndKeyAction.class, new EndKeyAction());
    }

    @Override
    public LadderGrid getGrid() {
        return grid;
    }

    public LadderGridModel getLadderModel() {
        return ladderModel;
    }

    public LadderGridModel getModel() {
        return ladderModel;
    }

    /**
     * The grid's model; edits call updateColumnCount on it after changing the rung widths.
     */
    public LadderGridModel getGridComponent() {
        return ladderModel;
    }

    /**
     * The rows of the editor, counted by the clipboard actions.
     */
    public GridModel getTable() {
        return ladderModel;
    }

    public GuiRllProgram getProgram() {
        return (GuiRllProgram) ladderModel.getProgram();
    }

    public LadderDisplaySettings getSettings() {
        return settings;
    }

    public void setPresenter(LadderPresenter presenter) {
        this.presenter = presenter;
        setZoomListener(presenter);
    }

    public boolean isMonitoring() {
        return presenter != null ? presenter.isMonitoring() : ladderModel.isMonitorMode();
    }

    public boolean isReady() {
        return ready && presenter != null;
    }

    public void pause() {
        ready = false;
    }

    public void resume() {
        ready = true;
        if (updatePending) {
            update();
        }
    }

    /**
     * 1 editable, 2 only rungs may be enabled or disabled, 3 read only.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    public int getEditMode() {
        return editMode;
    }

    public boolean isEditAllowed() {
        return editMode == 1 && ladderModel.isMutable();
    }

    /**
     * Lays the grid out again from the program and redraws it with its headers. A grid not yet
     * displayable cannot be laid out, so the update is done again on resume (when it is shown).
     */
    public void update() {
        if (!ready) {
            updatePending = true;
            return;
        }
        updatePending = !grid.isDisplayable();
        ladderModel.updateColumnCount();
        grid.markRowsDirty();
        grid.update(true);
        rowHeader.repaint();
        columnHeader.repaint();
    }

    public void refresh() {
        update();
    }

    public void fireTableDataChanged() {
        update();
    }

    public void setActive(boolean active) {
        settings.setActive(active);
        grid.repaint();
    }

    public void setColors(Color background, Color wire) {
        if (background != null) {
            settings.setBackgroundColor(background);
            grid.setBackground(background);
        }
        if (wire != null) {
            settings.setWireColor(wire);
        }
        grid.repaint();
    }

    public void setScale(double scale) {
        setZoomScale(scale);
    }

    public int getFirstVisibleRung() {
        return Math.max(0, grid.getFirstVisibleRow());
    }

    public int getLastVisibleRung() {
        return grid.getLastVisibleRow();
    }

    public void setUseBlockFillContactStates(Boolean value) {
        settings.setUseBlockFillContacts(value);
        updateLayout();
    }

    public void setLineStyle(Integer style) {
        settings.setLadderLineStyle(style == 1);
        updateLayout();
    }

    public void setLineThickness(Integer thickness) {
        settings.setLadderLineThickness(thickness);
        updateLayout();
    }

    public void setWrapsTagName(Boolean wraps) {
        settings.setWrapsTagName(wraps);
        settings.computeTagNameLineCount();
        updateLayout();
    }

    public void setTagNameCharsPerLine(Integer chars) {
        settings.setTagNameCharsPerLine(chars);
        settings.computeTagNameLineCount();
        updateLayout();
    }

    public void setAltBackground(Boolean alternate) {
        settings.setAltBackground(alternate);
        grid.repaint();
    }

    public void setDefaultTypeface(GridRenderer.EncodedCellStyle style) {
        settings.setDefaultTypeface(style);
        updateLayout();
    }

    public void setTagNameTypeface(GridRenderer.EncodedCellStyle style) {
        settings.setTagNameTypeface(style);
        updateLayout();
    }

    public void setTaskCommentTypeface(GridRenderer.EncodedCellStyle style) {
        settings.setTaskCommentTypeface(style);
        updateLayout();
    }

    public void setRungCommentTypeface(GridRenderer.EncodedCellStyle style) {
        settings.setRungCommentTypeface(style);
        updateLayout();
    }

    public void setInstCommentTypeface(GridRenderer.EncodedCellStyle style) {
        settings.setInstCommentTypeface(style);
        updateLayout();
    }

    public void setTagCommentTypeface(GridRenderer.EncodedCellStyle style) {
        settings.setTagCommentTypeface(style);
        updateLayout();
    }

    public void setTagSystemIdTypeface(GridRenderer.EncodedCellStyle style) {
        settings.setTagSystemIdTypeface(style);
        updateLayout();
    }

    public void setTagWiringTypeface(GridRenderer.EncodedCellStyle style) {
        settings.setTagWiringTypeface(style);
        updateLayout();
    }

    // ZoomScrollPane: the generic switches map onto the ladder display flags.

    @Override
    public void setShowGrid(boolean flag) {
        settings.setShowTaskComment(flag);
        updateLayout();
    }

    @Override
    public void setShowRulers(boolean flag) {
        settings.setShowRungComment(flag);
        updateLayout();
    }

    @Override
    public void setShowComments(boolean flag) {
        settings.setShowInstComment(flag);
        updateLayout();
    }

    @Override
    public void setShowNumbers(boolean flag) {
        settings.setShowTagName(flag);
        updateLayout();
    }

    @Override
    public void setShowScrollBars(boolean flag) {
        settings.setShowTagSystemId(flag);
        settings.setShowTagDetail(flag);
        settings.setShowTagWiring(flag);
        updateLayout();
    }

    @Override
    public void setShowLabels(boolean flag) {
        settings.setShowBlockDetail(flag);
        updateLayout();
    }

    /**
     * Switches live monitoring of the grid: the model then reports the rungs it may monitor and
     * the cells are drawn with their live state.
     */
    @Override
    public void setScrollEnabled(boolean monitoring, boolean vertState) {
        ladderModel.setMonitorMode(monitoring);
        settings.setActive(monitoring);
        updateLayout();
    }

    @Override
    public void setZoomScale(double scale) {
        if (scale < 0.2) {
            scale = 0.2;
        } else if (scale > 4.0) {
            scale = 4.0;
        }
        settings.setScale(scale);
        grid.resetScale();
        updateLayout();
    }

    @Override
    public void refreshView() {
        grid.repaint();
        rowHeader.repaint();
    }

    @Override
    public void updateLayout() {
        if (SwingUtilities.isEventDispatchThread()) {
            update();
        } else {
            SwingUtilities.invokeLater(this::update);
        }
    }
}
