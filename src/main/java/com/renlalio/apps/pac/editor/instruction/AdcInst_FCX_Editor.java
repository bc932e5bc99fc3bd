/*
 * Edits a file operation instruction: one of four operations (check file size, search for file,
 * copy file, delete file) run against file devices from the device registry, with tag pickers for
 * the file name, search string, destination name, results and status outputs. The constructor
 * fills the device and operation combos, matches the instruction's stored devices to registry
 * entries by name, sets the type filter of each tag picker, then loads saved values with
 * refreshValues. The selected operation index drives both updateEnabledState, which enables only
 * the fields that operation uses, and getAllBindables, which returns the matching pickers.
 * getOkAction writes the operation and devices back to the instruction before the default OK
 * action runs.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.instruction.AdcInst_FCX;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.FileSystemRemovable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ErrorLogger;
import unnamed.StructureChooserPanel;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

public class AdcInst_FCX_Editor extends InstructionEditor {

	/**
	 * initComponents must run first, because every later step uses the combos and pickers it
	 * creates; updateEnabledState runs last so the enabled fields follow the operation loaded by
	 * refreshValues.
	 */
	public AdcInst_FCX_Editor(GridProvider grid, AdcInstruction inst) {
		super(grid, inst);
		initComponents();
		
		// Any exception while reading the registry or the instruction's devices is logged and
		// setup continues, so the dialog still opens, possibly with no device selected.
		try {
			Vector fileSystemRemovables = DeviceRegistry.getInstance().getFileSystems();
			//load the combo boxes with Removeable devices
			if(fileSystemRemovables.size() == 0){
				List<String> msg = new ArrayList<String>();
				msg.add("No File Devices Available");
				fileDeviceCombo.setLabelsAsValues(msg);
				this.destDeviceCombo.setLabelsAsValues(msg);
			}
			else {
				// Both combos list the same registry entries, so source and destination may be the
				// same device.
				fileDeviceCombo.setLabelsAsValues(fileSystemRemovables);
				this.destDeviceCombo.setLabelsAsValues(fileSystemRemovables);
			}
			// The stored device is matched to a registry entry by device name so the combo gets
			// the entry from its own list; if no name matches, the instruction's own object is
			// selected instead.
			AdcExternalDeviceModule d = ((AdcInst_FCX)instruction).getFileDevice();
			if(d != null){
				//use the registry device with the same name
				AdcExternalDeviceModule file = d;
				for (Iterator iterator = fileSystemRemovables.iterator(); iterator.hasNext();) {
					AdcExternalDeviceModule fileOnCard = (AdcExternalDeviceModule) iterator.next();
					if(fileOnCard.getDeviceName().equals(d.getDeviceName())){
						file = fileOnCard;
						break;
					}
				}
				fileDeviceCombo.setSelectedItem(file);	
			}
			d = ((AdcInst_FCX)instruction).getSourceDevice();
			if(d != null){
				//the matching registry device is looked up but not used
				AdcExternalDeviceModule device = null;
				for (Iterator iterator = fileSystemRemovables.iterator(); iterator.hasNext();) {
					AdcExternalDeviceModule fmc = (AdcExternalDeviceModule) iterator.next();
					if(fmc.getDeviceName().equals(d.getDeviceName())){
						device = fmc;
						break;
					}
				}
			}
			// Same name match as for the file device, this time selecting in the destination
			// combo.
			d = ((AdcInst_FCX)instruction).getDestDevice();
			if(d != null){
				//use the registry device with the same name
				AdcExternalDeviceModule dest = d;
				for (Iterator iterator = fileSystemRemovables.iterator(); iterator.hasNext();) {
					AdcExternalDeviceModule destFmc = (AdcExternalDeviceModule) iterator.next();
					if(destFmc.getDeviceName().equals(d.getDeviceName())){
						dest = destFmc;
						break;
					}
				}
				if(dest != null){
					destDeviceCombo.setSelectedItem(dest);		
				}
			}
		} catch (Exception e1) {
			ErrorLogger.log(e1);
		}
		
		commentPanel.setEditor(this);
		
		// Labels and values pair by position as indexes 0 to 3. The instruction stores the
		// operation as the selected index, and getAllBindables and updateEnabledState test those
		// same numbers, so the label order here must not change; for example, index 2 is Copy
		// File.
		operationCombo.setLabelsAndValues(Arrays.asList(new String[] {"Check File Size","Search for File","Copy File","Delete File" }),
				Arrays.asList(new Integer[] {Integer.valueOf(0),Integer.valueOf(1),Integer.valueOf(2),Integer.valueOf(3)}));  
		operationCombo.setName("Operation");
		operationCombo.setSelectedIndex(((AdcInst_FCX)instruction).getOperation());
		
		// These setName calls run after initComponents and replace the names it set. Each
		// DataTypeMap limits which tag types the picker accepts: strings for the name and search
		// fields, a one-dimensional string array for the result, integers for count or size and
		// the error code, and boolean outputs for the status flags.
		fileNameField.setDictionary(this.tagDictionary, new DataTypeMap(true,DataType.STRING_ANY));
		fileNameField.setName("File Path & File Name");
		fileNameField.setComment("FileName");
		
		searchStringField.setDictionary(this.tagDictionary, new DataTypeMap(DataType.STRING_ANY));
		searchStringField.setName("Search String");
		searchStringField.setComment("SearchString");
		
		destNameField.setDictionary(this.tagDictionary, new DataTypeMap(DataType.STRING_ANY));
		destNameField.setName("Destination Name");
		destNameField.setComment("DestName");
		
		// The result array picker gets no comment key, unlike the other pickers.
		resultArrayField.setDictionary(this.tagDictionary, new DataTypeMap(DataType.STRING_1D));
		resultArrayField.setName("Result Array");
	    
		fileCountSizeField.setDictionary(this.tagDictionary, new DataTypeMap(DataType.INTEGER_ALL));
		fileCountSizeField.setName("File Count/Size");
		fileCountSizeField.setComment("FileCountSize");
		
		inProgressField.setDictionary(this.tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT,false,false));
		inProgressField.setName("In Progress");
		inProgressField.setComment("InProgress");
		
		completeField.setDictionary(this.tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT,false,false));
		completeField.setName("Complete");
		completeField.setComment("Complete");
		
		successField.setDictionary(this.tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT,false,false));
		successField.setName("Success");
		successField.setComment("Success");
		
		errorField.setDictionary(this.tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT,false,false));
		errorField.setName("Error");
		errorField.setComment("Error");
		
		errorCodeField.setDictionary(this.tagDictionary, new DataTypeMap(DataType.INTEGER_ALL));
		errorCodeField.setName("Error Code");
		errorCodeField.setComment("ErrorCode");
		
		// Names and fields pair by position, fourteen of each; fileCountSizeField is loaded from
		// the Status property, not a FileCountSize one. The two device combos and the operation
		// combo are loaded here too, after the selections made above.
		refreshValues(Arrays.asList(new String[] {"Comment","FileName","SearchString","DestName","ResultArray","Status","InProgress","Complete","Success","Error","ErrorCode","FileDevice","DestDevice","Operation"}),
		Arrays.asList(new EditorField[] {commentPanel,fileNameField,searchStringField,destNameField,resultArrayField,fileCountSizeField,inProgressField,completeField,successField,
				errorField,errorCodeField,fileDeviceCombo,destDeviceCombo,operationCombo}));
					
		pack();
		
		// Runs after refreshValues and pack so the enabled fields match the operation just loaded.
		updateEnabledState();
	}
	
	@Override
	public void setEnabledState(boolean enabled){
		// The base class runs first so the per-operation rules in updateEnabledState are the last
		// ones applied to these fields.
		super.setEnabledState(enabled);
		//call custom - enables or disables the fields for the selected operation
		updateEnabledState();
	}
	
	@Override
	public ActionListener getOkAction() {
		// OK action sets to the instruction the values set in the dialog
		ActionListener defaultAction = super.getOkAction();
		// The extra writes happen before defaultAction runs, so the default OK handling sees the
		// new operation and devices.
		ActionListener superEnhanced = new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				AdcInst_FCX inst = (AdcInst_FCX)instruction;
				inst.setOperation(operationCombo.getSelectedIndex());
				
				// A String selection is the no-devices placeholder; only a registry device is
				// written, so in that case the instruction keeps its previous device.
				if(!(fileDeviceCombo.getSelectedItem() instanceof String)){
					inst.setFileDevice((FileSystemRemovable)fileDeviceCombo.getSelectedItem());	
				}
			
				if(!(destDeviceCombo.getSelectedItem() instanceof String)){
					inst.setDestDevice((FileSystemRemovable)destDeviceCombo.getSelectedItem());	
				}
				
				defaultAction.actionPerformed(e);
			}
			
		};
		return superEnhanced;
	}
	
	/**
	 * Returns the pickers the selected operation uses: copy (2) gives file name and destination
	 * name, delete (3) only the file name, check size (0) the file name and count/size, and search
	 * (1) the file name, search string, result array and count/size. Any other index, such as -1
	 * with nothing selected, gives an empty list, and the status and error-code pickers never
	 * appear here.
	 */
	@Override
	protected Collection<? extends TagItem> getAllBindables() {
		
		ArrayList items = new ArrayList();
		
		int n = operationCombo.getSelectedIndex();
		
		if(n == 2){
			items.add(fileNameField);
			items.add(destNameField);
		} else if(n == 3){
			items.add(fileNameField);
		} else if(n == 0){
			items.add(fileNameField);
			items.add(fileCountSizeField);
		} else if(n == 1){
			items.add(fileNameField);
			items.add(searchStringField);
			items.add(resultArrayField);
			items.add(fileCountSizeField);		
		}
		
		return items;
	}

	/**
	 * Returns all ten tag pickers whatever the operation, unlike getAllBindables.
	 */
	@Override
	public Collection<TagItem> getTagComponents() {
		ArrayList items = new ArrayList();
		
		items.add(fileNameField);
		items.add(destNameField);
		items.add(fileCountSizeField);
		items.add(searchStringField);
		items.add(resultArrayField);
		items.add(inProgressField);
		items.add(completeField);
		items.add(successField);
		items.add(errorField);
		items.add(errorCodeField);
		
		return items;
	}
	
	/**
	 * When the structure selector is in use, every tag field this method would enable is disabled
	 * instead, while the device combos depend on the operation alone. For example, check size (0)
	 * with a structure leaves the file device enabled but disables the file name and count/size
	 * pickers. An index outside 0 to 3 changes nothing, and the result array and status pickers
	 * are never touched here.
	 */
	private void updateEnabledState() {
		boolean hasStructure = structureSelector.isUsingStructure();
		
		int n = operationCombo.getSelectedIndex();
		
		if(n == 2){
			fileNameField.setEnabled(!hasStructure);
			fileDeviceCombo.setEnabled(true);
			destNameField.setEnabled(!hasStructure);
			searchStringField.setEnabled(false);
			destNameField.setEnabled(!hasStructure);
			destDeviceCombo.setEnabled(true);	
			fileCountSizeField.setEnabled(false);
		} else if(n == 3){
			fileNameField.setEnabled(!hasStructure);
			fileDeviceCombo.setEnabled(true);
			searchStringField.setEnabled(false);
			destNameField.setEnabled(false);
			destDeviceCombo.setEnabled(false);
			fileCountSizeField.setEnabled(false);
		} else if(n == 0){
			fileNameField.setEnabled(!hasStructure);
			fileDeviceCombo.setEnabled(true);
			searchStringField.setEnabled(false);
			destNameField.setEnabled(false);
			destDeviceCombo.setEnabled(false);
			fileCountSizeField.setEnabled(!hasStructure);
		} else if(n == 1){
			fileNameField.setEnabled(!hasStructure);
			fileDeviceCombo.setEnabled(true);
			destNameField.setEnabled(false);
			destDeviceCombo.setEnabled(false);
			searchStringField.setEnabled(!hasStructure);
			destNameField.setEnabled(false);
			destDeviceCombo.setEnabled(false);
			fileCountSizeField.setEnabled(!hasStructure);		
		}	
	}
	/**
	 * Creates every control before the constructor configures it; the GroupLayout puts the inputs
	 * in a left column and the header and output pickers in a right column, with the comment panel
	 * across the full width below.
	 */
	private void initComponents() {
		
		//controls
		operationCombo = new ValueComboBox();
		// Each change of operation re-runs updateEnabledState, so the enabled fields follow the
		// current selection.
		operationCombo.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) {
				updateEnabledState();
			}
		});
		
		fileDeviceCombo = new ValueComboBox();
		destDeviceCombo = new ValueComboBox();
		
		//labels
		JLabel operationLabel = new JLabel("Operation");
		fileDeviceLabel = new JLabel("File Device");
		
		searchStringField = new TagNamePicker();
		searchStringLabel = new JLabel("Search String");		
		commentPanel = new CommentPanel();
		inProgressField = new TagNamePicker();
		inProgressField.setName("In Progress");
		inProgressLabel = new JLabel("In Progress");
		
		resultArrayField = new TagNamePicker();
		resultArrayField.setName("Result Array");
		resultArrayLabel = new JLabel("Result Array");
		
		completeField = new TagNamePicker();
		completeField.setName("Complete");
		completeLabel = new JLabel("Complete");

		successField = new TagNamePicker();
		successField.setName("Success");
		successLabel = new JLabel("Success");
		
		errorField = new TagNamePicker();
		errorField.setName("Error");
		errorLabel = new JLabel("Error");
	
		fileCountSizeField = new TagNamePicker();
		fileCountSizeField.setName("File Destination");
		fileCountSizeLabel = new JLabel("File Count/Size");
		
		destNameField = new TagNamePicker();
		destNameField.setName("Result Array");
		destNameLabel = new JLabel("<html>Destination File Path & File Name</html>");
		destNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		
		destDeviceLabel = new JLabel("Destination Device");
	
		fileNameField = new TagNamePicker();	
		fileNameField.setName("Search String");
		// The br tag splits this caption over two lines.
		fileNameLabel = new JLabel("<html>File Path &<br>File Name</html>");
		fileNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			
		// createStructureSelector builds the panel placed at the top of the right column.
		headerPanel = createStructureSelector();
		
		errorCodeField = new TagNamePicker();
		errorCodeField.setComment("Error");
		errorCodeField.setName("Error");
		JLabel errorCodeLabel = new JLabel("Error Code");
		
		GroupLayout layout = new GroupLayout(getContentPane());
		// Horizontally, two trailing-aligned columns sit side by side: labels and inputs for file
		// device, search string, file name, operation, destination name and destination device on
		// the left, and the header above the output pickers on the right; every picker and combo
		// has a fixed width of 175.
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addGap(3)
					.addGroup(layout.createParallelGroup(Alignment.TRAILING)
						.addGroup(layout.createSequentialGroup()
							.addComponent(fileDeviceLabel)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(fileDeviceCombo,GroupLayout.PREFERRED_SIZE,175,GroupLayout.PREFERRED_SIZE))
						.addGroup(layout.createSequentialGroup()
							.addComponent(searchStringLabel)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(searchStringField,GroupLayout.PREFERRED_SIZE,175,GroupLayout.PREFERRED_SIZE))
						.addGroup(layout.createSequentialGroup()
							.addComponent(fileNameLabel)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(fileNameField,GroupLayout.PREFERRED_SIZE,175,GroupLayout.PREFERRED_SIZE))
						.addGroup(layout.createSequentialGroup()
							.addComponent(operationLabel)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(operationCombo,GroupLayout.PREFERRED_SIZE,175,GroupLayout.PREFERRED_SIZE))
						.addGroup(layout.createSequentialGroup()
							.addComponent(destNameLabel,GroupLayout.PREFERRED_SIZE,84,GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(destNameField,GroupLayout.PREFERRED_SIZE,175,GroupLayout.PREFERRED_SIZE))
						.addGroup(layout.createSequentialGroup()
							.addComponent(destDeviceLabel)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(destDeviceCombo,GroupLayout.PREFERRED_SIZE,175,GroupLayout.PREFERRED_SIZE)))
					.addGroup(layout.createParallelGroup(Alignment.TRAILING)
						.addComponent(headerPanel,GroupLayout.PREFERRED_SIZE,272,GroupLayout.PREFERRED_SIZE)
						.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(Alignment.TRAILING)
								.addGroup(layout.createSequentialGroup()
									.addComponent(resultArrayLabel,GroupLayout.PREFERRED_SIZE,62,GroupLayout.PREFERRED_SIZE)
									.addGap(4)
									.addComponent(resultArrayField,GroupLayout.PREFERRED_SIZE,175,GroupLayout.PREFERRED_SIZE))
								.addGroup(layout.createSequentialGroup()
									.addComponent(fileCountSizeLabel)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(fileCountSizeField,GroupLayout.PREFERRED_SIZE,175,GroupLayout.PREFERRED_SIZE))
								.addGroup(layout.createSequentialGroup()
									.addComponent(errorCodeLabel)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(errorCodeField,GroupLayout.PREFERRED_SIZE,175,GroupLayout.PREFERRED_SIZE))
								.addGroup(layout.createSequentialGroup()
									.addComponent(errorLabel)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(errorField,GroupLayout.PREFERRED_SIZE,175,GroupLayout.PREFERRED_SIZE))
								.addGroup(layout.createSequentialGroup()
									.addComponent(successLabel)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(successField,GroupLayout.PREFERRED_SIZE,175,GroupLayout.PREFERRED_SIZE))
								.addGroup(layout.createSequentialGroup()
									.addComponent(completeLabel,GroupLayout.PREFERRED_SIZE,48,GroupLayout.PREFERRED_SIZE)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(completeField,GroupLayout.PREFERRED_SIZE,175,GroupLayout.PREFERRED_SIZE))
								.addGroup(layout.createSequentialGroup()
									.addComponent(inProgressLabel)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(inProgressField,GroupLayout.PREFERRED_SIZE,175,GroupLayout.PREFERRED_SIZE)))
							.addPreferredGap(ComponentPlacement.RELATED)))
					.addGap(0))
				.addComponent(commentPanel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
		);
		// Vertically, the header comes first at 41 high, then a row pairing the In Progress picker
		// with the file device. The left inputs and right outputs follow as two independent stacks
		// of 25-high rows, and the comment panel below takes any extra height.
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(headerPanel,GroupLayout.PREFERRED_SIZE,41,GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addGroup(layout.createParallelGroup(Alignment.TRAILING)
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
							.addComponent(inProgressField,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE)
							.addComponent(inProgressLabel,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE))
						.addComponent(fileDeviceCombo,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE)
						.addComponent(fileDeviceLabel,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(layout.createParallelGroup(Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(Alignment.TRAILING)
								.addComponent(operationLabel,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE)
								.addComponent(operationCombo,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(fileNameField,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE)
								.addComponent(fileNameLabel,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(searchStringField,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE)
								.addComponent(searchStringLabel,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(destDeviceLabel,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE)
								.addComponent(destDeviceCombo,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(destNameField,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE)
								.addComponent(destNameLabel,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE)))
						.addGroup(layout.createSequentialGroup()
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(completeField,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE)
								.addComponent(completeLabel,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(successField,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE)
								.addComponent(successLabel,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(errorLabel,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE)
								.addComponent(errorField,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(errorCodeField,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE)
								.addComponent(errorCodeLabel,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(resultArrayLabel,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE)
								.addComponent(resultArrayField,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE))
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addComponent(fileCountSizeField,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE)
								.addComponent(fileCountSizeLabel,GroupLayout.PREFERRED_SIZE,25,GroupLayout.PREFERRED_SIZE))))
					.addGap(24)
					.addComponent(commentPanel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
					.addGap(1))
		);
		getContentPane().setLayout(layout);
	}
	/**
	 * Controls created in initComponents; the constructor, updateEnabledState and the OK action
	 * all expect them to be non-null.
	 */
	private ValueComboBox fileDeviceCombo;
	/**
	 * Public, unlike the other controls of this editor.
	 */
	public CommentPanel commentPanel;
	private TagNamePicker searchStringField;
	private ValueComboBox operationCombo;
	private TagNamePicker inProgressField;
	private TagNamePicker completeField;
	private TagNamePicker successField;
	private TagNamePicker errorField;
	private TagNamePicker resultArrayField;
	private JLabel searchStringLabel;
	private JLabel fileDeviceLabel;
	private JLabel fileCountSizeLabel;
	private JLabel inProgressLabel;
	private JLabel completeLabel;
	private JLabel successLabel;
	private JLabel errorLabel;
	private TagNamePicker fileCountSizeField;
	private TagNamePicker destNameField;
	private ValueComboBox destDeviceCombo;
	private JLabel destDeviceLabel;
	private JLabel destNameLabel;
	private JLabel resultArrayLabel;
	private JLabel fileNameLabel;
	private TagNamePicker fileNameField;
	private StructureChooserPanel headerPanel;
	private TagNamePicker errorCodeField;
}
