/*
 * Transfer handler of the HMI page canvases. It exports the selected gadgets of the active page as
 * copies of their data (the HTML editor flavor, which ladder rungs also take), and imports onto a
 * canvas gadgets of that flavor and gadget types dragged from the palette (the widget tree
 * flavor). A drag of gadgets within their page moves them by the distance dragged; other imports
 * paste copies, at the drop point, at the point a paste was asked for, or one grid step from the
 * originals. While gadgets are dragged over a canvas, the canvas shows their shadows.
 */
package unnamed;

import com.renlalio.apps.pac.desktop.htmleditor.EditorCanvasScrollPane;
import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorContent;
import com.renlalio.apps.pac.desktop.htmleditor.HTMLEditorController;
import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.datatransfer.SerializedTransferable;
import com.renlalio.common.model.hmi.GadgetData;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

@SuppressWarnings("serial")
public class DragSupport extends InstructionTransferHandler {

    private final HTMLEditorContent content;
    /** The canvas the current export started from. */
    private JComponent exportSource;
    /** Page point a clipboard paste goes to, null for the default place. */
    private Point pastePoint;
    private EditorCanvasScrollPane.EditorCanvas shadowCanvas;
    /** The page point the current drag started from. */
    private Point exportPoint;

    public DragSupport(HTMLEditorContent content) {
        this.content = content;
    }

    public void setPastePoint(Point pastePoint) {
        this.pastePoint = pastePoint;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    @Override
    protected Transferable createExportTransferable(JComponent source, DropPosition dropLocation) {
        Vector<GadgetData> data = new Vector<>();
        content.getSelectedGadgets().forEach(g -> data.add(g.getGadgetData()));
        if (data.isEmpty()) {
            return null;
        }
        exportSource = source;
        return new SerializedTransferable(data, AdcDataFlavor.FlavorType.HTMLEDITOR);
    }

    @Override
    protected void notifyExportDone(JComponent source, Transferable data, DropPosition dropLocation,
            TransferAction actionHolder) {
        clearShadows();
        exportSource = null;
    }

    @Override
    protected DropPosition getDnDLocation(JComponent c, DropLocation dndLoc) {
        return new ExternalTransfer.Location(dndLoc == null ? null : dndLoc.getDropPoint());
    }

    private static Point pagePoint(DropPosition position) {
        if (!(position instanceof ExternalTransfer.Location) || !((ExternalTransfer.Location) position).hasPoint()) {
            return null;
        }
        Point p = position.getDropPoint();
        return GadgetComponent.toUnscaledPoint(p.x, p.y);
    }

    @Override
    public boolean canImport(JComponent c, Transferable t, DropPosition dropLocation, TransferAction action) {
        if (!(c instanceof EditorCanvasScrollPane.EditorCanvas) || content.isPreviewMode()) {
            return false;
        }
        if (AdcDataFlavor.FlavorType.WIDGETTREE.isSupported(t)) {
            return true;
        }
        if (!AdcDataFlavor.FlavorType.HTMLEDITOR.isSupported(t)) {
            return false;
        }
        Point to = pagePoint(dropLocation);
        if (to != null && c == exportSource) {
            showShadows((EditorCanvasScrollPane.EditorCanvas) c, to);
        }
        return true;
    }

    /** Shows the selected gadgets moved by the distance the drag has gone. */
    private void showShadows(EditorCanvasScrollPane.EditorCanvas canvas, Point to) {
        Point from = exportPoint;
        if (from == null) {
            return;
        }
        List<Rectangle> bounds = new ArrayList<>();
        List<GadgetData> data = new ArrayList<>();
        for (GadgetComponent gadget : content.getSelectedGadgets()) {
            Rectangle b = gadget.getBounds();
            b.translate(to.x - from.x, to.y - from.y);
            b.setLocation(GadgetComponent.snapPoint(b.x, b.y, false));
            bounds.add(b);
            data.add(gadget.getGadgetData());
        }
        shadowCanvas = canvas;
        canvas.setGadgetSnapshot(bounds, data);
    }

    @Override
    public void exportAsDrag(JComponent comp, InputEvent e, int action) {
        exportPoint = e instanceof MouseEvent
                ? GadgetComponent.toUnscaledPoint(((MouseEvent) e).getX(), ((MouseEvent) e).getY()) : null;
        super.exportAsDrag(comp, e, action);
    }

    private void clearShadows() {
        if (shadowCanvas != null) {
            shadowCanvas.setGadgetSnapshot(null, null);
            shadowCanvas = null;
        }
    }

    @Override
    protected void onImportDragExit() {
        clearShadows();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean importData(JComponent c, Transferable t, DropPosition exportLocation, DropPosition dropLocation,
            TransferAction action) {
        clearShadows();
        Point to = pagePoint(dropLocation);
        Point pasteAt = pastePoint;
        pastePoint = null;
        HTMLEditorController controller = HTMLEditorController.getInstance();
        if (AdcDataFlavor.FlavorType.WIDGETTREE.isSupported(t)) {
            GadgetRegistry.GadgetType type = GadgetRegistry.getType((String) AdcDataFlavor.FlavorType.WIDGETTREE.getData(t));
            if (type == null) {
                return false;
            }
            controller.addGadget(type, to != null ? to : new Point(HTMLEditorContent.CANVAS_MARGIN, HTMLEditorContent.CANVAS_MARGIN));
            return true;
        }
        Object data = AdcDataFlavor.FlavorType.HTMLEDITOR.getData(t);
        if (!(data instanceof Vector)) {
            return false;
        }
        List<GadgetData> gadgets = new ArrayList<>((Vector<GadgetData>) data);
        if (c == exportSource && to != null && exportPoint != null) {
            // A drag within its page moves the gadgets, or with Ctrl drops copies, by the distance dragged.
            int dx = to.x - exportPoint.x;
            int dy = to.y - exportPoint.y;
            if (action.isMove()) {
                controller.moveGadgets(content.getSelectedGadgets(), dx, dy);
                return true;
            }
            to = new Point(gadgets.stream().mapToInt(GadgetData::getStartPointX).min().orElse(0) + dx,
                    gadgets.stream().mapToInt(GadgetData::getStartPointY).min().orElse(0) + dy);
        }
        controller.pasteGadgets(gadgets, to != null ? to : pasteAt);
        return true;
    }
}
