/*
 * Base of the drawings of single-cell instructions (contacts, coils and small boxes). A cell is
 * drawn in three bands: on top the instruction's comment (when instruction comments are shown),
 * in the middle the operand's tag name (when tag names are shown; for a compare contact also the
 * value it is compared with, on a second line) and, while the rung is
 * monitored, the tag's value, and at the bottom the instruction's symbol, centred on the rung
 * wire. Subclasses give the symbol's size and draw it; this class measures and draws the texts.
 * One adapter is shared by all cells of an instruction class, so it is given the instruction of
 * the cell before each use.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.common.model.instruction.AdcCompareContact;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public abstract class InstructionAdapter implements WidgetBase {

    /**
     * Measures text when the grid has no graphics yet; also absorbs the drawing of measurements.
     */
    protected static final Graphics2D SCRATCH = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    private AdcInstruction instruction;

    public AdcInstruction getInstruction() {
        return instruction;
    }

    public void setInstruction(AdcInstruction instruction) {
        this.instruction = instruction;
    }

    /**
     * @return the natural size of the symbol
     */
    public abstract Dimension measureContent(Graphics g, GridRenderer renderer);

    /**
     * Draws the symbol in a body of the given size, or its shadow when foreground is false.
     */
    public abstract void paint(Graphics g, GridRenderer renderer, Dimension extent, boolean foreground);

    /**
     * @return the body's size: the symbol's height, and at least the given width
     */
    public Dimension measure(Graphics g, GridRenderer renderer, int width) {
        Dimension content = measureContent(g, renderer);
        return new Dimension(Math.max(width, content.width), content.height);
    }

    /**
     * @return how much of the body's width the value text may not use
     */
    public int computeOffset(double scale) {
        return 0;
    }

    /**
     * @return the height kept above the texts for the comment
     */
    public int computeTop(Graphics g, GridRenderer renderer, int width) {
        List<String> lines = commentLines(renderer);
        return lines.isEmpty() ? pad(renderer) : lines.size() * metrics(g, commentFont(renderer)).getHeight() + pad(renderer);
    }

    public void paintTopSpacing(Graphics g, GridRenderer renderer, Dimension extent) {
        List<String> lines = commentLines(renderer);
        if (lines.isEmpty()) {
            return;
        }
        g.setFont(commentFont(renderer));
        g.setColor(renderer.getCommentColor());
        FontMetrics fm = g.getFontMetrics();
        int y = extent.height - pad(renderer) - lines.size() * fm.getHeight() + fm.getAscent();
        for (String line : lines) {
            g.drawString(line, Math.max(0, (extent.width - fm.stringWidth(line)) / 2), y);
            y += fm.getHeight();
        }
    }

    /**
     * @return the height of the tag name lines and, while monitored, the value line
     */
    public int computeMiddleHeight(Graphics g, GridRenderer renderer, int width) {
        int lines = tagLines(renderer).size();
        int height = lines * metrics(g, tagFont(renderer)).getHeight();
        if (valueText(renderer) != null) {
            height += metrics(g, valueFont(renderer)).getHeight();
        }
        return height;
    }

    public void paintMiddle(Graphics g, GridRenderer renderer, Dimension extent) {
        int y = 0;
        g.setFont(tagFont(renderer));
        g.setColor(renderer.getDebugColor());
        FontMetrics fm = g.getFontMetrics();
        for (String line : tagLines(renderer)) {
            g.drawString(line, Math.max(0, (extent.width - fm.stringWidth(line)) / 2), y + fm.getAscent());
            y += fm.getHeight();
        }
        String value = valueText(renderer);
        if (value != null) {
            g.setFont(valueFont(renderer));
            g.setColor(renderer.getSelectionColor());
            fm = g.getFontMetrics();
            g.drawString(value, Math.max(0, (extent.width - fm.stringWidth(value)) / 2), y + fm.getAscent());
        }
    }

    /**
     * @return the width the tag name and comment need
     */
    public int measureLabelWidth(Graphics g, GridRenderer renderer) {
        int width = 0;
        FontMetrics fm = metrics(g, tagFont(renderer));
        for (String line : tagLines(renderer)) {
            width = Math.max(width, fm.stringWidth(line));
        }
        fm = metrics(g, commentFont(renderer));
        for (String line : commentLines(renderer)) {
            width = Math.max(width, fm.stringWidth(line));
        }
        return width == 0 ? 0 : width + 2 * pad(renderer);
    }

    /**
     * @return the width of the monitored value text, 0 when there is none
     */
    public int measureTrailer(Graphics g, GridRenderer renderer) {
        String value = valueText(renderer);
        return value == null ? 0 : metrics(g, valueFont(renderer)).stringWidth(value) + 2 * pad(renderer);
    }

    // ---------------------------------------------------------------- texts

    /**
     * @return the operand named above the symbol; the instruction's main operand by default
     */
    protected AdcDataOperand getLabelOperand() {
        return instruction == null ? null : instruction.getOperand();
    }

    private List<String> tagLines(GridRenderer renderer) {
        List<String> lines = new ArrayList<>();
        if (renderer.isDraggable()) {
            addTagLines(lines, getLabelOperand(), renderer);
            if (instruction instanceof AdcCompareContact) {
                // the value it is compared with, on the next line
                addTagLines(lines, ((AdcCompareContact) instruction).getCompareTarget(), renderer);
            }
        }
        return lines;
    }

    private static void addTagLines(List<String> lines, AdcDataOperand operand, GridRenderer renderer) {
        String name = operand == null ? "" : operand.getTagNameData();
        if (name.isEmpty()) {
            return;
        }
        int perLine = renderer.getHeaderHeight();
        if (renderer.isLocked() && perLine > 0) {
            for (int i = 0; i < name.length(); i += perLine) {
                lines.add(name.substring(i, Math.min(name.length(), i + perLine)));
            }
        } else {
            int length = renderer.getFooterHeight();
            lines.add(length > 0 && name.length() > length ? name.substring(0, length) : name);
        }
    }

    private List<String> commentLines(GridRenderer renderer) {
        List<String> lines = new ArrayList<>();
        String comment = instruction == null ? null : instruction.getComment();
        if (renderer.isResizable() && comment != null && !comment.isEmpty()) {
            for (String line : comment.split("\n")) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * @return the operand's value while the rung is monitored, else null
     */
    protected String valueText(GridRenderer renderer) {
        AdcDataOperand operand = getLabelOperand();
        if (!renderer.isGridLinesVisible() || operand == null) {
            return null;
        }
        AdcAbstractTag tag = operand.getTag();
        AdcDataType value = tag == null ? null : tag.getCurnValue();
        return value == null ? null : value.toString();
    }

    // ---------------------------------------------------------------- fonts and sizes

    protected static double scale(GridRenderer renderer) {
        return renderer.getScale() <= 0 ? 1.0 : renderer.getScale();
    }

    protected static int pad(GridRenderer renderer) {
        return Math.max(1, (int) (2 * scale(renderer)));
    }

    protected static Font scaled(GridRenderer.CellStyle style, double scale) {
        Font font = style != null && style.font != null ? style.font : new Font(Font.DIALOG, Font.PLAIN, 12);
        return font.deriveFont((float) (font.getSize2D() * scale));
    }

    protected static Color color(GridRenderer.CellStyle style, Color fallback) {
        return style != null && style.color != null ? style.color : fallback;
    }

    protected Font tagFont(GridRenderer renderer) {
        return scaled(renderer.getDisplayStyle(), scale(renderer));
    }

    protected Font commentFont(GridRenderer renderer) {
        return scaled(renderer.getCommentStyle(), scale(renderer));
    }

    protected Font valueFont(GridRenderer renderer) {
        return scaled(renderer.getBaseStyle(), scale(renderer));
    }

    protected static FontMetrics metrics(Graphics g, Font font) {
        return (g != null ? g : SCRATCH).getFontMetrics(font);
    }
}
