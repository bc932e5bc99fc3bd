/*
 * Draws a ladder contact cell for an AdcInst_NCE instruction and reports its operand's level for
 * that symbol. The cell is drawn as connectors, then the contact outline, then an edge mark chosen
 * by the instruction's edge type option.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_NCE;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.Dimension;
import java.awt.Graphics;

public class AdcInst_NCE_Widget extends GridCellWidget {
	
	@Override
	protected void paintSymbol(Graphics g, Dimension cellDims, GridRenderer rend, Boolean state, boolean highlight) {
		
		// Type of symbol depends on edge type option in instruction
		AdcInst_NCE inst = (AdcInst_NCE)this.getInstruction();
		
		this.paintConnectors(g, cellDims, rend, state, highlight);				
		this.paintContactOutline(g, cellDims, rend, state, highlight);
		
		// Edge type 0 draws the negative-edge mark; any other value draws the both-edges mark.
		if (inst.getEdgeType() == 0)
			this.paintNegativeEdgeMark(g, cellDims, rend, state, highlight);
		else
			this.paintBothEdgesMark(g, cellDims, rend, state, highlight);  
		
	}
	
	// Level of operand is high or low in terms of an NCE symbol
	@Override
	protected Boolean getOperandState() {
		
		AdcDataOperand operand = this.getInstruction().getOperand();
		AdcAbstractTag tag = (operand != null ? operand.getTag() : null);
		AdcDataType curn = (tag != null ? tag.getCurnValue() : null);

		// True when the tag's current value is zero and false otherwise, so a value of 5 gives
		// false; null when the operand, its tag or the value is missing.
		return (curn != null ? (curn.intValue() == 0 ? true : false) : null);
	}

}
