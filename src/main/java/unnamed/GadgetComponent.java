/*
 * Base of the HMI gadgets of the page editor. A gadget is a ResizableComponent that sits,
 * invisible, in its page's scroll pane: the pane's z-order of its gadgets is the layer order, and
 * the page canvas draws each gadget through render, scaled to the zoom and rotated about its
 * centre. Its bounds are in unscaled page pixels and are mirrored into the start and end points of
 * its GadgetData, which is what the project stores. A subclass paints itself (paintGadget), lists
 * the property-sheet options it supports (supportedOptions), the tag data types it takes
 * (getModel) and writes the HTML and script of the generated page (writeHtml, writeScript).
 * The tag slots of the data are fixed: write tag 0 is the value a gadget sets, write tags 1 and 2
 * the notify and handshake tags; status tag 0 the value it shows; selected status read tag 0 the
 * read tag, 1 the visibility tag and 2 the touch-enable tag.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("serial")
public abstract class GadgetComponent extends ResizableComponent {

    public static final String BORDER_STYLE_NONE = "none";
    public static final String DEFAULT_BORDER_STYLE = "solid";
    /** The border styles the property sheet offers, as CSS names. */
    public static final String[] BORDER_STYLES = { BORDER_STYLE_NONE, "solid", "dashed", "dotted", "double" };

    /** Distance of the rotation handle above the top edge, in unscaled pixels. */
    private static final int ROTATION_HANDLE_DISTANCE = 20;
    private static final int HANDLE_SIZE = 6;
    private static final int SHADOW_OFFSET = 3;

    /** Folder of the HMI runtime scripts the generated pages import; ends with a separator. */
    protected static String tagCodePath = AdcSystem.getHmiRootDir() + File.separator + "tagcode" + File.separator;

    /** The property-sheet options of the gadget, in the order they are listed. */
    protected final Set<TagSharingOption> supportedOptions = new LinkedHashSet<>();
    protected final StyleSettings styleSettings = new StyleSettings();
    /** True for gadgets drawn from an image; these keep their image's aspect when fitted. */
    protected boolean imageBased = true;
    /** True while a rotation drag previews rotationAngle. */
    protected boolean rotating;
    protected int rotationAngle;

    private final GadgetRegistry.GadgetType gadgetType;
    private GadgetData gadgetData = new GadgetData();
    private boolean selected;

    private BufferedImage cacheImage;
    private double cacheScale;
    private boolean cacheRefresh = true;

    /**
     * The look a gadget takes in its lit state: the editor shows it while Toggle Lit is on and
     * the generated script hands it to the runtime.
     */
    public static class StyleSettings {
        private Color fontColor;

        public void setFontColor(int rgb) {
            fontColor = new Color(rgb);
        }

        public Color getFontColor() {
            return fontColor;
        }
    }

    protected GadgetComponent(Point dropLocation, GadgetRegistry.GadgetType gadgetType) {
        this.gadgetType = gadgetType;
        gadgetData.setDefinition(gadgetType.getName());
        // The page canvas draws the gadget; the component itself is never painted.
        setVisible(false);
        setLocation(snapPoint(dropLocation.x, dropLocation.y, false));
    }

    /** The page point of a point of the scaled canvas. */
    public static Point toUnscaledPoint(int x, int y) {
        return unscalePoint(x, y);
    }

    // ---------------------------------------------------------------- data and type

    public GadgetData getGadgetData() {
        return gadgetData;
    }

    /** Takes stored data over: the gadget moves to its points. */
    public void setGadgetData(GadgetData data) {
        gadgetData = data;
        super.setBounds(data.getStartPointX(), data.getStartPointY(),
                data.getEndPointX() - data.getStartPointX(), data.getEndPointY() - data.getStartPointY());
        flagForCacheImageRefresh();
    }

    public GadgetRegistry.GadgetType getGadgetType() {
        return gadgetType;
    }

    /** The text colour of the lit state, null when the gadget has none. */
    public Color getLitFontColor() {
        return styleSettings.getFontColor();
    }

    public Set<TagSharingOption> getSupportedOptions() {
        return supportedOptions;
    }

    /** The data types the gadget's tags may have. */
    public abstract DataTypeMap getModel();

    /** Whether the gadget takes tags of the given data type. */
    public abstract boolean isEnabledAt(int dataType);

    /** The names of the project tags the gadget can be bound to. */
    public abstract String[] getTagNames();

    /** The tag names offered when a tag of the gadget is chosen. */
    public String[] getTagChoices() {
        return getTagNames();
    }

    /** The sorted names of the dictionary tags whose data type the model holds. */
    protected String[] collectTagNames(DataTypeMap model) {
        Map<String, AdcAbstractTag> dictionary = AdcSystem.getTagDictionary();
        if (dictionary == null) {
            return new String[0];
        }
        return dictionary.values().stream().filter(tag -> tag != null && !tag.isDeleted())
                .filter(tag -> model.containsType(tag.getDataType())).map(AdcAbstractTag::getTagName).sorted()
                .toArray(String[]::new);
    }

    /** The stored size becomes the aspect the gadget keeps when its ratio is locked. */
    protected void applyDefaultSize(Dimension size) {
        setSize(size);
        setAspectSize(size);
        gadgetData.setAspectRatio((double) size.width / size.height);
    }

    /** Keeps the stored points in line with the bounds. */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        if (gadgetData != null) {
            gadgetData.setStartPointX(x);
            gadgetData.setStartPointY(y);
            gadgetData.setEndPointX(x + width);
            gadgetData.setEndPointY(y + height);
        }
        flagForCacheImageRefresh();
    }

    /**
     * Records a bounds change together with an HMI project edit, so one undo step restores the
     * bounds and the project's HMI state.
     */
    @Override
    public void pushBoundsUndo(Rectangle previousBounds, Rectangle finalBounds) {
        UndoManager.beginGroup();
        HmiUndoHelper.postEdit(null, null);
        super.pushBoundsUndo(previousBounds, finalBounds);
        UndoManager.endGroup();
    }

    // ---------------------------------------------------------------- tags

    private static String[] names(List<AdcDataOperand> operands, int from, int to) {
        List<String> names = new ArrayList<>();
        for (int i = from; i < Math.min(to, operands.size()); i++) {
            if (operands.get(i) != null && operands.get(i).getTag() != null) {
                names.add(operands.get(i).getTagName());
            }
        }
        return names.toArray(new String[0]);
    }

    /** The name of the value tag the gadget writes, if any. */
    public String[] getWriteTags() {
        return names(gadgetData.getWriteTagList(), 0, 1);
    }

    public String[] getNotifyTags() {
        return names(gadgetData.getWriteTagList(), 1, 2);
    }

    public String[] getHandshakeTags() {
        return names(gadgetData.getWriteTagList(), 2, 3);
    }

    /** The name of the value tag the gadget shows, if any. */
    public String[] getStatusTags() {
        return names(gadgetData.getStatusTagList(), 0, 1);
    }

    /** The tag of a selected status read slot, null when empty. */
    public AdcDataOperand getStatusReadTag(int slot) {
        AdcDataOperand[] tags = gadgetData.getSelectedStatusReadTagList();
        return slot < tags.length ? tags[slot] : null;
    }

    // ---------------------------------------------------------------- selection and rotation

    public boolean isSelected() {
        return selected;
    }

    public void select() {
        if (!selected) {
            selected = true;
            selectionChanged();
        }
    }

    public void deselect() {
        if (selected) {
            selected = false;
            selectionChanged();
        }
    }

    private void selectionChanged() {
        HTMLEditorContent content = HtmlEditorFrame.getInstance().getContent();
        if (content != null) {
            content.selectionChanged();
        }
    }

    public boolean isRotating() {
        return rotating;
    }

    public void setRotating(boolean rotating) {
        this.rotating = rotating;
    }

    public int getPreviewRotation() {
        return rotationAngle;
    }

    public void setPreviewRotation(int angle) {
        rotationAngle = angle;
    }

    public boolean isRotatable() {
        return !gadgetData.getLockMoveResize();
    }

    /** The rotation handle's centre, in unscaled page coordinates. */
    private Point2D.Double rotationHandle() {
        Rectangle b = getBounds();
        double angle = Math.toRadians(gadgetData.getGadgetRotation());
        double r = b.height / 2.0 + ROTATION_HANDLE_DISTANCE;
        return new Point2D.Double(b.getCenterX() + r * Math.sin(angle), b.getCenterY() - r * Math.cos(angle));
    }

    /** Whether the unscaled point is on the rotation handle. */
    public boolean isOnRotationHandle(int x, int y) {
        return rotationHandle().distance(x, y) <= HANDLE_SIZE / HTMLEditorContent.getScale();
    }

    /** Whether the unscaled point lies on the gadget, its rotation considered. */
    public boolean isAt(int x, int y) {
        return containsRotated(gadgetData.getGadgetRotation(), x, y);
    }

    /** Whether a press at the unscaled point takes the gadget: on it, or on a selected one's edge. */
    public boolean isHit(Point p) {
        if (isAt(p.x, p.y)) {
            return true;
        }
        if (!selected) {
            return false;
        }
        Rectangle b = getBounds();
        int grow = (int) Math.ceil(HANDLE_SIZE / HTMLEditorContent.getScale());
        b.grow(grow, grow);
        return b.contains(rotatePoint(getBounds(), gadgetData.getGadgetRotation(), p.x, p.y));
    }

    // ---------------------------------------------------------------- mouse, forwarded by the canvas

    public void handleMousePressed(MouseEvent e) {
        if (!gadgetData.isLocked()) {
            mousePressed(e);
        }
    }

    /** Ends a resize; a drag of the body was a transfer, which records its own move. */
    public void handleMouseReleased(MouseEvent e) {
        if (!gadgetData.isLocked() && isDragging()) {
            mouseReleased(e);
        }
    }

    public void handleMouseMoved(MouseEvent e) {
        mouseMoved(e);
    }

    public void handleMouseDragged(MouseEvent e) {
        if (!gadgetData.isLocked()) {
            mouseDragged(e);
        }
    }

    public void handleDoubleClick(MouseEvent e) {
        mouseClicked(e);
    }

    /** Changes the stored rotation and redraws. */
    void applyRotation(int angle) {
        gadgetData.setGadgetRotation(angle);
        flagForCacheImageRefresh();
        repaint();
    }

    /**
     * Undoable change of the gadget's rotation from one angle to another.
     */
    public class RotationEdit extends HmiProjectUndoEdit {
        public RotationEdit(Integer from, int to) {
            super((com.renlalio.apps.undo.edit.UndoStep) () -> GadgetComponent.this.applyRotation(to),
                    (com.renlalio.apps.undo.edit.UndoAction) () -> GadgetComponent.this.applyRotation(from));
        }

        @Override
        public String getPresentationName() {
            return "Rotate";
        }
    }

    // ---------------------------------------------------------------- drawing on the canvas

    /** Makes render repaint the gadget instead of reusing its image. */
    public void flagForCacheImageRefresh() {
        cacheRefresh = true;
    }

    /**
     * Draws the gadget scaled, rotated about its centre, with its id when asked.
     *
     * @return the scaled, unrotated bounds drawn
     */
    public Rectangle render(Graphics g, double scale, boolean showIds) {
        Graphics2D g2 = (Graphics2D) g;
        Rectangle r = new Rectangle((int) (getX() * scale), (int) (getY() * scale), (int) (getWidth() * scale),
                (int) (getHeight() * scale));
        if (r.width <= 0 || r.height <= 0) {
            return r;
        }
        int pad = (int) Math.ceil(SHADOW_OFFSET * scale) + 1;
        if (cacheImage == null || cacheRefresh || cacheScale != scale || cacheImage.getWidth() != r.width + pad
                || cacheImage.getHeight() != r.height + pad) {
            cacheImage = new BufferedImage(r.width + pad, r.height + pad, BufferedImage.TYPE_INT_ARGB);
            Graphics2D ig = cacheImage.createGraphics();
            ig.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            Color fontColor = gadgetData.getColorFont();
            boolean lit = AppSettings.isHmiEditorToggleLit() && styleSettings.getFontColor() != null;
            if (lit) {
                gadgetData.setColorFont(styleSettings.getFontColor());
            }
            cacheScale = scale;
            try {
                paintGadget(ig, new Rectangle(0, 0, r.width, r.height), scale, true);
            } finally {
                gadgetData.setColorFont(fontColor);
                ig.dispose();
            }
            cacheRefresh = false;
        }
        AffineTransform saved = g2.getTransform();
        double angle = Math.toRadians(rotating ? rotationAngle : gadgetData.getGadgetRotation());
        g2.rotate(angle, r.x + r.width / 2.0, r.y + r.height / 2.0);
        g2.drawImage(cacheImage, r.x, r.y, null);
        if (showIds) {
            String id = "ID " + getObjectId();
            g2.setFont(new Font("SansSerif", Font.PLAIN, 10));
            FontMetrics fm = g2.getFontMetrics();
            g2.setColor(new Color(255, 255, 200));
            g2.fillRect(r.x, r.y, fm.stringWidth(id) + 4, fm.getHeight());
            g2.setColor(Color.BLACK);
            g2.drawString(id, r.x + 2, r.y + fm.getAscent());
        }
        g2.setTransform(saved);
        return r;
    }

    /** The gadget's id on its page, its place in the stored gadget list counted from 1. */
    public int getObjectId() {
        HTMLEditorContent content = HtmlEditorFrame.getInstance().getContent();
        return content == null ? 0 : content.getObjectId(this);
    }

    /**
     * Paints the gadget into the given bounds. A duplicate is painted unrotated, for the cached
     * image the canvas rotates itself.
     */
    public abstract void paintGadget(Graphics2D g2d, Rectangle gadgetSize, double scaleFactor, boolean isDuplicate);

    /** Draws the selection outline, and the resize and rotation handles when asked. */
    public void paintSelection(Graphics2D g2, Rectangle r, double scale, boolean showHandles) {
        AffineTransform saved = g2.getTransform();
        double angle = Math.toRadians(rotating ? rotationAngle : gadgetData.getGadgetRotation());
        g2.rotate(angle, r.x + r.width / 2.0, r.y + r.height / 2.0);
        g2.setColor(AppSettings.getSelectionColor());
        g2.setStroke(new BasicStroke(2));
        g2.drawRect(r.x, r.y, r.width, r.height);
        if (showHandles) {
            g2.setStroke(new BasicStroke(1));
            int h = HANDLE_SIZE;
            int[] xs = { r.x, r.x + r.width / 2, r.x + r.width };
            int[] ys = { r.y, r.y + r.height / 2, r.y + r.height };
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    if (i != 1 || j != 1) {
                        g2.setColor(Color.WHITE);
                        g2.fillRect(xs[i] - h / 2, ys[j] - h / 2, h, h);
                        g2.setColor(AppSettings.getSelectionColor());
                        g2.drawRect(xs[i] - h / 2, ys[j] - h / 2, h, h);
                    }
                }
            }
            if (isRotatable()) {
                int cx = r.x + r.width / 2;
                int top = r.y - (int) (ROTATION_HANDLE_DISTANCE * scale);
                g2.drawLine(cx, r.y, cx, top);
                g2.setColor(Color.GREEN.darker());
                g2.fillOval(cx - h / 2, top - h / 2, h, h);
            }
        }
        g2.setTransform(saved);
    }

    /** Outlines the bounds of the gadgets of this gadget's group that are on the active page. */
    public void paintGroupBounds(Graphics2D g2, List<?> groupMembers, double scale, Color color) {
        HTMLEditorContent content = HtmlEditorFrame.getInstance().getContent();
        Rectangle union = null;
        for (Object member : groupMembers) {
            GadgetData data = (GadgetData) member;
            if (content != null && content.getActiveEditor() != null
                    && !content.getActiveEditor().getGadgets().contains(data)) {
                continue;
            }
            Rectangle b = new Rectangle(data.getStartPointX(), data.getStartPointY(),
                    data.getEndPointX() - data.getStartPointX(), data.getEndPointY() - data.getStartPointY());
            union = union == null ? b : union.union(b);
        }
        if (union != null) {
            g2.setColor(color);
            g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[] { 4, 4 }, 0));
            g2.drawRect((int) ((union.x - 4) * scale), (int) ((union.y - 4) * scale), (int) ((union.width + 8) * scale),
                    (int) ((union.height + 8) * scale));
        }
    }

    protected void paintShadow(Graphics2D g2d, Rectangle r, double scale) {
        if (gadgetData.getIncludeShadow()) {
            int offset = (int) Math.ceil(SHADOW_OFFSET * scale);
            g2d.setColor(new Color(0, 0, 0, 80));
            g2d.fillRect(r.x + offset, r.y + offset, r.width - offset, r.height - offset);
        }
    }

    protected void paintBackground(Graphics2D g2d, Rectangle r) {
        if (gadgetData.getColorBackground() != null) {
            g2d.setColor(gadgetData.getColorBackground());
            int inset = gadgetData.getIncludeShadow() ? (int) Math.ceil(SHADOW_OFFSET * cacheScaleOr1()) : 0;
            g2d.fillRect(r.x, r.y, r.width - inset, r.height - inset);
        }
    }

    protected void paintBorder(Graphics2D g2d, Rectangle r) {
        String style = gadgetData.getBorderStyle();
        if (style == null || style.equals(BORDER_STYLE_NONE) || gadgetData.getColorBorder() == null) {
            return;
        }
        float thickness = Math.max(1, gadgetData.getBorderThickness());
        float[] dash = style.equals("dashed") ? new float[] { 3 * thickness, 2 * thickness }
                : style.equals("dotted") ? new float[] { thickness, thickness } : null;
        g2d.setColor(gadgetData.getColorBorder());
        g2d.setStroke(new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dash, 0));
        int inset = gadgetData.getIncludeShadow() ? (int) Math.ceil(SHADOW_OFFSET * cacheScaleOr1()) : 0;
        int half = (int) (thickness / 2);
        g2d.drawRect(r.x + half, r.y + half, r.width - inset - (int) thickness, r.height - inset - (int) thickness);
        if (style.equals("double") && r.width > 4 * thickness && r.height > 4 * thickness) {
            int in = (int) (2 * thickness);
            g2d.drawRect(r.x + half + in, r.y + half + in, r.width - inset - (int) thickness - 2 * in,
                    r.height - inset - (int) thickness - 2 * in);
        }
        g2d.setStroke(new BasicStroke(1));
    }

    private double cacheScaleOr1() {
        return cacheScale > 0 ? cacheScale : HTMLEditorContent.getScale();
    }

    // ---------------------------------------------------------------- text

    /** The text shown on the canvas: the first bound tag in brackets. */
    protected String getDisplayText() {
        String[] tags = getStatusTags().length > 0 ? getStatusTags() : getWriteTags();
        return tags.length > 0 ? "[" + tags[0] + "]" : "[Choose Tag]";
    }

    /** The font size that fits the display text into the gadget at the given scale. */
    public double measureFontSize(double scaleFactor) {
        GadgetData gd = getGadgetData();
        int style = (gd.getBold() ? Font.BOLD : 0) | (gd.getItalic() ? Font.ITALIC : 0);
        return fitFontSize(getDisplayText(), gd.getFontName(), style, scaleFactor);
    }

    private static Graphics2D scratchGraphics() {
        return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    }

    /** The largest font size at which the single line fits the gadget, 12 pixels of padding given. */
    protected double fitFontSize(String text, String fontName, int style, double scaleFactor) {
        int width = (int) (getWidth() * scaleFactor) - 12;
        int height = (int) (getHeight() * scaleFactor);
        Graphics2D g = scratchGraphics();
        try {
            for (int size = Math.max(4, height); size > 4; size--) {
                FontMetrics fm = g.getFontMetrics(new Font(fontName, style, size));
                if (fm.stringWidth(text) <= width && fm.getHeight() <= height) {
                    return size;
                }
            }
            return 4;
        } finally {
            g.dispose();
        }
    }

    /** The largest font size at which the wrapped text fits the gadget. */
    protected double fitWrappedFontSize(String text, String fontName, int style, double scaleFactor, int padding) {
        int width = (int) (getWidth() * scaleFactor);
        int height = (int) (getHeight() * scaleFactor);
        Graphics2D g = scratchGraphics();
        try {
            for (int size = Math.max(4, height); size > 4; size--) {
                FontMetrics fm = g.getFontMetrics(new Font(fontName, style, size));
                String[] lines = wrapText(text, fm, width, padding);
                boolean fits = fm.getHeight() * lines.length <= height;
                for (String line : lines) {
                    fits &= fm.stringWidth(line) <= width - padding;
                }
                if (fits) {
                    return size;
                }
            }
            return 4;
        } finally {
            g.dispose();
        }
    }

    /** Breaks the text into lines no wider than width less padding; long words are split. */
    protected String[] wrapText(String text, FontMetrics fm, int width, int padding) {
        int max = Math.max(1, width - padding);
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (fm.stringWidth(candidate) <= max) {
                line.setLength(0);
                line.append(candidate);
                continue;
            }
            if (line.length() > 0) {
                lines.add(line.toString());
                line.setLength(0);
            }
            for (char c : word.toCharArray()) {
                if (line.length() > 0 && fm.stringWidth(line.toString() + c) > max) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                line.append(c);
            }
        }
        if (line.length() > 0 || lines.isEmpty()) {
            lines.add(line.toString());
        }
        return lines.toArray(new String[0]);
    }

    /** The baseline point of a single line of text, by the gadget's text alignments. */
    protected Point textLocation(Rectangle r, FontMetrics fm, String text) {
        GadgetData gd = getGadgetData();
        int x = r.x + 6;
        if ("Center".equals(gd.getHorizFontAlignment())) {
            x = r.x + (r.width - fm.stringWidth(text)) / 2;
        } else if ("Right".equals(gd.getHorizFontAlignment())) {
            x = r.x + r.width - 6 - fm.stringWidth(text);
        }
        int y = r.y + fm.getAscent();
        if ("Middle".equals(gd.getVertFontAlignment())) {
            y = r.y + (r.height - fm.getHeight()) / 2 + fm.getAscent();
        } else if ("Bottom".equals(gd.getVertFontAlignment())) {
            y = r.y + r.height - fm.getDescent();
        }
        return new Point(x, y);
    }

    // ---------------------------------------------------------------- page generation

    /**
     * Writes the gadget's HTML and script into the page: its place is given in percent of the page
     * resolution, as the runtime positions gadgets.
     */
    public void writeGadget(StringBuffer buffer, int loadingScreenId, int layerIndex, Dimension resolution) {
        Rectangle2D.Double baseLine = new Rectangle2D.Double(
                (getX() - HTMLEditorContent.CANVAS_MARGIN) * 100.0 / resolution.width,
                (getY() - HTMLEditorContent.CANVAS_MARGIN) * 100.0 / resolution.height,
                getWidth() * 100.0 / resolution.width, getHeight() * 100.0 / resolution.height);
        writeHtml(buffer, loadingScreenId, layerIndex);
        writeScript(buffer, baseLine, loadingScreenId, resolution);
    }

    protected abstract void writeHtml(StringBuffer buffer, int loadingScreenId, int layerIndex);

    protected abstract void writeScript(StringBuffer buffer, Rectangle2D.Double baseLine, int loadingScreenId,
            Dimension resolution);

    /** The runtime script module of the gadget, relative to the HMI root folder. */
    protected String getScriptPath() {
        return gadgetType.getDefinition().getScriptPath();
    }

    /** The font size in percent of the page height, as the runtime sizes text. */
    protected double scaledFontSize(int resolutionHeight) {
        double size = gadgetData.isAutoFontSize() ? measureFontSize(1.0) : gadgetData.getFontSize();
        return Math.round(size * 10000.0 / resolutionHeight) / 100.0;
    }

    /** Whether a press on the gadget forwards to another page. */
    protected boolean hasHyperlink() {
        String page = gadgetData.getForwardPageURL();
        return page != null && !page.isEmpty();
    }

    /** The file name a page is generated under, without extension. */
    public static String formatForURL(String pageName) {
        return pageName == null ? "" : pageName.trim().replaceAll("[^A-Za-z0-9_-]", "_");
    }
}
