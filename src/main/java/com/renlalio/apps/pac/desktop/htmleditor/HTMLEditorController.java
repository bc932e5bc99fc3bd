/*
 * The editing operations of the HMI page editor, each one undoable step of the HMI project: adding,
 * pasting, moving and deleting gadgets, aligning, distributing and ungrouping them, copying and
 * pasting gadgets through the clipboard (in the editor's flavor, which ladder rungs take too), and
 * adding, copying, pasting and deleting pages and page groups. The actions of the editor's menus
 * and toolbars call it; it works on the content of the editor frame.
 */
package com.renlalio.apps.pac.desktop.htmleditor;

import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.hmi.Editor;
import com.renlalio.common.model.hmi.GadgetData;
import com.renlalio.common.model.hmi.HMI;
import com.renlalio.common.model.hmi.HMIDataManager;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToIntFunction;

import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

import unnamed.GadgetComponent;
import unnamed.GadgetRegistry;
import unnamed.HmiUndoHelper;

public class HTMLEditorController {

    /** The edges and centre lines selected gadgets are aligned on. */
    public enum Alignment {
        LEFT, RIGHT, TOP, BOTTOM, CENTER, MIDDLE
    }

    private static HTMLEditorController instance;

    /** The page copied last, when the last copy was a page. */
    private Editor copiedPage;

    public static synchronized HTMLEditorController getInstance() {
        if (instance == null) {
            instance = new HTMLEditorController();
        }
        return instance;
    }

    public HTMLEditorContent getContent() {
        return HtmlEditorFrame.getInstance().getContent();
    }

    private EditorCanvasScrollPane activePage() {
        return (EditorCanvasScrollPane) getContent().getActivePage();
    }

    private static Clipboard clipboard() {
        return Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    // ---------------------------------------------------------------- gadgets

    /** Puts a new gadget of the type on the active page, at the unscaled point. */
    public void addGadget(GadgetRegistry.GadgetType type, Point location) {
        EditorCanvasScrollPane page = activePage();
        if (page == null) {
            return;
        }
        insertGadgets(page, List.of(type.create(location)));
    }

    private void insertGadgets(EditorCanvasScrollPane page, List<GadgetComponent> gadgets) {
        HTMLEditorContent content = getContent();
        HmiUndoHelper.postEdit(() -> {
            content.deselectAllGadgets();
            for (int i = gadgets.size() - 1; i >= 0; i--) {
                content.insertGadget(page, gadgets.get(i), 0);
            }
            gadgets.forEach(GadgetComponent::select);
            content.refreshActivePage();
        }, () -> {
            gadgets.forEach(g -> content.removeGadget(page, g));
            content.refreshActivePage();
        }, page.getCanvas().getEditor());
    }

    /**
     * Pastes copies of gadget data on the active page: their top left corner goes to the unscaled
     * point, or one grid step from where the originals were when there is none. Groups of the
     * copies get new group ids.
     */
    public void pasteGadgets(List<GadgetData> data, Point location) {
        EditorCanvasScrollPane page = activePage();
        if (page == null || data.isEmpty()) {
            return;
        }
        int minX = data.stream().mapToInt(GadgetData::getStartPointX).min().getAsInt();
        int minY = data.stream().mapToInt(GadgetData::getStartPointY).min().getAsInt();
        int dx = location != null ? location.x - minX : HTMLEditorContent.GRID_SIZE;
        int dy = location != null ? location.y - minY : HTMLEditorContent.GRID_SIZE;
        int nextGroup = page.getCanvas().getEditor().getGadgets().stream()
                .mapToInt(GadgetData::getGadgetGroupId).max().orElse(0) + 1;
        Map<Integer, Integer> groups = new HashMap<>();
        List<GadgetComponent> gadgets = new ArrayList<>();
        for (GadgetData copy : data) {
            copy.setStartPointX(copy.getStartPointX() + dx);
            copy.setEndPointX(copy.getEndPointX() + dx);
            copy.setStartPointY(copy.getStartPointY() + dy);
            copy.setEndPointY(copy.getEndPointY() + dy);
            if (copy.hasGroupIdAssigned()) {
                int id = groups.computeIfAbsent(copy.getGadgetGroupId(), g -> nextGroup + groups.size());
                copy.setGadgetGroupId(id);
            }
            GadgetComponent gadget = GadgetRegistry.createGadget(copy);
            if (gadget != null) {
                gadgets.add(gadget);
            }
        }
        insertGadgets(page, gadgets);
    }

    /** Moves gadgets of the active page by the unscaled distance. */
    public void moveGadgets(List<GadgetComponent> gadgets, int dx, int dy) {
        Map<GadgetComponent, Rectangle> bounds = new LinkedHashMap<>();
        for (GadgetComponent gadget : gadgets) {
            if (!gadget.getGadgetData().isLocked() && !gadget.getGadgetData().getLockMoveResize()) {
                Rectangle b = gadget.getBounds();
                b.setLocation(GadgetComponent.snapPoint(b.x + dx, b.y + dy, false));
                bounds.put(gadget, b);
            }
        }
        setBounds(bounds);
    }

    /** Gives gadgets new bounds as one undo step. */
    public void setBounds(Map<GadgetComponent, Rectangle> bounds) {
        Map<GadgetComponent, Rectangle> old = new LinkedHashMap<>();
        bounds.keySet().forEach(g -> old.put(g, g.getBounds()));
        if (old.equals(bounds)) {
            return;
        }
        HTMLEditorContent content = getContent();
        HmiUndoHelper.postEdit(() -> {
            bounds.forEach((g, b) -> g.setBounds(b));
            content.refreshActivePage();
        }, () -> {
            old.forEach((g, b) -> g.setBounds(b));
            content.refreshActivePage();
        });
    }

    /** Removes gadgets from the active page. */
    public void deleteGadgets(List<GadgetComponent> gadgets) {
        EditorCanvasScrollPane page = activePage();
        if (page == null || gadgets.isEmpty()) {
            return;
        }
        HTMLEditorContent content = getContent();
        List<GadgetComponent> all = content.calculateGadgetsOnCanvas(page);
        List<GadgetComponent> removed = new ArrayList<>(gadgets);
        removed.sort(Comparator.comparingInt(all::indexOf));
        List<Integer> indexes = new ArrayList<>();
        removed.forEach(g -> indexes.add(all.indexOf(g)));
        HmiUndoHelper.postEdit(() -> {
            removed.forEach(g -> content.removeGadget(page, g));
            content.refreshActivePage();
        }, () -> {
            for (int i = 0; i < removed.size(); i++) {
                content.insertGadget(page, removed.get(i), indexes.get(i));
            }
            content.refreshActivePage();
        }, page.getCanvas().getEditor());
    }

    /**
     * Aligns the selected gadgets on the edge or centre line of their joint bounds; a single gadget
     * is aligned on the page.
     */
    public void align(Alignment alignment) {
        HTMLEditorContent content = getContent();
        List<GadgetComponent> selected = content.getSelectedGadgets();
        if (selected.isEmpty()) {
            return;
        }
        Rectangle ref = selected.size() > 1 ? null
                : new Rectangle(HTMLEditorContent.CANVAS_MARGIN, HTMLEditorContent.CANVAS_MARGIN,
                        content.getPanelWidth(), content.getPanelHeight());
        for (GadgetComponent gadget : selected) {
            ref = ref == null ? gadget.getBounds() : selected.size() > 1 ? ref.union(gadget.getBounds()) : ref;
        }
        Map<GadgetComponent, Rectangle> bounds = new LinkedHashMap<>();
        for (GadgetComponent gadget : selected) {
            if (gadget.getGadgetData().isLocked() || gadget.getGadgetData().getLockMoveResize()) {
                continue;
            }
            Rectangle b = gadget.getBounds();
            switch (alignment) {
                case LEFT: b.x = ref.x; break;
                case RIGHT: b.x = ref.x + ref.width - b.width; break;
                case TOP: b.y = ref.y; break;
                case BOTTOM: b.y = ref.y + ref.height - b.height; break;
                case CENTER: b.x = ref.x + (ref.width - b.width) / 2; break;
                case MIDDLE: b.y = ref.y + (ref.height - b.height) / 2; break;
            }
            bounds.put(gadget, b);
        }
        setBounds(bounds);
    }

    /**
     * Spreads the selected gadgets so that the gaps between them are equal; the outermost two stay.
     */
    public void distribute(boolean horizontal) {
        List<GadgetComponent> selected = new ArrayList<>(getContent().getSelectedGadgets());
        if (selected.size() < 3) {
            return;
        }
        ToIntFunction<Rectangle> pos = horizontal ? r -> r.x : r -> r.y;
        ToIntFunction<Rectangle> size = horizontal ? r -> r.width : r -> r.height;
        selected.sort(Comparator.comparingInt(g -> pos.applyAsInt(g.getBounds())));
        Rectangle first = selected.get(0).getBounds();
        Rectangle last = selected.get(selected.size() - 1).getBounds();
        int total = selected.stream().mapToInt(g -> size.applyAsInt(g.getBounds())).sum();
        int span = pos.applyAsInt(last) + size.applyAsInt(last) - pos.applyAsInt(first);
        double gap = (double) (span - total) / (selected.size() - 1);
        Map<GadgetComponent, Rectangle> bounds = new LinkedHashMap<>();
        double next = pos.applyAsInt(first);
        for (GadgetComponent gadget : selected) {
            Rectangle b = gadget.getBounds();
            if (horizontal) {
                b.x = (int) Math.round(next);
            } else {
                b.y = (int) Math.round(next);
            }
            next += size.applyAsInt(b) + gap;
            if (!gadget.getGadgetData().isLocked() && !gadget.getGadgetData().getLockMoveResize()) {
                bounds.put(gadget, b);
            }
        }
        setBounds(bounds);
    }

    /** Dissolves the groups of the selected gadgets. */
    public void ungroup() {
        HTMLEditorContent content = getContent();
        List<Integer> groupIds = new ArrayList<>();
        content.getSelectedGadgets().forEach(g -> groupIds.add(g.getGadgetData().getGadgetGroupId()));
        Map<GadgetComponent, Integer> members = new LinkedHashMap<>();
        for (GadgetComponent gadget : content.getGadgetList()) {
            int id = gadget.getGadgetData().getGadgetGroupId();
            if (id != 0 && groupIds.contains(id)) {
                members.put(gadget, id);
            }
        }
        if (members.isEmpty()) {
            return;
        }
        HmiUndoHelper.postEdit(() -> {
            members.keySet().forEach(g -> g.getGadgetData().setGadgetGroupId(0));
            content.refreshActivePage();
        }, () -> {
            members.forEach((g, id) -> g.getGadgetData().setGadgetGroupId(id));
            content.refreshActivePage();
        });
    }

    /** Locks the selected gadgets against moving and resizing, or unlocks them. */
    public void setLocked(boolean locked) {
        HTMLEditorContent content = getContent();
        Map<GadgetComponent, Boolean> old = new LinkedHashMap<>();
        content.getSelectedGadgets().forEach(g -> old.put(g, g.getGadgetData().isLocked()));
        if (old.isEmpty()) {
            return;
        }
        HmiUndoHelper.postEdit(() -> {
            old.keySet().forEach(g -> g.getGadgetData().setLocked(locked));
            content.refreshActivePage();
        }, () -> {
            old.forEach((g, was) -> g.getGadgetData().setLocked(was));
            content.refreshActivePage();
        });
    }

    // ---------------------------------------------------------------- clipboard

    /** Copies the selected gadgets, or else the page selected in the tree. */
    public void copy() {
        HTMLEditorContent content = getContent();
        EditorCanvasScrollPane page = activePage();
        if (page != null && !content.getSelectedGadgets().isEmpty()) {
            copiedPage = null;
            content.getHTMLTransferHandler().exportToClipboard(page.getCanvas(), clipboard(), TransferHandler.COPY);
        } else if (content.getSelectedTreeObject() instanceof Editor) {
            copiedPage = Copyable.deepCopy((Editor) content.getSelectedTreeObject());
        }
    }

    /** Copies, then deletes, the selected gadgets or the page selected in the tree. */
    public void cut() {
        HTMLEditorContent content = getContent();
        boolean gadgets = !content.getSelectedGadgets().isEmpty();
        Object treeObject = content.getSelectedTreeObject();
        copy();
        if (gadgets) {
            deleteGadgets(content.getSelectedGadgets());
        } else if (treeObject instanceof Editor) {
            deletePage((Editor) treeObject, false);
        }
    }

    /**
     * Pastes the page copied last into the selected group, or else the gadgets of the clipboard
     * onto the active page, at the given point of the canvas (scaled pixels) when there is one.
     */
    public void paste(Point canvasPoint) {
        HTMLEditorContent content = getContent();
        if (copiedPage != null) {
            HMI group = content.getSelectedGroup();
            if (group != null) {
                Editor page = Copyable.deepCopy(copiedPage);
                page.setName(uniquePageName(group, page.getName()));
                page.setUuid(UUID.randomUUID());
                insertPage(group, page, group.getEditors().size());
            }
            return;
        }
        EditorCanvasScrollPane page = activePage();
        Transferable contents = clipboard().getContents(this);
        if (page != null && contents != null && AdcDataFlavor.FlavorType.HTMLEDITOR.isSupported(contents)) {
            content.getHTMLTransferHandler().setPastePoint(canvasPoint == null ? null
                    : GadgetComponent.toUnscaledPoint(canvasPoint.x, canvasPoint.y));
            content.getHTMLTransferHandler().importData(page.getCanvas(), contents);
        }
    }

    /** Deletes the selected gadgets, or else the page or page group selected in the tree. */
    public void delete() {
        HTMLEditorContent content = getContent();
        Object treeObject = content.getSelectedTreeObject();
        if (!content.getSelectedGadgets().isEmpty()) {
            deleteGadgets(content.getSelectedGadgets());
        } else if (treeObject instanceof Editor) {
            deletePage((Editor) treeObject, true);
        } else if (treeObject instanceof HMI) {
            deleteGroup((HMI) treeObject);
        }
    }

    // ---------------------------------------------------------------- pages and groups

    private static String uniqueName(List<String> used, String base) {
        if (!used.contains(base)) {
            return base;
        }
        int n = 2;
        while (used.contains(base + " " + n)) {
            n++;
        }
        return base + " " + n;
    }

    private static String uniquePageName(HMI group, String base) {
        List<String> used = new ArrayList<>();
        group.getEditors().forEach(e -> used.add(e.getName()));
        return uniqueName(used, base);
    }

    /** Adds a page group with one empty page. */
    public void addPageGroup() {
        List<String> used = new ArrayList<>();
        HMIDataManager.getInstance().getHMIs().forEach(h -> used.add(h.getName()));
        HMI group = new HMI();
        group.setName(uniqueName(used, "Group"));
        Editor page = new Editor();
        page.setName("Page 1");
        group.getEditors().add(page);
        HTMLEditorContent content = getContent();
        HmiUndoHelper.postEdit(() -> {
            HMIDataManager.getInstance().getHMIs().add(group);
            content.addPage(group, page);
            content.showPage(page);
            content.refreshActivePage();
        }, () -> {
            HMIDataManager.getInstance().getHMIs().remove(group);
            content.removePage(page);
            content.refreshActivePage();
        }, group);
    }

    /** Adds an empty page at the end of the group. */
    public void addPage(HMI group) {
        Editor page = new Editor();
        page.setName(uniquePageName(group, "Page " + (group.getEditors().size() + 1)));
        insertPage(group, page, group.getEditors().size());
    }

    private void insertPage(HMI group, Editor page, int index) {
        HTMLEditorContent content = getContent();
        HmiUndoHelper.postEdit(() -> {
            group.getEditors().add(index, page);
            page.getGadgets().forEach(g -> HTMLEditorContent.countTags(g, true));
            content.addPage(group, page);
            content.showPage(page);
            content.refreshActivePage();
        }, () -> {
            group.getEditors().remove(page);
            page.getGadgets().forEach(g -> HTMLEditorContent.countTags(g, false));
            content.removePage(page);
            content.refreshActivePage();
        }, group);
    }

    /** Deletes a page, after asking when confirm is set. */
    public void deletePage(Editor page, boolean confirm) {
        HTMLEditorContent content = getContent();
        HMI group = content.getGroupOf(page);
        if (group == null || confirm && JOptionPane.showConfirmDialog(HtmlEditorFrame.getInstance(),
                "Delete page '" + page.getName() + "'?", "Delete Page", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        int index = group.getEditors().indexOf(page);
        HmiUndoHelper.postEdit(() -> {
            group.getEditors().remove(page);
            page.getGadgets().forEach(g -> HTMLEditorContent.countTags(g, false));
            content.removePage(page);
            content.refreshActivePage();
        }, () -> {
            group.getEditors().add(index, page);
            page.getGadgets().forEach(g -> HTMLEditorContent.countTags(g, true));
            content.addPage(group, page);
            content.showPage(page);
            content.refreshActivePage();
        }, group);
    }

    /** Deletes a page group and its pages, after asking. */
    public void deleteGroup(HMI group) {
        HTMLEditorContent content = getContent();
        if (JOptionPane.showConfirmDialog(HtmlEditorFrame.getInstance(), "Delete page group '" + group.getName()
                + "' and its pages?", "Delete Page Group", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        int index = HMIDataManager.getInstance().getHMIs().indexOf(group);
        List<Editor> pages = new ArrayList<>(group.getEditors());
        HmiUndoHelper.postEdit(() -> {
            HMIDataManager.getInstance().getHMIs().remove(group);
            pages.forEach(p -> {
                p.getGadgets().forEach(g -> HTMLEditorContent.countTags(g, false));
                content.removePage(p);
            });
            content.refreshActivePage();
        }, () -> {
            HMIDataManager.getInstance().getHMIs().add(index, group);
            pages.forEach(p -> {
                p.getGadgets().forEach(g -> HTMLEditorContent.countTags(g, true));
                content.addPage(group, p);
            });
            content.refreshActivePage();
        }, group);
    }

    /** Renames a page and sets its background, as one undo step. */
    public void setPageSettings(Editor page, String name, java.awt.Color background) {
        String oldName = page.getName();
        java.awt.Color oldBackground = page.getBackgroundColor();
        HTMLEditorContent content = getContent();
        HmiUndoHelper.postEdit(() -> {
            page.setName(name);
            page.setBackgroundColor(background);
            content.renamePage(page);
        }, () -> {
            page.setName(oldName);
            page.setBackgroundColor(oldBackground);
            content.renamePage(page);
        }, page);
    }

    /** Renames a page group and sets the certificate its web server uses, as one undo step. */
    public void setGroupSettings(HMI group, String name, int certificateType, byte[] certificate) {
        String oldName = group.getName();
        int oldType = group.getCertificateType();
        byte[] oldCertificate = group.getCertificate();
        HTMLEditorContent content = getContent();
        HmiUndoHelper.postEdit(() -> {
            group.setName(name);
            group.setCertificateType(certificateType);
            group.setCertificate(certificate);
            group.getEditors().forEach(content::renamePage);
        }, () -> {
            group.setName(oldName);
            group.setCertificateType(oldType);
            group.setCertificate(oldCertificate);
            group.getEditors().forEach(content::renamePage);
        }, group);
    }
}
