/*
 * Stand-in for JIDE's commercial class com.jidesoft.action.DefaultDockableBarDockableHolder,
 * written from its callers in this project (not from JIDE's code). A main window whose content
 * pane holds the rows of DockableBars at the top and the docking area, with its DockingManager's
 * frames around the workspace, in the centre. Its layout persistence saves and loads the window's
 * bounds, the bars and the frames together.
 */
package com.jidesoft.action;

import com.jidesoft.docking.DockingManager;
import com.jidesoft.swing.AbstractLayoutPersistence;
import com.jidesoft.swing.LayoutPersistence;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class DefaultDockableBarDockableHolder extends JFrame {
    private final DockableBarManager dockableBarManager;
    private final DockingManager dockingManager;
    private final LayoutPersistence layoutPersistence = new HolderLayoutPersistence();
    /** The window's bounds while it was last neither maximized nor iconified. */
    private Rectangle normalBounds;

    public DefaultDockableBarDockableHolder() {
        this("");
    }

    public DefaultDockableBarDockableHolder(String title) {
        super(title);
        JPanel barArea = new JPanel();
        JPanel dockingArea = new JPanel();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(barArea, BorderLayout.NORTH);
        getContentPane().add(dockingArea, BorderLayout.CENTER);
        dockableBarManager = new DockableBarManager(barArea);
        dockingManager = new DockingManager(this, dockingArea);
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentMoved(ComponentEvent event) {
                rememberNormalBounds();
            }

            @Override
            public void componentResized(ComponentEvent event) {
                rememberNormalBounds();
            }
        });
    }

    private void rememberNormalBounds() {
        if ((getExtendedState() & (Frame.MAXIMIZED_BOTH | Frame.ICONIFIED)) == 0) {
            normalBounds = getBounds();
        }
    }

    public DockingManager getDockingManager() {
        return dockingManager;
    }

    public DockableBarManager getDockableBarManager() {
        return dockableBarManager;
    }

    /** Saves and loads the window's bounds and state, its bars and its frames as one layout. */
    public LayoutPersistence getLayoutPersistence() {
        return layoutPersistence;
    }

    private final class HolderLayoutPersistence extends AbstractLayoutPersistence {
        HolderLayoutPersistence() {
            super("layout");
        }

        @Override
        public void beginLoadLayoutData() {
            super.beginLoadLayoutData();
            dockingManager.beginLoadLayoutData();
            dockableBarManager.beginLoadLayoutData();
        }

        @Override
        public void resetToDefault() {
            endLoadLayoutData();
            dockableBarManager.resetToDefault();
            dockingManager.resetToDefault();
        }

        @Override
        public void saveLayoutTo(Properties layout) {
            Rectangle bounds = normalBounds != null ? normalBounds : getBounds();
            layout.setProperty("window.bounds", bounds.x + "," + bounds.y + "," + bounds.width + "," + bounds.height);
            layout.setProperty("window.state", String.valueOf(getExtendedState() & ~Frame.ICONIFIED));
            dockableBarManager.saveLayoutTo(layout);
            dockingManager.saveLayoutTo(layout);
        }

        @Override
        public void loadLayoutFrom(Properties layout) {
            String[] parts = layout.getProperty("window.bounds", "").split(",");
            if (parts.length == 4) {
                try {
                    setBounds(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                            Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
                } catch (NumberFormatException e) {
                    // A damaged entry leaves the window where it is.
                }
            }
            try {
                setExtendedState(Integer.parseInt(layout.getProperty("window.state", String.valueOf(getExtendedState()))));
            } catch (NumberFormatException e) {
                // A damaged entry leaves the window's state as it is.
            }
            dockableBarManager.loadLayoutFrom(layout);
            dockingManager.loadLayoutFrom(layout);
        }
    }
}
