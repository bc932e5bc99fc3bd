/*
 * Lets an editable combo box serve as a table cell editor without committing while the user
 * moves through its items. The cell editor registers itself with setListenerEditor; the combo's
 * processKeyBinding passes through handleKeyBinding, which detaches the editor's commit listener
 * while a navigation key changes the selection and attaches it again after. The editor is kept as
 * a client property of the combo, so implementers need no field for it.
 */
package com.renlalio.apps.ui;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.KeyStroke;

import unnamed.NameMap;

public interface EditableComboSupport {
    String LISTENER_EDITOR = "EditableComboSupport.listenerEditor";

    /**
     * A cell editor whose listener commits the edit when the combo fires an action.
     */
    interface ListenerCellEditor {
        ActionListener getListener();
    }

    /**
     * The values the combo offers, by the label that shows each.
     */
    NameMap<?> getSource();

    default void setListenerEditor(ListenerCellEditor editor) {
        ((JComboBox<?>) this).putClientProperty(LISTENER_EDITOR, editor);
    }

    /**
     * Runs the combo's own key binding; for the arrow and page keys the registered editor's
     * listener is detached meanwhile.
     */
    default boolean handleKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed, BooleanSupplier superBinding) {
        JComboBox<?> combo = (JComboBox<?>) this;
        Object editor = combo.getClientProperty(LISTENER_EDITOR);
        int key = e.getKeyCode();
        boolean navigation = key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN || key == KeyEvent.VK_KP_UP
                || key == KeyEvent.VK_KP_DOWN || key == KeyEvent.VK_PAGE_UP || key == KeyEvent.VK_PAGE_DOWN;
        if (!navigation || !(editor instanceof ListenerCellEditor)) {
            return superBinding.getAsBoolean();
        }
        ActionListener listener = ((ListenerCellEditor) editor).getListener();
        combo.removeActionListener(listener);
        try {
            return superBinding.getAsBoolean();
        } finally {
            combo.addActionListener(listener);
        }
    }
}
