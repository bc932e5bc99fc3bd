/*
 * Moves JTable rows by drag and drop within one table. The export side wraps the dragged row index
 * in a SerializedTransferable that also advertises a flavor specific to this table. The import
 * side accepts only transferables carrying that flavor, reads the index back and passes it to the
 * table's moveRow. Dragging is offered only for tables that implement RowMoveHandler.
 */
package unnamed;

import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.datatransfer.SerializedTransferable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Handler for row-based drag and drop for {@link JTable} types. The transferred object carries the
 * index of the dragged row.
 */
public class TableRowTransferHandler extends InstructionTransferHandler {
	private DataFlavor rowFlavor;
	
	public TableRowTransferHandler(JTable table) {
		// The MIME type is built from the table's hash code, so drags from other tables normally
		// carry a different flavor and are refused by canImport.
		rowFlavor = new DataFlavor("application/hash-" + table.hashCode(), "Table");
	}
	
	@Override
	public boolean canImport(JComponent comp, Transferable transferable, DropPosition dnDLocation) {
		return transferable.isDataFlavorSupported(rowFlavor);
	}

	@Override
	protected Transferable createExportTransferable(JComponent comp, DropPosition start) {
		// The row comes from the drag's start position when one exists, and otherwise from the
		// table's current selection.
		int row = start != null ? ((RowDropLocation) start).row : ((JTable) comp).getSelectedRow();
		
		return new SerializedTransferable(row, AdcDataFlavor.FlavorType.VERSION) {
			
			public DataFlavor[] getTransferDataFlavors() {
				DataFlavor[] flavors = super.getTransferDataFlavors();
				DataFlavor[] arr = Arrays.copyOf(flavors, flavors.length + 1);
				// The row flavor is appended after the flavors that SerializedTransferable already
				// offers.
				arr[flavors.length] = rowFlavor;
				
				return arr;
			}
		};
	}

	/**
	 * Left empty because rows are moved in importData, so nothing remains to do at the source.
	 */
	@Override
	protected void notifyExportDone(JComponent comp, Transferable transferable, DropPosition start, TransferAction action) {}

	@Override
	public boolean importData(JComponent comp, Transferable transferable, DropPosition start, DropPosition end, TransferAction action) {
		// Only drops with a known start position move anything. The target component must
		// implement RowMoveHandler, and a flavor or I/O failure returns false.
		if (start != null) {
			try {
				int oldRow = (Integer) transferable.getTransferData(rowFlavor);
				int newRow = ((RowDropLocation) end).row;
				((RowMoveHandler) comp).moveRow(oldRow, newRow);
				
				return true;
			} catch (UnsupportedFlavorException | IOException e) {
				return false;
			}
		}
		
		return false;
	}
	
	@Override
	public int getSourceActions(JComponent component) {
		// Components that cannot move rows offer no drag at all.
		return (component instanceof RowMoveHandler) ? TransferHandler.MOVE : TransferHandler.NONE;
	}
	
	@Override
	protected DropPosition getDnDLocation(JComponent comp, DropLocation location) {
		return new RowDropLocation((JTable) comp, location);
	}
	
	private class RowDropLocation extends DropPosition {
		private int row;
		
		private RowDropLocation(JTable table, DropLocation location) {
			// When no drop location is given, the point falls back to the top-left corner of the
			// selected row's first cell. The row is always the table's selection at the moment of
			// construction.
			super(location != null ? location.getDropPoint() : table.getCellRect(table.getSelectedRow(), 0, false).getLocation());
			this.row = table.getSelectedRow();
		}
	}
	
	/**
	 * Interface that should be implemented by {@link JTable} classes that choose
	 * to have rows that can be moved by dragging and dropping.
	 */
	public interface RowMoveHandler {
		public void moveRow(int oldRow, int newRow);
	}
}
