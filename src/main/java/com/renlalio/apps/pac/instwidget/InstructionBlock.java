/*
 * Draws a single-cell instruction as a box on the rung wire: the block's title (its label, or the
 * instruction's shortcut) and, when tag names are shown, its operand as a labelled parameter.
 * measureSize both measures and draws the box's content at the graphics origin, so subclasses add
 * parameters below the base content by translating past it and calling paintParameter; the box
 * is measured by running the same code on a scratch graphics.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.ui.UiColors;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class InstructionBlock extends InstructionAdapter {

    private static final Dimension UNLIMITED = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);

    private final String title;

    /**
     * @param title the text in the box; null for the instruction's shortcut
     */
    public InstructionBlock(String title) {
        this.title = title;
    }

    protected String getBlockTitle() {
        AdcInstruction instruction = getInstruction();
        if (title != null && !title.isEmpty()) {
            return title;
        }
        return instruction == null ? "" : instruction.getShortCut();
    }

    /**
     * The box shows its operand itself, so no tag name is written above it.
     */
    @Override
    protected AdcDataOperand getLabelOperand() {
        return null;
    }

    public int getRowSpacing(double scale) {
        return Math.max(1, (int) (2 * scale));
    }

    /**
     * @return the height of the box's base content
     */
    public int measureHeight(Graphics g, GridRenderer gr) {
        return measureSizeOn(gr).height;
    }

    /**
     * @return the height of the base content when it starts at the given position in the box
     */
    public int measureHeightAt(Graphics g, GridRenderer gr, int ypos) {
        return measureHeight(g, gr);
    }

    public int parameterHeight(Graphics g, GridRenderer.CellStyle style, GridRenderer gr, String label, AdcDataOperand operand) {
        return parameterHeightAt(g, style, scale(gr), label, operand, 0);
    }

    public int parameterHeightAt(Graphics g, GridRenderer.CellStyle style, double scale, String label, AdcDataOperand operand, int ypos) {
        return metrics(g, scaled(style, scale)).getHeight();
    }

    /**
     * Draws "label value" as one line at the graphics origin: the label in labelColor, padded to
     * labelWidth when that is larger, then the operand's tag name (or value while monitored) in
     * valueColor, cut to maxWidth.
     *
     * @return the size of the line
     */
    public Dimension paintParameter(Graphics g, GridRenderer gr, String label, Color labelColor, AdcDataOperand operand,
                                    Color valueColor, int maxWidth, int labelWidth) {
        double scale = scale(gr);
        Font font = scaled(gr.getBaseStyle(), scale);
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        int pad = pad(gr);
        int x = pad;
        int baseline = fm.getAscent();
        g.setColor(labelColor);
        g.drawString(label, x, baseline);
        x += Math.max(labelWidth, fm.stringWidth(label)) + 2 * pad;
        String value = operandText(gr, operand);
        if (maxWidth != Integer.MAX_VALUE) {
            while (value.length() > 1 && x + fm.stringWidth(value) > maxWidth) {
                value = value.substring(0, value.length() - 1);
            }
        }
        g.setColor(valueColor);
        g.drawString(value, x, baseline);
        return new Dimension(x + fm.stringWidth(value) + pad, fm.getHeight());
    }

    private static String operandText(GridRenderer gr, AdcDataOperand operand) {
        if (operand == null) {
            return "";
        }
        if (gr.isGridLinesVisible()) {
            AdcAbstractTag tag = operand.getTag();
            AdcDataType value = tag == null ? null : tag.getCurnValue();
            if (value != null) {
                return value.toString();
            }
        }
        return operand.getTagNameData();
    }

    /**
     * Draws the title and, when tag names are shown, the operand; returns their size.
     */
    public Dimension measureSize(Graphics g, GridRenderer gr, Dimension maxSize) {
        double scale = scale(gr);
        int pad = pad(gr);
        g.setFont(scaled(gr.getBaseStyle(), scale).deriveFont(Font.BOLD));
        FontMetrics fm = g.getFontMetrics();
        String text = getBlockTitle();
        g.setColor(gr.getHighlightColor());
        g.drawString(text, 2 * pad, pad + fm.getAscent());
        int width = fm.stringWidth(text) + 4 * pad;
        int height = fm.getHeight() + 2 * pad;
        AdcInstruction instruction = getInstruction();
        AdcDataOperand operand = instruction == null ? null : instruction.getOperand();
        if (gr.isDraggable() && operand != null && !operand.getTagNameData().isEmpty()) {
            g.translate(0, height);
            Dimension line = paintParameter(g, gr, "", gr.getSelectionColor(), operand, gr.getHighlightColor(), maxSize.width, 0);
            g.translate(0, -height);
            width = Math.max(width, line.width);
            height += line.height + getRowSpacing(scale);
        }
        return new Dimension(Math.max(width, (int) (28 * scale)), height);
    }

    private Dimension measureSizeOn(GridRenderer gr) {
        return measureSize(SCRATCH, gr, UNLIMITED);
    }

    @Override
    public Dimension measureContent(Graphics g, GridRenderer renderer) {
        Dimension size = measureSizeOn(renderer);
        return new Dimension(size.width, Math.max(size.height, measureHeight(g, renderer)));
    }

    @Override
    public void paint(Graphics g, GridRenderer renderer, Dimension extent, boolean foreground) {
        Dimension box = measureContent(g, renderer);
        int x = Math.max(0, (extent.width - box.width) / 2);
        int y = Math.max(0, (extent.height - box.height) / 2);
        Color wire = renderer.getWireColor();
        if (!foreground) {
            g.setColor(UiColors.getShadowColor(wire));
            g.drawRect(x, y, box.width, box.height);
            return;
        }
        g.setColor(wire);
        int middle = extent.height / 2;
        g.drawLine(0, middle, x, middle);
        g.drawLine(x + box.width, middle, extent.width, middle);
        g.setColor(renderer.getBackgroundColor());
        g.fillRect(x, y, box.width, box.height);
        g.setColor(wire);
        g.drawRect(x, y, box.width, box.height);
        g.translate(x, y);
        measureSize(g, renderer, new Dimension(box.width, box.height));
        g.translate(-x, -y);
    }
}
