/*
 * Combines a "Use Structure" checkbox and a structure-name field into one EditorField whose
 * value methods all delegate to the field. When built with a PropertyBinding, it loads the data
 * source's structure name and use flag, then routes every field change to the binding before
 * updating enabled states and rewriting the binding's structure-related tag fields. Toggling the
 * checkbox runs the same two updates and also sets the binding's enabled state. validateStructure
 * checks the typed name in a fixed order and reports the first failure in an error dialog. buildUi
 * must run first, because it creates both controls that every other method uses.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.ExternalDevice;
import com.renlalio.common.model.PropertyBinding;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.tag.AdcAbstractTag;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel for choosing or toggling structure usage.
 */
public class StructureChooserPanel extends JPanel implements EditorField {

    /**
     * Name cached from the device's structure at load time; it stays empty with the no-argument
     * constructor. getStructureName reads the live field text instead.
     */
    private String structureName = "";
    /**
     * Null when the no-argument constructor is used; every later use checks for null first.
     */
    private PropertyBinding model = null;

    private ArrayTagField structureField;
    private CheckBoxEditor usingCheckBox;

    public StructureChooserPanel() {
        // Initialize fields and build layout
        buildUi();
    }

    /**
     * binding is dereferenced right away through getDataSource, so it must not be null.
     */
    public StructureChooserPanel(
            final PropertyBinding binding
    ) {
        // Initialize fields and build layout
        buildUi();

        model = binding;
        ExternalDevice device = binding.getDataSource();
        Structure deviceStructure = device.getStructure();

        // If structures are in use, initialize the structure field and associat-
        // ed checkbox values
        if (deviceStructure != null) {
            // The cached name comes from the device's Structure object, while the field below is
            // filled from device.getStructureName(), which is a separate source.
            String structure = deviceStructure.getName();

            setStructureName(structure);

            // Both initial values are set before the change listener below is attached, so loading
            // them never reaches binding.applyValue.
            structureField.setNewValue(device.getStructureName());
            setUsingStructure(device.isUsingStructure());

            // Restricts the field to tags matched by an DataTypeMap built from the STRUCTURE
            // kind's data types and this structure's name.
            structureField.setDictionary(
                    binding.getContext(),
                    new DataTypeMap(
                            DataType.STRUCTURE.getDataTypes(),
                            structure)
            );

            // When the device has no structure, this block is skipped and the field keeps the
            // enabled state that buildUi gave it.
            structureField.setEnabled(isUsingStructure());
        }

        // When a change occurs to the structure field, update the PropertyBin-
        // ding's user interface
        setValueChangeListener(
                new ValueChangeListener() {
                    @Override
                    public void valueChanged(EditorField component, Object value) {
                        if (binding != null) {
                            binding.applyValue(component, value);
                        }

                        // Update the structure components and the referencing
                        // tag fields
                        updateStructureState();
                        // Enabled states are refreshed first, then the binding's structure fields
                        // are rewritten from the new name.
                        applyStructureToDefinitions();
                    }
                }
        );
    }

    /**
     * Returns the name of the structure currently set in the user interface.
     */
    public String getStructureName() {
        // A null editor text becomes an empty string before trimming, so callers always get a
        // non-null trimmed name; for example, " Pump1 " becomes "Pump1".
        String structure = structureField.getTextField().getTextEditor().getText();
        structure = structure == null ? "" : structure;

        return structure.trim();
    }

    public ArrayTagField getStructureField() {
        return structureField;
    }

    /**
     * Returns the name of the structure in use when the panel was loaded.
     */
    public String getCachedStructureName() {
        return structureName;
    }

    /**
     * The structure type name, as cached when the panel was loaded.
     */
    public String getStructureTypeName() {
        return getCachedStructureName();
    }

    /**
     * validateStructure under the name the instruction editors call.
     */
    public boolean isSelectionValid() {
        return validateStructure();
    }

    public void setStructureName(String value) {
        structureName = value;
    }

    /**
     * Returns true if the "Use Structure" checkbox is currently selected.
     */
    public boolean isUsingStructure() {
        return usingCheckBox.isSelected();
    }

    /**
     * Flag if the "Use Structure" checkbox should be set initially.
     */
    public void setUsingStructure(boolean value) {
        usingCheckBox.setNewValue(value);
    }

    /**
     * Returns the checkbox editor used for toggling structure use.
     */
    public CheckBoxEditor getUsingCheckBox() {
        return usingCheckBox;
    }

    /**
     * Checks if the chosen structure is valid (meets certain conditions), and
     * returns true if the structure is suitable for use.
     */
    public boolean validateStructure() {
        // Returns true at once when the checkbox is clear. Otherwise it applies the checks in
        // order: empty name, numeric name, a dictionary tag that is not a basic structure, illegal
        // characters, then a 2D array base tag. The first failing check shows an error dialog and
        // leaves the result false.
        boolean returnValue = false;

        // This local shadows the cached field and holds the live, trimmed text.
        String structureName = getStructureName();

        // Validation only applies when structures are in use
        if (usingCheckBox.isSelected()) {
            Window parent = SwingUtilities.getWindowAncestor(this);

            if (structureName.length() == 0) {
                // The structure field is empty, and is not allowed to be set
                // as a structure name
                JOptionPane.showMessageDialog(
                        parent,
                        "The structure name is missing",
                        "Error",
                        JOptionPane.ERROR_MESSAGE
                );
            } else if (TagUtil.isNumericLiteral(structureName)) {
                // The structure name is a number
                JOptionPane.showMessageDialog(
                        parent,
                        "The structure name cannot be a number",
                        "Error",
                        JOptionPane.ERROR_MESSAGE
                );
            } else {
                // Validate the chosen field value
                TagDictionary dict = ProjectContext.tagDictionary();
                AdcAbstractTag tag = TagUtil.parseOperand(structureName, dict,
                        new DataTypeMap(DataType.STRUCTURE), false)
                        .getTag();

                boolean isBasicStruct = tag.isBasicStructure();

                // Replace all subscript operations with blank strings in order
                // to test the name
                String baseName = structureName.replaceAll("\\(.*?\\)(,?\\(.*?\\))*", "");

                // A name missing from the dictionary skips this error and goes straight to the
                // character check.
                if (dict.containsKey(baseName) && !isBasicStruct) {
                    // The named tag exists, but is not a basic structure tag
                    JOptionPane.showMessageDialog(
                            parent,
                            "The named tag is not a basic structure",
                            "Error",
                            JOptionPane.ERROR_MESSAGE
                    );
                } else {
                    // Whether the name counts as legal also depends on isBasicStruct.
                    if (!TagUtil.isValidTagPath(baseName, isBasicStruct)) {
                        JOptionPane.showMessageDialog(
                                parent,
                                "The structure name contains illegal characters",
                                "Error",
                                JOptionPane.ERROR_MESSAGE
                        );
                    } else {
                        if (tag.getBaseTag().is2DArrayTag()) {
                            // Individual tests have passed, but structures cannot be
                            // '2D Array' tags
                            JOptionPane.showMessageDialog(
                                    parent,
                                    "2D array is not allowed for a structure tag",
                                    "Error",
                                    JOptionPane.ERROR_MESSAGE
                            );
                        } else {
                            // All tests were passed successfully
                            returnValue = true;
                        }
                    }
                }
            }
        } else {
            // This code executes when not using a structure
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * Updates the enabled state of the structure components and uses this to
     * set the enabled state of the components referencing the structure.
     */
    private void updateStructureState() {
        // With no project, or with structures disabled, both controls are disabled whatever the
        // checkbox shows. The method then returns before the binding's fields are touched.
        AdcProject project = ProjectContext.getProject();

        if (project == null || !project.isStructuresEnabled()) {
            usingCheckBox.setEnabled(false);
            structureField.setEnabled(false);

            return;
        }

        boolean selected = usingCheckBox.isSelected();

        if (selected) {
            // When using a structure, enable the associated field to allow a
            // different value to be set
            structureField.setEnabled(true);
        } else {
            // When not using structures, disable the structure field to
            // prevent its use
            structureField.setEnabled(false);
        }

        // The binding's structure fields are enabled only while the checkbox is clear. While it is
        // selected, their values come from applyStructureToDefinitions.
        if (model != null) {
            for (TagFieldBase component : (Collection<TagFieldBase>) model.getTagComponents()) {
                if (component.isStructureField()) {
                    component.setEnabled(!selected);
                }
            }
        }
    }

    /**
     * Applies the value of the structure field to the binding's structure
     * related tag fields.
     */
    private void applyStructureToDefinitions() {
        // For each structure field, a selected checkbox sets the value to the structure name and
        // updates it with the bare type name. A clear checkbox sets the value to "" and prefixes
        // the type name with "structure." when a name exists. For example, with "Pump1" and
        // "Speed": selected gives "Pump1" and "Speed", while clear gives "" and "Pump1.Speed".
        if (model != null) {
            String structure = getStructureName();
            Collection<TagFieldBase> components = (Collection<TagFieldBase>) model.getTagComponents();

            boolean selected = usingCheckBox.isSelected();

            for (TagFieldBase tagField : components) {
                if (tagField.isStructureField()) {
                    tagField.setValue(selected ? structure : "");
                    tagField.updateValue((!selected && !structure.isEmpty() ? structure + "." : "") +
                            tagField.getTypeName());
                }
            }
        }
    }

    /**
     * Only the structure field makes up this component's value; changes to the checkbox are
     * reported separately by isUsingStructureValueChanged.
     */
    @Override
    public Object getValue() {
        return structureField.getValue();
    }

    @Override
    public Object getOldValue() {
        return structureField.getOldValue();
    }

    @Override
    public void setNewValue(Object newValue) {
        structureField.setNewValue(newValue);
    }

    @Override
    public void updateValue(Object newValue) {
        structureField.updateValue(newValue);
    }

    @Override
    public boolean isValueChanged() {
        return structureField.isValueChanged();
    }

    @Override
    public void setValueChangeListener(ValueChangeListener listener) {
        // The listener is attached to the field alone, so checkbox clicks never reach it; they are
        // handled by the action listener added in buildUi.
        structureField.setValueChangeListener(listener);
    }

    /**
     * Does nothing; listeners passed here are never registered.
     */
    @Override
    public void addActionListener(ActionListener a) {
        // No implementation
    }

    @Override
    public void adjust() {
        // No implementation
    }

    public boolean isUsingStructureValueChanged() {
        return usingCheckBox.isValueChanged();
    }

    /**
     * Both constructors call this before touching the fields, since structureField and
     * usingCheckBox are created here.
     */
    private void buildUi() {
        structureField = new ArrayTagField();
        usingCheckBox = new CheckBoxEditor();

        setAlignmentX(Component.LEFT_ALIGNMENT);

        structureField.setNewValue(null);

        usingCheckBox.setText("Use Structure");
        // Definitions are rewritten before enabled states are refreshed, and the binding's own
        // enabled state is set last.
        usingCheckBox.addActionListener(
                (ActionEvent e) -> {
                    // Update the stored bindings to reflect the state of the
                    // structures
                    applyStructureToDefinitions();
                    updateStructureState();

                    if (model != null) {
                        model.setEnabledState(isUsingStructure());
                    }
                }
        );

        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        // Add fields to panel
        add(usingCheckBox);
        add(Box.createHorizontalStrut(10));
        add(structureField);

        // In the binding constructor, model is still null at this point, so only the two controls
        // get their initial enabled state from the project.
        updateStructureState();

        // Gives both components fixed accessible names that do not depend on their displayed text.
        structureField.getAccessibleContext().setAccessibleName("structChooser");
        getAccessibleContext().setAccessibleName("structureComponent");
    }
}
