/*
 * Shows a learn alarm instruction: the input value at the top, then a high and a low learn
 * multiplier, each with a two-line status panel to its right. applyInstruction binds all five
 * parts to the instruction's operands and bits, and releaseResources releases the same five.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.common.model.instruction.AdcInst_LALRM;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AdcInst_LALRM_Widget extends InstructionWidget
{
	private StatusPanel     	lowAlarmPanel;
	private StatusPanel     	highAlarmPanel;
	private NumericField    	lowLearnField;
	private NumericField    	highLearnField;
	private NumericField    	inputField;

	public AdcInst_LALRM_Widget ()
	{
		super("LEARN ALARM");
		
		buildLayout();
	}

	@Override
	protected String[] getButtonLabels()
	{
		// Three button labels, in the order Enable, High Learn, Low Learn.
		return new String[] {"Enable", "High Learn", "Low Learn"};
	}
	
	@Override
	protected boolean[] getDefaultStates ()
	{
		return new boolean[] {false, false, false};
	}
	
	@Override
	protected void applyInstruction (boolean initial)
	{
		AdcInst_LALRM inst = (AdcInst_LALRM) instruction;
		
		inputField.bind(inst.getInput(), this, initial);
		highLearnField.bind(inst.getHValue(), this, initial);
		lowLearnField.bind(inst.getLValue(), this, initial);
		// The two bits are passed in the order of the panel labels, so HLearn sits beside "High
		// Limit" and HBit beside "High Alarm"; the low panel follows the same pattern.
		highAlarmPanel.bind(this, initial, inst.getHLearn(), inst.getHBit());
		lowAlarmPanel.bind(this, initial, inst.getLLearn(), inst.getLBit());
	}
	
	@Override
	public void releaseResources ()
	{
		inputField.release();
		highLearnField.release();
		lowLearnField.release();
		highAlarmPanel.release();
		lowAlarmPanel.release();
	}
	
	private void buildLayout ()
	{
		// The fields fill rows 0 to 2 of column 0, and each alarm panel sits in column 1 on its
		// multiplier's row with a 10-pixel left gap.
		setLayout(new GridBagLayout());
		
		inputField = new NumericField();
		inputField.setTitle("Input");
		add(inputField, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		highLearnField = new NumericField();
		highLearnField.setTitle("High Learn Multiplier");
		add(highLearnField, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		highAlarmPanel = new StatusPanel();
		highAlarmPanel.setLabels(new String[] {"High Limit",
				"High Alarm"});
			add(highAlarmPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(0, 10, 0, 0), 0, 0));

		lowLearnField = new NumericField();
		lowLearnField.setTitle("Low Learn Multiplier");
		add(lowLearnField, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		lowAlarmPanel = new StatusPanel();
		lowAlarmPanel.setLabels(new String[] {"Low Limit", "Low Alarm"});
		add(lowAlarmPanel, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
	}
}
