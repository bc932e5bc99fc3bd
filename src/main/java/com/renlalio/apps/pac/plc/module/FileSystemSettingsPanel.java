/*
 * A Swing dialog that binds a file-system external device module to project tags and a device
 * name. The constructor builds labelled pickers for Enable, Root Path, Error, Error Code and Max
 * File Size, plus a device-name field, a structure chooser and a Monitor button, lays them out in
 * two columns, fills them from the module and packs the window. The base dialog reads the module
 * through the overridden accessors, which return the same pickers in fixed orders. Several of
 * those lists are parallel by index, so adding or moving a field means updating each of them
 * together. getDeviceData then reports only the fields the user changed, keyed by label text
 * without spaces.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.desktop.dataview2panel.DataViewPanel;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.FileSystemMicroSD;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;

import unnamed.DataTypeMap;
import unnamed.StructureChooserPanel;
import unnamed.DataType;
import unnamed.TagDictionary;
import unnamed.BaseTagDictionary;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.EditorField;
import unnamed.ActionRegistry;
import unnamed.ValueTextField;

public class FileSystemSettingsPanel extends ExternalDeviceDialog {

	/**
	 * Kept as a field because the constructor creates it before the layout is built and the help
	 * action is attached to it.
	 */
	private javax.swing.JButton btnHelp;
	private ValueTextField txtDeviceName;
	private TagNamePicker txtEnable;
	private TagNamePicker txtRootPath;
	private TagNamePicker txtError;
	private TagNamePicker txtErrorCode;
	private TagNamePicker txtMaxFileSize;
	
	/**
	 * Each label is used three ways: as the visible label text, as the picker's component name,
	 * and, with spaces removed, as the key in the device data map. For example, "Root Path"
	 * becomes "RootPath", while "Enable" and "Error" stay unchanged.
	 */
	private static String ENABLE_LABEL = "Enable";
	private static String ROOT_PATH_LABEL = "Root Path";
	private static String MOUNTED_LABEL = "Mounted";
	private static String ERROR_LABEL = "Error";
	private static String ERROR_CODE_LABEL = "Error Code";
	private static String MAX_FILE_SIZE_LABEL = "Max File Size";
	private static String DEVICE_NAME_LABEL = "Device Name";
	
	/**
	 * Display names in the same order as getItemTypes and getComponentList, so index i of each
	 * list describes the same picker. Max File Size carries the " (kb)" suffix here and on its
	 * label, but its data key is "MaxFileSize".
	 */
	private List<String> propertyNames = Arrays.asList(
			ENABLE_LABEL, ROOT_PATH_LABEL, ERROR_LABEL, ERROR_CODE_LABEL, MAX_FILE_SIZE_LABEL + " (kb)");

	/**
	 * Construction order matters: the pickers and the structure chooser must exist before the
	 * GroupLayout references them, and the layout must be installed before the values are loaded
	 * and the window is packed.
	 */
	public FileSystemSettingsPanel(Window parent,
			AdcExternalDeviceModule i_Module, String sTitle) {
		super(parent, i_Module, sTitle);
		
		// initialize user interface
		btnHelp = new JButton("Help");
		// Registers the help topic on both the root pane and the Help button, so the topic is
		// reachable from the dialog as a whole as well as from the button.
		ActionRegistry.registerHelp(getRootPane(), btnHelp, "FILE_SYSTEMS");

		// Because a preferred size is set on the window itself, the later pack() sizes it to 575
		// by 280 rather than to the size the content layout would compute.
		setPreferredSize(new Dimension(575, 280));

		GroupLayout rootPaneLayout = new GroupLayout(this);
		rootPaneLayout.setHorizontalGroup(rootPaneLayout.createParallelGroup(
				Alignment.TRAILING).addGap(0, 775, Short.MAX_VALUE));
		rootPaneLayout.setVerticalGroup(rootPaneLayout.createParallelGroup(
				Alignment.LEADING).addGap(0, 515, Short.MAX_VALUE));
		
		GroupLayout groupLayout;

		JLabel lblRootPath = new JLabel(ROOT_PATH_LABEL);

		txtRootPath = new TagNamePicker();
		txtRootPath.setName(ROOT_PATH_LABEL);

		JLabel lblDeviceName = new JLabel(DEVICE_NAME_LABEL);

		txtDeviceName = new ValueTextField();
		txtDeviceName.setName(DEVICE_NAME_LABEL);

		JLabel lblEnable = new JLabel(ENABLE_LABEL);

		txtEnable = new TagNamePicker();
		txtEnable.setName(ENABLE_LABEL);

		JLabel lblError = new JLabel(ERROR_LABEL);

		JLabel lblErrorCode = new JLabel(ERROR_CODE_LABEL);

		txtErrorCode = new TagNamePicker();
		txtErrorCode.setName(ERROR_CODE_LABEL);

		JLabel lblMaxFileSize = new JLabel(MAX_FILE_SIZE_LABEL + " (kb)");

		txtMaxFileSize = new TagNamePicker();
		txtMaxFileSize.setName(MAX_FILE_SIZE_LABEL + " (kb)");

		txtError = new TagNamePicker();
		txtError.setName(ERROR_LABEL);

		// Assigns the inherited structure field; it has to exist here because both layout groups
		// and getDeviceData use it. The dialog is passed to it as its owner.
		structure = new StructureChooserPanel(this);
		JButton btnMonitor = new JButton("Monitor");
		btnMonitor.addActionListener(new ActionListener() {

			// Builds the list of tags to watch from the five pickers. Each picker's value is
			// treated as a data operand, and null tags and constant tags are skipped because there
			// is nothing live to monitor. For example, if only Enable and Error are bound and
			// Error holds a constant, only the Enable tag is shown.
			public void actionPerformed(ActionEvent e) {
				DataViewPanel dataView = (DataViewPanel) DataViewPanel
						.getInstance();
				Vector<AdcAbstractTag> tags = new Vector<AdcAbstractTag>();

				for (TagItem tag : getTagComponents())
					if (tag != null) {
						AdcAbstractTag atag = ((AdcDataOperand) tag.getValue()).getTag();
						if (atag != null
								&& !(atag instanceof AdcConstTag))
							tags.add(atag);
					}

				// The monitor window is titled with the current device name. If no monitorable tag
				// is left, an information dialog is shown instead of an empty view.
				if (tags.size() > 0)
					dataView.showTagDialog(tags,
							(String) txtDeviceName.getValue());
				else
					Dialogs
							.showInfo("There are no tags to monitor.",
									"Monitor");

			}

		});

		// Horizontal layout: the structure chooser spans the top at 272 pixels wide. Below it, a
		// right-aligned label column (Device Name, Enable, Root Path) with the Monitor button sits
		// beside 175-pixel pickers. A second column holds Error, Error Code and Max File Size,
		// with OK, Cancel and Help below it. The 83-to-unbounded gap after the device name pushes
		// the Error label right, aligning it with the second column.
		groupLayout = new GroupLayout(getContentPane());
		groupLayout
				.setHorizontalGroup(groupLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								groupLayout
										.createSequentialGroup()
										.addGroup(
												groupLayout
														.createParallelGroup(
																Alignment.TRAILING)
														.addGroup(
																groupLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(
																				structure,
																				GroupLayout.PREFERRED_SIZE,
																				272,
																				GroupLayout.PREFERRED_SIZE))
										.addGroup(
												Alignment.LEADING,
												groupLayout
														.createSequentialGroup()
														.addGroup(
																groupLayout
																		.createParallelGroup(
																				Alignment.LEADING)
																		.addGroup(
																				groupLayout
																						.createSequentialGroup()
																						.addGap(
																								1)
																						.addGroup(
																								groupLayout
																										.createParallelGroup(
																												Alignment.LEADING)
																										.addComponent(
																												lblDeviceName,
																												Alignment.TRAILING)
																										.addComponent(
																												lblEnable,
																												Alignment.TRAILING)
																										.addComponent(
																												lblRootPath,
																												Alignment.TRAILING)))
																		.addComponent(
																				btnMonitor))
														.addPreferredGap(
																ComponentPlacement.RELATED)
														.addGroup(
																groupLayout
																		.createParallelGroup(
																				Alignment.LEADING)
																		.addGroup(
																				groupLayout
																						.createSequentialGroup()
																						.addComponent(
																								txtRootPath,
																								GroupLayout.PREFERRED_SIZE,
																								175,
																								GroupLayout.PREFERRED_SIZE)
																						.addGap(
																								24)
																						.addGroup(
																								groupLayout
																										.createParallelGroup(
																												Alignment.TRAILING)
																										.addComponent(
																												lblErrorCode)
																										.addComponent(
																												lblMaxFileSize))
																						.addPreferredGap(
																								ComponentPlacement.RELATED)
																						.addGroup(
																								groupLayout
																										.createParallelGroup(
																												Alignment.TRAILING)
																										.addComponent(
																												txtMaxFileSize,
																												GroupLayout.PREFERRED_SIZE,
																												175,
																												GroupLayout.PREFERRED_SIZE)
																										.addComponent(
																												txtErrorCode,
																												GroupLayout.PREFERRED_SIZE,
																												175,
																												GroupLayout.PREFERRED_SIZE)
																										.addGroup(
																												groupLayout
																														.createSequentialGroup()
																														.addComponent(
																																okButton)
																														.addPreferredGap(
																																ComponentPlacement.RELATED)
																														.addComponent(
																																cancelButton)
																														.addPreferredGap(
																																ComponentPlacement.RELATED)
																														.addComponent(
																																btnHelp))))
																		.addGroup(
																				groupLayout
																						.createSequentialGroup()
																						.addGroup(
																								groupLayout
																										.createParallelGroup(
																												Alignment.TRAILING)
																										.addComponent(txtEnable,
																												Alignment.LEADING,
																												GroupLayout.PREFERRED_SIZE,
																												175,
																												GroupLayout.PREFERRED_SIZE)
																										.addGroup(
																												groupLayout
																														.createSequentialGroup()
																														.addComponent(
																																txtDeviceName,
																																GroupLayout.PREFERRED_SIZE,
																																175,
																																GroupLayout.PREFERRED_SIZE)
																														.addPreferredGap(
																																ComponentPlacement.RELATED,
																																83,
																																Short.MAX_VALUE)
																														.addComponent(
																																lblError)))
																						.addPreferredGap(
																								ComponentPlacement.RELATED)
																						.addComponent(
																								txtError,
																								GroupLayout.PREFERRED_SIZE,
																								175,
																								GroupLayout.PREFERRED_SIZE)))))
										.addContainerGap(
												0,
												Short.MAX_VALUE)));
		// Vertical layout: the chooser is 54 pixels high, then two stacks of 25-pixel rows side by
		// side. The right stack is offset by 1 pixel. After a 48-pixel gap, a baseline-aligned row
		// holds all four buttons, so Monitor lines up with OK, Cancel and Help.
		groupLayout
				.setVerticalGroup(groupLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								groupLayout
										.createSequentialGroup()
										.addComponent(structure,
												GroupLayout.PREFERRED_SIZE,
												54, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addGroup(
												groupLayout
														.createParallelGroup(
																Alignment.LEADING)
														.addGroup(
																groupLayout
																		.createSequentialGroup()
																		.addGroup(
																				groupLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								lblDeviceName,
																								GroupLayout.PREFERRED_SIZE,
																								25,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								txtDeviceName,
																								GroupLayout.PREFERRED_SIZE,
																								25,
																								GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				ComponentPlacement.RELATED)
																		.addGroup(
																				groupLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								lblEnable,
																								GroupLayout.PREFERRED_SIZE,
																								25,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								txtEnable,
																								GroupLayout.PREFERRED_SIZE,
																								25,
																								GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				ComponentPlacement.RELATED)
																		.addGroup(
																				groupLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								txtRootPath,
																								GroupLayout.PREFERRED_SIZE,
																								25,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								lblRootPath,
																								GroupLayout.PREFERRED_SIZE,
																								25,
																								GroupLayout.PREFERRED_SIZE)))
														.addGroup(
																groupLayout
																		.createSequentialGroup()
																		.addGap(
																				1)
																		.addGroup(
																				groupLayout
																						.createParallelGroup(
																								Alignment.TRAILING)
																						.addComponent(
																								lblError,
																								GroupLayout.PREFERRED_SIZE,
																								25,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								txtError,
																								GroupLayout.PREFERRED_SIZE,
																								25,
																								GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				ComponentPlacement.RELATED)
																		.addGroup(
																				groupLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								txtErrorCode,
																								GroupLayout.PREFERRED_SIZE,
																								25,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								lblErrorCode,
																								GroupLayout.PREFERRED_SIZE,
																								25,
																								GroupLayout.PREFERRED_SIZE))
																		.addPreferredGap(
																				ComponentPlacement.RELATED)
																		.addGroup(
																				groupLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addComponent(
																								txtMaxFileSize,
																								GroupLayout.PREFERRED_SIZE,
																								25,
																								GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								lblMaxFileSize,
																								GroupLayout.PREFERRED_SIZE,
																								25,
																								GroupLayout.PREFERRED_SIZE))))
										.addGap(48)
										.addGroup(
												groupLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(okButton)
														.addComponent(
																cancelButton)
														.addComponent(btnHelp)
														.addComponent(
																btnMonitor))
										.addContainerGap(
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));
		// Installing the layout before loadFromBean and pack means the loaded values land in
		// components that are already placed.
		getContentPane().setLayout(groupLayout);
		
		// load configuration 
		loadFromBean();

		// arrange ui components
		pack();
	}

	@Override
	protected void applyChanges() {
		super.applyChanges();
	}

	/**
	 * Collects only the fields whose value changed since loading, keyed by label without spaces,
	 * plus StructureName and UsingStructure from the chooser. The device name is trimmed first, so
	 * "  SD1 " is stored as "SD1". If only Root Path was edited, the result is {module:
	 * {"RootPath": value}}. If nothing changed, the outer map is empty rather than holding an
	 * empty entry for the module.
	 */
	@Override
	protected HashMap<AdcExternalDeviceModule, HashMap<String, Object>> getDeviceData() {
		HashMap<AdcExternalDeviceModule, HashMap<String, Object>> deviceNameValues = new HashMap<AdcExternalDeviceModule, HashMap<String, Object>>();
		HashMap<String, Object> nameValues = new HashMap<String, Object>();

		if (this.txtEnable.isValueChanged())
			nameValues.put(ENABLE_LABEL, this.txtEnable.getValue());
		
		if (this.txtRootPath.isValueChanged())
			nameValues.put(ROOT_PATH_LABEL.replace(" ", ""), this.txtRootPath.getValue());
		
		if (this.txtError.isValueChanged())
			nameValues.put(ERROR_LABEL, this.txtError.getValue());
		
		if (this.txtDeviceName.isValueChanged())
			nameValues.put(DEVICE_NAME_LABEL.replace(" ", ""), ((String) this.txtDeviceName.getValue()).trim());
		
		if (this.txtErrorCode.isValueChanged())
			nameValues.put(ERROR_CODE_LABEL.replace(" ", ""), this.txtErrorCode.getValue());
		
		if (this.txtMaxFileSize.isValueChanged())
			nameValues.put(MAX_FILE_SIZE_LABEL.replace(" ", ""), this.txtMaxFileSize.getValue());
		
		// The structure name and the using-structure flag are tracked separately, so toggling the
		// checkbox alone reports only UsingStructure.
		if (this.structure.isValueChanged())
			nameValues.put("StructureName", this.structure.getValue());
		
		if (this.structure.getUsingCheckBox().isValueChanged())
			nameValues.put("UsingStructure", this.structure.getUsingCheckBox().getValue());
		
		if (!nameValues.isEmpty())
			deviceNameValues.put(this.module, nameValues);

		return deviceNameValues;
	}
	
	/**
	 * The enabled argument is ignored; the method only copies the chooser's using-structure flag
	 * onto the module. The cast requires the module to be a FileSystemMicroSD; any other module
	 * type throws ClassCastException here.
	 */
	@Override
	public void setEnabledState(boolean enabled) {
		((FileSystemMicroSD) this.module).setUsingStructure(this.getOperand()
				.isUsingStructure());
	}

	@Override
	public List<String> getNames() {return this.propertyNames;}

	/**
	 * Tag kind filters, by index, for the pickers named in getNames: Enable gets BOOLEAN_OUT, Root
	 * Path STRING_IN, Error BOOLEAN_OUT, and Error Code and Max File Size INTEGER_OUT. The two
	 * filter instances are reused across positions, and reordering this list without getNames and
	 * getComponentList would pair pickers with the wrong kinds.
	 */
	@Override
	public List<DataTypeMap> getItemTypes() {
		DataTypeMap sourceTagType = new DataTypeMap(DataType.STRING_IN,
				false, false);
		DataTypeMap longTagType = new DataTypeMap(DataType.INTEGER_OUT,
				false, false);
		DataTypeMap booleanOTagType = new DataTypeMap(DataType.BOOLEAN_OUT,
				false, false);

		return Arrays.asList(booleanOTagType, sourceTagType,
				booleanOTagType, longTagType, longTagType);
	}

	/**
	 * Pairs seven data keys with the components that hold their values, by index. The keys match
	 * those written by getDeviceData except StructureName, which has no entry here. Unlike
	 * getNames, this order starts with DeviceName and ends with the chooser's checkbox.
	 */
	@Override
	public Entry<List<String>, List<EditorField>> getPropertyEntries() {
		return Map.entry(Arrays.asList(DEVICE_NAME_LABEL.replace(" ", ""), ENABLE_LABEL,
				ROOT_PATH_LABEL.replace(" ", ""), ERROR_LABEL,
				ERROR_CODE_LABEL.replace(" ", ""),
				MAX_FILE_SIZE_LABEL.replace(" ", ""), "UsingStructure"), Arrays
				.asList(txtDeviceName, txtEnable, txtRootPath, txtError,
						txtErrorCode, txtMaxFileSize, structure.getUsingCheckBox()));
	}

	/**
	 * Same five pickers, in the same order as getNames and getItemTypes; the device-name field and
	 * the chooser are not included.
	 */
	@Override
	public List<TagItem> getComponentList() {
		return Arrays.asList(txtEnable, txtRootPath, txtError, txtErrorCode,
		txtMaxFileSize);
	}

	/**
	 * Every call reads the tag dictionary from the shared project context, so the dialog always
	 * sees the current project's tags.
	 */
	@Override
	public TagDictionary getSourceProvider() {
		return ProjectContext.tagDictionary();
	}

	@Override
	public StructureChooserPanel getOperand() {return structure;}

	@Override
	public ExternalDevice getDataSource() {return module;}

	/**
	 * Returns the same pickers in the same order as getComponentList. The Monitor button iterates
	 * over this collection, so a picker left out here is never monitored.
	 */
	@Override
	public Collection<TagItem> getTagComponents() 
	{
		return Arrays.asList(txtEnable, txtRootPath, txtError, txtErrorCode, txtMaxFileSize);
	}

	/**
	 * A subset of the pickers: Enable, Root Path and Max File Size, leaving out Error and Error
	 * Code.
	 */
	@Override
	public Collection<TagItem> getExtraOperands() {
		return Arrays.asList(txtEnable, txtRootPath, txtMaxFileSize);
	}

	/**
	 * Returns the same dictionary as getSourceProvider; this compiles only because TagDictionary
	 * is a subtype of BaseTagDictionary.
	 */
	@Override
	public BaseTagDictionary getContext() {return getSourceProvider();}
}
