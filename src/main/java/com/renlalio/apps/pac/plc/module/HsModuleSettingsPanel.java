/*
 * Shows an HS module's settings table under a label holding the module description, and adapts
 * that table to the ConfigPanel contract. Tag entries, validation and change collection all come
 * from the HsModuleTablePanel built in the constructor, so every method reads its state or commits
 * its edits. Pending cell edits are stopped before validation and on activation so that typed
 * values count.
 */
package com.renlalio.apps.pac.plc.module;

import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.TagRenameEdit;
import com.renlalio.apps.pac.plc.module.ModuleConfigDialog.ModuleDialogListener;
import com.renlalio.apps.pac.util.InstructionVerifier;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.hsio.AdcHsModule;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import unnamed.EditorField;
import unnamed.SearchableDictionary;
import unnamed.TagItem;

public class HsModuleSettingsPanel extends ConfigPanel {

	private AdcHsModule 			hsModule;
	private HsModuleTablePanel 		settingsPanel ;
	
	public HsModuleSettingsPanel(AdcPlc plc, AdcModule module, ModuleDialogListener ctx, boolean editable) {
		super(editable);
		setLayout(new BorderLayout() );
		setBorder(new LineBorder(Color.WHITE));
		
		// The cast assumes the caller passes an AdcHsModule; any other module type throws
		// ClassCastException here.
		hsModule 		= (AdcHsModule)module;
		settingsPanel 	= new HsModuleTablePanel(hsModule);
		add(settingsPanel, BorderLayout.CENTER );
		
		JLabel lblDesc 	= new JLabel(module.getDescription());
		lblDesc.setBorder(new EmptyBorder(6,6,0,6));
		add(lblDesc, BorderLayout.NORTH);
	}

	@Override
	public Map<SearchableDictionary<?>, SimpleEntry<String, List<String>>> getBindingMap() {
		// Returns a new empty map on each call, because this panel declares no dictionary
		// bindings.
		return new HashMap<SearchableDictionary<?>, SimpleEntry<String, List<String>>>();
	}

	@Override
	public List<SimpleEntry<AdcAbstractTag, EditorField>> getTagEntries() 
	{
		ArrayList<SimpleEntry<AdcAbstractTag, EditorField>> 	entries = new  ArrayList<>();
		// Sort by tag name, ignoring case; items without a tag name come first.
		TreeSet<TagItem> set = new TreeSet<TagItem>(new Comparator<TagItem>() {
			// Items that compare equal count as one in the TreeSet. Of items whose tag names match
			// ignoring case, such as "Pump1" and "PUMP1", only the first added is kept, and the
			// same holds for items that both lack a tag name.
			public int compareItems(TagItem a, TagItem b) {
				AdcDataOperand	aOperand 	= (AdcDataOperand)a.getValue();
				AdcDataOperand	bOperand	= (AdcDataOperand)b.getValue();
				String tagA = aOperand != null ? aOperand.getTagNameData() : null;
				String tagB = bOperand != null ? bOperand.getTagNameData() : null;
				
				if (tagA == null && tagB == null)
					return 0;
				else if (tagA == null)
					return -1;
				else if (tagB == null)
					return 1;
				else
					return tagA.compareToIgnoreCase(tagB);
			}
			
			@Override
			public int compare(TagItem o1, TagItem o2) {
				return compareItems(o1, o2);
			}
		 });
		
		
		set.addAll(settingsPanel.getTagItems());
		for (TagItem tagItem : 	set) {
			// Items with no operand sort first but are dropped here. Each kept entry pairs the
			// operand's tag with the item that edits it.
			AdcDataOperand operand = tagItem != null ? (AdcDataOperand) tagItem.getValue() : null;
			if (operand != null)
				entries.add(new SimpleEntry<>(operand.getTag(), tagItem));
		}
		
		return entries;
	}

	
	@Override
	public void onActivate() {
		settingsPanel.stopEditing();
	}
	
	@Override
	public boolean supportsModule(AdcModule module) 
	{
		// Ending the edit first commits a half-typed cell so validation sees it; the root window
		// becomes the parent of any dialog the verifier shows.
		settingsPanel.stopEditing();
		Window ownerWindow = (Window) SwingUtilities.getRoot(this);
		// Short-circuit: the verifier runs only when the table input is valid.
		return 	settingsPanel.isInputValid() &&  
				new InstructionVerifier( ownerWindow, settingsPanel.getTagItems(), null).verify();
	}
	
	
	@Override
	public void applySettings(TagRenameEdit ctx,HashMap<Object, HashMap<String, Object>> moduleChangeMap ) {
		HashMap<String, Object> modTransactions = settingsPanel.collectChanges();
		// The module goes into the shared map only when it has changes, so an untouched panel adds
		// no key.
		if (!modTransactions.isEmpty()) {
			moduleChangeMap.put(hsModule, modTransactions);
		}
	}

}
