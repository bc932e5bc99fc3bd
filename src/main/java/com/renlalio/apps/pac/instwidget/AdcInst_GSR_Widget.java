/*
 * Shows a GS drive read instruction: a drive selector, a drive type row, an Auto Read button, two
 * poll rows and an actual frequency field, with a six-line status panel beside them.
 * applyInstruction fills these from the instruction. It picks the drive selector option from
 * either the UDI device name or the numeric drive node, and it hides the drive type row when no
 * drive is configured. releaseResources releases the frequency field and the status panel, the two
 * parts that are bound live.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_GSR;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_GSR_Widget extends InstructionWidget
{
	private StatusPanel 	statusPanel;
	private FieldRow		driveTypeField;
	private FieldRow		pollEveryField;
	private FieldRow		pollOffsetField;
	private NumericField	actualFreqField;
	private OptionSelector  driveSelectField;

	public AdcInst_GSR_Widget ()
	{
		super("GS DRIVES READ");
		
		buildLayout();
	}

	@Override
	protected String[] getButtonLabels ()
	{
		return new String[] {"Auto Read", "Manual Read"};
	}
	
	@Override
	protected boolean[] getDefaultStates ()
	{
		// One entry per button label, in the same order: Auto Read gets false and Manual Read gets
		// true.
		return new boolean[] {false, true};
	}
	
	@Override
	protected void applyInstruction (boolean initial)
	{
		AdcInst_GSR inst = (AdcInst_GSR) instruction;
		// Holds the drive type code, which is only passed back to getDriveTypeDesc to get the row
		// text.
		int numDrives = inst.getDriveType();
		
		statusPanel.bind(this, initial, inst.getBusyBit(),
		inst.getCompleteBit(), inst.getSuccessBit(), inst.getErrorBit(),
		inst.getTimeoutBit(), inst.getExceptionString());
		// The frequency text is set here from the formatted value, and the same operand is bound
		// to the field at the end of the method.
		actualFreqField.setValueText(formatFrequency(inst.getActualFreq()));
		pollEveryField.setIntegerValue(inst.getPollEvery());
		pollOffsetField.setIntegerValue(inst.getInitPollDelay());
		boolean showDrive = true;
		// Inside a UDI definition an empty device name selects option 0 and any name selects
		// option 2 with that name. Outside it, node 0 selects option 0 and any other node selects
		// option 1, so node 3 shows GS Drive Node with 3.
		if (inst.isInUdiDef())
        {
            String deviceName = inst.getDeviceName();
            driveSelectField.setSelection(deviceName.isEmpty() ? 0 : 2, deviceName);
            showDrive = !deviceName.isEmpty();
        }
        else
        {
            int driveNode = inst.getDriveNode();
            driveSelectField.setSelection(driveNode==0 ? 0 : 1, driveNode);
            showDrive = driveNode!=0;
        }
		driveTypeField.setValueText(inst.getDriveTypeDesc(numDrives));
		// Hidden exactly when option 0, No Drive Configured, was chosen above.
		driveTypeField.setVisible(showDrive);
		actualFreqField.bind(inst.getActualFreq(), this, initial);
	}
	
	@Override
	public void releaseResources ()
	{
		actualFreqField.release();
		statusPanel.release();
	}
	
	private void buildLayout ()
	{
		setLayout(new GridBagLayout());

		driveSelectField = new OptionSelector();
		driveSelectField.setLabels(new String[] {"No Drive Configured", "GS Drive Node", "GS Drive Name"});
		// Values 0, 1 and 2 are the selection codes used in applyInstruction.
		driveSelectField.setValues(new int[] {0, 1, 2});
		add(driveSelectField, new GridBagConstraints(0, 0, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0), 0, 0));
		
		statusPanel = new StatusPanel();
		statusPanel.setLabels(new String[] {"In Progress", "Complete",
			"Success", "Error", "Timeout", "Exception"});
		statusPanel.setValueLabels(new String[] {"", "", "", "", "", "Response String"});
		// Column 1, spanning 7 rows, keeps the status panel level with all six rows on the left.
		add(statusPanel, new GridBagConstraints(1, 0, 1, 7, 0, 0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(0, 10, 0, 0), 0, 0));
		
		driveTypeField = new FieldRow();
		driveTypeField.setTitle("GS Drive Type");
		add(driveTypeField, new GridBagConstraints(0, 1, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0), 0, 0));
			
		add(new LinParamsButton("Auto Read"), new GridBagConstraints(0, 2, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0), 0, 0));
		
			
		pollEveryField = new FieldRow();
		pollEveryField.setTitle("Poll Every");
		add(pollEveryField, new GridBagConstraints(0, 3, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 10, 0, 0), 0, 0));
			
		pollOffsetField = new FieldRow();
		pollOffsetField.setTitle("Poll Offset");
		add(pollOffsetField, new GridBagConstraints(0, 4, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));

		actualFreqField = new NumericField();
		actualFreqField.setTitle("Actual Freq.");
		add(actualFreqField, new GridBagConstraints(0, 5, 1 , 1, 0 , 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		
	}
}
