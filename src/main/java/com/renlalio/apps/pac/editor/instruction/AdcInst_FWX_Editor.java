/*
 * Builds and runs a Swing dialog that edits an AdcInst_FWX instruction. The instruction is given a
 * file device, an Append or Replace write method, a target file name, a source string array with a
 * start index and element count, and five status tags. The constructor lays out the widgets, fills
 * the device list from DeviceRegistry, then gives each tag picker a tag dictionary and a
 * DataTypeMap. It then asks the base dialog to refresh them from the instruction's named values.
 * The OK action copies the device and write method back into the instruction before running the
 * inherited OK handling. getAllBindables and getTagComponents report which pickers the base dialog
 * should treat as bindable tags.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.instruction.AdcInst_FWX;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.plc.AdcExternalDeviceModule;
import com.renlalio.common.model.plc.FileSystemRemovable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.StructureChooserPanel;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

/**
 * Dialog subclass whose fields are all created in initComponents, so none of them may be used
 * before the constructor has called it.
 */
public class AdcInst_FWX_Editor extends InstructionEditor {

    /**
     * Layout filler only: it is placed in the layout with zero preferred height and holds no
     * instruction value.
     */
    private TagNamePicker spacerPanel;
    private JLabel fileNameLabel;
    private JLabel fileDeviceLabel;
    private JLabel stringArrayLabel;
    private TagNamePicker targetFile;
    /**
     * Lists the registry's file-system devices, or a single String placeholder when the registry
     * has none.
     */
    private ValueComboBox fileDeviceBox;
    private TagNamePicker sourceString;
    /**
     * Offers Append and Replace; its selected index is stored directly as the instruction's write
     * method.
     */
    private ValueComboBox writeMethodBox;
    private TagNamePicker startingIndex;
    private TagNamePicker elementCount;
    private JLabel operationLabel;
    private JLabel startIndexLabel;
    private JLabel elementCountLabel;
    private CommentPanel commentPanel;
    private StructureChooserPanel headerPanel;
    /**
     * The five pickers from here on are status outputs and are listed by getTagComponents but not by
     * getAllBindables.
     */
    private TagNamePicker inProgress;
    private TagNamePicker complete;
    private TagNamePicker success;
    private TagNamePicker error;
    private TagNamePicker errorCode;

    /**
     * Order matters: the superclass sets up instruction and tagDictionary, initComponents creates
     * the widgets, configuration follows, and pack runs last.
     */
    public AdcInst_FWX_Editor(GridProvider parent, AdcInstruction inst) {
        super(parent, inst);
        // Must run before any field access below, because every widget field is null until this
        // call creates it.
        initComponents();

        // The raw Vector comes from the registry and is cast to device modules in the loop below;
        // its size decides whether a placeholder is shown.
        Vector devices = DeviceRegistry.getInstance().getFileSystems();
        // With an empty registry the combo would otherwise be blank, so a one-entry String list
        // stands in for the choices.
        if (devices.size() == 0) {
            List<String> noDevices = new ArrayList<String>();
            noDevices.add("No File Devices Available");
            fileDeviceBox.setLabelsAsValues(noDevices);
        } else {
            fileDeviceBox.setLabelsAsValues(devices);
        }
        // The instruction may hold a device object that is not the registry's own instance, so it
        // is matched by device name below.
        AdcExternalDeviceModule selectedDevice = ((AdcInst_FWX) instruction).getFileDevice();
        if (selectedDevice != null) {
            // Unchecked cast of the raw Vector; when the registry is empty the loop body never
            // runs and the stored device is used as it is.
            for (AdcExternalDeviceModule device : (Vector<AdcExternalDeviceModule>) devices) {
                // Name equality decides the match; the first registry device with the same name
                // wins and replaces the stored object.
                if (device.getDeviceName().equals(selectedDevice.getDeviceName())) {
                    selectedDevice = device;
                    break;
                }
            }
            // Passing the registry's own instance lets the combo select the entry it already
            // holds; with no name match the stored object is passed unchanged.
            fileDeviceBox.setSelectedItem(selectedDevice);
        }

        // Placed after initComponents because commentPanel is created there.
        commentPanel.attachTo(this);

        // Position links label, value and index: Append is 0 and Replace is 1, which is what makes
        // the setSelectedIndex call below line up with the stored value.
        writeMethodBox.setLabelsAndValues(Arrays.asList("Append", "Replace"), Arrays.asList(0, 1));
        writeMethodBox.setName("Method");
        // The stored write method is used as a combo index, so a stored 1 selects Replace; the
        // value must stay within 0..1.
        writeMethodBox.setSelectedIndex(((AdcInst_FWX) instruction).getWriteMethod());

        // The name set here replaces "Target File" from initComponents; the picker is tied to the
        // shared tag dictionary with a STRING_IN type map.
        targetFile.setDictionary(tagDictionary, new DataTypeMap(DataType.STRING_IN));
        targetFile.setName("File Path & File Name");
        targetFile.setComment("FileName");

        // The source is typed with STRING_1D, unlike the scalar STRING_IN used for the target
        // file.
        sourceString.setDictionary(tagDictionary, new DataTypeMap(DataType.STRING_1D));
        sourceString.setName("String Array");

        // Start index and element count share the same integer type map, built with the leading
        // true flag.
        startingIndex.setDictionary(tagDictionary, new DataTypeMap(true, DataType.INTEGER_ALL));
        startingIndex.setName("Starting Index");
        startingIndex.setComment("StartingIndex");

        elementCount.setDictionary(tagDictionary, new DataTypeMap(true, DataType.INTEGER_ALL));
        elementCount.setName("Element Count");
        elementCount.setComment("ElementCount");


        // The four boolean status pickers all use BOOLEAN_OUT with both extra flags false.
        inProgress.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT, false, false));
        inProgress.setName("In Progress");
        inProgress.setComment("InProgress");

        complete.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT, false, false));
        complete.setName("Complete");
        complete.setComment("Complete");

        success.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT, false, false));
        success.setName("Success");
        success.setComment("Success");

        error.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT, false, false));
        error.setName("Error");
        error.setComment("Error");

        // Error code uses INTEGER_ALL without the leading true flag that the index and count
        // pickers pass. Its name and comment replace the "Error" values set in initComponents.
        errorCode.setDictionary(tagDictionary, new DataTypeMap(DataType.INTEGER_ALL));
        errorCode.setName("Error Code");
        errorCode.setComment("ErrorCode");

        // The two lists are paired by position: the first name, Comment, goes with commentPanel
        // and the last, WriteMethod, with writeMethodBox. Both lists hold eleven entries, so
        // adding a field means inserting at the same position in each list.
        refreshValues(
                Arrays.asList("Comment",
                        "TargetFile", "SourceString",
                        "StartingIndex", "ElementCount",
                        "InProgress", "Complete", "Success", "Error", "ErrorCode",
                        "WriteMethod"),
                Arrays.asList(commentPanel,
                        targetFile, sourceString,
                        startingIndex, elementCount,
                        inProgress, complete, success, error, errorCode,
                        writeMethodBox));
        // Sizes the dialog only after every widget has its final content, so preferred sizes
        // reflect the loaded values.
        pack();
    }

    /**
     * The returned listener wraps the inherited one rather than replacing it.
     */
    @Override
    public ActionListener getOkAction() {
        // Captured once, when getOkAction is called, and invoked at the end of the wrapper.
        final ActionListener okAction = super.getOkAction();
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ((AdcInst_FWX) AdcInst_FWX_Editor.this.instruction).setWriteMethod(AdcInst_FWX_Editor.this.writeMethodBox.getSelectedIndex());
                // A String item, such as the placeholder entry, is skipped here. Casting it to
                // FileSystemRemovable would throw ClassCastException, and skipping it leaves the
                // instruction's device unchanged.
                if (!(AdcInst_FWX_Editor.this.fileDeviceBox.getSelectedItem() instanceof String)) {
                    ((AdcInst_FWX) AdcInst_FWX_Editor.this.instruction).setFileDevice((FileSystemRemovable) AdcInst_FWX_Editor.this.fileDeviceBox.getSelectedItem());
                }
                // Runs the base dialog's OK behaviour after the instruction has been updated.
                okAction.actionPerformed(e);
            }
        };
    }

    /**
     * Returns a new list each call holding only the four input pickers; the status outputs are
     * left out.
     */
    @Override
    protected Collection<? extends TagItem> getAllBindables() {
        ArrayList<TagItem> items = new ArrayList<TagItem>();
        items.add(targetFile);
        items.add(sourceString);
        items.add(startingIndex);
        items.add(elementCount);

        return items;
    }

    /**
     * Returns a new list of all nine tag pickers, inputs first and then status outputs in
     * on-screen order. It excludes the two combos and the comment panel, which are handled
     * elsewhere.
     */
    @Override
    public Collection<TagItem> getTagComponents() {
        ArrayList<TagItem> tagBox2List = new ArrayList<TagItem>();

        tagBox2List.add(targetFile);
        tagBox2List.add(sourceString);
        tagBox2List.add(startingIndex);
        tagBox2List.add(elementCount);

        tagBox2List.add(inProgress);
        tagBox2List.add(complete);
        tagBox2List.add(success);
        tagBox2List.add(error);
        tagBox2List.add(errorCode);

        return tagBox2List;
    }

    /**
     * Creates every widget with provisional names and builds a GroupLayout on the content pane;
     * the constructor later overrides some names and comments.
     */
    private void initComponents() {
        spacerPanel = new TagNamePicker();

        final DefaultTableModel gridModel = new DefaultTableModel() {
            @Override
            public int getColumnCount() {
                return 2;
            }
        };
        gridModel.addColumn("Source File");
        gridModel.addColumn("Destination File");

        // Labels for the left column; each sits directly before its 175-pixel-wide picker in the
        // layout.
        operationLabel = new JLabel("Operation");

        writeMethodBox = new ValueComboBox();
        writeMethodBox.setName("Method");

        targetFile = new TagNamePicker();
        targetFile.setName("Target File");

        // HTML markup lets this label wrap onto two lines so it fits the 25-pixel row height.
        fileNameLabel = new JLabel("<html>File Path &<br>File Name</html>");
        fileNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        fileDeviceLabel = new JLabel("File Device");

        fileDeviceBox = new ValueComboBox();

        sourceString = new TagNamePicker();
        sourceString.setName("Source String");

        stringArrayLabel = new JLabel("String Array");

        startingIndex = new TagNamePicker();
        startingIndex.setName("Starting Index");

        startIndexLabel = new JLabel("Start Index");

        elementCount = new TagNamePicker();
        elementCount.setName("Element Count");

        elementCountLabel = new JLabel("Element Count");

        commentPanel = new CommentPanel();

        // Comes from the inherited createStructureSelector, and the layout places it in the top
        // right corner.
        headerPanel = createStructureSelector();

        inProgress = new TagNamePicker();
        inProgress.setComment("InProgress");
        inProgress.setName("In Progress");

        complete = new TagNamePicker();
        complete.setComment("Complete");
        complete.setName("Complete");

        success = new TagNamePicker();
        success.setComment("Success");
        success.setName("Success");

        error = new TagNamePicker();
        error.setComment("Error");
        error.setName("Error");

        errorCode = new TagNamePicker();
        errorCode.setComment("Error");
        errorCode.setName("Error");

        // The status labels are locals because they are only needed while the layout is built.
        JLabel errorCodeLabel = new JLabel("Error Code");

        JLabel errorLabel = new JLabel("Error");

        JLabel successLabel = new JLabel("Success");

        JLabel completeLabel = new JLabel("Complete");

        JLabel inProgressLabel = new JLabel("In Progress");

        // The layout is bound to the content pane itself, so every component added below becomes a
        // child of the dialog's content.
        javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(contentPanelLayout);
        // Each horizontal row sums to 522 pixels. The spacer row is 231 + 290 + 1, the header row
        // is 249 + 272 + 1, and commentPanel is 522 on its own. The left labels are
        // trailing-aligned so their pickers end on a common edge. A gap of at least 34 pixels that
        // can stretch separates the left and right columns. In the right column, the fixed left
        // gap, label width and 4-pixel gap add up to 59 pixels for the In Progress, Success, Error
        // and Error Code rows. For example 31 + 24 + 4 = 59 for Error, so those pickers start at
        // the same x.
        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addGap(231, 231, 231)
                                        .addComponent(spacerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 290, Short.MAX_VALUE))
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addGap(1, 1, 1)
                                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addComponent(elementCountLabel)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(elementCount, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                                        .addComponent(stringArrayLabel)
                                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(sourceString, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                                        .addComponent(startIndexLabel)
                                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(startingIndex, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                                        .addComponent(fileNameLabel)
                                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(targetFile, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                                        .addComponent(operationLabel)
                                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(writeMethodBox, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                                        .addComponent(fileDeviceLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 51, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(fileDeviceBox, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 34, Short.MAX_VALUE)
                                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addComponent(inProgressLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 55, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addGap(4, 4, 4)
                                                        .addComponent(inProgress, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addGap(10, 10, 10)
                                                        .addComponent(completeLabel)
                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(complete, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addGap(17, 17, 17)
                                                        .addComponent(successLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 38, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addGap(4, 4, 4)
                                                        .addComponent(success, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addGap(31, 31, 31)
                                                        .addComponent(errorLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addGap(4, 4, 4)
                                                        .addComponent(error, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addGap(3, 3, 3)
                                                        .addComponent(errorCodeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 52, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addGap(4, 4, 4)
                                                        .addComponent(errorCode, javax.swing.GroupLayout.PREFERRED_SIZE, 175, javax.swing.GroupLayout.PREFERRED_SIZE))))
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addContainerGap(249, Short.MAX_VALUE)
                                        .addComponent(headerPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 272, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addGap(1, 1, 1))
                .addComponent(commentPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 522, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        // Vertically the 41-pixel header comes first, then a 32-pixel gap, then 25-pixel rows.
        // File Device shares a row with In Progress. Operation and file name stack beside Complete
        // and Success, String Array sits beside Error, and Start Index and Element Count stack
        // beside Error Code. After a 24-pixel gap the zero-height spacer and a stretchable gap
        // push commentPanel down, and it takes any extra height.
        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(headerPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(32, 32, 32)
                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(inProgressLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(inProgress, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(fileDeviceBox, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(fileDeviceLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(complete, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(completeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(successLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(success, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(writeMethodBox, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(operationLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(targetFile, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(fileNameLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        )
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(stringArrayLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(sourceString, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(errorLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(error, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(errorCodeLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(errorCode, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(startIndexLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(startingIndex, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(elementCountLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(elementCount, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        )
                        .addGap(24, 24, 24)
                        .addComponent(spacerPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 0, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(commentPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

    }
}
