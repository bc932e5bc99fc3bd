/*
 * The drivetrain table of a gear instruction: one row per segment with its master and slave axis
 * names, the gear ratio operand and the slave disable operand.
 */
package com.renlalio.apps.pac.instwidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@SuppressWarnings("serial")
public class AxisPairPanel extends AttributeTable {

    public AxisPairPanel() {
        setColumnTitles(new String[] { "Segment", "Master Axis", "Slave Axis", "Ratio", "", "Slave Disable", "" });
    }

    public void bind(InstructionWidget host, boolean initial, int segments, Vector<?> masterNames, Vector<?> slaveNames,
                     Vector<?> ratios, Vector<?> slaveDisables) {
        clear();
        int count = Math.max(1, Math.min(segments, masterNames.size()));
        List<Integer> numbers = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            numbers.add(i);
        }
        setColumnValues(0, numbers);
        setColumnValues(1, masterNames.subList(0, Math.min(count, masterNames.size())));
        setColumnValues(2, slaveNames.subList(0, Math.min(count, slaveNames.size())));
        setOperandColumns(3, 4, ratios.subList(0, Math.min(count, ratios.size())), host, initial);
        setOperandColumns(5, 6, slaveDisables.subList(0, Math.min(count, slaveDisables.size())), host, initial);
    }
}
