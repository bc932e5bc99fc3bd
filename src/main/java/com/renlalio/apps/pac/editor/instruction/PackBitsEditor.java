/*
 * Base of the Pack Bits and UnPack Bits editors: a word operand and a table of its 32 bits, of
 * which those within the word's bit size can be given a boolean tag. The word field and the table
 * are wired through BitArrayEditor; the subclass names the word, the types and how the table rows
 * are stored on the instruction.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.EditorField;
import unnamed.ExtendedTable;
import unnamed.TagItem;
import unnamed.TagNamePicker;

public abstract class PackBitsEditor extends BitArrayEditor
{
    protected final CommentPanel commentPanel = new CommentPanel();
    protected final TagNamePicker wordField = new TagNamePicker();
    protected final ExtendedTable bitTable = new ExtendedTable();

    protected PackBitsEditor(GridProvider opener, AdcInstruction instruction, String wordLabel, DataType wordType,
            DataType bitType, String wordProperty, String bitsProperty)
    {
        super(opener, instruction);
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(new JLabel(wordLabel), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        getContentPane().add(wordField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        bitTable.setModel(new DefaultTableModel(new Object[] { "Bit", "Tag" }, 0));
        JScrollPane scroll = new JScrollPane(bitTable);
        scroll.setPreferredSize(new Dimension(260, 300));
        getContentPane().add(scroll, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
        getContentPane().add(commentPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.NORTH,
            GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
        setupBitTable(commentPanel, wordField, wordType, wordLabel, bitTable, bitType);
        refreshValues(Arrays.asList("Comment", wordProperty, bitsProperty),
            Arrays.asList(commentPanel, wordField, bitsField()));
        // the rows within the loaded word's size become editable
        actionPerformed(new ActionEvent(wordField, ActionEvent.ACTION_PERFORMED, ""));
        pack();
    }

    /**
     * The field that loads and reads the instruction's bits; the table itself by default.
     */
    protected EditorField bitsField()
    {
        return bitTable;
    }

    /**
     * Bits past the word's size are emptied.
     */
    @Override
    protected Object getDefaultCellValue()
    {
        return null;
    }

    @Override
    protected ExtendedTable getBitTable()
    {
        return bitTable;
    }

    @Override
    protected Collection<? extends JTable> getEditableTables()
    {
        return Arrays.asList(bitTable);
    }

    @Override
    public Collection<? extends TagItem> getTagComponents()
    {
        List<TagItem> items = new ArrayList<TagItem>();
        items.add(wordField);
        items.addAll(bitTable.getColumnOperands(1));
        return items;
    }

    @Override
    protected Collection<? extends TagItem> getAllBindables()
    {
        return Arrays.asList(wordField);
    }
}
