/*
 * Provides a Swing component that can be moved and resized by dragging its edges, with support for
 * zoom scale, grid snapping, aspect locking, rotation and undo. It is driven by mouse handlers
 * that are called from outside, and it casts itself to GadgetComponent, so subclasses must be
 * gadgets. mouseMoved sets handleMask from the pointer position. mousePressed records
 * originalBounds and dragStartPoint, and sets dragging only when a handle is hit. mouseDragged
 * then calls resizeComponent, which rebuilds the bounds from originalBounds on every event.
 * mouseReleased clears dragging and pushes a BoundsUndo, so the calls must arrive in that order.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HtmlEditorFrame;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.undo.UndoableProperty;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.LineBorder;

/**
 * Swing component which can be moved and resized
 * by dragging its boundary with the left mouse button.
 */
@SuppressWarnings("serial")
public class ResizableComponent extends JComponent {
    /**
     * checkInsets requires the default insets to fit inside this size: 5 + 5 = 10, which is no
     * more than 20.
     */
    private static final Dimension minSize = new Dimension(20, 20);
    private static final Dimension maxSize = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);

    /**
     * Keys are handle masks built in mouseMoved (1 top, 2 left, 4 bottom, 8 right). Only the four
     * edges and the four corner sums are mapped, so cursorForAngle guards every lookup.
     */
    private static Map<Integer, Integer> cursorTypes = new HashMap<Integer, Integer>();
    /**
     * When null, hasAspectLock returns false and fitDimensionTo falls back to the gadget data's
     * own ratio lock.
     */
    protected AspectLockable aspectSource;

    static {
        cursorTypes.put(1, Cursor.N_RESIZE_CURSOR);
        cursorTypes.put(2, Cursor.W_RESIZE_CURSOR);
        cursorTypes.put(4, Cursor.S_RESIZE_CURSOR);
        cursorTypes.put(8, Cursor.E_RESIZE_CURSOR);
        cursorTypes.put(1 + 2, Cursor.NW_RESIZE_CURSOR);
        cursorTypes.put(4 + 2, Cursor.SW_RESIZE_CURSOR);
        cursorTypes.put(1 + 8, Cursor.NE_RESIZE_CURSOR);
        cursorTypes.put(4 + 8, Cursor.SE_RESIZE_CURSOR);
    }

    /**
     * Edge band width in unscaled pixels; mouseMoved multiplies it by the editor scale before
     * testing the pointer.
     */
    private Insets dragInsets;
    /**
     * Step used by snapToGrid and adjustToBounds in resizeComponent. snapToGrid divides by it, so
     * neither side may be zero.
     */
    private Dimension snapSize;
    /**
     * Bits of the edges under the pointer, where 0 means the body. It is written by mouseMoved and
     * read by mousePressed, handleForAngle and resizeComponent.
     */
    protected int handleMask;

    /**
     * Rounds both coordinates onto multiples of HTMLEditorContent.GRID_SIZE when the flag or the
     * snap-to-grid setting is on, and otherwise returns them unchanged.
     */
    public static Point snapPoint(int x, int y, boolean fLockMoveResize) {
        if (fLockMoveResize || AppSettings.isSnapToGrid()) {
            x = HTMLEditorContent.GRID_SIZE * Math.round((float) x / HTMLEditorContent.GRID_SIZE);
            y = HTMLEditorContent.GRID_SIZE * Math.round((float) y / HTMLEditorContent.GRID_SIZE);
        }
        return new Point(x, y);
    }

    /**
     * Divides by the editor scale and truncates toward zero; with scale 2.0, (101, 50) becomes
     * (50, 25).
     */
    public static Point unscalePoint(int x, int y) {
        double scale = HTMLEditorContent.getScale();
        return new Point((int) ((double) x / scale), (int) ((double) y / scale));
    }

    /**
     * Each row covers one 45-degree band of rotation, picked in handleForAngle. Columns follow
     * handleIndex order, and each entry is the handle mask whose cursor is shown for that rotated
     * handle.
     */
    protected static final int[][] cursorTable = new int[][] {
            // angle 45
            { 9, 12, 6, 3, 8, 4, 2, 1 },
            // angle 90
            { 8, 4, 2, 1, 12, 6, 3, 9 },
            // angle 135
            { 12, 6, 3, 9, 4, 2, 1, 8 },
            // angle 180
            { 4, 2, 1, 8, 6, 3, 9, 12 },
            // angle 225
            { 6, 3, 9, 12, 2, 1, 8, 4 },
            // angle 270
            { 2, 1, 8, 4, 3, 9, 12, 6 },
            // angle 315
            { 3, 9, 12, 6, 1, 8, 4, 2 } };

    /**
     * True only after a press on a handle. A press on the body leaves it false, so mouseDragged
     * starts a TransferHandler move instead of a resize.
     */
    private boolean dragging;
    private Dimension minimumSize;
    private Dimension maximumSize;
    private boolean resizable;

    /**
     * Point of the press in the event's coordinates; resizeComponent measures the total drag delta
     * from it.
     */
    protected Point dragStartPoint;
    protected Point startPoint;
    protected Point endPoint;

    /**
     * Bounds captured at press time. They are the fixed base for every resize step and the
     * "before" value of the undo edit.
     */
    protected Rectangle originalBounds;
    protected Image image;

    /**
     * fitImageSize returns at once unless this is true.
     */
    protected boolean fitToImage;
    private Dimension scaledSize;

    /**
     * aspectSize is the ratio that fitDimensionTo applies; originalAspectSize keeps the first
     * value ever set.
     */
    protected Dimension aspectSize;
    protected Dimension originalAspectSize;

    protected boolean highlighted;

    protected int layer;

    protected Cursor moveCursor;
    protected boolean moved;

    public ResizableComponent() {
        aspectSource = null;
        // minimumSize must be assigned before setDragInsets below, because checkInsets reads it.
        minimumSize = minSize;
        maximumSize = maxSize;

        resizable = true;

        startPoint = new Point();
        endPoint = new Point();

        originalBounds = null;

        fitToImage = false;
        scaledSize = new Dimension(0, 0);

        aspectSize = null;
        originalAspectSize = null;

        moveCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        moved = false;

        setDragInsets(new Insets(5, 5, 5, 5));
        setSnapSize(new Dimension(1, 1));
        setOpaque(true);
        setBackground(new Color(240, 240, 240));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (isOpaque()) {
            g.setColor(getBackground());
        }
    }

    /**
     * Repaints the view of the parent scroll pane instead of this component. It assumes the parent
     * is a JScrollPane and does nothing when there is no parent.
     */
    @Override
    public void repaint() {
        Container pane = getParent();

        if (pane != null) {
            JScrollPane scrollpane = (JScrollPane) pane;
            Component gpanel = scrollpane.getViewport().getView();
            gpanel.repaint();
        }

    }

    public boolean isDragging() {
        return dragging;
    }

    public void mousePressed(MouseEvent e) {
        // Captured before the right-button check, so even a consumed press refreshes
        // originalBounds.
        originalBounds = getBounds();

        // Start and end points are copied from the gadget data at each press.
        GadgetComponent gc = (GadgetComponent) this;
        startPoint = new Point(gc.getGadgetData().getStartPointX().intValue(),
                gc.getGadgetData().getStartPointY().intValue());
        endPoint = new Point(gc.getGadgetData().getEndPointX().intValue(),
                gc.getGadgetData().getEndPointY().intValue());

        // Don't drag with right mouse button
        if (SwingUtilities.isRightMouseButton(e) && gc.isSelected()) {
            e.consume();
            return;
        }

        HtmlEditorFrame imgEditorFrame = HtmlEditorFrame.getInstance();

        // A nonzero group id means other members also record their press-time bounds, giving them
        // the same base as this gadget.
        if (gc.getGadgetData().getGadgetGroupId() != 0) {
            List<GadgetComponent> allGadgetOfGroup = imgEditorFrame.getGadgetsOfGroup(gc.getGadgetData().getGadgetGroupId());

            for (GadgetComponent temp : allGadgetOfGroup) {
                if (!temp.equals(gc)) {
                    temp.originalBounds = temp.getBounds();
                }
            }
        }

        gc.setBorder(new LineBorder(Color.BLUE, 0));
        gc.repaint();

        // With mask 0 the pointer is on the body, so dragging stays false and dragStartPoint is
        // not updated.
        if (handleMask == 0) {

            // Don't drag
            return;
        }

        dragging = true;
        dragStartPoint = e.getPoint();

        if (gc instanceof JComponent) {
            ((JComponent) gc).setAutoscrolls(false);
        }
    }

    /**
     * A double click on a CanvasGadget asks for confirmation, then resizes it to the editor panel
     * and centres it. The change is recorded with UndoManager as a do lambda and an undo lambda.
     */
    public void mouseClicked(MouseEvent e) {
        GadgetComponent gc = (GadgetComponent) this;

        HtmlEditorFrame imgEditorFrame = HtmlEditorFrame.getInstance();


        if (e.getClickCount() == 2 && gc instanceof CanvasGadget) {
            if (JOptionPane.showConfirmDialog(imgEditorFrame, "Size to Fit Canvas?", "Fit to Size",
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                // The previous bounds are captured here so the undo lambda can restore them.
                int lastX = gc.getX();
                int lastY = gc.getY();
                int lastWidth = gc.getWidth();
                int lastHeight = gc.getHeight();

                int nPanelWidth = (int) imgEditorFrame.getPanelWidth();
                int nPanelHeight = (int) imgEditorFrame.getPanelHeight();

                // Read once, before the lambdas run, so do and undo fit the image with the same
                // flag.
                boolean preDragging = isDragging();

                UndoManager.addStep(() -> {

                    Dimension size = new Dimension(nPanelWidth, nPanelHeight);
                    // d1 keeps the height and derives the width; d2 keeps the width and derives
                    // the height. For an 800x600 panel with a 2:1 aspectSize, d1 is 1200 wide,
                    // which is too wide, so d2 gives 800x400.
                    if (gc.hasAspectLock()) {
                        Dimension d1 = fitDimensionTo(size, true, false), d2 = fitDimensionTo(size, true, true);

                        if (d1.width > nPanelWidth) {
                            size.height = d2.height;
                            size.width = d2.width;
                        } else {
                            size.height = d1.height;
                            size.width = d1.width;
                        }
                    }


                    // Centres the box on the panel: an 800x400 box on an 800x600 panel lands at
                    // (margin + 0, margin + 100).
                    gc.setBounds(HTMLEditorContent.CANVAS_MARGIN + nPanelWidth / 2 - size.width / 2,
                            HTMLEditorContent.CANVAS_MARGIN + nPanelHeight / 2 - size.height / 2,
                            size.width, size.height);

                    fitImageSize(preDragging);

                }, () -> {
                    gc.setBounds(lastX, lastY, lastWidth, lastHeight);
                    fitImageSize(preDragging);
                });
            }
        }
    }

    // This method is called when the pointer moves without pressing a button.
    // A locked gadget keeps the default cursor and cannot be resized or moved.
    public void mouseMoved(MouseEvent e) {
        GadgetComponent gc = (GadgetComponent) this;

        if (gc.getGadgetData().isLocked()) {
            Cursor defCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
            setCursor(defCursor);
            e.getComponent().setCursor(defCursor);
            return;
        }

        // Reset on every move so edges from the previous position do not linger.
        handleMask = 0;

        double scale = HTMLEditorContent.getScale();
        // The event point is compared against the scaled bounds, so the insets are scaled to
        // match.
        Rectangle scaledBounds = getScaledBounds();

        Point p = e.getPoint();
        int x = p.x, y = p.y;

        double rotationAngle = gc.getGadgetData().getGadgetRotation().intValue();

        if (rotationAngle != 0) {
            // Rotate cursor coordinates if panel has rotation
            Point2D.Double rotatedPos = rotatePoint(scaledBounds, rotationAngle, x, y);
            x = (int) Math.round(rotatedPos.x);
            y = (int) Math.round(rotatedPos.y);
        }

        // Corners combine bits, so top-left gives 1 + 2 = 3 and bottom-right gives 4 + 8 = 12.
        if (x < scaledBounds.x + dragInsets.left * scale) {
            handleMask += 2;
        }
        if (x > scaledBounds.x + scaledBounds.width - dragInsets.right * scale) {
            handleMask += 8;
        }
        if (y < scaledBounds.y + dragInsets.top * scale) {
            handleMask += 1;
        }
        if (y > scaledBounds.y + scaledBounds.height - dragInsets.bottom * scale) {
            handleMask += 4;
        }

        // A mask of 0, or any combination that is not an edge or corner, yields MOVE_CURSOR.
        Cursor cursor = Cursor.getPredefinedCursor(cursorForAngle(rotationAngle));
        // Grouped gadgets never show resize cursors, matching mouseDragged, which never resizes
        // them.
        if (gc.getGadgetData().hasGroupIdAssigned() && cursor.getType() != Cursor.MOVE_CURSOR) {
            cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        }

        setCursor(cursor);
        e.getComponent().setCursor(cursor);
    }

    public void mouseReleased(MouseEvent e) {
        // The min and max clamps only change this local copy. The copy is used for the change test
        // and for the off-area restore below.
        Rectangle bounds = getBounds();
        if (getSize().height >= getMaximumSize().height) {
            bounds.height = getMaximumSize().height;
        }
        if (getSize().width >= getMaximumSize().width) {
            bounds.width = getMaximumSize().width;
        }
        if (getSize().height <= getMinimumSize().height) {
            bounds.height = getMinimumSize().height;
        }
        if (getSize().width <= getMinimumSize().width) {
            bounds.width = getMinimumSize().width;
        }
        System.out.println("x=" + bounds.x);
        System.out.println("y=" + bounds.y);
        // When the box lies wholly above or left of the origin, or starts at or past 1200
        // horizontally or 1000 vertically, it is put back at originalBounds.
        if (bounds.x + getSize().width <= 0 || bounds.y + getSize().height <= 0
                || bounds.x >= 1200 || bounds.y >= 1000) {
            bounds.x = originalBounds.x;
            bounds.y = originalBounds.y;
            bounds.width = originalBounds.width;
            bounds.height = originalBounds.height;
            setBounds(bounds);
        }


        if (originalBounds != null && !originalBounds.equals(bounds)) {
            // The undo edit is pushed while dragging is still true, so BoundsUndo records
            // wasDragging before the flag is cleared below.
            pushBoundsUndo(getOriginalBounds(), getCurrentBounds());
        }
        dragging = false;

    }

    public void mouseDragged(MouseEvent e) {
        GadgetComponent gc = (GadgetComponent) this;

        GadgetData gadgetData = gc.getGadgetData();
        // A press on the body left dragging false, so the drag is handed to the component's
        // TransferHandler as a MOVE; that handler must be set.
        if (!dragging) {
            JComponent comp = (JComponent) e.getComponent();
            comp.getTransferHandler().exportAsDrag(comp, e, TransferHandler.MOVE);
        } else if (!e.isControlDown() && !gadgetData.getLockMoveResize() && dragging
                && !gadgetData.hasGroupIdAssigned() && !gadgetData.getLockMoveResize()) {
            // Resizing is skipped while Ctrl is held, when move/resize is locked, or when the
            // gadget belongs to a group.
            resizeComponent(gc, e.getPoint());
        }

    }

    /**
     * Tests in unscaled component bounds by unrotating the point around their centre, unlike
     * mouseMoved, which works in scaled bounds.
     */
    public boolean containsRotated(double rotationAngle, int x, int y) {
        Rectangle mainBound = getBounds();
        Point2D.Double rotatedCursorLocation = rotatePoint(mainBound, rotationAngle, x, y);
        return mainBound.contains(rotatedCursorLocation);
    }

    protected Point2D.Double rotatePoint(Rectangle bounds, double rotationAngle, int x, int y) {
        return rotatePointAround(bounds.getCenterX(), bounds.getCenterY(), rotationAngle, x, y);
    }

    /**
     * At 90 degrees the point (cx + 10, cy) maps to (cx, cy - 10), because sin(-90°) is -1 and
     * cos(-90°) is 0.
     */
    protected Point2D.Double rotatePointAround(double centerX, double centerY, double rotationAngle, int x, int y) {
        double angle = Math.toRadians(rotationAngle);

        // Note that the angle's sign is negative so that it is unrotated
        double sinAngle = Math.sin(-angle),
                cosAngle = Math.cos(-angle);

        double dx = x - centerX, dy = y - centerY;

        // Rotation matrix: [ cos -sin ]
        //                  [ sin  cos ]
        // The result is translated back relative to the center
        Point2D.Double rotationPos = new Point2D.Double(dx * cosAngle - dy * sinAngle, dx * sinAngle + dy * cosAngle);
        rotationPos.x += centerX;
        rotationPos.y += centerY;
        return rotationPos;
    }

    public void pushBoundsUndo(Rectangle previousBounds, Rectangle finalBounds) {
        // The BoundsUndo constructor snaps finalBounds' location in place. Since getBounds returns
        // a new Rectangle, the component itself only moves on redo.
        UndoManager.addEdit(new BoundsUndo(previousBounds, finalBounds));
    }

    /**
     * Converts the rotation-adjusted handle into an AWT cursor type, falling back to MOVE_CURSOR
     * for anything outside the eight mapped masks.
     */
    int cursorForAngle(double angle) {
        int handle = handleForAngle(angle);
        if (handle == (4 + 8) || handle == 4 + 2 || handle == 1 + 8 || handle == 1 + 2 || handle == 1 || handle == 2
                || handle == 4 || handle == 8) {
            return cursorTypes.get(handle);
        }
        return Cursor.MOVE_CURSOR;
    }

    /**
     * Column order is top, right, bottom, left, then top-right, bottom-right, bottom-left,
     * top-left; -1 marks any other mask.
     */
    private int handleIndex(int handle) {
        int h;
        switch (handle) {
            case 1: h = 0; break;
            case 8: h = 1; break;
            case 4: h = 2; break;
            case 2: h = 3; break;
            case 1 + 8: h = 4; break;
            case 4 + 8: h = 5; break;
            case 4 + 2: h = 6; break;
            case 1 + 2: h = 7; break;
            default: h = -1;
        }
        return h;
    }

    private int handleForAngle(double angle) {
        if (angle == 0) {
            return handleMask;
        }

        // The angle is truncated to whole degrees and brought into 0–359, so -90 becomes 270,
        // which selects row 5.
        int trimAngle = (int) angle % 360;
        if (trimAngle < 0) {
            trimAngle = 360 + trimAngle;
        }

        int index = handleIndex(handleMask);
        // Within 22 degrees of upright, and for masks without a column, the unrotated mask is
        // kept.
        if (index < 0 || trimAngle > 360 - 22 || trimAngle < 22) {
            return handleMask;
        }

        int tableIndex;
        if (trimAngle >= 22 && trimAngle < 68) {
            tableIndex = 0;
        } else if (trimAngle >= 68 && trimAngle < 113) {
            tableIndex = 1;
        } else if (trimAngle >= 113 && trimAngle < 158) {
            tableIndex = 2;
        } else if (trimAngle >= 158 && trimAngle < 203) {
            tableIndex = 3;
        } else if (trimAngle >= 203 && trimAngle < 248) {
            tableIndex = 4;
        } else if (trimAngle >= 248 && trimAngle < 293) {
            tableIndex = 5;
        } else {
            tableIndex = 6;
        }
        return cursorTable[tableIndex][index];
    }

    /**
     * Each field is scaled and truncated separately: at scale 1.5, (10, 10, 21, 21) becomes (15,
     * 15, 31, 31).
     */
    private Rectangle getScaledBounds() {
        double scale = HTMLEditorContent.getScale();
        Rectangle bounds = getBounds();
        return new Rectangle((int) (scale * bounds.x),
                (int) (scale * bounds.y),
                (int) (scale * bounds.width),
                (int) (scale * bounds.height));
    }

    public Dimension getAspectSize() {
        return aspectSize;
    }

    protected void setAspectSize(Dimension s) {
        // Only the first call fixes originalAspectSize; later calls change aspectSize alone.
        if (originalAspectSize == null) {
            originalAspectSize = s;
        }
        aspectSize = s;
    }

    public void swapAspectSize() {
        // Turns, for example, 4x3 into 3x4. aspectSize must already be set.
        aspectSize = new Dimension(aspectSize.height, aspectSize.width);
    }

    public void setResizable(boolean b) {
        resizable = b;
    }

    protected void fitImageSize(boolean isDragging) {
        // Nothing happens unless fitToImage is on and an image is present. A zero image height or
        // component height, or an already square component, also returns early; otherwise the size
        // goes through fitDimension.
        boolean fitSize = fitToImage;

        if (!fitSize) {
            return;
        }

        if (image != null) {
            if (image.getHeight(null) == 0 || getHeight() == 0) {
                return;
            }
            double ar1 = (double) getWidth() / getHeight();
            double ar2 = 1;
            if (ar1 == ar2) {
                return;
            }
            scaledSize = fitDimension(getSize(), isDragging);
            setSize(scaledSize.width, scaledSize.height);
        }
    }

    private void checkInsets(Dimension minSize, Insets is) {

        int minWidth = is.left + is.right;
        int minHeight = is.top + is.bottom;

        // The minimum size must hold both insets: with insets of 5 each side, the minimum must be
        // at least 10x10.
        if (minSize.width < minWidth || minSize.height < minHeight) {
            throw new IllegalArgumentException("Minimum size cannot be less than drag insets");
        }
    }

    public void setDragInsets(Insets dragInsets) {

        checkInsets(minimumSize, dragInsets);
        this.dragInsets = dragInsets;
    }

    public void setSnapSize(Dimension snapSize) {
        this.snapSize = snapSize;
    }

    Dimension fitDimension(Dimension size, boolean isDragging) {
        return fitDimensionTo(size, isDragging, false);
    }

    /**
     * With preferHeight the width is kept and the height derived; otherwise the height is kept.
     * For a 4x3 aspectSize and a height of 300, the width becomes 400. Without an aspect source
     * lock but with the gadget data's ratio locked, the height is derived from the width and
     * setSize is applied here as a side effect.
     */
    Dimension fitDimensionTo(Dimension size, boolean isDragging, boolean preferHeight) {
        int w = size.width;
        int h = size.height;

        if (aspectSize != null) {
            if (hasAspectLock()) {

                if (preferHeight) {
                    double sF = (double) aspectSize.height / aspectSize.width;
                    h = (int) (w * sF);
                } else {
                    double sF = (double) aspectSize.width / aspectSize.height;
                    w = (int) (h * sF);
                }

            } else if (((GadgetComponent) this).getGadgetData().isAspectRatioLocked()) {
                h = (int) (w / ((GadgetComponent) this).getGadgetData().getAspectRatio());
                ((GadgetComponent) this).setSize(w, h);
            }
        }
        return new Dimension(w, h);
    }

    protected void resizeComponent(Component cmp, Point cur) {
        /**
         * Use bounds information from the resizable component, not the owner window or parent
         * component.
         */
        int x = originalBounds.x, y = originalBounds.y, w = originalBounds.width, h = originalBounds.height;
        // Grid step when snapping is on, otherwise 1, so the rounding below becomes a no-op.
        int snapAdjustment = AppSettings.isSnapToGrid().booleanValue() ? HTMLEditorContent.GRID_SIZE : 1;
        double scale = HTMLEditorContent.getScale();

        double rotationAngle = ((GadgetComponent) this).getGadgetData().getGadgetRotation().intValue();
        double angleRadiant = Math.toRadians(-rotationAngle);
        // diff grows when the pointer moves left or up, which widens the left and top edges;
        // otherDiff grows when it moves right or down, for the right and bottom edges.
        Point2D.Double diff = new Point2D.Double(dragStartPoint.x - cur.x, dragStartPoint.y - cur.y);
        Point2D.Double otherDiff = new Point2D.Double(cur.x - dragStartPoint.x, cur.y - dragStartPoint.y);

        // The deltas are turned by minus the rotation so they run along the component's own axes.
        if (rotationAngle != 0) {
            // Rotate movement coordinates if element has rotation
            double diffX = diff.x * Math.cos(angleRadiant) - diff.y * Math.sin(angleRadiant);
            double diffY = diff.x * Math.sin(angleRadiant) + diff.y * Math.cos(angleRadiant);
            diff.x = diffX;
            diff.y = diffY;

            double otherX = otherDiff.x * Math.cos(angleRadiant) - otherDiff.y * Math.sin(angleRadiant);
            double otherY = otherDiff.x * Math.sin(angleRadiant) + otherDiff.y * Math.cos(angleRadiant);
            otherDiff.x = otherX;
            otherDiff.y = otherY;
        }

        int hval = 0, vval = 0, hbnd = 0, vbnd = 0, wlimit, hlimit;
        boolean useHeight = false;

        // Left edge: unrotated, cos is 1 and sin is 0, so dragging left by 10 at scale 1 with snap
        // 1 gives w + 10 and x - 10.
        if (2 == (handleMask & 2)) {
            useHeight = true;
            hval = snapToGrid((int) diff.x, snapSize.width);
            wlimit = Math.min(w + x, maximumSize.width);
            hbnd = minimumSize.width;
            hval = adjustToBounds(hval, snapSize.width, w, hbnd, wlimit, scale);

            double hvalFx = hval / scale;
            hval = (int) Math.round(hvalFx);
            hval = x - snapAdjustment * Math.round((x - hval) / snapAdjustment);
            w += hval;
            x -= hval / 2 * (1 + Math.cos(angleRadiant));
            y += hval / 2 * Math.sin(angleRadiant);
        }

        // Top edge: unrotated, y moves up by the same amount the height grows.
        if (1 == (handleMask & 1)) {
            vval = snapToGrid((int) diff.y, snapSize.height);
            hlimit = Math.min(h + y, maximumSize.height);
            vbnd = minimumSize.height;
            vval = adjustToBounds(vval, snapSize.height, h, vbnd, hlimit, scale);

            double vvalFx = vval / scale;
            vval = (int) Math.round(vvalFx);
            vval = y - snapAdjustment * Math.round((y - vval) / snapAdjustment);
            h += vval;
            y -= vval / 2 * (1 + Math.cos(angleRadiant));
            x -= vval / 2 * Math.sin(angleRadiant);
        }

        // Right edge: unrotated, the shift factors are zero, so only the width changes. It is
        // limited by the parent's width less x.
        if (8 == (handleMask & 8)) {
            useHeight = true;
            hval = snapToGrid((int) otherDiff.x, snapSize.width);
            wlimit = Math.min(parentSize(cmp).width - x, maximumSize.width);
            hbnd = minimumSize.width;

            int addedWidth = snapAdjustment * Math.round((w + (int) Math.round(adjustToBounds(hval, snapSize.width, w,
                    hbnd, wlimit, scale) / scale)) / snapAdjustment);
            y += (w - addedWidth) / 2 * (Math.sin(angleRadiant));
            x -= ((w - addedWidth) / 2) * (Math.cos(angleRadiant) - 1);
            w = addedWidth;
        }

        // Bottom edge: unrotated, only the height changes, limited by the parent's height less y.
        if (4 == (handleMask & 4)) {
            vval = snapToGrid((int) otherDiff.y, snapSize.height);
            hlimit = Math.min(parentSize(cmp).height - y, maximumSize.height);
            vbnd = minimumSize.height;

            int addedHeight = snapAdjustment * Math.round((h + (int) Math.round(adjustToBounds(vval, snapSize.height, h,
                    vbnd, hlimit, scale) / scale)) / snapAdjustment);
            y -= ((h - addedHeight) / 2) * (Math.cos(angleRadiant) - 1);
            x -= ((h - addedHeight) / 2) * Math.sin(angleRadiant);
            h = addedHeight;

        }

        // A left or right handle sets useHeight, so an aspect lock derives the height from the new
        // width; top or bottom alone derives the width.
        Dimension newDim = fitDimensionTo(new Dimension(w, h), true, useHeight);

        // The result is applied to cmp, the component passed in, which is then revalidated.
        cmp.setBounds(x, y, newDim.width, newDim.height);
        cmp.validate();
    }

    /**
     * Rounds half away from zero to a multiple of size: with size 10, 14 gives 10, 15 gives 20 and
     * -15 gives -20.
     */
    private int snapToGrid(int diffValue, int size) {
        int half = size / 2;
        int halfSigned = diffValue < 0 ? -half : half;
        return (diffValue + halfSigned) / size * size;
    }

    /**
     * Steps val by jump * scale until the resulting unscaled size reaches minValue, then, only at
     * scale 1 or more, steps back down until it is within maxValue. At scale 1 with size 30, min
     * 20 and val -15, val rises to -10.
     */
    private int adjustToBounds(int val, int jump, int size, int minValue, int maxValue, double scale) {
        while (true) {
            double dimension = (int) ((size * scale + val) / scale);
            if (dimension < minValue) {
                val += Math.max(1, (int)(jump * scale));
            } else {
                break;
            }
        }
        while (scale >= 1) {
            double dimension = (int) ((size * scale + val) / scale);
            if (dimension > maxValue) {
                val -= (int)(jump * scale);
            } else {
                break;
            }
        }
        return val;
    }

    private Dimension parentSize(Component cmp) {
        // A Window is bounded by the usable screen area; any other component by its parent's size.
        if (cmp instanceof Window) {
            Rectangle r = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            return new Dimension(r.width, r.height);
        }
        return cmp.getParent().getSize();
    }

    /**
     * Returns the live field, so callers share the press-time rectangle.
     */
    Rectangle getOriginalBounds() {
        return originalBounds;
    }

    public Rectangle getCurrentBounds() {
        return getBounds();
    }

    public Rectangle createBounds(Point start, Dimension size) {
        return new Rectangle(start, size);
    }

    /**
     * Applies a new bounds rectangle to this component and fits its image.
     */
    void applyBounds(Rectangle b, boolean preDragging) {
        setBounds(b);
        // The image is fitted after the new bounds are set, so the aspect correction sees the new
        // size.
        fitImageSize(preDragging);
    }

    /** @return <code>true</code> if the component has a locked aspect ratio */
    public boolean hasAspectLock() {
        // Delegates to aspectSource and returns false when none is set.
        return aspectSource != null ? aspectSource.isAspectLocked() : false;
    }

    /**
     * @param fEnabled <code>true</code> if the component should be highlighted
     */
    public void setHighlighted(boolean fEnabled) {
        this.highlighted = fEnabled;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setLayer(int i) {
        this.layer = i;
    }

    public int getLayer() {
        return layer;
    }

    /** Undo action that restores an undoable bounds change. */
    public class BoundsUndo extends UndoAction {
        /**
         * Captured at construction so undo and redo refit the image with the flag that held when
         * the edit was made.
         */
        private boolean wasDragging;
        private UndoableProperty<Rectangle> boundsProperty;
        /**
         * Replayed after the main bounds property on every undo and redo; the list starts empty.
         */
        private List<UndoableProperty<Rectangle>> extraProperties = new ArrayList<UndoableProperty<Rectangle>>();

        public BoundsUndo(Rectangle initialBounds, Rectangle finalBounds) {
            wasDragging = isDragging();

            // The flag is false, so the location is snapped only when the snap-to-grid setting is
            // on. The caller's rectangle is changed in place.
            finalBounds.setLocation(snapPoint(finalBounds.x, finalBounds.y, false));

            // Undo applies initialBounds and redo applies finalBounds, both through applyBounds.
            boundsProperty = new UndoableProperty<Rectangle>(initialBounds, finalBounds, rectangle -> {
                applyBounds(rectangle, wasDragging);
            });
        }

        @Override
        public void redo() {
            super.redo();

            boundsProperty.redo();

            for (UndoableProperty<?> property : extraProperties) {
                property.redo();
            }

            HtmlEditorFrame.getInstance().repaint();
        }

        @Override
        public void undo() {
            super.undo();
            boundsProperty.undo();
            for (UndoableProperty<?> property : extraProperties) {
                property.undo();
            }

            HtmlEditorFrame.getInstance().repaint();
        }
    }
}
