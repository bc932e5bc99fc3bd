/*
 * Extends the polling panel for instructions that move data between this project and a tag of
 * another project file. A remote project is loaded from a path or a browser choice, and its tags
 * become the remote dictionary held by the NetworkModbusInstruction. remoteLoaded gates editing of
 * the remote table column and of the remote array and string fields. updateTagFields swaps the
 * dictionaries shown in local and remote fields by single, array or string mode, and it runs after
 * every mode or project change. initializeTable preloads the remote project before the base table
 * setup, and the validate methods check remote structures, types, ranges and flags.
 */
package com.renlalio.apps.pac.editor.instruction;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.ui.FilteredDocument;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.SwitchInputField;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.apps.util.ProjectDirFilter;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInstruction;
import com.renlalio.common.model.instruction.NetworkModbusInstruction;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.ItemSelectable;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import unnamed.TagNamePicker;
import unnamed.CellValue;
import unnamed.CommentPanel;
import unnamed.DataType;
import unnamed.DataTypeMap;
import unnamed.EditorField;
import unnamed.ErrorLogger;
import unnamed.ExtendedTable;
import unnamed.Resources;
import unnamed.TagDictionary;

/**
 * Base class for instruction panels that require support for Remote Project tags.
 * The fields specific to the different types of instructions are handled in the sub classes only.
 */
public abstract class RemoteProjectInstructionPanel extends AbstractPollingInstructionPanel {

  //Combo box input fields
  private DataTypeMap localTagData;
  private DataTypeMap remoteTagData;
  /**
   * primitiveArrayData is shared by the local and remote array fields in array-tag mode.
   */
  private DataTypeMap primitiveArrayData = new DataTypeMap(DataType.PRIMITIVE_1D);
  private DataTypeMap stringLocalData;
  private DataTypeMap stringRemoteData;
  /**
   * These two fields are the table's editors, index 0 local and index 1 remote. The same two are
   * returned by getTagFields, which updateTagFields uses.
   */
  private TagNamePicker localArrayTag = new TagNamePicker();
  private TagNamePicker remoteArrayTag = new TagNamePicker();

  //Remote project fields
  private String remoteProjectPath;
  /**
   * remoteProjectPath holds the last approved location, even when loading then failed, and
   * validateRemoteSettings compares it with the path field. remoteLoaded becomes true only after a
   * dictionary is built from that location.
   */
  private TagDictionary remoteDictionary;
  private boolean remoteLoaded;

  /**
   * Constructs a new panel for the given instruction.
   * @param context provides access to application settings and other instructions
   * @param instruction the instruction currently being edited
   * @param singleLocal the datatypes allowed for the local single tag mode
   * @param singleRemote the datatypes allowed for the remote single tag mode
   * @param stringLocal the string tags allowed for this project
   * @param stringRemote the string tags allowed for the remote project
   */
  public RemoteProjectInstructionPanel(GridProvider context, AdcInstruction instruction,
                                       DataType singleLocal, DataType singleRemote,
                                       DataType stringLocal, DataType stringRemote) {
    // Neither single-tag map allows Booleans or a default, and the remote single-tag map also
    // forbids constants.
    super(context, instruction);

    //Initialize the dictionaries for tag operands according to the specific input
    localTagData = new DataTypeMap(singleLocal);
    localTagData.setBooleanPresent(false);
    localTagData.setDefaultAllowed(false);

    remoteTagData = new DataTypeMap(singleRemote);
    remoteTagData.setConstAllowed(false);
    remoteTagData.setBooleanPresent(false);
    remoteTagData.setDefaultAllowed(false);

    // Both string maps only disallow a default; constants are left as DataTypeMap sets them.
    stringLocalData = new DataTypeMap(stringLocal);
    stringLocalData.setDefaultAllowed(false);
    stringRemoteData = new DataTypeMap(stringRemote);
    stringRemoteData.setDefaultAllowed(false);

    //Update the remote field to allow only valid characters
    JTextField txtField = (JTextField) remoteArrayTag.getTextField().getEditor().getEditorComponent();
    // The remote field's combo editor component is cast to JTextField, so it must be a text field.
    // The FilteredDocument then limits which characters can be typed into it.
    txtField.setDocument(new FilteredDocument(true, true));
  }

  /**
   * Enables/disables the components specific to the Remote Project option.
   * These must be handled in the sub classes.
   * @param enabled determines whether the local or remote controls should be enabled
   */
  abstract void setRemoteEnabled(boolean enabled);

   /**
   * Gets the array-tag input fields for this instruction, which can be used to do some
   * common support.
   * @return the array-tag input fields
   */
  abstract TagNamePicker[] getArrayTags();

  /**
   * Gets the string-tag input fields for this instruction, which can be used to do some
   * common support.
   * @return the string-tag input fields
   */
  abstract TagNamePicker[] getStringTags();

  //----- Utility Methods

  /**
   * Calls the super method, but also sets element names that are unique to this panel.
   */
  void setupStatusTags(TagNamePicker inProgress, TagNamePicker complete, TagNamePicker success,
                       TagNamePicker error, TagNamePicker timeout, TagNamePicker exception) {
    // getArrayTags and getStringTags must each return at least two fields, index 0 for this
    // project and index 1 for the remote one.
    super.setupStatusTags(inProgress, complete, success, error, timeout, exception);

    //Name the array tag fields
    TagNamePicker[] arrayTags = getArrayTags();
    arrayTags[0].setName("Array Tag of This Project");
    arrayTags[1].setName("Array Tag of Remote Project");

    //Name the string tag fields
    TagNamePicker[] stringTags = getStringTags();
    stringTags[0].setName("String Tag of This Project");
    stringTags[1].setName("String Tag of Remote Project");
  }

  /**
   * Gets the array of editor fields for the instruction panel's table.
   * @return an array of cell editors
   */
  EditorField[] getEditors() {
    // Index 0 is the local editor and index 1 the remote editor, matching the column that stays
    // editable before a remote project loads.
    return new EditorField[] { localArrayTag, remoteArrayTag };
  }

  /**
   * Gets the rule used by the table to determine which cells are editable. For these instructions,
   * only the first column is an editable column until the remote project is loaded.
   * @return an object defining which cells are editable by the user.
   */
  ExtendedTable.CellEditableCheck getEditableRule() {
    //Configure the table so that only the first column is editable
    return (r, c) -> c == 0 || remoteLoaded;
  }

  /**
   * Refreshes all the option-dependent fields and attaches the option listener to the given
   * components.
   */
  void attachListeners(CommentPanel cmt, List<? extends ItemSelectable> components,
                       EditorField focusField) {
    // The refresh runs before the listener is attached, so selections changed during it are not
    // routed back through OptionChangeListener.
    super.refreshAllFields();

    // One listener instance serves every component and tells sources apart by component name.
    OptionChangeListener listener = new OptionChangeListener();
    for (ItemSelectable opt : components) { opt.addItemListener(listener); }

    cmt.attach(this);
  }

  /**
   * Performs default initialization of the table with the standard instruction state, and populates
   * any additional fields required for the remote support. The table is initialized using a model
   * which supports collapsing its rows. Any data within the model is used to set the initial
   * configuration of the rows.
   */
  void initializeTable() {
    //Pre-load the remote setup fields
    NetworkModbusInstruction nmInst = (NetworkModbusInstruction) instruction;
    // The cast requires the edited instruction to be a NetworkModbusInstruction. The stored remote
    // dictionary is taken first, so the fields have something to show before or without a reload.
    String name = nmInst.getRemoteProjectName();
    remoteDictionary = nmInst.getRemoteDictionary();

    //Load the remote project if the path is specified
    if (name == null || name.isEmpty() || !loadRemoteProject(new CellValue(name), false)) {
      // With useBrowser false, loadRemoteProject always approves and calls updateTagFields itself.
      // This branch therefore runs only when no remote project name is stored.
      updateTagFields();
    }

    // The base table setup runs after the remote state is set, so the editability rule already
    // sees remoteLoaded.
    super.initializeTable();
  }

  /**
   * Gets the local and remote tag fields used by the table.
   * @return the array of tag fields
   */
  protected TagNamePicker[] getTagFields() {
    // These are the same two instances that getEditors returns.
    return new TagNamePicker[] { localArrayTag, remoteArrayTag };
  }

  /**
   * Gets the dictionary map associated with the local element. May vary depending on the type
   * of instruction using the field.
   * @return the local tag's dictionary map
   */
  protected DataTypeMap getLocalTagData() {
    // These four getters are read by updateTagFields instead of the fields, so a subclass can
    // override them to supply different maps.
    return localTagData;
  }

  /**
   * Gets the dictionary map associated with the remote element. May vary depending on the type
   * of instruction using the field.
   * @return the remote tag's dictionary map
   */
  protected DataTypeMap getRemoteTagData() {
    return remoteTagData;
  }

  /**
   * Gets the dictionary map associated with the local string fields. May vary depending on the
   * type of instruction using the field.
   * @return the local tag's dictionary map
   */
  protected DataTypeMap getStringLocalData() {
    return stringLocalData;
  }

  /**
   * Gets the dictionary map associated with the remote string fields. May vary depending on the
   * type of instruction using the field.
   * @return the remote tag's dictionary map
   */
  protected DataTypeMap getStringRemoteData() {
    return stringRemoteData;
  }

  /**
   * Updates the displayed fields used by the source and destination tag structures. This is used
   * whenever the Remote Project Name is updated, or the single or array tag mode changes.
   */
  void updateTagFields() {
    // The panel is in single mode when isSingleTagMode is true, in array mode when isArrayTagMode
    // is true, and in string mode otherwise. Each field gets its map only in its own mode and null
    // otherwise. For example, in array mode both array fields get primitiveArrayData, and the
    // single and string fields get null.
    boolean single = isSingleTagMode();
    boolean array = isArrayTagMode();

    //Show/hide local fields
    TagNamePicker[] tagFields = getTagFields();
    tagFields[0].setDictionary(tagDictionary, single ? getLocalTagData() : null);

    TagNamePicker[] arrayTags = getArrayTags();
    TagNamePicker[] stringTags = getStringTags();
    arrayTags[0].setDictionary(tagDictionary, array ? primitiveArrayData : null);
    stringTags[0].setDictionary(tagDictionary, !single && !array ? getStringLocalData() : null);

    //Update the remote fields
    tagFields[1].setDictionary(remoteDictionary, single ? getRemoteTagData() : null);
    // Remote fields draw from remoteDictionary instead of this project's tagDictionary.
    arrayTags[1].setDictionary(remoteDictionary, array ? primitiveArrayData : null);
    stringTags[1].setDictionary(remoteDictionary, !single && !array ? getStringRemoteData() : null);

    //Enable the fields only after a valid remote project has been loaded
    arrayTags[1].setEnabled(remoteLoaded && array);
    // The remote array and string fields stay disabled until remoteLoaded, just as the table rule
    // keeps column 1 read-only until then.
    stringTags[1].setEnabled(remoteLoaded && !single && !array);

    // The repaint shows editability and dictionary changes in the table cells.
    getTable().repaint();
  }

  /**
   * Loads the tags of the selected remote project. These tags are used when setting up the
   * dictionary for the target of the instruction.
   *
   * @param path the field holding the remote project location
   * @param useBrowser determines whether the file browser should be used
   * @return true if a location was chosen
   */
  boolean loadRemoteProject(EditorField path, boolean useBrowser) {
    // The result defaults to approved, so a call without the browser treats the path field's value
    // as chosen. That value must be a String for the cast.
    int returnVal = JFileChooser.APPROVE_OPTION;
    File projectLocation = new File((String) path.getValue());

    // Resource bundle for the chooser title and the read-failure warning.
    final String RES = "apps/uilabels/AdcActionMessages";

    //Use the browser if requested, starting from the project directory
    if (useBrowser) {
      //Set up the file selector
      String defPath = AppSettings.getProjectDir();
      // The chooser opens in the configured project directory and only offers entries accepted by
      // ProjectDirFilter.
      SwitchInputField pathChooser = new SwitchInputField(defPath, Resources.loadImageResource("apps/images/open.png"));
      pathChooser.setFileFilter(new ProjectDirFilter());
      pathChooser.setDialogType(JFileChooser.OPEN_DIALOG);
      pathChooser.setDialogTitle(Resources.getText(RES, "SELECT_PROJ_DIR"));

      // A cancelled dialog leaves returnVal unapproved, so nothing below changes and the method
      // returns false.
      returnVal = pathChooser.showOpenDialog(this);
      projectLocation = pathChooser.getSelectedFile();
    }

    //Update the fields only if a location was approved
    boolean approved = (returnVal == JFileChooser.APPROVE_OPTION);
    if (approved) {
      //Clear the remote object when the location changes, and reset the cell editors
      remoteProjectPath = projectLocation.getPath();
      // The path is recorded and remoteLoaded cleared before any check. A failed load thus leaves
      // the panel in the not-loaded state, tied to the new path.
      remoteLoaded = false;

      // A path that is empty or only whitespace gets an error dialog and no load.
      if (remoteProjectPath.trim().isEmpty()) {
        Dialogs.showErrorIn(AdcSwingUtil.activeWindow(),
                            Resources.getText("apps/uilabels/AdcInstPropDialog", "REMOTE_LOC_NOT_SPECIFIED"),
                            Resources.getText("apps/uilabels/AdcInstPropDialog", "ERROR"));
      }
      //Alert the user if the location is not a file, or it can't be read.
      else if (!projectLocation.isFile() || !projectLocation.canRead()) {
        // A path that is not a readable regular file gets a warning and no load.
        Dialogs.showWarningIn(AdcSwingUtil.activeWindow(),
                     Resources.getText(RES, "ERROR_READ_DIR", remoteProjectPath),
                     "Warning - " + Resources.getText(RES, "CANNOT_READ"));
      }

      //Update the operand dictionary using the selected project location
      else {
        try {
          // The panel is disabled while the dictionary is read. The path field takes the new path
          // first, so it shows the choice even if reading fails.
          setEnabled(false);

          path.updateValue(remoteProjectPath);
          TagDictionary dict = ProjectContext.createTagDictionary(remoteProjectPath);

          setEnabled(true);
          // If no dictionary can be created, an error is shown and remoteLoaded stays false.
          if (dict == null) {
            Dialogs.showErrorIn(AdcSwingUtil.activeWindow(),
                                Resources.getText("apps/uilabels/AdcInstPropDialog", "REMOTE_TAGDB_NOT_READ"),
                                Resources.getText("apps/uilabels/AdcInstPropDialog", "ERROR"));
          }

          //Build the remote dictionary from the loaded tags
          else {
            // Each value of the read dictionary is cast to AdcTag and handed to the instruction,
            // which builds the remote dictionary. The panel then takes that dictionary back from
            // the instruction.
            NetworkModbusInstruction nmInst = (NetworkModbusInstruction) instruction;

            nmInst.createRemoteDictionary(dict.values().stream().map(t -> (AdcTag) t));
            remoteDictionary = nmInst.getRemoteDictionary();
            remoteLoaded = true;
          }
        } catch (Exception ie) {
          // Any exception re-enables the panel and is logged, and remoteLoaded stays false.
          setEnabled(true);
          ErrorLogger.log(ie);
        }
      }

      //Ensure entries remain up-to-date after changes
      updateTagFields();

      // Setting the table value to itself sends the current rows through the update path again, so
      // remote operands are checked against the new dictionary.
      if (remoteLoaded) {
        //Update the data in the table to cause validation of possible new dependent variable
        ExtendedTable tbl = getTable();
        tbl.updateValue(tbl.getValue());
      }
    }

    // The result reports approval, not load success: an approved path that fails to read still
    // returns true.
    return approved;
  }

  /**
   * Overridden to support validation of the remote tag structures.
   * @return true if all values are valid, otherwise false
   */
  @Override
  boolean validateInputs() {
    boolean isValid;

    // In single mode every remote operand in table column 1 is validated; otherwise only the
    // remote array or string field is. The same list is passed as both arguments to
    // validateStructure.
    if (isSingleTagMode()) {
      List dependencies = getTable().getColumnOperands(1);
      isValid = validateStructure(dependencies, dependencies, false);
    }

    else {
      List dependencies = isArrayTagMode() ?
                          Arrays.asList(getArrayTags()[1]) : Arrays.asList(getStringTags()[1]);
      isValid = validateStructure(dependencies, dependencies, false);
    }

    // The remote check runs first, and the parent validation runs only when it passes, because &&
    // short-circuits.
    return isValid && super.validateInputs();
  }

  /**
   * Performs validation for the configuration values, by verifying that a remote project has been
   * loaded, and then verifying that the remote data associated with the instruction is valid.
   * @param projPath the field containing the project path
   * @param modes the buttons used to determine the current mode of the instruction
   * @param boolFields the index fields used in array-tag mode
   * @param stringSize the editor field for defining the string Size used for all strings
   * @param nameButton the option enabling the name field
   * @param nameField the field to be checked for a valid name
   * @param inverseAll a checkbox whose state is passed to the instruction flag validation
   * @param overrideTasks a checkbox whose state is passed to the instruction flag validation
   * @return true if all the remote project settings has been verified valid, else false. If any
   *         part of the operation does not succeed, then false is returned
   */
  boolean validateRemoteSettings(EditorField projPath, AbstractButton[] modes,
                                 EditorField[] boolFields, EditorField stringSize,
                                 AbstractButton nameButton, EditorField nameField,
                                 JCheckBox inverseAll, JCheckBox overrideTasks) {
    //A remote project must be loaded from the given location
    if (remoteProjectPath == null || !remoteProjectPath.equals(projPath.getValue().toString())) {
      //Produce an error indicating that a remote project must be enabled and specified.
      JOptionPane.showMessageDialog(this, "A remote project must be loaded.", "Error", JOptionPane.ERROR_MESSAGE);
      // The path must equal the one last approved in loadRemoteProject, so editing the path field
      // without reloading fails here. projPath must hold a non-null value.
      return false;
    }

    //Quit the process if any of the values don't agree with the dictionary
    TagNamePicker[] arrayTags = getArrayTags();
    TagNamePicker[] stringTags = getStringTags();
    // modes[0] selects array mode and modes[1] string mode; any other state is checked as
    // single-tag mode.
    if (modes[0].isSelected()) {
      if (arrayTags[0].getValue() == null) {
        JOptionPane.showMessageDialog(this, "A value is required for " + arrayTags[0].getLabel(), "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      }
      if (arrayTags[1].getValue() == null) {
        JOptionPane.showMessageDialog(this, "A value is required for " + arrayTags[1].getLabel(), "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      }

      // The local and remote array tags must have exactly the same datatype.
      AdcAbstractTag source = ((AdcDataOperand) arrayTags[0].getValue()).getTag();
      AdcAbstractTag target = ((AdcDataOperand) arrayTags[1].getValue()).getTag();
      if (source.getDataType() != target.getDataType()) {
        JOptionPane.showMessageDialog(this, "Datatype Mismatch between '" + source.getTagName() + "' and '" + target.getTagName() + "'", "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      }

      //Verify an appropriate number of array elements are included in the index, and that the index is valid
      Object txtVal = boolFields[0].getValue();
      // boolFields holds start, end and index in that order, and a missing start or end becomes
      // -1.
      int startVal = txtVal != null ? (int) txtVal : -1;
      txtVal = boolFields[1].getValue();
      int endVal = txtVal != null ? (int) txtVal : -1;
      // The index from boolFields[2] is passed to both validateIndex and validateArray1DOperands.
      if (!validateIndex(arrayTags[1], (Integer) boolFields[2].getValue()) ||
          !validateArray1DOperands(arrayTags[0], arrayTags[1], startVal, endVal, (Integer) boolFields[2].getValue(), false))
      { return false; }
      // The per-message element limit comes from getSampleRateFor with the local tag's datatype.
      // For example, start 0 and end 99 give 100 elements, which fail if that limit is below 100.
      if (!checkElementRange(startVal, endVal, getSampleRateFor(((AdcDataOperand) arrayTags[0].getValue()).getTag().getDataType())))
      { return false; }
    }

    //Verify string datatypes and lengths for string-tag mode
    else if (modes[1].isSelected()) {
      //A remote string tag is required
      if (stringTags[1].getValue() == null) {
        JOptionPane.showMessageDialog(this, "A value is required for " + stringTags[1].getLabel(), "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      }

      // One string size serves both length checks, and the chain stops at the first failing check.
      Integer stLen = (Integer) stringSize.getValue();
      if (!checkTagTypes(stringTags[0], stringTags[1]) || !checkNoConstant(stringTags[1]) ||
          !validateStringLengthDefault(stringTags[0], stLen) || !validateStringLengthDefault(stringTags[1], stLen)) { return false; }
    }

    //Verify that all data type options are valid when in single tag mode
    else {
      // Single mode requires complete rows, entries in column 0, and compatible datatypes across
      // columns 0 and 1 with 2 passed as the last argument.
      ExtendedTable tbl = getTable();
      if (!checkRowsComplete(tbl) || !checkEntriesPresent(tbl, 0) ||
          !checkDatatypes(tbl, new int[] { 0, 1 }, 2)) { return false; }
    }

    //Verify that the instruction flags are presented with valid options.
    boolean nameEnabled = nameButton.isSelected();
    // The name is validated only when its option is selected, and that same state is passed on to
    // the flag check.
    if (nameEnabled) {
      if (!validateName(nameField.getValue().toString())) { return false; }
    }

    // The instruction flag check is the final step and decides the result once all earlier checks
    // pass.
    return validateInstructionFlags(nameEnabled, inverseAll.isSelected(), overrideTasks.isSelected());
  }

  //----- Helper Classes

  /**
   * <p>Defines a value object used by the MODBUS instructions' cell editor to ensure proper
   * validation of table updates. The old and new values differ if the number of referenced tags
   * has changed, or if any of those tags differ. This value indicates that the value has changed
   * only when the instruction's recorded remote tags do not match (exactly) the list of tags
   * currently being presented.</p>
   */
  class ReferencedTagsValue extends CellValue {

    /**
     * Constructs a new value object using an internal comparator to define whether the values
     * match.
     */
    ReferencedTagsValue() {
      //Compare by list size, then tag by tag
      super((one, two) -> {
        // Both values must be lists of tags, as getOldValue and getValue return them.
        List<AdcAbstractTag> l1 = (List<AdcAbstractTag>) one;
        List<AdcAbstractTag> l2 = (List<AdcAbstractTag>) two;

        // Lists of different sizes compare by their size difference. Lists of equal size return
        // the first nonzero element compareTo, or 0 when all match. Example: [A,B] against [A,C]
        // skips A, then returns B compared with C.
        int diff = l1.size() - l2.size();
        return diff != 0 ? diff : IntStream.range(0, l1.size()).map(i -> l1.get(i).compareTo(l2.get(i))).filter(val -> val != 0).findFirst().orElse(0);
      });
    }

    //Data management methods - only getters implemented

    public void setNewValue(Object value) { }
    /**
     * Both setters do nothing, so the value always comes from the instruction and the current
     * fields.
     */
    public void updateValue(Object value) { }

    /**
     * Gets the instruction's recorded remote source tags, sorted. Any null entries are ignored.
     * @return a sorted list of the recorded tags
     */
    public Object getOldValue() {
      // Recorded tags drop nulls and are sorted by natural order, which lines them up element by
      // element with getValue's TreeSet order.
      NetworkModbusInstruction inst = (NetworkModbusInstruction) instruction;
      return inst.getRemoteSourceTags().stream().filter(t -> t != null).sorted().collect(Collectors.toList());
    }

    /**
     * Gets the list of tags referenced by the remote operands in the table and by the remote
     * array and string fields. Duplicates are removed and the tags are sorted.
     * @return a sorted list of the referenced tags
     */
    public Object getValue() {
      // The TreeSet removes duplicates and sorts by natural order, so the collected tags must be
      // mutually comparable.
      TreeSet<Object> refs = new TreeSet<>();
      ((List<Object>) getTable().getValue()).stream().filter(row -> row != null).map(row -> (AdcDataOperand) ((List<Object>) row).get(1)).filter(op -> op != null).forEach(op -> op.getTag().getReferencedTags(AdcTag.class).forEach(ref -> refs.add(ref)));
      // Table rows give their column 1 operand, and the remote array and string fields add theirs.
      // Null rows and empty operands are skipped, and each operand contributes all AdcTag
      // instances its tag references.
      Stream.of(getArrayTags()[1], getStringTags()[1]).map(cmp -> (AdcDataOperand) cmp.getValue()).filter(op -> op != null).forEach(op -> op.getTag().getReferencedTags(AdcTag.class).forEach(ref -> refs.add(ref)));
      // The set is returned as a list so the comparator can index it.
      return new ArrayList<>(refs);
    }

  } //end of ReferencedTagsValue class

}
