/*
 * Edits a hub module's LCD display name and page scroll period, and records the changed values as
 * module edits. The constructor builds the fields first and only then loads the module's values. A
 * module without LCD support hides the panel, and while the panel is hidden getBindingMap returns
 * an empty map and applySettings records nothing.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.plc.AdcHubModule;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JSeparator;

import unnamed.NumberField;
import unnamed.SearchableDictionary;
import unnamed.ValueTextField;

public class LcdSettingsPanel extends ConfigPanel {

	private AdcHubModule module;
	private ValueTextField lcdNameField;
	private NumberField scrollPeriodField;
	
	public LcdSettingsPanel(AdcHubModule module) {
		buildLayout();
		this.module = module;
		if(module.supportsLcd()) {
			AdcHubModule.LcdInterface lcd = (AdcHubModule.LcdInterface)module;
			String initialName = lcd.getLcdName();
			// The field is at least 32 columns wide and grows to fit a longer current name.
			lcdNameField.setColumns2(Math.max(initialName.length(), 32));
			lcdNameField.setNewValue(initialName);
			// The scroll period is limited to 1 through 10, matching the seconds label.
			scrollPeriodField.setRange(1, 10);
			scrollPeriodField.setNewValue(lcd.getLcdScrollPeriod());
		} else {
			setVisible(false);
		}
	}
	@Override
	public Map<SearchableDictionary<?>,AbstractMap.SimpleEntry<String,List<String>>> getBindingMap() {
		Map<SearchableDictionary<?>,AbstractMap.SimpleEntry<String,List<String>>> bindingMap = new HashMap<>();
		if(this.isVisible()) {
			String name = (String)lcdNameField.getValue();
			AbstractMap.SimpleEntry<String, List<String>> nameEntry = new AbstractMap.SimpleEntry<String, List<String>>("LCD", Arrays.asList(name));
			bindingMap.put(ProjectContext.getAiContext(), nameEntry);
		}
		return bindingMap;
	}
	@Override
	public void applySettings(ModuleConfigDialog.TagRenameEdit ci, HashMap<Object,HashMap<String,Object>> moduleEdits) {
		// Only fields the user changed are written, keyed by the module and the property names
		// LcdName and LcdScrollPeriod.
		if(this.isVisible()) {
			if(lcdNameField.isValueChanged()) {
				putNested(moduleEdits, module, "LcdName", lcdNameField.getValue());
			}
			if(scrollPeriodField.isValueChanged()) {
				putNested(moduleEdits, module, "LcdScrollPeriod", scrollPeriodField.getValue());
			}
		}
	}
	/**
	 * Four-column grid: a separator across the top, then the name label with its field spanning
	 * three columns, then the scroll label over two columns followed by the period field and the
	 * seconds label.
	 */
	private void buildLayout() {
		setLayout(new GridBagLayout());
		add(new JSeparator(), new GridBagConstraints(0, 0, 4, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0), 0, 0));
		add(new JLabel("Display Name"), new GridBagConstraints(0, 1, 1, 1, 0, 0.5, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,5,5), 0, 0));
		lcdNameField = new ValueTextField(12);
		add(lcdNameField, new GridBagConstraints(1, 1, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,5,5), 0, 0));
		add(new JLabel("Scroll among display pages every"), new GridBagConstraints(0, 2, 2, 1, 0, 0.5, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,5), 0, 0));
		scrollPeriodField = new NumberField();
		add(scrollPeriodField, new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,3), 0, 0));
		add(new JLabel("seconds (1-10)"), new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0),0,0));
	}
}
