/*
 * Shows a GS drive write instruction: a drive selector, a drive type row, an Auto Write button,
 * two poll rows and the run and jog frequency references, with a six-line status panel at the
 * right. applyInstruction writes the status bits and exception text, the formatted frequencies and
 * the poll settings. It picks the drive option from either the UDI device name or the drive node,
 * and hides the drive type row when no drive is set. The two frequency fields are then bound live,
 * and releaseResources releases them together with the status panel.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_GSW;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_GSW_Widget extends InstructionWidget
{
	private StatusPanel 	statusPanel;
	private OptionSelector 	driveSelectField;
	private FieldRow 		driveTypeField;
	private FieldRow 		pollEveryField;
	private FieldRow		pollOffsetField;
	private NumericField	runFreqField;
	private NumericField	jogFreqField;
		
	public AdcInst_GSW_Widget ()
	{
		super("GS DRIVES WRITE");
		
		buildLayout();
	}

	@Override
	protected String[] getButtonLabels ()
	{
		return new String[] {"Auto Run", "Auto Jog", "Run Mode Data", "Stop Mode Data"};
	}
	
	@Override
	protected boolean[] getDefaultStates ()
	{
		// One default per button label, in order: the two Auto buttons get false and the two mode
		// data buttons get true.
		return new boolean[]{false, false, true, true};
	}
		
	@Override
	protected void applyInstruction(boolean initial)
	{
		AdcInst_GSW inst = (AdcInst_GSW) instruction;
		// A drive type code, used only to look up the description shown in the drive type row.
		int numDrives = inst.getDriveType();
		
		statusPanel.bind(this, initial, inst.getBusyBit(),
		inst.getCompleteBit(), inst.getSuccessBit(), inst.getErrorBit(),
		inst.getTimeoutBit(), inst.getExceptionString());
		// Both frequencies are shown as formatted text first and then bound as operands at the end
		// of the method.
		runFreqField.setValueText(formatFrequency(inst.getRunFreq()));
		jogFreqField.setValueText(formatFrequency(inst.getJogFreq()));
		pollEveryField.setIntegerValue(inst.getPollEvery());
		pollOffsetField.setIntegerValue(inst.getInitPollDelay());
        boolean showDrive = true;
        // A UDI definition identifies the drive by name, so an empty name means option 0 and any
        // other name means option 2. Otherwise the node is used, so 0 means option 0 and any other
        // number means option 1.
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
		// Shown only when a drive name or a nonzero node was found.
		driveTypeField.setVisible(showDrive);
		runFreqField.bind(inst.getRunFreq(), this, initial);
		jogFreqField.bind(inst.getJogFreq(), this, initial);
	}
	
	@Override
	public void releaseResources ()
	{
		statusPanel.release();
		runFreqField.release();
		jogFreqField.release();
	}
	
	private void buildLayout ()
	{
		setLayout(new GridBagLayout());
		
		driveSelectField = new OptionSelector();
		driveSelectField.setLabels(new String[] {"No Drive Configured", "GS Drive Node", "GS Drive Name"});
		driveSelectField.setValues(new int[] {0, 1, 2});
		add(driveSelectField, new GridBagConstraints(0, 0, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0), 0, 0));
		
		statusPanel = new StatusPanel();
		statusPanel.setLabels(new String[] {"In Progress", "Complete",
			"Success", "Error", "Timeout", "Exception"});
		statusPanel.setValueLabels(new String[] {"", "", "", "", "", "Response String"});
		// Spans 8 rows of column 1, enough to sit beside rows 0 to 6 on the left.
		add(statusPanel, new GridBagConstraints(1, 0, 1, 8, 0, 0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(0, 10, 0, 0), 0, 0));
		
		driveTypeField = new FieldRow();
		driveTypeField.setTitle("GS Drive Type");
		// Unlike the other rows, this one is centered and fills its cell.
		add(driveTypeField, new GridBagConstraints(0, 1, 1, 1, 0, 0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 0, 0, 0), 0, 0));
			
		add(new LinParamsButton("Auto Write"), new GridBagConstraints(0, 2, 1, 1, 0, 0,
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
		
		runFreqField = new NumericField();
		runFreqField.setTitle("Run Freq. Ref");
		add(runFreqField, new GridBagConstraints(0, 5, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
			
		jogFreqField = new NumericField();
		jogFreqField.setTitle("Jog Freq. Ref");
		add(jogFreqField, new GridBagConstraints(0, 6,1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
	}
}
