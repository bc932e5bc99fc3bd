/*
 * Collects the tags used by the instructions selected in the active ladder editor and opens them
 * in the data view's tag dialog. The dialog title names the task, the rungs and, for a single
 * instruction, its shortcut. The grid cursor gives the selection either as whole rows or as single
 * cells, and both feed one stream of instructions.
 */
package com.renlalio.apps.pac.action;

import com.renlalio.apps.grid.GridModel;
import com.renlalio.apps.grid.RungSelectionController;
import com.renlalio.apps.pac.editor.ladder.LadderEditor;
import com.renlalio.apps.pac.editor.ladder.LadderPanel;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.rll.AdcRllRung;
import com.renlalio.common.model.rll.InstructionRung;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Action class for showing in dataview the values of all tag operands of
 * the selected instructions.
 */
public class MonitorInDataViewAction extends StatefulAction {

	// The singleton object
	private static MonitorInDataViewAction instance = null;


	public static synchronized MonitorInDataViewAction getInstance() {
		return (instance == null) ? instance = new MonitorInDataViewAction() : instance;
	}
	
	protected MonitorInDataViewAction() {
		super("Monitor in Data View");
		this.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_M);
		// Ctrl+M triggers the action from the keyboard, alongside the M mnemonic.
		this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK));
		bindDataViewPermission();
	}
		
	@Override
	public void performAction(ActionEvent e) {
		Vector<AdcAbstractTag> tagsList = new Vector<AdcAbstractTag>();
		LadderEditor editor = LadderPanel.getActiveInstance().getView();
		GridModel gm=editor.getTable();
		RungSelectionController rsc=editor.getGrid().getCursor();
		// Row indexes are taken in both modes because the title uses the first and last selected
		// row.
		final Integer[] selRows = rsc.getSelectedRows().toArray(i->new Integer[i]);
		Vector<AdcInstruction> selInstList = new Vector<AdcInstruction>();
		
		// In row mode every instruction of each selected rung is used; otherwise each selected
		// cell p gives row p[0] and column p[1].
		Stream<AdcInstruction> selInsts = 
				rsc.isRowMode() ?
				Stream.of(selRows)
					.flatMap( row -> ((InstructionRung)gm.getRowData(row)).getInstructions().stream())
						:  
				rsc.getSelectedCells()
					.stream()
					.map(p->((AdcRllRung)gm.getRowData(p[0])).getInstruction(p[1]));
		selInsts.forEach(inst -> {
				// Empty cells yield null and are skipped.
				if(inst != null) {
					selInstList.add(inst);
					List<AdcDataOperand> ops = inst.getDataOperands();
					ops.remove(inst.getStructureName());
					for(AdcDataOperand op: ops) {
						AdcAbstractTag tag;
						 // Operands without a tag, and constant tags, are left out of the list.
						 if(op != null &&	
					   		   (tag=op.getTag()) != null
					   		   && ! (tag instanceof AdcConstTag))
						 {
							 tagsList.add(tag);
						 }
					}
				}
			});
		// When no tag is found, nothing is opened.
		if(tagsList.size() > 0) {
			boolean oneInstr = (selInstList.size()==1);
			AdcRllRung rung = (AdcRllRung)gm.getRowData(selRows[0]);
			String taskName = com.renlalio.apps.pac.util.ProjectContext.getTask().getTaskName(); 
			// Rung numbers are shown plus one. Example: task "Main", several instructions on rows
			// whose rungs are 2 through 4, the last with sub-rung 1, gives "Main - Rungs: 3-5.1".
			// A single row gives "Main - Rung: 3".
			StringBuffer rungBuf = new StringBuffer(selRows.length==1 ? " - Rung: " : " - Rungs: ");
			String instrName = oneInstr? InstructionCatalog.Instruction.getInstruction(selInstList.get(0).getClass()).getShortCut():"";
			StringBuffer instrBuf = new StringBuffer();
			rungBuf.append(rung.getRungNumber()+1);
			if(oneInstr) {
				instrBuf.append(" - "+instrName);
			}else if(selRows.length>1){
				rungBuf.append("-");
				rung = (AdcRllRung)gm.getRowData(selRows[selRows.length-1]);
				rungBuf.append(rung.getRungNumber()+1);
				if(rung.getSubRungNumber()!=0) {
					rungBuf.append("."+rung.getSubRungNumber());
				}
			}
			// With a single instruction the rung part is dropped, so the title is the task, " - "
			// and the instruction shortcut.
			String str = taskName+(oneInstr?"":rungBuf)+instrBuf;
			com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel dvPanel = (com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel)com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel.getInstance();
			dvPanel.showTagDialog(tagsList,str);
		}
	}

}
