/*
 * Mirrors and invokes the Swing action bound to keyStroke around the current permanent focus
 * owner. On each focus change, propertyChange detaches from the old delegate, bindTarget resolves
 * a new one from the input and action maps, and the instance then listens to the new delegate.
 * performAction replays the key stroke to that delegate through SwingUtilities.notifyAction.
 * Lookups happen only in bindTarget, so setKeyStroke must come before the focus changes meant to
 * find the binding.
 */
package com.renlalio.apps.pac.action;

import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.renlalio.apps.ui.StatefulAction;

/**
 * Action that forwards to the action bound to its key stroke on the current permanent focus owner
 * or one of its ancestors, and follows that action's enabled state.
 */

public abstract class KeyBoundAction extends StatefulAction implements PropertyChangeListener {

    private KeyStroke keyStroke;
    /**
     * The last bound focus owner; delegate is non-null only when this is a JComponent with a
     * matching binding.
     */
    private Object target;
    private Action delegate;

    protected KeyBoundAction(String text, Icon icon) {
        super(text, icon);
        init();
    }

    private void init() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // "enabled" events come from the delegate this instance listens to; "permanentFocusOwner"
        // events carry a new focus owner, and its new value is bound. Other properties are ignored.
        if(evt.getPropertyName().equals("enabled")) {
            setEnabled((boolean)evt.getNewValue());
        } else if(evt.getPropertyName().equals("permanentFocusOwner")) {
            if(delegate != null) {
                delegate.removePropertyChangeListener(this);
            }
            bindTarget(evt.getNewValue());
            if(delegate != null) {
                delegate.addPropertyChangeListener(this);
                // A StatefulAction delegate recomputes its state before that state is copied
                // below.
                if(delegate instanceof StatefulAction) {
                    ((StatefulAction)delegate).updateEnabled();
                }
            }
            setEnabled(delegate != null && delegate.isEnabled());
        }
    }

    public KeyStroke getKeyStroke() {
        return keyStroke;
    }

    protected void setKeyStroke(KeyStroke key) {
        keyStroke = key;
    }

    @Override
    public void performAction(ActionEvent e) {
        // A non-null delegate implies target is a JComponent, so the cast holds; the synthesized
        // event reuses the incoming timestamp and the key stroke's fields.
        if(delegate != null) {
            KeyEvent keyE = new KeyEvent((JComponent)target, keyStroke.getKeyEventType(), e.getWhen(), keyStroke.getModifiers(), keyStroke.getKeyCode(), keyStroke.getKeyChar());
            SwingUtilities.notifyAction(delegate, keyStroke, keyE, target, keyStroke.getModifiers());
        }
    }

    protected void bindTarget(Object obj) {
        target = obj;
        if(!(target instanceof JComponent)) {
            delegate = null;
            return;
        }
        JComponent component = (JComponent)target;
        ActionMap actionMap = component.getActionMap();
        // The focus owner's WHEN_IN_FOCUSED_WINDOW binding is taken first and replaced by its
        // WHEN_FOCUSED binding; without that, ancestors from the component itself upward are
        // searched, and the first WHEN_ANCESTOR_OF_FOCUSED_COMPONENT hit wins.
        Object key = component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(keyStroke);
        delegate = key == null ? null : actionMap.get(key);
        key = component.getInputMap(JComponent.WHEN_FOCUSED).get(keyStroke);
        Action action = key == null ? null : actionMap.get(key);
        if(action == null) {
            for(Container comp = component; comp != null; comp = comp.getParent()) {
                if(comp instanceof JComponent) {
                    key = ((JComponent)comp).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(keyStroke);
                    action = key == null ? null : ((JComponent)comp).getActionMap().get(key);
                    if(action != null) {
                        delegate = action;
                        break;
                    }
                }
                // The climb stops at an internal frame once a delegate exists, so a window-level
                // binding on the focus owner is not replaced by bindings outside that frame.
                if(comp instanceof JInternalFrame && delegate != null) {
                    break;
                }
            }
        } else {
            delegate = action;
        }
    }

}
