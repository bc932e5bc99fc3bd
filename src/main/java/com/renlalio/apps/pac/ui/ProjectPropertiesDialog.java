/*
 * Shows a non-resizable properties dialog for one project and turns the user's changes into
 * undoable edits. The constructor builds the tabs through initComponents, then fills each control
 * from the project and its Modbus address options so that onOk can later ask each editor whether
 * it changed. Checking the Bit of Word or Structures box may open a ChangeTagNamesDialog listing
 * tags whose names contain the token. onOk applies the confirmed renames, then records property,
 * Modbus address and version control edits between UndoManager.beginGroup and endGroup. The inner
 * MemoryUsageBar compiles the project on a worker thread and paints the returned usage percentages
 * as two stacked bars.
 */
package com.renlalio.apps.pac.ui;

import com.renlalio.apps.pac.undoedits.ModbusAddressEdit;
import com.renlalio.apps.pac.undoedits.ProjectPropertiesEdit;
import com.renlalio.apps.pac.undoedits.ProjectUndoEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.FontUtil;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.project.AdcProjectLink;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.udi.UDIDataManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import unnamed.ActionRegistry;
import unnamed.CheckBoxEditor;
import unnamed.CompilationResult;
import unnamed.ExportFormats;
import unnamed.FirmwareFeatures;
import unnamed.RepoRegistry;
import unnamed.ValueButtonGroup;
import unnamed.ValueTextField;
import unnamed.VersionControlPanel;
import unnamed.TagDatabase;

/**
 * Dialog state lives in the fields below: the project being edited, the two pending rename
 * dialogs, and the Swing editors whose change flags onOk reads to decide what to record.
 */
public class ProjectPropertiesDialog extends BaseDialog
{
    //
    // FIELDS:
    //
    public static int defaultTabIndex = 3;

    /**
     * Project whose properties are shown; every edit built in onOk targets it, while
     * MemoryUsageBar compiles whatever ProjectContext.getProject returns.
     */
    private AdcProject project;
    /**
     * Modbus options read once in the constructor to fill the Modbus tab; onOk never writes this
     * object but builds a ModbusAddressEdit from the changed editors.
     */
    private AdcModbusAddress modBusAddress;
    /**
     * Rename dialog created by onBitOfWordToggled when existing tags contain the bit-of-word
     * token; it stays null while no tag has matched, and onOk applies it only if the user
     * confirmed it.
     */
    private ChangeTagNamesDialog bitOfWordEdit = null;
    /**
     * Rename dialog created by onStructuresToggled for user tags containing the structure token;
     * onOk applies it only when confirmed, using the same collision check as for Bit of Word.
     */
    private ChangeTagNamesDialog structureEdit = null;


    /**
     * Shared caption for the single-register radio in each of the four mapping groups; every group
     * maps that radio to true and the two-register radio to false.
     */
    private final String singleRegisterLabel = "Map value to a single 16 bit Modbus register";
    private final String doubleRegisterLabel = "Map value to two consecutive 16 bit Modbus registers";

    //
    // SWING COMPONENTS:
    //
    private JTextField bitOfWordTokenField;
    private JLabel bitOfWordTokenLabel;
    private JButton cancelButton;
    private JCheckBox bitOfWordCheckBox;
    private JCheckBox structuresCheckBox;
    private JButton helpButton;
    private JPanel modbusPanel;
    private JTabbedPane tabbedPane;
    private JRadioButton analogInputDoubleRadio;
    private ValueButtonGroup analogInputGroup;
    private JRadioButton analogInputSingleRadio;
    private JRadioButton analogOutputDoubleRadio;
    private ValueButtonGroup analogOutputGroup;
    private JRadioButton analogOutputSingleRadio;
    /**
     * Shows the inverse of the project's exception option: checked means getExceptionOption was
     * false, and onOk negates the value again before storing it.
     */
    private CheckBoxEditor noExceptionOption;
    private JRadioButton int32ArrayDoubleRadio;
    private ValueButtonGroup int32ArrayGroup;
    private JRadioButton int32ArraySingleRadio;
    private JRadioButton int32DoubleRadio;
    private ValueButtonGroup int32Group;
    private JRadioButton int32SingleRadio;
    private CheckBoxEditor wordSwapOption;
    private JButton okButton;
    private ValueTextField authorField;
    private ValueTextField descriptionField;
    private JTextField pathField;
	private JTextField structuresTokenField;
	private JLabel structuresTokenLabel;


    //==================================================================================================
    //
    /**
     * Creates the dialog.
     * @param  parent  parent window
     * @param  project  current project object
     */
    //
    public ProjectPropertiesDialog(Window parent, AdcProject project)
    {
        // The size is fixed and is set by the pack call at the end of the constructor.
        super(parent, "Project Properties", true);
        setResizable(false);
        this.project = project;
        // initComponents must run before anything below, since it creates every control and value
        // group that the loading code writes to.
        initComponents();

        // disable OK in debug mode and when project security forbids changes
        boolean notDebug = (DeviceRegistry.getRunMode() != 2);
        boolean allowsProjectChange = ProjectContext.allowsProjectChange();
        okButton.setEnabled(notDebug && allowsProjectChange);
        // The tooltip gives the first reason that applies, with debug mode ahead of project
        // security; null clears it when OK is enabled.
        okButton.setToolTipText(!notDebug ? "Disabled in debug mode" : !allowsProjectChange ? "Disabled due to project security" : null);

        setDefaultButton(okButton);
        setCancelButton(cancelButton);

        // register help command
        ActionRegistry.registerHelp(getRootPane(), helpButton, "PROJECT_PROPS");

        // load property values
        modBusAddress = project.getModbusAddrOption();
        // The path is shown only for a savable project; otherwise the read-only field stays empty,
        // as its label says.
        if (project.isSavable())
        {
            pathField.setText(project.getPathName());
        }
        // setNewValue loads each editor with the project's current value; onOk later checks the
        // same editors through isValueChanged.
        descriptionField.setNewValue(project.getProjectName());
        authorField.setNewValue(project.getAuthor());
        // Negated so the box reads as 'no exception response'; for example, getExceptionOption
        // true shows the box unchecked.
        noExceptionOption.setNewValue(!modBusAddress.getExceptionOption());
        wordSwapOption.setNewValue(modBusAddress.getWordSwap());
        // Pairs the radios with the values in list order, so the single-register radio stands for
        // true and the two-register radio for false; setNewValue then selects the radio matching
        // the project's map-single option. The three groups below follow the same order.
        analogInputGroup.setItems(Arrays.asList(analogInputSingleRadio, analogInputDoubleRadio), Arrays.asList(true, false));
        analogInputGroup.setNewValue(modBusAddress.getAnalogInputMapSingleOption());
        analogOutputGroup.setItems(Arrays.asList(analogOutputSingleRadio, analogOutputDoubleRadio), Arrays.asList(true, false));
        analogOutputGroup.setNewValue(modBusAddress.getAnalogOutputMapSingleOption());
        int32Group.setItems(Arrays.asList(int32SingleRadio, int32DoubleRadio), Arrays.asList(true, false));
        int32Group.setNewValue(modBusAddress.getInt32MapSingleOption());
        int32ArrayGroup.setItems(Arrays.asList(int32ArraySingleRadio, int32ArrayDoubleRadio), Arrays.asList(true, false));
        int32ArrayGroup.setNewValue(modBusAddress.getInt32ArrayMapSingleOption());

        // Repeats the selection already made in initComponents from the same project flag.
        structuresCheckBox.setSelected(project.isStructuresEnabled());
        
        // Packing after the values are loaded lets the layout size itself around the filled
        // fields.
        pack();
    }


    //==================================================================================================
    //
    /** Initializes all swing components. */
    //
    private void initComponents()
    {
        JPanel buttonPanel;
        JPanel buttonRow;
        JPanel generalPanel;
        JPanel memoryPanel;
        JButton calculateButton;
        JPanel modBusSettingsPanel;
        JPanel modBusOptionsPanel;
        JLabel l;

        // The four groups must exist before the radios are created below, because each radio joins
        // its group as soon as it is built.
        analogInputGroup = new ValueButtonGroup();
        analogOutputGroup = new ValueButtonGroup();
        int32Group = new ValueButtonGroup();
        int32ArrayGroup = new ValueButtonGroup();

        tabbedPane = new JTabbedPane();

        generalPanel = new JPanel(new GridBagLayout());
        generalPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        modBusSettingsPanel = new JPanel(new GridBagLayout());
        modBusSettingsPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        modbusPanel = new JPanel();
        modbusPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        modBusOptionsPanel = new JPanel();
        modBusOptionsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        noExceptionOption = new CheckBoxEditor("No exception response for non-existing Modbus address requests");

        wordSwapOption = new CheckBoxEditor("Word swap 32 bit tags");

        // get enable option status and set initial BitOfWord option
        boolean bitOfWordEnabled = project.isBitOfWordEnabled();
        
        // get enable option status and set initial Structures option
        boolean structuresEnabled = project.isStructuresEnabled();

        //
        // 'General' PANEL:
        //
        tabbedPane.addTab("General", generalPanel);

        // build bit of word enable panel
        bitOfWordCheckBox = new JCheckBox("<html>Enable Bit of Word Tags<br>(Cannot be disabled once<br>enabled)</html>");
        // Bit of Word is one-way: once the project has it enabled, the box stays checked and
        // disabled, and its caption is dimmed below.
        bitOfWordCheckBox.setSelected(bitOfWordEnabled);
        bitOfWordCheckBox.setEnabled(!bitOfWordEnabled);
        bitOfWordCheckBox.addActionListener(new ActionListener() 
        {
        	public void actionPerformed(ActionEvent e) 
        	{
        		onBitOfWordToggled(e);
        	}
		});
        if (bitOfWordEnabled)
        {
        	// Dims the caption to a colour derived from the dialog background.
        	bitOfWordCheckBox.setForeground(getBackground().darker());
        }

        // memory usage panel
        memoryPanel = new JPanel(new GridBagLayout());
        // Starts empty; it paints bars only after Calculate has produced percentages.
        MemoryUsageBar memBar = new MemoryUsageBar();
        memoryPanel.add(memBar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        calculateButton = new JButton("Calculate");
        memoryPanel.add(calculateButton,
                        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        calculateButton.setMargin(new Insets(2,4,2,4));
        // Passes the button as the parent for any error message that the worker thread shows.
        calculateButton.addActionListener(event -> memBar.calculate((Component) event.getSource()));

        l = new JLabel("Project File Location (if project has been saved)");
        // General tab grid: rows 0 to 3 hold the path and memory sections across all three
        // columns, rows 4 and 5 hold a check box, token label and token field in columns 0 to 2,
        // and row 6 holds glue with vertical weight 1 that pushes the content to the top.
        generalPanel.add(l, new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        pathField = new JTextField();
        pathField.setColumns(45);
        pathField.setEditable(false);
        generalPanel.add(pathField, new GridBagConstraints(0, 1, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));

        l = new JLabel("Memory Usage (Click Calculate to get usage)");
        generalPanel.add(l, new GridBagConstraints(0, 2, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        generalPanel.add(memoryPanel, new GridBagConstraints(0, 3, 3, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 0), 0, 0));
        generalPanel.add(bitOfWordCheckBox,
        		         new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        bitOfWordTokenLabel = new JLabel("Bit of Word Token");
        // The token label and field are enabled only while Bit of Word is still off;
        // onBitOfWordToggled disables them once it is turned on.
        bitOfWordTokenLabel.setEnabled(!bitOfWordEnabled);
        bitOfWordTokenLabel.setHorizontalAlignment(SwingConstants.CENTER);
        generalPanel.add(bitOfWordTokenLabel,
        		         new GridBagConstraints(1, 4, 1, 1, 1, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        structuresCheckBox = new JCheckBox("<html>Enable Structures<br></html>");
        structuresCheckBox.setSelected(structuresEnabled);
        structuresCheckBox.addActionListener(new ActionListener() 
        {
        	public void actionPerformed(ActionEvent e) 
        	{
        		onStructuresToggled(e);
        	}
		});
        
        // Shows the project's bit-of-word token as read-only text; onOk copies this text into the
        // change list when the enable flag changes.
        bitOfWordTokenField = new JTextField(project.getBitOfWordToken());
        bitOfWordTokenField.setEnabled(!bitOfWordEnabled);
        bitOfWordTokenField.setColumns(1);
        bitOfWordTokenField.setEditable(false);
        bitOfWordTokenField.setHorizontalAlignment(SwingConstants.LEADING);
        generalPanel.add(bitOfWordTokenField,
                         new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        generalPanel.add(structuresCheckBox,
		         new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        structuresTokenLabel = new JLabel("Structures Token");
        // The structures token controls are enabled only when structures are off at open; unlike
        // Bit of Word, the Structures box itself stays enabled, so it can be turned off again
        // under the rules in onStructuresToggled.
        structuresTokenLabel.setEnabled(!structuresEnabled);
        structuresTokenLabel.setHorizontalAlignment(SwingConstants.CENTER);
        generalPanel.add(structuresTokenLabel,
		         new GridBagConstraints(1, 5, 1, 1, 1, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

        // Shows a fixed '.' and is read-only; the token used to search for tags comes from
        // project.getStructureToken.
        structuresTokenField = new JTextField(".");
        structuresTokenField.setEnabled(!structuresEnabled);
        structuresTokenField.setColumns(1);
        structuresTokenField.setEditable(false);
        structuresTokenField.setHorizontalAlignment(SwingConstants.LEADING);
        generalPanel.add(structuresTokenField,
                new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        
        // vertical glue
        generalPanel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 6, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        //
        // 'Settings' PANEL:
        //
        tabbedPane.addTab("Settings", modBusSettingsPanel);

        l = new JLabel("Project Author");
        modBusSettingsPanel.add(l, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        authorField = new ValueTextField(true);
        authorField.setColumns(14);
        modBusSettingsPanel.add(authorField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 5, 0), 0, 0));

        l = new JLabel("Project Description");
        modBusSettingsPanel.add(l, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));

        descriptionField = new ValueTextField(true);
        descriptionField.setColumns(34);
        // The description cell has weight 1.0 in both directions with a NORTHWEST anchor, so the
        // author and description pair stays at the top left while this cell takes up the extra
        // space.
        modBusSettingsPanel.add(descriptionField, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));

        //
        // 'Modbus Settings' PANEL:
        //
        modBusOptionsPanel.setBorder(BorderFactory.createEtchedBorder());
        // The exception option goes on top and word swap below, inside an etched box.
        modBusOptionsPanel.setLayout(new BorderLayout());
        modBusOptionsPanel.add(noExceptionOption, BorderLayout.NORTH);
        modBusOptionsPanel.add(wordSwapOption, BorderLayout.SOUTH);

        tabbedPane.addTab("Modbus Server Settings", modbusPanel);
        // The Y_AXIS box stacks the options box, the mapping table and the note; both panels set
        // LEFT_ALIGNMENT so they line up on the left edge.
        modbusPanel.setLayout(new BoxLayout(modbusPanel, BoxLayout.Y_AXIS));
        modbusPanel.add(modBusOptionsPanel);

        modbusPanel.add(Box.createVerticalStrut(5));

        // build modbus address mapping table
        JPanel modBusTypePanel = new JPanel(new GridBagLayout());
        modBusTypePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Mapping table: four sections, each a caption, a single-register radio and a two-register
        // radio, divided by horizontal separators in rows 3, 7 and 11.
        modBusTypePanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                                                       new EmptyBorder(0, 5, 5, 5)));
        l = new JLabel("Analog Input, Integer, 32 Bit");
        // Only this first caption has horizontal weight 1.0, which stretches the single column to
        // the panel width so the separators span it.
        modBusTypePanel.add(l, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        analogInputSingleRadio = new JRadioButton(singleRegisterLabel);
        analogInputGroup.add(analogInputSingleRadio);
        modBusTypePanel.add(analogInputSingleRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        analogInputDoubleRadio = new JRadioButton(doubleRegisterLabel);
        analogInputGroup.add(analogInputDoubleRadio);
        modBusTypePanel.add(analogInputDoubleRadio, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        JSeparator sep = new JSeparator();
        modBusTypePanel.add(sep, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

        l = new JLabel("Analog Output, Integer, 32 Bit");
        modBusTypePanel.add(l, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        analogOutputSingleRadio = new JRadioButton(singleRegisterLabel);
        analogOutputGroup.add(analogOutputSingleRadio);
        modBusTypePanel.add(analogOutputSingleRadio, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        analogOutputDoubleRadio = new JRadioButton(doubleRegisterLabel);
        analogOutputGroup.add(analogOutputDoubleRadio);
        modBusTypePanel.add(analogOutputDoubleRadio, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        sep = new JSeparator();
        modBusTypePanel.add(sep, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

        l = new JLabel("Integer, 32 Bit");
        modBusTypePanel.add(l, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        int32SingleRadio = new JRadioButton(singleRegisterLabel);
        int32Group.add(int32SingleRadio);
        modBusTypePanel.add(int32SingleRadio, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        int32DoubleRadio = new JRadioButton(doubleRegisterLabel);
        int32Group.add(int32DoubleRadio);
        modBusTypePanel.add(int32DoubleRadio, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        sep = new JSeparator();
        modBusTypePanel.add(sep, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));

        l = new JLabel("Integer, 32 Bit, 1D/2D Array");
        modBusTypePanel.add(l, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        int32ArraySingleRadio = new JRadioButton(singleRegisterLabel);
        int32ArrayGroup.add(int32ArraySingleRadio);
        modBusTypePanel.add(int32ArraySingleRadio, new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        int32ArrayDoubleRadio = new JRadioButton(doubleRegisterLabel);
        int32ArrayGroup.add(int32ArrayDoubleRadio);
        modBusTypePanel.add(int32ArrayDoubleRadio, new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        modbusPanel.add(modBusTypePanel);
        modbusPanel.add(Box.createVerticalStrut(5));
        l = new JLabel("<html>* Changes to Modbus address mapping options will not apply to existing<br>&nbsp;&nbsp;&nbsp;Modbus address assignment.");
        modbusPanel.add(l);

        // build Version Control panel
        if(FirmwareFeatures.Feature.VERSION_CONTROL.isEnabled())
        {
        	// versionControlPanel is created only when the firmware feature is enabled; every
        	// later use checks the same feature first, because otherwise the field stays null.
        	versionControlPanel = new VersionControlPanel();
        	// Added last, so it becomes tab index 3 when present.
        	tabbedPane.addTab("Version Control", versionControlPanel);
        }

        //
        // 'Buttons' PANEL:
        //
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        // A GridLayout with one row and any number of columns gives OK, Cancel and Help equal
        // widths with 5 pixel gaps; the outer right-aligned FlowLayout pushes the row to the right
        // edge.
        buttonRow = new JPanel(new GridLayout(1, 0, 5, 0));
        buttonPanel.add(buttonRow);
        okButton = new JButton("OK");
        buttonRow.add(okButton);
        cancelButton = new JButton("Cancel");
        buttonRow.add(cancelButton);
        helpButton = new JButton("Help");
        buttonRow.add(helpButton);

        // setup listeners
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onCancel(e);
            }
        });
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onOk(e);
            }
        });

        // arrange component in dialog box
        getContentPane().setLayout(new BorderLayout(0, 10));
        // The tabs fill the center and the button row sits below them, with a 10 pixel vertical
        // gap.
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(tabbedPane);
    }

	/**
	 * Runs after the Structures box has changed state, so isSelected reports the new state.
	 * Turning it on looks for user tags whose names contain the structure token and offers to
	 * rename them; turning it off is refused while any structure data exists.
	 */
	private void onStructuresToggled(ActionEvent e) 
	{
		if (structuresCheckBox.isSelected())
		{
			//---------------------------------------------------------------------------------------------
			// STRUCTURES ARE CURRENTLY OFF - WE WILL ATTEMPT TO ENABLE:
			//---------------------------------------------------------------------------------------------

			// search for tags containing the token name and prompt user for edit
			List<AdcTag> tags = new ArrayList<AdcTag>();
			String token = project.getStructureToken();
			// Only user tags count here, whereas the bit-of-word search accepts any tag. The match
			// is a plain substring test: if the token were '.', a user tag named 'Pump.Speed'
			// would match.
			for (AdcTag tag : project.getTags())
			{
				if (tag.getTagName().contains(token) && 
					tag.isUserTag())
				{
					tags.add(tag);
				}
			}

			// display tag names dialog if there are matches 
			if ( !tags.isEmpty())
			{
				// A new dialog replaces any earlier one; if no tag matches, structureEdit keeps
				// whatever an earlier toggle created, and that dialog is shown again.
				structureEdit = new ChangeTagNamesDialog(this, project, tags, token);
			}
			
			if(structureEdit != null)
			{
				structureEdit.setVisible(true);
			}

			// if user cancelled the tag dialog, de-select CheckBox
			if (structureEdit != null &&
				 !structureEdit.isAccepted())
			{
				structuresCheckBox.setSelected(false);
			}
		}
		else
		{
			// structures cannot be disabled while UDS definitions, UDI definitions
			// or structure tags exist
			if ( !UDSDefinitions.getInstance().getDefinitions().isEmpty() ||
		          TagDatabase.getInstance().countStructureTags() > 0 ||
		          UDIDataManager.getInstance().hasUDIs())
			{	
				// if any are present, ensure that we stay enabled
				// and tell user to remove them before disabling the option
				structuresCheckBox.setSelected(true);
				JOptionPane.showMessageDialog(this, "UDS definitions, UDI definitions, " +
						       "and structure tags must be removed before " + 
						       "structure support can be disabled.", "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Closes without recording anything; the pending rename dialogs are dropped, and no
	 * UndoManager group is opened on this path.
	 */
	private void onCancel(ActionEvent e)
    {
        dispose();
        bitOfWordEdit = null;
    }

	/**
	 * Handles only the change to checked: once enabled, the box is disabled, so an unchecked state
	 * comes only from the rollback below. Any tag whose name contains the bit-of-word token is
	 * collected, not only user tags.
	 */
	private void onBitOfWordToggled(ActionEvent e) 
	{
		if (bitOfWordCheckBox.isSelected())
		{
			// search for tags containing the token name and prompt user for edit
			List<AdcTag> tags = new ArrayList<AdcTag>();
			String token = project.getBitOfWordToken();
			for (AdcTag tag : project.getTags())
			{
				if (tag.getTagName().contains(token))
				{
					tags.add(tag);
				}
			}

			// display tag names dialog if there are matches 
			if ( !tags.isEmpty())
			{
				bitOfWordEdit = new ChangeTagNamesDialog(this, project, tags, token);
			}
			
			if(bitOfWordEdit != null)
			{
				bitOfWordEdit.setVisible(true);
			}

			// if user cancelled the tag dialog, de-select CheckBox
			if (bitOfWordEdit != null &&
				 !bitOfWordEdit.isAccepted())
			{
				bitOfWordCheckBox.setSelected(false);
			}
			else
			{
				bitOfWordCheckBox.setEnabled(false);
				bitOfWordTokenLabel.setEnabled(false);
				bitOfWordTokenField.setEnabled(false);
			}
		}
	}

    
    //==================================================================================================
    //
    /**
     * Invoked when the dialog box is closed by clicking on the OK button.
     * @param  e  originating action event
     */
    //
    private void onOk(ActionEvent e)
    {
        // validate repository settings
        if ( !validateRepository())
        {
            // Returning here keeps the dialog open with nothing recorded; validation runs before
            // beginGroup, so no undo group has been opened.
            return;
        }

        // Every edit recorded below lies between this beginGroup and the endGroup near the end.
        UndoManager.beginGroup();

        // One TagSettings collects the renames from both confirmed dialogs, bit-of-word first and
        // then structures; the same object's flags are checked after each step.
        TagSettings nameEdit = new TagSettings();
        if(bitOfWordEdit != null && bitOfWordEdit.isAccepted())
        {
        	bitOfWordEdit.applyTagChanges(nameEdit);
        	nameEdit.enableBitOfWord();
        	// isBitOfWord true with isEnabled false is treated as a name collision: the controls
        	// are enabled and the box unchecked so the user can choose again, and onOk returns
        	// with the dialog still open.
        	if (nameEdit.isBitOfWord() && !nameEdit.isEnabled())
        	{
     			bitOfWordCheckBox.setEnabled(true);
    			bitOfWordTokenLabel.setEnabled(true);
    			bitOfWordTokenField.setEnabled(true);
    			bitOfWordCheckBox.setSelected(false);	
    			JOptionPane.showMessageDialog(this, "Tag name \"" + nameEdit.getTagName() +
    					"\" already exists.  Change the" + " token or delete the tag.", "Error",
    					JOptionPane.ERROR_MESSAGE);
        		UndoManager.endGroup();
        		return;
        	}
        	// Cleared after a successful apply, so a later OK in this dialog does not apply the
        	// same renames again.
        	bitOfWordEdit = null;
        }
        if (structureEdit != null && structureEdit.isAccepted() && structuresCheckBox.isSelected())
        {
        	structureEdit.applyTagChanges(nameEdit);
        	nameEdit.enableStructure();
        	// The same collision rule for the structure rename; the Structures box, label and
        	// field are enabled and the box is unchecked before returning.
        	if(nameEdit.isStructure() && !nameEdit.isEnabled())
        	{
                structuresCheckBox.setEnabled(true);
                structuresTokenLabel.setEnabled(true);
                structuresTokenField.setEnabled(true);
                structuresCheckBox.setSelected(false);
                UndoManager.endGroup();
                JOptionPane.showMessageDialog(this, "Tag name \"" + nameEdit.getTagName() +
                        "\" already exists.  Change the" + " token or delete the tag.", "Error",
                        JOptionPane.ERROR_MESSAGE);
                return;         		
        	}
        	structureEdit = null;
        }
        
        // build list of changes
        HashMap<String, Object> changes = new HashMap<String, Object>();
        boolean bitOfWordEnabled = bitOfWordCheckBox.isSelected();
        if (bitOfWordEnabled != project.isBitOfWordEnabled())
        {
            changes.put(ProjectPropertiesEdit.BIT_OF_WORD_ENABLED, bitOfWordEnabled);
            // The token is added only together with a change to the enable flag; for example,
            // turning Bit of Word on adds BIT_OF_WORD_ENABLED true and the token text.
            changes.put(ProjectPropertiesEdit.BIT_OF_WORD_TOKEN, bitOfWordTokenField.getText());
        }
        boolean structuresEnabled = structuresCheckBox.isSelected();
        if (structuresEnabled != project.isStructuresEnabled())
        {
            changes.put(ProjectPropertiesEdit.STRUCTURES_ENABLED, structuresEnabled);
        }
        if (authorField.isValueChanged())
        {
            changes.put(ProjectPropertiesEdit.AUTHOR, authorField.getValue());
        }
        if (descriptionField.isValueChanged())
        {
            changes.put(ProjectPropertiesEdit.DESCRIPTION, descriptionField.getValue());
        }

        // commit changes and register for undo/redo
        if ( !changes.isEmpty())
        {
            ProjectPropertiesEdit edit = new ProjectPropertiesEdit(project, changes);
            // The edit is recorded only when performEdit reports success, so a failed edit leaves
            // the undo history as it was.
            if (edit.performEdit())
            {
                UndoManager.addEdit(edit);
            }
        }

        // if Modbus related changes are made 'Warning' dialog will be displayed
        boolean modBusChangesMade = false;

        // build list of Modbus address changes
        ModbusAddressEdit modBusEdit = new ModbusAddressEdit();
        if (noExceptionOption.isValueChanged())
        {
            // Negates back to the project's meaning: checking 'No exception response' stores
            // false.
            modBusEdit.setExceptionOption(!(Boolean) noExceptionOption.getValue());
        }
        if (wordSwapOption.isValueChanged())
        {
            modBusEdit.setWordSwap((Boolean) wordSwapOption.getValue());
        }
        // Each mapping group stores true for the single-register radio; for example, switching
        // Analog Input to the two-register radio calls setAnalogInputMapSingle(false).
        if (analogInputGroup.isValueChanged())
        {
        	modBusEdit.setAnalogInputMapSingle((Boolean) analogInputGroup.getValue());
            modBusChangesMade = true;
        }
        if (analogOutputGroup.isValueChanged())
        {
        	modBusEdit.setAnalogOutputMapSingle((Boolean) analogOutputGroup.getValue());
            modBusChangesMade = true;
        }
        if (int32Group.isValueChanged())
        {
        	modBusEdit.setInt32MapSingle((Boolean) int32Group.getValue());
            modBusChangesMade = true;
        }
        if (int32ArrayGroup.isValueChanged())
        {
        	modBusEdit.setInt32ArrayMapSingle((Boolean) int32ArrayGroup.getValue());
            modBusChangesMade = true;
        }

        // The warning appears before the Modbus edit is performed; the note at the bottom of the
        // tab says existing assignments keep their addresses.
        if (modBusChangesMade)
        {
            String message =
                    "You have changed Modbus address settings!\n\n" +
                            "Please update Modbus Start addresses in Tag\n" +
                            "Database to correctly support your application.";
            JOptionPane.showMessageDialog(this, message, "Warning", JOptionPane.WARNING_MESSAGE);
        }

        // commit changes and register for undo/redo
        if (modBusEdit.isSignificant() && modBusEdit.performEdit())
        {
            UndoManager.addEdit(modBusEdit);
        }

        // The feature check comes first, so versionControlPanel, which is null without the
        // feature, is never dereferenced.
        if(FirmwareFeatures.Feature.VERSION_CONTROL.isEnabled() && versionControlPanel.hasChanges())
        {
        	// When applyChanges fails, onOk closes the group and returns before dispose, leaving
        	// the dialog open; edits recorded earlier in this call stay recorded.
        	if(versionControlPanel.applyChanges())
        	{
	        	// The edit reads the project's current version control flag and path in its
	        	// constructor, so it must be built before that state changes.
	        	VersionControlEdit vcEdit = new VersionControlEdit(project, 
	        													   versionControlPanel.isVersionControlEnabled(), 
	        													   versionControlPanel.getRepositoryPath());
	
	        	if(vcEdit.performEdit())
	        	{
	        		UndoManager.addEdit(vcEdit);
	        	}
        	}
        	else
        	{
        		UndoManager.endGroup();
        		return;
        	}
        }

        // Closes the group opened after validation.
        UndoManager.endGroup();

        // close dialog
        bitOfWordEdit = null;
        dispose();
    }

    /**
     * Fails and shows an error only when the feature is on, version control is turned on in the
     * panel and the panel's checklist fails; every other case passes, including a disabled
     * feature.
     */
    private boolean validateRepository()
    {
        if(FirmwareFeatures.Feature.VERSION_CONTROL.isEnabled() && versionControlPanel.isVersionControlEnabled() && !versionControlPanel.validateChecklist())
        {
        	JOptionPane.showMessageDialog(this, "The repository chosen for Version Control is invalid.\nPlease select a new repository location or disable Version Control.", "Invalid Repository", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Null unless the version control feature was enabled when initComponents ran.
     */
    private VersionControlPanel versionControlPanel;


    //==================================================================================================
    //
    public void selectTab(int tab)
    {
        // Indexes past the last tab are ignored; for example, selectTab(3) does nothing when the
        // Version Control tab was not added. A negative index is passed on to setSelectedIndex.
        if (tab < tabbedPane.getTabCount())
        {
            tabbedPane.setSelectedIndex(tab);
        }
    }

    //
    // PRIVATE CLASSES:
    //
    private class MemoryUsageBar extends JLabel
    {
        /**
         * Indexed by bar: entry i colours and labels the ith usage percentage, so at most two
         * percentages can be painted.
         */
        private List<Color> barColors;
        private List<String> barLabels;
        private Font barFont;

        /**
         * Null until a calculation finishes; while it is null, nothing is drawn inside the border.
         */
        private int[] usagePercents;


        //==================================================================================================
        //
        private MemoryUsageBar()
        {
            barColors = Arrays.asList(new Color(50, 180, 255), new Color(255, 180, 50));
            barLabels = Arrays.asList("%", "% RTE");
            barFont = FontUtil.findFont("Calibri", 11);

            Border lb = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
            Border eb = BorderFactory.createEmptyBorder(2, 0, 2, 0);
            // The empty border sits outside the line border: 2 pixels above and below plus the 1
            // pixel line give insets of 3 at the top and bottom and 1 at the left and right.
            setBorder(BorderFactory.createCompoundBorder(eb, lb));

            // Preferred size is 100 by 28; with those insets, each of the two bars gets (28 - 6) /
            // 2 = 11 pixels of height.
            setPreferredSize(new Dimension(100, 28));
        }


        //==================================================================================================
        //
        void calculate(Component panel)
        {
            // Clearing the percentages and repainting blanks the bar while the compile runs.
            usagePercents = null;
            repaint();

            ProjectPropertiesDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Compilation runs on a new thread so the dialog stays responsive; the wait cursor is
            // set before the thread starts and restored once the compile returns.
            new Thread()
            {
                @Override
                public void run()
                {
                    // Compiles the project from ProjectContext with its communication link, which
                    // is not necessarily the dialog's project field.
                    AdcProject project = ProjectContext.getProject();
                    AdcProjectLink commLink = ProjectContext.getProject().getCommLink();

                    ExportFormats engine = new ExportFormats();
                    CompilationResult result = engine.compile(project, commLink);
                    SwingUtilities.invokeLater(() ->
                    {
                        ProjectPropertiesDialog.this.setCursor(Cursor.getDefaultCursor());

                        // return code 1 means the compilation failed
                        if (result.getReturnCode() == 1)
                        {
                            JOptionPane.showMessageDialog(panel, "Cannot calculate memory usage due to compilation error", "Error", JOptionPane.ERROR_MESSAGE);
                        }
                        // The percentages are stored even after a failed compile, so whatever the
                        // result carries is painted.
                        usagePercents = result.getUsagePercent();
                        repaint();
                    });
                }
            }.start();
        }


        //==================================================================================================
        //
        @Override
        public void paintComponent(Graphics g)
        {
            // super.paintComponent is not called, so the label paints no text or background of its
            // own; only the bars appear.
            if (usagePercents != null)
            {
                Insets in = getInsets();
                Rectangle bounds = getBounds();

                // titleWidth is the inner width that 100 percent fills; barWidth is each bar's
                // height, half the inner height.
                int titleWidth = bounds.width - (in.left + in.right);
                int barWidth = (bounds.height - (in.top + in.bottom)) / 2;

                Graphics2D g2 = (Graphics2D) g;
                // The look and feel sets no text hint where the desktop gives none (null is refused).
                Object textHint = getClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING);
                if (textHint != null) g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textHint);
                g.setFont(barFont);
                FontMetrics met = g.getFontMetrics();
                int textHeight = met.getHeight();
                int textAscent = met.getAscent();

                int n = usagePercents.length;
                for (int i=0; i<n; ++i)
                {
                    int percent = usagePercents[i];

                    // Worked example at the preferred size: insets 1 and 3, titleWidth 98 and
                    // barWidth 11, so a 45 percent entry at i = 1 gets a width of 45 * 98 / 100 =
                    // 44 after integer division and starts 11 pixels below the first bar.
                    Rectangle rc = new Rectangle(bounds.x + in.left, bounds.y + in.top + (i * barWidth), (percent * titleWidth) / 100, barWidth);

                    g.setColor(barColors.get(i));
                    g.fillRect(rc.x, rc.y, rc.width, rc.height);

                    // Text is anchored at the inner center: the label starts there, and the number
                    // is drawn right-aligned so it ends there, giving for example '45' followed by
                    // '% RTE'.
                    int textX = rc.x + (titleWidth / 2);
                    // Centers the text line vertically in the bar, then adds the ascent plus 2
                    // pixels to reach the baseline.
                    int textY = rc.y + (((rc.height - textHeight) / 2) + (textAscent + 2));

                    g.setColor(Color.BLACK);
                    g.drawString(barLabels.get(i), textX, textY);
                    String num = String.valueOf(percent);
                    g.drawString(num, textX - met.stringWidth(num), textY);
                }
            }
        }
    }
    
    /**
     * Version Control Undo/Redo.
     */
    private class VersionControlEdit extends ProjectUndoEdit
    {
    	/**
    	 * Prior state captured from the project in the constructor; undo restores it.
    	 */
    	private boolean wasVersionControlled;
    	private String previousPath;
    	/**
    	 * New state that redo applies.
    	 */
    	private boolean versionControlled;
    	private String path;
    	
    	/**
    	 * Project the edit targets, held separately from the dialog's project field.
    	 */
    	private AdcProject project2;

        public VersionControlEdit(AdcProject project, boolean isVersionControlled, String repositoryPath)
        {
        	project2 = project;
        	this.wasVersionControlled = project.isVersionControlled();
            this.previousPath = project.getVersionControlPath();
            this.versionControlled = isVersionControlled;
            this.path = repositoryPath;
        }

        @Override
        public void undo()
        {
        	// Restores the flag and path, then posts a 'Manage Repo' update event before the base
        	// undo runs.
        	project2.setVersionControlled(wasVersionControlled);
        	project2.setVersionControlPath(previousPath);
        	ViewEventBus.post(new ViewEvents.UpdateEvent("Manage Repo", ViewEvents.UpdateEvent.UpdateKind.UPDATED));
            super.undo();
        }

        @Override
        public void redo()
        {
        	project2.setVersionControlled(versionControlled);
        	project2.setVersionControlPath(path);
        	
        	// create a repository now if version control is enabled and one does not already exist at this location
        	if(versionControlled && !RepoRegistry.isRepository(path) && RepoRegistry.isValidLocation(new File(path)))
        	{
        		RepoRegistry.createRepository(path);
        	}
        	// Posts the same update event as undo, so views are notified in both directions.
        	ViewEventBus.post(new ViewEvents.UpdateEvent("Manage Repo", ViewEvents.UpdateEvent.UpdateKind.UPDATED));
            super.redo();
        }
    }
}
