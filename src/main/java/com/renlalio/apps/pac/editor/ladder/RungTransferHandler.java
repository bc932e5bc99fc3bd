/*
 * Transfers whole rungs of a ladder program: cut, copy and paste through the clipboard, and drag
 * and drop from the row header or a rung selection. Exported rungs travel as a RungTransferable
 * holding copies of the selected rows; an import converts the tags they use into the target's
 * dictionary, inserts the copies above the rung at the drop point (or after the last rung) and
 * renumbers the program, as one undoable step. Finishing a move deletes the source rungs, which
 * are found by identity, so rows inserted above them do not matter. Subclasses add flavors of
 * their own (single instructions, cell blocks, tag names) by extending getFlavors and the
 * protected createTransferable, importData and exportDone steps.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.apps.grid.GridContainer;
import com.renlalio.apps.grid.GridPanel;
import com.renlalio.apps.grid.LadderGrid;
import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.datatransfer.SerializedTransferable;
import com.renlalio.common.datatransfer.TagTransferConverter;
import com.renlalio.common.model.ProgramModel;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagList;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import unnamed.ErrorLogger;
import unnamed.ModelLoadException;
import unnamed.ResourceLoader;
import unnamed.RllEditUtils;
import unnamed.TagDictionary;
import unnamed.BaseTagDictionary;
import unnamed.TagUtil;

@SuppressWarnings("serial")
public class RungTransferHandler extends InstructionTransferHandler implements TagTransferConverter {

    /**
     * The payload of a rung transfer: copies of the rungs and the structure tags their
     * instructions use.
     */
    public static class RungTransferable implements ProgramModel<AdcInstruction>, Serializable {

        private final Vector<InstructionRung> rungs;
        private final Map<Structure, Set<AdcTag>> structureTags;

        public RungTransferable(Vector<InstructionRung> rungs, Map<Structure, Set<AdcTag>> structureTags) {
            this.rungs = rungs;
            this.structureTags = structureTags;
        }

        public Vector<InstructionRung> getRungs() {
            return rungs;
        }

        @Override
        public AdcTagList getTagList() {
            return getDictionary().getTagList();
        }

        @Override
        public TagDictionary getDictionary() {
            return createDictionary(structureTags);
        }

        @Override
        public Collection<? extends Structure> getStructures() {
            return structureTags.keySet();
        }

        @Override
        public Set<AdcTag> getStructureTags() {
            return collectStructureTags(structureTags);
        }

        @Override
        public List<AdcInstruction> getTagHosts() {
            List<AdcInstruction> hosts = new ArrayList<>();
            for (InstructionRung rung : rungs) {
                hosts.addAll(rung.getInstructions());
            }
            return hosts;
        }
    }

    private final AdcDataFlavor.FlavorType rungFlavor;

    public RungTransferHandler() {
        this(AdcDataFlavor.FlavorType.RUNGS);
    }

    public RungTransferHandler(AdcDataFlavor.FlavorType rungFlavor) {
        this.rungFlavor = rungFlavor;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    /**
     * @return the flavors this handler imports, in the order they are tried
     */
    protected List<AdcDataFlavor.FlavorType> getFlavors() {
        return List.of(rungFlavor);
    }

    /**
     * @return the grid a component of the editor belongs to: the grid itself or its row header
     */
    protected static LadderGrid gridOf(JComponent c) {
        if (c instanceof GridContainer) {
            return ((GridContainer) c).getGrid();
        }
        if (c instanceof GridPanel && ((GridPanel) c).getHost() instanceof LadderGrid) {
            return (LadderGrid) ((GridPanel) c).getHost();
        }
        return null;
    }

    @Override
    protected DropPosition getDnDLocation(JComponent c, DropLocation dndLoc) {
        LadderGrid grid = gridOf(c);
        if (grid == null) {
            return new DropPosition(dndLoc == null ? new Point() : dndLoc.getDropPoint());
        }
        GuiRllProgram program = (GuiRllProgram) grid.getGridModel().getProgram();
        RungSelectionController cursor = grid.getCursor();
        Point point;
        int row;
        int element;
        if (dndLoc == null) {
            point = grid.getCursorLocation();
            row = cursor.getFirstRow();
            // Grid columns are element positions; the cursor starts on the instruction cell.
            element = Math.max(1, cursor.getFirstColumn());
        } else {
            point = dndLoc.getDropPoint();
            row = grid.rowAtY(point.y);
            // The row header drops at the start of the row; the grid at the instruction cell (odd
            // column) of the pair under the point.
            element = c instanceof GridPanel ? 1 : Math.max(1, (grid.columnAtX(point.x) - 1) / 2 * 2 + 1);
        }
        int rows = grid.getModel().getRowCount();
        row = row < 0 ? (dndLoc == null ? 0 : rows) : Math.min(row, rows);
        boolean rungSelection = cursor.isRowMode() || (c instanceof GridPanel && dndLoc != null);
        SortedSet<Integer> rungRows = rungSelection ? cursor.getSelectedRows() : new TreeSet<>();
        if (rungSelection && rungRows.isEmpty() && row < rows) {
            rungRows = new TreeSet<>(program.getRungBlockIndices(row));
        }
        SortedSet<int[]> cells = cursor.isCellMode() ? cursor.getSelectedCells() : null;
        return new RungDropLocation(program, point, row, element, rungRows, cells);
    }

    @Override
    protected Transferable createExportTransferable(JComponent source, DropPosition dropLocation) {
        return createTransferable(source, dropLocation);
    }

    /**
     * Builds the transfer of the selected rungs, or null when no rungs are selected or the
     * program may not be changed.
     */
    protected Transferable createTransferable(JComponent c, DropPosition dropLocation) {
        LadderGrid grid = gridOf(c);
        if (grid == null || !(dropLocation instanceof RungDropLocation) || !((RungDropLocation) dropLocation).isRungSelection()) {
            return null;
        }
        GuiRllProgram program = (GuiRllProgram) grid.getGridModel().getProgram();
        BaseTagDictionary dictionary = grid.getGridModel().getProgramSource().getActiveTagDictionary();
        Vector<InstructionRung> rungs = new Vector<>();
        Map<Structure, Set<AdcTag>> structureTags = new HashMap<>();
        for (Integer row : ((RungDropLocation) dropLocation).getSelectedRungs()) {
            AdcRllRung rung = program.getRung(row);
            if (rung instanceof InstructionRung) {
                rungs.add((InstructionRung) rung);
                for (AdcInstruction instruction : ((InstructionRung) rung).getInstructions()) {
                    instruction.getStructures(dictionary).forEach((s, tags) -> structureTags.computeIfAbsent(s, k -> new HashSet<>()).addAll(tags));
                }
            }
        }
        if (rungs.isEmpty()) {
            return null;
        }
        List<AdcInstruction> instructions = new RungTransferable(rungs, structureTags).getTagHosts();
        return new SerializedTransferable(new RungTransferable(rungs, structureTags), rungFlavor, instructions);
    }

    @Override
    protected void notifyExportDone(JComponent source, Transferable data, DropPosition dropLocation, TransferAction actionHolder) {
        exportDone(source, data, dropLocation, actionHolder);
    }

    /**
     * Finishing a move of rungs deletes the source rungs.
     */
    protected void exportDone(JComponent source, Transferable data, DropPosition dropLocation, TransferAction action) {
        if (data == null || !action.isMove() || !rungFlavor.isSupported(data) || !(dropLocation instanceof RungDropLocation)) {
            return;
        }
        RungDropLocation location = (RungDropLocation) dropLocation;
        if (!location.isRungSelection()) {
            return;
        }
        GuiRllProgram program = location.getProgram();
        List<InstructionRung> moved = new ArrayList<>();
        for (Integer row : location.getSelectedRungs()) {
            AdcRllRung rung = program.getRung(row);
            if (rung instanceof InstructionRung) {
                moved.add((InstructionRung) rung);
            }
        }
        if (!moved.isEmpty() && RllEditUtils.removeRungsByList(program, moved)) {
            LadderGrid grid = gridOf(source);
            if (grid != null) {
                grid.getModel().updateColumnCount();
                grid.getCursor().repaintCursor();
            }
        }
    }

    @Override
    public boolean canImport(JComponent c, Transferable t, DropPosition dropLocation, TransferAction action) {
        LadderGrid grid = gridOf(c);
        return grid != null && grid.getModel().isMutable() && rungFlavor.isSupported(t) && ProjectContext.allowsProjectChange();
    }

    @Override
    public boolean importData(JComponent c, Transferable t, DropPosition exportLocation, DropPosition dropLocation, TransferAction actionHolder) {
        Object value = null;
        for (AdcDataFlavor.FlavorType flavor : getFlavors()) {
            if (flavor.isSupported(t)) {
                value = flavor.getData(t);
                break;
            }
        }
        if (value == null) {
            return false;
        }
        // Tags used by the data are brought into the target dictionary first: a paste or a drop
        // asks about them, an instruction placed new (importNewData, with its own action holder)
        // takes them without a question.
        if (value instanceof ProgramModel && !updateReferences(c, value, () -> actionHolder != InstructionTransferHandler.actionHolder)) {
            return false;
        }
        return importData(c, value, exportLocation, dropLocation, actionHolder.isMove());
    }

    /**
     * Inserts transferred rungs above the rung at the target row.
     *
     * @param create true for a move, false for a copy
     * @return true when the value was rungs and they were inserted
     */
    protected boolean importData(JComponent c, Object val, DropPosition sourceDropLocation, DropPosition targetDropPosition, boolean create) {
        LadderGrid grid = gridOf(c);
        if (!(val instanceof RungTransferable) || grid == null || !(targetDropPosition instanceof RungDropLocation)) {
            return false;
        }
        GuiRllProgram program = (GuiRllProgram) grid.getGridModel().getProgram();
        Vector<InstructionRung> rungs = ((RungTransferable) val).getRungs();
        if (program == null || rungs.isEmpty()) {
            return false;
        }
        if (program.sizeOfRungs() + rungs.size() > GuiRllProgram.maxRungs) {
            RllEditUtils.showRungLimitError((LadderEditor) SwingUtilities.getAncestorOfClass(LadderEditor.class, grid));
            return false;
        }
        int row = ((RungDropLocation) targetDropPosition).getStartIndex();
        int position = row >= program.sizeOfRungs() ? program.sizeOfRungs() : program.getRungBlockIndices(row).get(0);
        final int at = position;
        // Undo takes back all that the insert did, and both lay the grid out again and fit the
        // selection to the rungs there are.
        Runnable refresh = () -> {
            grid.getModel().updateColumnCount();
            grid.getCursor().repaintCursor();
        };
        UndoAction step = new UndoAction(() -> {
            try {
                program.insertRungs(rungs, at);
            } catch (ModelLoadException e) {
                throw new IllegalStateException(e);
            }
            program.resetRungNumbers();
            program.calcProgrammedRungs();
            rungs.forEach(rung -> rung.getInstructions().forEach(TagUtil::markInstructionInUse));
            refresh.run();
        }, () -> {
            program.removeRungs(rungs);
            program.resetRungNumbers();
            program.calcProgrammedRungs();
            rungs.forEach(rung -> rung.getInstructions().forEach(TagUtil::releaseInstruction));
            refresh.run();
        });
        step.setPresentationName(ResourceLoader.getString("apps/uilabels/AdcUndoEdits", "INSERT_RUNG"));
        boolean inserted = UndoManager.addEdit(step);
        if (inserted) {
            // A move's source rows at or below the insert point now sit further down.
            if (sourceDropLocation instanceof RungDropLocation) {
                ((RungDropLocation) sourceDropLocation).shiftRows(program, at, rungs.size());
            }
            SortedSet<Integer> pasted = new TreeSet<>();
            for (InstructionRung rung : rungs) {
                pasted.add(rung.getRungNumber());
            }
            grid.getCursor().selectRungs(pasted);
        } else {
            ErrorLogger.log(new IllegalStateException("Rungs could not be inserted at row " + at));
        }
        return inserted;
    }
}
