/*
 * Shows a multi-axis motion sequencer instruction as a read-out panel. The constructor builds the
 * labelled rows, status panels, segment table and stop choice once. refreshFields then copies the
 * current AdcInst_MMSEQ values into them, casting the inherited instruction field, so that field
 * must already hold this instruction type. The axis flags it computes are kept as fields of the
 * widget. clearPanels empties the live-value panels and the table but leaves the name rows alone.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MMSEQ;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AdcInst_MMSEQ_Widget extends InstructionWidget {
	/**
	 * Set again on every refresh and decides whether the UDI module name or the plain module name
	 * is shown.
	 */
	private boolean inUdiDef = false; // true if module is a UDI

	/**
	 * Recomputed on each refresh from the multiaxis selection; a disabled axis shows an empty name
	 * instead of its axis name.
	 */
	boolean xAxisEnabled = false;
	boolean yAxisEnabled = false;
	boolean zAxisEnabled = false;
	/**
	 * True only when the fourth axis name is non-empty, so the tool axis is optional.
	 */
	boolean toolAxisEnabled = false;

	private StatusPanel statusPanel;
	private NumericField sequenceInputPanel;
	private StatusPanel linParamsPanel;
	private AttributeTable segmentTable;
	private ChoiceField stopSetup;
	private FieldRow moduleField;
	private FieldRow xAxisField;
	private FieldRow yAxisField;
	private FieldRow zAxisField;
	private FieldRow toolAxisField;
	private FieldRow multiAxisField;
	private LinParamsButton linParamsButton;

	public AdcInst_MMSEQ_Widget () {
		super("MULTI-AXIS MOTION SEQUENCER");
		
		// Every child component is created here, so refreshFields and clearPanels depend on
		// buildLayout having run first.
		buildLayout();
	}
	
	/**
	 * One enable input, kept the same length as the single false default from getEnableDefaults.
	 */
	@Override
	protected String[] getEnableLabels () { return new String[] { "Enable" }; }
	@Override
	protected boolean[] getEnableDefaults () { return new boolean[] { false }; }
	
	@Override
	protected void refreshFields (boolean refresh) {
		
		AdcInst_MMSEQ inst = (AdcInst_MMSEQ) instruction;
		// Read before the module name so that choice below uses this refresh's flag.
		this.inUdiDef = inst.isInUdiDef();
		
		// Module (or template UDI) name
		String mName = (this.inUdiDef ? inst.getUdiModuleName() : inst.getModuleName());
		this.moduleField.setValueText(mName);
		
		// Multiaxis Selection
		int multiAxis = inst.getMultiAxisSelection();
		// The selection is compared by ordinal with the MultiaxisSelection constants, so the int
		// from the instruction must follow that enum's order.
		this.multiAxisField.setValueText(inst.getMultiAxisSelectionText(multiAxis));
		// Each axis is disabled only when the selection is the two-axis pair that leaves it out:
		// YZ disables X, XZ disables Y, XY disables Z, and any other selection keeps all three
		// enabled.
		xAxisEnabled = ((multiAxis == AdcInst_MMSEQ.MultiaxisSelection.YZ.ordinal()) ? false : true);
		yAxisEnabled = ((multiAxis == AdcInst_MMSEQ.MultiaxisSelection.XZ.ordinal()) ? false : true);
		zAxisEnabled = ((multiAxis == AdcInst_MMSEQ.MultiaxisSelection.XY.ordinal()) ? false : true);
		
		// Axis Names
		Vector<String> axisNames = inst.getAxisNames();
		// axisNames is read by position as 0 X, 1 Y, 2 Z and 3 tool, so it needs at least four
		// entries; a disabled axis gets an empty string rather than its name.
		this.xAxisField.setValueText((xAxisEnabled ? axisNames.get(0) : ""));
		this.yAxisField.setValueText((yAxisEnabled ? axisNames.get(1) : ""));
		this.zAxisField.setValueText((zAxisEnabled ? axisNames.get(2) : ""));
		// The tool axis name at index 3 must be non-null, because isEmpty is called on it
		// directly.
		toolAxisEnabled = (axisNames.get(3).isEmpty() ? false : true);

		// Display tool axis name if one is set
		this.toolAxisField.setValueText((toolAxisEnabled ? axisNames.get(3) : ""));
	

		// Sequence Input
		this.sequenceInputPanel.updateValue(inst.getSeqInputArray(), this, refresh);
		
		// Linear Profile Parameters
		this.linParamsPanel.updateStatus(this, refresh,
				inst.getLINVelocity(),
				inst.getLINRamps(),
				inst.getLINJerk());
		
		// Status
		this.statusPanel.updateStatus(this, refresh,
				inst.getInProgressBit(),
				inst.getCompleteBit(),
				inst.getMoveStatus(),
				inst.getCurrentSegment(),
				inst.getLoopCount(),
				inst.getSeqOutputArray());
		
		// Seqment table
		List<Integer> seg = new ArrayList<Integer>();
		// One list per table column, each filled in step inside the loop, so every list ends with
		// exactly getNumberSegments entries before being handed to the table.
		List<Object> enteredCmd = new ArrayList<Object>();
		List<Object> attr1Selected = new ArrayList<Object>();
		List<Object> attr2Selected = new ArrayList<Object>();
		List<Object> attr3Selected = new ArrayList<Object>();
		List<Object> attr4Selected = new ArrayList<Object>();
		List<Object> paramsUsedBit = new ArrayList<Object>();
		List<AdcDataOperand> param1Selected = new ArrayList<AdcDataOperand>();
		List<AdcDataOperand> value1Selected = new ArrayList<AdcDataOperand>();
		List<AdcDataOperand> param2Selected = new ArrayList<AdcDataOperand>();
		List<AdcDataOperand> value2Selected = new ArrayList<AdcDataOperand>();
		
		this.segmentTable.clear();
		Vector<Vector<Object>> seqTable = inst.getSeqTable();
		// Only the first getNumberSegments rows are shown even if seqTable holds more, and
		// seqTable must hold at least that many or get(i) throws; a count of zero leaves every
		// column empty.
		int max = Integer.valueOf(inst.getNumberSegments());
		for (int i = 0; i < max; i++) {
			// Row layout: 0 segment number, 1 command index, 2 to 5 attribute option indices, 6
			// params-used flag, 7 to 10 operands.
			Vector<Object> row = seqTable.get(i);
			seg.add((Integer)row.get(0));
			// Attribute names are looked up with both the command index and the attribute index,
			// so the same attribute index can give a different name under another command.
			Integer index = (Integer)row.get(1);
			enteredCmd.add(inst.getCommandName(index));
			attr1Selected.add(inst.getAttr1Name(index, (Integer)row.get(2)));
			attr2Selected.add(inst.getAttr2Name(index, (Integer)row.get(3)));
			attr3Selected.add(inst.getAttr3Name(index, (Integer)row.get(4)));
			attr4Selected.add(inst.getAttr4Name(index, (Integer)row.get(5)));
			// A true flag shows an HTML check mark and false shows a dash; the Boolean is unboxed,
			// so a null flag would throw here.
			paramsUsedBit.add(((Boolean)row.get(6)) ? "<html>&radic</hmtl>" : "-");
			param1Selected.add((AdcDataOperand)row.get(7));
			value1Selected.add((AdcDataOperand)row.get(8));
			param2Selected.add((AdcDataOperand)row.get(9));
			value2Selected.add((AdcDataOperand)row.get(10));
		}
		
		// Columns 0 to 6 take one list each, in the same order as the first seven header names.
		this.segmentTable.setColumnValues(0, seg);
		this.segmentTable.setColumnValues(1, enteredCmd);
		this.segmentTable.setColumnValues(2, attr1Selected);
		this.segmentTable.setColumnValues(3, attr2Selected);
		this.segmentTable.setColumnValues(4, attr3Selected);
		this.segmentTable.setColumnValues(5, attr4Selected);
		this.segmentTable.setColumnValues(6, paramsUsedBit);
		// Each operand list fills a pair of adjacent columns, so the four operands take columns
		// 7–8, 9–10, 11–12 and 13–14, ending at the last of the fifteen headers.
		this.segmentTable.setOperandColumns(7, 8, param1Selected, this, refresh);
		this.segmentTable.setOperandColumns(9, 10, value1Selected, this, refresh);
		this.segmentTable.setOperandColumns(11, 12, param2Selected, this, refresh);
		this.segmentTable.setOperandColumns(13, 14, value2Selected, this, refresh);
		
		// Stop Option
		this.stopSetup.setIntegerValue(inst.getStopOpt());
	}
	
	
	@Override
	public void clearPanels () {
		// The module, multiaxis and axis rows keep their text; only live values and the table are
		// emptied until the next refresh.
		this.statusPanel.clear();
		this.sequenceInputPanel.clear();
		this.linParamsPanel.clear();
		this.segmentTable.reset();
	}
	

	/**
	 * Name and axis rows go down column 0 spanning two columns, the status panel sits in column 2
	 * over rows 0 to 14, and the segment table and stop choice sit beneath at rows 17 and 18.
	 */
	private void buildLayout() {
		this.setLayout(new GridBagLayout());
		
		// Module or template UDI name
		this.moduleField = new FieldRow();
		this.moduleField.setTitle("Module: ");
		this.add(this.moduleField, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		// Multiaxis Selection
		this.multiAxisField = new FieldRow();
		this.multiAxisField.setTitle("Multiaxis Selection: ");
		this.add(this.multiAxisField, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		// X-Axis
		this.xAxisField = new FieldRow();
		this.xAxisField.setTitle("X-Axis: ");
		this.xAxisField.setKeepVisible(false);
		// The 5-pixel left inset indents the axis rows under the multiaxis selection row; Y, Z and
		// tool use the same inset.
		this.add(this.xAxisField, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		
		// Y-Axis
		this.yAxisField = new FieldRow();
		this.yAxisField.setTitle("Y-Axis: ");
		this.yAxisField.setKeepVisible(false);
		this.add(this.yAxisField, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		
		// Z-Axis
		this.zAxisField = new FieldRow();
		this.zAxisField.setTitle("Z-Axis: ");
		this.zAxisField.setKeepVisible(false);
		this.zAxisField.setKeepVisible(false);
		this.add(this.zAxisField, new GridBagConstraints(0, 4, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		
		// Tool Axis
		this.toolAxisField = new FieldRow();
		this.toolAxisField.setTitle("Tool Axis: ");
		this.toolAxisField.setKeepVisible(false);
		this.toolAxisField.setKeepVisible(false);
		this.add(this.toolAxisField, new GridBagConstraints(0, 5, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		
		// Sequence Input
		this.sequenceInputPanel = new NumericField();
		this.sequenceInputPanel.setTitle("Sequence Input");
		this.sequenceInputPanel.setKeepVisible(false);
		this.add(this.sequenceInputPanel, new GridBagConstraints(0, 6, 2, 1, 0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		
		// LIN Parameters Button
		this.linParamsButton = new LinParamsButton();
		this.linParamsButton.setText("LIN Params");
		this.add(this.linParamsButton, new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		// Linear Parameters
		this.linParamsPanel = new StatusPanel();
		this.linParamsPanel.setLabels(new String[] { "Velocity", "Ramps", "Jerk" });
		// Spans rows 9 to 14 with a 10-pixel indent, and its labels follow the order of the three
		// values refreshFields passes: velocity, ramps, jerk.
		this.add(this.linParamsPanel, new GridBagConstraints(0, 9, 1, 6, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		
		// Status panel
		this.statusPanel = new StatusPanel();
		// Label order must match the order of the six values passed to updateStatus in
		// refreshFields.
		this.statusPanel.setLabels(new String[] {
						"In Progress",
						"Complete",
						"Move Status",
						"Current Segment",
						"Loop Count",
						"Sequence Output"
						});
		this.add(this.statusPanel, new GridBagConstraints(2, 0, 1, 15, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		
		// Attribute table
		this.segmentTable = new AttributeTable();
		this.segmentTable.setColumnNames(new String[] { 
				"Seg", "Command", "Attr1", "Attr2", "Attr3", "Attr4", "Params", 
				"Param1", "Value", "Param2", "Value", "Param3", "Value", "Param4", "Value" });
		this.add(this.segmentTable, new GridBagConstraints(0, 17, 14, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Stop Option
		this.stopSetup = new ChoiceField();
		// Option order fixes which label each integer from getStopOpt selects: 0 is an immediate
		// stop and 1 stops at the maximum deceleration rate.
		this.stopSetup.setOptions(new String[] {
				"Immediate Stop",
				"Stop at Maximum Decel Rate"
				});
		this.stopSetup.setTitle("Stop Setup");
		this.add(this.stopSetup, new GridBagConstraints(0, 18, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		
	}
}
