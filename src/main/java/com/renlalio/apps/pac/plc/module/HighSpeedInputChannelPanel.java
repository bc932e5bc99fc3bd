/*
 * Builds a two-tab Swing editor for one high-speed input channel of a brick module, loads the
 * channel's stored settings into it, and hands the user's edits back as a change map. The
 * constructor first builds every control through initComponents and its four panel builders, then
 * populateFields copies model values in, so the builders must run first. Listeners on radio
 * buttons, combos, checkboxes and text documents enable or disable dependent controls, refresh
 * unit labels and recompute the allowed position range preview. validateInput and verify decide
 * whether a save may go ahead, collectChanges records only edited values keyed by model property
 * names, and getTagEditors lists the tag pickers currently in use.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.HighSpeedScalingUnits;
import com.renlalio.common.model.plc.p1.BrickHSInputChannel;
import com.renlalio.common.model.plc.p1.BrickHighSpeedIO;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ModuleSettings;
import unnamed.ModuleTitled;
import unnamed.NumberInputField;
import unnamed.Resources;
import unnamed.SearchableDictionary;
import unnamed.TagDictionary;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;
import unnamed.ValueChangeListener;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

/**
 * All controls are fields because listener bodies, populateFields, validation and collectChanges
 * each need controls that are built in different panel builder methods.
 */
public class HighSpeedInputChannelPanel extends ConfigPanel implements ModuleSettings, ModuleTitled {
	/**
	 * The channel model; it is cast to BrickHSInputChannel when loading and saving, so another
	 * BrickHighSpeedIO subtype would throw ClassCastException there.
	 */
	private BrickHighSpeedIO channel;
	/**
	 * Tag dictionary handed to every TagNamePicker, so their tag choices come from this module's
	 * context.
	 */
	private TagDictionary moduleContext;

	private JLabel channelNameLabel;
	private ValueTextField channelNameField;
	private JTabbedPane tabbedPane;

	private JLabel positionDatatypeLabel;
	/**
	 * Pairs the pulse, standard and custom buttons with PosUnitType constants; its value picks the
	 * unit text and which counts-per-unit field the range preview reads.
	 */
	private ValueButtonGroup posUnitTypeSelector;
	private ValueComboBox standardPosUnitCombo;
	/**
	 * Counts per standard unit; its text feeds the range preview while Standard is selected.
	 */
	private NumberInputField pulsesPerStandardUnitField;
	private ValueTextField customPosUnitNameField;
	/**
	 * Counts per custom unit; its text feeds the range preview while Custom is selected.
	 */
	private NumberInputField pulsesPerCustomUnitField;
	private JLabel standardPosUnitLabel;
	private JLabel customPosUnitLabel;
	private JLabel secondsLabel;

	private ValueButtonGroup timeUnitTypeSelector;
	private ValueComboBox standardTimeUnitCombo;
	private ValueTextField customTimeUnitNameField;
	private NumberInputField secsPerCustomUnitField;

	/**
	 * Value 0 is signed 32-bit and 1 is 32-bit float; only 1 enables the decimal resolution
	 * controls and switches the preview to decimal formatting.
	 */
	private ValueButtonGroup positionRangeTypeSelector;
	/**
	 * Values 1 to 4 are decimal places, matching the labels 0.1 to 0.0001.
	 */
	private ValueComboBox positionScaleResCombo;
	private JLabel decimalPointResLabel;
	private JLabel countsLabel;
	private JLabel maxCycleCountsLabel;

	/**
	 * Shows the negative bound of the preview, or the error message when the computed bound is not
	 * positive.
	 */
	private JLabel minPosCycleLabel;
	private JLabel maxPosCycleLabel;
	private JLabel toLabel;

	/**
	 * Input mode group, moved to and from the model as the Integer PulseTrainConfig.
	 */
	private ValueButtonGroup pulseTrainConfigSelector;
	private ValueButtonGroup rotationConventionSelector;
	private CheckBoxEditor rotaryCycleCheckbox;
	private TagNamePicker cycleModuloField;
	private JLabel cycleModuloUnitLabel;

	/**
	 * Sample mode; only value 0 enables the sample period combo and its labels.
	 */
	private ValueComboBox estimatorModeCombo;
	private ValueComboBox estimatorTimebaseCombo;
	private JLabel samplePeriodLabel;
	private JLabel msecLabel;
	private TagNamePicker channelStatusFeedback;
	private TagNamePicker currPosFeedback;
	private TagNamePicker currVelFeedback;
	private JLabel currPosUnitLabel;
	private JLabel currVelUnitLabel;

	/**
	 * Each use checkbox enables its dependent controls and makes verify require them.
	 */
	private CheckBoxEditor useInhibitCheckbox;
	private ValueComboBox inhibitInputCombo;
	private CheckBoxEditor useZResetCheckbox;
	private TagNamePicker zResetCountField;
	private JLabel zResetUnitLabel;
	private CheckBoxEditor useTagResetCheckbox;
	private TagNamePicker resetTagField;
	private TagNamePicker tagResetCountField;
	private JLabel tagResetCountLabel;
	private JLabel tagResetUnitLabel;

	public HighSpeedInputChannelPanel(BrickHighSpeedIO channel, TagDictionary moduleContext) {
		this.channel = channel;
		this.moduleContext = moduleContext;
		// populateFields writes into controls, so they must already exist when it runs; swapping
		// these two calls would fail on null fields.
		initComponents();
		populateFields();
	}

	/**
	 * Unit choices are stored as ordinals; each is turned back into its enum by indexing the
	 * constants of EnumSet.allOf, which iterate in ordinal order, so a stored 2 selects the third
	 * constant. A stored value outside the enum throws ArrayIndexOutOfBoundsException.
	 * collectChanges writes the same ordinal form back, so loading and saving stay symmetric.
	 */
	private void populateFields() {
		BrickHSInputChannel chan = ((BrickHSInputChannel) channel);
		channelNameField.setNewValue(chan.getChannelName());
		posUnitTypeSelector.setNewValue(EnumSet
				.allOf(HighSpeedScalingUnits.PosUnitType.class).toArray(new HighSpeedScalingUnits.PosUnitType[0])[chan
						.getPosUnitType()]);
		standardPosUnitCombo
				.setNewValue(
						EnumSet
								.allOf(HighSpeedScalingUnits.StandardPosUnit.class)
								.toArray(new HighSpeedScalingUnits.StandardPosUnit[0])[chan.getStandardPosUnit()]);
		pulsesPerStandardUnitField.setNewValue(chan.getPulsesPerStandardUnit());
		customPosUnitNameField.setNewValue(chan.getCustomPosUnitName());
		pulsesPerCustomUnitField.setNewValue(chan.getPulsesPerCustomUnit());
		// Range type and resolution are kept as plain integers matching the Integer values given
		// to their selector and combo.
		positionRangeTypeSelector.setNewValue(chan.getPositionRangeType());
		positionScaleResCombo.setNewValue(chan.getPositionScaleRes());

		timeUnitTypeSelector.setNewValue(EnumSet
				.allOf(HighSpeedScalingUnits.TimeUnitType.class).toArray(new HighSpeedScalingUnits.TimeUnitType[0])[chan
						.getTimeUnitType()]);
		standardTimeUnitCombo.setNewValue(EnumSet
				.allOf(HighSpeedScalingUnits.StandardTimeUnit.class)
				.toArray(new HighSpeedScalingUnits.StandardTimeUnit[0])[chan.getStandardTimeUnit()]);
		customTimeUnitNameField.setNewValue(chan.getCustomTimeUnitName());
		secsPerCustomUnitField.setNewValue(chan.getSecsPerCustomUnit());

		// Estimator mode and timebase arrive as the integers offered by their combos, 0 to 2 and
		// 10000 down to 1.
		estimatorModeCombo.setNewValue(chan.getEstimatorMode());
		estimatorTimebaseCombo.setNewValue(chan.getEstimatorTimebase());
		currPosFeedback.setNewValue(chan.getCurrPosFeedback());
		currVelFeedback.setNewValue(chan.getCurrVelFeedback());
		channelStatusFeedback.setNewValue(chan.getChannelStatusFeedback());

		// Mode, rotation and rotary cycle values are passed through unchanged; enabled states of
		// dependent controls follow only if the checkbox listeners see an item event.
		pulseTrainConfigSelector.setNewValue(chan.getPulseTrainConfig());
		rotationConventionSelector.setNewValue(chan.getRotationConvention());
		rotaryCycleCheckbox.setNewValue(chan.getRotCycleOption());
		cycleModuloField.setNewValue(chan.getRotCycleModulo());

		useInhibitCheckbox.setNewValue(chan.getUseInhibit());
		inhibitInputCombo.setNewValue(chan.getInhibitInput());
		useZResetCheckbox.setNewValue(chan.getUseZInputReset());
		zResetCountField.setNewValue(chan.getZInputResetCount());
		useTagResetCheckbox.setNewValue(chan.getUseTagReset());
		resetTagField.setNewValue(chan.getResetTag());
		tagResetCountField.setNewValue(chan.getTagResetCount());
	}

	/**
	 * Returns one binding keyed by the dictionary that ProjectContext.getAfContext returns: a
	 * fixed group label with a one-element list holding the text currently in the channel name
	 * field, read at call time rather than the saved name.
	 */
	@Override
	public Map<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>> getBindingMap() {

		Map<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>> bindings = new HashMap<SearchableDictionary<?>, AbstractMap.SimpleEntry<String, List<String>>>();
		AbstractMap.SimpleEntry<String, List<String>> bindingItem = new AbstractMap.SimpleEntry<String, List<String>>("HSInput Channel",
				Arrays.asList(channelNameField.getText()));
		bindings.put(ProjectContext.getAfContext(), bindingItem);

		return bindings;
	}

	/**
	 * Lays out the channel name row above a tab pane; only the pane has weight 1.0 in both
	 * directions, so resizing goes to it. The builders also assign the control fields, in this
	 * order: feedback, scaling, modes, inhibit and reset. A unit-label refresh that runs before
	 * the last two builders have run meets null labels, which updateUnitLabels catches.
	 */
	private void initComponents() {
		setLayout(new GridBagLayout());
		// The component name includes the channel id, so id 3 gives Channel 3.
		setName("Channel " + channel.getChannelId());

		tabbedPane = new JTabbedPane();
		tabbedPane.setBorder(new EmptyBorder(5, 5, 5, 5));

		channelNameLabel = new JLabel("Channel Name");
		add(channelNameLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(10, 10, 5, 10), 0, 0));
		channelNameField = new ValueTextField(16);
		channelNameField.setColumns2(16);
		add(channelNameField,
				new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(10, 0, 5, 10), 0, 0));
		// Spans all three columns of row 1 so the tabs sit under both the name label and the
		// field.
		add(tabbedPane, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));

		// Scaling and feedback tab
		JPanel scalingPanel = new JPanel();
		scalingPanel.setLayout(new GridBagLayout());
		// First tab: the feedback section, a horizontal separator, then the scaling section,
		// stacked in one column.
		scalingPanel.add(createFeedbackPanel(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		scalingPanel.add(new JSeparator(),
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(10, 5, 10, 5), 0, 0));
		scalingPanel.add(createScalingPanel(), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		// extra bit to fill extra vertical space
		scalingPanel.add(Box.createVerticalBox(), new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.VERTICAL, new Insets(0, 5, 5, 5), 0, 0));
		tabbedPane.addTab("Scaling & Feedback", scalingPanel);

		// Mode panel
		JPanel modesPanel = new JPanel();
		modesPanel.setLayout(new GridBagLayout());
		// Second tab: modes above inhibit and reset, built the same way with a vertical filler at
		// the bottom.
		modesPanel.add(createModesPanel(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		modesPanel.add(new JSeparator(),
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(10, 5, 10, 5), 0, 0));
		modesPanel.add(createInhibitResetPanel(), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		// extra bit to fill extra vertical space
		modesPanel.add(Box.createVerticalBox(), new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH,
				GridBagConstraints.VERTICAL, new Insets(0, 5, 5, 5), 0, 0));
		tabbedPane.addTab("Modes and Reset", modesPanel);
	}

	/**
	 * Builds the inhibit, Z-input reset and tag reset controls, all disabled at first; each
	 * checkbox listener enables its dependent controls exactly while the box is selected. The
	 * listeners name fields that are assigned later in this method, which works because the
	 * anonymous classes read those fields only when an item event arrives.
	 */
	private JPanel createInhibitResetPanel() {
		JPanel newPanel = new JPanel();
		newPanel.setLayout(new GridBagLayout());

		useInhibitCheckbox = new CheckBoxEditor();
		useInhibitCheckbox
				.setText(Resources.getText("apps/uilabels/AdcModuleView", "HSI_INHIBIT_COUNT_DESC"));
		useInhibitCheckbox.addItemListener(new ItemListener() {
			// Enables on SELECTED and disables on DESELECTED, so the combo follows the checkbox in
			// both directions.
			@Override
			public void itemStateChanged(ItemEvent e) {
				inhibitInputCombo.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
			}
		});
		// Labels and values are parallel lists: index 0 pairs the prompt label with value 0, and
		// inputs 1 to 16 pair each label with the same number; verify rejects the prompt label
		// while inhibit is on.
		List<String> inhibitInputLabels = Arrays.asList("Select Input", "1", "2", "3", "4", "5", "6", "7", "8", "9",
				"10", "11", "12", "13", "14", "15", "16");
		List<Integer> inhibitInputValues = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16);
		inhibitInputCombo = new ValueComboBox(inhibitInputLabels, inhibitInputValues);
		// Starts on the prompt entry and disabled, matching an unchecked inhibit box.
		inhibitInputCombo.setSelectedIndex(0);
		inhibitInputCombo.setEnabled(false);

		useZResetCheckbox = new CheckBoxEditor();
		useZResetCheckbox
				.setText(Resources.getText("apps/uilabels/AdcModuleView", "HSI_Z_RESET_SELECTION_DESC"));
		useZResetCheckbox.addItemListener(new ItemListener() {
			// The reset position picker and its unit label are toggled together so the unit never
			// looks active beside a disabled picker.
			@Override
			public void itemStateChanged(ItemEvent e) {
				Stream.of(new JComponent[] { zResetCountField, zResetUnitLabel })
						.forEach(c -> c.setEnabled(e.getStateChange() == ItemEvent.SELECTED));
			}
		});

		// Z reset position is a numeric input tag; verify requires a tag here while the Z reset
		// box is checked.
		zResetCountField = new TagNamePicker(moduleContext, new DataTypeMap(DataType.NUMBER_IN, false, false));
		zResetCountField.setName("Z Input Reset Position");
		zResetCountField.setEnabled(false);

		// Placeholder unit text; updateUnitLabels overwrites it with the current position unit.
		zResetUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "UNIT_4"));
		zResetUnitLabel.setEnabled(false);

		useTagResetCheckbox = new CheckBoxEditor();
		useTagResetCheckbox
				.setText(Resources.getText("apps/uilabels/AdcModuleView", "HSI_TAG_RESET_SELECTION_DESC_1"));
		useTagResetCheckbox.addItemListener(new ItemListener() {
			// Tag reset controls four components at once: trigger tag picker, position picker, its
			// caption and its unit label.
			@Override
			public void itemStateChanged(ItemEvent e) {
				Stream.of(new JComponent[] { resetTagField, tagResetCountField, tagResetCountLabel, tagResetUnitLabel })
						.forEach(c -> c.setEnabled(e.getStateChange() == ItemEvent.SELECTED));
			}
		});

		// The reset trigger is a boolean input tag, unlike the numeric pickers for the reset
		// positions.
		resetTagField = new TagNamePicker(moduleContext, new DataTypeMap(DataType.BOOLEAN_IN, false, false));
		resetTagField.setName("Reset Tag");
		resetTagField.setEnabled(false);
		tagResetCountField = new TagNamePicker(moduleContext, new DataTypeMap(DataType.NUMBER_IN, false, false));
		tagResetCountField.setName("Tag Reset Position");
		tagResetCountField.setEnabled(false);

		tagResetCountLabel = new JLabel(
				Resources.getText("apps/uilabels/AdcModuleView", "HSI_TAG_RESET_SELECTION_DESC_2"));
		tagResetCountLabel.setEnabled(false);
		tagResetUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "UNIT_4"));
		tagResetUnitLabel.setEnabled(false);

		// rowinx advances only on the last component of each row, so components added with plain
		// rowinx share that row; the result is header, inhibit, Z reset, tag reset with its
		// trigger tag, then the reset position row.
		int rowinx = 0;
		newPanel.add(new JLabel("<html><u><font size=3>Inhibit and Resets</font></u></html>"),
				new GridBagConstraints(0, rowinx++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		newPanel.add(useInhibitCheckbox,
				new GridBagConstraints(0, rowinx, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 10, 5), 0, 0));
		newPanel.add(inhibitInputCombo,
				new GridBagConstraints(1, rowinx++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 10, 5), 0, 0));
		newPanel.add(useZResetCheckbox,
				new GridBagConstraints(0, rowinx, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 15, 5), 0, 0));
		newPanel.add(zResetCountField,
				new GridBagConstraints(1, rowinx, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 15, 5), 0, 0));
		newPanel.add(zResetUnitLabel,
				new GridBagConstraints(2, rowinx++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 15, 5), 0, 0));
		newPanel.add(useTagResetCheckbox,
				new GridBagConstraints(0, rowinx, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		newPanel.add(resetTagField,
				new GridBagConstraints(1, rowinx++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		// Anchored EAST so the caption sits against the reset position picker in the next column.
		newPanel.add(tagResetCountLabel,
				new GridBagConstraints(0, rowinx, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		newPanel.add(tagResetCountField,
				new GridBagConstraints(1, rowinx, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		newPanel.add(tagResetUnitLabel,
				new GridBagConstraints(2, rowinx++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));

		return newPanel;
	}

	/**
	 * Builds the input mode radio group, the rotation convention group, and the rotary cycle
	 * option with its modulo tag picker and unit label.
	 */
	private JPanel createModesPanel() {
		JPanel newPanel = new JPanel();
		newPanel.setLayout(new GridBagLayout());

		// Rows are counted from the section header down; each radio button takes the full
		// two-column width.
		int rowinx = 0;
		newPanel.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "INPUT_MODE")),
				new GridBagConstraints(0, rowinx++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));

		JRadioButton pdRB = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "PD_RADIO_BTN"));
		newPanel.add(pdRB, new GridBagConstraints(0, rowinx++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		JRadioButton quadX4RB = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "QUADX4_RADIO_BTN"));
		newPanel.add(quadX4RB, new GridBagConstraints(0, rowinx++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		JRadioButton quadX1RB = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "QUADX1_RADIO_BTN"));
		newPanel.add(quadX1RB, new GridBagConstraints(0, rowinx++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		// populateFields and collectChanges move this group's value as the Integer
		// PulseTrainConfig.
		pulseTrainConfigSelector = new ValueButtonGroup();
		pulseTrainConfigSelector.setItems(Arrays.asList(pdRB, quadX4RB, quadX1RB), Arrays.asList(0, 1, 2, 3));

		JRadioButton rotCWRB = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "CW_INC_RADIO"));
		JRadioButton rotCCWRB = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "CCW_INC_RADIO"));
		rotationConventionSelector = new ValueButtonGroup();
		// The two buttons are paired in order with 0 and 1, stored as RotationConvention.
		rotationConventionSelector.setItems(Arrays.asList(rotCWRB, rotCCWRB), Arrays.asList(0, 1));

		newPanel.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "ROTATION_CONVENTION")),
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 5), 0, 0));
		newPanel.add(rotCWRB, new GridBagConstraints(1, rowinx++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
		newPanel.add(rotCCWRB, new GridBagConstraints(1, rowinx++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));

		// Rotary
		cycleModuloField = new TagNamePicker(moduleContext, new DataTypeMap(DataType.NUMBER_IN, false, false));
		// The modulo picker takes a numeric input tag; its unit label shows the position unit once
		// updateUnitLabels runs.
		cycleModuloField.setName("Cycle Modulo");
		cycleModuloUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "UNIT_4"));

		rotaryCycleCheckbox = new CheckBoxEditor();
		rotaryCycleCheckbox
				.setText(Resources.getText("apps/uilabels/AdcModuleView", "P1BRICK_ROTARY_MODE"));
		// Toggles the modulo picker and its unit label together with the rotary cycle checkbox.
		rotaryCycleCheckbox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				Stream.of(new JComponent[] { cycleModuloField, cycleModuloUnitLabel })
						.forEach(c -> c.setEnabled(e.getStateChange() == ItemEvent.SELECTED));
			}
		});

		// The listener reacts only to later changes, so the initial enabled state is copied from
		// the checkbox's selection here.
		cycleModuloField.setEnabled(rotaryCycleCheckbox.isSelected());
		cycleModuloUnitLabel.setEnabled(rotaryCycleCheckbox.isSelected());

		// The header takes the row after both rotation buttons; the checkbox, picker and unit
		// label then share the following row.
		newPanel.add(new JLabel("<html><u><font size=3>Rotary Cycle</font></u></html>"),
				new GridBagConstraints(0, rowinx++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		newPanel.add(rotaryCycleCheckbox,
				new GridBagConstraints(0, rowinx, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		newPanel.add(cycleModuloField,
				new GridBagConstraints(2, rowinx, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		newPanel.add(cycleModuloUnitLabel,
				new GridBagConstraints(3, rowinx++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));

		return newPanel;
	}

	/**
	 * Builds the feedback section: output tag pickers for current position, velocity and channel
	 * status, their unit labels, and a row for sample mode and sample period.
	 */
	private JPanel createFeedbackPanel() {
		JPanel feedbackPanel = new JPanel();
		feedbackPanel.setLayout(new GridBagLayout());

		String fastSamplingLabel = Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_FAST");
		// Labels pair with values 0, 1 and 2; the fast entry is the default, and each change runs
		// updateSamplePeriodControls, which enables the period only for value 0.
		estimatorModeCombo = new ValueComboBox(Arrays.asList(fastSamplingLabel,
				Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_SLOW"),
				Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_AUTO")), Arrays.asList(0, 1, 2));
		estimatorModeCombo.setSelectedItem(fastSamplingLabel);
		estimatorModeCombo.setValueChangeListener(new ValueChangeListener() {
			@Override
			public void valueChanged(EditorField editor, Object newValue) {
				updateSamplePeriodControls();
			}
		});

		String samplePeriod_1000Option = Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_1000");
		// Period labels pair with values 10000, 1000, 100, 10 and 1; the entry labelled by the
		// 1000 resource is the default.
		estimatorTimebaseCombo = new ValueComboBox(
				Arrays.asList(Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_10000"),
						samplePeriod_1000Option, Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_100"),
						Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_10"),
						Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD_1")),
				Arrays.asList(10000, 1000, 100, 10, 1));
		estimatorTimebaseCombo.selectItem(samplePeriod_1000Option);

		JPanel samplePeriodPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		samplePeriodPanel.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_MODE")));
		samplePeriodPanel.add(estimatorModeCombo);
		samplePeriodLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "SAMPLE_PERIOD"));
		samplePeriodPanel.add(samplePeriodLabel);
		samplePeriodPanel.add(estimatorTimebaseCombo);
		msecLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "MSEC"));
		samplePeriodPanel.add(msecLabel);

		// Position and velocity pickers share one NUMBER_OUT type map, while channel status uses
		// INTEGER_OUT.
		DataTypeMap number_out = new DataTypeMap(DataType.NUMBER_OUT);
		currPosFeedback = new TagNamePicker(moduleContext, number_out);
		// Picker names carry the channel id, for example Current Position-Chan 2 for id 2.
		currPosFeedback.setName("Current Position-Chan " + channel.getChannelId());
		currVelFeedback = new TagNamePicker(moduleContext, number_out);
		currVelFeedback.setName("Current Velocity-Chan " + channel.getChannelId());
		channelStatusFeedback = new TagNamePicker(moduleContext, new DataTypeMap(DataType.INTEGER_OUT));
		channelStatusFeedback.setName("Channel Status-Chan " + channel.getChannelId());

		// Both unit labels start with fixed resource text; updateUnitLabels overwrites them with
		// position units and with position over time units.
		currPosUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "COUNTS"));
		currVelUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "SECONDS"));

		feedbackPanel.add(new JLabel("<html><u><font size=3>Feedback</font></u></html>"),
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(10, 0, 5, 5), 0, 0));
		feedbackPanel.add(new JLabel("Current Position"),
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		feedbackPanel.add(currPosFeedback,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		// Weight 1.0 on this cell absorbs spare width so the columns to its left stay packed.
		feedbackPanel.add(currPosUnitLabel,
				new GridBagConstraints(2, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));

		feedbackPanel.add(new JLabel("Current Velocity"),
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		feedbackPanel.add(currVelFeedback,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		feedbackPanel.add(currVelUnitLabel,
				new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));

		// The sample row spans three columns and is centred under the feedback rows.
		feedbackPanel.add(samplePeriodPanel,
				new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));

		// The status row carries vertical weight, so extra height in this section goes to it
		// instead of spreading between rows.
		feedbackPanel.add(new JLabel("Channel Status"),
				new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
						new Insets(0, 5, 0, 5), 0, 0));
		feedbackPanel.add(channelStatusFeedback,
				new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
						new Insets(0, 5, 0, 5), 0, 0));
		return feedbackPanel;
	}

	/**
	 * Builds axis scaling: position unit type with standard and custom details, position datatype
	 * and decimal resolution, the allowed position range preview, and time unit type. Controls for
	 * unselected choices start disabled; radio listeners toggle them and refresh text through
	 * updateUnitLabels and updateCountsPerUnit.
	 */
	private JPanel createScalingPanel() {

		JPanel scalingPanel = new JPanel();
		scalingPanel.setLayout(new GridBagLayout());

		JRadioButton posPulseRB = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "COUNT"));
		posPulseRB.setName("radioPosUnitPulse");
		JRadioButton posStdRB = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "STANDARD"));
		posStdRB.setName("radioPosUnitStd");
		JRadioButton posCustomRB = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "CUSTOM"));
		posCustomRB.setName("radioPosUnitCustom");

		// Buttons pair in order with Pulse, Standard and Custom. Pulse is selected before any
		// listener is attached, so no refresh runs here.
		posUnitTypeSelector = new ValueButtonGroup(Arrays.asList(posPulseRB, posStdRB, posCustomRB),
				Arrays.asList(HighSpeedScalingUnits.PosUnitType.Pulse, HighSpeedScalingUnits.PosUnitType.Standard,
						HighSpeedScalingUnits.PosUnitType.Custom));
		posPulseRB.setSelected(true);
		// Pulse has no detail controls of its own, so its listener only refreshes unit text.
		posPulseRB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateUnitLabels();
			}
		});

		// Items are the StandardPosUnit constants themselves, so getPositionUnits casts the
		// selected item straight to the enum and collectChanges stores its ordinal.
		standardPosUnitCombo = new ValueComboBox(
				new ArrayList<HighSpeedScalingUnits.StandardPosUnit>(
						EnumSet.allOf(HighSpeedScalingUnits.StandardPosUnit.class)));
		standardPosUnitCombo.setEnabled(false);
		// A new standard unit changes both the unit name and the range preview.
		standardPosUnitCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateUnitLabels();
				updateCountsPerUnit();
			}
		});

		pulsesPerStandardUnitField = new NumberInputField(false, 0.0, (double) Integer.MAX_VALUE);
		pulsesPerStandardUnitField.setEnabled(false);
		// Every insert, removal or attribute change recomputes the preview, so it follows typing
		// keystroke by keystroke.
		pulsesPerStandardUnitField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				updateCountsPerUnit();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				updateCountsPerUnit();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				updateCountsPerUnit();
			}
		});
		// Custom unit names are capped at 16 characters both in the field width and in its
		// LimitedDocument; the cast throws ClassCastException if the field's document is another
		// type.
		final int CUSTOM_STRING_MAX_LENGTH = 16;
		customPosUnitNameField = new ValueTextField(CUSTOM_STRING_MAX_LENGTH);
		((LimitedDocument) customPosUnitNameField.getDocument()).setMaxLength(CUSTOM_STRING_MAX_LENGTH);
		customPosUnitNameField.setEnabled(false);
		// Renaming the custom unit changes only label text, so only updateUnitLabels runs.
		customPosUnitNameField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				updateUnitLabels();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				updateUnitLabels();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				updateUnitLabels();
			}
		});
		pulsesPerCustomUnitField = new NumberInputField(false, 0.0, (double) Integer.MAX_VALUE);
		pulsesPerCustomUnitField.setEnabled(false);
		// Same preview refresh as the standard counts field, for custom units.
		pulsesPerCustomUnitField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				updateCountsPerUnit();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				updateCountsPerUnit();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				updateCountsPerUnit();
			}
		});
		standardPosUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "COUNTS"));
		standardPosUnitLabel.setEnabled(false);

		customPosUnitLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "COUNTS"));
		customPosUnitLabel.setEnabled(false);

		// Item events arrive on both select and deselect, so moving from Standard to Custom
		// disables this row while the custom listener enables its own; both refreshes run on each
		// event.
		posStdRB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean isActive = e.getStateChange() == ItemEvent.SELECTED;
				standardPosUnitCombo.setEnabled(isActive);
				pulsesPerStandardUnitField.setEnabled(isActive);
				standardPosUnitLabel.setEnabled(isActive);
				updateUnitLabels();
				updateCountsPerUnit();
			}
		});

		// Mirror of the standard listener for the custom name, counts field and label.
		posCustomRB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean isActive = e.getStateChange() == ItemEvent.SELECTED;
				customPosUnitNameField.setEnabled(isActive);
				pulsesPerCustomUnitField.setEnabled(isActive);
				customPosUnitLabel.setEnabled(isActive);
				updateUnitLabels();
				updateCountsPerUnit();
			}
		});

		scalingPanel.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "AXIS_SCALING_TITLE")),
				new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));

		scalingPanel.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "POSITION_UNIT")),
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 8, 0, 5), 0, 0));
		scalingPanel.add(posPulseRB,
				new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 5), 0, 0));
		scalingPanel.add(posStdRB,
				new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 5), 0, 0));
		scalingPanel.add(standardPosUnitCombo,
				new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 5), 0, 0));
		scalingPanel.add(new JLabel("="),
				new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 5), 0, 0));
		scalingPanel.add(pulsesPerStandardUnitField,
				new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 5), 0, 0));
		scalingPanel.add(standardPosUnitLabel,
				new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));

		scalingPanel.add(posCustomRB,
				new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 5), 0, 0));
		scalingPanel.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "NAME")),
				new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 5), 0, 0));
		scalingPanel.add(customPosUnitNameField,
				new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 5), 0, 0));
		scalingPanel.add(new JLabel("="),
				new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
		scalingPanel.add(pulsesPerCustomUnitField,
				new GridBagConstraints(5, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 5), 0, 0));
		scalingPanel.add(customPosUnitLabel,
				new GridBagConstraints(6, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));

		// LAYOUT POSITION RANGE
		JRadioButton signed32RB = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "AIO_SIGNED32"));
		JRadioButton float32RB = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "AIO_FLOAT32"));

		// Signed 32 pairs with 0 and float 32 with 1; signed starts selected, and the resolution
		// controls start disabled to match.
		positionRangeTypeSelector = new ValueButtonGroup(Arrays.asList(signed32RB, float32RB), Arrays.asList(0, 1));
		signed32RB.setSelected(true);
		// Both buttons listen because a switch delivers one deselect and one select, and either
		// refresh sees the final value.
		signed32RB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateDatatypeControls();
			}
		});
		float32RB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateDatatypeControls();
			}
		});

		positionDatatypeLabel = new JLabel("<html>Position<br>Datatype</html/>");
		countsLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "COUNTS"));
		countsLabel.setEnabled(false);

		maxCycleCountsLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "COUNTS"));
		decimalPointResLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "DECIMAL_POINT_RES"));
		decimalPointResLabel.setEnabled(false);

		// Labels and values pair so value n means n decimal places; updateCountsPerUnit chooses
		// its format string from this value.
		positionScaleResCombo = new ValueComboBox(Arrays.asList("0.1", "0.01", "0.001", "0.0001"), Arrays.asList(1, 2, 3, 4));
		positionScaleResCombo.setEnabled(false);
		// A new resolution changes the bound, so the datatype refresh also recomputes the preview.
		positionScaleResCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateDatatypeControls();
			}
		});

		scalingPanel.add(positionDatatypeLabel,
				new GridBagConstraints(0, 4, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(8, 5, 0, 5), 0, 0));
		scalingPanel.add(signed32RB,
				new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(8, 5, 0, 5), 0, 0));
		scalingPanel.add(float32RB,
				new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 5), 0, 0));

		JPanel resolutionScaling = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
		resolutionScaling.add(decimalPointResLabel);
		resolutionScaling.add(positionScaleResCombo);
		resolutionScaling.add(countsLabel);
		scalingPanel.add(resolutionScaling,
				new GridBagConstraints(2, 5, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));

		// Both bounds show 0 until updateCountsPerUnit first computes a range.
		minPosCycleLabel = new JLabel("0");
		maxPosCycleLabel = new JLabel("0");

		JPanel maxPossibleCycle = new JPanel(new FlowLayout(FlowLayout.LEADING, 9, 0));
		maxPossibleCycle.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "MAX_ALLOW_POS_CYCLE")));
		maxPossibleCycle.add(minPosCycleLabel);
		toLabel = new JLabel(" to ");
		maxPossibleCycle.add(toLabel);
		maxPossibleCycle.add(maxPosCycleLabel);
		maxPossibleCycle.add(maxCycleCountsLabel);

		scalingPanel.add(maxPossibleCycle,
				new GridBagConstraints(1, 6, 6, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));

		JRadioButton timeStdRB = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "STANDARD"));
		timeStdRB.setName("radioTimeUnitStd");
		JRadioButton timeCustomRB = new JRadioButton(Resources.getText("apps/uilabels/AdcModuleView", "CUSTOM"));
		timeCustomRB.setName("radioTimeUnitCustom");

		// Standard pairs with TimeUnitType.Standard and Custom with TimeUnitType.Custom; Standard
		// starts selected, so the standard combo stays enabled while the custom controls start
		// disabled.
		timeUnitTypeSelector = new ValueButtonGroup(Arrays.asList(timeStdRB, timeCustomRB),
				Arrays.asList(HighSpeedScalingUnits.TimeUnitType.Standard, HighSpeedScalingUnits.TimeUnitType.Custom));
		timeStdRB.setSelected(true);

		standardTimeUnitCombo = new ValueComboBox(
				new ArrayList<HighSpeedScalingUnits.StandardTimeUnit>(
						EnumSet.allOf(HighSpeedScalingUnits.StandardTimeUnit.class)));
		// Time unit names feed the velocity label, so a new standard time unit refreshes label
		// text only.
		standardTimeUnitCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateUnitLabels();
			}
		});

		customTimeUnitNameField = new ValueTextField(CUSTOM_STRING_MAX_LENGTH);
		((LimitedDocument) customTimeUnitNameField.getDocument()).setMaxLength(CUSTOM_STRING_MAX_LENGTH);
		customTimeUnitNameField.setEnabled(false);
		customTimeUnitNameField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				updateUnitLabels();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				updateUnitLabels();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				updateUnitLabels();
			}
		});
		// No document listener is attached, so editing seconds per custom unit changes neither
		// labels nor the range preview.
		secsPerCustomUnitField = new NumberInputField(false, 0.0, (double) Integer.MAX_VALUE);
		secsPerCustomUnitField.setEnabled(false);
		secondsLabel = new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "SECONDS"));
		secondsLabel.setEnabled(false);

		// Time units affect label text such as the velocity unit, not the position range, so
		// updateCountsPerUnit is not called.
		timeStdRB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				standardTimeUnitCombo.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
				updateUnitLabels();
			}
		});

		timeCustomRB.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean isActive = e.getStateChange() == ItemEvent.SELECTED;
				customTimeUnitNameField.setEnabled(isActive);
				secsPerCustomUnitField.setEnabled(isActive);
				secondsLabel.setEnabled(isActive);
				updateUnitLabels();
			}
		});

		scalingPanel.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "TIME_UNIT")),
				new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(8, 5, 5, 0), 0, 0));
		scalingPanel.add(timeStdRB,
				new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(8, 5, 0, 5), 0, 0));
		scalingPanel.add(standardTimeUnitCombo,
				new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(8, 5, 0, 5), 0, 0));
		scalingPanel.add(timeCustomRB,
				new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 5), 0, 0));
		scalingPanel.add(new JLabel(Resources.getText("apps/uilabels/AdcModuleView", "NAME")),
				new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		scalingPanel.add(customTimeUnitNameField,
				new GridBagConstraints(3, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 5), 0, 0));
		scalingPanel.add(new JLabel("="),
				new GridBagConstraints(4, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 0, 5, 5), 0, 0));
		scalingPanel.add(secsPerCustomUnitField,
				new GridBagConstraints(5, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		scalingPanel.add(secondsLabel,
				new GridBagConstraints(6, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 0), 0, 0));
		return scalingPanel;
	}

	/**
	 * Finds the selected position unit button and identifies it by comparing its text, ignoring
	 * case, with the same resource texts used to label the buttons. Count yields the plural counts
	 * text, Standard the selected enum's name, and Custom the typed name or an undefined
	 * placeholder when empty. With no button selected the result is the empty string.
	 */
	private String getPositionUnits() {
		String units = "";

		for (AbstractButton jrbutton : Collections.list(posUnitTypeSelector.getElements())) {
			if (jrbutton.isSelected()) {
				String posUnitLabel = jrbutton.getText();
				if (posUnitLabel.equalsIgnoreCase(Resources.getText("apps/uilabels/AdcModuleView", "COUNT"))) {
					units = Resources.getText("apps/uilabels/AdcModuleView", "COUNTS");
				} else if (posUnitLabel.equalsIgnoreCase(Resources.getText("apps/uilabels/AdcModuleView", "STANDARD"))) {
					HighSpeedScalingUnits.StandardPosUnit posUnitType = (HighSpeedScalingUnits.StandardPosUnit) standardPosUnitCombo
							.getSelectedItem();
					units = posUnitType.getName();
				} else if (posUnitLabel.equalsIgnoreCase(Resources.getText("apps/uilabels/AdcModuleView", "CUSTOM"))) {
					units = customPosUnitNameField.getText();
					if (units.isEmpty()) {
						units = Resources.getText("apps/uilabels/AdcModuleView", "UNDEF_CUSTOM");
					}
				}
				// Stops at the first selected button, since a button group holds at most one.
				break;
			}
		}

		return units;
	}

	/**
	 * Mirrors getPositionUnits for time: Standard gives the selected StandardTimeUnit name, Custom
	 * the typed name or the placeholder, and no selection gives an empty string.
	 */
	private String getTimeUnits() {
		String units = "";
		for (AbstractButton jrbutton : Collections.list(timeUnitTypeSelector.getElements())) {
			if (jrbutton.isSelected()) {
				String timeUnitLabel = jrbutton.getText();
				if (timeUnitLabel.equalsIgnoreCase(Resources.getText("apps/uilabels/AdcModuleView", "STANDARD"))) {
					HighSpeedScalingUnits.StandardTimeUnit timeUnitType = (HighSpeedScalingUnits.StandardTimeUnit) standardTimeUnitCombo
							.getSelectedItem();
					units = timeUnitType.getName();
				} else if (timeUnitLabel
						.equalsIgnoreCase(Resources.getText("apps/uilabels/AdcModuleView", "CUSTOM"))) {
					units = customTimeUnitNameField.getText();
					if (units.isEmpty()) {
						units = Resources.getText("apps/uilabels/AdcModuleView", "UNDEF_CUSTOM");
					}
				}
				break;
			}
		}
		return units;
	}

	/**
	 * Builds compound units, so rev and min give rev / min.
	 */
	private String joinUnits(String units1, String units2) {
		return (units1 + " / " + units2);
	}

	/**
	 * The HTML markup makes a JLabel render a raised 2 after the units, as used for the
	 * acceleration entry.
	 */
	private String toSquaredUnits(String units) {
		return "<html>" + units + "<sup>2</sup></html>";
	}

	/**
	 * Pushes the current position unit to every label that shows a position and the joined
	 * position and time unit to the velocity label, then returns position, time, velocity and
	 * squared velocity in that order. The listeners ignore the result. Any exception, such as a
	 * null label while panels are still being built, replaces the result with bracketed
	 * placeholders; labels set before the throw keep their new text.
	 */
	private Vector<String> updateUnitLabels() {
		Vector<String> units = new Vector<String>(4);
		try {
			String positionUnits = getPositionUnits();
			units.add(0, positionUnits);
			currPosUnitLabel.setText(positionUnits);
			// revalidate lets the layout resize for unit names of different lengths.
			currPosUnitLabel.revalidate();
			tagResetUnitLabel.setText(positionUnits);
			tagResetUnitLabel.revalidate();
			zResetUnitLabel.setText(positionUnits);
			zResetUnitLabel.revalidate();
			countsLabel.setText(positionUnits);
			countsLabel.revalidate();
			maxCycleCountsLabel.setText(positionUnits);
			maxCycleCountsLabel.revalidate();
			cycleModuloUnitLabel.setText(positionUnits);
			cycleModuloUnitLabel.revalidate();

			String timeUnits = getTimeUnits();
			units.add(1, timeUnits);
			// With position units rev and time units min, velocity reads rev / min and the fourth
			// entry is its HTML squared form.
			String velocityUnits = joinUnits(units.get(0), timeUnits);
			units.add(2, velocityUnits);
			currVelUnitLabel.setText(velocityUnits);
			currVelUnitLabel.revalidate();
			units.add(3, toSquaredUnits(velocityUnits));

		} catch (Exception ex) {
			units = new Vector<String>(4);
			units.add(0, "[position]");
			units.add(1, "[time]");
			units.add(2, "[velocity]");
			units.add(3, "[accel]");
		}
		return units;
	}

	/**
	 * Recomputes the allowed position range preview. Counts per unit are 1.0 for pulse units,
	 * otherwise the text of the standard or custom counts field;
	 * AnalogRangeUtil.getResolutionFromText turns range type, decimal places, unit type and that
	 * text into a bound. A positive bound shows as minus bound to bound, anything else as an error
	 * message. Any exception, including a null bound or selector value, is printed to standard
	 * output and leaves the labels as they were.
	 */
	private void updateCountsPerUnit() {
		try {
			int selectedPosUnit = ((HighSpeedScalingUnits.PosUnitType) posUnitTypeSelector.getValue()).ordinal();
			String cntPerUnit = "";
			// Compares ordinals: Pulse uses a fixed 1.0, Standard reads its own field, and every
			// other type reads the custom field.
			if (selectedPosUnit == HighSpeedScalingUnits.PosUnitType.Pulse.ordinal()) {
				cntPerUnit = "1.0";
			} else if (selectedPosUnit == HighSpeedScalingUnits.PosUnitType.Standard.ordinal()) {
				cntPerUnit = pulsesPerStandardUnitField.getText();
			} else {
				cntPerUnit = pulsesPerCustomUnitField.getText();
			}

			Double resolution = AnalogRangeUtil.getResolutionFromText((int) positionRangeTypeSelector.getValue(),
					(int) positionScaleResCombo.getValue(), selectedPosUnit, cntPerUnit);

			if (resolution > 0) {
				String countMax = "";

				// Signed 32-bit: intValue truncates the fraction and clamps values beyond int
				// range to Integer.MAX_VALUE, then the default DecimalFormat groups digits for the
				// locale, so 2147483647.0 prints as 2,147,483,647 in an English locale.
				if ((int) positionRangeTypeSelector.getValue() == 0) {
					DecimalFormat df = new DecimalFormat();
					countMax = df.format(resolution.intValue());
				} else {
					// Float: keeps 8 significant digits rounding toward zero, then prints with as
					// many decimals as the resolution value. For example 12345.678912 at 2 places
					// is cut to 12345.678 and printed as 12345.68.
					final int HS_FLOAT_PRECISION = 8;
					BigDecimal bigDecimalResolution = new BigDecimal(resolution.toString(),
							new MathContext(HS_FLOAT_PRECISION, RoundingMode.DOWN)).stripTrailingZeros();
					// Width and precision pairs are 8.1, 7.2, 6.3 and 5.4; any resolution value
					// outside 2 to 4 keeps one decimal.
					String formatString = "%8.1f";

					switch ((int) positionScaleResCombo.getValue()) {
					case 2:
						formatString = "%7.2f";
						break;
					case 3:
						formatString = "%6.3f";
						break;
					case 4:
						formatString = "%5.4f";
						break;
					}

					countMax = String.format(formatString, bigDecimalResolution.floatValue());
				}

				// The range is symmetric, so the lower bound is the same text with a minus sign.
				minPosCycleLabel.setText("-" + countMax);
				maxPosCycleLabel.setText(countMax);

				// Re-shows the parts the error branch hides, so the preview recovers once the
				// input is valid again.
				toLabel.setVisible(true);
				maxPosCycleLabel.setVisible(true);
				maxCycleCountsLabel.setVisible(true);
			} else {
				// On a zero, negative or empty result the message takes the lower bound's label
				// and the rest of the range is hidden.
				minPosCycleLabel.setText("Error: Counts per Unit can not be zero or empty.");
				toLabel.setVisible(false);
				maxPosCycleLabel.setVisible(false);
				maxCycleCountsLabel.setVisible(false);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Enables the resolution combo, its label and the counts label only while the float datatype,
	 * value 1, is selected, then refreshes the preview, since datatype and resolution both change
	 * the bound. Exceptions from reading the selector are swallowed.
	 */
	private void updateDatatypeControls() {
		try {
			Stream.of(new JComponent[] { positionScaleResCombo, decimalPointResLabel, countsLabel })
					.forEach(c -> c.setEnabled((int) positionRangeTypeSelector.getValue() == 1));
			updateCountsPerUnit();
		} catch (Exception ex) {
		}
	}

	/**
	 * Enables the period combo and its two labels only while estimator mode is 0, the fast entry;
	 * slow and auto disable them.
	 */
	private void updateSamplePeriodControls() {
		Stream.of(new JComponent[] { estimatorTimebaseCombo, msecLabel, samplePeriodLabel }).forEach(
				c -> c.setEnabled(((int) estimatorModeCombo.getValue() == 0)));
	}

	/**
	 * Checks in order that a custom position unit has a non-blank name, that a custom time unit
	 * has one, and that the channel name is not blank. The first failure shows one error dialog
	 * and returns false; only when all pass does verify check the optional tag settings.
	 */
	@Override
	public boolean validateInput() {
		String customPositionField = (String) customPosUnitNameField.getValue();
		if (posUnitTypeSelector.getValue() == HighSpeedScalingUnits.PosUnitType.Custom
				&& (customPositionField == null || customPositionField.trim().length() == 0)) {
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), "Position Unit name is required",
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;

		}

		String customTimeField = (String) customTimeUnitNameField.getValue();
		if (timeUnitTypeSelector.getValue() == HighSpeedScalingUnits.TimeUnitType.Custom
				&& (customTimeField == null || customTimeField.trim().length() == 0)) {
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), "Time Unit name is required",
					"Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// A null channel name stays as the empty string, so it fails the blank check below.
		String channelNameObject = (String) channelNameField.getValue();

		String channelNameValue = "";
		if(channelNameObject != null)
			channelNameValue = channelNameObject.toString().trim();

		if (channelNameValue == null || channelNameValue.length() == 0) {
			Dialogs.showErrorIn(this,
					Resources.getText("apps/uilabels/AdcModuleView", "HSIO_CHANNEL_NAME_UNSET"),
					Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
			return false;
		}

		return verify();

	}

	/**
	 * Checks each enabled option in order, inhibit, Z reset, tag reset, then rotary cycle; once
	 * one fails, valid skips the rest, so the user sees at most one error dialog.
	 */
	protected boolean verify() {
		boolean valid = true;

		if (useInhibitCheckbox.isSelected()) {
			// Inhibit is judged by its label: a null, empty or Select Input label means no input
			// was chosen.
			String userInputText = inhibitInputCombo.getSelectedLabel();
			if (userInputText == null || userInputText.isEmpty()
					|| userInputText.equalsIgnoreCase("Select Input")) {
				Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcModuleView",
						"HSX_ERROR_INVALID_INHIBIT"),
						Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
				valid = false;
			}
		}

		if (valid && useZResetCheckbox.isSelected()) {
			AdcDataOperand value = (AdcDataOperand) zResetCountField.getValue();
			// A picker counts as set only when it holds an operand that has a tag.
			if (value == null || value.getTag() == null) {
				Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcModuleView",
						"HSX_ERROR_ZINPUT_TAG"),
						Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
				valid = false;
			}
		}

		if (valid && useTagResetCheckbox.isSelected()) {
			AdcDataOperand value = (AdcDataOperand) resetTagField.getValue();
			if (value == null || value.getTag() == null) {
				Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcModuleView",
						"HSX_ERROR_USETAG_RESET_TAG"),
						Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
				valid = false;
			}

			// The reset position is checked only after the reset trigger tag has passed.
			if (valid) {
				value = (AdcDataOperand) tagResetCountField.getValue();
				if (value == null || value.getTag() == null) {
					Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcModuleView",
							"HSX_ERROR_USETAG_RESETCOUNT_TAG"),
							Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
					valid = false;
				}
			}
		}

		// The modulo tag is required only while the rotary cycle option is selected.
		if (valid && rotaryCycleCheckbox.isSelected()) {
			AdcDataOperand value = (AdcDataOperand) cycleModuloField.getValue();
			if (value == null || value.getTag() == null) {
				Dialogs.showErrorIn(this, Resources.getText("apps/uilabels/AdcModuleView",
						"HSI_ERROR_ROLLOVER_TAG"),
						Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
				valid = false;
			}
		}

		return valid;
	}

	/**
	 * For each control whose value changed since loading, adds an entry through putNested under
	 * this channel, keyed by the model property name. Unit choices go in as enum ordinals, the
	 * form populateFields reads back; counts and seconds per unit as floats; tag pickers as
	 * AdcDataOperand values. Unchanged controls add nothing.
	 */
	public void collectChanges(HashMap<Object, HashMap<String, Object>> changeCollection) {
		BrickHSInputChannel chan = (BrickHSInputChannel) channel;

		if (channelNameField.isValueChanged()) {
			putNested(changeCollection, chan, "ChannelName", (String) channelNameField.getValue());
		}
		// Like the other unit enums, the position unit type is stored as its ordinal rather than
		// the constant.
		if (posUnitTypeSelector.isValueChanged()) {
			putNested(changeCollection, chan, "PosUnitType",
					((HighSpeedScalingUnits.PosUnitType) posUnitTypeSelector.getValue()).ordinal());
		}
		if (standardPosUnitCombo.isValueChanged()) {
			putNested(changeCollection, chan, "StandardPosUnit",
					((HighSpeedScalingUnits.StandardPosUnit) standardPosUnitCombo.getValue()).ordinal());
		}
		if (pulsesPerStandardUnitField.isValueChanged()) {
			// floatValue narrows the number, so for example 16777217 is stored as 16777216.
			putNested(changeCollection, chan, "PulsesPerStandardUnit", ((Number) pulsesPerStandardUnitField.getValue()).floatValue());
		}
		if (customPosUnitNameField.isValueChanged()) {
			putNested(changeCollection, chan, "CustomPosUnitName", (String) customPosUnitNameField.getValue());
		}
		if (pulsesPerCustomUnitField.isValueChanged()) {
			putNested(changeCollection, chan, "PulsesPerCustomUnit", ((Number) pulsesPerCustomUnitField.getValue()).floatValue());
		}
		if (positionRangeTypeSelector.isValueChanged()) {
			putNested(changeCollection, chan, "PositionRangeType", (Integer) positionRangeTypeSelector.getValue());
		}
		if (positionScaleResCombo.isValueChanged()) {
			putNested(changeCollection, chan, "PositionScaleRes", (Integer) positionScaleResCombo.getValue());
		}
		if (timeUnitTypeSelector.isValueChanged()) {
			putNested(changeCollection, chan, "TimeUnitType",
					((HighSpeedScalingUnits.TimeUnitType) timeUnitTypeSelector.getValue()).ordinal());
		}
		if (standardTimeUnitCombo.isValueChanged()) {
			putNested(changeCollection, chan, "StandardTimeUnit",
					((HighSpeedScalingUnits.StandardTimeUnit) standardTimeUnitCombo.getValue()).ordinal());
		}
		if (customTimeUnitNameField.isValueChanged()) {
			putNested(changeCollection, chan, "CustomTimeUnitName", (String) customTimeUnitNameField.getValue());
		}
		if (secsPerCustomUnitField.isValueChanged()) {
			putNested(changeCollection, chan, "SecsPerCustomUnit", ((Number) secsPerCustomUnitField.getValue()).floatValue());
		}

		if (estimatorModeCombo.isValueChanged()) {
			putNested(changeCollection, chan, "EstimatorMode", (Integer) estimatorModeCombo.getValue());
		}
		if (estimatorTimebaseCombo.isValueChanged()) {
			putNested(changeCollection, chan, "EstimatorTimebase", (Integer) estimatorTimebaseCombo.getValue());
		}
		if (currPosFeedback.isValueChanged()) {
			putNested(changeCollection, chan, "CurrPosFeedback", (AdcDataOperand) currPosFeedback.getValue());
		}
		if (currVelFeedback.isValueChanged()) {
			putNested(changeCollection, chan, "CurrVelFeedback", (AdcDataOperand) currVelFeedback.getValue());
		}
		if (channelStatusFeedback.isValueChanged()) {
			putNested(changeCollection, chan, "ChannelStatusFeedback",
					(AdcDataOperand) channelStatusFeedback.getValue());
		}

		// Mode, rotation and index values go in as the Integers their groups and combos hold.
		if (pulseTrainConfigSelector.isValueChanged()) {
			putNested(changeCollection, chan, "PulseTrainConfig", (Integer) pulseTrainConfigSelector.getValue());
		}
		if (rotationConventionSelector.isValueChanged()) {
			putNested(changeCollection, chan, "RotationConvention", (Integer) rotationConventionSelector.getValue());
		}
		if (rotaryCycleCheckbox.isValueChanged()) {
			putNested(changeCollection, chan, "RotCycleOption", (Boolean) rotaryCycleCheckbox.getValue());
		}
		if (cycleModuloField.isValueChanged()) {
			putNested(changeCollection, chan, "RotCycleModulo", (AdcDataOperand) cycleModuloField.getValue());
		}

		if (useInhibitCheckbox.isValueChanged()) {
			putNested(changeCollection, chan, "UseInhibit", (Boolean) useInhibitCheckbox.getValue());
		}
		if (inhibitInputCombo.isValueChanged()) {
			putNested(changeCollection, chan, "InhibitInput", (Integer) inhibitInputCombo.getValue());
		}
		if (useZResetCheckbox.isValueChanged()) {
			putNested(changeCollection, chan, "UseZInputReset", (Boolean) useZResetCheckbox.getValue());
		}
		if (zResetCountField.isValueChanged()) {
			putNested(changeCollection, chan, "ZInputResetCount", (AdcDataOperand) zResetCountField.getValue());
		}
		if (useTagResetCheckbox.isValueChanged()) {
			putNested(changeCollection, chan, "UseTagReset", (Boolean) useTagResetCheckbox.getValue());
		}
		if (resetTagField.isValueChanged()) {
			putNested(changeCollection, chan, "ResetTag", (AdcDataOperand) resetTagField.getValue());
		}
		if (tagResetCountField.isValueChanged()) {
			putNested(changeCollection, chan, "TagResetCount", (AdcDataOperand) tagResetCountField.getValue());
		}

	}

	@Override
	public HashMap<String, Object> collectValues(HashMap<String, Object> values, int index) {
		return null;
	}

	@Override
	public void loadFrom(int index) {
		System.out.println("Made it here");
	}

	@Override
	public void afterSave(int index) {

	}

	/**
	 * Panels sort by channel id.
	 */
	@Override
	public int getSortOrder() {
		return channel.getChannelId();
	}

	@Override
	public List<? extends JTable> getTables() {
		return null;
	}

	/**
	 * Always returns the three feedback pickers and adds the modulo, Z reset and tag reset pickers
	 * only while their checkboxes are selected, the same conditions under which verify requires
	 * them.
	 */
	@Override
	public List<TagItem> getTagEditors() {
		List<TagItem> items = new ArrayList<TagItem>();
		items.add(currPosFeedback);
		items.add(currVelFeedback);
		items.add(channelStatusFeedback);

		if (rotaryCycleCheckbox.isSelected()) {
			items.add(cycleModuloField);
		}

		if (useZResetCheckbox.isSelected()) {
			items.add(zResetCountField);
		}

		if (useTagResetCheckbox.isSelected()) {
			items.add(resetTagField);
			items.add(tagResetCountField);
		}
		return items;
	}

	/**
	 * Returns the channel name only when the field reports it changed since loading; otherwise an
	 * empty string.
	 */
	@Override
	public String getTitle() {
		return channelNameField.isValueChanged() ? (String) channelNameField.getValue() : "";
	}

	@Override
	public void refreshTitle() {
	}

}
