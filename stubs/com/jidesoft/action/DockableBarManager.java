/*
 * Stand-in for JIDE's commercial class com.jidesoft.action.DockableBarManager, written from its
 * callers in this project (not from JIDE's code). Lays out DockableBars in rows along the top of
 * the main window, by each bar's row index and place in its row. Its flags lock the bars: while
 * rearrangable, bars are dragged to another place or row; while floatable, floatable bars can be
 * dragged out into their own window; while hidable, the context menu of the bar area shows and
 * hides bars. The bars' states are saved to and loaded from a file or a named store.
 */
package com.jidesoft.action;

import com.jidesoft.swing.AbstractLayoutPersistence;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicToolBarUI;

public class DockableBarManager extends AbstractLayoutPersistence {
    private final Container barArea;
    private final List<DockableBar> bars = new ArrayList<>();
    private boolean rearrangable = true;
    private boolean floatable = true;
    private boolean hidable = true;
    private DockableBarPopupMenuCustomizer popupMenuCustomizer;
    private final MouseAdapter barMouseHandler = new MouseAdapter() {
        private Point dragStart;

        @Override
        public void mousePressed(MouseEvent event) {
            dragStart = event.getPoint();
            showPopup(event);
        }

        @Override
        public void mouseReleased(MouseEvent event) {
            if (showPopup(event)) {
                return;
            }
            Component source = event.getComponent();
            if (dragStart != null && source instanceof DockableBar && source.getParent() != null
                    && dragStart.distance(event.getPoint()) > 5) {
                moveBar((DockableBar) source, SwingUtilities.convertPoint(source, event.getPoint(), barArea));
            }
            dragStart = null;
        }
    };

    /**
     * @param barArea the container that the manager fills with rows of bars
     */
    public DockableBarManager(Container barArea) {
        super("bars");
        this.barArea = barArea;
        barArea.setLayout(new BoxLayout(barArea, BoxLayout.Y_AXIS));
        barArea.addMouseListener(barMouseHandler);
    }

    public void addDockableBar(DockableBar bar) {
        bars.add(bar);
        bar.setDockableBarManager(this);
        bar.getContext().applyInitState(bars.size());
        bar.addMouseListener(barMouseHandler);
        rebuild();
    }

    /** The keys of the bars, in the order they were added. */
    public List<String> getAllDockableBarNames() {
        return bars.stream().map(DockableBar::getKey).collect(Collectors.toList());
    }

    public void showDockableBar(String key) {
        setBarMode(key, DockableBarContext.STATE_HORI_DOCKED);
    }

    public void hideDockableBar(String key) {
        setBarMode(key, DockableBarContext.STATE_HIDDEN);
    }

    public DockableBar getDockableBar(String key) {
        return bars.stream().filter(bar -> bar.getKey().equals(key)).findFirst().orElse(null);
    }

    private void setBarMode(String key, int mode) {
        DockableBar bar = getDockableBar(key);
        if (bar != null && bar.getContext().mode != mode) {
            bar.getContext().mode = mode;
            rebuild();
        }
    }

    public boolean isRearrangable() {
        return rearrangable;
    }

    public void setRearrangable(boolean rearrangable) {
        this.rearrangable = rearrangable;
    }

    public boolean isFloatable() {
        return floatable;
    }

    public void setFloatable(boolean floatable) {
        this.floatable = floatable;
        bars.forEach(DockableBar::applyFloatable);
    }

    public boolean isHidable() {
        return hidable;
    }

    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }

    public void setDockableBarPopupMenuCustomizer(DockableBarPopupMenuCustomizer customizer) {
        popupMenuCustomizer = customizer;
    }

    /** Puts every bar back in its init mode and row, in the order the bars were added. */
    @Override
    public void resetToDefault() {
        endLoadLayoutData();
        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).getContext().applyInitState(i);
        }
        rebuild();
    }

    private static boolean isFloating(DockableBar bar) {
        return bar.getUI() instanceof BasicToolBarUI && ((BasicToolBarUI) bar.getUI()).isFloating();
    }

    /** Fills the bar area with a row per row index, holding its shown bars in order. */
    private void rebuild() {
        if (isLoadingLayoutData()) {
            return;
        }
        TreeMap<Integer, List<DockableBar>> rows = new TreeMap<>();
        for (DockableBar bar : bars) {
            if (!isFloating(bar)) {
                Container parent = bar.getParent();
                if (parent != null) {
                    parent.remove(bar);
                }
                if (bar.getContext().mode != DockableBarContext.STATE_HIDDEN) {
                    rows.computeIfAbsent(bar.getContext().index, index -> new ArrayList<>()).add(bar);
                }
            }
        }
        barArea.removeAll();
        for (List<DockableBar> row : rows.values()) {
            JPanel rowPanel = new JPanel(new RowLayout());
            rowPanel.addMouseListener(barMouseHandler);
            row.sort(Comparator.comparingInt(bar -> bar.getContext().order));
            row.forEach(rowPanel::add);
            barArea.add(rowPanel);
        }
        barArea.revalidate();
        barArea.repaint();
    }

    /** Moves a dragged bar to the row and place under the point, or to a new row above or below. */
    private void moveBar(DockableBar bar, Point point) {
        if (!rearrangable || !bar.isRearrangable() || bar.isFloatable()) {
            return;
        }
        List<Integer> rowIndexes = bars.stream().filter(b -> !b.getContext().isHidden() && !isFloating(b))
                .map(b -> b.getContext().index).distinct().sorted().collect(Collectors.toList());
        int row = rowIndexes.isEmpty() ? 0 : rowIndexes.get(rowIndexes.size() - 1) + 1;
        Component[] rowPanels = barArea.getComponents();
        if (point.y < 0) {
            row = rowIndexes.isEmpty() ? 0 : rowIndexes.get(0) - 1;
        }
        for (int i = 0; i < rowPanels.length && i < rowIndexes.size(); i++) {
            if (point.y >= rowPanels[i].getY() && point.y < rowPanels[i].getY() + rowPanels[i].getHeight()) {
                row = rowIndexes.get(i);
            }
        }
        int targetRow = row;
        List<DockableBar> rowBars = bars.stream().filter(b -> b != bar && b.getContext().index == targetRow
                && !b.getContext().isHidden() && !isFloating(b))
                .sorted(Comparator.comparingInt(b -> b.getContext().order)).collect(Collectors.toList());
        int place = 0;
        for (DockableBar other : rowBars) {
            Point origin = SwingUtilities.convertPoint(other.getParent(), other.getLocation(), barArea);
            if (other.getParent() != null && point.x > origin.x + other.getWidth() / 2) {
                place++;
            }
        }
        rowBars.add(place, bar);
        bar.getContext().index = targetRow;
        for (int i = 0; i < rowBars.size(); i++) {
            rowBars.get(i).getContext().order = i;
        }
        rebuild();
    }

    private boolean showPopup(MouseEvent event) {
        if (!event.isPopupTrigger()) {
            return false;
        }
        JPopupMenu popup = new JPopupMenu();
        for (DockableBar bar : bars) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(bar.getTitle(), !bar.getContext().isHidden());
            item.setName(bar.getTitle());
            item.setEnabled(hidable && bar.isHidable());
            item.addActionListener(e -> setBarMode(bar.getKey(),
                    item.isSelected() ? DockableBarContext.STATE_HORI_DOCKED : DockableBarContext.STATE_HIDDEN));
            popup.add(item);
        }
        popup.addSeparator();
        addFlagItem(popup, "DockableBar.hidable", "Hidable", hidable, this::setHidable);
        addFlagItem(popup, "DockableBar.rearrangeable", "Rearrangeable", rearrangable, this::setRearrangable);
        addFlagItem(popup, "DockableBar.floatable", "Floatable", floatable, this::setFloatable);
        if (popupMenuCustomizer != null) {
            popupMenuCustomizer.customizePopupMenu(popup, this, event.getComponent());
        }
        if (popup.getComponentCount() > 0) {
            popup.show(event.getComponent(), event.getX(), event.getY());
        }
        return true;
    }

    private static void addFlagItem(JPopupMenu popup, String name, String text, boolean value,
            java.util.function.Consumer<Boolean> setter) {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(text, value);
        item.setName(name);
        item.addActionListener(e -> setter.accept(item.isSelected()));
        popup.add(item);
    }

    @Override
    public void saveLayoutTo(Properties layout) {
        for (DockableBar bar : bars) {
            String prefix = "bar." + bar.getKey() + ".";
            layout.setProperty(prefix + "mode", String.valueOf(bar.getContext().mode));
            layout.setProperty(prefix + "row", String.valueOf(bar.getContext().index));
            layout.setProperty(prefix + "order", String.valueOf(bar.getContext().order));
        }
    }

    @Override
    public void loadLayoutFrom(Properties layout) {
        for (int i = 0; i < bars.size(); i++) {
            DockableBarContext context = bars.get(i).getContext();
            String prefix = "bar." + bars.get(i).getKey() + ".";
            context.applyInitState(i);
            context.mode = parseInt(layout.getProperty(prefix + "mode"), context.mode);
            context.index = parseInt(layout.getProperty(prefix + "row"), context.index);
            context.order = parseInt(layout.getProperty(prefix + "order"), context.order);
        }
        endLoadLayoutData();
        rebuild();
    }

    private static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Places a row's bars left to right at their preferred widths, cut at the row's end;
     * stretching bars share what is left.
     */
    private static final class RowLayout implements LayoutManager {
        @Override
        public void addLayoutComponent(String name, Component component) {
        }

        @Override
        public void removeLayoutComponent(Component component) {
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            Insets insets = parent.getInsets();
            int width = 0;
            int height = 0;
            for (Component component : parent.getComponents()) {
                if (component.isVisible()) {
                    Dimension size = component.getPreferredSize();
                    width += size.width;
                    height = Math.max(height, size.height);
                }
            }
            return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            Dimension size = preferredLayoutSize(parent);
            size.width = 0;
            return size;
        }

        @Override
        public void layoutContainer(Container parent) {
            Insets insets = parent.getInsets();
            int height = parent.getHeight() - insets.top - insets.bottom;
            int fixed = 0;
            int stretching = 0;
            for (Component component : parent.getComponents()) {
                if (component.isVisible()) {
                    if (component instanceof DockableBar && ((DockableBar) component).isStretch()) {
                        stretching++;
                    } else {
                        fixed += component.getPreferredSize().width;
                    }
                }
            }
            int spare = Math.max(0, parent.getWidth() - insets.left - insets.right - fixed);
            int x = insets.left;
            for (Component component : parent.getComponents()) {
                if (!component.isVisible()) {
                    continue;
                }
                boolean stretch = component instanceof DockableBar && ((DockableBar) component).isStretch();
                int width = stretch ? Math.max(component.getPreferredSize().width, spare / stretching)
                        : component.getPreferredSize().width;
                // A bar that reaches past the row's end gets what is left; a command bar then
                // offers its cut-off buttons through its chevron.
                width = Math.min(width, Math.max(0, parent.getWidth() - insets.right - x));
                component.setBounds(x, insets.top, width, height);
                x += width;
            }
        }
    }
}
