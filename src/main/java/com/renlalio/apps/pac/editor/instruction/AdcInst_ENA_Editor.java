/*
 * Edits an instruction bound to one AMC axis: the user picks an axis, and the editor derives the
 * AMC module name and channel number shown for it. Axis names come from the UDI definition when
 * isUdi is set, otherwise from the project context, and the same flag decides where
 * updateAmcModule looks up the module. The constructor builds the widgets, loads saved values
 * through refreshValues, derives the module fields once, and only then attaches axisListener. From
 * then on, later selections keep the read-only module and channel fields in step.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.CommentPanel;
import unnamed.EditorField;
import unnamed.NumberField;
import unnamed.TagItem;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

public class AdcInst_ENA_Editor extends SelectableInstruction {
	
	//=====================================================================
	// listeners
	//=====================================================================
	ActionListener axisListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Only combo-box sources are handled; the name test and the identity test both match
			// axisComboBox, since initComponents gives it the name cbChannelName.
			if (e.getSource() instanceof ValueComboBox) {
				ValueComboBox t = (ValueComboBox) e.getSource();
				if ("cbChannelName".equals(t.getName()) || t.equals(axisComboBox) ) {
					updateAmcModule();
					refreshState(true);
				}
			}
		}
	};
	
	//=====================================================================
	// Constructors
	//=====================================================================
	public AdcInst_ENA_Editor(GridProvider grid, AdcInstruction i) {
		super(grid, i);
		initComponents();
        commentPanel.setEditor(this);
        
        // When no axes exist, a placeholder label keeps the combo from being empty;
        // updateAmcModule then looks up that placeholder text like any axis name.
        List<String> axisNames = new ArrayList<String>();
        
        if (isUdi) {
    		axisNames.addAll(this.getUdiDefinition().getAMCAxesWithServoEnable());
    		if (axisNames.isEmpty()) {
    			axisNames.add("No UDI AMC Devices* Found");
    		}	
        }
        else {
            axisNames.addAll(ProjectContext.getAfContext().getAxisNames());
            if (axisNames.isEmpty()) {
            	axisNames.add("No AMC Axes Configured");
            }	        	
        }
	
		// Replaces the six-entry numeric model set up in initComponents with the real axis names.
		axisComboBox.setLabelsAsValues(axisNames);
        
        updateDeviceFields();	   	    
        
		// Property names and fields pair by position, so both lists must stay the same length and
		// order; the axis property is ChannelName or UdiChannelName depending on isUdi.
		refreshValues(Arrays.asList(new String[]{"Comment", "ModuleName", "ChannelNbr", 
				!isUdi ? "ChannelName" : "UdiChannelName"}),
				Arrays.asList(new EditorField[]{commentPanel, moduleNameField,
						channelNumberField, axisComboBox}));
		
        // Runs after refreshValues so the module and channel shown follow the saved axis rather
        // than the first list entry; the listener is attached only afterwards, so setup selections
        // never reach it.
        updateAmcModule();		
		axisComboBox.addActionListener(axisListener);
		
		pack();
	}

	/**
	 * An empty module name clears both fields; a module name whose registry entry is missing shows
	 * the name with a blank channel.
	 */
	protected void updateAmcModule() {
		String axisName = axisComboBox.getSelectedLabel();
		String amcModuleName = "";
		if(this.isUdi) {
			amcModuleName = this.getUdiDefinition().getAMCModuleFromAxis(axisName);
		}
		else {
			amcModuleName = ProjectContext.getAhContext().getModuleForAxis(axisName);
		}
		if(!amcModuleName.isEmpty()) {
			moduleNameField.setText(amcModuleName);
			AdcAmcModule amcModule = DeviceRegistry.getInstance().getAmcModule(amcModuleName);
			String chanNum = amcModule != null ? "" + amcModule.getChannelDisplayNumber(axisName) : "";	
			channelNumberField.setText(chanNum);
		}
		else {
			moduleNameField.setText("");
			channelNumberField.setText("");
		}
	}
	
	/**
	 * Always accepts, so nothing in this editor blocks the OK path through verify.
	 */
	@Override
	protected boolean verify() {
		return true;
	}

	@Override
	protected boolean usesTargetSign() {
		return true;
	}
	
	private void refreshState(boolean visible) {
	}
	
	private void initComponents() { 
		final GridBagLayout gbl = new GridBagLayout();
        gbl.columnWeights = new double[] {0,0,0,0,0,0};
        getContentPane().setLayout(gbl);
        
		axisPanel = new JPanel();
		getContentPane().add(axisPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		axisLabel = new JLabel("Axis Name:");
		// axisPanel keeps JPanel's default FlowLayout, which ignores these GridBagConstraints, so
		// the label and combo sit side by side in add order.
		axisPanel.add(axisLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));

		axisComboBox = new ValueComboBox();
		axisComboBox.setName("cbChannelName");
		axisComboBox.setModel(new DefaultComboBoxModel<Object>(new Object[] {
				"1", "2", "3", "4", "5", "6" }));

		axisPanel.add(axisComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));        
        
        // These fields are not focusable and are filled only by updateAmcModule; they are not
        // added to the content pane here but are handed to the base class through getNameComponent
        // and getChannelComponent.
        moduleNameField = new ValueTextField();
        moduleNameField.setColumns(12);
        moduleNameField.setFocusable(false);
        channelNumberField = new NumberField();
        channelNumberField.setColumns(12);
        channelNumberField.setFocusable(false);
        
        commentPanel = new CommentPanel();
		// Row 10, spanning six columns, places the comment below everything else in the grid.
		getContentPane().add(commentPanel, new GridBagConstraints(0, 10, 6, 1, 0.0, 0.0, 
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 0, 0), 0, 0));
	}

	@Override
	public Collection<? extends TagItem> getTagComponents() {
		return null;
	}

	@Override
	protected Component getDeviceComponent() {
		return axisComboBox;
	}

	@Override
	protected Component getNameComponent() {
		return moduleNameField;
	}

	@Override
	protected Component getChannelComponent() {
		return channelNumberField;
	}

	private ValueTextField moduleNameField;
	private NumberField channelNumberField;
	private JPanel axisPanel;
	private JLabel axisLabel;
	private ValueComboBox axisComboBox;
    private CommentPanel commentPanel;
}
