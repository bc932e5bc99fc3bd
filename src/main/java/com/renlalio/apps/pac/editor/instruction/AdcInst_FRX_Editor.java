/*
 * A Swing dialog for editing one AdcInst_FRX instruction, which binds a file path, starting row,
 * string array, row count, starting index and several status outputs to tags. The constructor
 * first builds every widget and the GroupLayout in initComponents. It then fills the file-device
 * combo from DeviceRegistry and selects the instruction's current device. Next it gives each
 * TagNamePicker a type filter and label, and hands the pickers to refreshValues together with
 * their matching keys. The OK action is wrapped so that the chosen device is written to the
 * instruction before the inherited OK handling runs. getAllBindables and getTagComponents give the
 * inherited dialog code its lists of pickers.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.util.DeviceRegistry;
import com.renlalio.common.model.instruction.AdcInst_FRX;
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

import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ErrorLogger;
import unnamed.StructureChooserPanel;
import unnamed.TagItem;
import unnamed.TagNamePicker;
import unnamed.ValueComboBox;

public class AdcInst_FRX_Editor extends InstructionEditor {

    /**
     * Used only as an invisible layout element: it gets a zero preferred height in the vertical
     * group and appears in neither picker list below.
     */
    private TagNamePicker spacerParam;
    private CommentPanel commentEditor;
    /**
     * Holds either the device objects returned by the registry or a single placeholder String when
     * there are none; getOkAction tells the two apart with an instanceof String test.
     */
    private ValueComboBox fileDeviceBox;
    private TagNamePicker rowCountParam;
    private TagNamePicker stringArrayParam;
    private TagNamePicker startingIndexParam;
    private TagNamePicker fileNameParam;
    private TagNamePicker startingRowParam;
    private javax.swing.JLabel startIndexLabel;
    private javax.swing.JLabel stringArrayLabel;
    private javax.swing.JLabel rowCountLabel;
    private javax.swing.JLabel startingRowLabel;
    private javax.swing.JLabel fileNameLabel;
    private javax.swing.JLabel fileDeviceLabel;
    /**
     * Built by the inherited createStructureSelector and placed at the top of the dialog, 41 px
     * tall and 272 px wide.
     */
    private StructureChooserPanel headerPanel;
    private TagNamePicker inProgressParam;
    private TagNamePicker completeParam;
    private TagNamePicker successParam;
    private TagNamePicker errorParam;
    private TagNamePicker errorCodeParam;
    private TagNamePicker rowsReadParam;

    /**
     * Any exception during setup is caught and logged rather than thrown, so the dialog object is
     * still created even if some pickers were left unconfigured.
     */
    public AdcInst_FRX_Editor(GridProvider pc, AdcInstruction ins) {
        super(pc, ins);
        try {
            // Must run first: every picker, label and combo field is null until initComponents
            // assigns it, and each later step dereferences them.
            initComponents();

            // Set up the file system picker...
            Vector fsv = DeviceRegistry.getInstance().getFileSystems();
            // With an empty registry list the combo shows one String entry instead of devices;
            // that String is what the OK action later skips.
            if (fsv.size() == 0) {
                List noFileDevices = new ArrayList<String>();
                noFileDevices.add("No File Devices Available");
                fileDeviceBox.setLabelsAsValues(noFileDevices);
            } else {
                fileDeviceBox.setLabelsAsValues(fsv);
            }
            // Select the File System for this instruction...
            AdcExternalDeviceModule fs = ((AdcInst_FRX) instruction).getFileDevice();
            if (fs != null) {
                // Unchecked cast of the raw Vector; if no entry's name matches, fs stays the
                // instruction's own object. When fsv is empty the loop does nothing.
                for (AdcExternalDeviceModule d : (Vector<AdcExternalDeviceModule>) fsv) {
                    if (d.getDeviceName().equals(fs.getDeviceName())) {
                        fs = d;
                        break;
                    }
                }
                // Runs only when the instruction already has a device; otherwise the combo keeps
                // its default selection.
                fileDeviceBox.setSelectedItem(fs);
            }



            // Wire the comment editor...
            commentEditor.attach(this);
            // Wire an editor for the PATH parameter.
            fileNameParam.setDictionary(tagDictionary, new DataTypeMap(true, DataType.STRING_ANY));
            fileNameParam.setName("File Path & File Name");
            fileNameParam.setComment("FileName");

            // Wire an editor for the STARTING_ROW parameter.
            startingRowParam.setDictionary(tagDictionary, new DataTypeMap(true, DataType.INTEGER_ALL));
            startingRowParam.setName("Starting Row");
            startingRowParam.setComment("StartingRow");

            // Wire an editor for the STRING parameter.
            stringArrayParam.setDictionary(tagDictionary, new DataTypeMap(DataType.STRING_1D));
            stringArrayParam.setName("String Array");

            // Wire an editor for the ROW_COUNT parameter.
            rowCountParam.setDictionary(tagDictionary, new DataTypeMap(true, DataType.INTEGER_ALL));
            rowCountParam.setName("Row Count");
            rowCountParam.setComment("RowCount");

            // Wire an editor for the FIRST_INDEX parameter.
            startingIndexParam.setDictionary(tagDictionary, new DataTypeMap(true, DataType.INTEGER_ALL));
            startingIndexParam.setName("Starting Index");
            startingIndexParam.setComment("StartingIndex");

            // Status Outputs...
            inProgressParam.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT, false, false));
            inProgressParam.setName("In Progress");
            inProgressParam.setComment("InProgress");

            completeParam.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT, false, false));
            completeParam.setName("Complete");
            completeParam.setComment("Complete");

            successParam.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT, false, false));
            successParam.setName("Success");
            successParam.setComment("Success");

            errorParam.setDictionary(tagDictionary, new DataTypeMap(DataType.BOOLEAN_OUT, false, false));
            errorParam.setName("Error");
            errorParam.setComment("Error");

            // These names and comments replace the placeholder ones set in initComponents, where
            // errorCodeParam and rowsReadParam were given "Error" and "Starting Index".
            errorCodeParam.setDictionary(tagDictionary, new DataTypeMap(DataType.INTEGER_OUT));
            errorCodeParam.setName("Error Code");
            errorCodeParam.setComment("ErrorCode");

            rowsReadParam.setDictionary(tagDictionary, new DataTypeMap(DataType.INTEGER_OUT));
            rowsReadParam.setName("Number of Rows Read");
            rowsReadParam.setComment("NbrRowsRead");

            // The two lists are parallel: each has twelve entries in the same order, so each key
            // lines up with the editor at the same position. Reordering one list without the other
            // would pair a key with the wrong editor.
            refreshValues(Arrays.asList("Comment", "SourceFile", "StartingRow", "StringArray", "RowCount", "StartingIndex", "InProgress", "Complete", "Success", "Error", "ErrorCode", "NbrRowsReadTag"),
                    Arrays.asList((EditorField) commentEditor, fileNameParam, startingRowParam, stringArrayParam, rowCountParam, startingIndexParam, inProgressParam, completeParam, successParam, errorParam, errorCodeParam, rowsReadParam));
            // Sizes the dialog only after the layout and the loaded values are in place.
            pack();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Obtains the inherited OK listener once, when this method is called, and returns a wrapper
     * that runs before it.
     */
    @Override
    public ActionListener getOkAction() {
        // get the original action first.
        final ActionListener base = super.getOkAction();
        // wrap the action with our own version...
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // The placeholder String is never written to the instruction. Any other selection
                // is cast to FileSystemRemovable, so registry entries must be of that type. A null
                // selection is not a String and is passed through as null.
                if (!(fileDeviceBox.getSelectedItem() instanceof String)) {
                    ((AdcInst_FRX) instruction).setFileDevice((FileSystemRemovable) fileDeviceBox.getSelectedItem());
                }
                // then run the original action.
                base.actionPerformed(e);
            }
        };
    }

    /*
     * Get the parameter editors that take bindable values.
     */
    @Override
    protected Collection<? extends TagItem> getAllBindables() {
        // Only these six pickers are returned as bindable: the file path, starting row, row count,
        // string array, starting index and rows-read pickers. The four boolean status flags and
        // the error-code picker are left out, while getTagComponents includes them.
        ArrayList<TagItem> e = new ArrayList<TagItem>();
        e.add(fileNameParam);
        e.add(startingRowParam);
        e.add(rowCountParam);
        e.add(stringArrayParam);
        e.add(startingIndexParam);
        e.add(rowsReadParam);
        return e;
    }

    @Override
    public Collection<TagItem> getTagComponents() {
        // Collect every parameter editor.
        ArrayList<TagItem> e = new ArrayList<TagItem>();
        // Returns all eleven parameter pickers; the comment editor and the spacer are not part of
        // this list.
        e.add(fileNameParam);
        e.add(startingRowParam);
        e.add(rowCountParam);
        e.add(stringArrayParam);
        e.add(startingIndexParam);
        e.add(inProgressParam);
        e.add(completeParam);
        e.add(successParam);
        e.add(errorParam);
        e.add(errorCodeParam);
        e.add(rowsReadParam);
        return e;
    }

    /**
     * Creates every component and then lays them out with one GroupLayout on the content pane.
     * Labels that are only positioned in the layout are locals, while pickers and the labels used
     * elsewhere are fields.
     */
    private void initComponents() {

        spacerParam = new TagNamePicker();
        commentEditor = new CommentPanel();
        rowCountParam = new TagNamePicker();
        stringArrayParam = new TagNamePicker();
        startingIndexParam = new TagNamePicker();
        fileNameParam = new TagNamePicker();
        startingRowParam = new TagNamePicker();
        rowCountLabel = new javax.swing.JLabel("Row Count");
        stringArrayLabel = new javax.swing.JLabel("String Array");
        startIndexLabel = new javax.swing.JLabel("Start Index");
        // HTML lets this label wrap onto two lines, and right alignment keeps it flush against its
        // picker.
        fileNameLabel = new javax.swing.JLabel("<html>File Path &<br>File Name</html>");
        fileNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        startingRowLabel = new javax.swing.JLabel("Starting Row");
        fileDeviceLabel = new javax.swing.JLabel("File Device");
        fileDeviceBox = new ValueComboBox();
        // Relies on the inherited factory, so the header content is decided by InstructionDialog.
        headerPanel = createStructureSelector();
        // status parameters.
        inProgressParam = new TagNamePicker();
        // Placeholder name and comment; the constructor sets them again after initComponents
        // returns.
        inProgressParam.setComment("InProgress");
        inProgressParam.setName("In Progress");

        completeParam = new TagNamePicker();
        completeParam.setComment("Complete");
        completeParam.setName("Complete");

        successParam = new TagNamePicker();
        successParam.setComment("Success");
        successParam.setName("Success");

        errorParam = new TagNamePicker();
        errorParam.setComment("Error");
        errorParam.setName("Error");

        errorCodeParam = new TagNamePicker();
        // Placeholder values that the constructor overwrites with "Error Code" and "ErrorCode".
        errorCodeParam.setComment("Error");
        errorCodeParam.setName("Error");

        JLabel errorCodeLabel = new javax.swing.JLabel("Error Code");
        JLabel errorLabel = new javax.swing.JLabel("Error");
        JLabel successLabel = new javax.swing.JLabel("Success");
        JLabel completeLabel = new javax.swing.JLabel("Complete");
        JLabel inProgressLabel = new javax.swing.JLabel("In Progress");

        rowsReadParam = new TagNamePicker();
        // Placeholder values that the constructor overwrites with "Number of Rows Read" and
        // "NbrRowsRead".
        rowsReadParam.setComment("StartingIndex");
        rowsReadParam.setName("Starting Index");
        JLabel rowsReadLabel = new javax.swing.JLabel("<html>Number of Rows Read</html>");

        // The layout is bound to the content pane here but installed only at the end of this
        // method, after both axis groups are defined.
        javax.swing.GroupLayout layout2 = new javax.swing.GroupLayout(getContentPane());

        // Horizontally, the top row holds only the spacer, with fixed gaps of 231 and 114 px.
        // Below it, a left column of four right-aligned label and picker pairs (start row, file
        // name, device, row count) is separated by a 53 px gap from a right column holding the
        // four status flags. The comment editor stretches the full width, and the remaining rows
        // each start at the container gap. Every picker is fixed at 175 px wide.
        layout2.setHorizontalGroup(
                layout2.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout2.createSequentialGroup()
                .addGap(231)
                .addComponent(spacerParam, GroupLayout.DEFAULT_SIZE, 193, Short.MAX_VALUE)
                .addGap(114))
                .addGroup(GroupLayout.Alignment.LEADING, layout2.createSequentialGroup()
                .addGap(8)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout2.createSequentialGroup()
                .addComponent(startingRowLabel)
                .addGap(1)
                .addComponent(startingRowParam, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout2.createSequentialGroup()
                .addComponent(fileNameLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fileNameParam, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout2.createSequentialGroup()
                .addComponent(fileDeviceLabel, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fileDeviceBox, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout2.createSequentialGroup()
                .addComponent(rowCountLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rowCountParam, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)))
                .addGap(53)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout2.createSequentialGroup()
                .addComponent(inProgressLabel, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                .addGap(4)
                .addComponent(inProgressParam, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout2.createSequentialGroup()
                .addComponent(completeLabel, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                .addGap(4)
                .addComponent(completeParam, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout2.createSequentialGroup()
                .addComponent(successLabel, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addGap(4)
                .addComponent(successParam, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout2.createSequentialGroup()
                .addComponent(errorLabel, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                .addGap(4)
                .addComponent(errorParam, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))))
                .addComponent(commentEditor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout2.createSequentialGroup()
                .addContainerGap()
                .addComponent(rowsReadLabel, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                .addGap(4)
                .addComponent(rowsReadParam, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout2.createSequentialGroup()
                .addContainerGap()
                .addComponent(startIndexLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(startingIndexParam, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout2.createSequentialGroup()
                .addContainerGap()
                .addComponent(stringArrayLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stringArrayParam, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout2.createSequentialGroup()
                .addContainerGap()
                .addComponent(errorCodeLabel, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                .addGap(4)
                .addComponent(errorCodeParam, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout2.createSequentialGroup()
                .addContainerGap()
                .addComponent(headerPanel, GroupLayout.PREFERRED_SIZE, 272, GroupLayout.PREFERRED_SIZE)));


        // Vertically, the 41 px header is followed by an 18 px gap. The status column and the
        // device/file/row column then sit side by side as parallel sequences of 25 px rows. Error
        // code, string array, start index and rows read follow, each on its own row. A 15 px gap,
        // the zero-height spacer and a flexible gap of at least 24 px come next, so the comment
        // editor at the bottom takes the extra height. Groups built with false as the second
        // argument are not resizable.
        layout2.setVerticalGroup(
                layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout2.createSequentialGroup()
                .addComponent(headerPanel, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                .addGap(18)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout2.createSequentialGroup()
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(inProgressLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(inProgressParam, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(completeLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(completeParam, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(successLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(successParam, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(errorLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(errorParam, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))
                .addGroup(layout2.createSequentialGroup()
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(fileDeviceBox, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(fileDeviceLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(fileNameLabel, GroupLayout.PREFERRED_SIZE, 25, Short.MAX_VALUE)
                .addComponent(fileNameParam, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(startingRowLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(startingRowParam, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(rowCountLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(rowCountParam, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(errorCodeLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(errorCodeParam, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(stringArrayLabel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(stringArrayParam, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(startingIndexParam, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(startIndexLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(rowsReadLabel, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(rowsReadParam, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addGap(15)
                .addComponent(spacerParam, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 24, Short.MAX_VALUE)
                .addComponent(commentEditor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));


        // Installing the layout last means pack in the constructor measures the finished
        // arrangement.
        getContentPane().setLayout(layout2);


    }
}
