/*
 * Copy menu action: a single lazily created instance with C as its mnemonic and Ctrl+C as its
 * accelerator. Enablement is tied to project permissions, and the key binding itself is handled by
 * KeyBoundAction.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import unnamed.Resources;

/**
 * Action enabling copy to clipboard.
 */

public class CopyAction extends KeyBoundAction {
    /**
     * Shared singleton instance accessor.
     * 
     * @return the one shared instance of this action.
     */
    public static synchronized CopyAction getInstance() {
        // getInstance creates the instance on first call; synchronization ensures only one is
        // made.
        if (instance == null) {
            instance = new CopyAction();
        }

        return instance;
    }

    private static CopyAction instance = null;

    protected CopyAction() {
        super(Resources.getText("apps/uilabels/AdcActions", "COPY_MI"),
                new ImageIcon(Resources.loadImageResource("apps/images/copy.png")));
        putValue(Action.MNEMONIC_KEY, Integer.valueOf('C'));
        // The same KeyStroke is used as the menu accelerator and passed to setKeyStroke for the
        // KeyBoundAction binding.
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
        putValue(Action.ACCELERATOR_KEY, key);
        setToolTip(Resources.getText("apps/uilabels/AdcActions", "COPY_TT"));
        setKeyStroke(key);
        // Enablement follows the project permission state through StatefulAction.
        bindProjectPermission();
    }
}
