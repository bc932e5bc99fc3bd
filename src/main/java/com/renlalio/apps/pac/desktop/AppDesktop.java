/*
 * Gives save and transfer actions access to the editing state of the desktop: the active ladder
 * editor, whose pending edits are saved into the project first, and the component that has the
 * keyboard focus, whose typed text is committed before a save.
 */
package com.renlalio.apps.pac.desktop;

import com.renlalio.apps.pac.editor.ladder.LadderPanel;
import com.renlalio.apps.pac.ui.AbstractSavable;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JComponent;

public class AppDesktop {

    private static AppDesktop instance;

    public static synchronized AppDesktop getInstance() {
        if (instance == null)
            instance = new AppDesktop();
        return instance;
    }

    private AppDesktop() {
    }

    /** The active editor, or null when no editor is active. */
    public AbstractSavable getSavable() {
        final LadderPanel editor = LadderPanel.getActiveInstance();
        return editor == null ? null : new AbstractSavable() {
            @Override
            public void saveState() {
                editor.saveState();
            }
        };
    }

    public AbstractSavable getActiveEditor() {
        return getSavable();
    }

    /** The component with the keyboard focus, or null when it is not a Swing component. */
    public JComponent getActiveComponent() {
        Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        return focus instanceof JComponent ? (JComponent) focus : null;
    }
}
