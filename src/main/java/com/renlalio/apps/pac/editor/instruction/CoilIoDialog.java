/*
 * Edits the single boolean operand of a coil (output) or input instruction. The constructor reads
 * the instruction's type to decide direction and whether it is immediate I/O. From that it picks
 * one of four data type maps and configures the one operand field with that map, a matching
 * IoFilter and a mouse adapter from the base class, then loads values. getTagComponents reports that
 * field as the only tag item.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.common.model.instruction.AdcCoil;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import unnamed.TagItem;
import unnamed.DataTypeMap;
import unnamed.DataTypeTagFilter;
import unnamed.DataType;
import unnamed.EditorField;
import unnamed.CommentPanel;
import unnamed.TagNamePicker;

/**
 * Dialog for editing the single boolean operand of a coil or input instruction.
 */
public class CoilIoDialog extends InstructionEditor {

    /**
     * Creates new <code>CoilIoDialog</code> object.
     *
     * @param grid The grid provider reference.
     * @param data The edited instruction.
     */
    public CoilIoDialog(GridProvider grid, AdcInstruction data) {
        super(grid, data);

        // Init the components
        initComponents();
        commentPanel.attachTo(this);

        // Get the panel type src and dest
        boolean isOutput = editedInstruction instanceof AdcCoil;
        // Immediacy is checked independently of direction, which gives four cases.
        boolean isImmediate = editedInstruction instanceof AdcInstruction.ImmediateIO;

        // Set the appropriate data types
        DataTypeMap dataType =
                isOutput
                    ? (isImmediate ? new DataTypeMap(DataType.IMM_DISCRETE_OUT, false) : new DataTypeMap(DataType.BOOLEAN_OUT))
                    : (isImmediate ? new DataTypeMap(DataType.IMM_DISCRETE_IN, false) : new DataTypeMap(DataType.BOOLEAN_IN));

        // For example, an immediate coil uses IMM_DISCRETE_OUT and a plain input uses BOOLEAN_IN.
        // The same map goes to both the dictionary and the filter, so lookup and filtering use the
        // same types.
        operandPanel.setDictionary(tagDictionary, dataType);
        operandPanel.getTextField().setFilter(new IoFilter(dataType, isImmediate, isOutput));
        operandPanel.setName(isOutput ? "Output" : "Input");
        // The adapter is attached to the editor component inside the field's text field, not to
        // the panel itself.
        operandPanel.getTextField().getEditor().getEditorComponent().addMouseListener(
                super.createMouseAdapter(operandPanel));

        // Names and fields are passed as two lists matched by position: comment first, then
        // operand.
        refreshValues(
                Arrays.asList("Comment", "Operand"),
                Arrays.<EditorField>asList(commentPanel, operandPanel));
        pack();
    }

    /**
     * Overrides base functionality to return the single <code>unnamed.TagItem</code> object.
     *
     * @return A <code>java.util.Collection</code> of <code>unnamed.TagItem</code> objects
     */
    @Override
    public Collection<TagItem> getTagComponents() {
        // The comment panel is not included; only the operand field is returned.
        return Arrays.asList((TagItem) operandPanel);
    }

    // Form components
    private CommentPanel commentPanel;
    private TagNamePicker operandPanel;
    // End form components

    private void initComponents() {
        setResizable(false);
        getContentPane().setLayout(new GridBagLayout());
        operandPanel = new TagNamePicker();
        getContentPane().add(
                operandPanel,
                new GridBagConstraints(
                        0, 0, 1, 1, 0d, 0d,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0,0,5,0),
                        0, 0));
        commentPanel = new CommentPanel();
        getContentPane().add(
                commentPanel,
                new GridBagConstraints(
                        0, 1, 1, 1, 0d, 0d,
                        GridBagConstraints.NORTH,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(10,0,0,0),
                        0, 0));
    }

    /**
     * Tag filter that, for immediate I/O, only accepts tags of the discrete I/O modules.
     */
    private class IoFilter extends DataTypeTagFilter {
        /**
         * Both flags are set only by the constructor and read by matches.
         */
        private boolean immediate = false;
        private boolean output = false;

        /**
         * Creates new <code>CoilIoDialog.IoFilter</code>
         *
         * @param element DataTypeMap object.
         * @param immediate Boolean indicating immediacy.
         * @param output Boolean indicating an output parameter.
         */
        public IoFilter(DataTypeMap element, boolean immediate, boolean output) {
            super(element);
            this.immediate = immediate;
            this.output = output;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean matches(Object data) {
            // The data-type check runs first. The system id test applies only to immediate
            // instructions; for others, the base result is returned unchanged.
            boolean pass = super.matches(data);

            if (pass && immediate) {
                // A tag that passed is kept when its system id contains the marker for its own
                // direction or, failing that, the marker for the other direction; a tag with
                // neither is rejected. The cast assumes every accepted object is an
                // AdcAbstractTag.
                String systemId = ((AdcAbstractTag) data).getSystemId();
                pass = systemId.contains(this.output ? "DO-0.0.2" : "DI-0.0.2");

                if (!pass)
                    pass = systemId.contains(!this.output ? "DO-0.0.2" : "DI-0.0.2");
            }

            return pass;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public List<String> getNames(Object data) {
            // Adds nothing to the inherited display names.
            return super.getNames(data);
        }
    }
}
