/*
 * Builds the editing dialog for an instruction that drives four outputs of a high-speed module.
 * The user picks a module and up to four boolean tag or constant sources, and read-only fields
 * show which outputs those sources feed. Module names come from the UDI definition or from the
 * project module context, depending on the inherited isUdi flag. Picking a module runs
 * updateDeviceFields, which fetches the output names, decides whether the module is an HSO module,
 * and relabels the output fields and their index labels. Outputs are numbered 3 to 6 for HSO
 * modules and 1 to 4 otherwise. verify() blocks the dialog unless at least one source holds a tag
 * name or constant.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.udi.HSOModule;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.IoPointHelper;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;
import unnamed.ValueTextField;

/**
 * Editor class for the WHSO instruction (HS module outputs). 
 */
@SuppressWarnings({
    "deprecation","unchecked"
})
public class AdcInst_WHSO_Editor extends SelectableInstruction {

    /** {@code AdcInst_WHSO_Editor} constructor */
    public AdcInst_WHSO_Editor(GridProvider grid, AdcInstruction inst) {
        // The superclass call runs first so tagDictionary, isUdi and the edited instruction are
        // ready for the setup below.
        super(grid, inst);


        // initComponents creates every field used afterwards, so it must come first.
        initComponents();
        commentPanel.setEditor(this);

        // One shared type map lets all four sources take boolean input tags or constants.
        DataTypeMap dtMap = new DataTypeMap(DataType.BOOLEAN_IN);
        dtMap.setConstAllowed(true);
        
        stateField1.setDictionary(tagDictionary, dtMap);
        stateField1.setName("Source 1");
        stateField1.setComment("Source1");
        
        stateField2.setDictionary(tagDictionary, dtMap);
        stateField2.setName("Source 2");
        stateField2.setComment("Source2");
        
        stateField3.setDictionary(tagDictionary, dtMap);
        stateField3.setName("Source 3");
        stateField3.setComment("Source3");
       
        stateField4.setDictionary(tagDictionary, dtMap);
        stateField4.setName("Source 4");
        stateField4.setComment("Source4");

        // Populate the drop down list
        List<String> choiceList = new ArrayList<String>();
        
        if (isUdi) {
            // UDI mode lists every HSx module name from the definition; project mode lists the
            // configured HS module names.
            choiceList.addAll(getUdiDefinition().getAllHSXModuleNames());
            
            // An empty list gets a single message entry so the drop-down shows why nothing can be
            // chosen; that text is then passed on as a module name.
            if (choiceList.isEmpty())
                choiceList.add("No UDI HSx Modules Found");
        }
        else {
            choiceList.addAll(ProjectContext.getModuleContext().getHsModuleNames());
            
            if (choiceList.isEmpty())
                choiceList.add("No HS Modules Configured");
        }
        
        // Labels double as values, so the stored selection is the module name itself.
        moduleNameBox.setLabelsAsValues(choiceList);
        // Output labels are set here from the initial selection, because the listener that
        // normally does this is attached only afterwards.
        updateDeviceFields();
        
        // Attaching after population keeps the filling of the list from triggering moduleListener.
        moduleNameBox.addActionListener(moduleListener);

        // Initialize the Dialog's fields
        refreshValues(Arrays.asList(!isUdi ? "ModuleName" : "UdiModuleName", "Comment", "OutputState1", 
                                    "OutputState2", "OutputState3", "OutputState4"), 
                      Arrays.asList(moduleNameBox, commentPanel, stateField1, stateField2, stateField3, stateField4));

        // The output fields are locked after the stored values have been loaded.
        disableOutputEditing();
        pack();
    }


    /**
     * Provides the editable on-screen components that are bound to dictionary tags.
     *  
     * @return Collection of all components to be edited on the dialog
     */
    @Override
    public Collection<TagItem> getTagComponents() {
        // Order matches OutputState1 to OutputState4.
        return Arrays.asList(stateField1, stateField2, stateField3, stateField4);
    }


    /**
     * Provides the on-screen components that are bindable as inputs to the
     * instruction. This editor has none.
     * 
     * @return empty collection
     */
    @Override
    protected Collection<TagItem> getAllBindables() {
        return Arrays.asList();
    }


    // A source counts as set only when it is an AdcDataOperand wrapping a tag whose constant text
    // (for constants) or tag name (for other tags) is non-empty; null or any other object counts
    // as unset.
    private boolean hasOutputValue(Object value) {
        boolean has = false;

        if (value != null && value instanceof AdcDataOperand) {
            AdcAbstractTag tag = ((AdcDataOperand) value).getData();

            if (tag != null) {
                if (tag instanceof AdcConstTag)
                    has = !((AdcConstTag)tag).getConstText().isEmpty();
                else
                    has = !tag.getTagName().isEmpty();
            }
        }

        return has;
    }

   
    @Override
    protected boolean verify() {
        boolean hasState = false;

        // The four source values are gathered in field order, and the scan stops at the first one
        // that is set.
        Vector<Object> values = new Vector<Object>();
        values.add(0, stateField1.getValue());
        values.add(1, stateField2.getValue());
        values.add(2, stateField3.getValue());
        values.add(3, stateField4.getValue());

        for (Object value : values) {
            if (hasOutputValue(value)) {
                hasState = true;
                break;
            }
        }

        // The error appears only when no source is set; the same flag is the result, so one filled
        // source passes.
        if (!hasState) {
            JOptionPane.showMessageDialog(this, "At least one output state needs to be defined.", "Error", JOptionPane.ERROR_MESSAGE);
        }

        return hasState;
    }

    // Checks to see if we have the state name, if not assign a default value ...
    private String stateLabel(boolean hasState, boolean isHS, String stateName, int stateNumber) {
        // stateLabel keeps a supplied name unless none was supplied or the name is all digits, and
        // in those cases falls back to a numbered default. For example, hasState true, isHS true,
        // name "17", number 1 gives "Output 3"; name "Pulse" stays "Pulse"; hasState false, isHS
        // false, number 4 gives "Output 4".
        String label = "";
        
        if (!hasState || stateName.matches("^[0-9]+$")) {
            // HSO modules shift numbers 1–4 to 3–6. Any number other than 1, 2 or 3 takes the last
            // branch, giving 6 or 4.
            if (isHS)
                label = "Output " + (stateNumber == 1 ? "3" :
                                     stateNumber == 2 ? "4" :
                                     stateNumber == 3 ? "5" : "6");
            else 
                label = "Output " + (stateNumber == 1 ? "1" :
                                     stateNumber == 2 ? "2" :
                                     stateNumber == 3 ? "3" : "4");
        }
        else {
            label = stateName;
        }
        
        return label;
    }

    /*
     * Sets the output names based on the wired outputs ...
     */
    private void setOutputLabels(boolean isHS, List<String> outputNames) {
        // Names are used only when at least four are supplied; with three, all four fields get the
        // numbered defaults.
        boolean hasLabels = !outputNames.isEmpty() && outputNames.size() >= 4;
        
        outputField1.setText(stateLabel(hasLabels, isHS, hasLabels ? outputNames.get(0) : "", 1));
        outputField2.setText(stateLabel(hasLabels, isHS, hasLabels ? outputNames.get(1) : "", 2));
        outputField3.setText(stateLabel(hasLabels, isHS, hasLabels ? outputNames.get(2) : "", 3));
        outputField4.setText(stateLabel(hasLabels, isHS, hasLabels ? outputNames.get(3) : "", 4));
        
        // The index labels follow the same 3–6 versus 1–4 numbering as the default output names.
        if (isHS) {
            indexLabel1.setText("3:");
            indexLabel2.setText("4:");
            indexLabel3.setText("5:");
            indexLabel4.setText("6:");
        }
        else {
            indexLabel1.setText("1:");
            indexLabel2.setText("2:");
            indexLabel3.setText("3:");
            indexLabel4.setText("4:");
        }
    }
    

    private void disableOutputEditing() {
        outputField1.setEditable(false);
        outputField2.setEditable(false);
        outputField3.setEditable(false);
        outputField4.setEditable(false);

        // Matching the dialog background makes the read-only fields look like labels.
        Color bg = getBackground();

        outputField1.setBackground(bg);
        outputField2.setBackground(bg);
        outputField3.setBackground(bg);
        outputField4.setBackground(bg);
    }


    @Override
    protected void updateDeviceFields() {
        String moduleName = moduleNameBox.getSelectedLabel();
        boolean isHS = false;
        List<String> names;
        
        // HS Modules we get the state names ... so we use them for labeling the outputs ...
        if (!isUdi) {
            // Project mode gets descriptions from the IO point helper and asks the same helper
            // whether the module is an HSO module.
            names = IoPointHelper.buildOutputPointDescriptions(moduleName, true, true);
            isHS = IoPointHelper.isHsoModule(moduleName);
        }
        else {
            names = getUdiDefinition().getHSXOutputNames(moduleName);
            // In UDI mode the module counts as HSO when its definition device is an HSOModule; the
            // names come from the definition's HSx output list.
            isHS = getUdiDefinition().getHsDevice(moduleName) instanceof HSOModule;
        }

        setOutputLabels(isHS, names);
    }


    @Override
    protected Component getDeviceComponent() {
        // No separate device component exists in this editor, so null is returned.
        return null;
    }


    @Override
    protected Component getChannelComponent() {
        // No channel component exists either, so null is returned.
        return null;
    }


    @Override
    protected Component getNameComponent() {
        // The module drop-down serves as the name component.
        return moduleNameBox;
    }


    // Only events from the combo box named cbModuleName are acted on, and they just refresh the
    // output labels.
    ActionListener moduleListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() instanceof ValueComboBox) {
                if ("cbModuleName".equals(((ValueComboBox) evt.getSource()).getName())) {
                    updateDeviceFields();
                }
            }
        }
    };


/*
 * UI Stuff
 */
    // MAIN COMPONENTS
    private ValueComboBox moduleNameBox;        // a drop-down box of values

    // The comment panel takes the Comment value in refreshValues.
    private CommentPanel commentPanel;           // a text/comment area used by the instruction
    // stateField1 to stateField4 hold the sources for OutputState1 to OutputState4.
    private TagNamePicker stateField1;           // a dictionary field
    private TagNamePicker stateField2;
    private TagNamePicker stateField3;
    private TagNamePicker stateField4;
    
    // outputField1 to outputField4 show the output names and are never editable.
    private ValueTextField outputField1;
    private ValueTextField outputField2;
    private ValueTextField outputField3;
    private ValueTextField outputField4;
    
    // These index labels are rewritten by setOutputLabels, so their initial "1:"–"4:" text only
    // lasts until the first update.
    private JLabel indexLabel1;
    private JLabel indexLabel2;
    private JLabel indexLabel3;
    private JLabel indexLabel4;

    // Builds the dialog's UI
    private void initComponents() {
        // Grid rows: 0 holds the structure selector across three columns, 1 the module label and
        // drop-down, 2 the sources (columns 0–1) beside the outputs (column 2), and 3 the comment
        // panel.
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(createStructureSelector(), 
                new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                                       new Insets(0, 0, 15, 0), 0, 0));
                                       
        JLabel cbLabel = new JLabel("Module Name:");
        cbLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        getContentPane().add(cbLabel,
                new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                                              new Insets(0, 0, 5, 5), 0, 0));

        moduleNameBox = new ValueComboBox();
        // moduleListener checks this exact name; changing it stops module changes from relabeling
        // the outputs.
        moduleNameBox.setName("cbModuleName");
        getContentPane().add(moduleNameBox, 
                             new GridBagConstraints(1, 1, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,  
                                                    new Insets(0, 0, 5, 0), 0, 0));
        
        // State source fields
        JPanel stateFieldPanel = new JPanel(new GridBagLayout());
        // Titled border plus 5 pixels of inner padding for the source group.
        stateFieldPanel.setBorder(new CompoundBorder(
                new TitledBorder(UIManager.getBorder("TitledBorder.border"), "State Source", TitledBorder.LEADING,
                                 TitledBorder.TOP, null, null),
                new EmptyBorder(5, 5, 5, 5)));
        
        stateField1 = new TagNamePicker();
        stateFieldPanel.add(stateField1, 
                            new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        stateField2 = new TagNamePicker();
        stateFieldPanel.add(stateField2, 
                            new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        stateField3 = new TagNamePicker();
        stateFieldPanel.add(stateField3, 
                            new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        stateField4 = new TagNamePicker();
        // The last source row has no bottom inset, so the border padding alone closes the group.
        stateFieldPanel.add(stateField4, 
                            new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	
        getContentPane().add(stateFieldPanel, 
                             new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                    new Insets(0, 0, 5, 5), 0, 0));

        
        JPanel outputPanel = new JPanel(new GridBagLayout());
        outputPanel.setBorder(new CompoundBorder(
                                  new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Outputs", TitledBorder.LEADING,
                                                   TitledBorder.TOP, null, null),
                                  new EmptyBorder(5, 5, 5, 5)));

        // Each output row is an index label plus a read-only field in a left-aligned flow panel
        // with no gaps; the first row has a 2-pixel top inset.
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        indexLabel1 = new JLabel("1:");
        panel1.add(indexLabel1);
        outputField1 = new ValueTextField();
        outputField1.setColumns(16);
        outputField1.setFocusable(false);
        panel1.add(outputField1);
        outputPanel.add(panel1,
                      new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                             new Insets(2, 0, 8, 0), 0, 0));

        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        indexLabel2 = new JLabel("2:");
        panel2.add(indexLabel2);
        outputField2 = new ValueTextField();
        outputField2.setColumns(16);
        outputField2.setFocusable(false);
        panel2.add(outputField2);
        outputPanel.add(panel2,
                      new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                             new Insets(0, 0, 8, 0), 0, 0));

        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        indexLabel3 = new JLabel("3:");
        panel3.add(indexLabel3);
        outputField3 = new ValueTextField();
        outputField3.setColumns(16);
        outputField3.setFocusable(false);
        panel3.add(outputField3);
        outputPanel.add(panel3,
                      new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                             new Insets(0, 0, 8, 0), 0, 0));

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        indexLabel4 = new JLabel("4:");
        panel4.add(indexLabel4);
        outputField4 = new ValueTextField();
        outputField4.setColumns(16);
        outputField4.setFocusable(false);
        panel4.add(outputField4);
        // The last output row drops the bottom gap to match the source column.
        outputPanel.add(panel4,
                      new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));

        // Outputs panel
        getContentPane().add(outputPanel, 
                new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, 
                                                                                new Insets(0, 0, 5, 0), 0, 0));

        // The comment panel spans all three columns of the bottom row and stretches horizontally.
        commentPanel = new CommentPanel();
        getContentPane().add(commentPanel, 
                 new GridBagConstraints(0, 3, 3, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                               new Insets(10, 0, 0, 0), 0, 0));
    }

}
