/*
 * Edits one peer sync device, either a publisher or a subscriber, in a Swing form built from tag
 * pickers and combo boxes. The constructor lays out the controls. setUpBindings must then be
 * called to attach the tag dictionary, load the device's current values and start validating
 * fields when they lose focus. When a data picker loses focus, tag verification runs and the data
 * type captions refresh. verify checks the global id against the other peer sync devices and then
 * the tags. collectChanges gathers only the changed values under property names, and isComplete
 * applies them to the device as one compound undoable edit.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.undoedits.ModulePropertyEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.ModelKey;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.PeerSync;
import com.renlalio.common.model.plc.PeerSyncPublisher;
import com.renlalio.common.model.plc.PeerSyncSubscriber;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import unnamed.ComboEditorWrapper;
import unnamed.CheckBoxEditor;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.TagDictionary;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.TagUtil;
import unnamed.ValueComboBox;
import unnamed.Resources;

public class PeerSyncEditPanel extends JPanel implements EthernetConfigurable<ModelKey>
{
	// fields
	private PeerSync peerSync = null;
	/**
	 * Tag dictionary taken from the project context at construction and used by setUpBindings to
	 * configure every tag picker.
	 */
	private TagDictionary moduleContext = null;
	
	
	public PeerSyncEditPanel(PeerSync peerSync)
	{
		// The device must be set before buildLayout runs, because the layout reads whether it is a
		// subscriber to choose its labels, its status pickers and whether the port row is visible.
		this.peerSync = peerSync;
		this.moduleContext = ProjectContext.tagDictionary();
		this.buildLayout();
	}
	
	
	public void setUpBindings()
	{
		// bind
		DataTypeMap enableBitMap = new DataTypeMap(DataType.BOOLEAN_IN, false, false);
		// The pickers exist only after buildLayout, so this method must follow construction. The
		// enable bit takes boolean input tags, both data pickers take one-dimensional primitive
		// arrays, and the three status pickers take boolean output tags.
		this.enableField.setDictionary(moduleContext, enableBitMap);
		this.enableField.setName("Enable");
		
		DataTypeMap dataMap = new DataTypeMap(DataType.PRIMITIVE_1D, false, false);
		this.dataField.setDictionary(moduleContext, dataMap);
		// These names replace the ones set in buildLayout, so after binding the data pickers are
		// named "Data" and "Data2".
		this.dataField.setName("Data");
		
		// The second data picker shares the same type map instance as the primary data picker.
		this.secondDataField.setDictionary(moduleContext, dataMap);
		this.secondDataField.setName("Data2");
		
		DataTypeMap statusMap = new DataTypeMap(DataType.BOOLEAN_OUT, false, false);
		this.statusField.setDictionary(moduleContext, statusMap);
		this.statusField.setName("Status");
		
		this.dataMismatchField.setDictionary(moduleContext, statusMap);
		this.dataMismatchField.setName("DataMismatch");
		
		this.duplicatePublisherField.setDictionary(moduleContext, statusMap);
		this.duplicatePublisherField.setName("DuplicatePublisher");
		
		// load values from module
		this.loadFromModule();
		
		// show relevant controls
		setSecondDataEnabled(secondDataCheckBox.isSelected());
		
		// refresh data types
		this.refreshDataTypes();
		
		// listen for focus changes so we can validate
		this.dataField.addFocusListener(focusListener);
		// Values are loaded before the checkbox state is read, so the second data controls and
		// this listener follow the device's stored UseSecondData flag; later toggles add or remove
		// the listener in the checkbox handler.
		if(this.secondDataCheckBox.isSelected()){
			this.secondDataField.addFocusListener(focusListener);
		}
	}
	
	
	private void validateField(TagItem field)
	{
		if(field != null) {
			// instruction verifier will do array size checking, exists in a scope, etc.
			InstructionVerifier verifier = new InstructionVerifier(AdcSwingUtil.mainFrame(), Arrays.asList(field), null);
			// The verifier sees only this field and gets no required list. The caption refreshes
			// only when the sorted-tag check passes, so a rejected tag leaves the previous caption
			// in place.
			if(verifier != null && verifier.verifySortedTags()){
				this.refreshDataType(field);
			}
		}
	}
	
	
	/**
	 * Determines whether any of the field edit controls holds a changed value.
	 */
	private boolean hasChanges()
	{
		// Any change in the shared controls short-circuits the role checks below. The second data
		// picker counts even while the checkbox is cleared. Subscribers also consider the activity
		// and mismatch bits, and publishers the duplicate publisher bit, so a picker the role does
		// not show never counts.
		boolean hasChanges = false;
		
		// check for changes
		hasChanges = this.globalIdField.isValueChanged() ||
					 this.portIdField.isValueChanged() ||
				     this.enableField.isValueChanged() ||
				     this.dataField.isValueChanged() ||
				     this.secondDataField.isValueChanged() ||
				     this.secondDataCheckBox.isValueChanged();
		
		if(!hasChanges && this.peerSync.isSubscriber())
		{
			hasChanges = this.statusField.isValueChanged() ||
					    this.dataMismatchField.isValueChanged();
		}
		
		if(!hasChanges && this.peerSync.isPublisher())
		{
			hasChanges = this.duplicatePublisherField.isValueChanged();
		}
			
		return hasChanges;
	}
	
	
	/** Toggles enabled state of controls associated with a second data array */
	private void setSecondDataEnabled(boolean enabled)
	{
		this.secondDataTypeCaptionLabel.setEnabled(enabled);
		this.secondDataTypeLabel.setEnabled(enabled);
		this.secondDataWarningLabel.setEnabled(enabled);
		// Disabling clears the warning text. Enabling refreshes the captions, and the second
		// caption only updates if the checkbox is already selected, as it is when this is called
		// from the checkbox handler.
		if(!enabled){
			this.secondDataWarningLabel.setText("");
		}
		else{
			this.refreshDataTypes();
		}
		
		this.secondDataArrayLabel.setEnabled(enabled);
		this.secondDataField.setEnabled(enabled);
	}
	
	
	/**
	 * Test if given global id is not used by another peer sync device.
	 */
	private boolean isGlobalIdUnused(int globalId)
	{
		// search publisher and subscriber peer sync devices for another one with the given global id
		return !DeviceRegistry.getCurrentProject().getPeerSyncDevices().stream()
				                                     .filter( sync -> sync != this.peerSync && sync.getGlobalId() == globalId )
				                                     .findFirst()
				                                     .isPresent();
	}
	
	/**
	 * Transfers values from model object to field edit controls.
	 */
	private void loadFromModule()
	{
		// The shared values load for every device. The role bits below load only for the role that
		// owns them, each through a cast guarded by isPublisher or isSubscriber.
		this.enableField.setNewValue(this.peerSync.getEnableBit());
		this.dataField.setNewValue(this.peerSync.getData());
		this.secondDataField.setNewValue(this.peerSync.getSecondData());
		this.globalIdField.setNewValue(this.peerSync.getGlobalId());
		this.portIdField.setNewValue(this.peerSync.getPortId());
		this.secondDataCheckBox.setNewValue(this.peerSync.getUseSecondData());
		
		// transfer states from module to fields
		if(this.peerSync.isPublisher())
		{
			this.duplicatePublisherField.setNewValue( ((PeerSyncPublisher)this.peerSync).getDuplicatePublisherBit() );
		}
		
		if(this.peerSync.isSubscriber())
		{
			this.statusField.setNewValue( ((PeerSyncSubscriber)this.peerSync).getStatusBit() );
			this.dataMismatchField.setNewValue( ((PeerSyncSubscriber)this.peerSync).getDataMismatchBit() );
		}
	}
	
	
	/** Returns a list containing the tag declaration associated with editable TagItem fields. */
	public List<TagItem> getEditableTags()
	{
		// Enable and data are always included, second data only while the checkbox is selected,
		// then the status bits of the device's role. verify and getDataOperands both rely on this
		// list.
		List<TagItem> tags = new ArrayList<TagItem>();
		
		tags.add(this.enableField);
		tags.add(this.dataField);
		if(this.secondDataCheckBox.isSelected())
		{
			tags.add(this.secondDataField);
		}
		
		if(this.peerSync.isSubscriber())
		{
			tags.add(this.statusField);
			tags.add(this.dataMismatchField);
		}
		
		if(this.peerSync.isPublisher())
		{
			tags.add(this.duplicatePublisherField);
		}
		
		return tags;
	}
	
	/** Returns list of required tag declarations for peer sync editing */
	private List<TagItem> getRequiredTags()
	{
		// This subset omits the status bits. verify therefore does not require them, and
		// isConfigured looks only at these.
		List<TagItem> tags = new ArrayList<TagItem>();
		
		tags.add(this.enableField);
		tags.add(this.dataField);
		if(this.secondDataCheckBox.isSelected())
		{
			tags.add(this.secondDataField);
		}
		
		return tags;
	}
	
	private void applyChanges(AdcModule module, HashMap<ModelKey,HashMap<String,Object>> changes)
	{
		// set a flag in the undo manager to indicate we're composing a set of changes
		UndoManager.beginGroup();
		
		// commit changes to undo manager
		Set<ModelKey> keys = changes.keySet();
		// Each key is a device and each value maps property names to new values. One
		// ModulePropertyEdit is made per device and recorded only when performEdit returns true,
		// so a failed edit leaves no undo entry. The recorded edits are grouped between the begin
		// and end calls as one compound edit.
		for(ModelKey key: keys)
		{
			// get changes
			HashMap<String,Object> change = changes.get(key);
			
			UndoAction action = new ModulePropertyEdit(module, key, change);
			if(action.performEdit())
			{
				UndoManager.addEdit(action);		
			}
		}
		
		// notify manager compose is complete
		UndoManager.endGroup();
	
	}
	
	
	/**
	 * Refreshes DataType text associated with given TagItem.
	 */
	private void refreshDataType(TagItem field)
	{
		// The dashes stay when the picker holds no operand; otherwise the operand's data type is
		// shown in localized form.
		String dt = "-----";
		
		// get the field data
		AdcDataOperand data = (AdcDataOperand)field.getValue();
		if(data != null){
			dt = TagUtil.getLocalizedDataType(data.getData().getDataType());
		}
		
		// Only the two data pickers have captions, so passing any other field changes nothing.
		if(field.equals(this.dataField)){
			this.dataTypeLabel.setText(dt);
		}
		else if(field.equals(this.secondDataField)){
			this.secondDataTypeLabel.setText(dt);
		}
	}
	
	
	/**
	 * Refreshes DataType text associated with each TagItem field.
	 */
	private void refreshDataTypes()
	{
		// primary data
		this.refreshDataType(this.dataField);
		
		// second data is optional
		if(this.secondDataCheckBox.isSelected()){
			// While the checkbox is cleared, the second caption keeps whatever it showed last.
			this.refreshDataType(this.secondDataField);
		}
		
	}
	
	/**
	 * Provides any final validation of data.
	 */
	@Override
	public boolean verify()
	{
		// The global id check runs first and decides alone when it fails. For example, if another
		// device already uses id 4 and this form selects 4, a warning dialog appears and the tag
		// verifier never runs. Otherwise the result is the verifier's, given the editable tags and
		// the required subset.
		boolean canCommit = true;

		// global id verification
		int globalId = (Integer)this.globalIdField.getValue();
		// The search excludes this device by identity, so keeping the device's own current id is
		// never a conflict.
		if( !this.isGlobalIdUnused(globalId) )
		{
			Dialogs.showWarningMessage(SwingUtilities.getWindowAncestor(PeerSyncEditPanel.this), 
					                   Resources.getText("apps/uilabels/AdcExternalDeviceConfig", "USED_GLOBALID_ERROR",(Integer)globalId),
					                   Resources.getText("apps/uilabels/AdcModuleView", "ERROR"));
			canCommit = false;
		}
		else
		{
			// verify fields
			InstructionVerifier verifier = new InstructionVerifier(SwingUtilities.getWindowAncestor(PeerSyncEditPanel.this),
					                                               getEditableTags(), getRequiredTags());
			canCommit = verifier.verify();
		}
		
		return canCommit;
	}
	
	
	/**
	 * Collects changes in this panel and stores them into the changes HashMap.
	 * 
	 * @param changes HashMap to contain changes for this module.
	 * @return <code>changes</code>.
	 */
	public HashMap<ModelKey,HashMap<String,Object>> collectChanges(HashMap<ModelKey,HashMap<String,Object>> changes)
	{
		// map to collect changes
		HashMap<String,Object> modifiedValues = new HashMap<String,Object>();
		
		// changes need to be applied?
		if(this.hasChanges())
		{
			// global id
			if(this.globalIdField.isValueChanged())
			{
				// Only values whose controls report a change are stored, each under the property
				// name that ModulePropertyEdit later receives. A device with no changes gets no
				// entry in the map at all, which is how isComplete tells that nothing needs
				// applying.
				modifiedValues.put("GlobalId", this.globalIdField.getValue());
			}

			// port id
			if(this.portIdField.isValueChanged())
			{
				modifiedValues.put("PortId", this.portIdField.getValue());
			}
			
			// enable bit
			if(this.enableField.isValueChanged())
			{
				modifiedValues.put("EnableBit", this.enableField.getValue());
			}
			
			// primary data array
			if(this.dataField.isValueChanged())
			{
				modifiedValues.put("Data", this.dataField.getValue());
			}
			
			// second data array
			if(this.secondDataField.isValueChanged())
			{
				// The second data value is collected whenever it changed, even with the checkbox
				// cleared, next to the UseSecondData flag.
				modifiedValues.put("SecondData", this.secondDataField.getValue());
			}
			
			// use second data array?
			if(this.secondDataCheckBox.isValueChanged())
			{
				modifiedValues.put("UseSecondData", this.secondDataCheckBox.getValue());
			}
			
			// status bits (publisher)
			if(this.peerSync.isPublisher())
			{
				// Role bits are gathered only for the role the device has, matching the pickers
				// the layout shows.
				if(this.duplicatePublisherField.isValueChanged()){
					modifiedValues.put("DuplicatePublisherBit", this.duplicatePublisherField.getValue());
				}
			}
			
			// status bits (subscriber)
			if(this.peerSync.isSubscriber())
			{
				if(this.statusField.isValueChanged()){
					modifiedValues.put("StatusBit", this.statusField.getValue());
				}
				
				if(this.dataMismatchField.isValueChanged()){
					modifiedValues.put("DataMismatchBit", this.dataMismatchField.getValue());
				}
			}
			
			
			// store for later application of changes
			changes.put(this.peerSync, modifiedValues);
		}
		
		// The caller's map is filled in place, keyed by this device, and returned.
		return changes;
	}

	
	/** Determines if any of the required fields has yet to be configured. */
	@Override
	public boolean isConfigured()
	{
		// Returns true as soon as any required picker has no value. It returns false only when
		// enable, data and, if checked, second data all hold values.
		return this.getRequiredTags().stream()
				                     .anyMatch( f -> f.getValue() == null );
	}
	
	@Override
	public List<TagItem> getDataOperands(){
		// Returns the same list as getEditableTags, so the result depends on the checkbox state
		// and the device role.
		return this.getEditableTags();
	}
	
	@Override
	public AdcModule getModule(){
		return this.peerSync;
	}
	
	@Override
	public String getDeviceName(){
		return this.peerSync.getDeviceName();
	}
	
	@Override
	public boolean isComplete(){
		// Collecting into a fresh map yields at most one entry, this device. When that entry
		// exists, the changes are applied at once through the undo manager and true is returned;
		// otherwise nothing is applied.
		HashMap<ModelKey,HashMap<String,Object>> changes = this.collectChanges( new HashMap<ModelKey,HashMap<String,Object>>() );
		if(changes.size() > 0){
			this.applyChanges(this.peerSync, changes);
			return true;
		}
		else{
			return false;
		}
	}
	
	
	/**
	 * A single listener shared by both data pickers. setUpBindings adds it, and the checkbox
	 * handler adds it to the second picker when checked and removes it when cleared.
	 */
	FocusListener focusListener = new FocusListener()
	{
		/**
		 * On the loss of focus on a field, this listener validates its value.
		 */
		@Override
		public void focusLost(FocusEvent event)
		{
			// Temporary focus loss and focus moving to a button skip validation, so pressing a
			// button does not first run a field verification. The captions below are still
			// refreshed in every case.
			if(!event.isTemporary() && !(event.getOppositeComponent() instanceof JButton))
			{
				Component c = event.getComponent();
				// The event comes from the text component inside the picker's combo editor. Its
				// parent wrapper is compared with each data picker's text field to find which
				// picker to validate.
				if(c.getParent() instanceof ComboEditorWrapper)
				{
					ComboEditorWrapper wrapper = (ComboEditorWrapper)c.getParent();
					if( wrapper.equals(PeerSyncEditPanel.this.dataField.getTextField()) )
					{
						PeerSyncEditPanel.this.validateField(PeerSyncEditPanel.this.dataField);
					}
					else if( wrapper.equals(PeerSyncEditPanel.this.secondDataField.getTextField()) )
					{
						PeerSyncEditPanel.this.validateField(PeerSyncEditPanel.this.secondDataField);
					}
				}
			}
			
			// refresh datatypes
			PeerSyncEditPanel.this.refreshDataTypes();
			
		}
		// Gaining focus needs no handling.
		@Override
		public void focusGained(FocusEvent event)
		{
			
		}
	};
	

	/**
	 * Builds and lays out controls and labels.
	 */
	private void buildLayout()
	{
		// Grid rows: 0 global id, 1 port, 2 enable, 3 data type caption, 4 data array, 5 checkbox,
		// 6 second caption, 7 second data. Column 2 holds the status panel across rows 2 to 4 plus
		// the two side labels.
		Insets all5Inset = new Insets(0,0,5,5);
		Insets right5Inset = new Insets(0,0,0,5);
		Insets noInset = new Insets(0,0,0,0);
		
		this.setLayout(new GridBagLayout());
		this.setBorder(new EmptyBorder(5,0,15,0));
		
		//////////////////////////////////////////////////////
		//                   NODE ID                        //
		//////////////////////////////////////////////////////
		
		boolean subscriber = this.peerSync.isSubscriber();
		
		// Node ID
		String globalIdText = subscriber ? "Listen For Global Id" : "Global Id";
		this.add(new JLabel(globalIdText), 
				 new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,all5Inset,0,0));
		
		
		// combo of valid/unused global ids
		Vector<Integer> usedIds = DeviceRegistry.getCurrentProject().getPeerSyncDeviceNodes();
		// The range gives ids 1 through 32, minus those already used by peer sync nodes. For
		// example, if ids 1, 2 and 5 are used and this device holds 5, the choices are 3, 4 and 5
		// through 32, because the current id is added back next.
		Set<Integer> validIds = IntStream.range(1, 33).filter( i -> !usedIds.contains(i))
				                                       .boxed()
				                                       .collect(Collectors.toSet());
		
		// add current value, incase it's used
		validIds.add(this.peerSync.getGlobalId());
		
		// combo box containing valid and current global ids
		this.globalIdField = new ValueComboBox(new ArrayList<Integer>(validIds));
		this.globalIdField.setPrototypeDisplayValue("MMM");
		this.add(this.globalIdField, new GridBagConstraints(1,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,all5Inset,0,0));



		// node port
		JLabel portLabel = new JLabel("Ethernet Port");
		this.add(portLabel, 
				 new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, all5Inset, 0, 0));

		// combo of available ethernet connections
		List allConnections = ProjectContext.getAeContext().getOpenEthernetPortNames();
		// Port values are the positions 0 to n-1 in the network connection list, displayed as the
		// connections themselves. With three connections, the stored PortId is 0, 1 or 2.
		List<Object> portNumbers = IntStream.range (0, allConnections.size ( ))
				.boxed ( )
				.collect (Collectors.toList ( ));

		this.portIdField = new ValueComboBox (allConnections, portNumbers);

		// Subscribers hide the port label and combo, but the port value is still loaded and
		// collected.
		Stream.of (portLabel, portIdField).forEach (comp -> comp.setVisible (!subscriber));

		this.add(this.portIdField, new GridBagConstraints(1,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,all5Inset,0,0));


		
		// peer sync status bits
		this.statusField = new TagNamePicker();
		// All three status pickers are created for both roles so setUpBindings can configure them
		// uniformly. Only the role's own pickers are placed in the panel below.
		this.statusField.setName("Status");
		
		this.dataMismatchField = new TagNamePicker();
		this.dataMismatchField.setName("DataMismatch");
		
		this.duplicatePublisherField = new TagNamePicker();
		this.duplicatePublisherField.setName("DuplicatePublisher");
		
		// status bit panel
		JPanel statusPanel = new JPanel(new GridBagLayout());

		// add publisher or subscriber readbacks
		if (subscriber)
		{
			// Subscribers show the activity and data type mismatch bits; publishers show only the
			// duplicate publisher bit.
			statusPanel.add(new JLabel("Activity"),
					new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, all5Inset, 0, 0));
			statusPanel.add(this.statusField,
					new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,5,0), 0, 0));
			statusPanel.add(new JLabel("Datatype Mismatch"),
					new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, right5Inset, 0, 0));
			statusPanel.add(this.dataMismatchField,
					new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, noInset, 0, 0));
		}
		else
		{
			statusPanel.add(new JLabel("Duplicate Publisher"),
					new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,right5Inset,0,0));
			statusPanel.add(this.duplicatePublisherField,
					new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, noInset, 0, 0));
		}
		
		// add panel to container
		this.add(statusPanel, new GridBagConstraints(2,2,1,3,0,1,GridBagConstraints.NORTH,GridBagConstraints.NONE,new Insets(0,10,0,0),0,0));
		
		//////////////////////////////////////////////////////
		//               ENABLE BIT TAG                     //
		//////////////////////////////////////////////////////
		this.add(new JLabel("Enable"),
				 new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,15,5),0,0));
		
		this.enableField = new TagNamePicker();
		this.enableField.setName("Enable");
		this.add(this.enableField, new GridBagConstraints(1,2,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,15,5),0,0));
		
		//////////////////////////////////////////////////////
		//                   DATA TAG                       //
		//////////////////////////////////////////////////////
		this.add(new JLabel("DataType:"), 
				 new GridBagConstraints(0,3,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,all5Inset,0,0));
		
		// Starts with the same dashes that refreshDataType shows when no data tag is set.
		this.dataTypeLabel = new JLabel("-----");
		this.add(this.dataTypeLabel, 
				new GridBagConstraints(1,3,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,all5Inset,0,0));
		
		
		
		this.add(new JLabel("Data Array"), 
				 new GridBagConstraints(0,4,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,all5Inset,0,0));
		
		this.dataField = new TagNamePicker();
		this.dataField.setName("Data Array");
		this.add(this.dataField, new GridBagConstraints(1,4,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,all5Inset,0,0));
		
		// Occupies column 2 of row 4 with vertical weight and starts with no text.
		this.dataArrayLabel = new JLabel();
		this.add(this.dataArrayLabel, new GridBagConstraints(2,4,1,1,0,1,GridBagConstraints.WEST,GridBagConstraints.NONE,all5Inset,0,0));
		
		
		
		//////////////////////////////////////////////////////
		//            SECOND DATA OPTION                    //
		//////////////////////////////////////////////////////
		
		this.secondDataCheckBox = new CheckBoxEditor();
		this.secondDataCheckBox.setMargin(new Insets(2,-2,2,2));
		this.secondDataCheckBox.setText("Add a Second Data Block");
		// The focus listener is attached or detached before the controls update, so the second
		// picker is validated on focus loss only while the checkbox is selected.
		this.secondDataCheckBox.addActionListener(e->
		{
			boolean enabled = this.secondDataCheckBox.isSelected();
			if(enabled)
			{
				this.secondDataField.addFocusListener(this.focusListener);
			}
			else
			{
				this.secondDataField.removeFocusListener(this.focusListener);
			}
			
			this.setSecondDataEnabled(enabled);
		});
		// Spans all three columns so the checkbox text is not clipped by the label column.
		this.add(this.secondDataCheckBox, 
				 new GridBagConstraints(0,5,3,1,0,0,GridBagConstraints.WEST,GridBagConstraints.REMAINDER,new Insets(10,0,5,0),0,0));
		
		
		//////////////////////////////////////////////////////
		//               SECOND DATA TAG                    //
		//////////////////////////////////////////////////////
		
		this.secondDataTypeCaptionLabel = new JLabel("DataType:");
		this.add(this.secondDataTypeCaptionLabel,
				 new GridBagConstraints(0,6,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,all5Inset,0,0));
		
		this.secondDataTypeLabel = new JLabel("-----");
		this.add(this.secondDataTypeLabel, 
				new GridBagConstraints(1,6,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,all5Inset,0,0));
		
		
		this.secondDataArrayLabel = new JLabel("Data Array");
		this.add(this.secondDataArrayLabel,
				 new GridBagConstraints(0,7,1,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,right5Inset,0,0));
		
		
		this.secondDataField = new TagNamePicker();
		this.secondDataField.setName("Data2 Array");
		this.add(this.secondDataField, 
				 new GridBagConstraints(1,7,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,right5Inset,0,0));
		
		// Its text is only ever cleared here, when the second data controls are disabled.
		this.secondDataWarningLabel = new JLabel();
		this.add(this.secondDataWarningLabel, 
				 new GridBagConstraints(2,7,1,1,0,1,GridBagConstraints.WEST,GridBagConstraints.NONE,right5Inset,0,0));
		
	}


	// fields
	private TagNamePicker statusField;
	/**
	 * These controls are created in buildLayout and are null until the constructor has called it.
	 */
	private TagNamePicker dataMismatchField;
	private TagNamePicker duplicatePublisherField;
	private ValueComboBox globalIdField;
	private TagNamePicker enableField;
	private TagNamePicker dataField;
	private JLabel dataArrayLabel;
	private JLabel dataTypeLabel;
	private CheckBoxEditor secondDataCheckBox;
	private JLabel secondDataTypeCaptionLabel;
	private JLabel secondDataTypeLabel;
	private JLabel secondDataWarningLabel;
	private TagNamePicker secondDataField;
	private JLabel secondDataArrayLabel;
	/**
	 * Holds connection list positions as values, not the connection objects.
	 */
	private ValueComboBox portIdField;
}
