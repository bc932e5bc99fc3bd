/*
 * Base of the function block widgets: a panel of rows, status lists and tables that show one
 * instruction, drawn into the ladder grid as a box that spans the instruction's rows. The box has
 * the widget's title above it, the names of the instruction's inputs at the rows where those
 * inputs are wired (a small edge mark for inputs that act once per rising edge), and, when block
 * details are shown, the panel itself scaled to the grid's zoom. The panel shows tag names, and the
 * tags' values while the rung is monitored.
 *
 * Subclasses build their panel in the constructor and fill it from the instruction in the update
 * hook. The hooks go by several names in the subclasses; each name falls through to the next, so
 * a subclass overrides any one of them: the input names (getButtonNames, getButtonLabels,
 * getParameterNames, getEnableLabels), the edge flags (getDefaultStates, getParameterDefaults,
 * getEnabledFlags, getEnableDefaults), the update (updateFromInstruction, loadFromInstruction,
 * applyInstruction, refreshFields) and the release of the bound values (release,
 * disposeComponents, releaseResources, clearOutputs, clearPanels). The boolean passed to the
 * update is true for the first load from a newly set instruction.
 */
package com.renlalio.apps.pac.instwidget;

import com.renlalio.apps.grid.GridRenderer;
import com.renlalio.apps.ui.UiColors;
import com.renlalio.common.model.AnalogyOptions;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.LabeledAttributes;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("serial")
public abstract class InstructionWidget extends GridPanel implements WidgetBase {

    /**
     * Height of one row of the block, before scaling.
     */
    private static final double BASE_ROW = 30.0;
    private static final Graphics2D SCRATCH = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    protected AdcInstruction instruction;
    /**
     * The same instruction, under the name some subclasses read it by.
     */
    protected AdcInstruction model;
    protected String baseTitle;

    private Graphics2D graphics;
    private boolean monitoring;
    private boolean showDetail = true;
    private double scale = 1.0;
    private int headerHeight;
    private int labelColumnWidth;
    /**
     * Offsets of the rows' wires from the top of the body, set by computeRowHeight.
     */
    private int[] wireOffsets = new int[0];

    protected InstructionWidget(String title) {
        baseTitle = title == null ? "" : title;
    }

    // ---------------------------------------------------------------- instruction

    public AdcInstruction getInstruction() {
        return instruction;
    }

    public void setInstruction(AdcInstruction instruction) {
        this.instruction = instruction;
        this.model = instruction;
    }

    /**
     * First load of the panel from the instruction.
     */
    public void initialize() {
        if (instruction != null) {
            updateFromInstruction(true);
        }
        layoutTree();
    }

    public void setGraphics(Graphics2D graphics) {
        this.graphics = graphics;
    }

    /**
     * Reloads the panel from the instruction and lays it out again.
     */
    public void updateLayout() {
        if (instruction != null) {
            updateFromInstruction(false);
        }
        layoutTree();
    }

    /**
     * Called when the editor becomes active: the values are read again.
     */
    public void activate() {
        updateLayout();
    }

    String getTitle() {
        return baseTitle;
    }

    // ---------------------------------------------------------------- hooks

    protected String[] getButtonNames() {
        return getButtonLabels();
    }

    protected String[] getButtonLabels() {
        return getParameterNames();
    }

    protected String[] getParameterNames() {
        return getEnableLabels();
    }

    protected String[] getEnableLabels() {
        int rows = getRowCount();
        if (rows <= 1) {
            return new String[] { "Enable" };
        }
        String[] names = new String[rows];
        for (int i = 0; i < rows; i++) {
            names[i] = "In " + (i + 1);
        }
        return names;
    }

    protected boolean[] getDefaultStates() {
        return getParameterDefaults();
    }

    protected boolean[] getParameterDefaults() {
        return getEnabledFlags();
    }

    protected boolean[] getEnabledFlags() {
        return getEnableDefaults();
    }

    protected boolean[] getEnableDefaults() {
        return new boolean[0];
    }

    protected void updateFromInstruction(boolean initial) {
        loadFromInstruction(initial);
    }

    protected void loadFromInstruction(boolean initial) {
        applyInstruction(initial);
    }

    protected void applyInstruction(boolean initial) {
        refreshFields(initial);
    }

    protected void refreshFields(boolean initial) {
    }

    public void release() {
        disposeComponents();
    }

    public void disposeComponents() {
        releaseResources();
    }

    public void releaseResources() {
        clearOutputs();
    }

    public void clearOutputs() {
        clearPanels();
    }

    public void clearPanels() {
    }

    // ---------------------------------------------------------------- operand texts

    /**
     * @return the operand's monitored value, or null when it has none or the rung is not monitored
     */
    public String getValueText(AdcDataOperand operand) {
        if (!monitoring || operand == null) {
            return null;
        }
        AdcAbstractTag tag = operand.getTag();
        AdcDataType value = tag == null ? null : tag.getCurnValue();
        return value == null ? null : value.toString();
    }

    /**
     * @return what a value label shows for the operand: its value while monitored, else its tag
     *         name or constant; "" for no operand
     */
    public String getOperandText(AdcDataOperand operand) {
        if (operand == null) {
            return "";
        }
        String value = getValueText(operand);
        return value != null ? value : operand.getTagNameData();
    }

    public boolean hasOperand(AdcDataOperand operand) {
        return operand != null && !operand.getTagNameData().isEmpty();
    }

    protected String formatFrequency(AdcDataOperand operand) {
        String value = getValueText(operand);
        return value != null ? value + " Hz" : getOperandText(operand);
    }

    // ---------------------------------------------------------------- drawing in the grid

    /**
     * @return how many grid rows the block spans
     */
    protected int getRowCount() {
        if (instruction == null) {
            return 1;
        }
        int[] placements = instruction.getRungPlacements();
        int rows = placements != null && placements.length > 0 ? placements[placements.length - 1] : instruction.getNumRungs();
        return Math.max(1, rows);
    }

    /**
     * @return the 1-based rows of the block that are inputs
     */
    private int[] getInputRows() {
        int[] placements = instruction == null ? null : instruction.getRungPlacements();
        if (placements != null && placements.length > 0) {
            return placements;
        }
        int[] rows = new int[getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i + 1;
        }
        return rows;
    }

    /**
     * @return the height of a block row that holds nothing but its input
     */
    public int getBaseSize() {
        return (int) (BASE_ROW * scale);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * @param enabled     whether the settings apply
     * @param detailLevel 0 draws the box with its inputs only, above 0 also the panel
     */
    public void setPadding(boolean enabled, int detailLevel) {
        if (enabled) {
            showDetail = detailLevel > 0;
        }
    }

    /**
     * @return the unscaled bounds of the panel drawn inside the box
     */
    public Rectangle computeBounds(Graphics2D g, GridRenderer renderer) {
        Dimension size = getPreferredSize();
        return new Rectangle(0, 0, size.width, size.height);
    }

    public int computeTop(Graphics2D g, GridRenderer renderer, int width) {
        return headerHeight;
    }

    public int measureLabelWidth(Graphics2D g, GridRenderer renderer) {
        setScale(renderer);
        return metrics(g, titleFont(renderer)).stringWidth(getTitle()) + 2 * pad();
    }

    /**
     * @return the size of the box on its first row: the full width, and the height the first
     *         row needs so that the panel fits the rows the block spans
     */
    public Dimension measure(Graphics2D g, GridRenderer renderer) {
        setScale(renderer);
        boolean monitored = renderer.isGridLinesVisible();
        if (monitored != monitoring) {
            monitoring = monitored;
            updateLayout();
        }
        FontMetrics titleMetrics = metrics(g, titleFont(renderer));
        headerHeight = titleMetrics.getHeight() + pad();
        FontMetrics labelMetrics = metrics(g, labelFont(renderer));
        labelColumnWidth = 0;
        for (String name : names()) {
            labelColumnWidth = Math.max(labelColumnWidth, labelMetrics.stringWidth(name) + (int) (10 * scale));
        }
        labelColumnWidth += 2 * pad();
        Dimension content = contentSize();
        int width = Math.max(labelColumnWidth + content.width + 2 * pad(), titleMetrics.stringWidth(getTitle()) + 2 * pad());
        int rows = getRowCount();
        int height = Math.max(getBaseSize(), content.height + 2 * pad() - (rows - 1) * getBaseSize());
        return new Dimension(width, height);
    }

    /**
     * @return the height of the box body from its first row down through the last row it spans;
     *         also notes where each row's wire runs
     */
    public int computeRowHeight(int row, int[] rowHeights, int[] rowAscents, int[] rowGaps, int header) {
        int rows = getRowCount();
        wireOffsets = new int[rows];
        if (rowHeights == null || row < 0 || row >= rowHeights.length) {
            return getBaseSize() * rows;
        }
        int height = rowHeights[row] - header;
        wireOffsets[0] = rowAscents[row] - header;
        for (int i = 1; i < rows; i++) {
            int r = row + i;
            if (r >= rowHeights.length) {
                wireOffsets[i] = height + getBaseSize() / 2;
                height += getBaseSize();
                continue;
            }
            height += rowGaps[r];
            wireOffsets[i] = height + rowAscents[r];
            height += rowHeights[r];
        }
        return height;
    }

    public void paintHeader(Graphics2D g, GridRenderer renderer, Dimension extent) {
        g.setFont(titleFont(renderer));
        g.setColor(renderer.getHighlightColor());
        FontMetrics fm = g.getFontMetrics();
        String title = getTitle();
        g.drawString(title, Math.max(0, (extent.width - fm.stringWidth(title)) / 2), extent.height - pad() / 2 - fm.getDescent());
    }

    /**
     * Paints the body: the shadow outline when foreground is false, otherwise the filled box with
     * its inputs and panel.
     */
    public void paint(Graphics2D g, GridRenderer renderer, Dimension extent, boolean foreground) {
        Color wire = renderer.getWireColor();
        if (!foreground) {
            g.setColor(UiColors.getShadowColor(wire));
            g.drawRect(0, 0, extent.width, extent.height);
            return;
        }
        if (monitoring && instruction != null) {
            updateFromInstruction(false);
            layoutTree();
        }
        g.setColor(renderer.getBackgroundColor());
        g.fillRect(0, 0, extent.width, extent.height);
        g.setColor(wire);
        g.drawRect(0, 0, extent.width, extent.height);

        // the inputs, each at the row it is wired on
        String[] names = names();
        boolean[] edges = getDefaultStates();
        int[] inputRows = getInputRows();
        g.setFont(labelFont(renderer));
        FontMetrics fm = g.getFontMetrics();
        for (int i = 0; i < inputRows.length && i < names.length; i++) {
            int index = inputRows[i] - 1;
            int y = index >= 0 && index < wireOffsets.length ? wireOffsets[index] : extent.height / 2;
            int x = pad();
            if (edges != null && i < edges.length && edges[i]) {
                int h = (int) (6 * scale);
                g.drawLine(x, y + h / 2, x + h / 2, y - h / 2);
                g.drawLine(x + h / 2, y - h / 2, x + h, y + h / 2);
                x += h + pad();
            }
            g.setColor(renderer.getHighlightColor());
            g.drawString(names[i], x, y + (fm.getAscent() - fm.getDescent()) / 2);
            g.setColor(wire);
        }

        if (showDetail && getComponentCount() > 0) {
            Graphics2D content = (Graphics2D) g.create();
            content.translate(labelColumnWidth + pad(), pad());
            content.scale(scale, scale);
            printAll(content);
            content.dispose();
        }
    }

    private String[] names() {
        String[] names = getButtonNames();
        return names == null ? new String[0] : names;
    }

    private Dimension contentSize() {
        if (!showDetail || getComponentCount() == 0) {
            return new Dimension(0, 0);
        }
        Dimension size = getPreferredSize();
        return new Dimension((int) Math.ceil(size.width * scale), (int) Math.ceil(size.height * scale));
    }

    private void layoutTree() {
        setSize(getPreferredSize());
        layoutTree(this);
    }

    private static void layoutTree(Container container) {
        container.doLayout();
        for (Component child : container.getComponents()) {
            if (child instanceof Container) {
                layoutTree((Container) child);
            }
        }
    }

    private void setScale(GridRenderer renderer) {
        scale = renderer.getScale() <= 0 ? 1.0 : renderer.getScale();
    }

    private int pad() {
        return Math.max(1, (int) (4 * scale));
    }

    private Font titleFont(GridRenderer renderer) {
        return scaled(renderer.getBaseStyle(), Font.BOLD);
    }

    private Font labelFont(GridRenderer renderer) {
        return scaled(renderer.getBaseStyle(), Font.PLAIN);
    }

    private Font scaled(GridRenderer.CellStyle style, int fontStyle) {
        Font font = style != null && style.font != null ? style.font : new Font(Font.DIALOG, Font.PLAIN, 12);
        return font.deriveFont(fontStyle, (float) (font.getSize2D() * scale));
    }

    private FontMetrics metrics(Graphics2D g, Font font) {
        return (g != null ? g : graphics != null ? graphics : SCRATCH).getFontMetrics(font);
    }

    /**
     * The block of a function block instruction that has no widget of its own: the instruction's
     * labelled attributes, comment aside, each under its label; a tag while monitored by its value.
     */
    public static class Generic extends InstructionWidget {

        private final StatusPanel operands = new StatusPanel();

        public Generic() {
            super("");
            add(operands);
        }

        @Override
        String getTitle() {
            return instruction == null ? baseTitle : instruction.getInstructionLabel().toUpperCase();
        }

        @Override
        protected void updateFromInstruction(boolean initial) {
            Map<String, AdcDataOperand> tags = new HashMap<>();
            AdcDataOperand[] statusOperands = instruction.getStatusOperands();
            for (AdcDataOperand operand : statusOperands == null ? new AdcDataOperand[0] : statusOperands) {
                if (operand != null) {
                    tags.put(operand.getTagNameData(), operand);
                }
            }
            // the data operands that are tags show their values too, as the monitor reads them
            for (AdcDataOperand operand : instruction.getDataOperands()) {
                if (operand != null && !(operand.getData() instanceof AdcConstTag)) {
                    tags.putIfAbsent(operand.getTagNameData(), operand);
                }
            }
            AnalogyOptions options = new AnalogyOptions();
            LabeledAttributes attributes;
            try {
                attributes = instruction.getLabeledAttributes(options);
            } catch (RuntimeException e) {
                // a block just placed, before its editor fills it, may lack what its attributes read
                attributes = new LabeledAttributes(options);
            }
            // merged with themselves, the attributes give their own labels in order
            List<String> labels = attributes.mergeLabels(attributes);
            labels.remove("Comment");
            // rows are never removed: those past the labels are emptied, which hides them
            String[] values = new String[Math.max(labels.size(), operands.getComponentCount())];
            Arrays.fill(values, "");
            for (int i = 0; i < labels.size(); i++) {
                String text = String.valueOf(attributes.get(labels.get(i)));
                String value = getValueText(tags.get(text));
                values[i] = value != null ? value : text;
            }
            operands.setLabels(labels.toArray(new String[0]));
            operands.setValues(values);
        }

        @Override
        public void release() {
            operands.clearStatus();
        }
    }
}
