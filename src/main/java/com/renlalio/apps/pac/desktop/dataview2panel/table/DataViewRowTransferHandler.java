/*
 * Handles drag-and-drop and clipboard transfers for a data-view table. Export collects the
 * selected rows into a DataViewRowTransferable. Import accepts data-view rows, which are either
 * inserted as copies or moved in insert mode, as well as instructions or rungs, whose operand tags
 * are validated and then added. getDnDLocation records the selection in a DropRows position, which
 * importData and notifyExportDone later read as the rows to move or remove.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.pac.editor.ladder.RungTransferHandler;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.datatransfer.InstructionsTransferable;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_NULL;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import unnamed.ErrorLogger;
import unnamed.TagUtil;

public class DataViewRowTransferHandler extends com.renlalio.common.datatransfer.InstructionTransferHandler {
    private DataViewTable table;
    private ArrayTagField model;
    
    public DataViewRowTransferHandler( DataViewTable table ) {
        this.table = table;
        model = table.getDataModel();
    }

    public void getModel() {};
    
    @Override
    public boolean canImport( JComponent c, Transferable t, DropPosition pos ) {
        // Any of the three flavors is accepted here. The read-only check for data-view rows is
        // done later, in importData.
        return AdcDataFlavor.FlavorType.DATAVIEW.isSupported(t) ||
                AdcDataFlavor.FlavorType.INSTS.isSupported(t) ||
                AdcDataFlavor.FlavorType.RUNGS.isSupported(t) ;
    }

    @Override
    protected Transferable createExportTransferable( JComponent c, DropPosition pos ) {
        return createRowTransferable();
    }
    
    /**
     * Converts each selected view index to a model row with getActualRowAt and skips nulls. It
     * returns null when nothing is left, so nothing is exported.
     */
    private DataViewRowTransferable createRowTransferable() {
        Vector<DataViewRow> data = new Vector<DataViewRow>();
        for ( int row : table.getSelectedRows() ) {
            DataViewRow r = model.getRowAt(table.getActualRowAt(row));
            if ( r != null ) {
                data.add(r);
            }
        }
        
        return data.isEmpty() ? null : new DataViewRowTransferable(data);
    }

    @Override
    public int getSourceActions( JComponent c ) {
        return TransferHandler.COPY_OR_MOVE;
    }

    @Override
    public boolean importData( JComponent c, Transferable t, DropPosition pos, 
    						   DropPosition nonDnDLoc, TransferAction action ) {
        // get insert mode from application settings
        boolean insert = (AppSettings.getInsertMode() != 0);
        
        try {        	
            if ( AdcDataFlavor.FlavorType.DATAVIEW.isSupported(t) ) {
            	
            	if (model.isReadOnly())
            		return false; // disallow pasting into read-only table
            	
                // handle dropping rows from a data view
                Vector<DataViewRow> data = (Vector<DataViewRow>) 
                		AdcDataFlavor.FlavorType.DATAVIEW.getData(t);
                
                Vector<AdcAbstractTag> tagData = new Vector<AdcAbstractTag>();
                for (DataViewRow row : data) {
                	tagData.add(row.getTag());
                }
                
                // check for invalid tags
                if ( !validateTagNames(c, tagData) ) {
                	return false;
                }
                
                // row index for adding; in insert mode with known drop rows, move those rows instead
                int[] selectedRows = table.getSelectedRows();
                int row = selectedRows.length > 0 ? selectedRows[0] : table.getRowCount();
        		
        		boolean errnoDropRows = false;
        		// A null position is detected through the NullPointerException thrown by this
        		// call, which sets errnoDropRows.
        		try {
        			((DropRows) pos).getDropRows();
        		}
        		catch (NullPointerException ex) {
        			errnoDropRows = true;
        		}
        		// Each dropped row is rebound to the project tag with the same name and inserted
        		// one after another, so rows A and B dropped at 3 land at 3 and 4.
        		if (!insert || errnoDropRows) {
        			for (DataViewRow r : data) {
        				r.setProjTag(TagUtil.getTagObject(r.getTagName()));
                    	table.insertRow(r, row);
                    	row++;
                    }
        		}
        		else {
        			// In insert mode, the rows recorded when the drop location was taken are moved
        			// to the selected row.
        			table.moveRows(row, ((DropRows) pos).getDropRows());
        		}
                
                return true;
                
            }
            
            else if ( AdcDataFlavor.FlavorType.INSTS.isSupported(t) ) {
                // handle dropping instructions
                Object ins = AdcDataFlavor.FlavorType.INSTS.getData(t);
                // The dropping component is cast to DataViewTable, so this path works only for
                // that table type.
                addInstructionOperands((DataViewTable) c, 
                        (InstructionsTransferable.InstructionListSource)ins);
                return false;
            }
            
            else if ( AdcDataFlavor.FlavorType.RUNGS.isSupported(t) ) {
                // handle dropping rungs
                Object rungs = AdcDataFlavor.FlavorType.RUNGS.getData(t);
                
                addRungOperands((DataViewTable) c, ((RungTransferHandler.RungTransferable)rungs).getRungs());
                return false;
            }
            
            // return failure if unknown flavor
            return false;
        }
        catch (Exception e) {
            // Any failure during import is logged, and the drop is reported as not done.
            ErrorLogger.log(e);
        }
        
        return false;
    }

    @Override
    protected void notifyExportDone( JComponent c, Transferable t, 
                                     DropPosition pos, TransferAction action ) {
    	// get insert mode from application settings
        boolean insert = (AppSettings.getInsertMode() != 0);
    	
    	if (!model.isReadOnly()) {	
			// For a move, the source rows recorded in DropRows are removed, except when an
			// insert-mode drag already placed them or when a drag ends where it began.
			if ( action.isMove() && AdcDataFlavor.FlavorType.DATAVIEW.isSupported(t) ) {
				int[] source = table.getSelectedRows();
				// This assumes pos is a DropRows, the type built by getDnDLocation.
				int[] target = ((DropRows) pos).getDropRows();
				
				if (insert && isExportDragging()) {
					// if drag within table when rows were inserted, table is already in correct state
					return;
				}
				else if (isExportDragging() && Arrays.equals(source, target)) {
					// if dragging cursor over cells and eventually back to original target
					return;
				}
				else {
					// loop and remove rows from target, otherwise rows.length will change on every loop
					for (int i = target.length - 1; i >= 0; i--) {
						// Going from the highest index down keeps the lower indexes valid, so [2,
						// 5] removes 5 and then 2.
						table.removeRow(target[i]);
					}
					
					// Selects the range from the first to the last selected index read before the
					// removals.
					table.getSelectionModel().setSelectionInterval(source[0], source[source.length - 1]);
				}
			}
			else if ( action.isCopy() && AdcDataFlavor.FlavorType.DATAVIEW.isSupported(t) ) {
			}
    	}
    }

    @Override
	public DropPosition getDnDLocation(JComponent comp, TransferHandler.DropLocation dropLoc) {
    	// Takes a snapshot of the selection at the moment the location is computed.
    	return new DropRows(dropLoc, table.getSelectedRows());
    }
    
	class DropRows extends DropPosition {
		private int[] dropRows;
		
		DropRows(TransferHandler.DropLocation dropLoc, int[] rows) {
			// Without a drag location, as in a paste, the position falls back to the point (0, 0).
			super(dropLoc == null ? new Point() : dropLoc.getDropPoint());
			dropRows = rows;
		}
		
		int[] getDropRows() {
			return dropRows;
		}
	}

    /**
     * Adds the tags of the dropped instructions' operands to the table.
     */
    @SuppressWarnings("unchecked")
	private void addInstructionOperands( DataViewTable table,
            InstructionsTransferable.InstructionListSource instsource ) {

        // Tags are collected in operand order and duplicates are kept. The list is checked as a
        // whole before anything is added.
        Vector<AdcAbstractTag> tags = new Vector<AdcAbstractTag>();

        for ( AdcInstruction inst : instsource.getInstructions() ) {
            if ( inst instanceof AdcInst_NULL)
                continue;

            for ( int op = 0; op < inst.getDataOperands().size(); op++) {
                AdcDataOperand aOp = inst.getDataOperands().get(op);

                if (aOp != null && aOp.getTag() != null) {
                    tags.add(aOp.getTag());
                }

            }
        }

        if ( validateTagNames(table, tags) ) {
        	table.addTags(tags);
        }
    }
    
    @SuppressWarnings("unchecked")
	private void addRungOperands( DataViewTable table,
            Vector<?> rungs ) {

        Vector<AdcAbstractTag> tags = new Vector<AdcAbstractTag>();

        for ( int r = 0; r < rungs.size(); r++) {
            InstructionRung rung = (InstructionRung) rungs.get(r);

            if (rung != null && rung.getInstructions().size() > 0) {
                Iterator<?> iterator = rung.getInstructions().iterator();

                while ( iterator.hasNext() ) {
                    AdcInstruction inst = (AdcInstruction) iterator.next();
                    for (AdcDataOperand operand : inst.getDataOperands()){

                        if (operand != null && operand.getTag() != null) {
                            tags.add(operand.getTag());
                        }
                    }
                }
            }
        }

        if ( validateTagNames(table, tags) ) {
        	table.addTags(tags);
        }
    }
    
    /**
     * A tag is valid when resolveTag finds it, and bit-of-word tags always pass. The first invalid
     * tag shows an error dialog over the component's root window and stops the check with false.
     */
    private boolean validateTagNames( JComponent c, List<AdcAbstractTag> tags ) {
    	for ( AdcAbstractTag a : tags ) {
            String tagName = a.getTagName();
            if ( TagUtil.resolveTag(tagName, false)[0] == null &&
                    !(a instanceof AdcBitOfWordTag)) {

                JOptionPane.showMessageDialog(SwingUtilities.getRoot(c),
                        "Invalid tag name '" + tagName + "'", "Error", JOptionPane.ERROR_MESSAGE);
                
                return false;
            }
        }
    	
    	return true;
    }
} // end DataViewRowTransferHandler
