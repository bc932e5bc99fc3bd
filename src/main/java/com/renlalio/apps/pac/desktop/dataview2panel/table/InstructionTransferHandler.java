/*
 * Handles dragging, copying and pasting jump instructions between rows of a UdiTable by their
 * names. Export joins the instance names of the selected rows into one newline-separated string.
 * Import looks each name up among the project's active instructions and writes the matches into
 * the InstructionTableModel, replacing rows when no drag start exists and inserting rows
 * otherwise. On a move, notifyExportDone then removes the source rows. RowDropLocation records the
 * selected rows at the drag start and at the drop point.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.datatransfer.SerializedTransferable;
import com.renlalio.common.model.instruction.AdcJumpInstruction;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class InstructionTransferHandler extends com.renlalio.common.datatransfer.InstructionTransferHandler {

    private UdiTable table;
    private HierarchicalParamTableModel.InstructionTableModel instructionModel;

    public InstructionTransferHandler(UdiTable table) {
        this.table = table;
        // The table's data model must be an InstructionTableModel, because this cast would fail
        // for any other model.
        instructionModel = (HierarchicalParamTableModel.InstructionTableModel) table.getDataModel();
    }

    @Override
    public boolean canImport(JComponent c, Transferable t, DropPosition position) {
        // Both the PID and STRING flavors must be present, even though import reads only the
        // STRING data.
        return AdcDataFlavor.FlavorType.PID.isSupported(t) && AdcDataFlavor.FlavorType.STRING.isSupported(t);
    }

    @Override
    protected Transferable createExportTransferable(JComponent c, DropPosition position) {
        // Selected view rows are converted to model rows. Empty rows give a null name and are
        // skipped, so an all-empty selection exports nothing.
        List<String> jumpNames = IntStream.of(table.getSelectedRows())
                .mapToObj((row) -> (String)instructionModel.getValueAt(table.getActualRowAt(row),0))
                .filter(Objects::nonNull)
                .toList();
        return jumpNames.isEmpty() ? null :
                new SerializedTransferable(jumpNames.stream().collect(Collectors.joining("\n")), AdcDataFlavor.FlavorType.STRING);
    }

    @Override
    public int getSourceActions(JComponent c) {
        return TransferHandler.MOVE | TransferHandler.COPY;
    }

    @Override
    public boolean importData(JComponent component, Transferable transferable, DropPosition onDragStart, DropPosition dropLocation, TransferAction action) {
        boolean success = AdcDataFlavor.FlavorType.STRING.isSupported(transferable);
        if (success) {
            // Collectors.toMap throws if two active instructions share a name.
            Map<String, AdcJumpInstruction> jumpsByName = AdcSystem.getCurrentProject().getActiveInstructions(AdcJumpInstruction.class).stream()
                    .collect(Collectors.toMap((in) -> in.getName(), Function.identity()));
            String[] jumpNames = ((String) AdcDataFlavor.FlavorType.STRING.getData(transferable)).split("\n");
            RowDropLocation rowDropLocation = (RowDropLocation) dropLocation;
            // The import succeeds only if at least one name matches an active instruction and the
            // first drop row is valid. A drop point with x or y of 0 or less yields row -1, which
            // fails this check.
            success = jumpNames.length > 0 &&
                    rowDropLocation.selectedRows.length > 0 && rowDropLocation.selectedRows[0] >= 0 &&
                    IntStream.range(0, jumpNames.length).anyMatch((i) -> jumpsByName.containsKey(jumpNames[i]));
            if (success) {
                List<AdcJumpInstruction> instructions = Stream.of(jumpNames).map((name) -> jumpsByName.get(name))
                        .filter(Objects::nonNull).toList();
                int selectedRow = rowDropLocation.selectedRows[0];
                int actualRow = table.getActualRowAt(selectedRow);
                // With no drag start (for example a paste), the rows are overwritten in place. A
                // drag inserts rows and shifts the existing ones down.
                if (onDragStart == null) {
                    instructionModel.replaceRows(actualRow, instructions);
                } else {
                    int[] sourceRows = ((RowDropLocation) onDragStart).selectedRows;
                    IntStream.range(0, sourceRows.length).forEach((i) -> sourceRows[i] = table.getActualRowAt(sourceRows[i]));
                    instructionModel.insertRows(actualRow, instructions);
                }
                // Reselects the imported block, converting each following model row back into its
                // sorted view position.
                table.setRowSelectionInterval(selectedRow, selectedRow);
                IntStream.range(1, instructions.size())
                        .map((r) -> table.getSortedRowAt(actualRow+r))
                        .forEach((r) -> table.addRowSelectionInterval(r,r));
                // Keeps the source row numbers pointing at the same instructions after rows are
                // inserted above them, so a later move removes the right rows.
                if (onDragStart != null) {
                    ((RowDropLocation) onDragStart).shiftRows(actualRow, instructions.size());
                }
            }
        }

        return success;
    }

    @Override
    protected void notifyExportDone(JComponent component, Transferable transferable, DropPosition onDragStart, TransferAction action) {
        if (action.isMove()) {
            TreeSet<Integer> rowSet = IntStream.of(((RowDropLocation)onDragStart).selectedRows)
                    .map((r) -> table.getActualRowAt(r)).boxed().collect(Collectors.toCollection(TreeSet::new));
            // A drag start at the origin comes from a null drop location, which only empties the
            // source rows. A real drag deletes them and closes the gap.
            if (onDragStart.getDropPoint().distance(0, 0) == 0) {
                instructionModel.clearRows(rowSet);
            } else {
                instructionModel.deleteRows(rowSet);
            }
        }
    }

    @Override
    public DropPosition getDnDLocation(JComponent component, TransferHandler.DropLocation dropLocation) {
        return new RowDropLocation(dropLocation);
    }

    private class RowDropLocation extends DropPosition {
        private int[] selectedRows;

        private RowDropLocation(TransferHandler.DropLocation dropLocation) {
            super(dropLocation == null ? new Point() : dropLocation.getDropPoint());
            Point dropPoint = getDropPoint();
            // When there is no drop location, or it is already a DropPosition, the table's current
            // selection is used. Otherwise the row under the drop point is used, or -1 when the
            // point lies outside it.
            selectedRows = dropLocation == null || dropLocation instanceof DropPosition ?
                table.getSelectedRows() : new int[] {
                    dropPoint.x <= 0 || dropPoint.y <= 0 ? -1 :
                        table.rowAtPoint(dropPoint)
                };
        }

        /**
         * Each stored row, held as a model row, moves by rowsAdded when it lies at or after the
         * insertion row, and is then turned back into its sorted view row.
         */
        private void shiftRows(int startRow, int rowsAdded) {
            IntStream.range(0, selectedRows.length).forEach((i) -> selectedRows[i] = table.getSortedRowAt(
                    selectedRows[i] >= startRow ? selectedRows[i] + rowsAdded : selectedRows[i]));
        }
    }

}
