/*
 * Provides the Swing editor for one channel of a high-speed output module, built on
 * ModuleEditorBase. buildMainPanel creates and lays out controls for backlash compensation, the
 * start and maximum pulse, accel and decel rates with their on-error actions, rollover, physical
 * limit-switch inputs with polarity, and passive position limits bound to tags. loadSetup copies
 * an AdcHsOutputChannelSetup into those controls. putChannelSetup asks hasChanges, then
 * applyToSetup reads every control back into a fresh setup and stores it in the caller's map.
 * verify checks the passive-limit tags and the rollover range before saving. Item listeners keep
 * dependent controls enabled in step with the check boxes and combo boxes that govern them. All
 * controls are shared fields, so buildMainPanel and createDirectionPanel must run before anything
 * loads, reads or checks them.
 */
package unnamed;

import com.renlalio.apps.pac.plc.module.AnalogRangeUtil;
import com.renlalio.apps.pac.plc.module.HsModuleTablePanel;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.HighSpeedScalingUnits;
import com.renlalio.common.model.plc.hsio.AdcHsChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputChannelSetup;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Three methods must agree on every control: loadSetup fills it, hasChanges watches it and
 * applyToSetup reads it. putChannelSetup only calls applyToSetup when hasChanges is true, so a
 * control missing from hasChanges would not be saved if it were the only thing the user changed.
 */
public class HighSpeedOutputView extends ModuleEditorBase {

    // controls for Pulse Train Configuration panel
    protected NumberField dirSetupTimeSpinner;

    // controls for Special Functions panel
    protected CheckBoxEditor backlashCompCheckBox;
    protected NumberInputField backlashAmountField;
    protected NumberInputField backlashVelocityField;
    /**
     * Holds two radio buttons. Value 0 is the "Negative" button, which is preselected, and value 1
     * is the "Positive" button. applyToSetup writes the selected value through setInitBacklashDir.
     */
    protected ValueButtonGroup initBacklashDirGroup;

    // controls for Frequency Control panel
    protected NumberInputField startPulseField;
    protected NumberInputField maxPulseField;
    protected NumberInputField maxAccelField;
    protected NumberInputField maxDecelField;
    /**
     * Each group holds two buttons. Value 0 keeps running at the maximum ("Use Max ...") and value
     * 1 is "Stop Move", which buildMainPanel preselects in all three groups.
     */
    protected ValueButtonGroup maxPulseOnErrorGroup;
    protected ValueButtonGroup maxAccelOnErrorGroup;
    protected ValueButtonGroup maxDecelOnErrorGroup;

    // dynamic labels with units text that changes based on scaling Pos, Vel, Accl
    protected JLabel startPulseUnitLabel;
    protected JLabel maxPulseUnitLabel;
    protected JLabel maxAccelUnitLabel;
    protected JLabel maxDecelUnitLabel;
    /**
     * These labels sit on either side of dirSetupTimeSpinner. setDirectionEnabled enables and
     * disables them together with the spinner.
     */
    protected JLabel directionLabel1;
    protected JLabel directionLabel2;

    // Physical Limits
    protected ValueComboBox positiveLimitInputList;
    protected ValueComboBox negativeLimitInputList;

    protected ArrayTagField reservedOperandField1 = null;
    protected ArrayTagField reservedOperandField2 = null;
    protected ArrayTagField reservedOperandField3 = null;
    protected ArrayTagField reservedOperandField4 = null;

    // Passive Limits
    protected CheckBoxEditor positivePassiveLimitCheckBox;
    protected CheckBoxEditor negativePassiveLimitCheckBox;
    /**
     * The two limit fields accept NUMBER_IN tags and the two status fields accept BOOLEAN_OUT
     * tags. getOperandFields also reports all four of them.
     */
    protected ArrayTagField positivePassiveLimitField;
    protected ArrayTagField positivePassiveLimitStatusField;
    protected ArrayTagField negativePassiveLimitField;
    protected ArrayTagField negativePassiveLimitStatusField;

    // Physical limit switch polarity
    protected ValueButtonGroup positiveLimitPolarityGroup;
    protected ValueButtonGroup negativeLimitPolarityGroup;

    /**
     * The three unit labels among these start with resource text. updateUnitLabels replaces that
     * text with the base class's position-unit entry, index 0. The remaining labels are held here
     * so that the enable toggles can reach them.
     */
    protected JLabel positiveStatusUnitLabel;
    protected JLabel positiveStatusBitLabel;
    protected JLabel positiveLimitLabel;
    protected JLabel negativeStatusUnitLabel;
    protected JLabel negativeStatusBitLabel;
    protected JLabel negativeLimitLabel;
    protected JLabel initBacklashDirLabel;
    protected JLabel backlashAmountUnitLabel;
    protected JLabel backlashVelocityUnitLabel;
    protected JLabel backlashAmountLabel;
    protected JLabel backlashVelocityLabel;

    /**
     * Returns the constant 0 for this view on every channel.
     */
    @Override
    protected int getLimitMode() {
        return 0;
    }

    /**
     * Only forwards to the base class. The control fields stay null until buildMainPanel and
     * createDirectionPanel assign them.
     */
    public HighSpeedOutputView(JPanel parentPanel, AdcHsModule module, int moduleSlot) {
        super(parentPanel, module, moduleSlot);
    }

    /**
     * Returns false unconditionally for this view.
     */
    @Override
    protected boolean hasPreview() {
        return false;
    }

    /**
     * Builds one row from the base class's direction combo box, a 10-pixel strut, then
     * directionLabel1, the setup-time spinner and directionLabel2. This method assigns
     * dirSetupTimeSpinner, which hasChanges, applyToSetup and loadSetup all read later.
     */
    @Override
    protected Component createDirectionPanel(JComponent dirComboBox) {
        // create controls
        dirSetupTimeSpinner = new NumberField(false, false, 2, 100000);

        // layout the direction time spinner in the same panel as the dir combo
        // box
        JPanel p = new JPanel();
        p.setOpaque(false);
        p.add(dirComboBox);
        p.add(Box.createHorizontalStrut(10));
        directionLabel1 = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("DIRECTION_LABEL1")));
        p.add(directionLabel1);
        p.add(dirSetupTimeSpinner);
        directionLabel2 = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("DIRECTION_LABEL2")));
        // Only directionLabel2 has its foreground tied to its enabled state by this helper.
        // directionLabel1 relies on plain JLabel enable styling.
        AdcSwingUtil.syncForegroundWithEnabled(directionLabel2);
        p.add(directionLabel2);

        return p;
    }
    /**
     * Enables or disables everything that depends on the backlash check box: the amount and
     * velocity fields, every initial-direction radio button, and their labels. Any exception is
     * caught and ignored. A call made before buildMainPanel has created these controls therefore
     * stops at the first null field and changes nothing further.
     */
    private void setBacklashControlsEnabled(boolean enabled) {
	try {
		backlashAmountField.setEnabled(enabled);
		backlashVelocityField.setEnabled(enabled);
		// Walks the group's buttons in the order setItems received them, Negative then Positive.
		Enumeration buttons = initBacklashDirGroup.getElements();
		while (buttons.hasMoreElements()){
			AbstractButton rb = (AbstractButton)buttons.nextElement();
			rb.setEnabled(enabled);
		}
		initBacklashDirLabel.setEnabled(enabled);
		backlashAmountUnitLabel.setEnabled(enabled);
		backlashVelocityUnitLabel.setEnabled(enabled);
		backlashAmountLabel.setEnabled(enabled);
		backlashVelocityLabel.setEnabled(enabled);
	}
	catch (Exception ignore) {}
    }

    /**
     * Creates every control first, then lays them out into one GridBag panel. The panel has these
     * sections in order: the backlash heading and panel, the output-limit heading with the rate
     * grid, rollover, the physical-limits heading and grid, and the passive-limits heading and
     * grid. The returned panel is the only place these controls are added.
     */
    @Override
    protected Component buildMainPanel() {

        // create controls

        // Special Functions Panel
        // Backlash Compensation Amount
	initBacklashDirGroup = new ValueButtonGroup();
		// Negative is preselected, so the initial-direction group starts at value 0 before any
		// setup is loaded.
		JRadioButton negativeBtn;
		negativeBtn = new JRadioButton("Negative");
		negativeBtn.setSelected(true);
		JRadioButton positiveBtn;
		positiveBtn = new JRadioButton("Positive");
	backlashAmountLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("AMOUNT")),SwingConstants.RIGHT);
	backlashAmountField = new NumberInputField();
	// The amount starts at 0 and the velocity at 1. Both start disabled to match the unchecked
	// compensation box.
	backlashAmountField.setInitialValue(0d);
	backlashAmountField.setEnabled(false);
	backlashVelocityLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("VELOCITY")),SwingConstants.RIGHT);
	backlashVelocityField = new NumberInputField();
	backlashVelocityField.setInitialValue(1d);
	backlashVelocityField.setEnabled(false);
	backlashCompCheckBox = new CheckBoxEditor();
	backlashCompCheckBox.setText(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("BACKLASH_CHECK")));
	// Selecting the box enables the dependent controls and clearing it disables them. loadSetup
	// also calls setBacklashControlsEnabled directly with the loaded option.
	backlashCompCheckBox.addItemListener(
	 new ItemListener() {
		public void itemStateChanged(ItemEvent itemEvent) {
			setBacklashControlsEnabled(itemEvent.getStateChange()==ItemEvent.SELECTED);
		}
	}
	);
	// The buttons and values are paired by position: negativeBtn gets 0 and positiveBtn gets 1.
	initBacklashDirGroup.setItems(
            Arrays.asList(negativeBtn, positiveBtn),
            Arrays.asList(new Integer[] { 0, 1 }));

        // Frequency Control Panel
        // Start Pulse Rate
        startPulseField = new NumberInputField();
        // All four rate fields accept negative numbers. The three maximum fields may also hold no
        // value; applyToSetup turns that into 0.0.
        startPulseField.setAllowNegative(true);

        // Max Pulse Rate
        maxPulseField = new NumberInputField(true, null, null);
        maxPulseField.setAllowNegative(true);

        // Max Accel Rate
        maxAccelField = new NumberInputField(true, null, null);
        maxAccelField.setAllowNegative(true);

        // Max Deccel Rate
        maxDecelField = new NumberInputField(true, null, null);
        maxDecelField.setAllowNegative(true);

        // Max Pulse on Error
        JRadioButton maxPulseErrorRadioButton, stopMoveErrorRadioButton;
        maxPulseErrorRadioButton = new JRadioButton(("Use Max Velocity"));
        stopMoveErrorRadioButton = new JRadioButton(("Stop Move"));
        maxPulseOnErrorGroup = new ValueButtonGroup();
        maxPulseOnErrorGroup.setItems(Arrays.asList(maxPulseErrorRadioButton,
                stopMoveErrorRadioButton), Arrays.asList(new Integer[] { 0, 1 }));

        // Stop Move, value 1, is the default until loadSetup sets the stored choice.
        maxPulseOnErrorGroup.setSelected(stopMoveErrorRadioButton.getModel(), true);

        // Max Accel on Error
        JRadioButton maxAccelErrorRadioButton, stopMoveAccelErrorRadioButton;
        maxAccelErrorRadioButton = new JRadioButton(("Use Max Accel Rate"));
        stopMoveAccelErrorRadioButton = new JRadioButton(("Stop Move"));
        maxAccelOnErrorGroup = new ValueButtonGroup();
        maxAccelOnErrorGroup.setItems(Arrays.asList(maxAccelErrorRadioButton,
                stopMoveAccelErrorRadioButton), Arrays.asList(new Integer[] { 0, 1 }));
        maxAccelOnErrorGroup.setSelected(stopMoveAccelErrorRadioButton.getModel(), true);

        // Max Deccel on Error
        JRadioButton maxDecelErrorRadioButton, stopMoveDecelErrorRadioButton;
        maxDecelErrorRadioButton = new JRadioButton(("Use Max Decel Rate"));
        stopMoveDecelErrorRadioButton = new JRadioButton(("Stop Move"));
        maxDecelOnErrorGroup = new ValueButtonGroup();
        maxDecelOnErrorGroup.setItems(Arrays.asList(maxDecelErrorRadioButton,
                stopMoveDecelErrorRadioButton), Arrays.asList(new Integer[] { 0, 1 }));
        maxDecelOnErrorGroup.setSelected(stopMoveDecelErrorRadioButton.getModel(), true);

        // Velocity-type fields start with the UNIT_2 text and accel/decel fields with UNIT_3.
        // updateUnitLabels later overwrites them from the base class's unit vector.
        startPulseUnitLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("UNIT_2")));
        maxPulseUnitLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("UNIT_2")));
        maxAccelUnitLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("UNIT_3")));
        maxDecelUnitLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("UNIT_3")));

	JRadioButton posNo;
	posNo = new JRadioButton(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("HSO_LIMITSW_NO")));
	// The first polarity button, value 0, is preselected for both the positive and the negative
	// switch.
	posNo.setSelected(true);
	JRadioButton posNc;
	posNc = new JRadioButton(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("HSO_LIMITSW_NC")));
	positiveLimitPolarityGroup = new ValueButtonGroup();
	positiveLimitPolarityGroup.setItems(
            Arrays.asList(posNo, posNc),
            Arrays.asList(new Integer[] {0, 1}));
	JRadioButton negNo;
	negNo = new JRadioButton(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("HSO_LIMITSW_NO")));
	negNo.setSelected(true);
	JRadioButton negNc;
	negNc = new JRadioButton(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("HSO_LIMITSW_NC")));
	negativeLimitPolarityGroup = new ValueButtonGroup();
	negativeLimitPolarityGroup.setItems(
            Arrays.asList(negNo, negNc),
            Arrays.asList(new Integer[] {0, 1}));
	// Seven entries pair by position with the values 0 to 6: "None" is 0 and the six
	// general-purpose inputs are 1 to 6. refreshListOptions can later replace this list with names
	// taken from the module table.
	List limitsLabels = Arrays.asList(new String[]{"None",ResourceLoader.getString("apps/uilabels/AdcModuleView", ("HS_GP_INPUT_1_LISTBOX")),ResourceLoader.getString("apps/uilabels/AdcModuleView", ("HS_GP_INPUT_2_LISTBOX")),ResourceLoader.getString("apps/uilabels/AdcModuleView", ("HS_GP_INPUT_3_LISTBOX")),ResourceLoader.getString("apps/uilabels/AdcModuleView", ("HS_GP_INPUT_4_LISTBOX")),ResourceLoader.getString("apps/uilabels/AdcModuleView", ("HS_GP_INPUT_5_LISTBOX")),ResourceLoader.getString("apps/uilabels/AdcModuleView", ("HS_GP_INPUT_6_LISTBOX"))});
	List limitsValues = Arrays.asList(new Integer[] {0, 1, 2, 3, 4, 5, 6});
	// Both combo boxes are built from the same label and value lists. Each listener passes its own
	// source, so updateLimitPolarity touches only the matching polarity group.
	positiveLimitInputList=new ValueComboBox(limitsLabels, limitsValues);
	positiveLimitInputList.addItemListener(
	new ItemListener() {
		public void itemStateChanged(ItemEvent itemEvent) {
			updateLimitPolarity(itemEvent.getSource());
		}
	}
	);
	negativeLimitInputList=new ValueComboBox(limitsLabels, limitsValues);
	negativeLimitInputList.addItemListener(
	 new ItemListener() {
		public void itemStateChanged(ItemEvent itemEvent) {
			updateLimitPolarity(itemEvent.getSource());
		}
	}
	);
	// Initial condition is None, so preset as disabled.
	updateLimitPolarity(positiveLimitInputList);
	updateLimitPolarity(negativeLimitInputList);

	// Passive Limits
	TagDictionary tagDictionary=ProjectContext.tagDictionary();
	// Status fields only accept BOOLEAN_OUT tags. The limit-value fields created below use a
	// NUMBER_IN map. Both kinds look tags up in the project's tag dictionary.
	DataTypeMap boolOutDataTypeMap=new DataTypeMap(DataType.BOOLEAN_OUT, false, false);
	positivePassiveLimitCheckBox = new CheckBoxEditor("");
	// The listener body uses positivePassiveLimitField and positivePassiveLimitStatusField, which
	// are assigned further down this method. This works only because item events arrive after
	// buildMainPanel has finished. An event fired before then would hit null fields.
	positivePassiveLimitCheckBox.addItemListener(
	 new ItemListener(){
		public void itemStateChanged(ItemEvent itemEvent){
			boolean enable=(itemEvent.getStateChange()==ItemEvent.SELECTED);
			positivePassiveLimitField.setEnabled(enable);
			positivePassiveLimitStatusField.setEnabled(enable);
			positiveStatusUnitLabel.setEnabled(enable);
			positiveStatusBitLabel.setEnabled(enable);
		}
	}
	);
	Icon icon;
	// One icon is loaded from the class path and shared by both the positive and the negative
	// limit label.
	ClassLoader classLoader = getClass().getClassLoader();
        URL imageURL = classLoader.getResource("apps/images/onthefly.png");
	icon = new ImageIcon(imageURL);
	positiveLimitLabel = new JLabel("Positive Position Limit at");
	positiveLimitLabel.setIcon(icon);
	negativePassiveLimitCheckBox = new CheckBoxEditor("");
	negativePassiveLimitCheckBox.addItemListener(
	 new ItemListener(){
		public void itemStateChanged(ItemEvent itemEvent){
			boolean enable=(itemEvent.getStateChange()==ItemEvent.SELECTED);
			negativePassiveLimitField.setEnabled(enable);
			negativePassiveLimitStatusField.setEnabled(enable);
			negativeStatusUnitLabel.setEnabled(enable);
			negativeStatusBitLabel.setEnabled(enable);
		}
	}
	);
	negativeLimitLabel = new JLabel("Negative Position Limit at");
	negativeLimitLabel.setIcon(icon);
	// The status field, its unit label and its bit label all start disabled, matching the
	// unchecked passive-limit box. The check box listener and loadSetup enable them later.
	positivePassiveLimitStatusField = new ArrayTagField(tagDictionary, boolOutDataTypeMap);
	positivePassiveLimitStatusField.setName("Positive Position Limit Status");
	positivePassiveLimitStatusField.setEnabled(false);
	positiveStatusUnitLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("UNIT_4")),SwingConstants.LEADING);
	positiveStatusUnitLabel.setEnabled(false);
	positiveStatusBitLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("STATUS_BIT")));
	positiveStatusBitLabel.setEnabled(false);
	negativePassiveLimitStatusField = new ArrayTagField(tagDictionary, boolOutDataTypeMap);
	negativePassiveLimitStatusField.setName("Negative Position Limit Status");
	negativePassiveLimitStatusField.setEnabled(false);
	negativeStatusUnitLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("UNIT_4")),SwingConstants.LEADING);
	negativeStatusUnitLabel.setEnabled(false);
	negativeStatusBitLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("STATUS_BIT")));
	negativeStatusBitLabel.setEnabled(false);
	DataTypeMap numberInDataTypeMap=new DataTypeMap(DataType.NUMBER_IN, false, false);
	positivePassiveLimitField = new ArrayTagField(tagDictionary, numberInDataTypeMap);
	positivePassiveLimitField.setName("Positive Position Limit");
	positivePassiveLimitField.setEnabled(false);
	negativePassiveLimitField = new ArrayTagField(tagDictionary, numberInDataTypeMap);
	negativePassiveLimitField.setName("Negative Position Limit");
	negativePassiveLimitField.setEnabled(false);

        // layout controls
        // Top Panel component
        JPanel topPanel = new JPanel(new GridBagLayout());
        topPanel.setOpaque(false);
        // GridBagLayout copies the constraints on each add. Reusing and mutating this one gbc
        // object between adds therefore never moves components that were already placed.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.fill = GridBagConstraints.NONE;
        topPanel.add(new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("BACKLASH_COMP_OPTION"))),
                gbc);
        // gridy jumps from 0 to 2, so row 1 of topPanel stays empty and the backlash panel goes
        // into row 2.
        gbc.gridy++;
        gbc.gridy++;
        // backlash compensation panel entries
        gbc.gridwidth = 1;
        gbc.insets.top = 10;
        gbc.insets.left = 5;
	// Inner grid: the compensation check box is at (0,0), the amount row at (1,0) and the velocity
	// row at (1,1). The velocity row lines up under the amount row, to the right of the check box.
	JPanel backlashPanel = new JPanel(new GridBagLayout());
	GridBagConstraints bl_gbc = new GridBagConstraints();
	bl_gbc.gridx = 0;
	bl_gbc.gridy = 0;
	bl_gbc.gridwidth = 1;
	bl_gbc.anchor = GridBagConstraints.FIRST_LINE_START;
	bl_gbc.fill = GridBagConstraints.NONE;
	initBacklashDirLabel =
		new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("BACKLASH_INIT_DIR")));
	backlashPanel.add(backlashCompCheckBox,bl_gbc);
	bl_gbc.gridx++;
	bl_gbc.insets.left = 0;
	// Label, field and unit label flow left to right with a 4-pixel gap. The same variable q is
	// reused for the velocity row and later for the rollover row.
	JPanel q = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
	q.add(backlashAmountLabel);
	q.add(backlashAmountField);
	backlashAmountUnitLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("UNIT_4")));
	q.add(backlashAmountUnitLabel);
	backlashPanel.add(q,bl_gbc);
	bl_gbc.gridy++;
	q = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
	q.add(backlashVelocityLabel);
	q.add(backlashVelocityField);
	backlashVelocityUnitLabel = new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("UNIT_2")));
	q.add(backlashVelocityUnitLabel);
	backlashPanel.add(q,bl_gbc);
	topPanel.add(backlashPanel,gbc);

        // Resets gbc to column 0 with no left inset for the heading. The rate grid on the next row
        // is then indented by 10.
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.insets.top = 5;
        gbc.insets.left = 0;
        topPanel.add(new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("OUTPUT_LIMIT"))), gbc);
        gbc.gridy++;
        // max pulse panel entries
        gbc.insets.left = 10;
	JPanel topPanel2 = new JPanel(new GridBagLayout());
	topPanel2.setOpaque(false);
	GridBagConstraints t2_gbc = new GridBagConstraints();
	t2_gbc.gridx = 0;
	// A new GridBagConstraints starts gridy at RELATIVE (-1), so this increment places the
	// start-pulse row at row 0.
	t2_gbc.gridy++;
	t2_gbc.insets.top = 5;
	t2_gbc.insets.left = 0;
	t2_gbc.anchor = GridBagConstraints.LINE_START;
	t2_gbc.fill = GridBagConstraints.NONE;
	// The default bottom inset is saved here. Rows that are followed by their on-error panel can
	// then restore it after the 10-pixel spacing used for the start-pulse row and each on-error
	// row.
	int originalInsetsBottom = t2_gbc.insets.bottom;
	t2_gbc.insets.bottom = 10;
	topPanel2.add(new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("START_PULSE"))), t2_gbc);
	t2_gbc.gridx++;
	topPanel2.add(Box.createHorizontalStrut(10), t2_gbc);
	t2_gbc.gridx++;
	topPanel2.add(startPulseField, t2_gbc);
	t2_gbc.gridx++;
	topPanel2.add(Box.createHorizontalStrut(6), t2_gbc);
	t2_gbc.gridx++;
	topPanel2.add(startPulseUnitLabel, t2_gbc);
	t2_gbc.insets.top = 0;
	t2_gbc.gridy++;
	t2_gbc.gridx = 0;
	t2_gbc.insets.bottom = originalInsetsBottom;
	topPanel2.add(new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("MAX_PULSE"))), t2_gbc);
	t2_gbc.gridx++;
	topPanel2.add(Box.createHorizontalStrut(6), t2_gbc);
	t2_gbc.gridx++;
	topPanel2.add(maxPulseField, t2_gbc);
	t2_gbc.gridx++;
	topPanel2.add(Box.createHorizontalStrut(6), t2_gbc);
	t2_gbc.gridx++;
	topPanel2.add(maxPulseUnitLabel, t2_gbc);
	t2_gbc.gridy++;
	// Each on-error row is a flow panel with the ON_ERROR label followed by that group's two radio
	// buttons, in the order they were given to setItems.
	JPanel errPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
	errPanel.add(new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("ON_ERROR"))));
	for (Iterator j = Collections.list(maxPulseOnErrorGroup.getElements()).iterator(); j.hasNext();) {
		AbstractButton radioButton = (AbstractButton)j.next();
		errPanel.add(radioButton);
	}
	t2_gbc.insets.bottom = 10;
	// Each rate row uses columns label 0, strut 1, field 2, strut 3, unit 4. Starting the on-error
	// panel at column 2 and spanning to the end aligns it under the value field.
	t2_gbc.gridx = 2;
	t2_gbc.gridwidth = GridBagConstraints.REMAINDER;
	topPanel2.add(errPanel, t2_gbc);
	t2_gbc.gridy++;
	t2_gbc.gridx = 0;
	t2_gbc.gridwidth = 1;
	t2_gbc.insets.bottom = originalInsetsBottom;
	topPanel2.add(new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("MAX_ACCEL"))), t2_gbc);
	t2_gbc.gridx++;
	topPanel2.add(Box.createHorizontalStrut(6), t2_gbc);
	t2_gbc.gridx++;
	topPanel2.add(maxAccelField, t2_gbc);
	t2_gbc.gridx++;
	topPanel2.add(Box.createHorizontalStrut(6), t2_gbc);
	t2_gbc.gridx++;
	topPanel2.add(maxAccelUnitLabel, t2_gbc);
	t2_gbc.gridy++;
	errPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
	errPanel.add(new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("ON_ERROR"))));
	for (Iterator j = Collections.list(maxAccelOnErrorGroup.getElements()).iterator(); j.hasNext();) {
		AbstractButton radioButton = (AbstractButton)j.next();
		errPanel.add(radioButton);
	}
	t2_gbc.insets.bottom = 10;
	t2_gbc.gridx = 2;
	t2_gbc.gridwidth = GridBagConstraints.REMAINDER;
	topPanel2.add(errPanel, t2_gbc);
	t2_gbc.gridy++;
	t2_gbc.gridx = 0;
	t2_gbc.gridwidth = 1;
	t2_gbc.insets.bottom = originalInsetsBottom;
	topPanel2.add(new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("MAX_DECEL"))), t2_gbc);
	t2_gbc.gridx++;
	topPanel2.add(Box.createHorizontalStrut(6), t2_gbc);
	t2_gbc.gridx++;
	topPanel2.add(maxDecelField, t2_gbc);
	t2_gbc.gridx++;
	topPanel2.add(Box.createHorizontalStrut(6), t2_gbc);
	t2_gbc.gridx++;
	topPanel2.add(maxDecelUnitLabel, t2_gbc);
	t2_gbc.gridy++;
	errPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
	errPanel.add(new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("ON_ERROR"))));
	for (Iterator j = Collections.list(maxDecelOnErrorGroup.getElements()).iterator(); j.hasNext();) {
		AbstractButton radioButton = (AbstractButton)j.next();
		errPanel.add(radioButton);
	}
	t2_gbc.insets.bottom = 10;
	t2_gbc.gridx = 2;
	t2_gbc.gridwidth = GridBagConstraints.REMAINDER;
	topPanel2.add(errPanel, t2_gbc);
	topPanel.add(topPanel2, gbc);
	gbc.gridy++;
	// Position Rollover
	gbc.gridx = 0;
	gbc.gridwidth = 1;
	gbc.insets.left = 5;
	gbc.insets.top = 5;
	// The rollover check box, position field and unit label come from the base class. Here they
	// are only placed side by side in one flow row.
	q = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
	q.add(rolloverCheckBox, gbc);
	q.add(rolloverPositionField);
	q.add(rolloverUnitLabel);
	gbc.insets.top = 0;
	topPanel.add(q, gbc);
	// Physical Limits
	JPanel physitop = new JPanel(new GridBagLayout());
	GridBagConstraints physigbc = new GridBagConstraints();
	physigbc.gridx = 0;
	physigbc.gridy = 0;
	physigbc.weightx = 1;
	physigbc.insets.top = 5;
	physigbc.insets.right = 6;
	physigbc.anchor = GridBagConstraints.LINE_START;
	physigbc.fill = GridBagConstraints.NONE;
	// The row index is advanced before the first add, so the positive-switch row lands in row 1
	// and the negative one in row 2.
	physigbc.gridy++;
	physitop.add(new JLabel("Positive Limit Switch Input"), physigbc);
	physigbc.gridx++;
	physitop.add(positiveLimitInputList, physigbc);
	// Each polarity button gets its own column by advancing gridx before the add.
	for (Iterator j = Collections.list(positiveLimitPolarityGroup.getElements()).iterator(); j.hasNext();) {
		AbstractButton button=(AbstractButton)j.next();
		physigbc.gridx++;
		physitop.add(button, physigbc);
	}
	physigbc.gridx = 0;
	physigbc.gridy++;
	physitop.add(new JLabel("Negative Limit Switch Input"), physigbc);
	physigbc.gridx++;
	physitop.add(negativeLimitInputList, physigbc);
	for (Iterator j = Collections.list(negativeLimitPolarityGroup.getElements()).iterator(); j.hasNext();) {
		AbstractButton button=(AbstractButton)j.next();
		physigbc.gridx++;
		physitop.add(button, physigbc);
	}
	gbc.gridy++;
	gbc.gridx = 0;
	gbc.insets.left = 0;
	gbc.insets.top = 10;
	topPanel.add(new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("PHYSICAL_LIMITS"))), gbc);
	gbc.gridy++;
	gbc.gridwidth = 1;
	gbc.insets.left = 10;
	gbc.insets.top = 5;
	topPanel.add(physitop, gbc);
	// Passive Limits
	gbc.gridy++;
	gbc.insets.left = 0;
	topPanel.add(new JLabel(ResourceLoader.getString("apps/uilabels/AdcModuleView", ("PASSIVE_LIMITS"))), gbc);
	gbc.gridy++;
	gbc.gridx = 0;
	gbc.gridwidth = 1;
	JPanel passitop = new JPanel(new GridBagLayout());
	GridBagConstraints passigbc = new GridBagConstraints();
	passigbc.gridx = 0;
	passigbc.gridy = 0;
	passigbc.weightx = 1;
	passigbc.insets.top = 5;
	passigbc.insets.right = 6;
	passigbc.insets.left = 10;
	passigbc.anchor = GridBagConstraints.LINE_START;
	passigbc.fill = GridBagConstraints.NONE;
	// The check box and the icon label are packed into one horizontal box. Together they fill
	// column 0 of the passive grid.
	JPanel line0=new JPanel();
	line0.setLayout(new BoxLayout(line0, BoxLayout.LINE_AXIS));
	line0.add(positivePassiveLimitCheckBox);
	line0.add(positiveLimitLabel);
	passitop.add(line0,passigbc);
	passigbc.gridx++;
	passitop.add(positivePassiveLimitField, passigbc);
	passigbc.gridx++;
	passitop.add(positiveStatusUnitLabel, passigbc);
	passigbc.gridx = 0;
	passigbc.gridy++;
	passigbc.insets.bottom = 10;
	// indent of the status bit labels
	int statusIndent=100;
	passigbc.insets.left = statusIndent;
	passitop.add(positiveStatusBitLabel, passigbc);
	passigbc.insets.left = 10;
	passigbc.gridx++;
	passitop.add(positivePassiveLimitStatusField, passigbc);
	passigbc.gridx = 0;

	// Rows 0 and 1 hold the positive limit and its status. Row 2 is set directly here, and the
	// insets and anchor are reset, because the positive status row left the bottom inset at 10.
	passigbc.gridy = 2;
	passigbc.weightx = 1;
	passigbc.insets.top = 5;
	passigbc.insets.right = 6;
	passigbc.insets.bottom = 0;
	passigbc.anchor = GridBagConstraints.LINE_START;
	passigbc.fill = GridBagConstraints.NONE;
	JPanel line1=new JPanel();
	line1.setLayout(new BoxLayout(line1, BoxLayout.LINE_AXIS));
	line1.add(negativePassiveLimitCheckBox);
	line1.add(negativeLimitLabel);
	passitop.add(line1,passigbc);
	passigbc.gridx++;
	passitop.add(negativePassiveLimitField, passigbc);
	passigbc.gridx++;
	passitop.add(negativeStatusUnitLabel, passigbc);
	passigbc.gridx = 0;
	passigbc.gridy++;
	passigbc.insets.left = statusIndent;
	passitop.add(negativeStatusBitLabel, passigbc);
	passigbc.insets.left = 10;
	passigbc.gridx++;
	passitop.add(negativePassiveLimitStatusField, passigbc);

	topPanel.add(passitop, gbc);

        // Only topPanel is returned. The other panels built in this method reach the screen
        // through it.
        return topPanel;
    }

    /**
     * Called by both combo box listeners and once for each combo during buildMainPanel. The
     * polarity buttons are enabled only when the chosen input value is non-zero. For example,
     * picking value 3 enables both buttons, and going back to "None" (0) disables them. A
     * non-Integer value or an unknown source throws or matches nothing, and the exception is
     * caught and ignored.
     */
    private void updateLimitPolarity(Object o) {
	try {
		if (o != null && o instanceof JComponent) {
			JComponent jc = (JComponent)o;
			// The event source is matched by equality against the two combo fields. A source that
			// is neither combo changes nothing.
			if (jc.equals(positiveLimitInputList)) {
				for (Iterator j = Collections.list(positiveLimitPolarityGroup.getElements()).iterator(); j.hasNext(); ) {
					AbstractButton buu=(AbstractButton)j.next();
					// Every button in the group gets the same enabled state. The selected polarity
					// value is kept while the buttons are disabled.
					buu.setEnabled(((Integer)positiveLimitInputList.getValue()).intValue() != 0);
				}
			}
			else if (jc.equals(negativeLimitInputList)) {
				for (Iterator j = Collections.list(negativeLimitPolarityGroup.getElements()).iterator(); j.hasNext(); ) {
					AbstractButton buu=(AbstractButton)j.next();
					buu.setEnabled(((Integer)negativeLimitInputList.getValue()).intValue() != 0);
				}
			}
		}
	}
	catch (Exception ignore) {}
    }

    /**
     * Takes the unit strings from the base class and spreads them over this view's labels. Index 0
     * goes to the backlash amount and both passive-limit status labels, index 2 to every rate and
     * backlash-velocity label, and index 3 to the accel and decel labels. Index 1 is not used
     * here. The same vector is returned to the caller unchanged.
     */
    @Override
    protected Vector<String> updateUnitLabels() {
        Vector<String> units = super.updateUnitLabels();
	try {

        // Fewer than four entries, or a null vector, leaves every label with its previous text.
        if (units != null && units.size() >= 4) {
            // update the individual labels
            backlashAmountUnitLabel.setText(units.get(0));
            positiveStatusUnitLabel.setText(units.get(0));
            negativeStatusUnitLabel.setText(units.get(0));
            backlashVelocityUnitLabel.setText(units.get(2));
            maxPulseUnitLabel.setText(units.get(2));
            startPulseUnitLabel.setText(units.get(2));
            maxAccelUnitLabel.setText(units.get(3));
            maxDecelUnitLabel.setText(units.get(3));
        }
	}
	catch (Exception ignore) {}
        return units;
    }

    /**
     * Toggles only the setup-time spinner and its two labels. loadSetup passes true only when the
     * pulse train configuration is 0.
     */
    @Override
    protected void setDirectionEnabled(boolean isEnabled) {
        directionLabel1.setEnabled(isEnabled);
        dirSetupTimeSpinner.setEnabled(isEnabled);
        directionLabel2.setEnabled(isEnabled);
    }

    /**
      * Adds the passive limit operand fields to the inherited list of operand fields.
      */
    @Override
    public List<TagItem> getOperandFields()
    {
        // The four passive-limit tag fields are appended after the base list's entries: positive
        // limit, positive status, negative limit, then negative status.
        List<TagItem> operandList = super.getOperandFields();
	operandList.add(positivePassiveLimitField);
	operandList.add(positivePassiveLimitStatusField);
	operandList.add(negativePassiveLimitField);
	operandList.add(negativePassiveLimitStatusField);
        return operandList;
    }

    /**
     * Returns the caller's map, adding one entry only when something changed. The map is never
     * cleared, so entries already in it stay. Channel 1 is stored under "Ch1Setup" and channel 2
     * under "Ch2Setup".
     */
    @Override
    public HashMap<String, Object> putChannelSetup(HashMap<String, Object> setMap, int channel) {

	// With no changes, nothing is built and any existing entry for this channel is left as it was.
	if (!hasChanges()){
		return (setMap);
	}

	// Channel 1 gets the default name "CHAN-1" and every other number gets "CHAN-2". The setup is
	// built from scratch, so it holds only what applyToSetup writes into it.
	String defChName = (channel == 1 ? "CHAN-1" : "CHAN-2");

	AdcHsOutputChannelSetup setup;

	setup = (AdcHsOutputChannelSetup)applyToSetup(new AdcHsOutputChannelSetup(defChName));

        // For a channel other than 1 or 2 the setup is built but not stored, and the map comes
        // back unchanged.
        if (channel == 1)
        {
            setMap.put("Ch1Setup", setup);

        }
        else if (channel == 2)
        {
            setMap.put("Ch2Setup", setup);
        }

        return (setMap);
    }

    /**
     * Copies every control into the given setup and returns that same object. The channel name
     * comes first, then the base-class fields through applyBaseSetup, then this view's sections in
     * layout order. Each cast assumes the control holds that type. The two groups of feedback and
     * limit operands come back as AdcDataOperand values that may be null.
     */
    protected AdcHsChannelSetup applyToSetup(AdcHsOutputChannelSetup setup)
    {
        setup.setChannelName((String) channelNameField.getValue());
        // applyBaseSetup fills the fields the base class owns. The rollover and pulse-train
        // controls read below are also inherited, because this class only reads them.
        applyBaseSetup(setup);

        // Feedback Channels
        setup.setCurrPosFeedback((AdcDataOperand) currPosFeedbackField.getValue());
        setup.setCurrVelFeedback((AdcDataOperand) currVelFeedbackField.getValue());
        setup.setChannelStatusFeedback((AdcDataOperand) channelStatusFeedbackField.getValue());

        // Pulse Train Cfg
        setup.setPulseTrainConfig((Integer) pulseTrainConfigField.getValue());
        // The spinner's value is cast to Integer, so the spinner must hold an Integer; loadSetup
        // always sets it with one.
        setup.setDirSetupTime((Integer) dirSetupTimeSpinner.getValue());
        setup.setRotationConvention((Integer) rotationConventionField.getValue());

	// Backlash compensation
	setup.setBacklashCompOption((Boolean)backlashCompCheckBox.getValue());
	setup.setBacklashCompensation(((Number)backlashAmountField.getValue()).doubleValue());
	setup.setBacklashVelocity(((Number)backlashVelocityField.getValue()).doubleValue());
	setup.setInitBacklashDir((Integer)initBacklashDirGroup.getValue());

        // Frequency Control
        setup.setStartPulseRate(((Number) startPulseField.getValue()).doubleValue());

        // An unset value is stored as 0.0
	Object maxPulseValue = maxPulseField.getValue();
	// A cleared maximum field yields null, which is stored as 0.0. loadSetup does the reverse and
	// shows 0.0 as empty, so a blank field survives a save and reload. For example, clearing max
	// pulse stores 0.0, and reloading leaves the field blank again.
	double rate = maxPulseValue != null ? ((Number) maxPulseValue).doubleValue() : 0.0d;
	setup.setMaxPulseRate(rate);

	Object maxAccelValue = maxAccelField.getValue();
	rate = maxAccelValue != null ? ((Number) maxAccelValue).doubleValue() : 0.0d;
	setup.setMaxAccelRate(rate);

	Object maxDecelValue = maxDecelField.getValue();
	rate = maxDecelValue != null ? ((Number) maxDecelValue).doubleValue() : 0.0d;
	setup.setMaxDecelRate(rate);

        // Each group yields 0 for its "Use Max ..." button or 1 for "Stop Move".
        setup.setMaxPulseOnError((Integer) maxPulseOnErrorGroup.getValue());
        setup.setMaxAccelOnError((Integer) maxAccelOnErrorGroup.getValue());
        setup.setMaxDecelOnError((Integer) maxDecelOnErrorGroup.getValue());

        // Rollover
        setup.setRolloverOption((Boolean) rolloverCheckBox.getValue());
        setup.setRolloverPosition(((Number) rolloverPositionField.getValue()).doubleValue());

      // Physical Limits
        setup.setPositiveLimitInput((Integer) positiveLimitInputList.getValue());
        setup.setNegativeLimitInput((Integer) negativeLimitInputList.getValue());
        setup.setPositiveLimitPolarity((Integer) positiveLimitPolarityGroup.getValue());
        setup.setNegativeLimitPolarity((Integer) negativeLimitPolarityGroup.getValue());
      // Passive Limits
        setup.setPositivePassiveLimitEnable((Boolean) positivePassiveLimitCheckBox.getValue());
        setup.setPositivePassiveLimit((AdcDataOperand) positivePassiveLimitField.getValue());
        setup.setPositivePassiveLimitStatus((AdcDataOperand) positivePassiveLimitStatusField.getValue());
        setup.setNegativePassiveLimitEnable((Boolean) negativePassiveLimitCheckBox.getValue());
        setup.setNegativePassiveLimit((AdcDataOperand) negativePassiveLimitField.getValue());
        setup.setNegativePassiveLimitStatus((AdcDataOperand) negativePassiveLimitStatusField.getValue());

        return setup;

    }

    /**
     * Returns true as soon as any control reports a changed value. The order of the checks
     * therefore affects only speed, never the result. The list must cover every control that
     * applyToSetup reads, or a change made to that control alone would be dropped by
     * putChannelSetup.
     */
    @Override
    public boolean hasChanges() {
        // The channel name and base-class fields are checked first, then this view's controls in
        // the same section order as applyToSetup.
        if (channelNameField.isValueChanged())
            return true;

        if (hasBaseChanges())
            return true;

        // Configuration
        if (pulseTrainConfigField.isValueChanged())
            return true;
        if (dirSetupTimeSpinner.isValueChanged())
            return true;
        if (rotationConventionField.isValueChanged())
            return true;
        if (currPosFeedbackField.isValueChanged())
            return true;
        if (currVelFeedbackField.isValueChanged())
            return true;
        if (channelStatusFeedbackField.isValueChanged())
            return true;

	// backlash compensation
        if (backlashCompCheckBox.isValueChanged())
            return true;
        if (backlashAmountField.isValueChanged())
            return true;
        if (backlashVelocityField.isValueChanged())
            return true;
        if (initBacklashDirGroup.isValueChanged())
            return true;

        // Frequency Control
        if (startPulseField.isValueChanged())
            return true;
        if (maxPulseField.isValueChanged())
            return true;
        if (maxAccelField.isValueChanged())
            return true;
        if (maxDecelField.isValueChanged())
            return true;

        if (maxPulseOnErrorGroup.isValueChanged())
            return true;
        if (maxAccelOnErrorGroup.isValueChanged())
            return true;
        if (maxDecelOnErrorGroup.isValueChanged())
            return true;

        // Rollover
        if (rolloverCheckBox.isValueChanged())
            return true;
        if (rolloverPositionField.isValueChanged())
            return true;

        // Physical Limits
        if (positiveLimitInputList.isValueChanged())
            return true;
        if (negativeLimitInputList.isValueChanged())
            return true;
        if (positiveLimitPolarityGroup.isValueChanged())
            return true;
        if (negativeLimitPolarityGroup.isValueChanged())
            return true;

        // Passive Limits
        if (positivePassiveLimitCheckBox.isValueChanged())
            return true;
        if (positivePassiveLimitField.isValueChanged())
            return true;
        if (positivePassiveLimitStatusField.isValueChanged())
            return true;
        if (negativePassiveLimitCheckBox.isValueChanged())
            return true;
        if (negativePassiveLimitField.isValueChanged())
            return true;
        if (negativePassiveLimitStatusField.isValueChanged())
            return true;

           // Reached only when every control reports no change.
           return false;
    }

    /**
     * Loads the module's stored setup for the channel into the controls. module must be an
     * AdcHsOutputModule or the cast throws. Channel 1 reads getCh1Setup and every other number
     * reads getCh2Setup.
     */
    @Override
    public void initChannelDefaults(int channel)
    {
        AdcHsOutputModule specialModule = (AdcHsOutputModule)module;
	AdcHsOutputChannelSetup setup = null;
	String defChName = "";

        if (channel == 1)
        {
            setup = specialModule.getCh1Setup();
            defChName = "CHAN-1";
	}

        else
        {
            setup = specialModule.getCh2Setup();
            defChName = "CHAN-2";
	}

        // A module with no setup for the channel leaves every control as it was.
        if (setup != null)
        {
            // An empty default name is filled in with "CHAN-1" or "CHAN-2" on the module's own
            // setup object before loading. This changes the stored setup as well as the view.
            if (setup.getDefaultChannelName().isEmpty())
            {
                setup.setDefaultChannelName(defChName);
            }

            // loadSetup fills the controls and sets their enabled states, so this view matches the
            // stored setup.
            loadSetup(setup);
        }
    }

    /**
     * Runs up to three checks in order and stops at the first failure. Each failure shows one
     * error dialog and returns false. The passive-limit checks require a tag only when their box
     * is checked. The rollover check requires a value from 0 to the current full scale only when
     * rollover is checked.
     */
    @Override
    public boolean verify() {

	boolean rv=true;

	// logic check of various field values to catch obvious user entry problems.

	// Positive Passive Limit Tag Validation
	if (rv && positivePassiveLimitCheckBox.isSelected()){
		AdcDataOperand adcOperand = (AdcDataOperand)positivePassiveLimitField.getValue();
		// A field with no operand, or an operand without a tag, fails even if the status field has
		// a tag.
		if ((adcOperand == null) || (adcOperand.getTag() == null)) {
			Dialogs.showErrorIn(this, ResourceLoader.getString("apps/uilabels/AdcModuleView", "HSO_ERROR_POSITIVE_LIMIT_TAG"),
				ResourceLoader.getString("apps/uilabels/AdcModuleView", "ERROR"));
			rv=false;
		}
	}

	// Negative Passive Limit Tag Validation
	if (rv && negativePassiveLimitCheckBox.isSelected()){
		AdcDataOperand adcOperand = (AdcDataOperand)negativePassiveLimitField.getValue();
		if ((adcOperand == null) || (adcOperand.getTag() == null)) {
			Dialogs.showErrorIn(this, ResourceLoader.getString("apps/uilabels/AdcModuleView", "HSO_ERROR_NEGATIVE_LIMIT_TAG"),
				ResourceLoader.getString("apps/uilabels/AdcModuleView", "ERROR"));
			rv=false;
		}
	}

	// Rollover Position in range of position units
	if (rv && rolloverCheckBox.isSelected()){
	Number r;
	Object rolloverValue=rolloverPositionField.getValue();
	// The field may hold either a Double or a Long. The Double cast is tried first, and the Long
	// cast is the fallback when it fails.
	try { r = ((Double) rolloverValue).doubleValue();} catch (Exception e) { r = ((Long) rolloverValue).longValue();}
		HighSpeedScalingUnits.PosUnitType posUnitType = 
			(HighSpeedScalingUnits.PosUnitType)posUnitTypeField.getValue();
		String rangeMax = "0.0";
	  	int ptype=posUnitType.ordinal();
        	// The range text depends on the position unit type: "1.0" for Pulse, the standard
        	// range field's text for Standard, and the custom range field's text for any other
        	// type.
        	if ( ptype == HighSpeedScalingUnits.PosUnitType.Pulse.ordinal() ) {
			rangeMax = "1.0";
		}
        	else if ( ptype == HighSpeedScalingUnits.PosUnitType.Standard.ordinal() ) {
	  		rangeMax = standardRangeField.getText();
		}
        	else {
	  		rangeMax = customRangeField.getText();
		}

		Integer moduleType=((Integer)moduleTypeField.getValue()).intValue();
		Integer sensorType=((Integer)sensorTypeField.getValue()).intValue();
		// Full scale is the resolution AnalogRangeUtil computes from the module type, sensor type,
		// unit-type ordinal and range text. The rollover value is compared against it.
		Double fullScale=AnalogRangeUtil.getResolutionFromText(moduleType, sensorType, ptype, rangeMax);
		// Both bounds are inclusive. With a full scale of 360.0, a rollover of 360.0 passes while
		// 360.5 and -1 fail. For Long values both sides are compared as longs, so the full scale
		// is truncated first.
		if (r != null) {
			if (r instanceof Double){
				rv = ((Double) r).doubleValue() >= 0 && ((Double) r).doubleValue() <= fullScale;
			} else {
				rv = ((Long) r).longValue() >= 0 && ((Long) r).longValue() <= fullScale.longValue();
			}
		} else {
			rv=false;
		}
		if (! rv){
			// The message is filled with the range 0 to fullScale, so the dialog shows the limit
			// that was applied.
			Dialogs.showErrorIn(this, ResourceLoader.getString("apps/uilabels/AdcModuleView", "HSO_ERROR_ROLLOVER_VALUE", 0,fullScale),
				ResourceLoader.getString("apps/uilabels/AdcModuleView", "ERROR"));
		} 
	}

    	return rv;
    }

    /**
     * Rebuilds the choices of both limit-input combos. The list always starts with "None"/0, and
     * the channel number is not used. When the channel properties panel supplies input names, one
     * entry is added per map key. Otherwise the fixed list of six general-purpose inputs is
     * appended.
     */
    @Override
    public void refreshListOptions(int channel) {

	// Mutable copies are needed because entries are appended below; Arrays.asList alone returns a
	// fixed-size list.
	List listNames= new ArrayList(Arrays.asList(new String[]{"None"}));
	List listValues=  new ArrayList(Arrays.asList(new Integer[] {0}));

	int c=1;

	// c stays 1 unless the module table panel supplies a non-null name map. channelProperties must
	// be an HsModuleTablePanel or the cast throws.
	if (channelProperties != null) {
		HsModuleTablePanel hsModuleTablePanel = (HsModuleTablePanel)channelProperties;
		HashMap<Integer, String> modGP = (HashMap<Integer, String>) hsModuleTablePanel.getInputNames();
		if (modGP != null) {
			Set modTags = modGP.keySet();
			// Keys come from a HashMap key set, so the order of the added entries follows hash
			// order rather than input number. Each name is added at the same index as its key,
			// which keeps labels and values paired.
			for ( Iterator j = modTags.iterator(); j.hasNext(); ) {
					Integer modTagValue = ( Integer )j.next();
					listValues.add(modTagValue);
					listNames.add(modGP.get( modTagValue ));
			}
			c=0;
		}
	}
	// The fallback list, used with no channel properties or no name map, appends the six
	// general-purpose entries that buildMainPanel lists after "None".
	if (c != 0) {
		listNames.addAll(Arrays.asList(new String[]{ResourceLoader.getString("apps/uilabels/AdcModuleView", ("HS_GP_INPUT_1_LISTBOX")),ResourceLoader.getString("apps/uilabels/AdcModuleView", ("HS_GP_INPUT_2_LISTBOX")),ResourceLoader.getString("apps/uilabels/AdcModuleView", ("HS_GP_INPUT_3_LISTBOX")),ResourceLoader.getString("apps/uilabels/AdcModuleView", ("HS_GP_INPUT_4_LISTBOX")),ResourceLoader.getString("apps/uilabels/AdcModuleView", ("HS_GP_INPUT_5_LISTBOX")),ResourceLoader.getString("apps/uilabels/AdcModuleView", ("HS_GP_INPUT_6_LISTBOX"))}));
		listValues.addAll(Arrays.asList(new Integer[] {1, 2, 3, 4, 5, 6}));
	}

	// Reload the limit input lists, keeping the previously selected label where possible;
	// on failure the first entry is selected.
	List<ValueComboBox> dropDowns = Arrays.asList(new ValueComboBox[] {positiveLimitInputList,negativeLimitInputList});
	// Each combo is handled separately, so a failure on the positive list still lets the negative
	// list reload.
	for (ValueComboBox dd: dropDowns){
		try {
			// The label must be read before the lists are replaced, because replacing them can
			// change the selection. Selecting by the old label keeps the choice when the same
			// input name is still listed.
			String labelWas=dd.getSelectedLabel();
			dd.setLabelsAndValuesSelecting(listNames, listValues, (Integer)dd.getValue());
			dd.selectByLabel(labelWas);
		} 
		catch (Exception x) {
			dd.selectIndex(0);
			}
	}
    }

    /**
     * Copies every field of the setup into its control, in the same section order applyToSetup
     * uses. It also sets the enabled states that depend on the loaded values, so the view is
     * consistent without any item event firing.
     */
    protected void loadSetup(AdcHsOutputChannelSetup setup)
    {
        channelNameField.setNewValue(setup.getChannelName());
        // The base-class fields are loaded second, after the channel name and before this view's
        // pulse-train section.
        loadBaseSetup(setup);
        // Configuration
        int pulseTrainCfgOption = setup.getPulseTrainConfig();
        Integer pulseTrainConfig = new Integer(pulseTrainCfgOption);
        pulseTrainConfigField.setNewValue(pulseTrainConfig);
        // The direction spinner and labels are enabled only for pulse train configuration 0.
        setDirectionEnabled(pulseTrainCfgOption == 0);
        dirSetupTimeSpinner.setNewValue(new Integer(setup.getDirSetupTime()));

        Integer dirSetting = new Integer(setup.getRotationConvention());
        rotationConventionField.setNewValue(dirSetting);

        currPosFeedbackField.setNewValue(setup.getCurrPosFeedback());
        currVelFeedbackField.setNewValue(setup.getCurrVelFeedback());
        channelStatusFeedbackField.setNewValue(setup.getChannelStatusFeedback());

        // Special Functions
        boolean backlashCompOption = setup.getBacklashCompOption();
        backlashCompCheckBox.setNewValue(new Boolean(backlashCompOption));
        backlashAmountField.setNewValue(new Float(setup.getBacklashCompensation()));
        backlashVelocityField.setNewValue(new Float(setup.getBacklashVelocity()));
	initBacklashDirGroup.setNewValue((Integer)setup.getInitBacklashDir());
	// The dependent backlash controls are enabled here from the loaded option, so they match it
	// whatever the check box's previous state was.
	setBacklashControlsEnabled(backlashCompOption);

        // Frequency Control
        double floatVal = setup.getStartPulseRate();
        startPulseField.setNewValue(floatVal);

        // A value of 0.0 is shown as empty
        floatVal = setup.getMaxPulseRate();
        // A stored 0.0 becomes null, which leaves the field empty. applyToSetup turns an empty
        // field back into 0.0.
        Double val = floatVal != 0.0 ? new Double(floatVal) : null;
        maxPulseField.setNewValue(val);

        // A value of 0.0 is shown as empty
        floatVal = setup.getMaxAccelRate();
        val = floatVal != 0.0 ? new Double(floatVal) : null;
        maxAccelField.setNewValue(val);

        // A value of 0.0 is shown as empty
        floatVal = setup.getMaxDecelRate();
        val = floatVal != 0.0 ? new Double(floatVal) : null;
        maxDecelField.setNewValue(val);

        maxPulseOnErrorGroup.setNewValue(setup.getMaxPulseOnError());
        maxAccelOnErrorGroup.setNewValue(setup.getMaxAccelOnError());
        maxDecelOnErrorGroup.setNewValue(setup.getMaxDecelOnError());

        // Rollover
        boolean rolloverOption = setup.getRolloverOption();
        rolloverCheckBox.setNewValue(new Boolean(rolloverOption));
        rolloverPositionField.setNewValue(new Double(setup.getRolloverPosition()));
        // The position field follows the loaded rollover option. Enabling it here keeps it in step
        // without depending on the check box.
        rolloverPositionField.setEnabled(rolloverOption);

       // Physical Limits
        positiveLimitInputList.setNewValue( setup.getPositiveLimitInput());
        negativeLimitInputList.setNewValue( setup.getNegativeLimitInput());
        positiveLimitPolarityGroup.setNewValue( setup.getPositiveLimitPolarity());
        negativeLimitPolarityGroup.setNewValue( setup.getNegativeLimitPolarity());
        // Passive Limits
        Boolean bol = setup.getPositivePassiveLimitEnable();
        positivePassiveLimitCheckBox.setNewValue( bol);
	positivePassiveLimitField.setNewValue( setup.getPositivePassiveLimit());
	// Only the tag fields are enabled from the flag here. The status unit and bit labels keep
	// whatever state the check box listener last gave them.
	positivePassiveLimitField.setEnabled( bol);
	positivePassiveLimitStatusField.setNewValue( setup.getPositivePassiveLimitStatus());
	positivePassiveLimitStatusField.setEnabled( bol);
        bol = setup.getNegativePassiveLimitEnable();
        negativePassiveLimitCheckBox.setNewValue( bol);
	negativePassiveLimitField.setNewValue( setup.getNegativePassiveLimit());
	negativePassiveLimitField.setEnabled( bol);
	negativePassiveLimitStatusField.setNewValue( setup.getNegativePassiveLimitStatus());
	negativePassiveLimitStatusField.setEnabled( bol);


    }
}
