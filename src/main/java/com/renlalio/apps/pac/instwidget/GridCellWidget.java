/*
 * Base of the contact and coil symbols: a symbol in the middle of the cell with wire connectors
 * to both edges, drawn in the wire color (or its shadow). While the rung is monitored the
 * subclass reports whether the operand makes the symbol pass power; a passing symbol is filled
 * (block fill contact states) or drawn in the energized color. The marks that tell contacts apart
 * (negation slash, edge arrows, immediate "I", coil letters) are helpers for the subclasses.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.ui.UiColors;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

public abstract class GridCellWidget extends InstructionAdapter {

    private static final Color ENERGIZED = new Color(0x00b000);
    private static final double SYMBOL_WIDTH = 14.0;
    private static final double CELL_WIDTH = 36.0;
    private static final double CELL_HEIGHT = 20.0;

    /**
     * Draws the symbol of the instruction.
     *
     * @param state     whether the operand passes power, null when unknown or not monitored
     * @param highlight true for the symbol itself, false for its shadow
     */
    protected abstract void paintSymbol(Graphics g, Dimension cellDims, GridRenderer rend, Boolean state, boolean highlight);

    /**
     * @return whether the operand's live value passes power, or null when unknown
     */
    protected abstract Boolean getOperandState();

    /**
     * @return whether the operand's live value is non-zero, or null when it has none
     */
    protected Boolean isOperandSet() {
        AdcDataOperand operand = getInstruction() == null ? null : getInstruction().getOperand();
        AdcAbstractTag tag = operand != null ? operand.getTag() : null;
        AdcDataType value = tag != null ? tag.getCurnValue() : null;
        return value != null ? value.intValue() != 0 : null;
    }

    @Override
    public Dimension measureContent(Graphics g, GridRenderer renderer) {
        double scale = scale(renderer);
        return new Dimension((int) (CELL_WIDTH * scale), (int) (CELL_HEIGHT * scale));
    }

    @Override
    public void paint(Graphics g, GridRenderer renderer, Dimension extent, boolean foreground) {
        Boolean state = renderer.isGridLinesVisible() ? getOperandState() : null;
        g.setColor(foreground ? renderer.getWireColor() : UiColors.getShadowColor(renderer.getWireColor()));
        paintSymbol(g, extent, renderer, state, foreground);
        AdcDataOperand operand = getInstruction() == null ? null : getInstruction().getOperand();
        if (foreground && operand != null && operand.getTag() != null && operand.getTag().isForced()) {
            // A forced operand is marked with a red F at the cell's top left.
            g.setColor(Color.RED);
            g.setFont(scaled(renderer.getBaseStyle(), scale(renderer)).deriveFont(scaled(renderer.getBaseStyle(), scale(renderer)).getSize2D() * 0.7f));
            g.drawString("F", 1, g.getFontMetrics().getAscent());
        }
    }

    protected int symbolLeft(Dimension cell, GridRenderer rend) {
        return (cell.width - symbolWidth(rend)) / 2;
    }

    protected int symbolWidth(GridRenderer rend) {
        return (int) (SYMBOL_WIDTH * scale(rend));
    }

    private boolean energized(Boolean state, boolean highlight) {
        return highlight && state != null && state;
    }

    protected void paintConnectors(Graphics g, Dimension cellDims, GridRenderer rend, Boolean state, boolean highlight) {
        int y = cellDims.height / 2;
        int left = symbolLeft(cellDims, rend);
        g.drawLine(0, y, left, y);
        g.drawLine(left + symbolWidth(rend), y, cellDims.width, y);
    }

    /**
     * The two bars of a contact, filled between them when the contact passes power.
     */
    protected void paintContactOutline(Graphics g, Dimension cellDims, GridRenderer rend, Boolean state, boolean highlight) {
        int left = symbolLeft(cellDims, rend);
        int width = symbolWidth(rend);
        Color color = g.getColor();
        if (energized(state, highlight)) {
            g.setColor(ENERGIZED);
            if (rend.isReadOnly()) {
                g.fillRect(left, 0, width, cellDims.height);
            } else {
                g.fillRect(left, 0, Math.max(2, width / 5), cellDims.height);
                g.fillRect(left + width - Math.max(2, width / 5), 0, Math.max(2, width / 5), cellDims.height);
            }
            g.setColor(color);
        }
        g.drawLine(left, 0, left, cellDims.height);
        g.drawLine(left + width, 0, left + width, cellDims.height);
    }

    /**
     * The round sides of a coil, filled when the coil is on.
     */
    protected void paintCoilOutline(Graphics g, Dimension cellDims, GridRenderer rend, Boolean state, boolean highlight) {
        int left = symbolLeft(cellDims, rend);
        int width = symbolWidth(rend);
        Color color = g.getColor();
        if (energized(state, highlight)) {
            g.setColor(ENERGIZED);
            g.fillOval(left, 0, width, cellDims.height);
            g.setColor(color);
        }
        g.drawArc(left, 0, width, cellDims.height, 110, 140);
        g.drawArc(left, 0, width, cellDims.height, -70, 140);
    }

    protected void paintNegationMark(Graphics g, Dimension cellDims, GridRenderer rend, Boolean state, boolean highlight) {
        int left = symbolLeft(cellDims, rend);
        g.drawLine(left + 1, cellDims.height - 1, left + symbolWidth(rend) - 1, 1);
    }

    protected void paintPositiveEdgeMark(Graphics g, Dimension cellDims, GridRenderer rend, Boolean state, boolean highlight) {
        int x = cellDims.width / 2;
        int h = cellDims.height;
        g.drawLine(x, h / 5, x, h - h / 5);
        g.drawLine(x - h / 6, h / 5 + h / 6, x, h / 5);
        g.drawLine(x + h / 6, h / 5 + h / 6, x, h / 5);
    }

    protected void paintNegativeEdgeMark(Graphics g, Dimension cellDims, GridRenderer rend, Boolean state, boolean highlight) {
        int x = cellDims.width / 2;
        int h = cellDims.height;
        g.drawLine(x, h / 5, x, h - h / 5);
        g.drawLine(x - h / 6, h - h / 5 - h / 6, x, h - h / 5);
        g.drawLine(x + h / 6, h - h / 5 - h / 6, x, h - h / 5);
    }

    protected void paintBothEdgesMark(Graphics g, Dimension cellDims, GridRenderer rend, Boolean state, boolean highlight) {
        paintPositiveEdgeMark(g, cellDims, rend, state, highlight);
        paintNegativeEdgeMark(g, cellDims, rend, state, highlight);
    }

    /**
     * Writes a short text, such as a coil letter or a compare operator, in the symbol's middle.
     */
    protected void paintCenterText(Graphics g, Dimension cellDims, GridRenderer rend, String text) {
        g.setFont(scaled(rend.getBaseStyle(), scale(rend)).deriveFont(scaled(rend.getBaseStyle(), scale(rend)).getSize2D() * 0.8f));
        FontMetrics fm = g.getFontMetrics();
        g.drawString(text, (cellDims.width - fm.stringWidth(text)) / 2, (cellDims.height + fm.getAscent() - fm.getDescent()) / 2);
    }
}
