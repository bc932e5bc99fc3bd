/*
 * Edits the settings of one AMC module: its name, the shared hot-swap options, an enable-required
 * choice and two status tags. The constructor builds the form, and apply() then loads the editors
 * from the setup taken at construction. hasChanges() and validateInput() check the edits, and
 * collectSettings() packs the changed values and a rebuilt setup into the caller's map. Each
 * editor reports its own changed flag, and that flag alone decides which values get written.
 */
package unnamed;

import com.renlalio.apps.pac.plc.module.HotSwapOptionPanel;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.amc.AdcAmcModule;
import com.renlalio.common.model.plc.amc.AdcAmcModuleSetup;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class AmcModulePanel extends JPanel implements EditableValue {

	private AdcAmcModule amcModule;
	/**
	 * Read only once, in the constructor; apply() reloads from this object, while buildSetup()
	 * copies whatever the module returns at the time it runs.
	 */
	private AdcAmcModuleSetup moduleSetup;
	private TagDictionary tagProvider;
	
	private JLabel nameLabel;
	private JLabel statusLabel;
	private JLabel readyLabel;
	private ValueTextField nameField;

	private HotSwapOptionPanel commonPanel;
	private TagNamePicker statusTagField;
	private TagNamePicker readyTagField;
	private Component spacer;
	private ValueButtonGroup enableRequiredField;
	private JRadioButton enableYesButton;
	private JRadioButton enableNoButton;


	public AmcModulePanel(AdcAmcModule module, TagDictionary tagProvider) {
		this.amcModule = module;
		this.moduleSetup = module.getModuleSetup();
		this.tagProvider = tagProvider;
		initLayout();
	}

	/**
	 * True if any of the five editors reports a change; these are the same editors that
	 * collectSettings() and buildSetup() read.
	 */
	public boolean hasChanges() {
		return commonPanel.isChanged() ||
		nameField.isValueChanged() ||
		statusTagField.isValueChanged() ||
		readyTagField.isValueChanged() ||
		enableRequiredField.isValueChanged();
	}
	
	@Override
	public boolean validateInput() {
		boolean result = true;
		// Only an edited name is checked, so an unchanged name is never rejected as a duplicate of
		// itself.
		if (nameField.isValueChanged()) {
			String name = ((String)nameField.getValue()).trim();
			// The trimmed text is written back, so collectSettings() later stores the trimmed name
			// rather than the typed one.
			nameField.updateValue(name);
			if (name == null || name.length() == 0) {
				Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcModuleView", "HSIO_MODULE_NAME_UNSET"), Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
				result = false;
			} else {
				// Any AMC module already registered under this name rejects it; both failure
				// branches show a dialog and return false.
				if (DeviceRegistry.getInstance().getAmcModule(name) != null) {
					Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcModuleView", "HSIO_MODULE_NAME_EXIST"), Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
					result = false;
				}
			}
		}
		return result;
	}
	
	@Override
	public boolean verify() {
		return true;
	}

	/**
	 * Starts from a copy of the module's current setup, so fields that were not edited keep their
	 * values; if only the ready tag changed, the copy differs from the module's setup in that tag
	 * alone.
	 */
	private AdcAmcModuleSetup buildSetup() {
		AdcAmcModuleSetup cfg = new AdcAmcModuleSetup(amcModule.getModuleSetup());
		if (statusTagField.isValueChanged()) {
			cfg.setModuleStatusTag((AdcDataOperand)statusTagField.getValue());
		}
		if (readyTagField.isValueChanged()) {
			cfg.setModuleReadyTag((AdcDataOperand)readyTagField.getValue());
		}
		if (enableRequiredField.isValueChanged()) {
			// The group yields the Integer paired with the selected button in initLayout(): 1 for
			// Yes and 0 for No.
			cfg.setModuleEnableRequired((Integer)enableRequiredField.getValue());
		}
		return cfg;
	}
	
	public HashMap<String, Object> collectSettings(HashMap<String, Object> settmap) {
		HashMap pnlmap = new HashMap();
		// The common panel gets an empty map; if it comes back non-empty, the entry stored under
		// the module key is treated as a map and its keys are merged flat into settmap.
		commonPanel.applySettings(null, pnlmap);
		if (!pnlmap.isEmpty()) {
			settmap.putAll((Map)pnlmap.get(amcModule));
		}
		if (nameField.isValueChanged()) {
			settmap.put("ModuleName", nameField.getValue());
		}
		// The rebuilt setup is always put, even with no edits, whereas ModuleName is added only
		// when the name changed.
		settmap.put("ModuleSetup", buildSetup());
		return settmap;
	}

	@Override
	public void apply() {
		// Resets the common panel and loads every editor from the setup captured at construction.
		commonPanel.reset();
		nameField.setNewValue(moduleSetup.getModuleName());
		statusTagField.setNewValue(moduleSetup.getModuleStatusTag());
		readyTagField.setNewValue(moduleSetup.getModuleReadyTag());
		enableRequiredField.setNewValue(moduleSetup.getModuleEnableRequired());
	}


	@Override
	public java.util.List<TagItem> getItems() {
		ArrayList<TagItem> f = new ArrayList<TagItem>();
		// The ready picker is listed before the status picker.
		f.add(readyTagField);
		f.add(statusTagField);
		return f;
	}
	
	private void initLayout() {
		GridBagLayout gbLayout = new GridBagLayout();
		gbLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0 };
		// Column 3 is the only column with a weight, so it takes all extra width.
		gbLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };

		this.setLayout(gbLayout);
		nameLabel = new JLabel("Module Name");
		add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10,10,5,10), 0, 0));
		nameField = new ValueTextField(16);
		nameField.setColumns2(16);
		add(nameField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 10), 0, 0));
		commonPanel = new HotSwapOptionPanel(amcModule);
		add(commonPanel, new GridBagConstraints(0, 1, 2, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));

		// A 60-pixel vertical strut in column 3 beside the common panel's rows keeps those rows at
		// least that tall.
		spacer = Box.createVerticalStrut(60);
		add(spacer, new GridBagConstraints(3, 1, 2, 2, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

		add(new JSeparator(), new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 2, 10, 3), 0, 0));
		add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "SYS_INTERFACE_TITLE")), new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,5,5,5), 0, 0));

		add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "AMC_SYS_ENABLE_REQD"), SwingConstants.RIGHT), new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,10,0,5), 0, 0));
		enableRequiredField = new ValueButtonGroup();
		enableYesButton = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_YES"));
		enableNoButton = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "AMC_AXIS_ENABLE_NO"));
		// Buttons and values pair by position, so Yes stands for 1 and No for 0.
		enableRequiredField.setItems(Arrays.asList(new JRadioButton[] { enableYesButton, enableNoButton }), Arrays.asList(new Integer[] { 1, 0 }));
		add(enableYesButton, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
		// weightx 1.0 on the last button pushes the radio row to the left edge.
		add(enableNoButton, new GridBagConstraints(3, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));

		add(new JSeparator(), new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 2, 20, 3), 0, 0));
		statusLabel = new JLabel("Module Status");
		add(statusLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 10, 5), 0, 0));
		// The status picker offers integer output tags, and the ready picker below offers boolean
		// output tags.
		statusTagField = new TagNamePicker(tagProvider, new DataTypeMap(DataType.INTEGER_OUT));
		add(statusTagField, new GridBagConstraints(1, 7, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 5), 0, 0));
		readyLabel = new JLabel("Module Ready");
		add(readyLabel, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));
		readyTagField = new TagNamePicker(tagProvider, new DataTypeMap(DataType.BOOLEAN_OUT));
		// weighty 1.0 on the last row takes all spare height and keeps the form at the top.
		add(readyTagField, new GridBagConstraints(1, 8, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 10, 5), 0, 0));
	}
}
