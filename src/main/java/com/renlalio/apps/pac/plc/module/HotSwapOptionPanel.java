/*
 * Lets the user choose what happens to the running program when a hot-swappable module
 * disconnects: stop (value 0) or keep running (value 1). initialize builds the two radio buttons,
 * binds them to those values, selects the module's current option and finds the related group.
 * applySettings later writes any change, and for a hub module it also copies that change to the
 * admin modules of its group. The panel hides itself for modules that are not hot swappable.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagRenameEdit;
import com.renlalio.apps.pac.plc.view.HotSwapDialogs;
import com.renlalio.common.model.AdminSlotModule;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcHubModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.PlcSystem;
import com.renlalio.common.model.system.AdcSystem;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JRadioButton;

import unnamed.ValueButtonGroup;

@SuppressWarnings("serial")
public class HotSwapOptionPanel extends ConfigPanel {
	private AdcModule 					module;
	private AdcBaseGroup				group;
	private JRadioButton				stopButton;
	private JRadioButton				allowButton;
	/**
	 * Holds the selected option; after initialize, stop maps to 0 and allow maps to 1.
	 */
	private ValueButtonGroup			valueHolder = new ValueButtonGroup();
	
	/** Constructor.  
	 * @param module	the module in question.
	 */
	public HotSwapOptionPanel(AdcModule module) {
		initialize(module);	
	}

	/** Constructor.  
	 * @param module	the module in question.
	 * @param stopTxt	text to override the default text for the "stop program" button.
	 * @param runTxt	text to override the default text for the "allow program" button.
	 */
	public HotSwapOptionPanel(AdcModule module, String stopTxt, String runTxt ) {
		initialize(module);	
		// Overrides the default button texts after initialize has created the buttons.
		stopButton.setText(stopTxt);
		allowButton.setText(runTxt);
	}

	private void initialize(AdcModule module) {
		// Order matters: the buttons must exist before setItems binds them, and module must be set
		// before reset reads its option.
		buildUi();
		this.module = module;

		valueHolder.setItems(
				Arrays.asList( stopButton, allowButton), 
				Arrays.asList( 0, 1) );
		reset();

		// Show self if hot swappable module...
		setVisible(module.isHotSwappable());
		
		PlcSystem system = AdcSystem.getCurrent().getPlcConfig().getPlcSystem();
		if (module instanceof AdcHubModule) {
			// Stops at the first group whose hub module is this module; if none matches, group
			// stays null, and applySettings reads group for a hub module.
			system.stream().anyMatch(e -> {
				if (e.getHubModule() == module) {
					group = e;
					return (group != null);
				}
				return false;
			});
		}
		else if (module instanceof AdminSlotModule) {
			// Options follow the hub module of the group that holds this module.
			AdcHubModule[] home = {null};
			// A one-element array lets the lambda store the hub module it finds. The search ends
			// at the first slot holding this module inside a group that has a hub module.
			system.stream().anyMatch(e -> {
				return e.getChassis().stream().anyMatch(s -> {
					return s.getSlots().stream().anyMatch(sl -> {
						return (sl.getAdminModule() == module) && (null != (home[0] = e.getHubModule()) );
 					});
				});
			});
			// An admin module's buttons are enabled only while its hub's option is 0, the stop
			// setting.
			boolean enable = home[0].getAutoVerifyOption() == 0;
			Stream.of(stopButton, allowButton).forEach(b -> b.setEnabled(enable));
		}
	}
	
	/** Set the hot swap options to the current value for the module. */
	public void reset() {
		valueHolder.setNewValue(module.getAutoVerifyOption() );
	}

	/** Return true if the value has changed. */
	public boolean isChanged() {
		return valueHolder.isValueChanged();
	}

	/** Call this to apply and modifications to the module. */ 
	@Override
	public void applySettings(TagRenameEdit ctx, HashMap<Object, HashMap<String, Object>> moduleChangeMap ) {

		if (valueHolder.isValueChanged()) {
			Object newValue = valueHolder.getValue();
			this.putNested(moduleChangeMap, module, "AutoVerifyOption", newValue );
			
			// For a hub module the new value is also written to each admin module in the group's
			// slots numbered above 0 whose option differs. Slot 0 and modules that already match
			// get no entry.
			if (module instanceof AdcHubModule) {
				group.getChassis().stream().forEach(chassis -> {
					chassis.getSlots().stream().map(slot -> {
						return slot.getSlotNumber() > 0 ? slot.getAdminModule() : null;
					}).filter( mod -> mod != null && !newValue.equals( mod.getAutoVerifyOption() )).forEach(mod -> {
						this.putNested(moduleChangeMap, mod, "AutoVerifyOption", newValue );
					});
				});
			}
		}
	}

	private void buildUi() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		stopButton = new JRadioButton("Stop program when this module is disconnected");
		stopButton.setMargin(new Insets(0,0,0,0));
		add(stopButton);
		
		Action a = new AbstractAction("Allow program to run with this module disconnected"){
			@Override
			public void actionPerformed(ActionEvent e) {	// Rollback if dialog not accepted.
				// Choosing allow asks for confirmation, passing the remote kind for a hub module
				// and the module kind otherwise; if the user refuses, stop is selected again.
				if (!HotSwapDialogs.confirm(allowButton, "Enable Hot Swap", true, module instanceof AdcHubModule ? HotSwapDialogs.ModuleKind.remote : HotSwapDialogs.ModuleKind.module)) { 
					// Roll back change.
					stopButton.setSelected(true);
				}
				
			}
		};
		allowButton = new JRadioButton(a);
		allowButton.setMargin(new Insets(0,0,0,0));
		add(allowButton);
	}
	
}
