/*
 * Stand-in for JIDE's commercial class com.jidesoft.docking.DockingManager, written from its
 * callers in this project (not from JIDE's code). Lays out the DockableFrames of a main window
 * around its workspace: frames docked on a side share a pane, in tabs when there are several,
 * sized by a split pane divider; floating frames get their own FloatingContainer window;
 * autohidden frames get a button on a bar along their side that slides the frame out over the
 * workspace; hidden frames are not shown. A title bar and a context menu float, dock, autohide
 * and hide frames; the frame holding the keyboard focus is the active one. The layout (each
 * frame's state and the side sizes) is saved to and loaded from a file or a named store.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

public class DockingManager extends AbstractLayoutPersistence {
    /** Adjusts every tabbed pane that holds docked frames. */
    public interface TabbedPaneCustomizer {
        void customize(JideTabbedPane tabbedPane);
    }

    /** Gives the window title of a floating frame's container. */
    public interface FloatingContainerTitleCustomizer {
        String getTitle(FloatingContainer container);
    }

    public static final int DOUBLE_CLICK_NONE = -1;
    /** A double click on a frame's title bar floats it, or docks it again. */
    public static final int DOUBLE_CLICK_TO_FLOAT = 0;
    /** A double click on a frame's title bar autohides it, or docks it again. */
    public static final int DOUBLE_CLICK_TO_AUTOHIDE = 1;

    /** Frames missing from a loaded layout are hidden. */
    public static final int UNKNOWN_FRAME_BEHAVIOR_HIDE = 0;
    /** Frames missing from a loaded layout take their init mode, side and index. */
    public static final int UNKNOWN_FRAME_BEHAVIOR_SHOW_INIT = 1;

    private static final int[] SIDES = {DockableFrame.DOCK_SIDE_NORTH, DockableFrame.DOCK_SIDE_SOUTH,
            DockableFrame.DOCK_SIDE_EAST, DockableFrame.DOCK_SIDE_WEST};
    private static final int DEFAULT_SIDE_SIZE = 250;

    private final RootPaneContainer holder;
    private final Container dockingArea;
    private final JPanel workspace = new JPanel(new BorderLayout());
    private final Map<String, DockableFrame> frames = new LinkedHashMap<>();
    private final Map<Integer, Integer> sideSizes = new HashMap<>();
    private final Map<String, FloatingContainer> floatingContainers = new HashMap<>();
    private final List<TitleBar> titleBars = new ArrayList<>();
    private final List<Component> sidebarButtons = new ArrayList<>();
    private final PropertyChangeListener frameChangeListener = event -> refreshTitles();
    private DockableFrame activeFrame;

    private int unknownFrameBehaviorOnLoading = UNKNOWN_FRAME_BEHAVIOR_SHOW_INIT;
    private int doubleClickAction = DOUBLE_CLICK_TO_FLOAT;
    private boolean dockedFramesResizable = true;
    private boolean floatingFramesResizable = true;
    private boolean showTitleBar = true;
    private boolean rearrangable = true;
    private boolean tabReorderAllowed = true;
    private boolean sidebarRollover = true;
    private boolean autohideAllTabs = true;
    private boolean groupAllowedOnSidePane = true;
    private boolean preserveStateOnDragging;
    private int outlineMode;
    private int stepDelay = 10;
    private int steps = 5;
    private TabbedPaneCustomizer tabbedPaneCustomizer;
    private PopupMenuCustomizer popupMenuCustomizer;
    private FloatingContainerTitleCustomizer floatingContainerTitleCustomizer;

    // The autohidden frame slid out over the workspace, if any.
    private DockableFrame slidFrame;
    private JPanel slidePanel;
    private Timer slideTimer;
    private AWTEventListener slideCloser;

    /**
     * @param holder the window whose layered pane shows the autohidden frames
     * @param dockingArea the container that the manager fills with the workspace and the frames
     */
    public DockingManager(RootPaneContainer holder, Container dockingArea) {
        super("dock");
        this.holder = holder;
        this.dockingArea = dockingArea;
        dockingArea.setLayout(new BorderLayout());
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", event -> {
            if (event.getNewValue() instanceof Component) {
                DockableFrame frame = (DockableFrame) SwingUtilities.getAncestorOfClass(DockableFrame.class, (Component) event.getNewValue());
                if (frame != null && frames.get(frame.getKey()) == frame) {
                    setActiveFrame(frame);
                }
            }
        });
        rebuild();
    }

    /** The area in the middle of the docked frames, for the application's own content. */
    public JPanel getWorkspace() {
        return workspace;
    }

    public void addFrame(DockableFrame frame) {
        DockableFrame old = frames.put(frame.getKey(), frame);
        if (old != null && old != frame) {
            old.removePropertyChangeListener(frameChangeListener);
        }
        frame.setDockingManager(this);
        frame.applyInitState();
        frame.addPropertyChangeListener("title", frameChangeListener);
        frame.addPropertyChangeListener("frameIcon", frameChangeListener);
        if (frame.mode == DockableFrame.STATE_FLOATING && !isLoadingLayoutData()) {
            openFloating(frame);
        }
        rebuild();
    }

    public DockableFrame getFrame(String key) {
        return frames.get(key);
    }

    /** The keys of all frames, in the order they were added. */
    public List<String> getAllFrameNames() {
        return new ArrayList<>(frames.keySet());
    }

    /** The keys of all frames, in the order they were added. */
    public List<String> getAllFrames() {
        return getAllFrameNames();
    }

    /** Shows a hidden frame in the state it had before it was hidden. */
    public void showFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame != null && frame.isHidden()) {
            changeMode(frame, frame.lastVisibleMode);
        }
        selectFrame(frame);
    }

    public void hideFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame != null) {
            changeMode(frame, DockableFrame.STATE_HIDDEN);
        }
    }

    /** Shows the frame, brings it to the front and gives it the focus. */
    public void activateFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame == null) {
            return;
        }
        showFrame(key);
        if (frame.isAutohide()) {
            slideOut(frame);
        } else if (frame.isFloated() && floatingContainers.containsKey(key)) {
            floatingContainers.get(key).toFront();
        }
        setActiveFrame(frame);
        SwingUtilities.invokeLater(() -> {
            Component focus = frame.getFocusTraversalPolicy().getDefaultComponent(frame);
            if (focus != null) {
                focus.requestFocusInWindow();
            }
        });
    }

    public void floatFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame != null) {
            changeMode(frame, DockableFrame.STATE_FLOATING);
        }
    }

    /** Docks the frame on its side again. */
    public void dockFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame != null) {
            changeMode(frame, DockableFrame.STATE_FRAMEDOCKED);
        }
    }

    public void autohideFrame(String key) {
        DockableFrame frame = frames.get(key);
        if (frame == null) {
            return;
        }
        if (autohideAllTabs && frame.isDocked()) {
            frames.values().stream().filter(f -> f.isDocked() && f.side == frame.side)
                    .forEach(f -> f.mode = DockableFrame.STATE_AUTOHIDE);
            rebuild();
        } else {
            changeMode(frame, DockableFrame.STATE_AUTOHIDE);
        }
    }

    /** Moves every docked frame into the autohide bars. */
    public void autohideAll() {
        frames.values().stream().filter(f -> f.isDocked()).forEach(f -> {
            f.mode = DockableFrame.STATE_AUTOHIDE;
            f.lastVisibleMode = DockableFrame.STATE_AUTOHIDE;
        });
        rebuild();
    }

    /** Puts every frame in its init mode, side and index; a main window never sized fills the screen. */
    @Override
    public void resetToDefault() {
        endLoadLayoutData();
        sideSizes.clear();
        if (holder instanceof Window && ((Window) holder).getWidth() <= 1) {
            ((Window) holder).setBounds(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
        }
        for (DockableFrame frame : frames.values()) {
            closeFloating(frame);
            frame.applyInitState();
            frame.undockedBounds = null;
            if (frame.isFloated()) {
                openFloating(frame);
            }
        }
        rebuild();
    }

    private void changeMode(DockableFrame frame, int mode) {
        if (frame.mode == mode) {
            return;
        }
        if (frame == slidFrame) {
            slideIn();
        }
        // the mode comes first, so that a floating frame leaving its window is seen as hidden as a docked one is
        frame.mode = mode;
        closeFloating(frame);
        if (mode != DockableFrame.STATE_HIDDEN) {
            frame.lastVisibleMode = mode;
        } else if (frame == activeFrame) {
            setActiveFrame(null);
        }
        if (mode == DockableFrame.STATE_FLOATING) {
            openFloating(frame);
        }
        rebuild();
    }

    private void openFloating(DockableFrame frame) {
        Window owner = holder instanceof Window ? (Window) holder : SwingUtilities.getWindowAncestor(dockingArea);
        FloatingContainer container = new FloatingContainer(this, owner, frame);
        container.setResizable(floatingFramesResizable);
        container.setTitle(getFloatingTitle(container));
        Rectangle bounds = frame.undockedBounds;
        if (bounds == null) {
            container.pack();
            container.setSize(Math.max(container.getWidth(), 300), Math.max(container.getHeight(), 200));
            container.setLocationRelativeTo(owner);
        } else {
            container.setBounds(bounds);
        }
        floatingContainers.put(frame.getKey(), container);
        container.setVisible(true);
    }

    private void closeFloating(DockableFrame frame) {
        FloatingContainer container = floatingContainers.remove(frame.getKey());
        if (container != null) {
            frame.undockedBounds = container.getBounds();
            container.getContentPane().remove(frame);
            container.dispose();
        }
    }

    private String getFloatingTitle(FloatingContainer container) {
        String title = floatingContainerTitleCustomizer == null ? null : floatingContainerTitleCustomizer.getTitle(container);
        return title == null ? container.getDockableFrame().getTitle() : title;
    }

    void setActiveFrame(DockableFrame frame) {
        if (frame == activeFrame) {
            return;
        }
        DockableFrame old = activeFrame;
        activeFrame = frame;
        if (old != null) {
            old.setActive(false);
        }
        if (frame != null) {
            frame.setActive(true);
        }
        refreshTitles();
    }

    /** Brings a docked frame's tab to the front. */
    private void selectFrame(DockableFrame frame) {
        if (frame == null || !frame.isDocked()) {
            return;
        }
        Container parent = frame.getParent();
        if (parent instanceof JideTabbedPane) {
            ((JideTabbedPane) parent).setSelectedComponent(frame);
        }
    }

    private List<DockableFrame> getFrames(int mode, int side) {
        return frames.values().stream().filter(f -> f.mode == mode && f.side == side)
                .sorted(Comparator.comparingInt(f -> f.index)).collect(Collectors.toList());
    }

    /** Builds the docking area again from the frames' states. */
    private void rebuild() {
        if (isLoadingLayoutData()) {
            return;
        }
        // the title bars of floating windows stay, so that they follow their frame's title
        titleBars.removeIf(bar -> !floatingContainers.containsKey(bar.frame.getKey()));
        sidebarButtons.clear();
        dockingArea.removeAll();
        Component center = workspace;
        for (int side : SIDES) {
            List<DockableFrame> docked = getFrames(DockableFrame.STATE_FRAMEDOCKED, side);
            if (!docked.isEmpty()) {
                center = createSplit(side, createSidePane(side, docked), center);
            }
            List<DockableFrame> hidden = getFrames(DockableFrame.STATE_AUTOHIDE, side);
            if (!hidden.isEmpty()) {
                dockingArea.add(createSidebar(side, hidden), borderConstraint(side));
            }
        }
        dockingArea.add(center, BorderLayout.CENTER);
        for (FloatingContainer container : floatingContainers.values()) {
            container.setTitle(getFloatingTitle(container));
        }
        refreshTitles();
        dockingArea.revalidate();
        dockingArea.repaint();
    }

    private static String borderConstraint(int side) {
        switch (side) {
            case DockableFrame.DOCK_SIDE_NORTH:
                return BorderLayout.NORTH;
            case DockableFrame.DOCK_SIDE_SOUTH:
                return BorderLayout.SOUTH;
            case DockableFrame.DOCK_SIDE_EAST:
                return BorderLayout.EAST;
            default:
                return BorderLayout.WEST;
        }
    }

    private static boolean isHorizontal(int side) {
        return side == DockableFrame.DOCK_SIDE_EAST || side == DockableFrame.DOCK_SIDE_WEST;
    }

    private int getSideSize(int side, List<DockableFrame> frames) {
        Integer size = sideSizes.get(side);
        if (size != null) {
            return size;
        }
        // Frames that were given a preferred size set the side's size; others get a default.
        int preferred = 0;
        for (DockableFrame frame : frames) {
            if (frame.isPreferredSizeSet()) {
                Dimension dimension = frame.getPreferredSize();
                preferred = Math.max(preferred, isHorizontal(side) ? dimension.width : dimension.height);
            }
        }
        return preferred > 0 ? preferred : DEFAULT_SIDE_SIZE;
    }

    /** Joins the side's pane to the rest with a split pane whose divider sets the side's size. */
    private JSplitPane createSplit(int side, Component pane, Component rest) {
        boolean first = side == DockableFrame.DOCK_SIDE_NORTH || side == DockableFrame.DOCK_SIDE_WEST;
        JSplitPane split = new JSplitPane(isHorizontal(side) ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT,
                true, first ? pane : rest, first ? rest : pane);
        split.setResizeWeight(first ? 0 : 1);
        split.setBorder(BorderFactory.createEmptyBorder());
        split.setDividerSize(dockedFramesResizable ? 5 : 0);
        split.setEnabled(dockedFramesResizable);
        // F8 is the menu's Compile key: the split pane's own F8 (move the divider) gives way to it
        split.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "none");
        int size = getSideSize(side, getFrames(DockableFrame.STATE_FRAMEDOCKED, side));
        if (first) {
            split.setDividerLocation(size);
        }
        split.addComponentListener(new ComponentAdapter() {
            private boolean placed = first;

            @Override
            public void componentResized(ComponentEvent event) {
                int length = isHorizontal(side) ? split.getWidth() : split.getHeight();
                if (!placed && length > 0) {
                    placed = true;
                    split.setDividerLocation(Math.max(0, length - size - split.getDividerSize()));
                }
            }
        });
        split.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, event -> {
            int length = isHorizontal(side) ? split.getWidth() : split.getHeight();
            if (length > 0) {
                int location = split.getDividerLocation();
                sideSizes.put(side, first ? location : length - location - split.getDividerSize());
            }
        });
        return split;
    }

    /** One frame under a title bar, or several in tabs under the selected one's title bar. */
    private Component createSidePane(int side, List<DockableFrame> docked) {
        JPanel pane = new JPanel(new BorderLayout());
        if (docked.size() == 1) {
            DockableFrame frame = docked.get(0);
            if (showTitleBar) {
                pane.add(createTitleBar(frame), BorderLayout.NORTH);
            }
            pane.add(frame, BorderLayout.CENTER);
            return pane;
        }
        JideTabbedPane tabs = new JideTabbedPane(SwingConstants.BOTTOM);
        if (tabbedPaneCustomizer != null) {
            tabbedPaneCustomizer.customize(tabs);
        }
        for (DockableFrame frame : docked) {
            tabs.addTab(frame.getTitle(), frame.getFrameIcon(), frame);
        }
        TitleBar titleBar = createTitleBar((DockableFrame) tabs.getSelectedComponent());
        tabs.addChangeListener(event -> {
            if (tabs.getSelectedComponent() instanceof DockableFrame) {
                titleBar.setFrame((DockableFrame) tabs.getSelectedComponent());
            }
        });
        tabs.addMouseListener(new MouseAdapter() {
            private int pressedTab = -1;

            @Override
            public void mousePressed(MouseEvent event) {
                pressedTab = tabs.indexAtLocation(event.getX(), event.getY());
                showTabPopup(event);
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                int releasedTab = tabs.indexAtLocation(event.getX(), event.getY());
                if (showTabPopup(event)) {
                    return;
                }
                if (tabReorderAllowed && rearrangable && pressedTab >= 0 && releasedTab >= 0 && releasedTab != pressedTab) {
                    moveTab(docked, pressedTab, releasedTab);
                }
            }

            private boolean showTabPopup(MouseEvent event) {
                int tab = tabs.indexAtLocation(event.getX(), event.getY());
                if (event.isPopupTrigger() && tab >= 0) {
                    showPopup((DockableFrame) tabs.getComponentAt(tab), event.getComponent(), event.getX(), event.getY(), false);
                    return true;
                }
                return false;
            }
        });
        if (showTitleBar) {
            pane.add(titleBar, BorderLayout.NORTH);
        }
        pane.add(tabs, BorderLayout.CENTER);
        return pane;
    }

    private void moveTab(List<DockableFrame> docked, int from, int to) {
        List<DockableFrame> order = new ArrayList<>(docked);
        order.add(to, order.remove(from));
        for (int i = 0; i < order.size(); i++) {
            order.get(i).index = i;
        }
        rebuild();
        selectFrame(order.get(to));
    }

    /** A bar of buttons, one per autohidden frame, that slide their frames out. */
    private Component createSidebar(int side, List<DockableFrame> hidden) {
        JPanel bar = new JPanel();
        bar.setLayout(new BoxLayout(bar, isHorizontal(side) ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS));
        bar.setBorder(BorderFactory.createEtchedBorder());
        for (DockableFrame frame : hidden) {
            JButton button = new JButton(frame.getTitle(), frame.getFrameIcon());
            button.setFocusable(false);
            button.setMargin(new java.awt.Insets(2, 4, 2, 4));
            button.setAlignmentX(Component.LEFT_ALIGNMENT);
            button.addActionListener(event -> {
                if (slidFrame == frame) {
                    slideIn();
                } else {
                    slideOut(frame);
                }
            });
            button.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent event) {
                    if (sidebarRollover && slidFrame != frame) {
                        slideOut(frame);
                    }
                }
            });
            bar.add(button);
            sidebarButtons.add(button);
        }
        bar.add(Box.createGlue());
        return bar;
    }

    /** Slides an autohidden frame out over the workspace from its side. */
    private void slideOut(DockableFrame frame) {
        slideIn();
        JLayeredPane layers = holder.getLayeredPane();
        if (!dockingArea.isShowing()) {
            return;
        }
        // A rebuild just before leaves the new components unplaced until laid out.
        dockingArea.validate();
        Component center = ((BorderLayout) dockingArea.getLayout()).getLayoutComponent(BorderLayout.CENTER);
        Rectangle area = SwingUtilities.convertRectangle(dockingArea, center.getBounds(), layers);
        int side = frame.side;
        int size = Math.min(getSideSize(side, List.of(frame)), isHorizontal(side) ? area.width : area.height);
        slidFrame = frame;
        slidePanel = new JPanel(new BorderLayout());
        slidePanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        slidePanel.add(createTitleBar(frame), BorderLayout.NORTH);
        slidePanel.add(frame, BorderLayout.CENTER);
        layers.add(slidePanel, JLayeredPane.PALETTE_LAYER);
        int[] step = {0};
        int stepCount = Math.max(1, steps);
        slideTimer = new Timer(Math.max(1, stepDelay), event -> {
            step[0]++;
            int length = size * Math.min(step[0], stepCount) / stepCount;
            switch (side) {
                case DockableFrame.DOCK_SIDE_NORTH:
                    slidePanel.setBounds(area.x, area.y, area.width, length);
                    break;
                case DockableFrame.DOCK_SIDE_SOUTH:
                    slidePanel.setBounds(area.x, area.y + area.height - length, area.width, length);
                    break;
                case DockableFrame.DOCK_SIDE_EAST:
                    slidePanel.setBounds(area.x + area.width - length, area.y, length, area.height);
                    break;
                default:
                    slidePanel.setBounds(area.x, area.y, length, area.height);
                    break;
            }
            slidePanel.revalidate();
            if (step[0] >= stepCount) {
                ((Timer) event.getSource()).stop();
            }
        });
        slideTimer.setInitialDelay(0);
        slideTimer.start();
        slideCloser = event -> {
            if (event.getID() == MouseEvent.MOUSE_PRESSED && slidePanel != null
                    && !SwingUtilities.isDescendingFrom((Component) event.getSource(), slidePanel)
                    && !sidebarButtons.contains(event.getSource())) {
                slideIn();
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(slideCloser, AWTEvent.MOUSE_EVENT_MASK);
    }

    /** Takes the slid-out frame back into its bar. */
    private void slideIn() {
        if (slidePanel == null) {
            return;
        }
        slideTimer.stop();
        Toolkit.getDefaultToolkit().removeAWTEventListener(slideCloser);
        Container layers = slidePanel.getParent();
        slidePanel.remove(slidFrame);
        if (layers != null) {
            layers.remove(slidePanel);
            layers.repaint();
        }
        slidePanel = null;
        slidFrame = null;
    }

    private void showPopup(DockableFrame frame, Component invoker, int x, int y, boolean onFrameContextMenu) {
        JPopupMenu popup = new JPopupMenu();
        boolean movable = rearrangable && frame.isRearrangable();
        if (frame.isFloated()) {
            addItem(popup, "Dock", movable, () -> dockFrame(frame.getKey()));
        } else {
            addItem(popup, "Floating", movable && frame.isFloatable(), () -> floatFrame(frame.getKey()));
        }
        if (frame.isAutohide()) {
            addItem(popup, "Dock", movable, () -> dockFrame(frame.getKey()));
        } else if (frame.isDocked()) {
            addItem(popup, "Auto Hide", movable, () -> autohideFrame(frame.getKey()));
        }
        addItem(popup, "Hide", frame.isHidable(), () -> hideFrame(frame.getKey()));
        if (popupMenuCustomizer != null) {
            popupMenuCustomizer.customizePopupMenu(popup, this, frame, onFrameContextMenu);
        }
        if (popup.getComponentCount() > 0) {
            popup.show(invoker, x, y);
        }
    }

    private static void addItem(JPopupMenu popup, String text, boolean enabled, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.setEnabled(enabled);
        item.addActionListener(event -> action.run());
        popup.add(item);
    }

    TitleBar createTitleBar(DockableFrame frame) {
        TitleBar titleBar = new TitleBar(frame);
        titleBars.add(titleBar);
        return titleBar;
    }

    private void refreshTitles() {
        for (TitleBar titleBar : titleBars) {
            titleBar.refresh();
        }
        for (FloatingContainer container : floatingContainers.values()) {
            container.setTitle(getFloatingTitle(container));
        }
    }

    /** The bar above a frame: its icon and title, highlighted while active, and its buttons. */
    final class TitleBar extends JPanel {
        private final JLabel label = new JLabel();
        private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 0));
        private DockableFrame frame;

        TitleBar(DockableFrame frame) {
            super(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 2));
            buttons.setOpaque(false);
            add(label, BorderLayout.CENTER);
            add(buttons, BorderLayout.EAST);
            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent event) {
                    popup(event);
                }

                @Override
                public void mouseReleased(MouseEvent event) {
                    popup(event);
                }

                @Override
                public void mouseClicked(MouseEvent event) {
                    if (event.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(event) && rearrangable
                            && TitleBar.this.frame.isRearrangable()) {
                        String key = TitleBar.this.frame.getKey();
                        if (doubleClickAction == DOUBLE_CLICK_TO_FLOAT && TitleBar.this.frame.isFloatable()) {
                            if (TitleBar.this.frame.isFloated()) {
                                dockFrame(key);
                            } else {
                                floatFrame(key);
                            }
                        } else if (doubleClickAction == DOUBLE_CLICK_TO_AUTOHIDE) {
                            if (TitleBar.this.frame.isAutohide()) {
                                dockFrame(key);
                            } else {
                                autohideFrame(key);
                            }
                        }
                    } else {
                        activateFrame(TitleBar.this.frame.getKey());
                    }
                }

                private void popup(MouseEvent event) {
                    if (event.isPopupTrigger()) {
                        showPopup(TitleBar.this.frame, TitleBar.this, event.getX(), event.getY(), true);
                    }
                }
            });
            setFrame(frame);
        }

        void setFrame(DockableFrame frame) {
            this.frame = frame;
            refresh();
        }

        void refresh() {
            label.setText(frame.getTitle());
            label.setIcon(frame.getFrameIcon());
            boolean active = frame.isActive();
            Color background = UIManager.getColor(active ? "InternalFrame.activeTitleBackground" : "InternalFrame.inactiveTitleBackground");
            Color foreground = UIManager.getColor(active ? "InternalFrame.activeTitleForeground" : "InternalFrame.inactiveTitleForeground");
            setBackground(background == null ? (active ? new Color(0xB8CFE5) : new Color(0xEEEEEE)) : background);
            label.setForeground(foreground == null ? Color.BLACK : foreground);
            label.setFont(label.getFont().deriveFont(active ? Font.BOLD : Font.PLAIN));
            buttons.removeAll();
            String key = frame.getKey();
            if (rearrangable && frame.isRearrangable() && frame.isFloatable() && !frame.isAutohide()) {
                buttons.add(createButton(frame.isFloated() ? "Dock" : "Float", frame.isFloated() ? "\u2198" : "\u2197",
                        () -> toggle(key, DockableFrame.STATE_FLOATING)));
            }
            if (rearrangable && frame.isRearrangable() && !frame.isFloated()) {
                buttons.add(createButton(frame.isAutohide() ? "Dock" : "Auto Hide", frame.isAutohide() ? "\u25A3" : "\u25A1",
                        () -> toggle(key, DockableFrame.STATE_AUTOHIDE)));
            }
            if (frame.isHidable()) {
                buttons.add(createButton("Hide", "\u00D7", () -> hideFrame(key)));
            }
            revalidate();
            repaint();
        }

        private void toggle(String key, int mode) {
            if (frame.mode == mode) {
                dockFrame(key);
            } else if (mode == DockableFrame.STATE_AUTOHIDE) {
                autohideFrame(key);
            } else {
                floatFrame(key);
            }
        }

        private JComponent createButton(String tip, String text, Runnable action) {
            JButton button = new JButton(text);
            button.setToolTipText(tip);
            button.setFocusable(false);
            button.setBorderPainted(false);
            button.setContentAreaFilled(false);
            button.setMargin(new java.awt.Insets(0, 2, 0, 2));
            button.addActionListener(event -> action.run());
            return button;
        }
    }

    @Override
    public void saveLayoutTo(Properties layout) {
        for (DockableFrame frame : frames.values()) {
            String prefix = "frame." + frame.getKey() + ".";
            layout.setProperty(prefix + "mode", String.valueOf(frame.mode));
            layout.setProperty(prefix + "side", String.valueOf(frame.side));
            layout.setProperty(prefix + "index", String.valueOf(frame.index));
            layout.setProperty(prefix + "lastMode", String.valueOf(frame.lastVisibleMode));
            FloatingContainer container = floatingContainers.get(frame.getKey());
            Rectangle bounds = container != null ? container.getBounds() : frame.undockedBounds;
            if (bounds != null) {
                layout.setProperty(prefix + "bounds", bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height);
            }
        }
        sideSizes.forEach((side, size) -> layout.setProperty("side." + side + ".size", String.valueOf(size)));
    }

    @Override
    public void loadLayoutFrom(Properties layout) {
        if (slidFrame != null) {
            slideIn();
        }
        sideSizes.clear();
        for (int side : SIDES) {
            int size = parseInt(layout.getProperty("side." + side + ".size"), -1);
            if (size >= 0) {
                sideSizes.put(side, size);
            }
        }
        for (DockableFrame frame : frames.values()) {
            closeFloating(frame);
            String prefix = "frame." + frame.getKey() + ".";
            if (layout.getProperty(prefix + "mode") == null) {
                frame.applyInitState();
                if (unknownFrameBehaviorOnLoading == UNKNOWN_FRAME_BEHAVIOR_HIDE) {
                    frame.mode = DockableFrame.STATE_HIDDEN;
                }
            } else {
                frame.mode = parseInt(layout.getProperty(prefix + "mode"), frame.getInitMode());
                frame.side = parseInt(layout.getProperty(prefix + "side"), frame.getInitSide());
                frame.index = parseInt(layout.getProperty(prefix + "index"), frame.getInitIndex());
                frame.lastVisibleMode = parseInt(layout.getProperty(prefix + "lastMode"), frame.lastVisibleMode);
                frame.undockedBounds = parseBounds(layout.getProperty(prefix + "bounds"));
            }
        }
        endLoadLayoutData();
        for (DockableFrame frame : frames.values()) {
            if (frame.isFloated()) {
                openFloating(frame);
            }
        }
        rebuild();
    }

    static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Rectangle parseBounds(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length != 4) {
            return null;
        }
        int[] values = new int[4];
        for (int i = 0; i < 4; i++) {
            values[i] = parseInt(parts[i], Integer.MIN_VALUE);
            if (values[i] == Integer.MIN_VALUE) {
                return null;
            }
        }
        return new Rectangle(values[0], values[1], values[2], values[3]);
    }

    /** What a loaded layout does with frames it does not name: one of the UNKNOWN_FRAME_BEHAVIOR_ constants. */
    public void setUnknownFrameBehaviorOnLoading(int behavior) {
        unknownFrameBehaviorOnLoading = behavior;
    }

    /** What a double click on a title bar does: one of the DOUBLE_CLICK_ constants. */
    public void setDoubleClickAction(int action) {
        doubleClickAction = action;
    }

    public void setDockedFramesResizable(boolean resizable) {
        dockedFramesResizable = resizable;
        rebuild();
    }

    public void setFloatingFramesResizable(boolean resizable) {
        floatingFramesResizable = resizable;
        floatingContainers.values().forEach(container -> container.setResizable(resizable));
    }

    /** Shows a title bar above the docked frames. */
    public void setShowTitleBar(boolean show) {
        showTitleBar = show;
        rebuild();
    }

    public boolean isRearrangable() {
        return rearrangable;
    }

    /** Lets the user float, dock, autohide and reorder the frames. */
    public void setRearrangable(boolean rearrangable) {
        this.rearrangable = rearrangable;
        refreshTitles();
    }

    /** Lets the user drag a frame's tab to another place among its side's tabs. */
    public void setTabReorderAllowed(boolean allowed) {
        tabReorderAllowed = allowed;
    }

    /** Slides an autohidden frame out as soon as the mouse is over its button. */
    public void setSidebarRollover(boolean rollover) {
        sidebarRollover = rollover;
    }

    /** Autohiding a tabbed frame autohides all the frames docked on its side. */
    public void setAutohideAllTabs(boolean all) {
        autohideAllTabs = all;
    }

    /** Kept for the layout's callers; this stand-in always gives each autohidden frame its own button. */
    public void setGroupAllowedOnSidePane(boolean allowed) {
        groupAllowedOnSidePane = allowed;
    }

    /** Kept for the layout's callers; this stand-in moves frames by buttons and menus, not by dragging. */
    public void setPreserveStateOnDragging(boolean preserve) {
        preserveStateOnDragging = preserve;
    }

    /** Kept for the layout's callers; this stand-in moves frames by buttons and menus, not by dragging. */
    public void setOutlineMode(int mode) {
        outlineMode = mode;
    }

    /** Milliseconds between the steps of an autohidden frame sliding out. */
    public void setStepDelay(int delay) {
        stepDelay = delay;
    }

    /** Number of steps an autohidden frame takes to slide out. */
    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setTabbedPaneCustomizer(TabbedPaneCustomizer customizer) {
        tabbedPaneCustomizer = customizer;
        rebuild();
    }

    public void setPopupMenuCustomizer(PopupMenuCustomizer customizer) {
        popupMenuCustomizer = customizer;
    }

    public void setFloatingContainerTitleCustomizer(FloatingContainerTitleCustomizer customizer) {
        floatingContainerTitleCustomizer = customizer;
        refreshTitles();
    }
}
