/*
 * Imports tags referenced by a program model into a tag dictionary and rebinds the model's data
 * operands to the resulting tag objects. updateReferences gathers the root tags and unregistered
 * user structures and converts them through the dictionary. It has confirmConversion resolve name
 * and type conflicts, either automatically or through a modal table dialog backed by
 * TagConversionModel. It then registers only the tags whose names are new and rebinds every
 * operand to the dictionary's entries. The whole change is bracketed by UndoSyncEdit and
 * RedoSyncEdit, with UDS panel refreshes registered for undo and redo.
 */
package com.renlalio.common.datatransfer;

import static com.renlalio.common.datatransfer.TagTransferConverter.ColumnType.NAME;
import static com.renlalio.common.datatransfer.TagTransferConverter.ColumnType.NEW_NAME;
import static com.renlalio.common.datatransfer.TagTransferConverter.ColumnType.NEW_TYPE;
import static com.renlalio.common.datatransfer.TagTransferConverter.ColumnType.TRANSFER_TYPE;
import static com.renlalio.common.datatransfer.TagTransferConverter.ColumnType.TYPE;

import com.renlalio.apps.grid.GridProvider;
import com.renlalio.apps.pac.editor.TagReferenceChecker;
import com.renlalio.apps.pac.undoedits.SyncStatusEdit.RedoSyncEdit;
import com.renlalio.apps.pac.undoedits.SyncStatusEdit.UndoSyncEdit;
import com.renlalio.apps.table.SortedRowSorter;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.undo.UndoAction;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AdcSwingUtil.TableSupport;
import com.renlalio.common.model.ProgramModel;
import com.renlalio.common.model.DataOperandHolder;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcModbusAddress;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine.TagDataType;
import com.renlalio.common.model.tag.KeyTag;
import com.renlalio.data.IpUtils;
import com.jidesoft.grid.JideTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import unnamed.ComboEditorWrapper;
import unnamed.ProjectDataUtils;
import unnamed.DataTypeMap;
import unnamed.TagUtil;
import unnamed.BaseTagDictionary;
import unnamed.TagOperations;
import unnamed.UdsDefinitionsPanel;

/**
 * Tag Transfer Converter (TTC)
 * <p>
 * Transfers tags into a tag database. Conflicts with existing tags of the same name
 * (names and data types) are resolved, if necessary with the help of the user, the new
 * tags are added to the tag database and the tag references of the transferred data
 * operands are updated. The changes are recorded as undoable edits.
 * </p>
 */
@SuppressWarnings({"javadoc", "rawtypes", "unchecked", "null"})
public interface TagTransferConverter {

  /**
   * Converts the tag references of {@code destinationHolder}, if necessary, then imports
   * the tags into the finally selected tag database.
   *
   * @param source            the component
   * @param destinationHolder the destination model which will receive the converted tags
   * @param proceedFunction   supplies {@code true} to apply the proposed conversion
   *                          without asking the user
   * @return {@code true} if conversion is accepted and processed, {@code false} otherwise.
   */
  default boolean updateReferences(
      Component source, Object destinationHolder, Supplier<Boolean> proceedFunction) {
    // Only a ProgramModel supplies tags and structures; any other non-null holder leaves the map
    // empty, so confirmation is skipped and the method returns true after doing no tag work.
    final ProgramModel<?> destinationModel =
        destinationHolder instanceof ProgramModel ? (ProgramModel<?>) destinationHolder : null;
    // The dictionary is resolved before the null check, so getTagDictionary runs even for a null
    // holder.
    final BaseTagDictionary tagDB = getTagDictionary(source, destinationModel);
    if (destinationHolder == null || (destinationModel != null && !destinationModel.verify()))
      return false;

    // Keyed by tag name, so several operands referring to the same name collapse into one entry,
    // and the last converted tag wins.
    final Map<String, AdcAbstractTag> ioConvertedTags = new HashMap<>();
    // Holds UDS structures of the model that are not yet registered globally; they are added
    // before conversion so that convertTag and the later checks can resolve them.
    final List<UDS> dependantStructs = new ArrayList<>();
    List<? extends DataOperandHolder> tagReferences = null;
    if (destinationModel != null) { // collect the tags referenced by the destination model
      // Structure references are resolved first, so that getStructures reports the UDS objects the
      // model actually uses.
      destinationModel.getDictionary().getUDSDefinitions().resolveStructReferences();
      final UDSDefinitions udsdb = UDSDefinitions.getInstance();
      destinationModel
          .getStructures()
          .stream()
          .filter(struct -> struct instanceof UDS && !udsdb.isUDS(struct.getName()))
          .forEach(imStruct -> dependantStructs.add((UDS) imStruct));
      if (!dependantStructs.isEmpty()) {
        // The undo action is registered before definitions are added, so undoing also refreshes
        // the UDS panel.
        UndoManager.addStep(UndoAction.BEFORE_UDS_CHANGE, () -> UdsDefinitionsPanel.getInstance().refresh());
        dependantStructs.forEach(uds -> udsdb.addDefinition(uds));
      }
      tagReferences = destinationModel.getTagHosts();
      if (tagReferences != null) {
        // Walks from holders to non-null operand tags and then to the KeyTags containing them. It
        // keeps top-level tags that are either not structures or predefined (PDS) structures, and
        // replaces each with its converted form.
        tagReferences
            .stream()
            .flatMap(
                holder ->
                    holder
                        .getDataOperands()
                        .stream()
                        .map(op -> op == null ? null : op.getTag())
                        .filter(tag -> tag != null))
            .flatMap(tag -> tag.getContainingTags(KeyTag.class).stream())
            .filter(
                tag ->
                    !tag.isStructureElement()
                        && (!tag.isStructure() || PDSDefinitions.isPDS(tag.getStructureTypeName())))
            // only keep root tags, ignore UDS element tags
            .map(tag -> tagDB.convertTag(tag))
            .forEach(tag -> ioConvertedTags.put(tag.getTagName(), tag));
      }
      // add the root structure tags of the model
      destinationModel
          .getStructureTags()
          .stream()
          .filter(tag -> !tag.isStructureElement())
          .map(tag -> tagDB.convertTag(tag))
          .forEach(tag -> ioConvertedTags.put(tag.getTagName(), tag));
      // Operands are rebound to the converted copies and their structure members before the dialog
      // runs, so renames applied to those copies by confirmConversion show up in the operands.
      final Map<String, AdcAbstractTag> convertedMembers = new HashMap<>();
      ioConvertedTags.values().forEach(tag -> tag.getMemberTags(KeyTag.class)
          .forEach(member -> convertedMembers.put(member.getTagName(), member)));
      if (tagReferences != null)
        applyConvertedTags(tagReferences, convertedMembers);
    }

    final AdcProject destinationProject = AdcSystem.getCurrentProject();
    // This is a live view of the map's values, and it is shared by the dialog, prepareTags and the
    // split below.
    final Collection<AdcAbstractTag> uniqueTags = ioConvertedTags.values();
    // let the user resolve the conflicts, then verify the references against the project
    boolean confirmed =
        ioConvertedTags.isEmpty()
            || (confirmConversion(
                    source, uniqueTags, destinationModel, tagDB, proceedFunction.get())
                && TagReferenceChecker.checkReferences(source, tagReferences)
                && TagReferenceChecker.checkProjectReferences(source, destinationProject, tagReferences)
                && TagReferenceChecker.confirmProjectReferences(source, destinationProject, tagReferences));

    if (!confirmed) return false;

    TagOperations.prepareTags(uniqueTags);
    // Marks the start of the undoable change; RedoSyncEdit below closes it only on the success
    // path.
    UndoManager.addEdit(new UndoSyncEdit());

    // split into tags already in the database and new tags
    final Map<Boolean, List<AdcAbstractTag>> splitTags =
        uniqueTags.stream().collect(Collectors.partitioningBy(tag -> tagDB.containsKey(tag.getTagName())));
    final List<AdcAbstractTag> tagsToAdd = new ArrayList<>();

    // allMatch stops at the first tag whose structure elements are rejected, and in that case
    // nothing collected in tagsToAdd is committed.
    if (splitTags.get(false).stream().allMatch(ioTag -> convertAndRegisterTag(ioTag, tagDB, tagsToAdd))) {
      tagDB.addNewTags(null, tagsToAdd);
      UndoManager.addEdit(new RedoSyncEdit());
      if (tagReferences != null) {
        // The dictionary itself serves as the name-to-tag map here, so operands now point at the
        // registered tags, both existing and newly added, rather than at the converted copies.
        applyConvertedTags(tagReferences, tagDB); // resolve references for tagsToAdd
        tagReferences.forEach(DataOperandHolder::update);
      }
      if (!dependantStructs.isEmpty())
        UndoManager.addStep(() -> UdsDefinitionsPanel.getInstance().refresh(), UndoAction.AFTER_UDS_CHANGE);

      return true;
    }
    return false;
  }

  // For each member KeyTag of each non-null operand, looks up a replacement by the member's tag
  // name and sets it as the operand's data. Members with no entry in the map keep their current
  // data.
  private void applyConvertedTags(
      List<? extends DataOperandHolder> holders, Map<String, AdcAbstractTag> converted) {
    holders.forEach(
        holder ->
            holder
                .getDataOperands()
                .stream()
                .filter(op -> op != null)
                .flatMap(op -> op.getMembers(KeyTag.class).stream())
                .forEach(
                    op ->
                        Stream.of(converted.get(op.getTagName()))
                            .filter(value -> value != null)
                            .forEach(value -> op.setData(value))));
  }

  /**
   * Default method of resolving the Tag Database of model and/or source holder if
   * necessary.
   *
   * @param source            the component instance that initiates the action, which
   *                          could be a UI component.
   * @param destinationHolder the model where the tags will be finally imported.
   * @return the finally selected tag dictionary.
   */
  default BaseTagDictionary getTagDictionary(
      Component source, ProgramModel<?> destinationHolder) {
    // Inside a grid editor, the program source's active dictionary is used; from any other
    // component, the current project's tag name dictionary is used.
    return source instanceof GridProvider
        ? ((GridProvider) source).getGrid().getEditor().getProgramSource().getActiveTagDictionary()
        : AdcSystem.getCurrentProject().getTagnameDictionary();
  }

  /**
   * Returns the structure that is passed on when the data type of an existing tag is
   * overwritten; {@code null} by default.
   *
   * @param source      the component instance that initiates the action, which could be
   *                    a UI component.
   * @param destination the model or program source where the tags will be finally
   *                    imported.
   */
  default Structure getTargetStructure(Component source, ProgramModel<?> destination) {
    // This value is handed to TagConversionModel and used only by applyChanges when the data type
    // of an existing tag is overwritten.
    return null;
  }

  private boolean convertAndRegisterTag(
      AdcAbstractTag ioTag, BaseTagDictionary tagDB, List<AdcAbstractTag> tempNewTags) {
    // For IO tags, the system id is cleared and the Modbus range is kept only if the start address
    // is still free. For example, start 100 with 2 addresses gives last address 101; an occupied
    // start resets both fields to 0.
    if (ioTag instanceof AdcTag) {
      final AdcTag tag = (AdcTag) ioTag;
      tag.resetTagSystemId();
      final int tagAddr = tag.getModbusStartAddr();
      final AdcModbusAddress addrChecker = AdcSystem.getCurrentProject().getModbusAddrOption();
      if (tagAddr <= 0)
        ; // no default assignment
      else if (addrChecker.isAvailable(tag, tagAddr))
        tag.basicSetModbusLastAddr(tagAddr + addrChecker.getNumAddresses(tag) - 1);
      else {
        tag.basicSetModbusStartAddr(0);
        tag.basicSetModbusLastAddr(0); // reset the address fields
      }
    }
    // A structure tag is attached to the target dictionary first, so that adjusting its element
    // tags checks them against that dictionary.
    if (ioTag.isStructure())
      try { // verify sub elements tags against selected tag database
        ioTag.setDictionary(tagDB);
        AdcAbstractTag.getStructElementDef(ioTag).adjustElementTags(ioTag);
      } catch (IllegalArgumentException ex) { // abort the process and notify the user
        // The exception message is shown as it is, and returning false ends the allMatch in
        // updateReferences.
        JOptionPane.showMessageDialog(AdcSwingUtil.getActiveWindow(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        return false;
      }

    // Structure elements are not handed over on their own, since they belong to their root tag;
    // the shared tempNewTags list is later committed by updateReferences.
    if (!ioTag.isStructureElement()) tagDB.addNewTags(Arrays.asList(ioTag), tempNewTags);
    return true;
  }

  /**
   * Prompt the user to change the names and/or data types of conflicting tags, if any
   * exists. After a valid response the changes will be applied and the next step can be
   * taken.
   */
  private boolean confirmConversion(
      Component source,
      Collection<AdcAbstractTag> imported,
      ProgramModel<?> destinationHolder,
      BaseTagDictionary tagDB,
      boolean noCheck) {
    // Only KeyTags are shown in the table and renamed; any other imported tag passes through
    // unchanged.
    List<KeyTag> tags =
        imported
            .stream()
            .filter(tag -> tag instanceof KeyTag)
            .map(tag -> (KeyTag) tag)
            .collect(Collectors.toList());

    // Building the model already renames conflicting UDS definitions and proposes new names for
    // mismatched rows, so even the noCheck path applies those proposals.
    final TagConversionModel model =
        new TagConversionModel(getTargetStructure(source, destinationHolder), tags, destinationHolder, tagDB, noCheck);
    if (noCheck) {
      model.applyChanges();
      return true;
    }
    // initialize necessary properties and a dialog to resolve the conflicts
    final BaseDialog dialog = new BaseDialog(AdcSwingUtil.windowOf(source), "Tag Conversion", true, true);
    final Container contents = dialog.getContentPane();
    contents.setLayout(new BorderLayout(0, 5));

    final TagConversionTable table = new TagConversionTable(model, tagDB, dialog.getBackground());
    final JButton okBtn = new JButton("OK");
    okBtn.addActionListener(evt -> {
      // A pending cell edit is committed first. If the stored value then differs from the trimmed
      // text the user typed, the click returns without closing the dialog.
      if (table.isEditing()) { // commit the value being edited, stop if it was rejected
        final int editRow = table.getEditingRow();
        final int editColumn = table.getEditingColumn();
        final TableCellEditor nameColEditor = table.getCellEditor();
        final String typed = ((String) nameColEditor.getCellEditorValue()).trim();
        nameColEditor.stopCellEditing();
        if (!typed.equals(table.getValueAt(editRow, editColumn)))
          return;
      }
      // Rows are validated in order and allMatch stops at the first invalid name, so only one
      // error message appears per click.
      if (IntStream.range(0, model.getRowCount())
          .allMatch(index -> model.validateNewName(
              (String)ColumnType.NEW_NAME.getCellValue(model, index), index))) {
        model.applyChanges();
        dialog.setAccepted(true);
        dialog.dispose();
      }
    });
    final JButton cancelBtn = new JButton("Cancel");
    // Disposing without setConfirmed leaves isConfirmed as it was, so cancelling makes
    // confirmConversion return false.
    cancelBtn.addActionListener(evt -> {
      dialog.dispose();
    });

    dialog.addOkButton(okBtn);
    dialog.addCancelButton(cancelBtn);
    dialog.addFocusComponent(okBtn);
    dialog.addFocusComponent(cancelBtn);

    final JScrollPane scrollPane = new JScrollPane(table);
    // The same width is used for the notes panel, so the text wraps to the table's width.
    final Dimension prefSize = new Dimension(600, 300);
    scrollPane.setPreferredSize(prefSize);
    contents.add(AdcSwingUtil.createNotesPanel(dialog,
        Arrays.asList(
            Arrays.asList(
                "The Tag Names and Data Types in the first two columns are being imported from the imported object."),
            Arrays.asList(
                "To keep the existing data type of the project for Tags with the same name, leave the 'Overwrite Existing Data Type' option unchecked."),
            Arrays.asList(
                "To convert the existing data type of the project for Tags with the same name, choose the 'Overwrite Existing Data Type' option."),
            Arrays.asList(
                "You can also choose a different name for the Tag Names that are being imported by editing the name in the third column. The existing Tag Name in the project will be unchanged."),
            Arrays.asList(
                "If a user structure is found with the same name but is not identical, the user structure of a tag will be renamed as shown in the Data Type column."),
            Arrays.asList("Click OK to accept the conversion or Cancel to abort.")),
        prefSize.width,
        true),
        BorderLayout.NORTH);
    contents.add(scrollPane, BorderLayout.CENTER);
    dialog.pack();
    // Puts the initial focus on OK once the window opens.
    dialog.addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent evt) {
        okBtn.requestFocusInWindow();
      }
    });
    dialog.setVisible(true);
    // The result is read right after setVisible returns, after one of the button handlers has
    // disposed the dialog.
    return dialog.isAccepted();
  }

  // The declaration order must match the row arrays built in buildRows, since ordinal() is used as
  // the model column index. Header reordering is disabled in the table so that view columns keep
  // these positions.
  static enum ColumnType {

    NAME("Tag Name"),
    TYPE("Data Type"),
    NEW_NAME("New Tag Name"),
    NEW_TYPE("New Data Type"),
    /**
     * The HTML title lets the header wrap onto three lines in a narrow column.
     */
    TRANSFER_TYPE("<html><center>Overwrite<br>Existing<br>Data Type");

    private String title;
    ColumnType(String type) {
      this.title = type;
    }

    private boolean isColumn(int col) {
      return ordinal() == col;
    }

    private Object getCellValue(TableModel model, int row) {
      return model.getValueAt(row, ordinal());
    }

    /**
     * The constants are the model's column identifiers, so this text becomes each header title.
     */
    public String toString() {
      return title;
    }
  }

  static class TagConversionTable extends JideTable implements TableSupport {

    private TagConversionTable(
        TagConversionModel model, BaseTagDictionary tagDB, Color background) {
      super(model);
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      setBackground(background);
      setGridColor(Color.white);
      setRowHeight(getRowHeight() + 3);
      final JTableHeader header = getTableHeader();
      header.setReorderingAllowed(false);
      header.setResizingAllowed(true);
      final TableColumnModel colModel = getColumnModel();

      final TableCellRenderer headerRenderer = header.getDefaultRenderer();
      Collections.list(colModel.getColumns()).forEach(col -> col.setHeaderRenderer(headerRenderer));
      // Indexed by column: Data Type sorts by type name and New Data Type by the RowState display
      // text, while the name columns use null entries.
      final Comparator[] colorder =
          {null, (o1, o2) -> ((KeyTag) o1).getDataTypeName().compareTo(((KeyTag) o2).getDataTypeName()), // Data Type
              null, // New Tag Name
              (o1, o2) -> o1.toString().compareTo(o2.toString())}; // New Data Type
      setRowSorter(new SortedRowSorter<>(model, colorder));

      final TableCellRenderer stringRenderer = getDefaultRenderer(Object.class);
      // Data Type cells hold the KeyTag itself and are rendered as its display data type text,
      // with an empty string for a null value.
      setDefaultRenderer(KeyTag.class, (tab, val, sel, focused, row, col) -> {
        return stringRenderer.getTableCellRendererComponent(tab,
            val == null ? "" : ((KeyTag) val).getDisplayDataType(), sel, focused, row, col);
      });

      final TableColumn newNameColumn = colModel.getColumn(ColumnType.NEW_NAME.ordinal());
      final ComboEditorWrapper typeAheadCombo = new ComboEditorWrapper();
      final DefaultCellEditor nameCellEditor = new DefaultCellEditor(typeAheadCombo) {
        @Override
        public Component getTableCellEditorComponent(
            JTable tab, Object val, boolean sel, int row, int col) {
          super.getTableCellEditorComponent(tab, val, sel, row, col);
          // The view row is converted to a model row because sorting can reorder rows; without
          // this the suggestions would belong to another tag.
          final KeyTag tag = model.getKeyTag(tab.convertRowIndexToModel(row));
          final TagDataType origType = TagDataType.getEnum(tag.getDataType());
          // Suggestions are limited to the original type's category and writability plus the tag's
          // structure type, with boolean and internal-only types excluded.
          final DataTypeMap dtm = new DataTypeMap(origType.getCategory()
              .getTypes(origType.isWritable()), tag.getStructureTypeName());
          dtm.setBooleanPresent(false);
          dtm.setInternalOnly(false);
          typeAheadCombo.setDictionary(tagDB, dtm);
          return typeAheadCombo;
        }
      };
      nameCellEditor.setClickCountToStart(1);
      newNameColumn.setCellEditor(nameCellEditor);

      final TableCellRenderer checkboxRenderer = getDefaultRenderer(Boolean.class);
      colModel.getColumn(ColumnType.TRANSFER_TYPE.ordinal())
          .setCellRenderer((tab, val, sel, focus, row, col) -> {
            // The checkbox is greyed out wherever the model forbids editing, which is wherever the
            // tag types match.
            Component chkBox = checkboxRenderer.getTableCellRendererComponent(tab, val, sel, focus, row, col);
            chkBox.setEnabled(tab.isCellEditable(row, col));
            return chkBox;
          });

      // Each of the five columns gets its fitted width plus 30 pixels.
      fitColumnWidths(Collections.nCopies(5, (BiFunction<int[], Integer, Integer>) (ints, c) -> ints[c] + 30));
    }

    @Override
    public JTable getTable() {
      return this;
    }

    @Override
    public Component prepareRenderer(
        TableCellRenderer renderer, int row, int column) {
      final Component comp = super.prepareRenderer(renderer, row, column);
      // Unselected cells are painted white when editable and in the dialog background otherwise,
      // so the editable cells stand out.
      if (!isCellSelected(row, column))
        comp.setBackground(isCellEditable(row, column) ? Color.white : getBackground());
      return comp;
    }

  }

  static class TagConversionModel extends DefaultTableModel {

    private Structure structure;
    private List<KeyTag> tags; // ordered like the rows
    private BaseTagDictionary dictionary;

    private static Object[][] buildRows(
        Collection<KeyTag> tags,
        ProgramModel<?> destinationHolder,
        BaseTagDictionary tagDB,
        boolean noCheck) {
      // Keys are lower-cased UDS names; two structures whose names differ only in case make
      // Collectors.toMap throw IllegalStateException.
      final Map<String, UDS> refStructures = destinationHolder.getStructures().stream()
          .filter(struct -> struct instanceof UDS)
          .collect(Collectors.toMap(struct -> struct.getName().toLowerCase(), struct -> (UDS) struct));
      final UDSDefinitions udsdb = UDSDefinitions.getInstance();
      // A candidate name is free when no registered UDS has it and it is not already this
      // structure's own key.
      final BiPredicate<UDS, String> unusedName =
          (uds, name) -> !udsdb.isUDS(name) && refStructures.get(name.toLowerCase()) != uds;

      // rename any imported UDS whose name is already defined with another structure
      for (UDS imStruct : new ArrayList<>(refStructures.values())) {
        final String udtName = imStruct.getName();
        final UDS existing = udsdb.getDefinitionByName(udtName);
        if (existing != null && !existing.equals(imStruct)) {
          final String freeName = udtName + "_" +
              IntStream.iterate(1, i -> i + 1)
                  .filter(i -> unusedName.test(imStruct, udtName + "_" + i))
                  .findFirst().orElse(0); // won't get here

          imStruct.setName(freeName);
          refStructures.put(freeName.toLowerCase(), refStructures.remove(udtName.toLowerCase()));
          tags.forEach(tag -> tag.changeStructureTypeName(udtName, freeName));
        }
      }

      final List<Object[]> rowList = new ArrayList<>();
      for (KeyTag tag : tags) {
        String name = tag.getTagName();
        // The row layout follows ColumnType: original name, the tag for Data Type, the filtered
        // proposed name, the RowState for New Data Type, and an unchecked overwrite flag.
        rowList.add(new Object[] {name, tag, IpUtils.filterText(name, noCheck),
            new RowState(tag, tagDB, refStructures), Boolean.FALSE});
      }
      return rowList.toArray(new Object[tags.size()][]);
    }

    private TagConversionModel(
        Structure struct,
        Collection<KeyTag> tags,
        ProgramModel<?> destinationHolder,
        BaseTagDictionary tagDB,
        boolean noCheck) {

      // dictionary is assigned before the proposal loop because the loop's setValueAt calls read
      // it.
      super(buildRows(tags, destinationHolder, tagDB, noCheck), ColumnType.values());
      this.structure = struct;
      this.tags = new ArrayList<KeyTag>(tags);
      this.dictionary = tagDB;

      // For rows with mismatched data types, propose a unique new name
      IntStream.range(0, getRowCount())
          .filter(row -> ((RowState) NEW_TYPE.getCellValue(this, row)).isTypeMismatch())
          .forEach(row -> setValueAt(uniqueName((String) NAME.getCellValue(this, row), row, NEW_NAME,
              name -> tagDB.containsKey(name)), row, NEW_NAME.ordinal()));
    }

    @Override
    public Class<?> getColumnClass(int col) {
      // The column classes choose the renderers: the KeyTag renderer for Data Type, a checkbox for
      // the overwrite flag, and text for everything else.
      return TYPE.isColumn(col)
          ? KeyTag.class
          : TRANSFER_TYPE.isColumn(col) ? Boolean.class : String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
      // the new name can be edited unless the type is overwritten; the overwrite option
      // only for tags of another tag type
      return (NEW_NAME.isColumn(column)
          && !((boolean) TRANSFER_TYPE.getCellValue(this, row)) && !tags.get(row).isSysTag())
          || (TRANSFER_TYPE.isColumn(column)
              && !((RowState) NEW_TYPE.getCellValue(this, row)).isSameTagType());
    }

    @Override
    public void setValueAt(Object value, int row, int col) {

      if (NEW_NAME.isColumn(col)) { // column cell edited or set
        final String newName = ((String) value).trim();
        value = newName;
        // A valid name re-resolves the row against the dictionary tag of that name, which is null
        // for a new name. An invalid name only produces the error message, and the value is still
        // stored below.
        if (validateNewName(newName, row)) {
          ((RowState)NEW_TYPE.getCellValue(this, row))
          .resolveTransferType(dictionary.getTag(newName), false);
          fireTableCellUpdated(row, NEW_TYPE.ordinal());
        }
      }
      else if (TRANSFER_TYPE.isColumn(col)) {
        // use the original name as the new tag name, then resolve RowState based on
        // that name and the overwrite option.
        final String name = (String) NAME.getCellValue(this, row);
        // Ticking or clearing the overwrite option first resets the new name to the original, then
        // re-resolves the row with the checkbox value as the override.
        final int nameCol = NEW_NAME.ordinal();
        setValueAt(name, row, nameCol);
        fireTableCellUpdated(row, nameCol);
        ((RowState) NEW_TYPE.getCellValue(this, row)).resolveTransferType(dictionary.getTag(name),
            (boolean) value);
        fireTableCellUpdated(row, NEW_TYPE.ordinal());
      } // else nothing else is edited, no changes

      super.setValueAt(value, row, col);
    }

    private boolean validateNewName(final String newName0, int row) {
      final String newName = newName0.trim();

      // An unknown name must be non-empty, valid, free of a system id prefix and unique among the
      // other rows, compared exactly. A known name is accepted only if its dictionary tag is
      // compatible with this row.
      AdcAbstractTag tag = dictionary.getTag(newName);
      String err = null;
      if (tag == null) { // unique tag name

        if (newName.length() < 1) err = "The new name cannot be empty";
        else if (!TagUtil.isValidTagName(newName)) err = "The new name is too long or contains invalid characters";
        else if (!TagUtil.isUnambiguousName(newName, "")) err = "The new name cannot start with a system ID prefix";
        else if (IntStream.range(0, getRowCount())
            .anyMatch(r -> r != row && NEW_NAME.getCellValue(this, r).equals(newName)))
          err = "The new name is already used by another entry in the table";
      }
      else if (!((RowState) NEW_TYPE.getCellValue(this, row)).isCompatibleWith(tag))
        err = "The new name exists in tag DB and has an incompatible data type '" + tag.getDataTypeName() + "'";

      if (err != null) {
        // The row number is the model index plus one, so index 2 is reported as row 3.
        JOptionPane.showMessageDialog(AdcSwingUtil.getActiveWindow(), err + " at row " + (row + 1) + ".",
            "Error", JOptionPane.ERROR_MESSAGE);
      }
      return err == null;
    }

    private KeyTag getKeyTag(int row) {
      return tags.get(row);
    }

    private String uniqueName(
        final String name, int curRow, ColumnType col, Predicate<String> extraCheck) {

      Predicate<String> check = newName ->
          IntStream.range(0, getRowCount()).noneMatch(r -> r != curRow && col.getCellValue(this, r).equals(newName))
          && !extraCheck.test(newName);

          // Dots become underscores behind a leading underscore, so "A.B" becomes "_A_B". If that
          // is taken, suffixes are tried in turn: "Pump" becomes "Pump_1", then "Pump_2".
          String realName = name.contains(".") ? "_" + name.replaceAll("[.]", "_") : name;
          if (check.test(realName))
            return realName;
          final String prefix = realName + "_";
          return prefix +
          IntStream.iterate(1, i -> i + 1).filter(i -> check.test(prefix + i)).findFirst().orElse(0); // won't get here
    }

    /**
     * Renames each tag to its row's new name and clears IO address bindings. Where overwrite is
     * ticked and the name exists, it converts the existing tag to the imported data type within
     * the target structure.
     */
    private void applyChanges() {
      IntStream.range(0, getRowCount()).forEach(row -> {
        KeyTag tag = tags.get(row);
        // adjustments required for IO tags here
        String newName = (String) NEW_NAME.getCellValue(this, row);
        tag.basicSetTagName(newName);
        if (tag instanceof AdcTag) {
          final AdcTag iotag = (AdcTag) tag;
          iotag.basicSetIOAddress("");
          iotag.basicSetIOPlaceholder(false);
        }
        if (tag.isStructure())
          tag.setStructureName(newName);

        KeyTag firstTag = (KeyTag) dictionary.get(newName);
        if (firstTag != null && (boolean) TRANSFER_TYPE.getCellValue(this, row))
          dictionary.setTagDataType(structure, firstTag,
              TagDataType.getEnum(tag.getDataType()));
      });
    }

    /**
     * Holds one row's conflict state and supplies the New Data Type cell text through toString.
     */
    private static class RowState {

      private KeyTag keyTag;
      private TagDataType transferType;
      private boolean sameTagType;
      private Structure structure;
      private String conflictingStructureType;
      private boolean typeMismatch;

      private RowState(final KeyTag keyTag, BaseTagDictionary tagDB, Map<String, UDS> refStructures) {
        this.keyTag = keyTag;
        final String structType = keyTag.getStructureTypeName();

        // The structure is looked up among the predefined structures first, then among the
        // holder's UDS map.
        structure = PDSDefinitions.isPDS(structType)
            ? PDSDefinitions.getPDSByName(structType)
                : structType == null ? null : refStructures.get(structType.toLowerCase());
            AdcAbstractTag dictionaryTag = tagDB.getTag(keyTag.getTagName());
            sameTagType = dictionaryTag == null ||
                dictionaryTag.getTagType() == keyTag.getTagType();
            // With an existing tag, a mismatch means incompatible data types; without one, every
            // IO tag counts as mismatched and receives a proposed unique name.
            typeMismatch = dictionaryTag != null
                ? !dictionaryTag.isDataTypeCompatible(keyTag, false)
                    : keyTag.isIoTag();

            resolveTransferType(dictionaryTag, false);
      }

      private boolean isTypeMismatch() {
        return typeMismatch;
      }

      private boolean isSameTagType() {
        return sameTagType;
      }

      private boolean isCompatibleWith(AdcAbstractTag dictionaryTag) {
        // For structures, compatibility requires the same data type and the same structure
        // definition, not just a matching name.
        if (structure != null) { // dictionaryTag must be a tag of the same structure
          return dictionaryTag.isStructure()
              && dictionaryTag.getDataType() == keyTag.getDataType()
              && ProjectDataUtils.findStructure(dictionaryTag.getStructureTypeName()).equals(structure);
        }
        else
          return dictionaryTag.isDataTypeCompatible(keyTag, false);
      }

      /**
       * Both results are cleared first, so a row with an override or a new name shows an empty
       * cell unless the tag is an IO tag.
       */
      private void resolveTransferType(AdcAbstractTag dictionaryTag, boolean override) {
        transferType = null;
        conflictingStructureType = null;

          // IO tags always show their normalized base type, regardless of any dictionary tag.
          if (keyTag.isIoTag()) {
            transferType = TagDataType.getEnum(TagUtil.normalizeBaseType(keyTag.getDataType()));
          }
          else if (dictionaryTag != null && !override) {
            if (dictionaryTag.isStructure()) {
              if (!isCompatibleWith(dictionaryTag))
                conflictingStructureType = dictionaryTag.getStructureTypeName();
            }
            else if (dictionaryTag.getDataType() != keyTag.getDataType())
              transferType = dictionaryTag.getTagType();
          }
      }

      @Override
      public String toString() {
        // When a conflicting structure is recorded, the cell shows that structure's name, preceded
        // by the transfer type if one is set; otherwise it shows the transfer type alone, or nothing.
        return conflictingStructureType != null
            ? (transferType != null ? transferType.toString() + ", " : "") + conflictingStructureType
            : transferType != null ? transferType.toString() : "";
      }
    }
  }
}
