/*
 * Stand-in for JIDE's commercial class com.jidesoft.combobox.CheckBoxListExComboBox, written from
 * its callers in this project (not from JIDE's code). A combo box whose value is an array of
 * several of its items, chosen with check boxes in a CheckBoxListChooserPanel that drops down in
 * place of the usual list. Its editor shows the value through the combo box's converter and reads
 * typed text back through it. Without OK and Cancel buttons every check changes the value at
 * once; with them, OK does.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.accessibility.Accessible;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CheckBoxListExComboBox extends JComboBox<Object> {
    private final Class<?> type;
    private ObjectConverter converter;
    private ConverterContext converterContext;
    private MultiSelectListChooserPanel chooserPanel;
    private boolean preparing;
    private final Action okAction = new AbstractAction("OK") {
        @Override
        public void actionPerformed(ActionEvent event) {
            commitChoice();
            hidePopup();
        }
    };
    private final Action cancelAction = new AbstractAction("Cancel") {
        @Override
        public void actionPerformed(ActionEvent event) {
            hidePopup();
        }
    };

    /**
     * @param items the items to choose from
     * @param type the class of the value, an array class such as String[].class
     */
    public CheckBoxListExComboBox(Vector<?> items, Class<?> type) {
        super(new DefaultComboBoxModel<>(new Vector<Object>(items)));
        this.type = type;
        getModel().setSelectedItem(null);
        setEditor(new ChoiceEditor());
        setEditable(true);
        addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
                preparePopup();
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent event) {
            }
        });
    }

    /** Converts the value to the editor's text and back. */
    public void setConverter(ObjectConverter converter) {
        this.converter = converter;
        configureEditor(getEditor(), getSelectedItem());
    }

    public ConverterContext getConverterContext() {
        return converterContext;
    }

    public Action getDialogOKAction() {
        return okAction;
    }

    public Action getDialogCancelAction() {
        return cancelAction;
    }

    protected MultiSelectListChooserPanel createListChooserPanel(ComboBoxModel model, Class<?> itemType,
            ConverterContext converterContext) {
        return new CheckBoxListChooserPanel(model, itemType, converterContext, getDialogOKAction(), getDialogCancelAction());
    }

    /** Gives the chooser's list the combo box's renderer. */
    public void setupList(JList list) {
        list.setCellRenderer(getRenderer());
    }

    /** Puts the chooser panel in the drop-down, showing the current value's items as chosen. */
    private void preparePopup() {
        Accessible popup = getUI().getAccessibleChild(this, 0);
        if (!(popup instanceof JPopupMenu)) {
            return;
        }
        if (chooserPanel == null) {
            chooserPanel = createListChooserPanel(getModel(), type, converterContext);
            chooserPanel.addPropertyChangeListener("selectedObjects", event -> {
                if (!preparing && !chooserPanel.hasButtonPanel()) {
                    commitChoice();
                }
            });
        }
        JPopupMenu menu = (JPopupMenu) popup;
        if (chooserPanel.getParent() != menu) {
            menu.removeAll();
            menu.add(chooserPanel);
        }
        preparing = true;
        try {
            Object value = getEditor().getItem();
            chooserPanel.setSelectedObjects(value instanceof Object[] ? (Object[]) value : null);
        } finally {
            preparing = false;
        }
        chooserPanel.setPreferredSize(null);
        Dimension size = chooserPanel.getPreferredSize();
        chooserPanel.setPreferredSize(new Dimension(Math.max(size.width, getWidth()), size.height));
    }

    /** Makes the chosen items the value. */
    private void commitChoice() {
        Object[] chosen = chooserPanel.getSelectedObjects();
        setSelectedItem(type != null && type.isArray() ? Arrays.copyOf(chosen, chosen.length, (Class) type) : chosen);
    }

    /** The editor: the value as text through the converter, and typed text read back through it. */
    private final class ChoiceEditor implements ComboBoxEditor {
        private final JTextField field = new JTextField();
        private Object item;

        @Override
        public Component getEditorComponent() {
            return field;
        }

        @Override
        public void setItem(Object value) {
            item = value;
            field.setText(toText(value));
        }

        private String toText(Object value) {
            if (value == null) {
                return "";
            }
            if (converter != null && converter.supportToString(value, converterContext)) {
                return converter.toString(value, converterContext);
            }
            return value instanceof Object[]
                    ? Arrays.stream((Object[]) value).map(String::valueOf).collect(Collectors.joining(", "))
                    : String.valueOf(value);
        }

        @Override
        public Object getItem() {
            String text = field.getText();
            if (!text.equals(toText(item)) && converter != null && converter.supportFromString(text, converterContext)) {
                return converter.fromString(text, converterContext);
            }
            return item;
        }

        @Override
        public void selectAll() {
            field.selectAll();
        }

        @Override
        public void addActionListener(ActionListener listener) {
            field.addActionListener(listener);
        }

        @Override
        public void removeActionListener(ActionListener listener) {
            field.removeActionListener(listener);
        }
    }
}
