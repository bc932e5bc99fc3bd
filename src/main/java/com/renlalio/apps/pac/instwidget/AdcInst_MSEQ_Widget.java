/*
 * Shows a single-channel motion sequencer instruction. buildLayout places a channel selector,
 * status and ramp panels, sequence input, segment table and stop choice. refreshFields copies the
 * AdcInst_MSEQ values into them and rebuilds the segment table from the first getNumberSegments
 * rows of the sequence table, turning command and attribute indices into names. clearPanels
 * empties the live panels and the table, while the channel selector keeps its text.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_MSEQ;
import com.renlalio.common.model.plc.HsNamedModuleDictionaryIfc;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AdcInst_MSEQ_Widget extends InstructionWidget {
	/**
	 * Updated from the instruction on every refresh; it picks UDI or plain names for the channel
	 * selector.
	 */
	private boolean inUdiDef = false; // true if module is a UDI

	private ChannelSelector channelSelector;
	private StatusPanel statusPanel;
	private StatusPanel rampPanel;
	private NumericField sequenceInputPanel;
	private AttributeTable segmentTable;
	private ChoiceField stopSetup;

	public AdcInst_MSEQ_Widget () {
		super("MOTION SEQUENCER");
		
		buildLayout();
	}
	
	@Override
	protected String[] getEnableLabels () { return new String[] { "Enable" }; }
	@Override
	protected boolean[] getEnableDefaults () { return new boolean[] { false }; }
	
	@Override
	protected void refreshFields (boolean refresh) {
		
		AdcInst_MSEQ inst = (AdcInst_MSEQ) instruction;
		// Must be set before setChannel below, which reads it for both the module and the channel
		// name.
		this.inUdiDef = inst.isInUdiDef();
		
		// Status panel
		this.statusPanel.updateStatus(this, refresh,
				inst.getInProgressBit(),
				inst.getCompleteBit(),
				inst.getMoveStatus(),
				inst.getCurrentSegment(),
				inst.getSeqOutputArray());

		// Ramp panel
		this.rampPanel.updateStatus(this, refresh,
				inst.getRampRate(),
				inst.getJerk());
		
		// Module name
		String mName = inst.getModuleName();
		// Inside a UDI the selector shows the UDI module and channel names, while mName stays the
		// plain module name.
		this.channelSelector.setChannel((inUdiDef ? inst.getUdiModuleName() : mName), inst.getChannelNbr(), (inUdiDef ? inst.getUdiChannelName() : inst.getChannelName()));
		
		// Sequence input panel
		this.sequenceInputPanel.updateValue(inst.getSeqInputArray(), this, refresh);
		
		HsNamedModuleDictionaryIfc md = DeviceRegistry.getInstance().getMotionOutputModule(mName);
		if (md != null && md instanceof AdcAmcModule) {
			inst.getChannelName();
		}
		
		// Seqment table
		List<Integer> seg = new ArrayList<Integer>();
		// One list per column, each filled in step inside the loop so all end with the same
		// length.
		List<Object> enteredCmd = new ArrayList<Object>();
		List<Object> attr1Selected = new ArrayList<Object>();
		List<Object> attr2Selected = new ArrayList<Object>();
		List<AdcDataOperand> param1Selected = new ArrayList<AdcDataOperand>();
		List<AdcDataOperand> value1Selected = new ArrayList<AdcDataOperand>();
		
		this.segmentTable.clear();
		Vector<Vector<Object>> seqTable = inst.getSeqTable();
		// Only the first getNumberSegments rows are used; seqTable must hold at least that many,
		// and a count of zero leaves the table empty.
		int max = Integer.valueOf(inst.getNumberSegments());
		for (int i = 0; i < max; i++) {
			// Row layout: 0 segment number, 1 command index, 2 and 3 attribute indices, 4 and 5
			// operands.
			Vector<Object> row = seqTable.get(i);
			seg.add((Integer)row.get(0));
			// Attribute names are looked up together with the command index, so one attribute
			// index can read differently under another command.
			Integer index = (Integer)row.get(1);
			enteredCmd.add(inst.getCommandName(index));
			attr1Selected.add(inst.getAttr1Name(index, (Integer)row.get(2)));
			attr2Selected.add(inst.getAttr2Name(index, (Integer)row.get(3)));
			param1Selected.add((AdcDataOperand)row.get(4));
			value1Selected.add((AdcDataOperand)row.get(5));
		}
		
		this.segmentTable.setColumnValues(0, seg);
		this.segmentTable.setColumnValues(1, enteredCmd);
		this.segmentTable.setColumnValues(2, attr1Selected);
		this.segmentTable.setColumnValues(3, attr2Selected);
		// Each operand list spans two adjacent columns, so the two operands fill columns 4–5 and
		// 6–7, the last of the eight headers.
		this.segmentTable.setOperandColumns(4, 5, param1Selected, this, refresh);
		this.segmentTable.setOperandColumns(6, 7, value1Selected, this, refresh);
		
		// Stop Option
		this.stopSetup.setIntegerValue(inst.getStopOpt());
	}
		
	@Override
	public void clearPanels () {
		// The channel selector keeps its text; only live values and the table are emptied.
		this.statusPanel.clear();
		this.rampPanel.clear();
		this.sequenceInputPanel.clear();
		this.segmentTable.reset();
	}
	

	/**
	 * The channel selector sits at row 0 across two columns, with the status panel beside it in
	 * column 2 over rows 0 to 4; the ramp panel is at row 2, sequence input at row 3, table at row
	 * 5 and stop choice at row 7.
	 */
	private void buildLayout() {
		this.setLayout(new GridBagLayout());
		
		// Channel Selector
		this.channelSelector = new ChannelSelector(true);
		this.add(this.channelSelector, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		// Status panel
		this.statusPanel = new StatusPanel();
		// Label order must match the five values passed to updateStatus in refreshFields.
		this.statusPanel.setLabels(new String[] {
						"In Progress",
						"Complete",
						"Move Status",
						"Current Segment",
						"Sequence Output",
						});
		this.add(this.statusPanel, new GridBagConstraints(2, 0, 1, 5, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		
		// Ramp panel
		this.rampPanel = new StatusPanel();
		this.rampPanel.setLabels(new String[] {
				"Ramp Rate",
				"Jerk"
		});
		this.add(this.rampPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		
		// Sequence Input
		this.sequenceInputPanel = new NumericField();
		this.sequenceInputPanel.setTitle("Sequence Input");
		this.sequenceInputPanel.setKeepVisible(false);
		this.add(this.sequenceInputPanel, new GridBagConstraints(0, 3, 3, 1, 0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		// Attribute table
		this.segmentTable = new AttributeTable();
		this.segmentTable.setColumnNames(new String[] { 
				"Segment", "Command", "Attr1", "Attr2", "Param1", "Value", "Param2", "Value" });
		this.add(this.segmentTable, new GridBagConstraints(0, 5, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Stop Option
		this.stopSetup = new ChoiceField();
		// Option order fixes which label each integer from getStopOpt selects: 0 is an immediate
		// stop and 1 stops at the maximum deceleration rate.
		this.stopSetup.setOptions(new String[] {
				"Immediate Stop",
				"Stop at Maximum Decel Rate"
				});
		this.stopSetup.setTitle("Stop Setup");
		this.add(this.stopSetup, new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
	}
	
}
