/*
 * Edits a find string instruction: the source string, what is searched for as the search type
 * says (a text typed here (0), a string tag (1) or control characters given as two or four hex
 * digits (2)), the starting and ending index, an optional embedded value, and the found index and
 * found bit outputs. Only the field of the chosen search type is enabled; verify requires the
 * text or the hex digits of that type.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.common.model.instruction.AdcInst_AFIND;
import com.renlalio.common.model.instruction.AdcInstruction;

import java.util.Arrays;

import javax.swing.JRadioButton;

import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.TagNamePicker;
import unnamed.ValueButtonGroup;
import unnamed.ValueTextField;

public class AdcInst_AFIND_Editor extends ArrayStringEditor
{
    private final ValueButtonGroup searchTypeGroup = new ValueButtonGroup();
    private final ValueTextField searchStringField = new ValueTextField(16, true);
    private final ValueTextField ctrlCharsField = new ValueTextField(16, true);
    private final TagNamePicker stringTagField;

    public AdcInst_AFIND_Editor(GridProvider grid, AdcInstruction instruction)
    {
        super(grid, instruction);
        TagNamePicker sourceField = addPicker("Source", new DataTypeMap(DataType.STRING_IN), 0, 0, true);
        JRadioButton textRadio = new JRadioButton("Search String");
        JRadioButton tagRadio = new JRadioButton("String Tag");
        JRadioButton hexRadio = new JRadioButton("Control Characters (hex)");
        searchTypeGroup.setItems(Arrays.asList(textRadio, tagRadio, hexRadio), Arrays.asList(0, 1, 2));
        searchTypeGroup.setValueChangeListener((field, old) -> updateSearchType());
        searchStringField.setName("Search String");
        ctrlCharsField.setName("Control Characters");
        addRow("Search For", textRadio, 1, 0);
        addRow("", searchStringField, 1, 1);
        addRow("", tagRadio, 2, 0);
        stringTagField = addPicker("", new DataTypeMap(DataType.STRING_IN), 2, 1, true);
        stringTagField.setName("String Tag");
        addRow("", hexRadio, 3, 0);
        addRow("", ctrlCharsField, 3, 1);
        TagNamePicker startField = addPicker("Starting Index", new DataTypeMap(DataType.NUMBER_IN), 4, 0, true);
        TagNamePicker endField = addPicker("Ending Index", new DataTypeMap(DataType.NUMBER_IN), 5, 0, true);
        TagNamePicker embeddedField = addPicker("Embedded Value", new DataTypeMap(DataType.NUMBER_IN), 6, 0, false);
        TagNamePicker foundIndexField = addPicker("Found Index", new DataTypeMap(DataType.NUMBER_OUT), 4, 1, true);
        TagNamePicker foundField = addPicker("Found", new DataTypeMap(DataType.BOOLEAN_OUT), 5, 1, true);
        searchTypeGroup.setNewValue(((AdcInst_AFIND) instruction).getSearchType());
        updateSearchType();
        bind(Arrays.asList("Comment", "SourceTag", "SearchType", "SearchString", "StringTag", "CtrlChars",
                "StartingIndex", "ToIndex", "EmbeddedTag", "FoundIndex", "FoundStatus"), addComment(7),
            sourceField, searchTypeGroup, searchStringField, stringTagField, ctrlCharsField,
            startField, endField, embeddedField, foundIndexField, foundField);
    }

    private void updateSearchType()
    {
        Object type = searchTypeGroup.getValue();
        searchStringField.setEnabled(Integer.valueOf(0).equals(type));
        stringTagField.setEnabled(Integer.valueOf(1).equals(type));
        ctrlCharsField.setEnabled(Integer.valueOf(2).equals(type));
    }

    @Override
    protected boolean verify()
    {
        Object type = searchTypeGroup.getValue();
        if (Integer.valueOf(0).equals(type) && searchStringField.getText().isEmpty())
        {
            Dialogs.showErrorIn(this, "Enter the string to search for.", "Error");
            return false;
        }
        if (Integer.valueOf(2).equals(type) && !ctrlCharsField.getText().matches("[0-9A-Fa-f]{2}|[0-9A-Fa-f]{4}"))
        {
            Dialogs.showErrorIn(this, "Enter the control characters as 2 or 4 hex digits.", "Error");
            return false;
        }
        return true;
    }
}
