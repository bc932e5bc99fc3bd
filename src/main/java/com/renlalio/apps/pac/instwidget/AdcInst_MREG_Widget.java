/*
 * Shows a manual registration instruction. buildLayout places the name rows, choices, ratio,
 * capture input and two status panels once, and refreshFields copies the current AdcInst_MREG
 * values into them. refreshFields works out the shown module name once, so the name row and the
 * capture input panel always agree. clearPanels empties only the status, ratio and correction
 * panels.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_MREG;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

public class AdcInst_MREG_Widget extends InstructionWidget {

	/**
	 * Taken from the instruction on every refresh; it picks the UDI or plain module name and is
	 * passed to getDisplayNames to choose the axis names.
	 */
	private boolean inUdiDef = false; // true if module is a UDI
	private FieldRow masterAxisField;
	private FieldRow slaveAxisField;
	private ChoiceField captureAxisChoice;
	private ChoiceField encoderPrimaryChoice;
	private ChoiceField captureEnabledChoice;
	private FieldRow moduleNameField;
	private StatusPanel statusPanel;
	private NumericField ratioField;
	private PositionCaptureInput captureInputPanel;
	private StatusPanel correctionPanel;

	public AdcInst_MREG_Widget () {
		super("Manual Registration");
		
		buildLayout();
	}
	
	/**
	 * Two enable inputs, Enable off and Apply on by default, in the same length and order as
	 * getEnableDefaults.
	 */
	@Override
	protected String[] getEnableLabels () { return new String[] { "Enable", "Apply" }; }
	@Override
	protected boolean[] getEnableDefaults () { return new boolean[] { false, true }; }
	
	@Override
	protected void refreshFields (boolean refresh) {
		
		AdcInst_MREG inst = (AdcInst_MREG) instruction;
		this.inUdiDef = inst.isInUdiDef();

		// Module Name
		String mName = (this.inUdiDef ? inst.getUdiModuleName() : inst.getModuleName());
		
		// Status Bits
		this.statusPanel.updateStatus(this, refresh,
				inst.getInProgressBit(),
				inst.getCompleteBit(),
				inst.getMoveStatus(),
				inst.getPosCapture(),
				inst.getLastCorrection());

		// Module Name
		this.moduleNameField.setValueText(mName);
		
		// Axis Names
		Vector<String> axisNames = inst.getDisplayNames(this.inUdiDef);
		// getDisplayNames returns the master name at index 0 and the slave name at index 1, so it
		// must hold at least two entries.
		this.masterAxisField.setValueText(axisNames.get(0));
		this.slaveAxisField.setValueText(axisNames.get(1));

		// Encoder as Primary Master Axis
		this.encoderPrimaryChoice.setIntegerValue(inst.getEncoderAsPrimaryMasterOpt() ? 1 : 0);
		
		// Ratio
		this.ratioField.updateValue(inst.getSlaveAxisRatio(), this, refresh);
		
		// Position Capture Enable
		Integer captureOpted = (inst.getCaptureEnabledOpt() ? 1 : 0);
		// The boolean option becomes a 0/1 index into the No/Yes choice, and the same 0 or 1
		// decides below whether a capture axis is shown.
		this.captureEnabledChoice.setIntegerValue(captureOpted);
		
		// Capture Axis Selection (null when position capture is not used)
		this.captureAxisChoice.setIntegerValue((captureOpted == 1 ? inst.getCaptureAxis() : null));
		
		// Capture Input Panel
		this.captureInputPanel.update(
				mName, 
				inst.getInputId(), 
				inst.getInputEdge(), 
				this , 
				refresh, 
				inst.getCaptureEnabledOpt(), 
				inst.getCaptureEnabledOpt(), 
				inst.getCaptureEnabledOpt(), 
				true,
				false);

		// Correction Panel
		this.correctionPanel.updateStatus(this, refresh,
				inst.getCorrectionDistance(),
				inst.getCorrectionMaxVelocity(),
				inst.getCorrectionRampRate());
	}
			
	@Override
	public void clearPanels () {
		// Name rows, choices and the capture input panel keep their values; only numeric and
		// status read-outs are emptied.
		this.statusPanel.clear();
		this.ratioField.clear();
		this.correctionPanel.clear();
	}

	/**
	 * A running row counter stacks components: module name over rows 0–1, then Drivetrain at 2,
	 * encoder choice 3, master 4, slave 5, ratio 6, capture enable 7, capture axis 8, an empty row
	 * 9, capture input 10 and correction 11.
	 */
	private void buildLayout() {
		this.setLayout(new GridBagLayout());
		int row = 0;
		
		// Module or template UDI name
		this.moduleNameField = new FieldRow();
		this.moduleNameField.setKeepVisible(true);
		this.moduleNameField.setTitle("Module Name:");
		// Takes two grid rows, which is why row jumps by 2 after the status panel.
		this.add(this.moduleNameField, new GridBagConstraints(0, row, 2, 2, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 10, 0), 0, 0));

		// Status panel
		this.statusPanel = new StatusPanel();
		this.statusPanel.setLabels(new String[] {
				"In Progress",
				"Complete",
				"Instruction Status",
				"Pos Capture",
				"Last Correction"
		});
		// Added while row is still 0; its height of 7 puts it in column 2 beside rows 0 to 6, and
		// its labels follow the five values passed in refreshFields.
		this.add(this.statusPanel, new GridBagConstraints(2, row, 1, 7, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		
		// Drivetrain section
		row += 2;
		// The button is not kept in a field, so refreshFields never updates it.
		this.add(new LinParamsButton("Drivetrain"), new GridBagConstraints(0, row++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		
		// Encoder as Primary Master Axis
		this.encoderPrimaryChoice = new ChoiceField();
		this.encoderPrimaryChoice.setOptions(new String[] {
				"No",
				"Yes"
		});
		this.encoderPrimaryChoice.setTitle("Encoder as Primary Master Axis");
		// row++ places the component at the current row and then advances, so each following
		// component lands on the next row.
		this.add(this.encoderPrimaryChoice, new GridBagConstraints(0, row++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		
		// Axis Names
		this.masterAxisField = new FieldRow();
		this.masterAxisField.setKeepVisible(true);
		this.masterAxisField.setTitle("Master Axis");
		this.add(this.masterAxisField, new GridBagConstraints(0, row++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		this.slaveAxisField = new FieldRow();
		this.slaveAxisField.setKeepVisible(true);
		this.slaveAxisField.setTitle("Slave Axis");
		this.add(this.slaveAxisField, new GridBagConstraints(0, row++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		
		// Ratio
		this.ratioField = new NumericField();
		this.ratioField.setKeepVisible(false);
		this.ratioField.setTitle("Ratio");
		this.add(this.ratioField, new GridBagConstraints(0, row++, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
		
		// Position Capture Enable
		this.captureEnabledChoice = new ChoiceField();
		this.captureEnabledChoice.setOptions(new String[] {
				"No",
				"Yes"
		});
		this.captureEnabledChoice.setTitle("Uses Position Capture");
		this.add(this.captureEnabledChoice, new GridBagConstraints(0, row++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		
		// Capture Axis Selection
		this.captureAxisChoice = new ChoiceField();
		this.captureAxisChoice.setOptions(new String[] {
				"Master Axis",
				"Slave Axis"
		});
		this.captureAxisChoice.setTitle("Capture Axis");
		this.add(this.captureAxisChoice, new GridBagConstraints(0, row++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		
		// Capture Input Panel
		row++;
		// The extra row++ before this panel leaves row 9 empty, and GridBagLayout gives an empty
		// row no height.
		this.captureInputPanel = new PositionCaptureInput();
		this.captureInputPanel.setInputLabels(new String[] { "Position Capture Input" });
		this.add(this.captureInputPanel, new GridBagConstraints(0, row++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		
		// Correction panel
		this.correctionPanel = new StatusPanel();
		this.correctionPanel.setLabels(new String[] {
				"Corr. Dist. ",
				"Max Corr. Velocity",
				"Corr. Ramps"
		});
		// Uses row without advancing because it is the last component; anything added after it
		// must advance row first.
		this.add(this.correctionPanel, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
		
	}
	
}
