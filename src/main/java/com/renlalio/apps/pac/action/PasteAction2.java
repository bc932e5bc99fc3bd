/*
 * Singleton Paste action whose label, icon and tooltip come from resources, with Ctrl+V as both
 * the accelerator and the bound key stroke.
 */
package com.renlalio.apps.pac.action;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import unnamed.Resources;

/**
 * No performAction is defined here, so what Paste does when fired comes from KeyBoundAction.
 */
public class PasteAction2 extends KeyBoundAction
{
    private static PasteAction2 instance = null;

    /**
     * The PasteAction2 singleton access method.
     */
    public static synchronized PasteAction2 getPasteAction() {
        return instance == null ? (instance = new PasteAction2()) : instance;
    }

    /**
     * The singleton constructor.
     */
    protected PasteAction2()
    {
        super(Resources.getText("apps/uilabels/AdcActions", "PASTE_MI"), 
                new ImageIcon(Resources.loadImageResource("apps/images/paste.png")));
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_V);
        // One KeyStroke object serves as the menu accelerator and as the stroke given to
        // setKeyStroke, so the two always match.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        putValue(Action.ACCELERATOR_KEY, keyStroke);
        setToolTip(Resources.getText("apps/uilabels/AdcActions", "PASTE_TT"));
        setKeyStroke(keyStroke);
        bindProjectPermission();
    }
}
