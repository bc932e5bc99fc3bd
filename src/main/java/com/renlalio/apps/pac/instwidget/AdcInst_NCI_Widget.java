/*
 * Draws a negated contact cell and reports its operand's level; connectors, outline and negation
 * mark are always painted in that order.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.Dimension;
import java.awt.Graphics;

public class AdcInst_NCI_Widget extends GridCellWidget {

	@Override
	protected void paintSymbol(Graphics g, Dimension cellDims, GridRenderer rend, Boolean state, boolean highlight) {

		this.paintConnectors(g, cellDims, rend, state, highlight);
		this.paintContactOutline(g, cellDims, rend, state, highlight);
		this.paintNegationMark(g, cellDims, rend, state, highlight);
		
	}

	// Level of operand is high or low in terms of an NCI symbol
	@Override
	protected Boolean getOperandState() {
		
		AdcDataOperand operand = this.getInstruction().getOperand();
		AdcAbstractTag tag = (operand != null ? operand.getTag() : null);
		AdcDataType value = (tag != null ? tag.getCurnValue() : null);
		
		// Zero reads as true and any non-zero value as false, the inverse of the raw value; null
		// when the operand, tag or value is absent, so callers must handle an unknown state.
		return (value != null ? (value.intValue() == 0 ? true : false) : null);
	}

}
