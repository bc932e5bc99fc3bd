/*
 * Edits one PLC module at a given group, base and slot in a modal dialog. Construction picks a
 * module-specific ConfigPanel by walking the module's class hierarchy, then builds the module
 * picture (one port icon per port set for communication modules), the comments area and the
 * buttons. On OK, canSaveChanges validates alias names and tag names and lets the panel fill
 * tagChanges and changedValues. It then turns these into undoable edits inside one compound edit,
 * bracketed by validation events. ModuleDialogListener is shared with the panel: it ties tab
 * switches and table cell updates to the highlighted port icon, and it enables online-only buttons
 * from the application's online status.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.pac.undoedits.AbstractPlcUndoEdit;
import com.renlalio.apps.pac.undoedits.EthernetPortEdit;
import com.renlalio.apps.pac.undoedits.ModuleEdit;
import com.renlalio.apps.pac.undoedits.PortableMediaPortEdit;
import com.renlalio.apps.pac.undoedits.ProjectUndoEdit;
import com.renlalio.apps.pac.undoedits.SerialPortEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.comm.data.CommConnection;
import com.renlalio.common.model.PortIcon;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcAnalogInputModule;
import com.renlalio.common.model.plc.AdcAnalogIoModule;
import com.renlalio.common.model.plc.AdcAnalogOutputModule;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCommInterfaceModule;
import com.renlalio.common.model.plc.AdcCommunicationModule;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcDiscreteInputModule;
import com.renlalio.common.model.plc.AdcDiscreteIoModule;
import com.renlalio.common.model.plc.AdcDiscreteOutputModule;
import com.renlalio.common.model.plc.AdcEthernetPort;
import com.renlalio.common.model.plc.AdcExpansionModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcModuleKey;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.AdcRemoteSlaveModule;
import com.renlalio.common.model.plc.AdcSerialPort;
import com.renlalio.common.model.plc.AdcUsbPort;
import com.renlalio.common.model.plc.ControllerSystem;
import com.renlalio.common.model.plc.HybridAnalogOutputModule;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.plc.p1.BrickCpuModule;
import com.renlalio.common.model.plc.px.PxCouplerModule;
import com.renlalio.common.model.plc.px.PxDataModule;
import com.renlalio.common.model.plc.px.PxDiscreteComboModule;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import unnamed.ActionRegistry;
import unnamed.AppStatus;
import unnamed.EditorField;
import unnamed.ErrorLogger;
import unnamed.SearchableDictionary;
import unnamed.TagDictionary;
import unnamed.TagUtil;
import unnamed.ValueTextArea;

//
// Dialog for configuring a module
//
public class ModuleConfigDialog extends BaseDialog implements MonitorSource {
	/**
	 * Maps a module class or interface to the panel class that edits it. It is filled once in the
	 * static block and looked up by exact key only; inheritance is resolved in createEditorFor.
	 */
	private static Map<Class<?>, Class<? extends ConfigPanel>> editorByModuleClass = new HashMap<>();
	/**
	 * Searches in a fixed order: an exact entry for the type, then each directly implemented
	 * interface recursively (reaching superinterfaces), in declaration order, then the superclass
	 * chain. The first panel that constructs successfully wins. Example: a class extending
	 * AdcDiscreteIoModule with no entry of its own falls through its interfaces to the superclass
	 * and gets IoModulePanel.
	 */
	private static ConfigPanel createEditorFor(Class<?> moduleType, AdcPlc plc, AdcModule module, ModuleDialogListener listener, boolean forMonitor) {
		Class<? extends ConfigPanel> editor = editorByModuleClass.get(moduleType);
		if (editor != null) {
			try {
				// getConstructor finds public constructors only, so the panel must declare a
				// public (AdcPlc, AdcModule, ModuleDialogListener, boolean) constructor. If
				// construction fails, the error is printed and the search goes on as if no entry
				// existed.
				return editor.getConstructor(AdcPlc.class, AdcModule.class, ModuleDialogListener.class, boolean.class).newInstance(plc, module, listener, forMonitor);
			} catch (InvocationTargetException e) {
				// The cause is the exception thrown inside the panel's own constructor, which says
				// more than the reflective wrapper.
				e.getCause().printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Interfaces are tried before the superclass, so an interface mapping takes precedence
		// over a superclass mapping.
		ConfigPanel desc = Stream.of(moduleType.getInterfaces())
				.map(intface -> createEditorFor(intface, plc, module, listener, forMonitor))
				.filter(it -> it != null)
				.findFirst().orElse(null);
		if (desc != null) {
			return desc;
		} else {
			Class<?> superType = moduleType.getSuperclass();
			// Object and interfaces have no superclass, so null is returned only once the whole
			// hierarchy has been searched without a match.
			return superType == null ? null : createEditorFor(superType, plc, module, listener, forMonitor);
		}
	}
	
	private static ConfigPanel createEditor(AdcPlc plc, AdcModule module, ModuleDialogListener listener, boolean forMonitor) {
		return createEditorFor(module.getClass(), plc, module, listener, forMonitor);
	}

	/**
	 * Static, so whether the comments area is expanded carries over between dialog instances. The
	 * checkbox writes it and the constructor reads it.
	 */
	private static boolean commentsShown = false;
	
	static {
		// Adding an entry here is enough to route a new module type to its panel, as long as the
		// panel has the constructor signature createEditorFor looks for.
		editorByModuleClass.put(AdcCpuModule.class, CpuModulePanel.class);
		editorByModuleClass.put(AdcRemoteSlaveModule.class, RemoteSlaveModulePanel.class);
		editorByModuleClass.put(AdcExpansionModule.class, UsbLegendPanel.class);
		editorByModuleClass.put(AdcDiscreteInputModule.class, DiscreteInputModulePanel.class);
		editorByModuleClass.put(AdcDiscreteOutputModule.class, DiscreteOutputModulePanel.class);
		editorByModuleClass.put(AdcDiscreteIoModule.class, IoModulePanel.class);
		editorByModuleClass.put(AdcAnalogInputModule.class, AnalogInputModulePanel.class);
		editorByModuleClass.put(AdcAnalogOutputModule.class, ModuleAnalogOutputPanel.class);
		editorByModuleClass.put(AdcAnalogIoModule.class, AnalogIoModulePanel.class);
		editorByModuleClass.put(AdcCommInterfaceModule.class, CommInterfaceModulePanel.class);
		editorByModuleClass.put(AdcHsModule.class, HsModuleSettingsPanel.class);
		editorByModuleClass.put(HybridAnalogOutputModule.class, HybridAnalogOutputPanel.class);
		editorByModuleClass.put(PxCouplerModule.class, CouplerModulePanel.class);
		editorByModuleClass.put(PxDataModule.class, DataModulePanel.class);
		editorByModuleClass.put(PxDiscreteComboModule.class, DiscreteComboModulePanel.class);
		editorByModuleClass.put(BrickCpuModule.class, BrickCpuPanel.class);
	}


	/**
	 * Undoable rename of tags in the project tag dictionary. For each tag it records the name to
	 * restore on undo and the name to apply on redo.
	 */
	public static class TagRenameEdit extends ProjectUndoEdit {
		/**
		 * Taken when the edit is created, which happens when the dialog is built. validateTagNames
		 * also uses it to check whether a dotted name already exists.
		 */
		private TagDictionary tagTable = ProjectContext.tagDictionary();
		private HashMap<AdcTag, String> oldNames = new HashMap<>();
		private HashMap<AdcTag, String> newNames = new HashMap<>();
		
		/**
		 * Emptiness is judged by newNames only. canSaveChanges leaves the edit out of the compound
		 * edit when it is empty.
		 */
		public boolean isEmpty() {
			return newNames.isEmpty();
		}
		
		@Override
		public void undo() {
			// Each tag is removed and re-added around the rename because the dictionary is looked
			// up by name. The index is read before removal and passed back, so the tag keeps its
			// place.
			for(AdcTag tag : oldNames.keySet()) {
				Integer index = project.findTagIndex(tag);
				tagTable.removeTag(tag);
				tag.basicSetTagName(oldNames.get(tag));
				tagTable.addTagWithIndex(tag, index);
			}
			super.undo();
		}
		@Override
		public void redo() {
			// Same remove, rename and re-add sequence as undo, applying the new names; the index
			// must be read before removeTag.
			for(AdcTag tag : newNames.keySet()) {
				Integer index = project.findTagIndex(tag);
				tagTable.removeTag(tag);
				tag.basicSetTagName(newNames.get(tag));
				tagTable.addTagWithIndex(tag, index);
			}
			super.redo();
		}		
	}
	
	/**
	 * Filled by the panel's applySettings. For each changed object (the module, a port or another
	 * bean) it holds a map from property name to new value. Names are getter/setter suffixes, e.g.
	 * "Comments" for getComments/setComments, because the edits call them by reflection.
	 */
	private HashMap<Object, HashMap<String, Object>> changedValues = new HashMap<>();	
	/**
	 * Handed to applySettings together with changedValues, and added to the compound edit only
	 * when it recorded at least one rename.
	 */
	private TagRenameEdit tagChanges = new TagRenameEdit();
	
	/** The object referencing the plc project. */
	private ControllerSystem controllerSystem;
	/** The module from the plc project. */
	private AdcModule module;
	/**
	 * The module's location in the controller. It is used for the Module Info key, for edits that
	 * must find the module again, and in validateNames to accept an alias that already points back
	 * to this slot.
	 */
	private int group;
	private int base;
	private int slot;
	private JLabel lblImage;
	private JButton btnHelp;
	private JButton btnCancel;
	private JButton btnOk;
	private JButton btnModuleInfo;
	/**
	 * The module-specific panel in the dialog centre. It owns the field values, tag entries and
	 * alias bindings that validation and saving read.
	 */
	private ConfigPanel editorPanel;
	private JCheckBox checkComments;
	private ValueTextArea txtAreaComments;
	private JPanel panelComments;
	private JButton dataViewButton;
	/**
	 * Create the dialog.
	 */
	public ModuleConfigDialog() {
		// Only lays out the widgets; no module, controller or editor panel is set by this
		// constructor.
		initComponents();
	}

	/**
	 * This is the public constructor that should be called when creating this dialog. 
	 */
	public ModuleConfigDialog(Component parentComp, AdcModule module, AdcPlc plc, ControllerSystem controllerSystem, int group, int base, int slot){
		this(parentComp, module, plc, controllerSystem, group, base, slot, false);
	}
	
        public ModuleConfigDialog(Component parentComp, AdcModule module, AdcPlc plc, ControllerSystem controllerSystem, int group, int base, int slot, boolean forMonitor){
		// The dialog is modal, titled with the part number and owned by the window that contains
		// parentComp. getRoot must return a Window, or the cast fails.
		super((Window) SwingUtilities.getRoot(parentComp), module.getPartNumber(), true);

		this.setResizable(false);

		// Runs before the fields are assigned and before the editor panel exists, so the widgets
		// it builds cannot depend on the module. Module-specific visibility is applied below.
		initComponents();

		this.controllerSystem = controllerSystem;
		this.module = module;
		this.group = group;
		this.base = base;
		this.slot = slot;
               
		// Expansion modules get a view-only dialog: OK is hidden, Cancel reads Close and becomes
		// the button that Enter triggers.
		JButton priorityButton = btnOk;
		if(this.module instanceof AdcExpansionModule){
			btnOk.setVisible(false);
			btnCancel.setText("Close");
			priorityButton = btnCancel;
		}
		
		setDefaultButton(priorityButton);
		setCancelButton(btnCancel);
		
		// adds a help action to the root pane and the help button
		ActionRegistry.registerHelp(getRootPane(), btnHelp, this.module.getHelpTopic());

		// The listener registers itself with this window and with AppStatus when constructed, and
		// unregisters from AppStatus in windowClosed. It must therefore be created once per
		// dialog.
		ModuleDialogListener e = new ModuleDialogListener();
		Icon icon = this.module.getIcon();
		// One PortIcon is built per entry of getPortBounds, pairing row i of bounds with row i of
		// colours, so the colour array needs at least as many rows. The list goes to the listener
		// so a tab switch can show the matching icon, and the first is shown at once. With null or
		// empty bounds the raw module icon is shown.
		if (this.module instanceof AdcCommunicationModule ){
			AdcCommunicationModule commMod = (AdcCommunicationModule) this.module;
			Rectangle[][] bounds = commMod.getPortBounds();
			Color[][] fillColours = commMod.getPortColors();
			List<Icon> icons = new ArrayList<>();
			if(bounds != null && bounds.length > 0){
				for(int i = 0; i < bounds.length; i++){
					Rectangle[] portRect = bounds[i];
					Color[] portColours = fillColours[i];
					PortIcon newBk = new PortIcon(icon, portRect, portColours);
					icons.add(newBk);
				}
				e.setIcons(icons);
				icon = icons.get(0);
			}
		} else {
			// Other modules also get their icon wrapped in a PortIcon, which updateCellIcon casts
			// the label's icon to when it sets highlights.
			icon = new PortIcon(icon);
		}
		this.lblImage.setIcon(icon);
		// Only commentable modules show the comments panel. The checkbox starts from the static
		// commentsShown, so the last choice carries over.
		boolean hasComments = this.module.isCommentable();
		panelComments.setVisible(hasComments);
		if(hasComments){
			checkComments.setSelected(commentsShown);
			txtAreaComments.setText(this.module.getComments());
			txtAreaComments.setVisible(commentsShown);
		}
		
		// The panel receives the same listener, through which it can track table cells
		// (trackTable) and report tab and table changes.
		editorPanel = createEditor(plc, this.module, e, forMonitor);
		// Module Info is shown only for native controller systems. It is enabled only while online
		// and not in simulator mode, and stays in sync through propertyChange.
		e.addOnlineComponent(btnModuleInfo);
		btnModuleInfo.setVisible(controllerSystem.isNative());
		this.getContentPane().add(editorPanel, BorderLayout.CENTER);

		// Establish default components
		this.setFocusTraversalPolicy( new LayoutFocusTraversalPolicy(){
			@Override
			public Component getDefaultComponent( Container container ) {
				return btnOk;
			}
		} );

		// Packed after the editor panel is added so the size fits it. The dialog is not resizable,
		// so only the comments checkbox repacks it later.
		this.pack();
	}
	
	/**
	 * Function to get the module object in the dialog.
	 * @return Module object.
	 */
	@Override
	public AdcModule getModule(){
		return module;
	}
	
	@Override
	public List<SimpleEntry<AdcAbstractTag, EditorField>> getMonitorTags() {
		// The panel is activated before its tag entries are read, in the same order canSaveChanges
		// uses.
		editorPanel.onActivate();
		return editorPanel.getTagEntries();
	}

	/**
	 * Function to show the basic information about the selected module.
	 */
	private void showModuleInfo(){
		// The key pairs the module's class with its location as a three-element array in group,
		// base, slot order.
		AdcModuleKey modKey = new AdcModuleKey(module.getClass(), new int[]{this.group, this.base, this.slot});
		ModuleInfoDialog infoDlg = new ModuleInfoDialog(this, modKey, module.getModuleId());
		infoDlg.showDialog();
	}

	/**
	 * Function to determine if changes to a module can be saved; if so, they are recorded as undoable edits.
	 * @return True if the changes can be saved, false otherwise.
	 */
	@Override
	public boolean canSaveChanges(){
		editorPanel.onActivate();
		// not an allowable panel for this module
		if((!this.editorPanel.supportsModule(this.module)) || !validateNames() || !validateTagNames()){
			return false;
		}
		// Everything below goes into one compound edit, so a single undo reverts renames, property
		// changes and comments together. Every exit from here must end or cancel it.
		UndoManager.beginGroup();
					
		//compile the change information from the panel
		try {
			editorPanel.applySettings(tagChanges, changedValues);
		} catch(IllegalArgumentException e) {
			UndoManager.cancelGroup();
			return false;
		}

		List<UndoAction> edits = new ArrayList<>();
		if(!tagChanges.isEmpty()) {
			edits.add(tagChanges);
		}
		// Each changed object becomes an edit whose type depends on its class. Modules, Ethernet,
		// serial and USB ports have dedicated edits; anything else uses the reflective
		// PropertyEdit. Only significant edits are kept.
		for(Object obj : changedValues.keySet()) {
			UndoAction edit = null;
			HashMap<String, Object> valueMap = changedValues.get(obj);
			if(obj instanceof AdcModule){
				edit = new ModuleEdit(controllerSystem, this.group, this.base, this.slot, (AdcModule) obj, valueMap);
			} else if (obj instanceof AdcEthernetPort){
				edit = new EthernetPortEdit((AdcEthernetPort) obj, valueMap);
			} else if (obj instanceof AdcSerialPort){
				edit = new SerialPortEdit((AdcSerialPort) obj, valueMap);
			} else if (obj instanceof AdcUsbPort){
				edit = new PortableMediaPortEdit((AdcUsbPort) obj, valueMap);
			} else {
				edit = new PropertyEdit(obj, valueMap, controllerSystem, this.group, this.base, this.slot);
			}
			if(edit.isSignificant()) {
				edits.add(edit);
			}
		}

		// The comment is saved only for a commentable module whose text changed, through the
		// module's setComments via PropertyEdit with the key "Comments".
		if(panelComments.isVisible()) {
			if(txtAreaComments.isValueChanged()) {
				HashMap<String, Object> valueMap = new HashMap<>();
				valueMap.put("Comments", txtAreaComments.getText());
				edits.add(new PropertyEdit(module, valueMap, controllerSystem, this.group, this.base, this.slot));
			}
		}
		
		// Two runnable edits bracket the real edits. Each posts the same VALIDATED event, with one
		// of its two action slots left null, so one end of the compound edit posts in each
		// direction. With no edits the compound edit is still begun and ended, but left empty.
		if(!edits.isEmpty()) {
			ViewEvents.ValidationEvent validationEvent = new ViewEvents.ValidationEvent(module, ViewEvents.ValidationEvent.ValidationKind.VALIDATED);
			UndoManager.addStep(null, () -> {
				ViewEventBus.post(validationEvent);
			});
			edits.forEach(edit -> UndoManager.addEdit(edit));
			UndoManager.addStep(() -> {
				ViewEventBus.post(validationEvent);
			}, null);
		}
		UndoManager.endGroup();
		return true;
	}

	/**
	 * Derives each entry's proposed name from its field: a String as is, a data operand's tag name
	 * (constant operands skipped), any other value as trimmed toString, null as empty. Empty names
	 * are not checked. A name used by two entries fails: two fields both set to "Pump1" fail on
	 * the second. A changed name must be a valid, unambiguous tag path, and a dotted name must
	 * already exist in the dictionary.
	 */
	private boolean validateTagNames() {
		HashSet<Object> usedTagNames = new HashSet<>();
		for(SimpleEntry<AdcAbstractTag, EditorField> p : editorPanel.getTagEntries()) {
			AdcAbstractTag tag = p.getKey();
			Object value = p.getValue().getValue();
			String tagNewName = "";
			if(value instanceof String) {
				tagNewName = (String) value;
			} else if(value instanceof AdcDataOperand) {
				if(((AdcDataOperand)value).getTag() instanceof AdcConstTag) {
					continue;
				}
				tagNewName = ((AdcDataOperand)value).getTagName();
			} else if(value != null) {
				tagNewName = value.toString().trim();
			}
			if(!tagNewName.isEmpty()) {
				if(usedTagNames.contains(tagNewName)) {
					JOptionPane.showMessageDialog(this, "tag name '" + tagNewName + "' is used more than once", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				usedTagNames.add(tagNewName);
			}
			// An AdcTag's current name is taken as its IO address; other tags use getTagName. A
			// field still holding an AdcTag's IO address therefore counts as unchanged.
			String tagOldName = tag instanceof AdcTag ? ((AdcTag) tag).getIOAddress() : tag.getTagName();
			if(!tagNewName.isEmpty() && !tagOldName.equals(tagNewName)) {
				boolean isValidToSet = (!tagNewName.contains(".") || tagChanges.tagTable.containsKey(tagNewName)) && TagUtil.isValidTagPath(tagNewName, true) && TagUtil.isUnambiguousName(tagNewName, tagOldName);
				if(!isValidToSet) {
					JOptionPane.showMessageDialog(this, "Invalid tag name '" + tagNewName + "'", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * For each dictionary the panel binds names into, checks that dictionary's proposed names,
	 * using descr in messages. No name may be blank after trimming or repeat within this module
	 * (exact comparison). A name already in the dictionary passes only if it maps to an
	 * AdcModuleKey whose slot holds this very module. Example: an alias stored under group 0 base
	 * 1 slot 3 passes only when 0/1/3 holds this dialog's module.
	 */
	@SuppressWarnings("unchecked")
	private boolean validateNames(){
		// make sure any custom names are valid and don't already exist
		Window window = (Window) SwingUtilities.getRoot(this);
		Map<SearchableDictionary<?>, SimpleEntry<String, List<String>>> map = editorPanel.getBindingMap();
		for(SearchableDictionary<?> dict : map.keySet()) {
			SimpleEntry<String, List<String>> val = map.get(dict);
			String descr = val.getKey();
			List<String> list = val.getValue();
			ArrayList<String> validatedList = new ArrayList<>();
			for(String aliasName : list) {
				if(aliasName.trim().length() == 0){
					JOptionPane.showMessageDialog(window, descr + " name cannot be empty", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				if(validatedList.indexOf(aliasName) >= 0) {
					JOptionPane.showMessageDialog(window, descr + " name \"" + aliasName + "\" is already used in the same module", "Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}
				if(dict.containsKey(aliasName)){
					Object name = dict.get(aliasName);
					AdcModule usingModule = null;
					// These locals shadow the dialog's fields. They stay 0 when the existing entry
					// is not a module key, so the message then reports group 0 base 0 slot 0.
					int group = 0, base = 0, slot = 0;
					// check if we are referencing the same module slot
					if(name instanceof AdcModuleKey) {
						AdcModuleKey modKey = (AdcModuleKey) name;
						group = modKey.getGroup();
						base = modKey.getBase();
						slot = modKey.getSlot();
						// The lookup goes through the controller system in DeviceRegistry, not
						// this dialog's controllerSystem, and the comparison below is by identity.
						usingModule = DeviceRegistry.getControllerSystem().getAdminModule(group, base, slot);
					}
					if(module != usingModule) {
						JOptionPane.showMessageDialog(window, descr + " name \"" + aliasName + "\" is already used by module at group " + group + " base " + base + " slot " + slot, "Error", JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
				validatedList.add(aliasName);
			}
		}
		
		return true;
	}

	/**
	 * Reflective undoable edit. For each property name in newValues it reads the current value
	 * through get<Name>() when built, and on undo or redo writes the old or new values through
	 * set<Name>(...). Both then post an EDITED module event for the stored location.
	 */
	protected static class PropertyEdit extends AbstractPlcUndoEdit {
		private Object target;
		private AdcBaseGroup group;
		private int base;
		private int slot;
		private HashMap<String, Object> oldValues = new HashMap<>();
		private HashMap<String, Object> newValues;
			
		public PropertyEdit(Object target, HashMap<String, Object> newValues, ControllerSystem controller, int group, int base, int slot) {
			this.target = target;
			// The group number is resolved to its AdcBaseGroup once, when the edit is built.
			this.group = controller.getGroup(group);
			this.base = base;
			this.slot = slot;
			this.newValues = newValues;
			// Old values are read at construction. The first getter that is missing or throws is
			// logged and ends the loop, so keys after it get no old value.
			try {
				for(String key : newValues.keySet()) {
					oldValues.put(key, target.getClass().getMethod("get" + key).invoke(target));
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

		@Override
		public void undo() {
			applyValues(oldValues);
			super.undo();

			// The event carries the group, a connection key built from group number, base and
			// slot, and the module found at that slot at the time of the undo.
			CommConnection modEditKey = new CommConnection(group.getGroupNumber(), this.base, this.slot);
			ViewEvents.ModuleEvent evt = new ViewEvents.ModuleEvent(this.group, modEditKey, this.group.getAdminModule(base, slot), ViewEvents.ModuleEvent.ModuleChange.EDITED);
			ViewEventBus.post(evt);

		}
		
		@Override
		public void redo() {
			applyValues(newValues);
			super.redo();
			
			// Same event as undo, posted after the new values are applied.
			CommConnection modEditKey = new CommConnection(group.getGroupNumber(), this.base, this.slot);
			ViewEvents.ModuleEvent evt = new ViewEvents.ModuleEvent(this.group, modEditKey, this.group.getAdminModule(base, slot), ViewEvents.ModuleEvent.ModuleChange.EDITED);
			ViewEventBus.post(evt);
		}

		/**
		 * The setter's parameter type comes from the value: wrapper classes map to their
		 * primitive, so an Integer finds set<Name>(int), while other values use their exact
		 * runtime class. Example: "Comments" with a String calls setComments(String). A null value
		 * throws at getClass; any failure is logged and stops the remaining keys.
		 */
		public void applyValues(HashMap<String, Object> values) {
			try {
				for(String key : values.keySet()) {
					Object value = values.get(key);
					Class<?> type = value instanceof Boolean ? boolean.class :
						value instanceof Byte ? byte.class :
						value instanceof Character ? char.class :
						value instanceof Short ? short.class :
						value instanceof Integer ? int.class :
						value instanceof Long ? long.class :
						value instanceof Float ? float.class :
						value instanceof Double ? double.class :
						value.getClass();
					
					target.getClass().getMethod("set" + key, type).invoke(target, value);
				}
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
		
	}

	/**
	 * Inner class because it reads lblImage and registers on the enclosing dialog. It handles the
	 * application's "Online" property, tab changes that swap the port icon, and table updates that
	 * highlight the port matching a cell's value.
	 */
	public class ModuleDialogListener extends WindowAdapter implements PropertyChangeListener, ChangeListener, TableModelListener{
		private List<Icon> icons = null;
		private List<JComponent> onlineComponents = new ArrayList<>();
		private TableRefresher refresher = new TableRefresher();
		
		ModuleDialogListener() {
			ModuleConfigDialog.this.addWindowListener(this);
			AppStatus.AddPropertyChangeListener(this);
		}
		/**
		 * Registers a cell whose value selects a port highlight. The list gives the possible
		 * values in port order, so the value's index chooses the highlighted port.
		 */
		public void trackTable(JTable table, int row, int col, List<?> list) {
			refresher.addRow(table, row, col, list);
		}
		
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if(evt.getPropertyName().equals("Online")){
				// The new value is unboxed to a primitive boolean, so an "Online" event must carry
				// a non-null Boolean.
				boolean online = (boolean)evt.getNewValue(); 
				updateOnlineState(onlineComponents, online);
			}
		}

		/**
		 * Holds four parallel lists, one index per tracked cell. addRow grows them together, which
		 * keeps entries aligned.
		 */
		private class TableRefresher {
			private List<JTable> tables = new ArrayList<>();
			private List<Integer> rows = new ArrayList<>();
			private List<Integer> columns = new ArrayList<>();
			private List<List<?>> valueLists = new ArrayList<>();
			private void addRow(JTable table, int row, int col, List<?> list) {
				tables.add(table);
				rows.add(row);
				columns.add(col);
				valueLists.add(list);
			}
			/**
			 * Re-fires an update for the first tracked cell whose table is on screen, and only
			 * that one. A listener on that model receives it as a cell update, so tableChanged can
			 * re-highlight for the newly shown tab.
			 */
			private void refreshShowingTable() {
				int size = tables.size();
				for(int i = 0; i < size;i++) {
					JTable table = tables.get(i);
					if(table.isShowing()) {
						((AbstractTableModel)table.getModel()).fireTableCellUpdated(rows.get(i), columns.get(i));
						break;
					}
				}
				
			}
			/**
			 * Matches a tracked entry on the same model, row and column. Example: list
			 * ["A","B","C"] with cell value "B" gives highlights {false,true,false}. A value not
			 * in the list changes nothing, and the search moves on to later entries.
			 */
			private void updateCellIcon(TableModel tableModel, int tableRow, int tableColumn) {
				int size = tables.size();
				for(int i = 0; i < size;i++) {
					JTable table = tables.get(i);
					int row = rows.get(i);
					int column = columns.get(i);
					if(table.getModel() == tableModel && row == tableRow && column == tableColumn) {
						Object value = table.getValueAt(row, column);
						List<?> valueList = valueLists.get(i);
						int index = valueList.indexOf(value);
						if(index >= 0) {
							boolean[] bks = new boolean[valueList.size()];
							bks[index] = true;
							((PortIcon)lblImage.getIcon()).setHighlights(bks);
							lblImage.repaint();
							break;
						}
					}
				}
			}
		}
		
		@Override
		public void stateChanged(ChangeEvent e) {
			Object src = e.getSource();
			// Only tab panes count, and only when port icons exist. The selected tab index picks
			// the icon, so tab order must follow the order of getPortBounds.
			if(src instanceof JTabbedPane) {
				if(icons != null) {
					JTabbedPane tab = (JTabbedPane) src;
					lblImage.setIcon(icons.get(tab.getSelectedIndex()));
					refresher.refreshShowingTable();
					lblImage.repaint();
				}
			}
		}

		@Override
		public void windowClosed(WindowEvent e) {
			// Undoes the AppStatus registration made in the constructor, so a closed dialog stops
			// receiving online changes.
			AppStatus.RemovePropertyChangeListener(this);
		}
		@Override
		public void tableChanged(TableModelEvent e) {
			int column = e.getColumn();
			// Only single-column UPDATE events are handled, and only their first row is looked up.
			// Whole-row and structural changes leave the icon as it is.
			if(e.getType() == TableModelEvent.UPDATE && column != TableModelEvent.ALL_COLUMNS) {
				// update the icon image
				refresher.updateCellIcon((TableModel) e.getSource(),e.getFirstRow(), column);
			}
		}

		public void addOnlineComponent(JComponent btn) {
			// The component takes the current online state at once; propertyChange then keeps it
			// in sync.
			updateOnlineState(Arrays.asList(btn), AppStatus.isOnline());
			onlineComponents.add(btn);
		}
		void setIcons(List<Icon> icons) {
			this.icons = icons;
		}
		Icon getIcon() {
			return lblImage.getIcon();
		}
		void refreshIcon() {
			lblImage.repaint();
		}
		/**
		 * There are three outcomes. Offline: disabled with "Disabled when offline". Online in
		 * simulator mode: disabled with "Disabled for Simulator". Online otherwise: enabled and
		 * the tooltip cleared.
		 */
		private void updateOnlineState(List<JComponent> components, boolean online) {
			boolean simulate = online && DeviceRegistry.getCommSettings().isSimulatorMode();
			boolean enabled = online && !simulate;
			String tip = online == false ? "Disabled when offline" : simulate ? "Disabled for Simulator" : null;
			components.stream().peek(btn -> btn.setEnabled(enabled))
				.forEach(btn -> btn.setToolTipText(tip));
		}
	}
	/**
	 * Lays out the image label on the west and, on the south, the comments panel above the button
	 * row. The centre is left for the editor panel the constructor adds.
	 */
	private void initComponents() {
		getContentPane().setLayout(new BorderLayout(5, 5));
		JPanel southPanel = new JPanel();
		getContentPane().add(southPanel, BorderLayout.SOUTH);
		
		panelComments = new JPanel(new GridBagLayout());
		panelComments.setAlignmentX(Component.LEFT_ALIGNMENT);

		checkComments = new JCheckBox("Module Configuration Comments");
		checkComments.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// Updates the static flag so later dialogs open the same way, then repacks because
				// the dialog cannot be resized.
				commentsShown = checkComments.isSelected();
				txtAreaComments.setVisible(commentsShown);
				pack();
			}
			
		});
		
		southPanel.setLayout(new BorderLayout(0, 0));
		panelComments.add(checkComments, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
		
		txtAreaComments = new ValueTextArea();
		txtAreaComments.setBorder(UIManager.getBorder("TextField.border"));
		// ipady 60 adds fixed extra height to the text area, and weightx with BOTH lets it fill
		// the width.
		panelComments.add(txtAreaComments, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,5,0), 0, 60));
		
		southPanel.add(panelComments, BorderLayout.NORTH);
		
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		southPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		btnModuleInfo = new JButton("Module Info");
		btnModuleInfo.setDefaultCapable(false);
		buttonPanel.add(btnModuleInfo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		
		// The action receives this dialog as its MonitorSource, which supplies getModule and
		// getMonitorTags.
		dataViewButton = new JButton(new MonitorAction(this));
		dataViewButton.setDefaultCapable(false);
		dataViewButton.setEnabled(ProjectContext.allowsDataViewChange());
		buttonPanel.add(dataViewButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		
		JPanel panelRtButtons = new JPanel();
		// Weight 1.0 on the right-hand panel pushes OK, Cancel and Help to the east while Module
		// Info and the monitor button stay west.
		buttonPanel.add(panelRtButtons, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panelRtButtons.setLayout(new GridLayout(1, 0, 5, 0));
		
		btnOk = new JButton("OK");
		// OK is enabled only when the access mode from DeviceRegistry is not 2 and the project
		// allows changes.
		btnOk.setEnabled(DeviceRegistry.getAccessMode() != 2 && ProjectContext.allowsProjectChange());
		panelRtButtons.add(btnOk);
		
		btnCancel = new JButton("Cancel");
		btnCancel.setDefaultCapable(false);
		panelRtButtons.add(btnCancel);
		
		btnCancel.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent ae){
				ModuleConfigDialog.this.dispose();
			}
		});
		
		btnHelp = new JButton("Help");
		btnHelp.setDefaultCapable(false);
		panelRtButtons.add(btnHelp);
		
		btnOk.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent ae){
				// Closes and marks the dialog approved only after a successful save. On failure
				// the dialog stays open so the input can be corrected.
				if(ModuleConfigDialog.this.canSaveChanges()){
					ModuleConfigDialog.this.setAccepted(true);
					ModuleConfigDialog.this.dispose();
				}
			}
			
		});
		
		btnModuleInfo.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				ModuleConfigDialog.this.showModuleInfo();
			}
		});	
		
		JPanel imagePanel = new JPanel();
		getContentPane().add(imagePanel, BorderLayout.WEST);
		imagePanel.setLayout(new BorderLayout(0, 0));
		
		lblImage = new JLabel();
		imagePanel.add(lblImage, BorderLayout.NORTH);
	}
	
	
}
