/*
 * The symbol of the contact instructions that have no widget of their own: a normally open contact
 * -| |-, with a slash for the normally closed kinds, an edge arrow for the edge kinds, an "I" for
 * the immediate kinds and the operator for compare contacts. It also stands in for any other
 * instruction without a widget, which it draws as a box with its shortcut.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.common.model.instruction.AdcCompareContact;
import com.renlalio.common.model.instruction.AdcContact;
import com.renlalio.common.model.instruction.AdcInst_COMP;
import com.renlalio.common.model.instruction.AdcInst_NC;
import com.renlalio.common.model.instruction.AdcInst_NCFE;
import com.renlalio.common.model.instruction.AdcInst_NCI;
import com.renlalio.common.model.instruction.AdcInst_NCRE;
import com.renlalio.common.model.instruction.AdcInst_NOE;
import com.renlalio.common.model.instruction.AdcInst_NOFE;
import com.renlalio.common.model.instruction.AdcInst_NOI;
import com.renlalio.common.model.instruction.AdcInst_NORE;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Dimension;
import java.awt.Graphics;

public class AdcInst_NO_Widget extends GridCellWidget {

    private final InstructionBlock box = new InstructionBlock(null);

    @Override
    public void setInstruction(AdcInstruction instruction) {
        super.setInstruction(instruction);
        box.setInstruction(instruction);
    }

    private boolean isContact() {
        return getInstruction() == null || getInstruction() instanceof AdcContact;
    }

    private boolean isNegated() {
        AdcInstruction inst = getInstruction();
        return inst instanceof AdcInst_NC || inst instanceof AdcInst_NCI || inst instanceof AdcInst_NCFE || inst instanceof AdcInst_NCRE;
    }

    @Override
    public Dimension measureContent(Graphics g, GridRenderer renderer) {
        return isContact() ? super.measureContent(g, renderer) : box.measureContent(g, renderer);
    }

    @Override
    public void paint(Graphics g, GridRenderer renderer, Dimension extent, boolean foreground) {
        if (isContact()) {
            super.paint(g, renderer, extent, foreground);
        } else {
            box.paint(g, renderer, extent, foreground);
        }
    }

    @Override
    protected void paintSymbol(Graphics g, Dimension cellDims, GridRenderer rend, Boolean state, boolean highlight) {
        AdcInstruction inst = getInstruction();
        paintConnectors(g, cellDims, rend, state, highlight);
        paintContactOutline(g, cellDims, rend, state, highlight);
        if (isNegated()) {
            paintNegationMark(g, cellDims, rend, state, highlight);
        }
        if (inst instanceof AdcInst_NOI || inst instanceof AdcInst_NCI) {
            paintCenterText(g, cellDims, rend, "I");
        } else if (inst instanceof AdcInst_NOE) {
            if (((AdcInst_NOE) inst).getEdgeType() == 0) {
                paintPositiveEdgeMark(g, cellDims, rend, state, highlight);
            } else {
                paintNegativeEdgeMark(g, cellDims, rend, state, highlight);
            }
        } else if (inst instanceof AdcInst_NORE || inst instanceof AdcInst_NCRE) {
            paintPositiveEdgeMark(g, cellDims, rend, state, highlight);
        } else if (inst instanceof AdcInst_NOFE || inst instanceof AdcInst_NCFE) {
            paintNegativeEdgeMark(g, cellDims, rend, state, highlight);
        } else if (inst instanceof AdcInst_COMP) {
            int type = ((AdcInst_COMP) inst).getCompareType();
            paintCenterText(g, cellDims, rend, type >= 0 && type < AdcInst_COMP.COMPARE_SYMBOLS.length ? AdcInst_COMP.COMPARE_SYMBOLS[type] : "?");
        }
    }

    @Override
    protected Boolean getOperandState() {
        if (getInstruction() instanceof AdcCompareContact) {
            return null;
        }
        Boolean set = isOperandSet();
        return set == null ? null : isNegated() ? !set : set;
    }
}
