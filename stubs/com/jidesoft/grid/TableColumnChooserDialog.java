/*
 * Stand-in for JIDE's commercial class com.jidesoft.grid.TableColumnChooserDialog, written from
 * its callers in this project (not from JIDE's code). A modal dialog with a check box per model
 * column; OK shows the checked columns and hides the others.
 */
package com.jidesoft.grid;

import com.jidesoft.swing.CheckBoxList;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class TableColumnChooserDialog extends JDialog {
    public TableColumnChooserDialog(Window owner, String title, JTable table) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        int columnCount = table.getModel().getColumnCount();
        CheckBoxList list = new CheckBoxList(IntStream.range(0, columnCount)
                .mapToObj(i -> table.getModel().getColumnName(i)).toArray());
        list.setCheckBoxListSelectedIndices(IntStream.range(0, columnCount)
                .filter(i -> TableColumnChooser.isVisibleColumn(table, i)).toArray());

        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            for (int i = 0; i < columnCount; i++) {
                if (list.getCheckBoxListSelectionModel().isSelectedIndex(i)) {
                    TableColumnChooser.showColumn(table, i, -1);
                } else {
                    TableColumnChooser.hideColumn(table, i);
                }
            }
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(new JScrollPane(list), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}
