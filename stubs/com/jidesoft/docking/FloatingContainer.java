/*
 * Stand-in for JIDE's commercial class com.jidesoft.docking.FloatingContainer, written from its
 * callers in this project (not from JIDE's code). The window of a floating DockableFrame: the
 * frame under a title bar whose buttons dock or hide it. Closing the window hides the frame, and
 * moving or sizing it is remembered as the frame's undocked bounds.
 */
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class FloatingContainer extends JDialog {
    private final DockableFrame frame;

    FloatingContainer(DockingManager manager, Window owner, DockableFrame frame) {
        super(owner);
        this.frame = frame;
        JPanel content = new JPanel(new BorderLayout());
        content.add(manager.createTitleBar(frame), BorderLayout.NORTH);
        content.add(frame, BorderLayout.CENTER);
        setContentPane(content);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) {
                manager.hideFrame(frame.getKey());
            }

            @Override
            public void windowActivated(WindowEvent event) {
                manager.setActiveFrame(frame);
            }
        });
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentMoved(ComponentEvent event) {
                frame.undockedBounds = getBounds();
            }

            @Override
            public void componentResized(ComponentEvent event) {
                frame.undockedBounds = getBounds();
            }
        });
    }

    public DockableFrame getDockableFrame() {
        return frame;
    }
}
