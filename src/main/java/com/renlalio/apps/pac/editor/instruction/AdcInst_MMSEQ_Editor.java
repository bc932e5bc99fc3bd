/*
 * Provides the Swing editor for a multi-axis motion sequence instruction. It has a module
 * selector, status and LIN vector tag pickers, an axis definition table and a sequence table of up
 * to 64 command rows. The constructor builds the layout, fills the combos, wires both tables' cell
 * editors, then loads stored values through refreshValues. Command rows take their attribute
 * editors from commandEditors by the row's command id, axis rows take theirs from axisEditors by
 * row index, and CommandEnabler decides which command cells are editable. verify checks the axis
 * setup and every row, reports problems in dialogs, and may strip unused parameter operands before
 * closing.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MMSEQ;
import com.renlalio.common.model.instruction.AdcInst_MMSEQ.MMSEQCommandCodes;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.UDIDeviceInstruction;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcFloat32;
import com.renlalio.common.model.tag.AdcInt32;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.udi.AMCAxis;
import com.renlalio.common.model.udi.AMCDevice;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import unnamed.CellValue;
import unnamed.CheckBoxEditor;
import unnamed.BooleanToggle;
import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.ExtendedTable.CellEditableCheck;
import unnamed.ExtendedTable.ListValueRenderer;
import unnamed.ExtendedTable.TagNameRenderer;
import unnamed.ExtendedTable.ValueCellEditor;
import unnamed.NumberField;
import unnamed.NumberSpinner;
import unnamed.Resources;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.TagUtil;
import unnamed.ValueButtonGroup;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

/*
 * Instruction editor for the AdcInst_MMSEQ instruction.
 */

@SuppressWarnings({ "rawtypes", "serial" })
public class AdcInst_MMSEQ_Editor extends SelectableInstruction implements TableRowActions.TableEventHandler {

    // Upper bound on how many row numbers verify lists per parameter in its missing-value message;
    // above it, a single summary sentence replaces the list.
    private final int rowLimit = 20;
    // The edited instruction, cast in the constructor; it supplies the command list, the
    // per-command attribute data and the motion command ids used during verification.
    private AdcInst_MMSEQ sequence;
    boolean editable = true;

    // The sixteen axis table pickers (position, velocity, ramps and jerk for each of four axis
    // rows) built by buildAxisFields; getTagComponents exposes them for tag binding, so it must not
    // run before setupAxisTable has filled this list.
    private List<TagNamePicker> axisFields = null;
    // While true, the axis model's getValueAt returns its own stored cells for columns 2-5 instead
    // of the per-row editor values; refreshAxisEditors clears it once those editors have been
    // primed.
    private boolean axisTableLoading = true;
    // Renderer for the axis name column; axisNamesChanged resets its label-to-value mapping every
    // time the tool axis combo items are rebuilt.
    private ListValueRenderer axisNameRenderer = null;
    // Column widths computed in setupCommandTable; entry 11 keeps the comment column's full width
    // so updateCommentColumn can restore it after collapsing the column to zero.
    private int[] columnWidths = null;


    
    // The constructor's order matters: buildLayout must create every component before anything
    // configures it, both tables need their editors before refreshValues loads cells into them,
    // and the sync listener on the command model is attached last.
    @SuppressWarnings("unchecked")
    public AdcInst_MMSEQ_Editor(GridProvider grid, AdcInstruction instruction) {
		super(grid, instruction);
		// Creates every field and component used below, so nothing in the constructor may move
		// above this call.
		buildLayout();
		
		this.sequence = (AdcInst_MMSEQ) instruction;
		
        // Gives the comment panel a reference back to this editor.
        actionBar.setEditor(this);
		
        // Fill the module name combo from the UDI definition
        // or from the configured AMC modules
        boolean fNoModules = false;
        List lstModules = new ArrayList();
        // With a UDI definition the module names come from its AMC devices, otherwise from the
        // device registry. When the source has none, a single placeholder label is shown and
        // fNoModules makes reloadAxes rebuild the tool axis list anyway.
        if(usingUdi) {
        	lstModules.addAll(getUdiDefinition().getAmcModuleNames());
        	if (lstModules.isEmpty()) {
        		String sModule = "No UDI AMC Devices Found";
        		lstModules.add(sModule);
        		fNoModules = true;
        	}
        } else {
        	lstModules.addAll(DeviceRegistry.getInstance().getAmcModuleNames());
        	if (lstModules.isEmpty()) {
        		String sModule = "No AMC Modules Configured" ;
        		lstModules.add(sModule);
        		fNoModules = true;
        	}
        }
        // Labels double as stored values, so the selected module is persisted by its name.
        moduleNameCombo.setLabelsAsValues(lstModules);

        // This will bind the axes associated
        // with the AMC Module.  If there are
        // no AMC modules configured there will 
        // be no axes
       	this.reloadAxes(true, null, fNoModules);

       	// Each status and LIN picker gets the shared tag dictionary filtered to one data type
       	// family: one-dimensional boolean arrays for sequence input and output, numeric outputs
       	// for status values, boolean outputs for the two flags and numeric inputs for the LIN
       	// vector parameters.
       	seqInputField.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_1D));
       	seqInputField.setName("Sequence Input");

       	currentSegmentField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_OUT));
       	currentSegmentField.setName("Current Segment");
       	currentSegmentField.setComment("Segment");
       	
       	seqOutputField.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_1D));
       	seqOutputField.setName("Sequence Output");
       	
       	moveStatusField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_OUT));
       	moveStatusField.setName("Move Status");
       	moveStatusField.setComment("Status");
       	
    	loopCountField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_OUT));
    	loopCountField.setName("Loop Count");
    	loopCountField.setComment("LoopCount");
       	
       	inProgressField.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT));
       	inProgressField.setName("In Progress");
       	inProgressField.setComment("InProgress");
       	
       	completeField.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT));
       	completeField.setName("Complete");
       	completeField.setComment("Complete");
       	
       	linVelocityField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
       	linVelocityField.setName("LIN Move Velocity");
       	linVelocityField.setComment("LINVelocity");
       	
       	linRampsField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
       	linRampsField.setName("LIN Move Ramps");
       	linRampsField.setComment("LINRamps");
       	
       	linJerkField.setDictionary(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
       	linJerkField.setName("LIN Move Jerk");
       	linJerkField.setComment("LINJerk");
      
		// Immediate stop is stored as 0 and stop at maximum deceleration as 1 in the "StopOpt"
		// property.
		JRadioButton[] buttons = { immediateStopRadio, maxDecelRadio };
		Integer[] integers = { 0, 1 };
		stopGroup.setItems(Arrays.asList(buttons), Arrays.asList(integers));
		
		// Initialize the "MultiaxisCombo"
		List lstMultiaxisNames = new ArrayList();
		lstMultiaxisNames.add("X and Y Axes");
		lstMultiaxisNames.add("X and Z Axes");
		lstMultiaxisNames.add("Y and Z Axes");
		lstMultiaxisNames.add("X, Y, and Z Axes");
		
		List lstMultiaxisValues = new ArrayList();
		// The combo stores the enum ordinals of MultiaxisSelection, in the same order as the
		// labels above; verify, clearAxisField and the axis table's editable checker all read this
		// stored number.
		lstMultiaxisValues.add(AdcInst_MMSEQ.MultiaxisSelection.XY.ordinal());
		lstMultiaxisValues.add(AdcInst_MMSEQ.MultiaxisSelection.XZ.ordinal());
		lstMultiaxisValues.add(AdcInst_MMSEQ.MultiaxisSelection.YZ.ordinal());
		lstMultiaxisValues.add(AdcInst_MMSEQ.MultiaxisSelection.XYZ.ordinal());
		
		// This combo doesn't get reloaded
		multiaxisCombo.setLabelsAndValues(lstMultiaxisNames, lstMultiaxisValues);
		
		// listen to spinner change
		segmentCountSpinner.addChangeListener(segmentCountListener);

		// The command table is set up first so columnWidths exists before updateCommentColumn
		// reads it; setupAxisTable then builds the per-row axis editors that refreshAxisEditors
		// later primes.
		setupCommandTable(instruction);	
		setupAxisTable(instruction);	

		// listen to show/hide comments button
		showCommentsButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Toggling the button collapses or restores the comment column.
				updateCommentColumn();
			}
		});

		// Binds each instruction property name to the field at the same position in the second
		// list, so both lists must keep the same length and order. The module property name
		// depends on whether a UDI definition is used, rowNumberField carries "LastViewedTabIndex"
		// and showCommentsButton carries "HiddenComments".
		refreshValues(Arrays.asList(!usingUdi ? "ModuleName" : "UdiModuleName", "Comment", "StopOpt", "SeqOutputArray", "NumberSegments", 
				                    "CurrentSegment", "MoveStatus", "InProgressBit", "CompleteBit", 
				                    "LoopCount", "SeqTable", "SeqInputArray",
				                    "UseZAxisOpt", "UseToolAxisOpt", "MultiAxisSelection", "AxisParamTable", 
				                    "LINVelocity", "LINRamps", "LINJerk", 
				                    "LastViewedTabIndex", "HiddenComments"),
				      Arrays.asList(new EditorField[] {moduleNameCombo, actionBar, stopGroup, seqOutputField, segmentCountSpinner, 
				                    currentSegmentField, moveStatusField, inProgressField, completeField,
				                    loopCountField, commandTable, seqInputField,
				                    useZAxisCheck, useToolAxisCheck, multiaxisCombo, axisTable,
				                    linVelocityField,linRampsField, linJerkField,
				                    rowNumberField, showCommentsButton}));		                    
			
		// Listen to combo box edits
		moduleNameCombo.addActionListener(actionHandler);
		// All combo, check box and move button events go to the single actionHandler, which tells
		// them apart by source type, combo name and action command; the move buttons start
		// disabled until a row is selected.
		toolAxisCombo.addActionListener(actionHandler);
		multiaxisCombo.addActionListener(actionHandler);
		useToolAxisCheck.addActionListener(actionHandler);
		promoteButton.addActionListener(actionHandler);
		demoteButton.addActionListener(actionHandler);
		promoteButton.setEnabled(false);
		demoteButton.setEnabled(false);
		
		// Reopens the tab last viewed, whose index refreshValues loaded into rowNumberField.
		tabbedPane.setSelectedIndex((Integer)rowNumberField.getValue());

		tabbedPane.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent changeEvent) {
				// Writes the selected tab index back only when it differs, so the stored
				// "LastViewedTabIndex" follows the user's tab choice.
				int r = (Integer)rowNumberField.getValue();
				int c = tabbedPane.getSelectedIndex();

				if(r != c) {
					rowNumberField.updateValue(c);
				}

			}

		});

		// Applies the loaded "HiddenComments" state to the comment column before the table is
		// shown.
		updateCommentColumn();
		// Second pass with fCheckNames false: the axis names just loaded by refreshValues are kept
		// and only their units are looked up again.
		this.reloadAxes(false, null, fNoModules);
		// Resizes the command rows to the loaded segment count; passing true also hands the table
		// its model again.
		resizeRows(true);		
		applyIcons(Arrays.asList(new JComponent[] {seqInputLabel, velocityLabel, rampsLabel, jerkLabel}));
		// Primes the shared per-command and per-axis editors and renderers with the loaded cell
		// values, so they display each row's stored choices.
		refreshCommandEditors();
		refreshAxisEditors();
		
		// keep attribute and direction cells in sync with command edits
		commandTable.getModel().addTableModelListener(tableModelListener);
		
		pack();

   }
  

    // Reports both the command and the axis table as this editor's editable tables.
    @Override
    protected Collection<? extends JTable> getEditableTables() {
    	return Arrays.asList(new ExtendedTable[] {commandTable, axisTable});
    }
	
 
    // ------------------------------------------------------------------------------------------------
    // Show/Hide Comment Column
    // ------------------------------------------------------------------------------------------------
    private void updateCommentColumn(){
    	// A selected toggle means comments are hidden: column 11 is squeezed to zero and the
    	// button offers to show them; otherwise the width saved in columnWidths[11] is restored.
    	// The maximum width is set before width and preferred width because TableColumn clamps
    	// those two to the current maximum, so restoring in another order would leave the column
    	// at zero.
    	boolean selected = showCommentsButton.isSelected();
        TableColumnModel tableColumnModel = commandTable.getColumnModel(); //get the table columns from the component

        if(selected)
        {
        	showCommentsButton.setText("Show Comments >>");
        	tableColumnModel.getColumn(11).setMaxWidth(0);
        	tableColumnModel.getColumn(11).setWidth(0);
        	tableColumnModel.getColumn(11).setPreferredWidth(0);
        }
        else
        {
        	showCommentsButton.setText("<< Hide Comments");
        	tableColumnModel.getColumn(11).setMaxWidth(this.columnWidths[11]);
        	tableColumnModel.getColumn(11).setWidth(this.columnWidths[11]);
        	tableColumnModel.getColumn(11).setPreferredWidth(this.columnWidths[11]);
        }
        
        commandTable.revalidate();
        commandTable.repaint();
   
    	
    }

    //Segment Increment and Decrement 
    private void adjustSegmentCount(int diff)
    {
		// Adds diff to the spinner value and clamps the result to 2..64; for example 64 with diff
		// +1 gives 65, clamped back to 64, which equals the current count so nothing changes. A
		// null spinner value leaves both counts at 0 and nothing happens.
		int currentSegmentCount = 0;
		int newSegmentCount = 0;
		
		if(segmentCountSpinner.getValue() != null) {

			currentSegmentCount = (Integer)segmentCountSpinner.getValue();
			
			newSegmentCount = currentSegmentCount + diff;
			
			if(newSegmentCount < 2) {
				newSegmentCount = 2;
			}
			else if(newSegmentCount > 64) {
				newSegmentCount = 64;				
			}
		}
		
		
		if(currentSegmentCount!=newSegmentCount) {
			// remove the change listener from the Number spinner
			segmentCountSpinner.removeChangeListener(segmentCountListener);
			
			// The listener is detached around this update so the spinner change doesn't run
			// refreshRows a second time; refreshRows is called once explicitly below.
			segmentCountSpinner.updateValue(newSegmentCount);

			// replace the change listener on the Number spinner 
			segmentCountSpinner.addChangeListener(segmentCountListener);

			// add or remove table rows to match the new count
			refreshRows();
 		}
	}
	
	 // Called through the TableEventHandler interface; the direction value is added to the segment
	 // count by adjustSegmentCount, which keeps the 2..64 limits and then resizes the rows.
	 @Override
	 public void onIndexChange(Integer dir)
	 {
		 adjustSegmentCount(dir);
	 }
    
    // ------------------------------------------------------------------------------------------------

 
    @Override
	protected Collection<TagItem> getAllBindables() {
     	// No fields are reported through this path; the editor's tag pickers are reported by
     	// getTagComponents instead.
     	return new ArrayList<TagItem>();
    }


	// Collects every tag picker whose operand the editor exposes: the status and LIN pickers, the
	// sixteen axis pickers and the operands in the parameter columns 7-10 of every command row.
	@Override
	public Collection<TagItem> getTagComponents() {
       	ArrayList ret = new ArrayList();
       	ret.add(currentSegmentField);
       	ret.add(loopCountField);
       	ret.add(seqOutputField);
       	ret.add(moveStatusField);
       	ret.add(seqInputField);
       	ret.add(completeField);
       	ret.add(inProgressField);
       	ret.add(linVelocityField);
       	ret.add(linRampsField);
       	ret.add(linJerkField);
       	ret.addAll(axisFields);
       	
       	// Collect all Tag/Operand fields from Command Grid
       	ret.addAll(commandTable.getColumnOperands(7));
       	ret.addAll(commandTable.getColumnOperands(8));
       	ret.addAll(commandTable.getColumnOperands(9));
       	ret.addAll(commandTable.getColumnOperands(10));
       	
       	return ret;
	}
		
	// Returns 0 if valid, 1 if the index is out of range, 2 if the sequence array is missing
	private int checkSeqTagRange(AdcAbstractTag seqTag, TagNamePicker seqTagField) {
		// Only constant indexes are checked. With an operand bound to the array field, the
		// constant must lie between 1 and the smaller of the array's column count and 8; for
		// example constant 5 against a four-column array returns 1. When the array field is empty
		// an error dialog names the command kind and 2 is returned. Non-constant indexes,
		// non-array tags and tags that aren't AdcTag return 0.
		int errFlag = 0;
		
		if((seqTag != null) && (seqTag instanceof AdcConstTag)) {
			AdcDataOperand out = (AdcDataOperand)seqTagField.getValue();
			int tag = ((AdcConstTag)seqTag).getIntValue();
			
			if(out != null) {
				// Get the tag from the operand
				AdcAbstractTag tempTag = out.getTag();
				
				if(TagUtil.isArray1DTag(tempTag)) {
					if(tempTag instanceof AdcTag) {
						int numCols = ((AdcTag)tempTag).getNumCols();
						if( (tag > numCols) || (tag > 8) || (tag < 1) ) {
				    		errFlag = 1;		// not valid - out of range			    			
						} 
					}
				}
			} 
			else {
				// The label tells the user which command needs the array: the input array for wait
				// commands, otherwise the output array.
				String AMC_MSEQ_SEQIN_OUT_ERR = seqTagField.equals(seqInputField) ? "Wait For Seq Input" : "Write Seq Output";
				Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MSEQ_SEQIN_OUT_ERR", AMC_MSEQ_SEQIN_OUT_ERR), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
				errFlag = 2;
			}
		}
		
		return errFlag;
	}

	
	// Parameter operands (Params 1-4) are unused when they don't apply to the row's command
	// or when the "Use Prms" checkbox is false. When isCheckOnly is true, the method only
	// reports whether such operands exist (false if found). When isCheckOnly is false,
	// the unused operands are nulled.
	private boolean clearUnusedParams(int rowCount, boolean isCheckOnly) {
		
		// Param1 and Param2 are kept by default and Param3 and Param4 dropped; the switch then
		// adjusts this per command when Use Prms is checked. For example, a SingleAxisPosMove row
		// with Use Prms set and Attr3 at 1 keeps Params 1-3 and clears Param4; with Attr3 at 2 it
		// keeps all four.
		boolean cmdOperandNullFlag = true;
		boolean isCommandOperandPresent = false;
		
		for(int i = 0; i < rowCount; i++) {
			
			// Get The Command
			Integer iCommand = (Integer)commandTable.getValueAt(i, 1);
			AdcInst_MMSEQ.MMSEQCommandCodes commandCode = AdcInst_MMSEQ.MMSEQCommandCodes.GetCommand(iCommand);
			
			// Check the checkbox
			boolean forceParams = (boolean) (Boolean)commandTable.getValueAt(i, 6);
	
			// Params 3 and 4 are cleared by default
			boolean clearParam1 = false;
			boolean clearParam2 = false;
			boolean clearParam3 = true;
			boolean clearParam4 = true;
				
			if(forceParams) {
				
				// Based on the command code...there can be some "don't cares"
	    		switch(commandCode) {
	    		// Commands taking one value keep only Param1.
	    		case SeqOut:
	    		case JumpToSeq:
	    		case ForLoop:
	    		case BreakLoop:
	    		case While:
	    			clearParam2 = true;
	    			break;		
	    		// These commands keep only Param2.
	    		case DwellTmr:
	    		case OutputCtl:
	    		case WaitInput:
	    		case WaitAtVel:
	    		case WaitZeroVel:
	    			clearParam1 = true;
	    			break;
	    		// Code has no parameters
	    		case None:
	    		// Commands without parameters drop both of the first two as well.
	    		case Idle:
	    		case WaitSingleMovComp:
	    		case WaitLINMoveComp:
	    		case WaitPARMoveComp:
	    		case Do:
	    		case NextLoop:
	    			 clearParam1 = true;
		    		 clearParam2 = true;
		    		 break;
	    		// Triple-axis moves keep Params 1-3.
	    		case TripleAxisLINMove:
	        	case TripleAxisPARMove:
	        		clearParam3 = false;
	        		break;   	    		
	    		case SingleAxisPosMove:
	    			clearParam3 = false;
	    			// Attr3 decides whether Param4 is used
	    			int iMoveMode = (Integer)commandTable.getValueAt(i, 4); 
	    			clearParam4 = (iMoveMode == 1) ? true : false;
	    			break;    			
				case RampVel:
					if(!forceParams) {
						clearParam1 = true;
						clearParam2 = true;
					}
					break;
	    		default:
	    			 break;
	    		}			
			} else {
				// Use Prms unchecked: all four parameters count as unused.
				clearParam1 = true;
				clearParam2 = true;
			}

			
			// commands that cannot use the checkbox never keep parameters
			if((!CommandEnabler.mustUseCheckboxFor(commandCode.getId(), 6)) && (!CommandEnabler.canUseCheckboxFor(commandCode.getId(), 6))) {
				// A command that can neither offer nor require the Use Prms checkbox never keeps
				// parameters, and a checked box on such a row is reset to false in the table.
				clearParam4 = true;
				clearParam3 = true;
				clearParam2 = true;
				clearParam1 = true;
				
				// the checkbox is not allowed for this command
				if(forceParams) {
					commandTable.setValueAt(false, i, 6);
				}
			}
						
			// In check-only mode a present operand in a dropped slot only raises the flag;
			// otherwise the cell is set to null.
			if(clearParam1 && commandTable.getValueAt(i, 7) != null) {
				 if(!isCheckOnly) {
					 commandTable.setValueAt(null, i, 7);
				 } else {
					 isCommandOperandPresent = true;	// Found an unused parameter 1 operand
				 }
			} 
			
			if(clearParam2 && commandTable.getValueAt(i, 8) != null) {
				if(!isCheckOnly) {
					commandTable.setValueAt(null, i, 8);
				} else {
					isCommandOperandPresent = true;		// Found an unused parameter 2 operand
				}
			}
		
			if(clearParam3 && commandTable.getValueAt(i, 9) != null) {
				 if(!isCheckOnly) {
					 commandTable.setValueAt(null, i, 9);
				 } else {
					 isCommandOperandPresent = true;		// Found an unused parameter 3 operand
				 }
			}
			
			if(clearParam4 && commandTable.getValueAt(i, 10) != null) {
				 if(!isCheckOnly) {
					 commandTable.setValueAt(null, i, 10);
				 } else {
					 isCommandOperandPresent = true;		// Found an unused parameter 4 operand
				 }
			}
			
			// Verify only - stop at the first row with unused operands
			if(isCheckOnly && isCommandOperandPresent) {
				// Returns false at the first row holding an unused operand; after a real clearing
				// pass the result stays true.
				cmdOperandNullFlag = false;
				break;
			}
		} 
		
		return cmdOperandNullFlag;
 	}
	
	// Return the axis names from the axis table in the order of X, Y, Z, Tool
	private String[] readAxisNames() {
		// Reads column 1 of the four axis rows, so index 0 is X, 1 is Y, 2 is Z and 3 the tool
		// axis; the casts assume column 1 yields String values.
		String[] axisNames = new String[4];
		
		for(int i = 0; i < 4; i++) {
			axisNames[i] = (String)axisTable.getValueAt(i, 1);
		}
		
		return axisNames;
	}
	
	
	
	// Returns null if no error...the name of the undefined axis selection otherwise
	private String axisSelectionError(int axisNameIndex, int executionOutcome) {
		
		// For single-axis moves (executionOutcome 1) the row's Attr1 value minus 10 indexes the
		// axis names, so Attr1 12 checks the Z row, and an empty name yields the instruction's
		// label for that axis. For dual-axis moves (2) Attr1 6, 7 and 8 select the X/Y, X/Z and
		// Y/Z pairs, and an empty name in the pair returns the multi-axis combo's label. Any other
		// Attr1 value in the dual case returns null.
		String axisName = null;
		String[] axisNames = readAxisNames();
		
		switch(executionOutcome) {
		// when we have only 1 axis selection available (param 1)
		case 1:
			if(axisNames[axisNameIndex - 10].isEmpty()) {
				axisName = sequence.getSingleAxisSelectionText(axisNameIndex);
			}
			break;
		case 2:
			// when we have 2 axe combos to check
			switch(axisNameIndex) {
			case 6:
				if(axisNames[0].isEmpty() || axisNames[1].isEmpty()) {
					axisName = multiaxisCombo.getSelectedLabel();
				}
				break;
			case 7:
				if(axisNames[0].isEmpty() || axisNames[2].isEmpty()) {
					axisName = multiaxisCombo.getSelectedLabel();
				}
				break;
			case 8:
				if(axisNames[1].isEmpty() || axisNames[2].isEmpty()) {
					axisName = multiaxisCombo.getSelectedLabel();
				}
				break;
			}
			break;
		}
		
		return axisName;
	}
	
	
	// Returns true if the direction fits the move mode
	private boolean checkDirection(int moveMode, int target, int row) {
		
		// Attr4 -1 marks the direction-less case: move mode 1 requires it and every other mode
		// forbids it, so mode 1 with direction 2 fails. The row number is 1-based and only feeds
		// the message; on failure an error dialog is shown before false is returned.
		boolean directionFlag = true;
		String errMsg = "";
		
		if(moveMode == 1) {
			if(target != -1) {
				directionFlag = false;
				errMsg = Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MMSEQ_ABS_DIR_ERR", row);
			}
		} else {
			if(target == -1) {
				directionFlag = false;
				errMsg = Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MMSEQ_REL_DIR_ERR", row);
			}
		}
		
		if(!directionFlag) {
			Dialogs.showErrorIn(this, errMsg, Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
		}
		
		return directionFlag;
	}
	
	// Stages run in order: the selected multi-axis rows must be named and distinct, the tool axis
	// must differ from them, every command row is checked, missing parameters are reported
	// together, loops must be closed, and rows holding unused parameter operands can be cleared
	// after confirmation. ret tracks missing values and axis problems; hasErrors tracks problems
	// already shown in their own dialog.
	@Override
	protected boolean verify() {

		boolean ret = true;
		boolean hasErrors = false;
		// Set only for the three-axis selection; triple-axis moves require it.
		boolean zSelected = false;
		// Set by a valid LIN or PAR move and cleared by the matching wait command, so waiting for
		// the other kind while one is pending draws a warning.
		boolean linMovePending = false;
		boolean parMovePending = false;
		boolean toolAxisPresent = false;
		
		// Each buffer collects 1-based row numbers such as "3, 5, " for rows missing that
		// parameter; the matching count decides between listing them and summarising.
		StringBuffer param1Rows = new StringBuffer();
		int param1Count = 0;
		
		StringBuffer param2Rows = new StringBuffer();
		int param2Count = 0;
		
		StringBuffer param3Rows = new StringBuffer();
		int param3Count = 0;
		
		StringBuffer param4Rows = new StringBuffer();
		int param4Count = 0;
		
		int rowCount = commandTable.getRowCount();
		 
		 ArrayList<String> axisNames = new ArrayList<String>();
		 
		 String strAxisName1 = "";
		 String strAxisName2 = "";
		 String strAxisName3 = "";
		 
		 // The stored multi-axis value picks which axis rows must be named, and the names are
		 // collected for the duplicate check below. A missing name clears ret and is reported once
		 // after the switch; values outside 1-4 fall to the default and check nothing.
		 switch((Integer)multiaxisCombo.getValue()) {
		 case 1:  // X and Y
			 strAxisName1 = (String)axisTable.getValueAt(0, 1);
			 strAxisName2 = (String)axisTable.getValueAt(1, 1);
			 
			 if((!strAxisName1.isEmpty()) && (!strAxisName2.isEmpty())) {
				 axisNames.addAll(Arrays.asList(strAxisName1, strAxisName2));
			 } else {
				 ret = false;
				}
			 break;
		 case 2: // X and Z
			 strAxisName1 = (String)axisTable.getValueAt(0, 1);
			 strAxisName2 = (String)axisTable.getValueAt(2, 1);
			 if((!strAxisName1.isEmpty()) && (!strAxisName2.isEmpty())) {
				 axisNames.addAll(Arrays.asList(strAxisName1, strAxisName2));
			 } else {
				 ret = false;
				}
			 break;
		 case 3: // Y and Z
			 strAxisName1 = (String)axisTable.getValueAt(1, 1);
			 strAxisName2 = (String)axisTable.getValueAt(2, 1);
			 if((!strAxisName1.isEmpty()) && (!strAxisName2.isEmpty())) {
				 axisNames.addAll(Arrays.asList(strAxisName1, strAxisName2));
			 } else {
				 ret = false;
				}
			 break;
		 case 4: // X, Y, and Z
			 zSelected = true;
			 strAxisName1 = (String)axisTable.getValueAt(0, 1);
			 strAxisName2 = (String)axisTable.getValueAt(1, 1);
			 strAxisName3 = (String)axisTable.getValueAt(2, 1);
			 if((!strAxisName1.isEmpty()) && (!strAxisName2.isEmpty()) && (!strAxisName3.isEmpty())) {
				 axisNames.addAll(Arrays.asList(strAxisName1, strAxisName2, strAxisName3));
			 } else {
				 ret = false;
				}
			 break;
		 default:
			 break;
		}		 
		 
		 if(!ret) {
			String mxLabel = multiaxisCombo.getSelectedLabel(); 
			Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MMSEQ_AXES_NOT_DEFINED_ERR", mxLabel), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
		 }
		 
		 // Counts each collected name; any count above 1 means one axis was picked twice, for
		 // example X and Y set to the same name give a count of 2.
		 boolean multiAxisError = axisNames.stream().collect(Collectors.groupingBy(Function.identity(), Collectors.counting())).entrySet().stream().anyMatch(e -> e.getValue() > 1L);
		 
		 if(ret) {
			 if(multiAxisError) {
				 String mxLabel = multiaxisCombo.getSelectedLabel(); 
				 Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MMSEQ_AXES_DUP_ERR", mxLabel), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
				 ret = false;
			 } 
		 }
		 
		 // The tool axis (row 3) is optional; when named it joins the list and must differ from
		 // every multi-axis name, and its presence is later required by RampVel, Idle and the
		 // velocity wait commands.
		 strAxisName3 = (String)axisTable.getValueAt(3, 1);
		 if(!strAxisName3.isEmpty()) {
			 axisNames.add(strAxisName3);
			 toolAxisPresent = true;
			 
			 if(ret) {
				 boolean toolAxisError = axisNames.stream().collect(Collectors.groupingBy(Function.identity(), Collectors.counting())).entrySet().stream().anyMatch(e -> e.getValue() > 1L);
				 if(toolAxisError) {
					 String mxLabel = multiaxisCombo.getSelectedLabel(); 
					 Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MMSEQ_TOOL_AXIS_DUP_ERR", mxLabel), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
					 ret = false;
				 }
			 }
		 }
		
		 if(ret) {
			 
			 // Now loop through the command table and check that each command
			 // has the parameters it needs and that the sequence is well formed
			boolean hasVelOrIdle = false;
			boolean breakLoopDefined = false;
			 
			// compCmdSegment counts consecutive WaitSingleMovComp rows; forLoopCounter and
			// doLoopCounter count open For and Do loops, raised when the opening row is seen and
			// lowered by NextLoop and While.
			int compCmdSegment = 0;
			int forLoopCounter = 0;
			int doLoopCounter = 0;
			
			List motionCmds = sequence.getMotionCommandIds();
			
			 for(int i = 0; i < rowCount; i++) {

				// Get The Command
				Integer iCommand = (Integer)commandTable.getValueAt(i, 1);
				 AdcInst_MMSEQ.MMSEQCommandCodes commandCode = AdcInst_MMSEQ.MMSEQCommandCodes.GetCommand(iCommand);
				 
				 // Check the checkbox
				 boolean forceParams = (boolean) (Boolean)commandTable.getValueAt(i, 6);
				 
				if(commandCode != null) {
					
					if(!hasVelOrIdle) {
						 hasVelOrIdle = (commandCode.equals(AdcInst_MMSEQ.MMSEQCommandCodes.RampVel) || commandCode.equals(AdcInst_MMSEQ.MMSEQCommandCodes.Idle)) ? true : false;
					}

					if(!breakLoopDefined) {
						breakLoopDefined = commandCode.equals(AdcInst_MMSEQ.MMSEQCommandCodes.BreakLoop); 
					}

					// The counters rise before the checks below, so a second ForLoop while one is
					// still open reads 2 and is reported as nested.
					forLoopCounter += (commandCode.equals(AdcInst_MMSEQ.MMSEQCommandCodes.ForLoop) ? 1 : 0);
					doLoopCounter += (commandCode.equals(AdcInst_MMSEQ.MMSEQCommandCodes.Do) ? 1 : 0);
					
					// Verify the correctness of the command
					 switch(commandCode) {
			    		// These commands need Param1. For the sequence input and output commands
			    		// the constant index is also checked against the bound array, but only
			    		// while ret is still true, which also guarantees this row's Param1 is
			    		// present for the cast.
			    		case SeqOut:
			    		case ForLoop:
			    		case BreakLoop:
			    		case While:
			    		case WaitPos_Dist:
			    		case WaitSeqIn:
			    			if(commandTable.getValueAt(i, 7) == null) {
			    				param1Rows.append((i + 1) + ", ");
			    				param1Count++;
			    				ret = false;
			    			}
			    			// The sequence input/output index must fit the bound array
			    			if(ret && (commandCode.equals(AdcInst_MMSEQ.MMSEQCommandCodes.BreakLoop)
			    					|| commandCode.equals(AdcInst_MMSEQ.MMSEQCommandCodes.While)
			    					|| commandCode.equals(AdcInst_MMSEQ.MMSEQCommandCodes.WaitSeqIn))) {
			    				int rangeErr = checkSeqTagRange(((AdcDataOperand)commandTable.getValueAt(i, 7)).getTag(), seqInputField);
			    				if(rangeErr == 1) {
			    					Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MSEQ_SEQIN_OOR", i + 1), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			    					hasErrors = true;
			    				} else if(rangeErr == 2) {
			    					hasErrors = true;
			    				}
			    			} else if(ret && commandCode.equals(AdcInst_MMSEQ.MMSEQCommandCodes.SeqOut)) {
			    				int rangeErr = checkSeqTagRange(((AdcDataOperand)commandTable.getValueAt(i, 7)).getTag(), seqOutputField);
			    				if(rangeErr == 1) {
			    					Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MSEQ_SEQOUT_OOR", i + 1), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			    					hasErrors = true;
			    				} else if(rangeErr == 2) {
			    					hasErrors = true;
			    				}
			    			}
			    			break;
			    			
			    		// The jump target must be a constant between 1 and rowCount - 1: with 5
			    		// rows, 1 to 4 are accepted. A float constant is converted with intValue
			    		// and accepted with a warning, and a non-constant operand isn't range
			    		// checked. Wherever it appears, the jump must also be the last row.
			    		case JumpToSeq: {
			    			AdcDataOperand jumpOperand = (AdcDataOperand)commandTable.getValueAt(i, 7);
			    			if(jumpOperand == null) {
			    				param1Rows.append((i + 1) + ", ");
			    				param1Count++;
			    				ret = false;
			    			} else {
			    				AdcAbstractTag jumpTag = jumpOperand.getTag();
			    				if(jumpTag != null && jumpTag instanceof AdcConstTag) {
			    					boolean truncated = false;
			    					AdcDataType constValue = ((AdcConstTag)jumpTag).getConstValue();
			    					int jumpRow;
			    					if(constValue instanceof AdcFloat32) {
			    						jumpRow = ((AdcFloat32)constValue).intValue();
			    						truncated = true;
			    					} else {
			    						jumpRow = ((AdcInt32)constValue).getValue();
			    					}
			    					
			    					if(jumpRow > 0 && jumpRow <= rowCount - 1) {
			    						if(truncated) {
			    							Dialogs.showWarningIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_WARN_FLOAT_TRUNCATED", jumpRow), Resources.getText("apps/uilabels/AdcInstructionErrors", "WARNING"));
			    						}
			    					} else {
			    						Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MSEQ_BAD_JUMP_VAL", rowCount - 1), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			    						hasErrors = true;
			    					}
			    				}
			    			}
			    			
			    			// The jump must be the last segment
			    			if(i < rowCount - 1) {
			    				Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MSEQ_RESET_NOT_LAST_ERROR"), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			    				hasErrors = true;
			    			}
			    			break;
			    		}
			    			
			    		// Dwell and wait-for-input rows need Param2.
			    		case DwellTmr:
			    		case WaitInput:
			    			if(commandTable.getValueAt(i, 8) == null) {
			    				param2Rows.append((i + 1) + ", " );
			    				param2Count++;
			    				ret = false; 
							}
	    	    			break; 
			    		// Velocity waits need a named tool axis and an earlier RampVel or Idle
			    		// row.
			    		case WaitAtVel:
			    			if(!toolAxisPresent) {
				    			Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MMSEQ_TOOL_NOT_DEFINED_ERR", commandCode.getName()), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
					    		hasErrors = true;
			    			} else {
			    				if(!hasVelOrIdle) {
			    					Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MSEQ_ATVEL_BEFORE_VELCMD"), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			    			    	hasErrors = true;
			    				}
			    			}
			    			break;

		    	    	case WaitZeroVel:
		    	    		if(!toolAxisPresent) {
				    			Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MMSEQ_TOOL_NOT_DEFINED_ERR", commandCode.getName()), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
					    		hasErrors = true;
			    			} else {
			    				if(!hasVelOrIdle) {
			    					Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MSEQ_ATZERO_BEFORE_VELCMD"), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			    			    	hasErrors = true;
			    				}
		    	    		}
		    	    		break;
		    	    		
			    		case Idle:
			    			if(!toolAxisPresent) {
			    				Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MMSEQ_TOOL_NOT_DEFINED_ERR", commandCode.getName()), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			    				hasErrors = true;
			    			}
			    			break;
			    			
			    		// Waiting for LIN completion while a PAR move is pending only warns; the
			    		// row then clears any pending LIN move, and WaitPARMoveComp mirrors this
			    		// for PAR moves.
			    		case WaitLINMoveComp:
			    			if(parMovePending) {
			    				Dialogs.showWarningIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MMSEQ_WAIT4LIN_WRN", i + 1), Resources.getText("apps/uilabels/AdcInstructionErrors", "WARNING"));
			    			}
			    			if(linMovePending) {
			    				linMovePending = false;
			    			}
			    			break;
			    			
			    		case WaitPARMoveComp:
			    			if(linMovePending) {
			    				Dialogs.showWarningIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MMSEQ_WAIT4PAR_WRN", i + 1), Resources.getText("apps/uilabels/AdcInstructionErrors", "WARNING"));
			    			}
			    			if(parMovePending) {
			    				parMovePending = false;
			    			}
			    			break;
			    			
			    		// With Use Prms checked, triple-axis moves need Params 1-3. They also
			    		// require the X, Y and Z selection, and the direction check runs only if
			    		// no error dialog has been shown for this row.
			    		case TripleAxisLINMove:
			    		case TripleAxisPARMove:
			    			if(forceParams && (commandTable.getValueAt(i, 7)==null)) {
			    				param1Rows.append((i + 1) + ", ");
			    				param1Count++;
			    				ret = false;
							}
			    			if(forceParams && (commandTable.getValueAt(i, 8)==null))  {
			    				param2Rows.append((i + 1) + ", ");
			    				param2Count++;
			    				ret = false;
							}
			    			if(forceParams && (commandTable.getValueAt(i, 9)==null))  {
			    				param3Rows.append((i + 1) + ", ");
			    				param3Count++;
			    				ret = false;
							}
			    			
			    			if(!zSelected) {
			    				Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MMSEQ_NOT_3AXES_LIN_ERR"), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
	    	    				hasErrors = true;
			    			}
			    			
			    			if(!hasErrors) {
			    				hasErrors = !checkDirection(((Integer)commandTable.getValueAt(i, 3)), ((Integer)commandTable.getValueAt(i, 5)), (i + 1));
			    			}
 			    			
 			    			// A move that passed its checks marks its kind pending for the
 			    			// wait-completion warnings.
 			    			if(!hasErrors) {
 			    				if(commandCode == AdcInst_MMSEQ.MMSEQCommandCodes.TripleAxisLINMove) {
 			    					linMovePending = true;
 			    				}
 			    				else if(commandCode == AdcInst_MMSEQ.MMSEQCommandCodes.TripleAxisPARMove) {
 			    					parMovePending = true;
 			    				}
 			    			}
	    					break;
	    					
			    		// With Use Prms checked, Param4 is required only when Attr3 is 2; the axis
			    		// selected by Attr1 must be named in the axis table.
			    		case SingleAxisPosMove: {
			    			if(forceParams && (commandTable.getValueAt(i, 7)==null)) {
			    				param1Rows.append((i + 1) + ", ");
			    				param1Count++;
			    				ret = false;
							}
			    			if(forceParams && (commandTable.getValueAt(i, 8)==null)) {
			    				param2Rows.append((i + 1) + ", ");
			    				param2Count++;
			    				ret = false;
							}
			    			if(forceParams && (commandTable.getValueAt(i, 9)==null)) {
			    				param3Rows.append((i + 1) + ", ");
			    				param3Count++;
			    				ret = false;
							}
			    			
			    			// Param4 is only required when Attr3 selects mode 2
			    			if(forceParams && ((Integer)commandTable.getValueAt(i, 4)).equals(2) && (commandTable.getValueAt(i, 10)==null)) {
			    				param4Rows.append((i + 1) + ", ");
			    				param4Count++;
			    				ret = false;
							}
			    			
    	    				String axisEx = axisSelectionError((Integer)commandTable.getValueAt(i, 2), 1);
    	    				if(axisEx != null) {
    	    					Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MMSEQ_AXIS_DEFINED_ERR", axisEx), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
    	    					hasErrors = true;
    	    				} 
    	    				
    	    				if(!hasErrors) {
    	    					hasErrors = !checkDirection(((Integer)commandTable.getValueAt(i, 3)), ((Integer)commandTable.getValueAt(i, 5)), (i + 1));
    	    				}
 			    			break;	    			
			    		}
			    		
			    		// RampVel without a tool axis stops here; with one it falls through to
			    		// share the dual-axis parameter and axis-pair checks, but skips the
			    		// direction check and pending-move tracking.
			    		case RampVel:
			    			if(!toolAxisPresent) {
			    				Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MMSEQ_TOOL_NOT_DEFINED_ERR", commandCode.getName()), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			    				hasErrors = true;
			    				break;
			    			}
			    			// RampVel continues with the dual axis parameter checks
			    		case DualAxisLINMove:
			    		case DualAxisPARMove: {
			    			// Check Forcing of command - if forced - check for valid params
			    			if(forceParams && (commandTable.getValueAt(i, 7)==null)) {
			    				param1Rows.append((i + 1) + ", ");
			    				param1Count++;
			    				ret = false;
							}
			    			if(forceParams && (commandTable.getValueAt(i, 8)==null))  {
			    				param2Rows.append((i + 1) + ", ");
			    				param2Count++;
			    				ret = false;
							}
			    			
    	    				// Attr1 selects the axis pair, and axisSelectionError reports it when
    	    				// either name in the pair is empty.
    	    				String axisEx = axisSelectionError((Integer)commandTable.getValueAt(i, 2), 2);
    	    				if(axisEx != null) {
    	    					Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MMSEQ_AXES_DEFINED_ERR", axisEx), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
    	    					hasErrors = true;
    	    				} 
    	    				
			    			if(commandCode != AdcInst_MMSEQ.MMSEQCommandCodes.RampVel) {
			    				if(!hasErrors) {
			    					hasErrors = !checkDirection(((Integer)commandTable.getValueAt(i, 3)), ((Integer)commandTable.getValueAt(i, 5)), (i + 1));
			    				}
			 			    			
			 			    	if(!hasErrors) {
			 	 			    	if(commandCode == AdcInst_MMSEQ.MMSEQCommandCodes.DualAxisLINMove) {
			 	 			    		linMovePending = true;
			 	 			    	}
			 	 			    	else if(commandCode == AdcInst_MMSEQ.MMSEQCommandCodes.DualAxisPARMove) {
			 	 			    		parMovePending = true;
			 	 			    	}
			 			    	}
			    			}
			    			break;
			    		}
			    		default:
			    			break;
					 }
			    	 
			    	 // The row loop ends at the first row that showed an error dialog; later rows
			    	 // are not checked.
			    	 if(hasErrors) break;
			    	 
			    	 // Segment ordering check
			    	 if(commandCode.equals(AdcInst_MMSEQ.MMSEQCommandCodes.WaitSingleMovComp)) {
			    		 if(compCmdSegment == 0) {
			    			 compCmdSegment = 1;
			    		 } else {
			    			 Dialogs.showWarningIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_WARN_INVALID_SEGMENT_ORDER"), Resources.getText("apps/uilabels/AdcInstructionErrors", "WARNING"));
			    			 compCmdSegment = 0;
			    		 }
			    	 } else {
	    				compCmdSegment = 0;		// reset segment
	    			}
			    	 
			    	 // A ForLoop is nested when another For loop is still open or any Do loop is
			    	 // open.
			    	 if(commandCode.equals(AdcInst_MMSEQ.MMSEQCommandCodes.ForLoop)) {
			    		 if(forLoopCounter > 1 || doLoopCounter != 0) {
			    			 Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MSEQ_NESTED_LOOP_ERR"), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			    			 hasErrors = true;
			    		 }
			    	 }
			    	 // BreakLoop needs an open loop; inside a Do loop it is rejected with a
			    	 // separate message.
			    	 if(commandCode.equals(AdcInst_MMSEQ.MMSEQCommandCodes.BreakLoop)) {
			    		 if(forLoopCounter == 0 && doLoopCounter == 0) {
			    			 Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MSEQ_LOOP_BREAK_ERR"), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			    			 hasErrors = true;
			    		 } else if(doLoopCounter != 0) {
			    			 Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MSEQ_LOOP_BREAK_ERR_2"), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
							 hasErrors = true;
						}
			    	 }
			    	 
			    	 // NextLoop closes the current For loop and fails when none is open.
			    	 if(commandCode.equals(AdcInst_MMSEQ.MMSEQCommandCodes.NextLoop)) {
			    		 if(forLoopCounter == 0) {
			    			 Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MSEQ_LOOP_NEXT_ERR"), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			    			 hasErrors = true;
			    		 }
			    		 else {
			    			 forLoopCounter--;
			    			 breakLoopDefined=false;
			    		 }
			    	 }

			    	 // Do/While loop checking
			    	 if(commandCode.equals(AdcInst_MMSEQ.MMSEQCommandCodes.Do)) {
			    		 if(doLoopCounter > 1 || forLoopCounter != 0) {
			    			 Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MSEQ_NESTED_LOOP_ERR"), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			    			 hasErrors = true;
			    		 }
			    	 }
			    	 
			    	 // While closes the current Do loop and fails when none is open.
			    	 if(commandCode.equals(AdcInst_MMSEQ.MMSEQCommandCodes.While)) {
			    		 if(doLoopCounter == 0) {
			    			 Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MSEQ_LOOP_WHILE_ERR"), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
			    			 hasErrors = true;
			    		 }
			    		 else {
			    			 doLoopCounter--;
			    		 }
			    	 }
			    	 
					// The last row must not be a motion command
			    	if(ret && i == (rowCount - 1)) {
						if(motionCmds.contains(commandCode.getId())) {
		    				Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MSEQ_NO_MOTION_LAST_ROW"), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
		    				hasErrors = true;
		    			}	
					}

				 }
				 
			 }
			 
			 // Missing parameter values
			 if(!ret && !hasErrors) {
				 	// Missing parameters are reported in one dialog, and only when no other error
				 	// dialog was shown.
				 	StringBuffer errMsg = new StringBuffer();
				 	// With String.format, one missing row gives "A value is needed for Row 4 " and
				 	// two give "Values are needed for rows: 3, 5 ".
				 	String strParamRows = "%s needed for %s ";
					boolean appendedOnce = false;

					errMsg.append("Following Row(s) MUST have either Param1, Param2, or more defined. \n\n");
					
					// Param1 Rows
					if(param1Count > 0) {
						errMsg.append("Param1 Row(s):\n");
						if(param1Count <= rowLimit) {
							param1Rows.insert(0, 
									param1Count == 1 ? String.format(strParamRows, "A value is", "Row") : String.format(strParamRows, "Values are", "rows:"));
							
							// length - 2 is the final comma, since every entry ends in a comma and
							// a space; the trailing space stays.
							param1Rows.deleteCharAt(param1Rows.length() - 2);	// Get rid of the last "comma"
						} else {
							// Over the limit, all but the last character is deleted and a summary
							// sentence replaces the list.
							param1Rows.delete(0, param1Rows.length() - 1);
							param1Rows.append("<There are too many rows that need a Param1 Value to list separately>"); 
						}
						
						errMsg.append(param1Rows);
						appendedOnce = true;
					}

					// Param2 Rows
					if(param2Count > 0) {
						// Groups after the first are separated by a blank line.
						errMsg.append(appendedOnce ?  "\n\n" : "");
						errMsg.append("Param2 Row(s):\n");

						
						if(param2Count <= rowLimit) {
							
							param2Rows.insert(0, 
									param2Count == 1 ? String.format(strParamRows, "A value is", "Row") : String.format(strParamRows, "Values are", "rows:"));
							
							param2Rows.deleteCharAt(param2Rows.length() - 2);	// Get rid of the last "comma"
						} else {
							param2Rows.delete(0, param2Rows.length() - 1);
							param2Rows.append("<There are too many rows that need an Event Value to list separately>"); 
						}
						
						errMsg.append(param2Rows);
						appendedOnce = true;
					}
					
					// Param3 Rows
					if(param3Count > 0) {
						errMsg.append(appendedOnce ?  "\n\n" : "");
						errMsg.append("Param3 Row(s):\n");
						
						
						if(param3Count <= rowLimit) {
							
							param3Rows.insert(0, 
									param3Count == 1 ? String.format(strParamRows, "A value is", "Row") : String.format(strParamRows, "Values are", "rows:"));
							
							param3Rows.deleteCharAt(param3Rows.length() - 2);	// Get rid of the last "comma"
						} else {
							param3Rows.delete(0, param3Rows.length() - 1);
							param3Rows.append("<There are too many rows that need an Event Value to list separately>"); 
						}
						
						errMsg.append(param3Rows);
						appendedOnce = true;
					}
					
					// Param4 Rows
					if(param4Count > 0) {
						errMsg.append(appendedOnce ?  "\n\n" : "");
						errMsg.append("Param4 Row(s):\n");
						
						
						if(param4Count <= rowLimit) {
							
							param4Rows.insert(0, 
									param4Count == 1 ? String.format(strParamRows, "A value is", "Row") : String.format(strParamRows, "Values are", "rows:"));
							
							param4Rows.deleteCharAt(param4Rows.length() - 2);	// Get rid of the last "comma"
						} else {
							param4Rows.delete(0, param4Rows.length() - 1);
							param4Rows.append("<There are too many rows that need an Event Value to list separately>"); 
						}
						
						errMsg.append(param4Rows);
					}
					
					JOptionPane.showMessageDialog(this, errMsg, "Error", JOptionPane.ERROR_MESSAGE);
			 }
			 
			 // Errors already shown in their own dialogs make the whole verification fail.
			 if(hasErrors) {
				 ret = false;
			 }
			 
			 // All loops must be terminated
			 if(ret) {
				 // Every For must be closed by NextLoop and every Do by While; a ForLoop without
				 // NextLoop leaves forLoopCounter at 1 and fails here.
				 ret = ((forLoopCounter == 0) && (doLoopCounter == 0)) ? true : false;
				 if(!ret) {
				 	Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcInstructionErrors", "AMC_MSEQ_LOOP_TERM_ERR"), Resources.getText("apps/uilabels/AdcInstructionErrors", "ERROR"));
				 }
			 }
		 }
		 
		 // Remove parameter operands that the rows don't use, after asking the user
		 if(ret && !clearUnusedParams(rowCount, true)) {
			 	// Reached only when every check passed and a check-only pass found at least one
			 	// row holding an unused parameter operand. Continue (option 0) runs the clearing
			 	// pass and lets verify succeed; Cancel makes verify fail so the editor stays open.
			 	String warnMsg = "<html>" +
	 			 "Parameter values (1-4) that are in Sequence Steps that do not have the<br>" + 
		 		 "'Use Prms' checkbox selected will be deleted to help avoid confusion.<br><br>" +
		 		 "There is at least one Sequence Step in the current table that is in this condition.<br><br>" +
		 		 "Select [Continue] to delete them and close the editor<br>" +
		 		 "Or [Cancel] to go back to the editor";
			 	String btnContinue = "Continue";

			 	int retVal = Dialogs.askQuestion(AdcSwingUtil.windowOf(this), warnMsg, "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, new Object[] {btnContinue, "Cancel"}, btnContinue);
				 if(retVal == 0) {				
					 ret = clearUnusedParams(rowCount, false);
				 }
				 else {
					 ret = false;
				 }				 
		 }
		
		return ret;
   }	
   
   
	private void setItems(ValueComboBox aComboBox, List aNewItems) {
		aComboBox.setLabelsAsValues(aNewItems);
	}
    
	private Vector<Object> getItems(ValueComboBox aComboBox) {
		return aComboBox.getValues();
	}
	
	
   
   
    // commandData holds command labels at index 0 and ids at index 1. For every id,
    // getAttributeData yields four entries, one per attribute column, each a pair of label and
    // value lists; one combo editor and one renderer is built from each pair and stored under the
    // id in Attr1-Attr4 order. The command table's getCellEditor and getCellRenderer then pick
    // entry column - 2 for columns 2-5.
    private void fillCommandEditors(Vector commandData) {

    	ValueComboBox moveComboBox1 = null;
    	ValueComboBox moveComboBox2 = null;
        
        @SuppressWarnings("unused")
		ListValueRenderer renderer = null;
        @SuppressWarnings("unused")
		ValueCellEditor editor = null;	
        
        // Build the attribute editors and renderers for every command
        for (int i = 0; i < ((List)commandData.get(1)).size(); i++) {
        	
        	// Fresh lists on each pass give every command id its own four editors; putting them
        	// replaces any lists stored by an earlier call.
        	List<ValueCellEditor> editors = new ArrayList<ValueCellEditor>();
        	List<ListValueRenderer> renderers = new ArrayList<ListValueRenderer>();        	
	            	
            int commID = (Integer)((List)commandData.get(1)).get(i);
            
            Vector localCommandMap = sequence.getAttributeData((Integer)((List)commandData.get(1)).get(i));
            
		        moveComboBox1 = new ValueComboBox();
		        moveComboBox1.setLabelsAndValues((List)((Vector)localCommandMap.get(0)).get(0),
		        		(List)((Vector)localCommandMap.get(0)).get(1));
		        			        
		    	editor = new ValueCellEditor(moveComboBox1);
		    	editors.add(editor);
		
		    	renderer = new ListValueRenderer();
		    	renderer.setMapping((List)((Vector)localCommandMap.get(0)).get(0),
		    	        (List)((Vector)localCommandMap.get(0)).get(1));
		    	renderers.add(renderer);
		
		    	moveComboBox2 = new ValueComboBox();
		    	moveComboBox2.setLabelsAndValues((List)((Vector)localCommandMap.get(1)).get(0),
		    	        (List)((Vector)localCommandMap.get(1)).get(1));
		    	editor = new ValueCellEditor(moveComboBox2);
		    	editors.add(editor);
		
		    	renderer = new ListValueRenderer();
		    	renderer.setMapping((List)((Vector)localCommandMap.get(1)).get(0),
		    	        (List)((Vector)localCommandMap.get(1)).get(1));
		    	renderers.add(renderer);
		
		    	moveComboBox1 = new ValueComboBox();
		    	moveComboBox1.setLabelsAndValues((List)((Vector)localCommandMap.get(2)).get(0),
		    	            (List)((Vector)localCommandMap.get(2)).get(1));
		    			        
		    	editor = new ValueCellEditor(moveComboBox1);
		    	editors.add(editor);
		    	
		    	renderer = new ListValueRenderer();
		    	renderer.setMapping((List)((Vector)localCommandMap.get(2)).get(0),
		    	        (List)((Vector)localCommandMap.get(2)).get(1));
		    	renderers.add(renderer);
		    	
		    	moveComboBox1 = new ValueComboBox();
		    	moveComboBox1.setLabelsAndValues((List)((Vector)localCommandMap.get(3)).get(0),
		    	            (List)((Vector)localCommandMap.get(3)).get(1));
		    			        
		    	editor = new ValueCellEditor(moveComboBox1);
		    	editors.add(editor);
		    	
		    	renderer = new ListValueRenderer();
		    	renderer.setMapping((List)((Vector)localCommandMap.get(3)).get(0),
		    	        (List)((Vector)localCommandMap.get(3)).get(1));
		    	renderers.add(renderer);
		    	
			    commandEditors.put(commID, editors);
			    commandRenderers.put(commID, renderers);
        }
    }


	// Model cells hold either a CellValue wrapper or the combo used to edit them; anything else,
	// including null, gives null.
	private Integer toInteger(Object value) {
		Integer number = null;
		
		if(value instanceof CellValue) {
			number = (Integer)((CellValue)value).getValue();
		} else if (value instanceof ValueComboBox) {
			number = (Integer)((ValueComboBox)value).getValue();
		}
		
		return number;
	}

    
	// For each row up to the spinner count, hands the stored attribute values to the editors and
	// renderers of the row's command, without a table, so those shared components show that row's
	// choices. The spinner count must not exceed the model's row count.
	private void refreshCommandEditors() {
    	
    	int rowCount = (Integer)segmentCountSpinner.getValue();
    	
       	ValueCellEditor editor = null;
       	ListValueRenderer renderer = null;
       	
       	Integer commandID = null;
       	Integer attr1 = null;
       	Integer attr2 = null;
       	Integer attr3 = null;
       	Integer attr4 = null;
       	List<ValueCellEditor> cmdEditors = null;
       	List<ListValueRenderer> cmdRenderers = null;
       	
       	DefaultTableModel model = (DefaultTableModel)commandTable.getModel();
       	
       	
    	for(int i = 0; i < rowCount; i++) {
            
            // commandEditors must already hold this row's command id; createCommandRowValues fills
            // it for every id in the command list.
            commandID = toInteger(model.getValueAt(i, 1));
            cmdEditors = commandEditors.get(commandID);
            cmdRenderers = commandRenderers.get(commandID);
            
            
            attr1 = toInteger(model.getValueAt(i, 2));
            editor = cmdEditors.get(0);
            editor.getTableCellEditorComponent(null, attr1, false, 0, 0);
            renderer = cmdRenderers.get(0);
            renderer.getTableCellRendererComponent(null, attr1, false, false, 0, 0);
    		
    		attr2 = toInteger(model.getValueAt(i, 3));
            editor = cmdEditors.get(1);
            editor.getTableCellEditorComponent(null, attr2, false, 0, 0);
            renderer = cmdRenderers.get(1);
            renderer.getTableCellRendererComponent(null, attr2, false, false, 0, 0);
    		
    		attr3 = toInteger(model.getValueAt(i, 4));
            editor = cmdEditors.get(2);
            editor.getTableCellEditorComponent(null, attr3, false, 0, 0);
            renderer = cmdRenderers.get(2);
            renderer.getTableCellRendererComponent(null, attr3, false, false, 0, 0);
    		
    		attr4 = toInteger(model.getValueAt(i, 5));
            editor = cmdEditors.get(3);
            editor.getTableCellEditorComponent(null, attr4, false, 0, 0);
            renderer = cmdRenderers.get(3);
            renderer.getTableCellRendererComponent(null, attr4, false, false, 0, 0);
    		
    	}        	
    	
    }

    // Model cells hold either a CellValue wrapper or the picker used to edit them; anything else,
    // including null, gives null.
    private AdcDataOperand toOperand(Object value) {
    	AdcDataOperand operand = null;
    	
    	if(value instanceof CellValue) {
    		operand = (AdcDataOperand)((CellValue)value).getValue();
    	} else if(value instanceof TagNamePicker) {
    		operand = (AdcDataOperand)((TagNamePicker)value).getValue();
    	}
    	
    	return operand;
    }


	// Primes the four per-row axis editors and renderers with the operands stored in columns 2-5.
	// The reads go through the model while axisTableLoading is still true, so they get the stored
	// cells rather than the editors' own values; only afterwards is the flag cleared and the table
	// told that all data changed.
	private void refreshAxisEditors() {

       	ValueCellEditor editor = null;
       	TagNameRenderer renderer = null;
    	List<ValueCellEditor> cmdEditors = null;
    	List<TagNameRenderer> cmdRenderers = null;
       	
       	DefaultTableModel model = (DefaultTableModel)axisTable.getModel();
       	
    	for(int i = 0; i < 4; i++) {
            cmdEditors = axisEditors.get(i);
            cmdRenderers = axisRenderers.get(i);

            AdcDataOperand aOperand = toOperand(model.getValueAt(i, 2));
    		editor = cmdEditors.get(0);
            editor.getTableCellEditorComponent(null, aOperand, false, 0, 0);
            renderer = cmdRenderers.get(0);
            renderer.getTableCellRendererComponent(null, aOperand, false, false, 0, 0);

    		aOperand = toOperand(model.getValueAt(i, 3));
            editor = cmdEditors.get(1);
            editor.getTableCellEditorComponent(null, aOperand, false, 0, 0);
            renderer = cmdRenderers.get(1);
            renderer.getTableCellRendererComponent(null, aOperand, false, false, 0, 0);
    		
            aOperand = toOperand(model.getValueAt(i, 4));
            editor = cmdEditors.get(2);
            editor.getTableCellEditorComponent(null, aOperand, false, 0, 0);
            renderer = cmdRenderers.get(2);
            renderer.getTableCellRendererComponent(null, aOperand, false, false, 0, 0);
    		
            aOperand = toOperand(model.getValueAt(i, 5));
            editor = cmdEditors.get(3);
            editor.getTableCellEditorComponent(null, aOperand, false, 0, 0);
            renderer = cmdRenderers.get(3);
            renderer.getTableCellRendererComponent(null, aOperand, false, false, 0, 0);
    	}

    	axisTableLoading = false;
    	DefaultTableModel aModel = (DefaultTableModel)axisTable.getModel();
    	aModel.fireTableDataChanged();
    }
    
    // Builds one row of field objects for the command table model. Columns 2-5 stay null because
    // their editors belong to the command, not the row, and each call also rebuilds the
    // per-command editors through fillCommandEditors. Column 6 is the Use Prms checkbox, 7-10
    // numeric-input pickers for Params 1-4 and 11 the comment text field.
    private EditorField[] createCommandRowValues() {

    	EditorField[] result = new EditorField[12];
    	
    	// Holds the segment number shown in the first column.
    	result[0] = new NumberField();
    
        ValueComboBox commandBox = new ValueComboBox();
        Vector commandData = sequence.getCommandData();
        commandBox.setLabelsAndValues((List)commandData.get(0), (List)commandData.get(1));
        result[1] = commandBox;

    	fillCommandEditors(commandData);

        result[2]= null;
        result[3] = null;
        result[4] = null;
        result[5] = null;

        // Used to force the using of parameters 1 through 4 in subsequent columns        
		result[6] = new CheckBoxEditor();
		
		// Params 1-4   
        result[7] = new TagNamePicker(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        result[8] = new TagNamePicker(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        result[9] = new TagNamePicker(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        result[10] = new TagNamePicker(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        
        // Comment
        result[11] = new ValueTextField(0, 32);
       
        return result;
    }

    // For each of the four axis rows, creates position, velocity, ramps and jerk pickers limited
    // to numeric inputs and names them from the row label, for example "Y-Axis Velocity" with
    // comment "YVelocity". Their editors and AxisNameRenderer renderers are stored under row index
    // 0-3, the key the axis table's getCellEditor and getCellRenderer use. Each call replaces
    // axisFields.
    private void buildAxisFields() {

        List editors = null;
        List renderers = null;        	
        String strAxis = "";
        Integer intAxis = 0;
        axisFields = new ArrayList<TagNamePicker>();
        
    	String[] strAxisRows = {"X-Axis", "Y-Axis", "Z-Axis", "Tool Axis"};
    	for(String CurrRow : Arrays.asList(strAxisRows)) {
    		editors = new ArrayList();
    		renderers = new ArrayList();
    		
    		switch(CurrRow) {
	    		case "X-Axis":
	    			strAxis = "X";
	    			intAxis = 0;
	    			break;
	    		case "Y-Axis":
	    			strAxis = "Y";
	    			intAxis = 1;
	    			break;
	    		case "Z-Axis":
	    			strAxis = "Z";
	    			intAxis = 2;
	    			break;
	    		case "Tool Axis":
	    			strAxis = "Tool";
	    			intAxis = 3;
	    			break;
	    		default:
	    			break;
    		}
    		
    		// Position
        	TagNamePicker aAxisField = new TagNamePicker(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        	axisFields.add(aAxisField);
        	aAxisField.setName(CurrRow + " " + "Position");
        	aAxisField.setComment(strAxis + "Position");
        	editors.add(new ValueCellEditor(aAxisField));
        	renderers.add(new AxisNameRenderer());

        	// Velocity
        	aAxisField = new TagNamePicker(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        	axisFields.add(aAxisField);
        	aAxisField.setName(CurrRow + " " + "Velocity");
        	aAxisField.setComment(strAxis + "Velocity");
        	editors.add(new ValueCellEditor(aAxisField));
        	renderers.add(new AxisNameRenderer());
        	
        	// Ramps
        	aAxisField = new TagNamePicker(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        	axisFields.add(aAxisField);
        	aAxisField.setName(CurrRow + " " + "Ramps");
        	aAxisField.setComment(strAxis + "Ramps");
        	editors.add(new ValueCellEditor(aAxisField));
        	renderers.add(new AxisNameRenderer());
    	
        	// Jerk
        	aAxisField = new TagNamePicker(tagDictionary, new DataTypeMap(DataType.NUMBER_IN));
        	axisFields.add(aAxisField);
        	aAxisField.setName(CurrRow + " " + "Jerk");
        	aAxisField.setComment(strAxis + "Jerk");
        	editors.add(new ValueCellEditor(aAxisField));
        	renderers.add(new AxisNameRenderer());

        	axisEditors.put(intAxis, editors);
            axisRenderers.put(intAxis, renderers);			    	            	 
        }
    }
	

	// When the structure option is on, shows only the text after the first dot; for example
	// "grp.XPosition" becomes "XPosition", and text without a dot stays whole because indexOf
	// returns -1 and the cut starts at 0.
	public class AxisNameRenderer extends TagNameRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			
			Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				
			if(isUsingStructure()) {
				String text = getText();
				text = text.substring(text.indexOf(".") + 1, text.length());	// Cut the groupID
				setText(text);
			}
			return component;
		}
	}
	
    // Column 0 and the units column 6 use plain text fields, column 1 the shared toolAxisCombo for
    // every row, and columns 2-5 stay null because buildAxisFields supplies per-row editors for
    // them.
    private EditorField[] createAxisRowValues() {

    	EditorField[] result = new EditorField[7];
    	
    	result[0] = new ValueTextField();
    	result[1] = toolAxisCombo;
    	buildAxisFields();
       	
    	result[2] = null;
    	result[3] = null;
    	result[4] = null;
    	result[5] = null;
    	
    	// last column of units
    	result[6] = new ValueTextField();
       	
        return result;
    }
    
    // ------------------------------------------------------------------
    // Keeps attribute values and move direction in sync with table edits
    // ------------------------------------------------------------------
    TableModelListener tableModelListener = new TableModelListener()
    {
    	// Reacts to updates of the command model, acting on the first changed row.
    	@Override
    	public void tableChanged(TableModelEvent e)
    	{
    		if(e.getSource() instanceof DefaultTableModel)
    		{
    			DefaultTableModel model = (DefaultTableModel) e.getSource();
    			
    			// A command change copies whatever the new command's attribute combos currently
    			// hold into columns 2-5, so the row stores values valid for that command. Writing
    			// column 3 here re-enters this listener for column 3, which applies the direction
    			// rule below. Commands that require Use Prms get it checked in both the editor and
    			// the model.
    			if(e.getColumn() == 1)      
    			{
    				model.setValueAt( (Integer) commandTable.getCellEditor(e.getFirstRow(),2).getCellEditorValue(), e.getFirstRow(), 2);
    				model.setValueAt( (Integer) commandTable.getCellEditor(e.getFirstRow(),3).getCellEditorValue(), e.getFirstRow(), 3);
    				model.setValueAt( (Integer) commandTable.getCellEditor(e.getFirstRow(),4).getCellEditorValue(), e.getFirstRow(), 4);
    				model.setValueAt( (Integer) commandTable.getCellEditor(e.getFirstRow(),5).getCellEditorValue(), e.getFirstRow(), 5);
    				
    				MMSEQCommandCodes commandId = AdcInst_MMSEQ.MMSEQCommandCodes.GetCommand((Integer)commandTable.getValueAt(e.getFirstRow(), 1));
    				CommandEnabler enabler = CommandEnabler.fromCommandId(commandId.getId());
    				
    				if(CommandEnabler.mustUseCheckboxFor(commandId.getId(), 6)) 
    				{
    					(((CheckBoxEditor)((ValueCellEditor) commandTable.getCellEditor(e.getFirstRow(),6)).getTableCellEditorComponent(commandTable, true, false, 0, 0))).updateValue(true);
    					model.setValueAt(true, e.getFirstRow(), 6);
    				}
    				
    				model.fireTableRowsUpdated(e.getFirstRow(), e.getLastRow());
    			}
    			else
    				if(e.getColumn() == 3)
    				{
    					// Attr2 changed: for motion commands the move mode in column 3 decides the
    					// direction in column 5. Mode 1 forces -1 and any other mode replaces -1
    					// with 2, so switching a row from mode 1 to 2 turns direction -1 into 2;
    					// checkDirection in verify enforces the same pairing.
    					Object obj = model.getValueAt(e.getFirstRow(), 1);
    					Integer command = null;
    					
    					if(obj instanceof CellValue)
    					{
    						command = (Integer)((CellValue)obj).getValue();        		
    					} 
    					else if (obj instanceof ValueComboBox)
    					{
    						command = (Integer)((ValueComboBox)obj).getValue();
    					}
    					
    					if(AdcInst_MMSEQ.MMSEQCommandCodes.IsMotionCommand(command))
    					{
    						
    						Integer moveMode = null;
    						Integer moveDir = null;
    						
    						Object value = model.getValueAt(e.getFirstRow(), 3);
    						
    						if(value instanceof CellValue)
    						{
    							moveMode = (Integer)((CellValue)value).getValue();        		
    						} 
    						else if (value instanceof Integer)
    						{
    							moveMode = (Integer)value;
    						}
    						
    						
    						// Any failure reading the direction falls back to a default; within
    						// this branch the command is a motion command, so the fallback is -1.
    						try 
    						{
    							value = model.getValueAt(e.getFirstRow(), 5);
    							if(value instanceof CellValue)
    							{
    								moveDir = (Integer)((CellValue)value).getValue();        		
    							} 
    							else if (value instanceof Integer)
    							{
    								moveDir = (Integer)value;
    							}
    						}  
    						catch (Exception e1)
    						{
    							// fall back to a default direction
    							if(AdcInst_MMSEQ.MMSEQCommandCodes.IsMotionCommand(command))
    							{
    								moveDir = -1;
    							}
    							else
    							{
    								moveDir = 99;
    							}
    						}
    						
    						if(moveMode != null && moveDir != null)
    						{
    							if(moveMode == 1)
    							{
    								if(moveDir != -1)
    								{            
    									model.setValueAt( new CellValue(-1), e.getFirstRow(), 5);
    									model.fireTableRowsUpdated(e.getFirstRow(), e.getLastRow());
    								}
    							}
    							else
    							{
    								if(moveDir == -1)
    								{            
    									model.setValueAt( new CellValue(2), e.getFirstRow(), 5);
    									model.fireTableRowsUpdated(e.getFirstRow(), e.getLastRow());
    								}	
    							}
    						}
    					} 
    				}
    		}
    	}
    };

    
    // On a popup trigger over a selected row, offers insert, plus remove unless the anchor row is
    // the last row; a double click clears the selection and disables the move buttons. Nothing
    // happens while the editor isn't visible.
    MouseAdapter tableMouseListener = new MouseAdapter()
    { 
    	@Override
    	public void mousePressed(MouseEvent event)
    	{
    		if (event.isPopupTrigger())
    		{
    			mouseReleased(event);
    		}
    	}

    	@Override
    	public void mouseReleased(MouseEvent event) 
    	{    		
    		if(isVisible())
    		{
					    		
	    		DefaultListSelectionModel selectionModel = (DefaultListSelectionModel) commandTable.getSelectionModel();
				        			
				// Popup with insert/remove row actions; remove is offered unless the last row is anchored
	        	if (event.isPopupTrigger() && commandTable.getSelectedRow() >= 0) 
        		{
	        		DefaultTableModel tableModel = (DefaultTableModel) commandTable.getModel();
	    	    	showPopup(commandTable, event.getX(), event.getY(), selectionModel.getAnchorSelectionIndex() != tableModel.getRowCount() - 1);
	        	}
	        	// Double click clears row selection
	        	else if (event.getClickCount() == 2 && commandTable.getSelectedRow() >= 0) 
	        	{
	        		selectionModel.clearSelection();
	        		selectionModel.setAnchorSelectionIndex(-1);	        		
	        		updateMoveButtons(selectionModel);
	        	}
				
    		}
    	}
    };	
        
    
    // "Main" gateway method for setting up table	
    private void setupCommandTable(AdcInstruction instruction) {
    	       
    	// Wraps each non-null field of a fresh row in a ValueCellEditor; the null columns 2-5 fall
    	// back to the per-command editors chosen in the table's getCellEditor, and all renderers
    	// are left to the table's defaults or overrides.
    	EditorField[] tempEditorField = createCommandRowValues();        
    	TableCellEditor[] editors = new TableCellEditor[tempEditorField.length];
    	TableCellRenderer[] renderers = new TableCellRenderer[tempEditorField.length];

    	for(int i = 0; i < tempEditorField.length; i++) {
    		editors[i] = tempEditorField[i] != null ? new ValueCellEditor(tempEditorField[i]) : null;        	        	
    		renderers[i] = null;
    	}
  
    	columnWidths = new int[tempEditorField.length];
    	
    	commandTable.setCellEditorsAndRenderers(editors, renderers);
	        
        // Column width customization
        int totalTableWidth = 0;
        
        // Sums the columns' current preferred widths; whatever the fixed columns below don't use
        // becomes the comment column's width. With twelve columns at Swing's default preferred
        // width of 75 the total is 900, the fixed columns take 800 and the comment column gets
        // 100.
        TableColumnModel tcm = commandTable.getColumnModel();
		Enumeration<TableColumn> columns = tcm.getColumns();
		for (TableColumn column : Collections.list(columns)) {
			totalTableWidth += column.getPreferredWidth();
		}        
        
        columnWidths[0] = 27;      	
        columnWidths[1] = 120;
        columnWidths[2] = columnWidths[3] = columnWidths[4] = columnWidths[5] = 80;
        columnWidths[6] = 33;	
        columnWidths[8] = columnWidths[7] = columnWidths[9] = columnWidths[10] = 75;

        // The comment column gets the remaining width
        for (int i = 0; i < tempEditorField.length; i++) 
        {
        	int curWidth;
        	// The comment column starts collapsed at zero; updateCommentColumn later restores
        	// columnWidths[11] when comments are shown.
        	if(i == tempEditorField.length - 1) //Column 11 / Comment 
        	{
        		columnWidths[11] = totalTableWidth;
        		curWidth = 0; //collapsed
        	} 
        	else 
        	{
        		totalTableWidth -= columnWidths[i];
        		curWidth = columnWidths[i];        		
        	}
        	
        	// Columns 0-6 and the comment column are pinned to exact widths; the four parameter
        	// columns only get a preferred width.
        	if(i<=6 || i==tempEditorField.length - 1) 
        	{
        		tcm.getColumn(i).setMinWidth(curWidth);	
        		tcm.getColumn(i).setMaxWidth(curWidth);
        	}
        	
        	tcm.getColumn(i).setPreferredWidth(curWidth);
        		        	
        } 

        // Single selection keeps promote and demote acting on one row, and fixed header order
        // keeps view column indexes equal to the model indexes used throughout this class.
        commandTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        commandTable.getTableHeader().setReorderingAllowed(false);
        commandTable.getTableHeader().setResizingAllowed(false);	
        commandTable.getSelectionModel().addListSelectionListener(new SelectionListener());
        
        // Allow the segment spinner and table to interact
    	addRowAction  = new TableRowActions.InsertRowAction(this, commandTable);
        // Both row actions receive this editor as their TableEventHandler, so inserts and removals
        // come back through onIndexChange.
        removeRowAction = new TableRowActions.RemoveRowAction(this, commandTable);
        
        commandTable.addMouseListener(tableMouseListener);
    }    

    
    
    // "Main" gateway method for setting up Axis table	
    private void setupAxisTable(AdcInstruction instruction) {
    	
    	// Column 1 of the axis row the multi-axis value leaves out is locked (value 1 locks row 2,
    	// 2 locks row 1, 3 locks row 0), the same rows clearAxisField blanks. Columns 0 and 6 are
    	// read only, and the value columns 2-5 lock while the structure option is on.
    	axisTable.setEditableChecker(new CellEditableCheck() {

			@Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				// Enable cells based on the multi-axis choice made by the user
				boolean editable = true;
				
				if(columnIndex == 1) {
					int moveType = (int)multiaxisCombo.getValue();
					
					// Disable the axis row that the selection doesn't use
					if(((moveType == 1) && (rowIndex == 2)) || 
					   ((moveType == 2) && (rowIndex == 1)) || 
					   ((moveType == 3) && (rowIndex == 0))) {
						editable = false;
					}
				} else if(columnIndex == 0 || 
						  columnIndex == 6) {
					editable = false;
				} else if(columnIndex > 1 && columnIndex < 6) {				
					if(isUsingStructure()) {
						editable = false;
					} 					
				}
				
				return editable;
			}    		
    	});
    	
    	// Column 1 renders through axisNameRenderer; columns 2-5 use the per-row editors and
    	// renderers from axisEditors and axisRenderers.
    	EditorField[] tempEditorField = createAxisRowValues();
    	TableCellEditor[] editors = new TableCellEditor[tempEditorField.length];
		TableCellRenderer[] renderers = new TableCellRenderer[tempEditorField.length];		
		
    	for(int i = 0; i < tempEditorField.length; i++) {
    		if(tempEditorField[i] != null){
    			editors[i] = new ValueCellEditor(tempEditorField[i]);
    		} else {
    			editors[i] = null;
    		}
    		renderers[i] = (i == 1) ? this.axisNameRenderer : null;
    	}    	
    	
    	axisTable.setCellEditorsAndRenderers(editors, renderers);
    	
    	
        // Column width customization
        int totalTableWidth = 0;
        
        // Widths are fractions of the summed widths: 13% for the icon column, 28% for the name and
        // 30% for each of the other five; with seven columns at 75 the sum is 525, giving 68, 147
        // and 157.
        TableColumnModel tcm = axisTable.getColumnModel();
		Enumeration<TableColumn> columns = tcm.getColumns();
		for (TableColumn column : Collections.list(columns)) {
			totalTableWidth += column.getPreferredWidth();
		}        
        
        int curColWidth = 0;
        
        // Set the width of each column based on total 
        // columns widths in the model.
        curColWidth = (int)(totalTableWidth * 0.13);
        tcm.getColumn(0).setPreferredWidth(curColWidth);

        curColWidth = (int)(totalTableWidth * .28);
        tcm.getColumn(1).setPreferredWidth(curColWidth);        
        
        curColWidth = (int)(totalTableWidth * .30);
        tcm.getColumn(2).setPreferredWidth(curColWidth);
        tcm.getColumn(3).setPreferredWidth(curColWidth);
        tcm.getColumn(4).setPreferredWidth(curColWidth);
        tcm.getColumn(5).setPreferredWidth(curColWidth);
        tcm.getColumn(6).setPreferredWidth(curColWidth);
        
        axisTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        axisTable.getTableHeader().setReorderingAllowed(false);
        axisTable.getTableHeader().setResizingAllowed(false);	
        axisTable.getSelectionModel().addListSelectionListener(new SelectionListener());        
    }    
    
	
    // Insert is disabled once the spinner reaches 64 segments; the remove entry is added only when
    // showRemove is true.
    private void showPopup(Component invoker, int x, int y, boolean showRemove) {
    	
		JPopupMenu popup = new JPopupMenu();
		popup.add(addRowAction);
		if(segmentCountSpinner.getValue() != null && ((Integer)segmentCountSpinner.getValue()).intValue() >= 64) {
			addRowAction.setEnabled(false);
		} else {
			addRowAction.setEnabled(true);
		}

		if (showRemove) {
			popup.addSeparator();
			popup.add(removeRowAction);
		}
	
		popup.show(invoker, x, y);
    }
	    
    
	// Ignores the flag and only makes the axis table redraw from its model.
	@Override
	public void setEnabledState(boolean fEnable) 
	{
		((DefaultTableModel) axisTable.getModel()).fireTableDataChanged();
	}
	
    // No device or channel components are offered; the module combo serves as the name component.
    @Override
    protected Component getDeviceComponent() {
    	return null;
    }
	
	@Override
	protected Component getChannelComponent() {
		return null;
	}
	
	@Override
	protected Component getNameComponent() {
		return moduleNameCombo;
	}
	
	@Override
	protected boolean usesTargetSign() {
		return true;
	}
    
    // Reloads the tool axis combo with the named axes and tells whether the names changed
    @SuppressWarnings("unchecked")
	private boolean axisNamesChanged()
	{
		// Builds the axis choices: an empty entry first, then the named axes of the selected AMC
		// module or UDI device. A change is reported only when a module or device exists and the
		// combo already had a value, by comparing the old item list with the new one; the combo
		// and name renderer are always reloaded, so with no module the choices are just the empty
		// entry.
		boolean bChanged = false;
		List<String> lstAxes = new ArrayList<String>();
		 
		// Every list starts with an empty string
		lstAxes.add("");
		 
		boolean bEnable = false;
		if(!usingUdi) {
			if(module != null) {
				Stream.of(((AdcAmcModule)module).getNamedAxes()).forEach( setup -> { lstAxes.add(setup.getAxisName());});				 
				bEnable = true;				
			}
		} else {
			if(peripheral != null) {
				Stream.of(((AMCDevice)peripheral).getNamedAxes()).forEach( setup -> { lstAxes.add(setup.getName());});				 				
				bEnable = true;				
			}
		}

		// Compare with the current "Tool Axis" combo items
		if(bEnable) {
			if(toolAxisCombo.getValue() != null) {
				List lstOldValues = new ArrayList();
				lstOldValues.addAll(getItems(toolAxisCombo));
				bChanged = !lstOldValues.equals(lstAxes);
			} 			
		} 		
		setItems(toolAxisCombo, lstAxes);
		axisNameRenderer.setMapping(lstAxes, lstAxes);
		
		return bChanged;
	}

    private void refreshToolAxis(boolean enabled) {
    }
    
    
    // Clears the axis row that the multi-axis selection doesn't use
    private void clearAxisField(int axisCombo) {
    	
    	// Blanks the axis name the multi-axis selection leaves out, the same rows the editable
    	// checker locks; other values clear nothing.
    	if(axisCombo == 1) {
    		axisTable.setValueAt("", 2, 1);
    	} else if(axisCombo == 2) {
    		axisTable.setValueAt("", 1, 1);
    	} else if(axisCombo == 3) {
    		axisTable.setValueAt("", 0, 1);
    	}
    	
    	axisTable.repaint();
    }
    
    // Resolves the module or UDI device from the selected module name, then for each of the four
    // axis rows finds the module axis with the same name among the first iMaxAxes axes and shows
    // its units. A row with an empty name gets its units cleared; a named row with no matching
    // axis keeps its current units.
    protected void reloadAxes(boolean fCheckNames, AdcAmcModule localModule, boolean fNoModules) {
    	// This method handles binding the axes displayed
    	// in the name combo boxes in the Axis tab
        String strModule = moduleNameCombo.getSelectedLabel();
        
        String strAxis = "";
        int iMaxAxes = 0;

        if(!usingUdi) {
        	module = DeviceRegistry.getInstance().getAmcModule(strModule);
        } else {
	        peripheral = udiDefinition.getHsDevice(strModule);
        }
                
        // We need to check the axis names -
        // if they have changed the axis rows are reset
        if(fCheckNames || fNoModules) {
        	// fCheckNames is replaced by the actual change result, so row names are blanked only
        	// when the axis list really differs.
        	fCheckNames = axisNamesChanged();
        }

        // Get number of axes
        if(!usingUdi) {
        	// UDI devices give their axis count as the channel count of their sub type.
        	iMaxAxes = (module != null) ? ((AdcAmcModule)module).getNumberOfAxes() : 0;
        } else {
        	iMaxAxes = (peripheral != null) ? UDIDeviceInstruction.UDIDeviceSubTypes.GetSubDevice(Integer.valueOf(((AMCDevice)peripheral).getSubType())).getNumChannels() : 0;
        }

        DefaultTableModel dtm = (DefaultTableModel)axisTable.getModel();
        Object objValue = "";

        // Update the units of each axis row from the
        // module axis with the same name
        for(int i = 0; i < 4; i++) {
        	
        	// Column 1 holds a CellValue once loaded or the combo itself; blanking writes an empty
        	// name through setNewValue.
        	objValue = dtm.getValueAt(i, 1);
        	
        	if(objValue instanceof CellValue) {
        		
        		if(fCheckNames == true){
        			((CellValue)objValue).setNewValue("");
        		}

        		strAxis = (String)((CellValue)objValue).getValue();
        	} else if(objValue instanceof ValueComboBox) {
        		
        		if(fCheckNames == true){
        			((ValueComboBox)objValue).setNewValue("");
        		}
        		strAxis = ((ValueComboBox)objValue).getSelectedLabel();        		
        	}
        		
        	if(!strAxis.isEmpty()) {
        		// Only the first iMaxAxes axes of the module are searched
        		String curModAxis = "";
        		int iMod = 0;
        		
	        	// Index 0-3 maps to axis setups 1-4; for UDI devices the channel id is j + 1.
	        	for(int j = 0; j < iMaxAxes; j++) {
	        		if(!usingUdi) {
	        			AdcAmcModule tempModule = (AdcAmcModule)module;
	        			AdcAmcAxisSetup tempSetup = null;
	        			
	        			if(j == 0) {
	        				tempSetup = tempModule.getAxisSetup1();
	        			} else if(j == 1) {
	        				tempSetup = tempModule.getAxisSetup2();
	        			} else if(j == 2) {
	        				tempSetup = tempModule.getAxisSetup3();
	        			} else {
	        				tempSetup = tempModule.getAxisSetup4();
	        			}
	        			
	        			curModAxis = tempSetup.getAxisName();
	        			iMod = tempSetup.getAxisId();
	        		} else {
	        			AMCAxis tempAXisChannel = (AMCAxis)((AMCDevice)peripheral).getChannelFromId(j+1);
	        			curModAxis = tempAXisChannel.getName();
	        			iMod = tempAXisChannel.getId();
	        		}
	        		// Compare the names
	        		if(strAxis.equals(curModAxis)) {
	        			// The matching axis id selects the unit labels; the row is passed 1-based.
	        			updateAxisRow(iMod, (i + 1));
	        			break; 
	        		}
	        	}
        		
        	} else {
        		updateAxisRow(0, (i + 1));
        	}
        }
        dtm.fireTableDataChanged();
        axisTable.repaint();
    }
    

    // iRow is 1-based and 0 does nothing. A non-zero iFunc looks up the unit labels for that axis
    // id and writes entries 2 and 7, brackets turned to spaces and trimmed ("(mm)" becomes "mm"),
    // as position and time units joined by a comma into column 6; a shorter label vector is
    // ignored. iFunc 0 clears the units, and the dialog is repacked either way.
    private void updateAxisRow(int iFunc, int iRow) {

        if(iRow > 0) {
        	
        	if(iFunc != 0) {

        		Vector localAxisMap = getUnitLabels(((!usingUdi) ? module : peripheral), iFunc);
	    		int rowID = iRow - 1;
	    		try {
	    			axisLabels[rowID][0] = ((String)localAxisMap.get(2)).replaceAll("[()]", " ").trim();
	    			axisLabels[rowID][1] = ((String)localAxisMap.get(7)).replaceAll("[()]", " ").trim();    			
	    			
	        		DefaultTableModel dtm = (DefaultTableModel)axisTable.getModel();		    		
	
	        		String strTimeUnits = axisLabels[rowID][0] + "," + axisLabels[rowID][1];
	        			        		
		    		dtm.setValueAt(strTimeUnits, rowID, 6);
		    		dtm.fireTableDataChanged();
	    		}
	    		catch(ArrayIndexOutOfBoundsException e)
	    		{
	    			// missing unit labels are ignored
	    		}
        	} else {
        		// no axis: clear the units
        		DefaultTableModel dtm = (DefaultTableModel)axisTable.getModel();		    		
        		
        		dtm.setValueAt("", iRow-1, 6);
        		dtm.fireTableDataChanged();
        	}
        	
        	pack();
        	
        }
    }
    
    // Segment count change listener
    ChangeListener segmentCountListener = new ChangeListener() {

		// Rows follow the spinner only up to 64 segments.
		@Override
		public void stateChanged(ChangeEvent evt) {
			if(segmentCountSpinner.getValue() != null) {
				if(((Integer)segmentCountSpinner.getValue()).intValue() <= 64) {
					refreshRows();
				}
			}
		}   	
    };
    
    
    private TableRowActions.InsertRowAction addRowAction = null;
    private TableRowActions.RemoveRowAction removeRowAction = null;
    
    // Dispatches by source. The module combo reloads the axes and checks names for changes, the
    // multi-axis combo blanks the unused axis row, and any other combo is the axis name combo,
    // whose chosen axis id updates the units of the selected axis row. Buttons move the selected
    // command row up for "Promote" and down otherwise; anything else is the tool axis check box.
    ActionListener actionHandler = new ActionListener(){

		@Override
		public void actionPerformed(ActionEvent evt) {
			
			if(evt.getSource() instanceof ValueComboBox) {
				ValueComboBox newComboBox = (ValueComboBox)evt.getSource();
				String strName = newComboBox.getName();
				
				if("cbModuleName".equals(strName)) {
					// Reflects the module or device resolved by the previous reload.
					boolean fNoModules = (!usingUdi) ? (module == null) : (peripheral == null);
					// Update the axis handling
					reloadAxes(true, null, fNoModules);
				} else if("cbMultiaxisSelection".equals(strName)) {
					// Clear appropriate axes based on the movetype selected
					clearAxisField((Integer)newComboBox.getValue());
				} else {
					// An axis name was picked in the axis table:
					// update the units of the selected row
					int rowIndex = 0;
					int iFunc = 0;
					
					String strVal = newComboBox.getSelectedLabel();
					
					if(!usingUdi) {
						AdcAmcAxisSetup newAxisSetup = (module != null) ? ((AdcAmcModule)module).getAxisFromName(strVal) : null;
						iFunc = (newAxisSetup != null) ? newAxisSetup.getAxisId() : 0;
					} else {
						AMCAxis tempAXisChannel = (peripheral != null) ? (AMCAxis)((AMCDevice)peripheral).getChannelFromName(strVal) : null;
						iFunc = (tempAXisChannel != null) ? tempAXisChannel.getId() : 0;
					}
					
					try {
						rowIndex = axisTable.getSelectedRow();
						// Converts to the 1-based row updateAxisRow expects; no selection gives 0,
						// which updateAxisRow ignores.
						rowIndex = (rowIndex == -1) ? 0 : rowIndex + 1; 
					} catch(Exception e) {
						rowIndex = 0;
					}

					updateAxisRow(iFunc, rowIndex);
				} 
			} else if(evt.getSource() instanceof JButton) {
				String cmd = ((JButton)evt.getSource()).getActionCommand();
				
				if("Promote".equals(cmd)) {
					moveSelectedRow(true);
				} else {
					moveSelectedRow(false);				
				}
				
			} else {
				refreshToolAxis(useToolAxisCheck.isSelected());
			}

		}
    	
    };
	
    // Shared by both tables: any settled selection change re-evaluates the move buttons from the
    // anchor row.
    private class SelectionListener implements ListSelectionListener
    {
	@Override
	public void valueChanged(ListSelectionEvent evt) 
	{
		updateMoveButtons((DefaultListSelectionModel) evt.getSource());
	}
    }
	
    // Stops any cell edit first so it is committed to the row being moved. moveRow carries the
    // segment number along, so the two column 0 values are put back afterwards: promoting row 3
    // leaves segment 3 at row 2 and segment 4 at row 3, with the moved command now at row 2. The
    // new row is then selected and scrolled into view; the first row can't move up and the last
    // segment can't move down.
    private void moveSelectedRow(boolean bPromote)
    {
		int newRow = -1;
		int promotedRow = -1;
		Object oldValue, newValue;
			
		promotedRow = commandTable.getSelectedRow();
		newValue = null;	
		
		if(promotedRow > -1)
		{	
			DefaultTableModel tableModel = (DefaultTableModel)commandTable.getModel();
			oldValue = tableModel.getValueAt(promotedRow, 0);
							
			if(commandTable.isEditing()) 
			{
				commandTable.getCellEditor().stopCellEditing();				
			}
				
			if(bPromote)
			{
	    		newRow = promotedRow == 0 ? promotedRow : promotedRow - 1;		    		
				if(promotedRow != newRow)
				{
					newValue = tableModel.getValueAt(newRow, 0);
					tableModel.moveRow(promotedRow, promotedRow, newRow);	
				}
	    	}
			else
			{
				// Index of the last segment row, taken from the spinner.
				int nSegments = ((Integer) segmentCountSpinner.getValue()).intValue() - 1;
				newRow = promotedRow == nSegments ? promotedRow : promotedRow + 1;
				if(promotedRow != newRow)
				{
					newValue = tableModel.getValueAt(newRow, 0);
					tableModel.moveRow(promotedRow, promotedRow, newRow);
				}
			}	
						
			if(newValue != null)
			{
				tableModel.setValueAt(oldValue, promotedRow, 0);
				tableModel.setValueAt(newValue, newRow, 0);
						
				commandTable.setRowSelectionInterval(newRow, newRow);
				Rectangle rect = commandTable.getCellRect(newRow,0,true);
				Rectangle viewPort = commandScroll.getViewport().getViewRect(); 
				if(!viewPort.contains(rect))
				{
					commandTable.scrollRectToVisible(new Rectangle(rect));	
				}
			}
		}
    }

	// Uses the anchor row: up is disabled on the first row, down on the last segment, and both
	// without an anchor. Updates during an adjusting selection are skipped.
	private void updateMoveButtons(DefaultListSelectionModel model) {
        int selectedRow = model.getAnchorSelectionIndex();
        
        if(selectedRow != -1)
        {
        	if(!model.getValueIsAdjusting()) 
        	{
        		promoteButton.setEnabled(selectedRow == 0 ? false : true);
        		demoteButton.setEnabled(selectedRow == ((Integer)segmentCountSpinner.getValue()).intValue() - 1 ? false : true);	
        	}		            
        }
        else
        {
        	promoteButton.setEnabled(false);
    		demoteButton.setEnabled(false);	        
        }
	}   
     
    private void refreshRows() {
    	resizeRows(false);
    }

    // Brings the model's row count to the spinner value. Shrinking stops editing in columns 1-4 of
    // each dropped row before removing it, and i-- revisits the same index after the removal.
    // Growing, only up to 64, appends fresh rows numbered by their 1-based position, so growing
    // from 5 to 7 adds segments 6 and 7. With refreshModel the table is handed its model again.
    private void resizeRows(boolean refreshModel) {
    	
    	DefaultTableModel model = null;
    	TableCellEditor editor = null;
    	
    	if(segmentCountSpinner.getValue() != null) {
			model = (DefaultTableModel)commandTable.getModel();
			
			int segmentCount = (Integer)segmentCountSpinner.getValue();
			
			if(segmentCount != model.getRowCount()) {
				
				if(segmentCount < model.getRowCount()) {
			    	for(int i = 0; i < model.getRowCount(); i++) {
			    		if(i >= segmentCount) {
			    			
			    			// Commit pending edits before removing the row
			    			for (int j = 1; j <= 4; j++) {
			    				editor = commandTable.getCellEditor(i, j);
			    				editor.stopCellEditing();		
			    			}			    			
			    			model.removeRow(i);
			    			i--;
			    		} 
			    	}
			    } else if(segmentCount <= 64 && segmentCount > model.getRowCount()) {
			    	int index = segmentCount - model.getRowCount();
			    	
			    	for(int j = 0; j < index; j++) {
			    		// Each new row also rebuilds the per-command editors through
			    		// createCommandRowValues.
			    		EditorField[] newRow = createCommandRowValues();
			    		model.addRow(newRow);
			    		((NumberField)newRow[0]).setNewValue( (model.getRowCount()) );
			    	}
			    }
		    	
		    	updateMoveButtons((DefaultListSelectionModel)commandTable.getSelectionModel());
				commandTable.repaint();
				commandTable.revalidate();    	        	
			}				

	    	if(refreshModel) {
	    		commandTable.setModel(model);
	    	}
    	}
    }


    // Creates every component the other methods use and places it in a GridBagLayout: module and
    // sequence input at the top, the LIN vector panel on the left, status pickers in columns 5-6,
    // a tab pane with the axis and sequence tables, the stop options and the comment panel at the
    // bottom. It must run before any component is configured.
    private void buildLayout() {

    	stopGroup = new ValueButtonGroup();
        rowNumberField = new NumberField();
        
        setLayout(new GridBagLayout());
    	// ------------------------------------------------------------------------------------------------------
    	// ROW 1 - 3
    	// ------------------------------------------------------------------------------------------------------
    	int tMaxWidth = 7;
   		add(createStructureSelector(), new GridBagConstraints(0, 0, tMaxWidth, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 15, 0), 0, 0));
    	add(new JLabel("Module Name:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    	moduleNameCombo = new ValueComboBox();
        moduleNameCombo.setName("cbModuleName");
        add(moduleNameCombo, new GridBagConstraints(1, 1, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    	seqInputLabel = new JLabel("Sequence Input");
        add(seqInputLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
        seqInputField = new TagNamePicker();
    	add(seqInputField, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
	    
    	// ------------------------------------------------------------------------------------------------------
    	// ROW 4 - 8
    	// ------------------------------------------------------------------------------------------------------
    	JPanel linMovePanel = new JPanel(new GridBagLayout());
    	linMovePanel.setBorder(new CompoundBorder( new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Vector Parameters (LIN Moves)", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5,5,5,5)));
       	velocityLabel = new JLabel("Velocity");
       	linMovePanel.add(velocityLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    	linVelocityField = new TagNamePicker();
    	linMovePanel.add(linVelocityField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
    	rampsLabel = new JLabel("Ramps");
    	linMovePanel.add(rampsLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    	linRampsField = new TagNamePicker();
    	linMovePanel.add(linRampsField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
       	jerkLabel = new JLabel("Jerk");
       	linMovePanel.add(jerkLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    	linJerkField = new TagNamePicker();
    	linMovePanel.add(linJerkField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

    	add(linMovePanel, new GridBagConstraints(0, 3, 2, 5, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
    
    	// ------------------------------------------------------------------------------------------------------
    	// Status fields (columns 5 and 6)
    	// ------------------------------------------------------------------------------------------------------
    	int panelColNum = 5;

    	// Row 1
        add(new JLabel("In Progress"), new GridBagConstraints(panelColNum++, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        // panelColNum alternates between 5 and 6, so each status label sits in column 5 and its
        // picker in column 6.
        inProgressField = new TagNamePicker();
        add(inProgressField, new GridBagConstraints(panelColNum--, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));    

        // Row 2
        add(new JLabel("Complete"), new GridBagConstraints(panelColNum++, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        completeField = new TagNamePicker();
        add(completeField, new GridBagConstraints(panelColNum--, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        // Row 3
        add(new JLabel("Move Status"), new GridBagConstraints(panelColNum++, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        moveStatusField = new TagNamePicker();
        add(moveStatusField, new GridBagConstraints(panelColNum--, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        // Row 4
        add(new JLabel("Current Segment"), new GridBagConstraints(panelColNum++, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        currentSegmentField = new TagNamePicker();
        add(currentSegmentField, new GridBagConstraints(panelColNum--, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        // Row 5
        add(new JLabel("Loop Count"), new GridBagConstraints(panelColNum++, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        loopCountField = new TagNamePicker();
        add(loopCountField, new GridBagConstraints(panelColNum--, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        // Row 6
        add(new JLabel("Sequence Output"), new GridBagConstraints(panelColNum++, 6, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        seqOutputField = new TagNamePicker();
        add(seqOutputField, new GridBagConstraints(panelColNum--, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
    	// ------------------------------------------------------------------------------------------------------
    	// ROW 7 - 10
    	// ------------------------------------------------------------------------------------------------------
        tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);

        axisPanel = new JPanel(new GridBagLayout());
        axisPanel.setBorder(new CompoundBorder( new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Axis Definitions", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(5,0,5,0)));

        panelColNum = 0;
        axisPanel.add(new JLabel("Multi-axis Selection"),
	        new GridBagConstraints(0, panelColNum, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
        multiaxisCombo = new ValueComboBox();
        multiaxisCombo.setName("cbMultiaxisSelection");
        axisPanel.add(multiaxisCombo, new GridBagConstraints(1, panelColNum, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
        axisPanel.add(new JLabel("Note: Units listed are Position Units, Time Units"),
            new GridBagConstraints(2, panelColNum++, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 15, 10, 5), 0, 0));
            
        // One pair of unit labels (position, time) per axis row, filled by updateAxisRow.
        axisLabels = new String[4][2];
   
    	useZAxisCheck = new CheckBoxEditor("Use Z-Axis");
    	useToolAxisCheck = new CheckBoxEditor("Use Tool Axis");
        axisEditors = new HashMap<Integer, List<ValueCellEditor>>();
        axisRenderers = new HashMap<Integer, List<TagNameRenderer>>();
        toolAxisCombo = new ValueComboBox();
        axisNameRenderer = new ListValueRenderer();
 
        // Columns 2-5 take each row's own editor and renderer, the row index selecting the list
        // and column - 2 the entry; mouse motion events are dropped.
        axisTable = new ExtendedTable()
        {    	
            // Mouse motion events are ignored
            @Override
         	protected void processMouseMotionEvent(MouseEvent e) {
        	}

            // Value columns use the per-axis editors and renderers
            @Override
            public TableCellEditor getCellEditor(int rowIndex, int colIndex)        	    
            {
                // The empty-map check keeps the default editor in use until buildAxisFields has
                // filled the maps.
                if((colIndex > 1) && (colIndex < 6) && !axisRenderers.isEmpty()) {
        			return (TableCellEditor)axisEditors.get(rowIndex).get((colIndex - 2));
        		}
                else {
                	return super.getCellEditor(rowIndex, colIndex);
                }
            }
            
            
            @Override
            public TableCellRenderer getCellRenderer(int rowIndex, int colIndex)
            {
                if((colIndex > 1) && (colIndex < 6) && !axisRenderers.isEmpty()) {
        			return (TableCellRenderer)axisRenderers.get(rowIndex).get( (colIndex - 2) );
        		}
                else {
                	return super.getCellRenderer(rowIndex, colIndex);
                }
            } 
            
        };       
        
        
        // Four fixed rows for X, Y, Z and the tool axis. Once loading ends, columns 2-5 read their
        // values straight from the row editors, so the editors, not the stored cells, hold the
        // axis operands.
        axisTable.setModel(new DefaultTableModel(
                new Object[][]
                {      
             	 	{null, null, null, null, null, null, null},
             	 	{null, null, null, null, null, null, null},
             	 	{null, null, null, null, null, null, null},
             	 	{null, null, null, null, null, null, null}
                },
                new String[] { "", "AxisName", "Position", "Velocity", "Ramps", "Jerk", "Units"}
        ) {

     		boolean[] columnEditable = new boolean[] {
     			false, true, true, true, true, true, false, 
     		};
                
     		@Override
     		public boolean isCellEditable(int row, int column) 
     		{
     			return columnEditable[column];
     		}        

     		@Override
     		public Object getValueAt(int rowIndex, int columnIndex) 
     		{
     			if((columnIndex > 1) && (columnIndex < 6) && !axisEditors.isEmpty() && !axisTableLoading)
     			{
     			   return (axisEditors.get(rowIndex).get(columnIndex - 2).getCellEditorValue());                	
     			}
     			else
     			{
     				return super.getValueAt(rowIndex, columnIndex);
     			}
     		}
        
        });       
        
        // Header renderer that shows the header value as a centered icon; it is used for column 0.
        class iconRenderer 
        extends DefaultTableCellRenderer
        {

        	@Override
        	public Component getTableCellRendererComponent(JTable paramJTable, Object paramObject, boolean paramBoolean1, boolean paramBoolean2, int paramInt1, int paramInt2)
        	{
        		setIcon((ImageIcon) paramObject);
        		setHorizontalAlignment(SwingConstants.CENTER);
        		return this;
        	}
        }
        
        axisTable.getTableHeader().getColumnModel().getColumn(0).setHeaderRenderer(new iconRenderer());
        TableColumn column = axisTable.getColumnModel().getColumn(0);
        column.setHeaderValue(new ImageIcon(getClass().getClassLoader().getResource("apps/images/onthefly.png")));  
               
        axisScroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        axisScroll.setViewportView(axisTable); 
        axisScroll.setPreferredSize(new Dimension(600,95));
        axisPanel.add(axisScroll, new GridBagConstraints(0, panelColNum, 5, 5, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0,0,0,5), 0,0));
        tabbedPane.add("Axis Definitions",axisPanel);
 

        // ----------------------------------------------------------------------------------------------------
        // SEQUENCE TABLE PANEL
        // ----------------------------------------------------------------------------------------------------
        panelColNum = 0;
        JPanel sequencePanel = new JPanel(new GridBagLayout());
        sequencePanel.setBorder(new CompoundBorder( new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Sequence Setup", TitledBorder.LEADING, TitledBorder.TOP, null, null), new EmptyBorder(0,0,0,0)));
    	sequencePanel.add(new JLabel("Number of Segments"), new GridBagConstraints(0, panelColNum, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 20, 10, 5), 0, 0));
    	// The spinner allows 1-64; 64 is also the limit used by resizeRows, showPopup and
    	// adjustSegmentCount.
    	segmentCountSpinner = new NumberSpinner();
    	segmentCountSpinner.setMax(64);
    	segmentCountSpinner.setMin(1);
    	segmentCountSpinner.setPreferredSize(new Dimension(45,20));
    	sequencePanel.add(segmentCountSpinner, new GridBagConstraints(1, panelColNum, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 10), 0, 0));
    	
    	// Reads the hidden-comments flag of the instruction being edited to choose the initial
    	// button text.
    	boolean showComments = ((AdcInst_MMSEQ) instruction).getHiddenComments();
        showCommentsButton = new BooleanToggle(showComments ? "<< Hide Comments" : "Show Comments >>");        
    	sequencePanel.add(showCommentsButton, new GridBagConstraints(6, panelColNum++, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0)); 	
        // Sequence Table
        commandEditors = new HashMap<Integer, List<ValueCellEditor>>();
        commandRenderers = new HashMap<Integer, List<ListValueRenderer>>();
        // Tooltips are given only for the comment column, showing its text. Attribute columns 2-5
        // take the editor and renderer of the row's command id, and editability comes from
        // CommandEnabler for the row's command.
        commandTable = new ExtendedTable()
        {            
        	
        	@Override
        	public String getToolTipText(MouseEvent event) 
        	{
                String tip = null;
                Point p = event.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = convertColumnIndexToModel(columnAtPoint(p));

                //Only allow comment field to show tooltip
                if(colIndex == 11)
                {
                	DefaultTableModel dtm = (DefaultTableModel)commandTable.getModel();
                	Object value = dtm.getValueAt(rowIndex, colIndex);
                	if(value instanceof CellValue)
                	{
                		tip = (String)((CellValue)value).getValue();
                	}
                	else if(value instanceof ValueTextField)
                	{
                		tip = (String)((ValueTextField)value).getValue();
                	}
                	else
                	{
                		tip = super.getToolTipText(event);
                	}
                }
                else
                {
                	tip = super.getToolTipText(event);
                }
                
                return tip;
            }
        	
        	
            // Attribute columns use the editors of the row's command
            @Override
            public TableCellEditor getCellEditor(int rowIndex, int colIndex)
            {
            	
            	int nColIndex = convertColumnIndexToModel(colIndex);
            	
            	DefaultTableModel dtm = (DefaultTableModel)commandTable.getModel();
            	Object value = null;
            	// Stays -1 when column 1 holds neither wrapper, which falls back to the table's
            	// own editor.
            	Integer iCommand = -1;
            	TableCellEditor editor_selected = null;
            	
        		
        		value = dtm.getValueAt(rowIndex, 1);
        		
        		if(value instanceof CellValue) {
        			iCommand = (Integer)((CellValue)value).getValue();
        		} else if (value instanceof ValueComboBox) {
        			iCommand = (Integer)((ValueComboBox)value).getValue();   
        		}	              	    
                
        		if(nColIndex > 1 && nColIndex < 6) {
	        		if(iCommand >= 0) {
                		// commandEditors must hold an entry for every command id that can appear
                		// in column 1.
                		editor_selected = (TableCellEditor)commandEditors.get(iCommand).get((nColIndex - 2));
	        		} else {
	        			editor_selected = super.getCellEditor(rowIndex, colIndex);
	        		}
                		
                } else {
                	editor_selected = super.getCellEditor(rowIndex, colIndex);
                }
                
                return editor_selected;
            }
            
            @Override
            public TableCellRenderer getCellRenderer(int rowIndex, int colIndex)
            {

            	int nColIndex = convertColumnIndexToModel(colIndex);
            	
            	DefaultTableModel dtm = (DefaultTableModel)commandTable.getModel();        		
        		Object value = null;
        		Integer iCommand = -1;
        		
        		value = dtm.getValueAt(rowIndex, 1);
        		
        		if(value instanceof CellValue) {
        			iCommand = (Integer)((CellValue)value).getValue();
        		} else if (value instanceof ValueComboBox) {
        			iCommand = (Integer)((ValueComboBox)value).getValue();   
        		}
          	    
                TableCellRenderer renderer_selected = null;
        		
                if(nColIndex > 1 && nColIndex < 6) {
                	renderer_selected = (TableCellRenderer)commandRenderers.get(iCommand).get((nColIndex - 2));
                } else {
                	renderer_selected = super.getCellRenderer(rowIndex, colIndex);
                }
                
                return renderer_selected;
            }            	

            // Asks the command's CommandEnabler; for example a WaitAtVel row allows only Param2
            // (column 8) among attributes and parameters, while a SingleAxisPosMove row allows all
            // of them.
            @Override
            public boolean isCellEditable(int row, int column){
					// Editable cells depend on the row's command
					MMSEQCommandCodes cId = AdcInst_MMSEQ.MMSEQCommandCodes.GetCommand((Integer)commandTable.getValueAt(row, 1));
					CommandEnabler loadEnabler = CommandEnabler.fromCommandId(cId.getId());
					return loadEnabler.isFlagEnabled(cId.getId(), column);

            }  
            
        };
		
        // Starts with five empty rows; resizeRows adjusts the count to the segment spinner.
        commandTable.setModel(new DefaultTableModel(
            new Object[][]
            {
         	    {null, null, null, null, null, null, null, null, null, null, null, null},
         	 	{null, null, null, null, null, null, null, null, null, null, null, null},
         	 	{null, null, null, null, null, null, null, null, null, null, null, null},
         	 	{null, null, null, null, null, null, null, null, null, null, null, null},
         	 	{null, null, null, null, null, null, null, null, null, null, null, null}
         	},
         	
            new String[] { "<html>Seg</html>", "Command", "Attr1", "Attr2", "Attr3", "Attr4", "<html>Use<br>Prms</html>", "Param1", "Param2", "Param3", "Param4", "Comment"}
        ) {
         });
        
        
        commandScroll = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        commandScroll.setViewportView(commandTable);        
        commandScroll.setPreferredSize(new Dimension(925,175));
        sequencePanel.add(commandScroll, new GridBagConstraints(0, panelColNum++, 7, 4, 1.0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,5), 0,0));

        promoteButton = new JButton();
    	promoteButton.setIcon(new ImageIcon(getClass().getClassLoader().getResource("apps/images/arrow_up_blue.png")));
    	// The action command is what actionHandler tests to tell promote from demote.
    	promoteButton.setActionCommand("Promote");
    	sequencePanel.add(promoteButton, new GridBagConstraints(7, panelColNum++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(30, 0, 0, 0), 0, 0));

    	demoteButton = new JButton();
    	demoteButton.setIcon(new ImageIcon(getClass().getClassLoader().getResource("apps/images/arrow_down_blue.png")));    	
    	demoteButton.setActionCommand("Demote");    	
    	sequencePanel.add(demoteButton, new GridBagConstraints(7, panelColNum, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));

        tabbedPane.add("Sequence Table", sequencePanel);
        add(tabbedPane, new GridBagConstraints(0, 7, tMaxWidth, 4, 0, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));
    	
    	// ------------------------------------------------------------------------------------------------------
    	// ROW 11
    	// ------------------------------------------------------------------------------------------------------
        JPanel ucpPanel = new JPanel(new GridBagLayout());
        ucpPanel.setBorder(BorderFactory.createTitledBorder("Stop Setup"));
		
    	// Stop Setup Radio Buttons
    	immediateStopRadio = new JRadioButton("Immediate Stop");
        stopGroup.add(immediateStopRadio);
    	ucpPanel.add(immediateStopRadio, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0));
        maxDecelRadio = new JRadioButton("Stop at Maximum Decel Rate");
        stopGroup.add(maxDecelRadio);
    	ucpPanel.add(maxDecelRadio, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    	add(ucpPanel, new GridBagConstraints(0, 11, tMaxWidth, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

    	// ------------------------------------------------------------------------------------------------------
    	// ROW 12
    	// ------------------------------------------------------------------------------------------------------
    	// Action Bar
        actionBar = new CommentPanel();
    	add(actionBar, new GridBagConstraints(0, 12, tMaxWidth, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    }
    
    private JTabbedPane tabbedPane;
    private JPanel axisPanel;
    private ValueButtonGroup stopGroup;
    private ValueComboBox toolAxisCombo;
    private CheckBoxEditor useZAxisCheck;
    private CheckBoxEditor useToolAxisCheck;
    private ValueComboBox moduleNameCombo;
    private TagNamePicker seqInputField;
    private TagNamePicker linVelocityField;
    private TagNamePicker linRampsField;
    private TagNamePicker linJerkField;
    private JScrollPane axisScroll;
    private ExtendedTable axisTable;
    private ValueComboBox multiaxisCombo;
    
    private ExtendedTable commandTable;
    private NumberField rowNumberField;
    
    private TagNamePicker currentSegmentField;
    private TagNamePicker loopCountField;
    private TagNamePicker seqOutputField;
    private TagNamePicker moveStatusField;
    private TagNamePicker inProgressField;
    private TagNamePicker completeField;
    private JRadioButton immediateStopRadio;
    private JRadioButton maxDecelRadio;
    private NumberSpinner segmentCountSpinner;
    private JButton promoteButton;
    private JButton demoteButton;
    private BooleanToggle showCommentsButton;
    private JScrollPane commandScroll;
    private CommentPanel actionBar;
    private JLabel seqInputLabel;
    private JLabel velocityLabel;
    private JLabel rampsLabel;
    private JLabel jerkLabel;
    
    // Keyed by command id; each list holds the Attr1-Attr4 editors built in fillCommandEditors,
    // with commandRenderers holding the matching renderers.
    private HashMap<Integer, List<ValueCellEditor>> commandEditors;
    private HashMap<Integer, List<ListValueRenderer>> commandRenderers;
    
    // Keyed by axis row 0-3; each list holds the position, velocity, ramps and jerk editors from
    // buildAxisFields, with axisRenderers holding the matching renderers.
    private HashMap<Integer, List<ValueCellEditor>> axisEditors;
    private HashMap<Integer, List<TagNameRenderer>> axisRenderers;
    
    private String[][] axisLabels;

	// Command table cell enabling per command.
	// Flags: Attr1-Attr4, Param1-Param4; the "Use Prms" checkbox is column 6
	@SuppressWarnings("unused")
	private enum CommandEnabler {
	
	/**
	 * Each constant gives whether the command can use the Use Prms checkbox, whether it must, and
	 * eight flags for Attr1-Attr4 and Param1-Param4, where 1 makes the cell editable. For example
	 * DualAxisLINMove allows Attr1-Attr4 and Param1-Param2, and its checkbox is optional.
	 */
	None(AdcInst_MMSEQ.MMSEQCommandCodes.None, 			    false, false, 	0, 0, 0, 0, 0, 0, 0, 0),
	RampVel(AdcInst_MMSEQ.MMSEQCommandCodes.RampVel, 		true, false, 	0, 0, 0, 1, 1, 1, 0, 0),
	Idle(AdcInst_MMSEQ.MMSEQCommandCodes.Idle, 				false, false, 	0, 0, 0, 0, 0, 0, 0, 0),
	SingleAxisPosMove(AdcInst_MMSEQ.MMSEQCommandCodes.SingleAxisPosMove, true, false, 1, 1, 1, 1, 1, 1, 1, 1),
	DualAxisLINMove(AdcInst_MMSEQ.MMSEQCommandCodes.DualAxisLINMove, true, false, 1, 1, 1, 1, 1, 1, 0, 0),
	TripleAxisLINMove(AdcInst_MMSEQ.MMSEQCommandCodes.TripleAxisLINMove, true, false, 0, 1, 1, 1, 1, 1, 1, 0),
	DualAxisPARMove(AdcInst_MMSEQ.MMSEQCommandCodes.DualAxisPARMove, true, false, 1, 1, 1, 1, 1, 1, 0, 0),
	TripleAxisPARMove(AdcInst_MMSEQ.MMSEQCommandCodes.TripleAxisPARMove, true, false, 0, 1, 1, 1, 1, 1, 1, 0),
	WaitInput(AdcInst_MMSEQ.MMSEQCommandCodes.WaitInput, 	false, true,	1, 1, 1, 0, 0, 1, 0, 0),
	WaitAtVel(AdcInst_MMSEQ.MMSEQCommandCodes.WaitAtVel, 	false, true,  0, 0, 0, 0, 0, 1, 0, 0),
	WaitPos_Dist(AdcInst_MMSEQ.MMSEQCommandCodes.WaitPos_Dist, false, true, 1, 1, 0, 0, 1, 1, 0, 0),
	WaitZeroVel(AdcInst_MMSEQ.MMSEQCommandCodes.WaitZeroVel, false, true, 	0, 0, 0, 0, 0, 1, 0, 0),
	WaitSeqIn(AdcInst_MMSEQ.MMSEQCommandCodes.WaitSeqIn, 	false, true, 	1, 0, 0, 0, 1, 1, 0, 0),
	WaitSingleMovComp(AdcInst_MMSEQ.MMSEQCommandCodes.WaitSingleMovComp, false, false, 	0, 0, 0, 0, 0, 0, 0, 0),
	WaitLINMoveComp(AdcInst_MMSEQ.MMSEQCommandCodes.WaitLINMoveComp, false, false,	0, 0, 0, 0, 0, 0, 0, 0),
	WaitPARMoveComp(AdcInst_MMSEQ.MMSEQCommandCodes.WaitPARMoveComp, false, false,	1, 0, 0, 0, 0, 0, 0, 0),
	DwellTmr(AdcInst_MMSEQ.MMSEQCommandCodes.DwellTmr, 		false, true,	0, 0, 0, 0, 0, 1, 0, 0),
	OutputCtl(AdcInst_MMSEQ.MMSEQCommandCodes.OutputCtl, 	false, true,	1, 1, 1, 0, 0, 1, 0, 0),
	SeqOut(AdcInst_MMSEQ.MMSEQCommandCodes.SeqOut, 			false, true,  1, 0, 0, 0, 1, 0, 0, 0),
	JumpToSeq(AdcInst_MMSEQ.MMSEQCommandCodes.JumpToSeq, 	false, true,	0, 0, 0, 0, 1, 0, 0, 0),
	ForLoop(AdcInst_MMSEQ.MMSEQCommandCodes.ForLoop, 		false, true,  0, 0, 0, 0, 1, 0, 0, 0),
	NextLoop(AdcInst_MMSEQ.MMSEQCommandCodes.NextLoop, 		false, false, 0, 0, 0, 0, 0, 0, 0, 0),
	BreakLoop(AdcInst_MMSEQ.MMSEQCommandCodes.BreakLoop, 	false, true,  1, 0, 0, 0, 1, 0, 0, 0),
	Do(AdcInst_MMSEQ.MMSEQCommandCodes.Do, 					false, false, 0, 0, 0, 0, 0, 0, 0, 0),
	While(AdcInst_MMSEQ.MMSEQCommandCodes.While, 			false, true, 1, 0, 0, 0, 1, 0, 0, 0);
	
	

		/**
		 * Lookup from command code to its constant, filled once in the static block; a command
		 * code without a constant maps to null.
		 */
		private static Map<MMSEQCommandCodes, CommandEnabler> m_cmdToEnabler = new HashMap<MMSEQCommandCodes, CommandEnabler>();

		static {
			for(CommandEnabler item : CommandEnabler.values()) {
				m_cmdToEnabler.put(item.getCommandCode(), item);
			}
		}
		
		private MMSEQCommandCodes commandCode;
		
		private boolean bCanUseCheckbox;
		
		private boolean bMustUseCheckbox;
		
		private int[] narrFlags;
		
		CommandEnabler(MMSEQCommandCodes command, boolean bUseCheckbox, boolean bMustUseCheckbox,  int... narrFlags) {
			this.commandCode = command;
			this.bCanUseCheckbox = bUseCheckbox;
			this.bMustUseCheckbox = bMustUseCheckbox;
			this.narrFlags = narrFlags;
		}
		
		private MMSEQCommandCodes getCommandCode() {
			return commandCode;
		}
		
		private boolean canUseCheckbox() {
			return bCanUseCheckbox;
		}
	
		private boolean mustUseCheckbox() {
			return bMustUseCheckbox;
		}
		
		// Maps a table column to its flag index
		private static int flagIndex(int columnIndex) {
			// Maps columns 2-5 to flags 0-3 and columns 7-10 to flags 4-7; other columns pass
			// through unchanged, and isFlagEnabled never uses them as a flag index.
			int result = columnIndex;
				result = (columnIndex == 2 ? 0 : 
						  columnIndex == 3 ? 1 : 
						  columnIndex == 4 ? 2 :
						  columnIndex == 5 ? 3 : 
						  columnIndex == 7 ? 4 : 
						  columnIndex == 8 ? 5 : 
						  columnIndex == 9 ? 6 : 
						  columnIndex == 10 ? 7 : columnIndex);
			
			return result;
		}
		
		private static CommandEnabler fromCommandId(int Id) {
			return m_cmdToEnabler.get(MMSEQCommandCodes.GetCommand(Id));
		}
		
		/**
		 * Column 0 is never editable and columns 1 and 11 always are. Column 6 is locked when the
		 * checkbox is required and otherwise follows canUseCheckbox; every other column reads the
		 * command's flag.
		 */
		public boolean isFlagEnabled(int commandId, int columnIndex) {
			
			boolean enable = columnIndex != 0;
							 
            if (columnIndex != 0 && columnIndex != 1 && columnIndex != 6 && columnIndex != 11)
            {
            	enable = narrFlags[flagIndex(columnIndex)]==0?false:true;
            }
            else if (columnIndex == 6)
            {
                 // a forced checkbox cannot be edited
                 if (fromCommandId(commandId).mustUseCheckbox()) {
                	 enable = false;
                 } else {
                	 enable = fromCommandId(commandId).canUseCheckbox();
                 }
            }     

			return enable;
		}
		
		/**
		 * Only column 6 depends on the command; every other column reports true.
		 */
		public static boolean canUseCheckboxFor(int commandId, int columnIndex) {
			return columnIndex == 0 ? true : 
								columnIndex == 1 ? true :
								columnIndex == 6 ? fromCommandId(commandId).canUseCheckbox() : true; 
		}
		
		/**
		 * Only column 6 depends on the command; every other column reports false.
		 */
		public static boolean mustUseCheckboxFor(int commandId, int columnIndex) {
			return columnIndex == 0 ? false : 
								 columnIndex == 1 ? false :
								 columnIndex == 6 ? fromCommandId(commandId).mustUseCheckbox() : false; 
		}
	}	
    
}
