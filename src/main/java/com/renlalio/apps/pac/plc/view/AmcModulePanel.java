/*
 * Draws a PLC's AMC modules as a two-column grid to the right of a card image, with a connector
 * line linking each module to the previous one. It keeps one selected index and its outline, which
 * the select, selectAt and keyboard navigation methods change. Mouse presses select modules, and a
 * double click opens the properties dialog inside an undo edit. A popup offers the open, renumber,
 * copy, paste, delete and monitor actions. Copy and paste go through a transfer handler that
 * serializes the selected module and, on import, prompts for a node number, renames the module and
 * adds it through an undoable edit. Row geometry exists only after addNotify, and ComponentEvent
 * events from the view bus trigger a relayout.
 */
package com.renlalio.apps.pac.plc.view;

import com.renlalio.apps.pac.action.CopyAction;
import com.renlalio.apps.pac.action.DeleteAction;
import com.renlalio.apps.pac.action.PasteAction2;
import com.renlalio.apps.pac.plc.MonitorSource;
import com.renlalio.apps.pac.plc.module.AmcModulePropertiesDialog;
import com.renlalio.apps.pac.undoedits.AbstractPlcUndoEdit;
import com.renlalio.apps.pac.undoedits.AddAmcModuleEdit;
import com.renlalio.apps.pac.undoedits.AmcModuleDeleteEdit;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents;
import com.renlalio.apps.ui.StatefulAction;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.common.datatransfer.AdcDataFlavor;
import com.renlalio.common.datatransfer.InstructionTransferHandler;
import com.renlalio.common.datatransfer.SerializedTransferable;
import com.renlalio.common.model.Copyable;
import com.renlalio.common.model.instruction.CustomNameInstruction;
import com.renlalio.common.model.plc.AdcBaseGroup;
import com.renlalio.common.model.plc.AdcCpuModule;
import com.renlalio.common.model.plc.AdcModule;
import com.renlalio.common.model.plc.AdcPlc;
import com.renlalio.common.model.plc.amc.AdcAmcAxisSetup;
import com.renlalio.common.model.plc.amc.AdcAmcModule;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

@SuppressWarnings("serial")
class AmcModulePanel extends AbstractModulePanel implements MonitorSource {

    /**
     * Layout sizes in pixels: each grid column is moduleWidth wide, rowSpacing separates a row's
     * connector line from its cell, and cellHeight is topMargin plus two font heights.
     */
    private static int moduleWidth = 180;
    private static int topMargin = 102;
    private static int rowSpacing = 12;
    private static Icon cardImage;
    static {
        cardImage = new ImageIcon(
            AmcModulePanel.class.getResource("/apps/modules/cardimages/PAC_Cloud.png"));
    }
    private static int imageWidth = cardImage.getIconWidth();
    private static int imageHeight = cardImage.getIconHeight();
    /**
     * originX is the left edge of column 0's hit and selection area, half a module past the image,
     * so each column's area is centred on the xMax that drawModule uses; originY is the top of row
     * 0's cell, just below its connector line.
     */
    private static int originX = imageWidth + moduleWidth / 2;
    private static int originY = imageHeight / 2 + rowSpacing;

    private AdcPlc plc;
    /**
     * Both stay zero until addNotify measures the font; hit testing, selection, paging and
     * preferred size all depend on them.
     */
    private int rowHeight;
    private int cellHeight;
    /**
     * Index into plc.getAmcModules(), or -1 when nothing is selected; the column is index % 2 and
     * the row is index / 2. selectionRect is the matching outline that paintComponent draws, and
     * it is null when there is no selection.
     */
    private int selectedIndex;
    private Rectangle selectionRect;
    
    AmcModulePanel() {

        addMouseListener(new ModuleMouseListener());
        setTransferHandler(new AmcModuleTransferHandler());
        // This registration is paired with unregisterFor in destroy; the events arrive in
        // viewChanged.
        ViewEventBus.register(ViewEvents.ComponentEvent.class, this);
    }
    
    @Override
    void selectPrevious() {
        
        if (selectedIndex >= 0) {
            // Only an odd index (right column) has a left neighbour in the same row, so a
            // selection in the left column stays put.
            if (selectedIndex % 2 > 0) {
                select(selectedIndex - 1);
                repaint();
            }
        }
    }

    @Override
    void selectNext() {
        
        if (selectedIndex >= 0) {
            // Only an even index moves right; select clears the selection when no right neighbour
            // exists, e.g. with three modules and index 2 selected, select(3) is rejected.
            if (selectedIndex % 2 < 1) {
                select(selectedIndex + 1);
                repaint();
            }
        }
    }

    @Override
    void moveUp() {
        
        if (selectedIndex >= 0) {
            // Stepping by two keeps the column and moves one row.
            int newIndex = selectedIndex - 2;            
            if (newIndex >= 0) {
                select(newIndex);
                repaint();
            }
        }
    }

    @Override
    void moveDown() {
        
        if (selectedIndex >= 0) {
            int newIndex = selectedIndex + 2;
            if (newIndex < plc.getAmcModules().size()) {
                select(newIndex);
                repaint();
            }
        }
    }

    @Override
    void pageUp() {

        Rectangle rect = getVisibleRect();
        int bottom = rect.y + rect.height;
        int newIndex = selectedIndex;
        // Walks up the same column one row at a time and stops at the first module whose bottom
        // edge lies above the visible top, since bottom - (moduleBottom - 1) > height reduces to
        // moduleBottom - 1 < rect.y; otherwise it ends at the column's first row. With no
        // selection the loop never runs and select(-1) just clears.
        for (int index = selectedIndex; index >= 0; index -= 2) {
            newIndex = index;
            int moduleBottom = (index / 2) * rowHeight + originY + cellHeight;
            if (bottom - (moduleBottom - 1) > rect.height) {
                break;
            }
        }
        select(newIndex);
        repaint();
    }
    
    @Override
    void pageDown() {

        Rectangle rect = getVisibleRect();
        int newIndex = selectedIndex;
        // Walks down the same column and stops at the first module whose top is more than one
        // viewport height below rect.y, i.e. past the visible bottom; otherwise it ends at the
        // column's last module.
        for (int index = selectedIndex, count = plc.getNumAmcModules();
                index >= 0 && index < count; index += 2) {
            newIndex = index;
            int newTop = (index / 2) * rowHeight + originY;
            if (newTop - rect.y > rect.height) {
                break;
            }
        }
        select(newIndex);
        repaint();
    }
    
    @Override
    void selectFirst() {
        
        int count = plc.getNumAmcModules();
        // Jumps only when something is already selected, so these keys never create a first
        // selection.
        if (count > 0 && selectedIndex >= 0) {
            select(0);
            repaint();
        }
    }

    @Override
    void selectLast() {
        
        int count = plc.getNumAmcModules();
        if (count > 0 && selectedIndex >= 0) {
            select(count - 1);
            repaint();
        }
    }

    /**
     * Shows the properties dialog for the selected module between UndoManager.beginEdit and
     * endEdit, passing endEdit whether the dialog was accepted. Returns that result, or false with
     * no selection; importData uses the return value to decide its own outcome.
     */
    boolean open() {
        
        boolean wasAccepted = false;
        if (selectedIndex >= 0) {
            
            Window frame = SwingUtilities.getWindowAncestor(this);
            AdcAmcModule module = plc.getAmcModules().get(selectedIndex);
            AmcModulePropertiesDialog dialog = new AmcModulePropertiesDialog(
                frame, module);
            
            UndoManager.beginGroup();

            dialog.setVisible(true);
            requestFocusInWindow();

            wasAccepted = dialog.wasAccepted();
            UndoManager.endGroup(wasAccepted);
        }
        return wasAccepted;
    }

    @Override
    StatefulAction createCopyAction() {
        
        return new StatefulAction("copy") {

            @Override
            public boolean shouldBeEnabled() {
                return super.shouldBeEnabled() && selectedIndex >= 0;
            }

            @Override
            public void performAction(ActionEvent event) {
                // Swing's shared copy action works on the event's source component, so the event
                // is re-issued with this panel as source to route the copy into
                // AmcModuleTransferHandler.createExportTransferable.
                Action action = TransferHandler.getCopyAction();
                action.actionPerformed(new ActionEvent(AmcModulePanel.this,
                    event.getID(), event.getActionCommand()));
            }
        };
    }

    @Override
    StatefulAction createPasteAction() {
        
        return new StatefulAction("paste") {

            {
                stateAware = true;
            }
            
            @Override
            public void performAction(ActionEvent event) {
                Action action = TransferHandler.getPasteAction();
                action.actionPerformed(new ActionEvent(AmcModulePanel.this,
                    event.getID(), event.getActionCommand()));
            }

            @Override
            public boolean shouldBeEnabled() {
                // Paste is offered only while the system clipboard holds data in the AMC flavor.
                return super.shouldBeEnabled() &&
                    AdcDataFlavor.FlavorType.AMC.isSupportedBy(
                        Toolkit.getDefaultToolkit().getSystemClipboard());
            }
        };
    }

    @Override
    StatefulAction createDeleteAction() {
        
        return new DeleteModuleAction();
    }

    @Override
    StatefulAction createOpenAction() {
        
        return new StatefulAction() {
        
            @Override
            public void performAction(ActionEvent event) {
                open();
            }
        };
    }
    
    @Override
    StatefulAction createMonitorAction() {
        
        return new MonitorSource.MonitorAction(this, true);
    }
    
    void setPlc(AdcPlc plc) {
        // The old selected index referred to the previous PLC's module list.
        this.plc = plc;
        clearSelection();
    }
    
    int indexOfModule(Copyable copyable) {
        
        // Returns -1 when the object is not among the AMC modules, as List.indexOf does.
        return plc.getAmcModules().indexOf(copyable);
    }
    
    @Override
    public void addNotify() {
        
        super.addNotify();

        // Geometry depends on the font, so it is computed once the component has a graphics
        // context. Example with fontHeight 16: cellHeight = 102 + 32 = 134 and rowHeight = 134 +
        // 12 + 16 = 162.
        Graphics g = getGraphics();
        FontMetrics fm = g.getFontMetrics();
        g.dispose();
        int fontHeight = fm.getHeight();
        cellHeight = topMargin + fontHeight * 2;
        rowHeight = cellHeight + rowSpacing + fontHeight;
        
        JComponent parent = (JComponent) getParent();
        // The parent gets the same transfer handler so paste reaches this panel from the
        // surrounding container. ModuleMouseListener is also attached to the parent, so presses
        // outside the panel's bounds still update the selection. Removing it before adding keeps
        // repeated addNotify calls from registering it twice.
        parent.setTransferHandler(getTransferHandler());
        for (MouseListener listener : getListeners(MouseListener.class)) {
            if (listener instanceof ModuleMouseListener) {
                parent.removeMouseListener(listener);
                parent.addMouseListener(listener);
            }
        }
    }

    @Override
    void destroy() {

        super.destroy();
        ViewEventBus.unregisterFor(ViewEvents.ComponentEvent.class, this);
    }

    @Override
    public Dimension getPreferredSize() {

        // Two modules per row, rounded up: three modules give two rows. The width covers the
        // image, two columns and half a module of margin, and the height is never less than the
        // image.
        int rows = plc != null ? ((plc.getAmcModules().size() + 1) / 2) : 0;
        int width = imageWidth + (int) (2.5 * moduleWidth);
        int height = (imageHeight / 2) + rowHeight * rows;
        return new Dimension(width, Math.max(height, imageHeight));
    }

    @Override
    protected void paintComponent(Graphics gx) {
        
        Graphics2D gx2 = (Graphics2D) gx;
        gx2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        
        cardImage.paintIcon(this, gx, 0, 0);

        // Painting assumes setPlc has already been called.
        List modules = plc.getAmcModules();
        int count = modules.size();
        for (int i = 0; i < count; i++) {
            AdcAmcModule module = (AdcAmcModule) modules.get(i);
            // Uses the same index-to-cell mapping as select: row i / 2, column i % 2.
            drawModule(gx, i / 2, i % 2, module);
        }
        
        if (selectionRect != null) {
            Color oldColor = gx2.getColor();
            // The outline is drawn twice, the second time one pixel inset, giving a two-pixel
            // border inside the cell.
            gx2.setColor(selectionColor);
            gx2.drawRect(selectionRect.x, selectionRect.y,
                selectionRect.width, selectionRect.height);
            gx2.drawRect(selectionRect.x + 1, selectionRect.y + 1,
                selectionRect.width - 2, selectionRect.height - 2);
            gx2.setColor(oldColor);                
        }
    }
    
    private void drawModule(Graphics gx, int row, int col,
        AdcAmcModule module) {
        
        // The first module of a later row is linked up to the previous row
        boolean wrap = row > 0 && col == 0;
        // xMax is the module's centre line. The connector runs along y2 from x1 to xMax, then
        // drops to y3, the top of the cell. In column 0, x1 is the image's right edge; in column 1
        // it is column 0's xMax, so the modules chain left to right. Example with moduleWidth 180:
        // the column 1 line spans imageWidth + 180 to imageWidth + 360.
        int xMax = imageWidth + moduleWidth * (col + 1);
        int x1 = xMax - moduleWidth;
        if (wrap) {
            x1 += moduleWidth / 8;
        }
        int y2 = imageHeight / 2 + rowHeight * row;
        int y1 = wrap ? y2 - rowHeight : y2;
        gx.drawLine(x1, y1, x1, y2);
        gx.drawLine(x1, y2, xMax, y2);
        int y3 = y2 + rowSpacing + 1;
        gx.drawLine(xMax, y2, xMax, y3);
        
        Icon icon = module.getIcon();
        FontMetrics fm = gx.getFontMetrics();
        int fontHeight = fm.getHeight();
        int ascent = fm.getAscent();
        // textY is the icon's top edge, one text line below y3, which leaves that line free for
        // the disconnection badge.
        int textY = y3 + fontHeight - 3;

        int discOpt = module.getAutoVerifyOption();
        // 1: disconnection allowed
        if (discOpt == 1) {
            gx.setColor(ModuleView.disconnectFill);
            // The badge sits in the line under y3, inset 25 pixels on each side of the centred
            // cell. Its label, like the texts below, is centred by subtracting half its measured
            // width from xMax.
            gx.fillRect(xMax - moduleWidth / 2 + 25, y3 + 1,
                moduleWidth - 50, fontHeight - 2);
            
            String str = "Disconnection Allowed";
            gx.setColor(Color.BLACK);
            gx.drawString(str, xMax
                - (int) fm.getStringBounds(str, gx).getWidth() / 2, y3 + ascent);
        }
        
        icon.paintIcon(this, gx, xMax - icon.getIconWidth() / 2, textY);
        
        // Moves the baseline just below the icon; the part number and node number then follow one
        // fontHeight apart.
        textY += icon.getIconHeight() + ascent - fontHeight + 1;
        
        String partNumber = module.getPartNumber();
        gx.drawString(partNumber, xMax
            - (int) fm.getStringBounds(partNumber, gx).getWidth() / 2, textY);
        
        textY += fontHeight;
        
        String nodeNumber = String.valueOf(module.getNodeNumber());
        gx.drawString(nodeNumber, xMax
            - (int) fm.getStringBounds(nodeNumber, gx).getWidth() / 2, textY);
    }

    boolean selectAt(Point point) {

        // Inverts select's geometry. Points left of or above the grid, or in the gap between cells
        // (deltaY % rowHeight >= cellHeight), clear the selection. Example with rowHeight 162 and
        // cellHeight 134: deltaY 200 gives 200 % 162 = 38, inside row 1, and deltaX 100 gives
        // column 0, so index 2.
        if (point.x > originX && point.y > originY) {
            int deltaY = point.y - originY;
            if (deltaY % rowHeight < cellHeight
                && point.x - originX < 2 * moduleWidth) {
                int deltaX = point.x - originX;
                int index =  deltaX / moduleWidth + (deltaY / rowHeight) * 2;
                return select(index);
            }
        }        
        clearSelection();
        return false;
    }

    boolean select(int index) {
        
        // An out-of-range index clears the selection instead. The outline is one pixel smaller
        // than the cell so both drawn borders fall inside it, while the scroll target covers the
        // full cell.
        if (index >= 0 && index < plc.getAmcModules().size()) {
            selectedIndex = index;
            
            int x = (index % 2) * moduleWidth + originX;
            int y = (index / 2) * rowHeight + originY;
            selectionRect = new Rectangle(x, y, moduleWidth - 1, cellHeight - 1);
            scrollRectToVisible(new Rectangle(x, y, moduleWidth, cellHeight));
            refreshSelection();
            return true;
        }
        clearSelection();
        return false;
    }
    
    private void clearSelection() {
        
        // -1 is the no-selection value that every navigation method tests.
        selectedIndex = -1;
        selectionRect = null;
        refreshSelection();
    }
    
    @Override
    public AdcModule getModule() {
        
        // Returns null with no selection; getDeviceName and the monitor action build on this.
        return selectedIndex < 0 ? null :
            (AdcModule) plc.getAmcModules().get(selectedIndex);
    }

    @Override
    public String getDeviceName() {
        
        AdcAmcModule module = (AdcAmcModule) getModule();
        // The monitor device name is the module's node number as text.
        return module == null ? null : String.valueOf(module.getNodeNumber());
    }

    @Override
    public void viewChanged(ViewEvents.ViewEvent<?> event) {
        
        // Any ComponentEvent counts, whatever its source. A deleted module may have been the
        // selected one, so the selection is dropped, and revalidate makes getPreferredSize recount
        // the rows.
        if (event instanceof ViewEvents.ComponentEvent) {
            if (event.getCurrent() ==
                ViewEvents.ComponentEvent.ComponentChange.DELETED) {
                clearSelection();
            }           
            revalidate();
            repaint();
        }
    }

    private class DeleteModuleAction extends StatefulAction {
        
        private DeleteModuleAction() {
            stateAware = true;
        }
        
        @Override
        public void performAction(ActionEvent event) {
            
            // Deletion asks for confirmation, then builds AmcModuleDeleteEdit from the selected
            // module's node number. The edit is performed at once and then recorded with
            // UndoManager.
            if (selectedIndex >= 0) {
                Component parent = SwingUtilities.getRoot(AmcModulePanel.this);
                String message = "Are you sure you want to delete this AMC Module?";
                String title = "Delete Amc Module";
                if (JOptionPane.showConfirmDialog(parent, message, title,
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)
                    == JOptionPane.YES_OPTION) {
                    
                    UndoAction edit = new AmcModuleDeleteEdit(
                        plc, plc.getCpuModule(),
                        plc.getAmcModules().get(selectedIndex).getNodeNumber());
                    edit.performEdit();
                    UndoManager.addEdit(edit);
                }
            }
        }
    
        @Override
        public boolean shouldBeEnabled() {
            
            return super.shouldBeEnabled() && selectedIndex >= 0;
        }
    }
    
    /**
     * The same listener instance is added to both the panel and its parent, so convertPoint maps
     * each event from whichever component received it into panel coordinates.
     */
    private class ModuleMouseListener extends MouseAdapter {
        
        @Override
        public void mousePressed(MouseEvent event) {

            requestFocusInWindow();
            
            Component source = event.getComponent();
            Point point = SwingUtilities.convertPoint(source, event.getPoint(),
                AmcModulePanel.this);
            
            // A left double click opens the dialog only when the press hit a module; presses
            // elsewhere have already cleared the selection through selectAt.
            if (selectAt(point)) {
                if (event.getButton() == MouseEvent.BUTTON1
                    && event.getClickCount() == 2) {
                    open();
                }
            }
            repaint();
            if (event.isPopupTrigger()) {
                mouseReleased(event);
            }
        }

        @Override
        public void mouseReleased(MouseEvent event) {
            
            // The popup is built when isPopupTrigger reports it. With a selection it
            // offers the module actions; without one it offers only paste.
            if (event.isPopupTrigger()) {
                JPopupMenu popup = new JPopupMenu();
                if (selectedIndex >= 0) {
                    popup.add(createMenuItem(PanelAction.open));
                    popup.add(new AbstractAction("Change Module Number") {
                        
                        {
                            // 2: debug mode
                            setEnabled(DeviceRegistry.getMode() != 2);
                        }
                        
                        @Override
                        public void actionPerformed(ActionEvent event) {
                            
                            if (selectedIndex >= 0) {
                                
                                // Existing AMC node numbers and remote base group numbers are
                                // collected and handed to promptInteger with the range 1 to 99. A
                                // null result means no change, and the edit is recorded only when
                                // performEdit reports success.
                                Vector<Integer> validNumbers =
                                    plc.getAmcModuleNodes();
                                validNumbers.addAll(plc.getRemoteBaseGroupNumbers());
                                Integer result = promptInteger(
                                    AmcModulePanel.this, "AMC Module Number",
                                    (String) getValue(NAME), validNumbers,
                                    1, 99, false);
                                if (result != null) {
                                    
                                    UndoAction edit =
                                        new ModuleNumberUndoEdit(result);
                                    if (edit.performEdit()) {
                                        UndoManager.addEdit(edit);
                                    }
                                }
                                requestFocusInWindow();
                            }
                        }
                    });
                    popup.add(CopyAction.getInstance());
                    popup.add(PasteAction2.getPasteAction());
                    popup.add(DeleteAction.getInstance());
                    popup.add(createMenuItem(PanelAction.monitor));
                    
                } else {
                    popup.add(PasteAction2.getPasteAction());
                }
                
                Point point = event.getPoint();
                popup.show(event.getComponent(), point.x, point.y);
            }
        }
    }
    
    private class ModuleNumberUndoEdit extends AbstractPlcUndoEdit {

        /**
         * Field initializers run when the edit is constructed, binding it to the module selected
         * at that moment and to its node number then. Node numbers are packed as triples whose
         * last two entries are always 1.
         */
        private AdcAmcModule module = plc.getAmcModules().get(selectedIndex);
        private int[] oldNumbers = new int[] {module.getNodeNumber(), 1, 1};
        private int[] newNumbers;
        private Map<Copyable.Identifiable, List<CustomNameInstruction>> customNames;
        
        ModuleNumberUndoEdit(int nodeNum) {

            newNumbers = new int[] {nodeNum, 1, 1};

            // The custom-name instructions referring to the module are gathered before any
            // renumbering and reused unchanged by both undo and redo.
            customNames = editedPlc.getCustomNameInstructions(module);
        }
        
        private void applyNodeNumber(int number) {
            
            // The group must be looked up by the module's current number before setNodeNumber
            // runs. The group is taken out of the plc while its number changes and added back
            // afterwards. Posting EDITED makes registered panels repaint through viewChanged.
            AdcBaseGroup group = plc.getRemoteBaseGroup(module.getNodeNumber());
            plc.removeRemoteBaseGroup(group);
            module.setNodeNumber(number);
            group.setGroupNumber(number);
            plc.addRemoteBaseGroup(group);
            
            ViewEventBus.post(new ViewEvents.ComponentEvent(module,
                ViewEvents.ComponentEvent.ComponentChange.EDITED));
        }
        
        @Override
        public void undo() {
            
            // Undo restores the old number first, then has applyNodeChange map from the new triple
            // back to the old one; redo mirrors this. A validation event is posted only when
            // custom-name instructions were affected.
            applyNodeNumber(oldNumbers[0]);
            module.applyNodeChange(editedPlc, true, newNumbers, oldNumbers,
                customNames);

            if (!customNames.isEmpty()) {
                ViewEventBus.post(new ViewEvents.ValidationEvent(this,
                    ViewEvents.ValidationEvent.ValidationKind.VALIDATED));              
            }

            super.undo();
        }
        
        @Override
        public void redo() {
            
            applyNodeNumber(newNumbers[0]);
            module.applyNodeChange(editedPlc, true, oldNumbers, newNumbers,
                customNames);
            
            if (!customNames.isEmpty()) {
                ViewEventBus.post(new ViewEvents.ValidationEvent(this,
                    ViewEvents.ValidationEvent.ValidationKind.VALIDATED));              
            }

            super.redo();
        }
    }
    
    /**
     * A null module name leaves both the module and its axes untouched. A name not in default
     * format is cut to 13 characters and suffixed with the new number, e.g. "ConveyorAxisDrive"
     * with 5 becomes "ConveyorAxisD_5".
     */
    private void renameModule(AdcAmcModule module, Integer newNodeNumber,
               Integer oldNodeNumber) {
        String name = module.getModuleName();
        if (name != null) {
            String newName;
            if (module.isNameInDefaultFormat()) {
                newName = module.getDefaultName(module,
                    new int[] {newNodeNumber, 0, 1});
            }
            else {
                int len = name.length();
                newName = name.substring(0, len <= 13 ? len : 13);
                newName = newName + '_' + newNodeNumber;
            }
            module.setModuleName(newName);

            HashMap<Integer, AdcAmcAxisSetup> axesSetup =
                module.getAxesSetup();
            Set<Integer> axisIdSet = axesSetup.keySet();
            for (Integer axisId: axisIdSet) {
                AdcAmcAxisSetup axisSetup = axesSetup.get(axisId);
                String value = axisSetup.getAxisName();
                if (value != null) {
                    String prefix =
                        axisSetup.getDefaultNamePrefix(axisSetup,
                            new int[] {oldNodeNumber, 0, 1});
                    // An axis name counts as default only when it starts with the prefix built
                    // from the old node number and the rest parses as an integer; an empty rest
                    // fails parseInt. Default names are rebuilt from the new prefix plus the axis
                    // id, and other names are shortened like the module name.
                    boolean defaultName = value.startsWith(prefix);
                    if (defaultName) {
                        String str = value.substring(prefix.length());
                        try {
                            Integer.parseInt(str);
                        } catch (NumberFormatException e) {
                            defaultName = false;
                        }
                    }
                    String newValue;
                    if (defaultName) {
                        newValue = axisSetup.getDefaultNamePrefix(axisSetup,
                            new int[] {newNodeNumber, 0, 1}) + axisSetup.getAxisId();
                    } else {
                        int len = value.length();
                        newValue = value.substring(0, len <= 13 ? len : 13);
                        newValue = newValue + '_' + newNodeNumber;
                    }
                    axisSetup.setAxisName(newValue);
                }
            }
        }
    }

    private class AmcModuleTransferHandler extends InstructionTransferHandler {

        @Override
        public int getSourceActions(JComponent comp) {
            
            // Only the panel itself acts as a copy source; the parent that shares this handler
            // exports nothing.
            return comp instanceof AmcModulePanel ? COPY : NONE;
        }

        @Override
        protected Transferable createExportTransferable(JComponent source,
            DropPosition dropPos) {

            Transferable result = null;
            // Returns null when nothing is selected, so nothing is exported.
            if (selectedIndex >= 0) {
                AdcAmcModule module = plc.getAmcModules().get(selectedIndex);
                result = new SerializedTransferable(module,
                    AdcDataFlavor.FlavorType.AMC);
            }
            return result;
        }

        @Override
        protected void notifyExportDone(JComponent source, Transferable data,
            DropPosition dropPos, TransferAction action) {
            
            //Do nothing
        }

        @Override
        public boolean canImport(JComponent target, Transferable data,
            DropPosition dropPos) {

            // Accepts any AMC-flavored data, whatever the drop position.
            return AdcDataFlavor.FlavorType.AMC.isSupported(data);
        }

        @Override
        public boolean importData(JComponent target, Transferable data,
            DropPosition dropPos, DropPosition originalPos,
            TransferAction action) {

            // The checks run in order: mode, CPU remote support, module limit, then the node
            // number prompt; each refusal shows a message and returns false.
            try {
                Component parent = SwingUtilities.getRoot(AmcModulePanel.this);
                // 2: debug mode
                if(DeviceRegistry.getMode() == 2){
                    JOptionPane.showMessageDialog(parent,
                        "Cannot configure hardware in debug mode.", "Error",
                        JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                AdcAmcModule module =
                    (AdcAmcModule) AdcDataFlavor.FlavorType.AMC.getData(data);
                // Captured before the node number is overwritten below; it decides at the end
                // whether the properties dialog opens.
                boolean nodeNumberIsSet = module.getNodeNumber() > 0;
                
                AdcCpuModule cpuModule = plc.getCpuModule();
                if (!cpuModule.supportsRemote() ||
                    ((AdcCpuModule.RemoteInterface) cpuModule).
                        getMaxAmcModules() == 0) {
                    JOptionPane.showMessageDialog(parent,
                        "Cannot add an AMC module for CPU " + 
                            cpuModule.getPartNumber(),
                            "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                // supportsRemote is already known to be true here. Example: with a limit of 4 and
                // four modules present, the import is refused.
                int maxAmcModules = cpuModule.supportsRemote() ?
                ((AdcCpuModule.RemoteInterface)cpuModule).getMaxAmcModules() : 0;
                if (plc.getNumAmcModules() >= maxAmcModules) {
                    JOptionPane.showMessageDialog(parent,
                        "Cannot have more than " + maxAmcModules + 
                        " AMC modules", "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                
                Vector<Integer> validNumbers = plc.getAmcModuleNodes();
                validNumbers.addAll(plc.getRemoteBaseGroupNumbers());
                Integer nodeNumber = promptInteger(AmcModulePanel.this,
                    "AMC Module Number", "Add AMC Module", validNumbers, 
                    1, 99, false);
                requestFocusInWindow();
                if (nodeNumber == null) {
                    return false;
                }
                int oldNodeNumber = module.getNodeNumber();
                // The number is set before renameModule and AddAmcModuleEdit so both see it; the
                // old number lets renameModule recognise default axis names.
                module.setNodeNumber(nodeNumber);
                // Rename the module based on the node number
                renameModule(module, nodeNumber, oldNodeNumber);
                AddAmcModuleEdit edit = new AddAmcModuleEdit(plc, module);
                if (!edit.performEdit()) {
                    return false;
                }
                UndoManager.addEdit(edit);

                // Validate the base group of the added module
                AdcBaseGroup baseGroup = plc.getBaseGroup(module.getNodeNumber());
                if (!ModuleView.validateGroup(
                    AmcModulePanel.this, plc, baseGroup)) {
                    return false;
                }

                select(plc.getAmcModules().indexOf(module));
                repaint();
                
                // A pasted module that had no positive node number gets its properties dialog, and
                // the import succeeds only if that dialog is accepted; otherwise the import
                // returns true.
                return nodeNumberIsSet || open();
                
            } catch (Exception xx) {
                // Any exception during the import is reported and turns into a refused import.
                JOptionPane.showMessageDialog(SwingUtilities.getRoot(AmcModulePanel.this),
                    "Cannot add the AMC module: " + xx.getMessage(), "Error",
                    JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        @Override
        protected DropPosition getDnDLocation(JComponent target,
            DropLocation dropLoc) {
            
            // Returns no drop position; importData ignores position.
            return null;
        }
    }
}
