/*
 * The instruction rows of a UDI view in the data view: deleting rows closes the gaps they leave.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jidesoft.grid.ListSelectionModelGroup;
import com.renlalio.common.model.instruction.AdcInst_CALL;
import com.renlalio.common.model.instruction.AdcJumpInstruction;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class InstructionTableModelTest {

	@Test
	void deletingRowsApartKeepsTheRowsBetweenThem() {
		HierarchicalParamTableModel.InstructionTableModel model =
				new HierarchicalParamTableModel.InstructionTableModel(new ListSelectionModelGroup());
		TreeMap<Integer, AdcJumpInstruction> rows = new TreeMap<>();
		for (String name : List.of("A", "B", "C", "D")) {
			AdcInst_CALL call = new AdcInst_CALL();
			call.setName(name);
			rows.put(rows.size(), call);
		}
		model.setInstructions(rows);

		model.deleteRows(new TreeSet<>(List.of(0, 2)));

		assertEquals(Arrays.asList("B", "D", null),
				Arrays.asList(model.getValueAt(0, 0), model.getValueAt(1, 0), model.getValueAt(2, 0)));
	}
}
