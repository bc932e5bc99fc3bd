/*
 * The symbol of the coil instructions that have no widget of their own: a coil -( )- with a
 * letter for the kinds other than the plain output (S for set, R for reset and so on), shown
 * energized while its operand is on.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Dimension;
import java.awt.Graphics;

public class AdcInst_NOP_Widget extends GridCellWidget {

    @Override
    protected void paintSymbol(Graphics g, Dimension cellDims, GridRenderer rend, Boolean state, boolean highlight) {
        paintConnectors(g, cellDims, rend, state, highlight);
        paintCoilOutline(g, cellDims, rend, state, highlight);
        AdcInstruction inst = getInstruction();
        String shortcut = inst == null ? "" : inst.getShortCut();
        if (shortcut != null && !shortcut.isEmpty() && !"OUT".equals(shortcut)) {
            paintCenterText(g, cellDims, rend, shortcut.substring(0, 1));
        }
    }

    @Override
    protected Boolean getOperandState() {
        return isOperandSet();
    }
}
