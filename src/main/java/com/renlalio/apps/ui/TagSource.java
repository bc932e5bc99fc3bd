/*
 * An editable combo box that offers the names of a SearchableDictionary as the user types: the
 * drop-down lists the names that start with the typed text, and autoComplete fills in the first
 * of them. A NameFilter narrows the offer to the names whose values it matches. The dictionary is
 * set under the names its users know it by (setDictionary, setItemSource, setTagNameSource), and
 * so is the filter (setFilter, setTagFilter). Focus changes of the text field reach focusLost;
 * subclasses commit the typed text there and in actionPerformed.
 */
package com.renlalio.apps.ui;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import unnamed.Loader;
import unnamed.NameFilter;
import unnamed.NameMap;
import unnamed.SearchableDictionary;

public class TagSource<T> extends JComboBox<Object> implements FocusListener, Loader<T> {
    private SearchableDictionary<T> dictionary;
    private NameFilter filter;
    /**
     * True while the items or the text are changed by code, so that no change is taken as the
     * user's.
     */
    private boolean adjusting;
    private boolean committed = true;
    /** The selection of the last action: leaving the field with another text commits that text. */
    private String committedText = "";
    /** False once an owner hears the text editor's focus: it checks the text the field is left with. */
    private boolean actionOnLeaving = true;
    /**
     * Name of the structure the typed text is a member of; empty when names are top level.
     */
    private String prefix = "";

    public TagSource() {
        this(20);
    }

    /**
     * @param columns the number of characters the text field shows
     */
    public TagSource(int columns) {
        setEditable(true);
        getTextEditor().setColumns(columns);
        getTextEditor().addFocusListener(this);
        getTextEditor().addKeyListener(new KeyAdapter() {
            private String pressedText;

            @Override
            public void keyPressed(KeyEvent e) {
                pressedText = getTextEditor().getText();
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // A key that changed no text, such as Ctrl+A, leaves the text and its selection
                if (e.isActionKey() || e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_ESCAPE
                        || e.getKeyCode() == KeyEvent.VK_SHIFT || e.getKeyCode() == KeyEvent.VK_CONTROL
                        || getTextEditor().getText().equals(pressedText)) {
                    return;
                }
                committed = false;
                SwingUtilities.invokeLater(() -> updateSuggestions(isShowing()));
            }
        });
        // Enter with no list showing presses the dialog's default button, but not in a table cell:
        // there it only ends the cell's edit, which hears the combo's action
        Action enter = getActionMap().get("enterPressed");
        getActionMap().put("enterPressed", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (enter != null && (isPopupVisible()
                        || SwingUtilities.getAncestorOfClass(JTable.class, TagSource.this) == null)) {
                    enter.actionPerformed(e);
                }
            }
        });
    }

    // ---------------------------------------------------------------- text field

    public JTextField getTextEditor() {
        return (JTextField) getEditor().getEditorComponent();
    }

    public JTextField getTextField() {
        return getTextEditor();
    }

    public Document getDocument() {
        return getTextEditor().getDocument();
    }

    public void setDocument(Document document) {
        getTextEditor().setDocument(document);
    }

    public void setColumns(int columns) {
        getTextEditor().setColumns(columns);
        revalidate();
    }

    public void setDisplayWidth(int columns) {
        setColumns(columns);
    }

    public void setMode(int columns) {
        setColumns(columns);
    }

    public void selectAll() {
        getTextEditor().selectAll();
    }

    /**
     * Replaces the text without the change being taken as typed.
     */
    public void setEditorText(String text) {
        boolean was = adjusting;
        adjusting = true;
        try {
            getTextEditor().setText(text);
        } finally {
            adjusting = was;
        }
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    /** Refilling the list or setting the text in code is no user action: listeners hear nothing. */
    @Override
    protected void fireActionEvent() {
        if (!adjusting) {
            committedText = Objects.toString(getSelectedItem(), "");
            super.fireActionEvent();
        }
    }

    public boolean isCommitted() {
        return committed;
    }

    public void setCommitted(boolean committed) {
        this.committed = committed;
    }

    /**
     * Takes the typed text as the selection; with applyEffect the combo's action follows, as if
     * Enter had been pressed.
     */
    public void commitEdit(boolean applyEffect) {
        String text = getTextEditor().getText();
        if (applyEffect) {
            actionPerformed(new ActionEvent(getTextEditor(), ActionEvent.ACTION_PERFORMED, "comboBoxEdited"));
        } else {
            boolean was = adjusting;
            adjusting = true;
            try {
                setSelectedItem(text);
            } finally {
                adjusting = was;
            }
        }
        committed = true;
    }

    // ---------------------------------------------------------------- dictionary and filter

    public void setDictionary(SearchableDictionary<T> dictionary) {
        this.dictionary = dictionary;
        populate();
    }

    public void setItemSource(SearchableDictionary<T> dictionary) {
        setDictionary(dictionary);
    }

    public void setTagNameSource(SearchableDictionary<T> dictionary) {
        setDictionary(dictionary);
    }

    public SearchableDictionary<T> getDictionary() {
        return dictionary;
    }

    public SearchableDictionary<T> getTagDictionary() {
        return dictionary;
    }

    public SearchableDictionary<T> getOperandDictionary() {
        return dictionary;
    }

    /**
     * @return the dictionary, for searches over the names offered
     */
    @Override
    public SearchableDictionary<T> load() {
        return dictionary;
    }

    public void setFilter(NameFilter filter) {
        this.filter = filter;
        populate();
    }

    public void setTagFilter(NameFilter filter) {
        setFilter(filter);
    }

    public NameFilter getFilter() {
        return filter;
    }

    public NameFilter getValueFilter() {
        return filter;
    }

    /**
     * @return the names offered: those whose values pass the filter, in dictionary order
     */
    private List<String> getOfferedNames() {
        if (dictionary == null) {
            return Collections.emptyList();
        }
        Set<Object> accepted = null;
        if (filter != null) {
            accepted = Collections.newSetFromMap(new IdentityHashMap<>());
            accepted.addAll(dictionary.getValueList(filter));
        }
        // Under a prefix only the members of that structure are offered, without the prefix:
        // with prefix "Motor1", the entry "Motor1.Speed" is offered as "Speed".
        String member = prefix.isEmpty() ? null : prefix.toLowerCase() + ".";
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, T> entry : dictionary.getDictEntryList()) {
            if (accepted == null || accepted.contains(entry.getValue())) {
                String name = entry.getKey();
                if (member == null) {
                    names.add(name);
                } else if (name.length() > member.length() && name.toLowerCase().startsWith(member)) {
                    names.add(name.substring(member.length()));
                }
            }
        }
        return names;
    }

    /**
     * Sets the structure the typed text is a member of (empty or null for top-level names) and
     * offers that structure's members.
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
        populate();
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * @return the dictionary the offered names come from
     */
    public NameMap<T> getSourceDictionary() {
        return dictionary;
    }

    /**
     * Whether the offered entries carry a data type name next to their names; plain name lists
     * do not.
     */
    public boolean hasTypeName() {
        return false;
    }

    /**
     * Whether adjust() changes anything; the offer follows the dictionary by itself, so there is
     * nothing to adjust.
     */
    public boolean isAdjustable() {
        return false;
    }

    /**
     * Whether this field names a whole structure rather than one tag; a type-ahead name field
     * names single tags.
     */
    public boolean isStructureMember() {
        return false;
    }

    /**
     * Offers every name the dictionary and filter allow, keeping the typed text as the selection.
     */
    public void populate() {
        setItems(getOfferedNames());
    }

    /**
     * Offers the names that start with the typed text, keeping the text as the selection, and
     * shows the drop-down when asked and there is something to show, hiding it when there is none.
     */
    public void updateSuggestions(boolean showPopup) {
        String typed = getTextEditor().getText().trim().toLowerCase();
        List<String> names = new ArrayList<>();
        for (String name : getOfferedNames()) {
            if (name.toLowerCase().startsWith(typed)) {
                names.add(name);
            }
        }
        setItems(names);
        if (showPopup && isShowing()) {
            setPopupVisible(!names.isEmpty());
        }
    }

    private void setItems(List<String> names) {
        JTextField editor = getTextEditor();
        String text = editor.getText();
        int caret = editor.getCaretPosition();
        boolean was = adjusting;
        adjusting = true;
        try {
            removeAllItems();
            for (String name : names) {
                addItem(name);
            }
            // The typed text is the selection, as the value a dialog's OK reads
            setSelectedItem(text.isEmpty() ? null : text);
            editor.setText(text);
            editor.setCaretPosition(Math.min(caret, text.length()));
        } finally {
            adjusting = was;
        }
    }

    /**
     * Completes the typed text to the first name offered that starts with it, leaving the added
     * part selected so that typing on replaces it.
     */
    public void autoComplete() {
        JTextField editor = getTextEditor();
        String typed = editor.getText();
        String prefix = typed.trim().toLowerCase();
        for (String name : getOfferedNames()) {
            if (name.toLowerCase().startsWith(prefix)) {
                setEditorText(name);
                editor.select(Math.min(typed.length(), name.length()), name.length());
                return;
            }
        }
    }

    // ---------------------------------------------------------------- focus

    /**
     * Lets the listener hear the focus changes of the text editor, which holds the focus. The
     * listener's owner checks the typed text when the field is left, so leaving commits the text
     * with no action.
     */
    public void addEditorFocusListener(FocusListener listener) {
        actionOnLeaving = false;
        getTextEditor().addFocusListener(listener);
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (!e.isTemporary()) {
            hidePopup();
            // A button clicked, such as OK, reads the typed text as the selection and checks it
            // itself, so the text is then committed with no action
            if (!getTextEditor().getText().equals(committedText)) {
                commitEdit(actionOnLeaving && !(e.getOppositeComponent() instanceof JButton));
            }
        }
    }
}
