/*
 * Builds two static instruction dictionaries keyed by shortcut when the class loads, one for
 * contacts and one for coils and functions. buildShortCutMap inverts both into a map from
 * instruction class name to shortcut.
 */
package com.renlalio.apps.pac.editor.ladder;

import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.InstructionCatalog;

import java.util.HashMap;
import java.util.Map;

import unnamed.SearchableDictionary;

public class InstructionPalette extends SearchableDictionary<InstructionCatalog.Instruction> {
	private static final InstructionPalette contactCatalog = new InstructionPalette();
	private static final InstructionPalette coilCatalog;
	
	static {
		// contactCatalog is created by its field initializer before this block runs, so it can be
		// populated here.
		contactCatalog.populate(new InstructionCatalog.Type[] {InstructionCatalog.Type.CONTACT});
		coilCatalog = new InstructionPalette();
		coilCatalog.populate(new InstructionCatalog.Type[] {InstructionCatalog.Type.COIL, InstructionCatalog.Type.FUNCTION});
	}
	
	public static InstructionPalette getCoilCatalog() {
		return coilCatalog;
	}

	public static HashMap<String, String> buildShortCutMap() {
		HashMap<String, String> shortcuts = new HashMap<String, String>();
		InstructionPalette[] catalogs = {contactCatalog, coilCatalog};
		for (int i = 0; i < catalogs.length; i++) {
			for (Map.Entry<String, InstructionCatalog.Instruction> entry : catalogs[i].entrySet()) {
				String clsName = entry.getValue().getInstructionClass().getName();
				// The package is stripped and then everything up to the first underscore. For
				// example, "pkg.Abc_Def" becomes "Abc_Def" and then "Def". A name without an
				// underscore is kept whole, because indexOf returns -1 and the substring starts at
				// 0.
				clsName = clsName.substring(clsName.lastIndexOf(".") + 1);
				clsName = clsName.substring(clsName.indexOf("_") + 1);
				// When both catalogs produce the same class name, the coil catalog is read second,
				// so its shortcut wins.
				shortcuts.put(clsName, entry.getKey());
			}
		}
		return shortcuts;
	}
	
	private InstructionPalette() {
		super(true);
	}	

    public static Class<? extends AdcInstruction> findInstructionClass(String shortCut) {
        return InstructionCatalog.Instruction.getInstructionClass(shortCut);
    }
    
	/**
	 * Adds every visible instruction under its shortcut. A later instruction with the same
	 * shortcut replaces an earlier one.
	 */
	public void populate(InstructionCatalog.Type[] types) {
		InstructionCatalog.Instruction[] instrs = InstructionCatalog.Instruction.values();
		for (InstructionCatalog.Instruction instr : instrs) {
		    if (instr.isVisible()) {
		        put(instr.getShortCut(), instr);
		    }
		}
	}
}
