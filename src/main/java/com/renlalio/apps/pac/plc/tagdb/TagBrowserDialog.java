/*
 * Modal list of the tags a tag field may take: the tags of its dictionary that the field's name
 * filter lets through, sorted by name and narrowed by a filter text. Choosing a tag (OK or a
 * double click) puts it into the field through updateValue, which commits it and tells the field's
 * listener.
 */
package com.renlalio.apps.pac.plc.tagdb;

import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import unnamed.EditorField;
import unnamed.NameFilter;
import unnamed.BaseTagDictionary;

public class TagBrowserDialog extends BaseDialog {

    private final EditorField target;
    private final List<AdcAbstractTag> tags = new ArrayList<>();
    private final DefaultListModel<String> listModel = new DefaultListModel<>();
    private final JList<String> tagList = new JList<>(listModel);
    private final JTextField filterField = new JTextField(20);
    private final JButton okButton = new JButton("OK");

    public TagBrowserDialog(Dialog owner, BaseTagDictionary dictionary, NameFilter filter, EditorField target) {
        this((Window) owner, dictionary, filter, target);
    }

    public TagBrowserDialog(Frame owner, BaseTagDictionary dictionary, NameFilter filter, EditorField target) {
        this((Window) owner, dictionary, filter, target);
    }

    private TagBrowserDialog(Window owner, BaseTagDictionary dictionary, NameFilter filter, EditorField target) {
        super(owner, "Browse Tags", true);
        this.target = target;
        collectTags(dictionary, filter);
        buildLayout();
        refreshList();
        pack();
        setLocationRelativeTo(owner);
    }

    /** Tags the filter lets through; a null filter lets every tag through. */
    private void collectTags(BaseTagDictionary dictionary, NameFilter filter) {
        if (dictionary == null) {
            return;
        }
        for (Map.Entry<String, AdcAbstractTag> entry : dictionary.getDictEntryList()) {
            AdcAbstractTag tag = entry.getValue();
            if (tag != null && !tag.isDeleted() && (filter == null || filter.matches(tag))) {
                tags.add(tag);
            }
        }
        tags.sort(Comparator.comparing(AdcAbstractTag::getTagName, String.CASE_INSENSITIVE_ORDER));
    }

    private void buildLayout() {
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
        JPanel filterPanel = new JPanel(new BorderLayout(5, 0));
        filterPanel.add(new JLabel("Filter:"), BorderLayout.WEST);
        filterPanel.add(filterField, BorderLayout.CENTER);
        content.add(filterPanel, BorderLayout.NORTH);
        tagList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scroll = new JScrollPane(tagList);
        scroll.setPreferredSize(new Dimension(300, 320));
        content.add(scroll, BorderLayout.CENTER);
        getContentPane().add(content, BorderLayout.CENTER);

        filterField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                refreshList();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                refreshList();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                refreshList();
            }
        });
        tagList.addListSelectionListener(e -> okButton.setEnabled(tagList.getSelectedIndex() >= 0));
        tagList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && tagList.getSelectedIndex() >= 0) {
                    choose();
                }
            }
        });
        okButton.addActionListener(e -> choose());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        addOkButton(okButton);
        addCancelButton(cancelButton);
        setDefaultButton(okButton);
        setInitialFocus(filterField);
    }

    /** Lists the tags whose name contains the filter text, ignoring case. */
    private void refreshList() {
        String text = filterField.getText().trim().toLowerCase();
        listModel.clear();
        for (AdcAbstractTag tag : tags) {
            if (text.isEmpty() || tag.getTagName().toLowerCase().contains(text)) {
                listModel.addElement(tag.getTagName());
            }
        }
        okButton.setEnabled(false);
    }

    private void choose() {
        String name = tagList.getSelectedValue();
        if (name == null) {
            return;
        }
        for (AdcAbstractTag tag : tags) {
            if (tag.getTagName().equals(name)) {
                target.updateValue(tag);
                break;
            }
        }
        setAccepted(true);
        dispose();
    }
}
