/*
 * Builds a modal dialog that creates one or more parameter tags in the active tag dictionary of a
 * UDI definition, recording them as one undoable compound edit. The user first picks a type source
 * with radio buttons. refreshSource swaps the hierarchical type table to that source's
 * TypeTableModel, and every selection change runs refreshTypeState, which enables the character
 * count and picks the default-value card. The Add buttons run createParams under a progress
 * dialog: it validates the input and expands the name through validateInput and generateNames,
 * creates the tags and registers undo/redo refreshes on the parent tool's table model. One shared
 * ListSelectionModelGroup ties the main table to every expanded sub-table, so findSelectedRow can
 * map any selection back to a level-0 row.
 */
package unnamed;

import com.renlalio.apps.pac.editor.ladder.InstructionAction;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.ui.BaseDialog;
import com.renlalio.apps.ui.LimitedDocument;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.instruction.InstructionCatalog;
import com.renlalio.common.model.structures.PDSDefinitions;
import com.renlalio.common.model.structures.StructElementDef;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.structures.UDS;
import com.renlalio.common.model.structures.UDSDefinitions;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.tag.ParamTag.Scope;
import com.renlalio.common.model.udi.ParamTagDictionary;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.HierarchicalTableModel;
import com.jidesoft.grid.ListSelectionModelGroup;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Create parameters dialog.
 */
public class AddParamDialog extends BaseDialog implements KeyListener {
    /**
     * Milliseconds after which typed characters start a new search prefix.
     */
    private static int typingTimeout = 1000;
    private JLabel visibleLabel = new JLabel("Visible");
    private JLabel assignmentLabel = new JLabel("<html>Assignment<br>Required");
    private JLabel columnsLabel = new JLabel("Columns");
    private JLabel charactersLabel = new JLabel("Characters");
    private JLabel defaultValueLabel = new JLabel("<html>Default<br>Input Value");
    /**
     * Root parameter name. validateInput trims it, and generateNames expands it into consecutive
     * names, rejecting any result longer than 32 characters.
     */
    private ValueTextField nameField = new ValueTextField(0, 32);
    private JTextArea commentArea = new JTextArea(3, 25);
    private JButton addButton = new JButton("Add");
    private JButton addAndCloseButton = new JButton("Add and Close");
    private JButton closeButton = new JButton("Close");
    private JRadioButton internalRadio = new JRadioButton("Internal");
    private JRadioButton systemStructRadio = new JRadioButton("System Structure");
    private JRadioButton userStructRadio = new JRadioButton("User Structure");
    private JRadioButton udiStructRadio = new JRadioButton("UDI Structure");
    private JRadioButton noneRadio = new JRadioButton("None");
    private JRadioButton oneDRadio = new JRadioButton("1D");
    /**
     * Read by validateInput only for array type codes, where it must be 1 to 65535, but always
     * passed to tag creation; updateColumnsEnabled enables it only while 1D is selected.
     */
    private NumberField columnsField = new NumberField();
    /**
     * Character count, checked to be 1 to 128 only for string type codes; refreshTypeState enables
     * it only for TEXT-group types.
     */
    private NumberField charactersField = new NumberField();
    /**
     * How many consecutively numbered parameters to create; its range and validateInput both hold
     * it to 1 to 128.
     */
    private NumberField consecutiveField = new NumberField();
    /**
     * Level-0 type table created in buildLayout; refreshSource replaces its model whenever the
     * source radio changes, and its expanded rows hold sub-tables built by SubtableFactory.
     */
    private HierarchicalTable paramTable;
    /**
     * Collects the selection models of the main table and of each sub-table; createTable adds
     * every new table's model and destroyChildComponent removes a sub-table's model when it is
     * torn down.
     */
    private ListSelectionModelGroup selectionGroup = new ListSelectionModelGroup();
    /**
     * Maps the four source radio buttons to SourceType values by position; its value change drives
     * refreshSource.
     */
    private ValueButtonGroup sourceSelector;
    /**
     * Maps None and 1D to ArrayOption values; the selected option's ordinal becomes the requested
     * array rank in TypeTableModel.getDataType.
     */
    private ValueButtonGroup arraySelector;
    private JLabel scopeLabel = new JLabel("Scope");
    /**
     * Holds every Scope value; refreshSource clears the selection for structure sources, and
     * createParams then falls back to LOCAL.
     */
    private JComboBox<ParamTag.Scope> scopeCombo = new JComboBox<ParamTag.Scope>(ParamTag.Scope.values());
    /**
     * Enabled and ticked together with visibleCheck by updateScope; while ticked, updateValuePanel
     * disables and clears the default value.
     */
    private CheckBoxEditor assignmentCheck = new CheckBoxEditor();
    private CheckBoxEditor visibleCheck = new CheckBoxEditor();
    /**
     * Shows one value editor per type name in valuePanel; only the shown card is visible, which
     * createParams relies on to read the default value.
     */
    private CardLayout cardLayout = new CardLayout();
    private JPanel valuePanel = new JPanel(cardLayout);
    /**
     * Time of the last letter or digit typed into the type table; keyTyped starts a new prefix
     * once typingTimeout has passed since then.
     */
    private long lastKeyTime;
    /**
     * Accumulated lower-case search prefix. It starts null, but the first keystroke always resets
     * it to "" because lastKeyTime starts at zero.
     */
    private String typedPrefix;
    /**
     * Target UDI definition: tags go into its active tag dictionary, and the udiStruct provider
     * receives it so that recursive definitions are greyed out.
     */
    private UDIDefinition udiDefinition = null;
    /**
     * Owner component: supplies the dialog's parent window and the table model refreshed by the
     * undo and redo actions.
     */
    private UdiTable parentTool;

    /**
     * Sources of the selectable data types.
     */
    enum SourceType {
        /**
         * The internal and system-structure sources return shared static models built once. The
         * user and UDI structure sources build a new model on each switch, so they list the
         * definitions current at that moment.
         */
        internal(dict -> TypeTableModel.internalModel, true),
        sysStruct(dict -> TypeTableModel.sysStructModel, true),
        userStruct(dict -> new TypeTableModel(UDSDefinitions.getInstance()
                .getDefinitionList()
                .toArray(new UDS[0])), true),
        udiStruct(dict -> new TypeTableModel(UDIDataManager.getInstance()
                .getUDIDefs()
                .toArray(new UDIDefinition[0]), dict), true);

        /**
         * Builds the table model for a source; only the udiStruct provider uses its UDIDefinition
         * argument.
         */
        private Function<UDIDefinition, TypeTableModel> provider;
        /**
         * All four sources pass true here; init pairs radio buttons only with sources whose flag
         * is set.
         */
        private boolean enabled;

        SourceType(Function<UDIDefinition, TypeTableModel> provider, boolean enabled) {
            this.provider = provider;
            this.enabled = enabled;
        }

        /**
         * Called by refreshSource on every source change with the dialog's target definition.
         */
        private TypeTableModel createModel(UDIDefinition dict) {
            return provider.apply(dict);
        }

        private boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * UDI array options.
     */
    enum ArrayOption {none, oneD}

    /**
     * Construct the dialog box.
     *
     * @param parentTool parent tool.
     * @param paramDict  UDI definition the parameters are added to.
     */
    public AddParamDialog(final UdiTable parentTool, UDIDefinition paramDict) {
        // Modal dialog owned by the window that contains parentTool.
        super(SwingUtilities.getWindowAncestor(parentTool), "Add Parameters", true);
        this.udiDefinition = paramDict;
        this.parentTool = parentTool;
        // buildLayout must run before init, because init uses paramTable and the radio buttons'
        // parent panels that buildLayout creates.
        buildLayout();
        init();
        // Packs first and then fixes the minimum size, so the dialog cannot be shrunk below its
        // laid-out size.
        pack();
        setMinimumSize(getSize());
    }

    /**
     * Shows an error message, pausing the progress display while the message is shown.
     *
     * @param message the error message.
     */
    private void showError(String message) {
        // createParams runs inside ProgressDialog.runWithProgress, so the progress display is
        // paused while the modal message box is open and resumed after it closes.
        ProgressDialog.suspendProgress();
        JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
        ProgressDialog.resumeProgress();
    }

    /**
     * Create names given a root name and the total number of names.
     *
     * @param rootName root name.
     * @param count    the total number of names to be generated.
     * @return a list of names.
     */
    private List<String> generateNames(String rootName, int count) {
        // Splits the root into a prefix and a run of at most nine trailing digits, then counts up
        // from that number. For example, "Tag007" with count 3 gives Tag007, Tag008, Tag009, and
        // "Tag" gives Tag, Tag1, Tag2.
        List<String> list = new ArrayList<>();
        int len = rootName.length();
        // Only the last nine characters are scanned for the trailing digit run, so the parsed
        // number always fits in an int even after adding up to 128.
        int first = Math.max(0, len - 9);
        // Walks indices from the end backwards and finds the last non-digit. insertAt is the index
        // just after it, or 0 when all scanned characters are digits.
        int insertAt = IntStream.range(first, len)
                .map(i -> len - i - 1 + first)
                .filter(i -> !Character.isDigit(rootName.charAt(i)))
                .findFirst()
                .orElse(-1) + 1;
        String prefix = rootName.substring(0, insertAt);
        String digits = rootName.substring(insertAt, rootName.length());
        int digitCount = digits.length();
        // When insertAt is 0 the digit string may hold more than nine characters, including
        // non-digits. The excess leading characters move to the prefix; for "ABC123456789012",
        // prefix becomes "ABC123" and digits "456789012".
        if (digitCount > 9) {
            int overflow = digitCount - 9;
            prefix += digits.substring(0, overflow);
            digits = digits.substring(overflow);
            digitCount = 9;
        }
        // With no trailing digits the counter starts at 1; otherwise it starts one above the
        // parsed number.
        int counter = digitCount > 0 ? (Integer.parseInt(digits) + 1) : 1;
        // The root name itself is always the first name, unchanged.
        list.add(rootName);
        for (int i = 1; i < count; i++) {
            String s = String.valueOf(counter);
            // Keeps the original width by reusing leading characters of the digit string. With
            // digits "007" and counter 10, len2 is 1 and the name is "Tag" + "0" + "10". When the
            // counter is at least as wide as the digits, nothing is reused ("A99" gives "A100").
            int len2 = digitCount - s.length();
            String name = prefix + (len2 <= 0 ? "" : digits.substring(0, len2)) + s;
            // A name over 32 characters throws, and validateInput does not catch this, so the
            // exception reaches the catch in createParams and is shown there.
            if (name.length() > 32) {
                list.clear();
                throw new IllegalArgumentException("Tag name \"" + name + "\" would be too long.");
            }
            list.add(name);
            counter++;
        }
        return list;
    }

    /**
     * Validate the user input before parameter creation.
     *
     * @param udt             data type.
     * @param structName      if a structure is selected, the name of the structure.
     * @param paramDictionary parameter dictionary.
     * @return null if any input is invalid, otherwise the list (size >= 1) of names generated.
     */
    private List<String> validateInput(AdcTagDefine.TagDataType udt, String structName, ParamTagDictionary paramDictionary) {
        // parameter name
        String name = ((String) nameField.getValue()).trim();
        // Checks run in a fixed order and stop at the first failure, which is shown through
        // showError; a null result tells createParams to create nothing.
        if (name.length() == 0) {
            showError("Parameter name is empty");
            return null;
        }
        // The name must pass TagUtil.isPlainTagName before any numbered names are generated from
        // it.
        if (!TagUtil.isPlainTagName(name, false)) {
            showError("Parameter name is too long or contains illegal characters");
            return null;
        }

        // data type
        int code = udt.getTypeNumber();
        // createParams passes UNKNOWN when no row is selected, so this catches both no selection
        // and any type numbered at or below UNKNOWN.
        if (code <= AdcTagDefine.TagDataType.UNKNOWN.getTypeNumber()) {
            showError("A data type has to be selected");
            return null;
        }

        // number of consecutive parameters to create
        int consCount = (Integer) consecutiveField.getValue();
        // Same 1 to 128 bounds as consecutiveField's range; this check runs before generateNames
        // is called.
        if (consCount < 1 || consCount > 128) {
            showError("Number of parameters to create must be at least 1 and at most 128");
            return null;
        }
        List<String> names = generateNames(name, consCount);

        // check for duplicate
        try {
            // Reports only the first generated name that already has a tag in the dictionary. An
            // IllegalArgumentException raised during the lookup is shown as its message.
            String name1 = names.stream().filter(n -> paramDictionary.getTag(n) != null).findFirst().orElse(null);
            if (name1 != null) {
                showError("Parameter name '" + name1 + "' already exists");
                return null;
            }
        } catch (IllegalArgumentException e) {
            showError(e.getMessage());
            return null;
        }

        // structure with I/O?
        if ((udt == AdcTagDefine.TagDataType.AR1USTRUC) &&
                UDSDefinitions.getInstance().getDefinitionByName(structName).containsDeviceDataType()) {
            // Applies only to a one-dimensional array of user structures whose definition contains
            // device data types.
            showError("An array of structures that contain tags of I/O type is not allowed");
            return null;
        }

        // number of characters
        if (TagUtil.isStringType(code)) {
            // The character count is checked only for string type codes; for other types any value
            // is accepted and still passed on.
            Integer asciiCount = (Integer) charactersField.getValue();
            if ((asciiCount < 1) || (asciiCount > 128)) {
                showError("Number of characters must be at least 1 and at most 128");
                return null;
            }
        }

        // number of columns
        int numOfCol = TagUtil.isArrayTypeCode(code) ? (Integer) columnsField.getValue() : 1;
        // Non-array types count as one column and always pass; for arrays, the columns field must
        // hold 1 to 65535.
        if ((1 <= numOfCol) && (numOfCol <= 65535)) return names;
        showError("Number of columns must be at least 1 and at most 65535");
        return null;
    }

    /**
     * Create parameters.
     *
     * @param autoClose value true to close the dialog box after creating parameters, otherwise false.
     */
    private void createParams(boolean autoClose) {
        // Runs in the progress task started by the Add buttons. Any exception during validation or
        // creation ends in the error box below, and the dialog stays open.
        boolean groupOpen = false;
        try {
            // validate user selection
            int row = findSelectedRow(paramTable);
            // The model is always a TypeTableModel, because refreshSource only installs those.
            TypeTableModel model = (TypeTableModel) paramTable.getModel();
            ParamTagDictionary paramDictionary = this.udiDefinition.getActiveTagDictionary();
            // Combines the selected row's type with the array option, so a selected S16 row with
            // 1D yields the rank-1 variant returned by getTypeByRank.
            AdcTagDefine.TagDataType udt = model.getDataType(row, (ArrayOption) arraySelector.getValue());
            // Structure types carry their structure name from column 0 of the selected row; plain
            // types get null, which later picks createTag instead of createStructureTag.
            String structName = (udt != null) && (udt.getGroup() == AdcTagDefine.TagDataTypeGroup.STRUCT) ?
                    (String) model.getValueAt(row, 0) : null;
            List<Map.Entry<ParamTag, Integer>> testList = new ArrayList<>();
            // A null type is replaced with UNKNOWN so that validateInput rejects it with the "data
            // type" message.
            List<String> names = validateInput((udt != null) ? udt : AdcTagDefine.TagDataType.UNKNOWN, structName, paramDictionary);
            if (names != null) {
                // Both fields are read for every type; validateInput only range-checks them where
                // the type uses them.
                int cols = (Integer) columnsField.getValue();
                int strLen = (Integer) charactersField.getValue();

                // begin undoable compound edit
                UndoManager.beginGroup();
                groupOpen = true;
                // The parent tool's table model, whose rows the undo and redo actions refresh.
                ParamTableModel.ParameterTableModel tableModel = (ParamTableModel.ParameterTableModel) parentTool.getUdiModel();
                // Filled only after the tags exist, but captured now by the undo lambda, which
                // therefore sees the final row indices. As a sorted set, descendingSet removes
                // rows from the highest index down, so earlier indices stay valid during the
                // removal.
                TreeSet<Integer> rows = new TreeSet<>();
                // on undo: remove the inserted rows from the view
                UndoManager.addStep(
                        null,
                        () -> {
                            rows.descendingSet().forEach(r -> tableModel.fireTableRowsDeleted(r, r));
                        }
                );
                // on undo: reload the tags
                UndoManager.addStep(
                        null,
                        () -> tableModel.reloadTags()
                );

                // Takes the first visible, enabled card with a non-null value. CardLayout keeps
                // only the shown card visible, and updateValuePanel disables all cards for
                // structures, OUT scope or required assignment, so the value is null in those
                // cases.
                String value = Stream.of(valuePanel.getComponents())
                        .filter(c -> c.isVisible() && c.isEnabled())
                        .map(c -> ((EditorField) c).getValue())
                        .filter(v -> v != null)
                        .map(v -> v.toString())
                        .findFirst()
                        .orElse(null);
                // Each new tag is paired with a running index that starts at the current tag
                // count. With 5 existing tags and 3 new ones, the pairs carry 5, 6 and 7.
                int tagCount = paramDictionary.getParamTags().size();
                for (String name : names) {
                    int typeNumber = udt.getTypeNumber();
                    // Structure sources leave the scope combo with no selection; the tag
                    // attributes then use LOCAL.
                    Scope selectedItem = (ParamTag.Scope) scopeCombo.getSelectedItem();
                    // Structure tags get the structure name and a plain column count. Other tags
                    // get the default value, character count and a one-element column array. All
                    // four attribute lists hold false, the scope, the assignment flag and the
                    // visible flag, in that order.
                    ParamTag tag = (ParamTag) (structName != null ?
                            paramDictionary.createStructureTag(name, typeNumber, structName,
                                    Arrays.asList(
                                            false,
                                            selectedItem == null ? Scope.LOCAL : selectedItem,
                                            assignmentCheck.isSelected(),
                                            visibleCheck.isSelected()
                                    ),
                                    cols) :
                            paramDictionary.createTag(name, typeNumber, value, strLen,
                                    Arrays.asList(
                                            false,
                                            selectedItem == null ? Scope.LOCAL : selectedItem,
                                            assignmentCheck.isSelected(),
                                            visibleCheck.isSelected()
                                    ), new int[]{cols}));
                    // Every generated tag gets the same comment text.
                    tag.setComment(commentArea.getText());
                    testList.add(Map.entry(tag, tagCount++));
                }
                if (!testList.isEmpty()) {
                    // Passes the new tags with their indices, and an empty list as the first
                    // collection, to updateStructMembers for the target definition.
                    UDIDataManager.getInstance().updateStructMembers(this.udiDefinition, Collections.emptyList(),
                            testList.stream().map(e -> Map.<Structure.StructureMember, Integer>entry(e.getKey(), e.getValue())).toList());
                }
                // on redo: reload the tags
                UndoManager.addStep(() -> tableModel.reloadTags(),
                        null);
                // Row indices are looked up after the tags are created and handed to the data
                // manager; the redo action then re-fires these insertions.
                testList.forEach(me -> rows.add(tableModel.indexOfTag(me.getKey())));
                UndoManager.addStep(
                        () -> rows.forEach(r -> tableModel.fireTableRowsInserted(r, r)),
                        null
                );
                // Closes the compound edit opened by UndoManager.beginEdit, so all tags of this
                // click form one undo step.
                groupOpen = false;
                UndoManager.endGroup();
            }
            // The dialog closes only if validation passed; after a rejected input it stays open
            // for correction.
            if (autoClose && (names != null)) {
                dispose();
            }
        } catch (Exception ex) {
            // Every failure is reported with this fixed prefix and the exception's message.
            if (groupOpen) {
                UndoManager.cancelGroup();
            }
            showError("Parameter creation is being undone due to the error:\n" + ex.getMessage());
        }
    }

    /**
     * Find the selected row index in the table.
     * A selection inside an expanded sub-table counts as a selection of its parent row.
     *
     * @param mainTable main (level 0) table.
     * @return selected row index in the main (level 0) table.
     */
    private int findSelectedRow(HierarchicalTable mainTable) {
        // Commits any pending cell edit before reading the selection, so an edit in progress does
        // not stay in its editor.
        if (mainTable.isEditing()) {
            mainTable.getCellEditor().stopCellEditing();
        }
        // Returns -1 when nothing is selected. Otherwise the last matching level-0 row wins,
        // converted to a model index.
        int res = -1;
        int n = mainTable.getRowCount();
        for (int i = 0; i < n; i++) {
            if (mainTable.isRowSelected(i)) {
                res = mainTable.convertRowIndexToModel(i);
            }
            // Each expanded row holds the panel made by SubtableFactory, whose first component is
            // the scroll pane around the sub-table. The recursion means a selection at any depth
            // marks the level-0 row, so a selected member under expanded row 3 returns row 3's
            // model index.
            if (mainTable.isExpanded(i)) {
                boolean subRowSelection = findSelectedRow(
                        (HierarchicalTable) ((JScrollPane) ((Container) mainTable.getChildComponentAt(i)).getComponents()[0])
                                .getViewport()
                                .getView()) >= 0;
                if (subRowSelection) {
                    res = mainTable.convertRowIndexToModel(i);
                }
            }
        }
        return res;
    }

    /**
     * Reset data type states. Re-init value panel using the data type.
     */
    private void refreshTypeState() {
        // Uses the deepest unit type, so an array of text still enables the characters field.
        AdcTagDefine.TagDataType udt = getSelectedDataType();
        Stream.of(charactersLabel, charactersField)
                .forEach(comp -> comp.setEnabled((udt != null) && (udt.getGroup() == AdcTagDefine.TagDataTypeGroup.TEXT)));
        updateValuePanel(udt);
    }

    /**
     * Change source type.
     */
    private void refreshSource() {
        // Only the internal source allows choosing a scope.
        SourceType st = (SourceType) sourceSelector.getValue();
        boolean isLocal = st == SourceType.internal;
        // Scope label's enabled state still reflects the previous source. The combo is changed
        // only when switching between internal and a structure source: LOCAL when switching to
        // internal, no selection when leaving it. The selection change fires updateScope through
        // the combo's action listener.
        if (isLocal != scopeLabel.isEnabled()) {
            scopeCombo.setSelectedItem(isLocal ? Scope.LOCAL : null);
        }
        scopeLabel.setEnabled(isLocal);
        scopeCombo.setEnabled(isLocal);
        // Rows are collapsed before the model is swapped so that sub-tables of the old model are
        // torn down first.
        TypeTableModel newModel = st.createModel(udiDefinition);
        paramTable.collapseAllRows();
        paramTable.setModel(newModel);
        int rnk = newModel.getRank();
        JRadioButton[] btn = {noneRadio, oneDRadio};
        // A radio is enabled when the model's rank reaches its ordinal: rank 2 and rank 1 enable
        // both, rank 0 would leave only None. The following reduce keeps 1D selected only if it is
        // enabled and None is not already selected; otherwise it selects None.
        IntStream.range(0, btn.length).forEach(i -> btn[i].setEnabled(rnk >= i));
        Stream.of(oneDRadio)
                .reduce(noneRadio, (x, y) -> y.isEnabled() && !x.isSelected() ? y : x).setSelected(true);
        // The new model starts without a selection, so the characters field and the value panel
        // are reset for no type.
        refreshTypeState();
    }

    /**
     * Enable UI elements for editing the number of columns.
     */
    private void updateColumnsEnabled() {
        // The column count only applies to the 1D option, matching validateInput, which reads it
        // only for array type codes.
        Stream.of(columnsLabel, columnsField).forEach(comp -> comp.setEnabled(oneDRadio.isSelected()));
    }

    /**
     * Get the data type of the selected row, null if no row is selected.
     *
     * @return the data type of the selected row.
     */
    private AdcTagDefine.TagDataType getSelectedDataType() {
        // Returns null without a selected row; otherwise it applies the current array option and
        // reduces the result to its deepest unit type.
        int row = findSelectedRow(paramTable);
        AdcTagDefine.TagDataType udt = ((TypeTableModel) paramTable.getModel()).
                getDataType(row, (ArrayOption) arraySelector.getValue());
        return udt == null ? null : udt.getDeepestUnitType();
    }

    /**
     * Update the default input value section.
     *
     * @param udt the selected data type.
     */
    private void updateValuePanel(AdcTagDefine.TagDataType udt) {
        // Structures and no selection have no default value, and the STR card is shown only as a
        // placeholder. CardLayout.show does nothing for a name with no card, so a type without its
        // own editor leaves the current card shown.
        boolean valueType = (udt != null) && (udt.getGroup() != AdcTagDefine.TagDataTypeGroup.STRUCT);
        cardLayout.show(valuePanel, valueType ? udt.toString() : AdcTagDefine.TagDataType.STR.toString());
        // A default value applies only to value types that are not OUT scope and do not require
        // assignment.
        boolean active = valueType && (scopeCombo.getSelectedItem() != ParamTag.Scope.OUT) && !assignmentCheck.isSelected();
        // The visible card is cleared when the value is inactive, so createParams reads null
        // instead of a stale value.
        if (!active) {
            Stream.of(valuePanel.getComponents())
                    .filter(c -> c.isVisible())
                    .forEach(c -> ((EditorField) c).updateValue(null));
        }
        Stream.of(valuePanel.getComponents()).forEach(c -> c.setEnabled(active));
        defaultValueLabel.setEnabled(active);
    }

    /**
     * Init dialog.
     */
    private void init() {
        // The type table has no header; the list is identified by its rows only.
        paramTable.setTableHeader(null);
        // Any selection change in the main table re-evaluates the type-dependent fields.
        paramTable.getSelectionModel().addListSelectionListener(ev -> {
            refreshTypeState();
        });
        // Sub-table renderer: a non-editable Integer is drawn blank, so a scalar member's element
        // count of 0 is not shown. Numbers align right, and editable cells are white while others
        // take the parent's background.
        DefaultTableCellRenderer cr = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(
                    JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                boolean isInt = value instanceof Integer;
                boolean editable = table.isCellEditable(row, column);
                super.getTableCellRendererComponent(
                        table, (isInt && !editable) ? "" : value, isSelected, hasFocus, row, column);
                setHorizontalAlignment(isInt ? RIGHT : LEFT);
                setBackground(isSelected ? getBackground() : (editable ? Color.white : table.getParent().getBackground()));
                return this;
            }
        };
        // Number editor for the sub-tables. getCellEditorValue returns the field's value rather
        // than its text, which StructTableModel.setValueAt then casts to Integer.
        DefaultCellEditor evd = new DefaultCellEditor(
                new NumberField(
                        false, true, 1, Short.MAX_VALUE)) {
            public Object getCellEditorValue() {
                return ((NumberField) editorComponent).getValue();
            }
        };
        class SubtableFactory implements HierarchicalTableComponentFactory {
            /**
             * value is the child model produced by StructTableModel.getChildValueAt for that row.
             */
            public Component createChildComponent(HierarchicalTable mainTable, Object value, int row) {
                HierarchicalTable t = createTable();
                t.setModel((TableModel) value);
                // TableSupport is used as a functional interface supplying the sub-table for the
                // tooltip and column-width helpers.
                AdcSwingUtil.TableSupport ts = () -> t;
                ts.installCellTooltips();
                ts.installHeaderTooltips();
                ts.fitColumnWidths(null);
                t.setDefaultEditor(Number.class, evd);
                t.setDefaultRenderer(Object.class, cr);
                t.setDefaultRenderer(Number.class, cr);
                // When a sub-table changes size, the parent is revalidated so that the expanded
                // row's height follows.
                t.addComponentListener(new ComponentAdapter() {
                    @Override
                    public void componentResized(ComponentEvent e) {
                        mainTable.revalidate();
                    }
                });
                t.getSelectionModel().addListSelectionListener(e -> refreshTypeState());
                // Nested structure members can be expanded in turn, since each sub-table gets its
                // own factory.
                t.setComponentFactory(new SubtableFactory());
                selectionGroup.add(t.getSelectionModel());
                // Sub-tables show all their rows, because createTable's viewport size equals the
                // full preferred size. Removing the scroll pane's wheel listeners lets wheel
                // events reach the outer scroll pane.
                JScrollPane sb = new JScrollPane(t, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                Stream.of(sb.getMouseWheelListeners()).forEach(l -> sb.removeMouseWheelListener(l));
                // findSelectedRow and destroyChildComponent depend on the scroll pane being this
                // panel's first component.
                return new TreeLikeHierarchicalPanel(sb);
            }

            public void destroyChildComponent(HierarchicalTable mainTable, Component comp, int row) {
                // Removes the torn-down sub-table's selection model from the shared group.
                selectionGroup.remove(
                        ((HierarchicalTable) ((JScrollPane) ((TreeLikeHierarchicalPanel) comp).getComponents()[0])
                                .getViewport()
                                .getView()).getSelectionModel()
                );
            }
        }
        paramTable.setComponentFactory(new SubtableFactory());
        // The dialog itself handles typed characters for type-ahead row search; see keyTyped.
        paramTable.addKeyListener(this);
        // Wraps the table's own default renderer so that unselected level-0 rows take the
        // background of the table's parent.
        final TableCellRenderer tcr0 = paramTable.getDefaultRenderer(Object.class);
        final TableCellRenderer tcr = (table, value, isSelected, hasFocus, row, column) -> {
            Component comp = tcr0.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);
            comp.setBackground(isSelected ? comp.getBackground() : paramTable.getParent().getBackground());
            return comp;
        };
        paramTable.setDefaultRenderer(Object.class, tcr);
        AdcSwingUtil.TableSupport ts = () -> paramTable;
        ts.installCellTooltips();
        // Runs after each model swap in refreshSource. Column widths are refit and every column
        // but the last is capped at its preferred width, so only the last column takes extra
        // space.
        paramTable.addPropertyChangeListener("model", e -> {
            ts.fitColumnWidths(null);
            TableColumnModel cm = paramTable.getColumnModel();
            // all but the last column are limited to their preferred width
            IntStream.range(0, paramTable.getColumnCount() - 1).mapToObj(i -> cm.getColumn(i)).
                    forEach(c -> c.setMaxWidth(c.getPreferredWidth()));
        });

        // selections
        systemStructRadio.getParent().setVisible(ProjectContext.getProject().isStructuresEnabled());
        // Buttons and source values are paired by list position, giving the order internal,
        // system, user and UDI.
        sourceSelector = new ValueButtonGroup(Stream.of(internalRadio, systemStructRadio, userStructRadio, udiStructRadio).
                filter(x -> x != null).toList(),
                Stream.of(AddParamDialog.SourceType.internal, AddParamDialog.SourceType.sysStruct,
                                AddParamDialog.SourceType.userStruct, AddParamDialog.SourceType.udiStruct).
                        filter(st -> st.isEnabled()).toList()
        );
        // None maps to ArrayOption.none and 1D to ArrayOption.oneD.
        arraySelector = new ValueButtonGroup(
                Arrays.asList(noneRadio, oneDRadio),
                Arrays.asList(ArrayOption.none, ArrayOption.oneD));
        // Selecting the internal radio before refreshSource makes the group's value internal for
        // the first model build. The value change listeners are attached only afterwards, so this
        // setup does not trigger them.
        internalRadio.setSelected(true);
        refreshSource();
        // Initial array option is None, and the columns field is disabled to match.
        noneRadio.setSelected(true);
        updateColumnsEnabled();
        sourceSelector.setValueChangeListener((group, value) -> refreshSource());
        arraySelector.setValueChangeListener((group, value) -> updateColumnsEnabled());
        // Sets the check boxes and the value panel from the combo's initial selection.
        updateScope();
    }

    /**
     * Create a hierarchical table with the desired properties.
     *
     * @return a hierarchical table.
     */
    private HierarchicalTable createTable() {
        // Reports its full preferred size as the viewport size, so a scroll pane wrapping a
        // sub-table is sized to show every row.
        HierarchicalTable res = new HierarchicalTable() {
            public Dimension getPreferredScrollableViewportSize() {
                return getPreferredSize();
            }
        };
        res.setCellRendererManagerEnabled(false);
        res.setCellEditorManagerEnabled(false);
        // Single selection per table; findSelectedRow then sees at most one selected row in each
        // table.
        res.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        res.setGridColor(new Color(200, 200, 200));
        res.setShowHorizontalLines(false);
        res.setSortable(false);
        res.setDoubleClickEnabled(false);
        res.setBackground(Color.white);
        res.setMarginBackground(Color.white);
        res.setHierarchicalColumn(-1);
        // Every table, main or sub, joins the shared selection group as soon as it is created.
        selectionGroup.add(res.getSelectionModel());
        // Disabled rows, which are UDI definitions that would be recursive, are drawn grey and
        // never show a focus border.
        res.setDefaultCellRenderer(new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(
                    JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                boolean disabled = table.getModel() instanceof TypeTableModel
                        && ((TypeTableModel) table.getModel()).isRowDisabled(row);
                Component comp = super.getTableCellRendererComponent(
                        table, value, isSelected, !disabled && hasFocus, row, column);
                comp.setForeground(disabled ? Color.GRAY : isSelected ? Color.WHITE : Color.BLACK);
                return comp;
            }
        });
        // last selectable row; an array so that the listener can update it
        int[] oldRow = new int[]{-1};
        // Rejects selecting a disabled row: the selection goes back to the previously selected
        // enabled row, or is cleared if there was none. For example, with row 1 disabled and row 2
        // selected, clicking row 1 reselects row 2. An empty selection gives index -1, which
        // counts as enabled and resets oldRow.
        res.getSelectionModel().addListSelectionListener(e -> {
            int row = ((DefaultListSelectionModel) e.getSource()).getMinSelectionIndex();
            if (!(res.getModel() instanceof TypeTableModel)
                    || !((TypeTableModel) res.getModel()).isRowDisabled(row)) {
                oldRow[0] = row;
            } else {
                if (oldRow[0] < 0) {
                    res.clearSelection();
                } else {
                    res.setRowSelectionInterval(oldRow[0], oldRow[0]);
                }
            }
        });
        return res;
    }

    /**
     * Layout dialog box components.
     */
    private void buildLayout() {
        // Name field on top, with the left panel (source, array option, type table) and the right
        // panel (columns, characters, default value, scope, flags, comment, count) side by side
        // below it.
        JPanel mainPanel = new JPanel(new GridBagLayout());
        JPanel leftPanel = new JPanel(new GridBagLayout());
        // Row counter for the left panel. System and user structure radios share one row, because
        // only the user radio's placement increments it.
        int row = 0;

        // name portion
        JPanel namePanel = new JPanel();
        mainPanel.add(namePanel, new GridBagConstraints(
                0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 0), 0, 0));
        namePanel.add(new JLabel("Name"));
        nameField.setColumns(24);
        namePanel.add(nameField);

        // types portion
        leftPanel.add(new JLabel("Parameter Type"), new GridBagConstraints(
                0, row, 1, 3, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 5), 0, 0));
        internalRadio.setMargin(new Insets(0, 0, 0, 0));
        leftPanel.add(internalRadio, new GridBagConstraints(
                1, row++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
        systemStructRadio.setMargin(new Insets(0, 0, 0, 0));
        leftPanel.add(systemStructRadio, new GridBagConstraints(
                1, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
        userStructRadio.setMargin(new Insets(0, 0, 0, 0));
        leftPanel.add(userStructRadio, new GridBagConstraints(
                2, row++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
        udiStructRadio.setMargin(new Insets(0, 0, 0, 0));
        leftPanel.add(udiStructRadio, new GridBagConstraints(
                1, row++, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));

        // panel to the right
        JPanel rightPanel = new JPanel(new GridBagLayout());
        int rightRow = 0;
        rightPanel.add(columnsLabel, new GridBagConstraints(
                0, rightRow, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 0), 0, 0));
        // Columns default to 1 and characters default to 15.
        columnsField.setNewValue(1);
        rightPanel.add(columnsField, new GridBagConstraints(
                1, rightRow++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 0), 0, 0));
        rightPanel.add(charactersLabel, new GridBagConstraints(
                0, rightRow, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 5, 3, 0), 0, 0));
        charactersField.setNewValue(15);
        rightPanel.add(charactersField, new GridBagConstraints(
                1, rightRow++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 3, 0), 0, 0));
        leftPanel.add(new JLabel("Array Option"), new GridBagConstraints(
                0, row, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));
        JPanel dimPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        leftPanel.add(dimPanel, new GridBagConstraints(
                1, row++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 5), 0, 0));
        noneRadio.setMargin(new Insets(0, 0, 0, 0));
        dimPanel.add(noneRadio);
        dimPanel.add(Box.createHorizontalStrut(10));
        oneDRadio.setMargin(new Insets(0, 0, 0, 0));
        dimPanel.add(oneDRadio);
        rightPanel.add(defaultValueLabel, new GridBagConstraints(
                0, rightRow, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 0), 0, 0));
        rightPanel.add(valuePanel, new GridBagConstraints(
                1, rightRow++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 0), 0, 0));

        // value panel
        valuePanel.add(new NumberField(
                        false, AdcTagDefine.TagDataType.S32.getMinValue(), AdcTagDefine.TagDataType.S32.getMaxValue()),
                AdcTagDefine.TagDataType.S32.toString()
        );
        valuePanel.add(new NumberField(
                        false, AdcTagDefine.TagDataType.S16.getMinValue(), AdcTagDefine.TagDataType.S16.getMaxValue()),
                AdcTagDefine.TagDataType.S16.toString()
        );
        valuePanel.add(new NumberField(
                        false, AdcTagDefine.TagDataType.US16.getMinValue(), AdcTagDefine.TagDataType.US16.getMaxValue()),
                AdcTagDefine.TagDataType.US16.toString()
        );
        valuePanel.add(new NumberField(
                        false, AdcTagDefine.TagDataType.US8.getMinValue(), AdcTagDefine.TagDataType.US8.getMaxValue()),
                AdcTagDefine.TagDataType.US8.toString()
        );
        valuePanel.add(new NumberField(
                        false, AdcTagDefine.TagDataType.BCD32.getMinValue(), AdcTagDefine.TagDataType.BCD32.getMaxValue()),
                AdcTagDefine.TagDataType.BCD32.toString()
        );
        valuePanel.add(new NumberField(
                        false, AdcTagDefine.TagDataType.BCD16.getMinValue(), AdcTagDefine.TagDataType.BCD16.getMaxValue()),
                AdcTagDefine.TagDataType.BCD16.toString()
        );
        valuePanel.add(new NumberInputField(
                        false, AdcTagDefine.TagDataType.F32.getMinValue(), AdcTagDefine.TagDataType.F32.getMaxValue()),
                AdcTagDefine.TagDataType.F32.toString()
        );
        valuePanel.add(new ValueTextField(0, 128), AdcTagDefine.TagDataType.STR.toString());
        // Runs before the check-box card is added, so only the text-field cards are cast and
        // widened.
        Stream.of(valuePanel.getComponents()).forEach(comp -> ((JTextField) comp).setColumns(20));
        valuePanel.add(new CheckBoxEditor(2), AdcTagDefine.TagDataType.C.toString());

        // The type table is created here, before init, which configures it further.
        paramTable = createTable();
        JScrollPane treeScroll = new JScrollPane(paramTable);
        leftPanel.add(treeScroll, new GridBagConstraints(
                0, row, 3, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 5, 5, 0), 0, 0));

        // scope
        rightPanel.add(scopeLabel, new GridBagConstraints(
                0, rightRow, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(2, 10, 5, 0), 0, 0));
        // A scope change re-enables the assignment and visible flags and re-evaluates the default
        // value.
        scopeCombo.addActionListener(e -> updateScope());
        rightPanel.add(scopeCombo, new GridBagConstraints(
                1, rightRow++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(2, 5, 5, 0), 0, 0));
        // assignment required
        rightPanel.add(assignmentLabel, new GridBagConstraints(
                0, rightRow, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 0), 0, 0));
        rightPanel.add(assignmentCheck, new GridBagConstraints(
                1, rightRow++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 0), 0, 0));
        // Ticking "Assignment Required" disables and clears the default value; unticking
        // re-enables it.
        assignmentCheck.addActionListener(e -> updateValuePanel(getSelectedDataType()));
        // visible
        rightPanel.add(visibleLabel, new GridBagConstraints(
                0, rightRow, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 0), 0, 0));
        rightPanel.add(visibleCheck, new GridBagConstraints(
                1, rightRow++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 5, 0), 0, 0));
        // comment
        rightPanel.add(new JLabel("Comment"), new GridBagConstraints(
                0, rightRow, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 0), 0, 0));
        commentArea.setLineWrap(true);
        // Comment text is held in a LimitedDocument created with 80.
        commentArea.setDocument(new LimitedDocument(80));
        rightPanel.add(
                new JScrollPane(commentArea),
                new GridBagConstraints(
                        1, rightRow++, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 5, 5, 5), 0, 0
                )
        );
        // consecutive parameters to create
        rightPanel.add(
                new JLabel("<html>Consecutive<br>Params To Create"),
                new GridBagConstraints(
                        0, rightRow, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                        new Insets(0, 10, 5, 0), 0, 0
                )
        );
        // Starts at 1 and is limited to the same 1 to 128 that validateInput enforces.
        consecutiveField.setNewValue(1);
        consecutiveField.setColumns(8);
        consecutiveField.setRange(1, 128);
        rightPanel.add(
                consecutiveField,
                new GridBagConstraints(
                        1, rightRow++, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 5, 5, 0), 0, 0
                )
        );
        // add params
        addButton.addActionListener(
                e -> ProgressDialog.runWithProgress(
                        null, "Creating Parameter", true, () -> createParams(false)
                )
        );
        // Both Add buttons run createParams through ProgressDialog.runWithProgress; that is why
        // showError pauses and resumes the progress display. Add is the default button, and only
        // Add and Close disposes the dialog afterwards.
        addButton(addButton);
        setDefaultButton(addButton);
        addAndCloseButton.addActionListener(
                e -> ProgressDialog.runWithProgress(
                        null, "Creating Parameters", true, () -> createParams(true)
                )
        );
        addButton(addAndCloseButton);
        // close
        closeButton.addActionListener(e -> dispose());
        // Close is also the cancel button and disposes without creating anything.
        addButton(closeButton);
        setCancelButton(closeButton);
        // help
        JButton helpButton = new JButton("Help");
        // Help for this dialog is registered on the root pane under the key "ADD_PARAMS".
        ActionRegistry.registerHelp(getRootPane(), helpButton, "ADD_PARAMS");
        addButton(helpButton);
        mainPanel.add(
                leftPanel, new GridBagConstraints(
                        0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(
                rightPanel, new GridBagConstraints(
                        1, 1, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
        // After the first pack, the type table's scroll pane keeps that size as its preferred
        // size, so later model swaps do not resize the dialog.
        add(mainPanel);
        pack();
        treeScroll.setPreferredSize(treeScroll.getSize());
    }


    /**
     * Update scope related GUI components.
     */
    private void updateScope() {
        // Any scope other than LOCAL counts; no selection, as with structure sources, counts the
        // same as LOCAL.
        Scope scope = (Scope) scopeCombo.getSelectedItem();
        boolean nonGlobal = (scope != null) && (scope != Scope.LOCAL);
        // The visible and assignment flags are enabled and ticked together: a non-LOCAL scope
        // ticks both, and LOCAL or no scope clears and disables both.
        visibleLabel.setEnabled(nonGlobal);
        visibleCheck.setEnabled(nonGlobal);
        visibleCheck.setSelected(nonGlobal);
        assignmentLabel.setEnabled(nonGlobal);
        assignmentCheck.setEnabled(nonGlobal);
        assignmentCheck.setSelected(nonGlobal);
        // The assignment flag just changed, so the default-value panel is re-evaluated.
        updateValuePanel(getSelectedDataType());
    }

    /**
     * Table model listing the selectable built-in data types or structures of one source.
     */
    private static class TypeTableModel extends StructTableModel {
        /**
         * Built once when the class loads and shared by every dialog; it lists the internal value
         * types.
         */
        private static TypeTableModel internalModel = new TypeTableModel();
        /**
         * System structures come from the instruction catalog: each instruction's ADC instruction
         * is kept if it is non-null and UDI-supported, then its shortcut is looked up as a PDS
         * definition, and names without one are dropped.
         */
        private static final TypeTableModel sysStructModel =
                new TypeTableModel(Stream.of(InstructionCatalog.Instruction.values()).
                        map(SafeCall.wrap(ins -> InstructionAction.forInstruction(ins).getAdcInstruction())).
                        filter(ins -> (ins != null) && ins.isUdiSupported()).
                        map(ins -> PDSDefinitions.getPDSByName(ins.getShortCut())).
                        filter(struct -> struct != null).
                        toArray(PDSDefinitions.PDS[]::new)
                );
        /**
         * List of available data types.
         */
        private List<AdcTagDefine.TagDataType> dataTypes;
        /**
         * If true, show 2 columns.
         */
        private boolean hasSecondColumn;
        /**
         * Highest array rank selectable for the listed types.
         */
        private int rank;
        /**
         * Disabled rows.
         */
        private List<Integer> disabledRows = new ArrayList<>();

        /**
         * Construct a table model for built-in types.
         */
        private TypeTableModel() {
            // Internal types are the categorized, rank-0, non-structure, internal types other than
            // UNKNOWN. Rank 2 lets both array options stay enabled, and each row shows only the
            // type name in one column.
            var ts = Stream.of(AdcTagDefine.TagDataType.values())
                    .filter(udt -> (udt != AdcTagDefine.TagDataType.UNKNOWN)
                            && udt.isCategorized()
                            && (udt.getRank() == 0)
                            && (udt.getGroup() != AdcTagDefine.TagDataTypeGroup.STRUCT)
                            && udt.isInternal())
                    .toList();
            setTypeData(
                    ts,
                    2,
                    ts.stream().map(ut -> new Object[]{ut.toString()}).toArray(Object[][]::new),
                    Collections.nCopies(1, "").toArray(),
                    false);
        }

        /**
         * Construct a table model for system-defined types.
         *
         * @param structDefs system-defined structures.
         */
        private TypeTableModel(PDSDefinitions.PDS[] structDefs) {
            // System structures are never disabled.
            setStructureData(structDefs, AdcTagDefine.TagDataType.SSTRUC, def -> false);
        }

        /**
         * Construct a table model for UDS types.
         *
         * @param structDefs UDS structures.
         */
        private TypeTableModel(UDS[] structDefs) {
            setStructureData(structDefs, AdcTagDefine.TagDataType.USTRUC, def -> false);
        }

        /**
         * Construct a table model for UDI types.
         *
         * @param structDefs UDI structures.
         * @param paramDict  given UDI definition; definitions containing it recursively are disabled.
         */
        private TypeTableModel(UDIDefinition[] structDefs, UDIDefinition paramDict) {
            // A UDI definition is disabled when isDictionaryRecursive reports it for the target
            // definition; createTable's listener then refuses to select it.
            setStructureData(structDefs,
                    AdcTagDefine.TagDataType.UDISTRUC,
                    def -> ((UDIDefinition) def).isDictionaryRecursive(paramDict));
        }

        /**
         * Set data.
         *
         * @param tdts       data type list.
         * @param rnk        rank.
         * @param dat        table data.
         * @param cols       column names.
         * @param secondCol  if true, show a second column.
         */
        private void setTypeData(List<AdcTagDefine.TagDataType> tdts, int rnk, Object[][] dat, Object[] cols, boolean secondCol) {
            // The fields are set before setDataVector because the overridden getColumnCount reads
            // hasSecondColumn. addMembersToDef must come after it, because it reads the rows that
            // were just set.
            dataTypes = tdts;
            hasSecondColumn = secondCol;
            rank = rnk;
            super.setDataVector(dat, cols);
            addMembersToDef(tdts);
        }

        /**
         * Set data for structure-based type.
         *
         * @param structDefs structures.
         * @param udtSource  UDT source.
         * @param disabledCondition condition under which a type is disabled.
         */
        private void setStructureData(Structure[] structDefs, AdcTagDefine.TagDataType udtSource, Predicate<Structure> disabledCondition) {
            // Definitions are sorted by name first, so the disabled-row indices and table rows
            // refer to the same order.
            int n = structDefs.length;
            List<Structure> structList = Stream.of(structDefs)
                    .sorted((d1, d2) -> d1.getName().compareTo(d2.getName()))
                    .toList();
            IntStream.range(0, n)
                    .filter(i -> disabledCondition.test(structList.get(i)))
                    .forEach(i -> disabledRows.add(i));
            // Every row of a structure source has that source's structure type, and rank 1 leaves
            // both array options available. The second column holds the comment's first line, so
            // "Pump\nspare" shows as "Pump".
            setTypeData(
                    IntStream.range(0, n).mapToObj(i -> udtSource).toList(),
                    1,
                    structList.stream()
                            .map(def -> new Object[]{def.getName(), def.getComment().split("[\n]")[0]})
                            .toArray(Object[][]::new),
                    Collections.nCopies(2, "").toArray(),
                    true);
        }

        /**
         * Get data type of the selected row. Array options can overwrite the type.
         *
         * @param row    selected row.
         * @param option array option.
         * @return null if no row is selected, otherwise the data type.
         */
        private AdcTagDefine.TagDataType getDataType(int row, ArrayOption option) {
            // The array option's ordinal is the requested rank (none gives 0, oneD gives 1), and a
            // null option counts as 0. A negative row means no selection and yields null.
            int dim = option != null ? option.ordinal() : 0;
            return row < 0 ? null : dataTypes.get(row).getTypeByRank(dim);
        }

        private int getRank() {
            return rank;
        }

        /**
         * One column for internal types, two for structures with comments.
         */
        public int getColumnCount() {
            return hasSecondColumn ? 2 : 1;
        }

        /**
         * Row indices here are positions in the sorted structure list; internal and system models
         * never add any.
         */
        public boolean isRowDisabled(int row) {
            return disabledRows.contains(row);
        }
    }


    /**
     * Hierarchical table model backed by a structure element definition. Offers a method "addMembersToDef()" to fill
     * the member info from the model into the definition; child rows expand to the members of their structure.
     * Column 2 is editable which allows to set the dimension of array-type members.
     */
    private static class StructTableModel extends DefaultTableModel implements HierarchicalTableModel {
        /**
         * Element definition behind this model's rows. Root models fill it from their rows through
         * addMembersToDef; child models take the parent's element definition at their row, so
         * expanding a row shows that structure's members.
         */
        private StructElementDef def;

        /**
         * Construct an empty model.
         */
        StructTableModel() {
            def = new StructElementDef("");
        }

        /**
         * Construct a sub-tree model which refers to the structure defined by row "row" of "parent".
         *
         * @param parent parent model
         * @param row    row index
         */
        StructTableModel(StructTableModel parent, int row) {
            // Child rows hold the member name, its basic element type and the first array
            // dimension; a scalar shows 0 as its dimension.
            def = parent.def.getElementDef(row);
            setDataVector(IntStream.range(0, def.getElementCount())
                    .mapToObj(i -> new Object[]
                            {def.getElementName(i), def.getBasicElementType(i), firstDimension(def.getDimensions(i))})
                    .toArray(Object[][]::new), new Object[]
                    {"Name", "Type", "Elements"});
        }

        /**
         * Adds one member per row to def, named from column 0 and typed with the matching entry of
         * tdts, so tdts must have at least as many entries as there are rows.
         */
        void addMembersToDef(List<AdcTagDefine.TagDataType> tdts) {
            IntStream.range(0, getRowCount()).forEach(i -> {
                def.add((String) getValueAt(i, 0), tdts.get(i).getTypeNumber(), false, 0, "", (String) getValueAt(i, 0),
                        null);
            });
        }

        /**
         * No dimensions gives 0.
         */
        private int firstDimension(int[] dims) {
            return dims.length > 0 ? dims[0] : 0;
        }

        /**
         * Reports two columns, name and type. getValueAt and setValueAt still treat index 2 as the
         * first dimension.
         */
        public int getColumnCount() {
            return 2;
        }

        /**
         * Column 2 is declared as Number, which selects the sub-tables' Number editor and
         * renderer.
         */
        public Class<?> getColumnClass(int col) {
            return col == 2 ? Number.class : Object.class;
        }

        /**
         * Only column 2 of an array-type member is editable.
         */
        public boolean isCellEditable(int row, int col) {
            return (col == 2) && TagUtil.isArrayTypeCode(def.getElementDataType(row));
        }

        /**
         * Column 2 is read back from def rather than from the data vector, so a stored dimension
         * shows at once.
         */
        public Object getValueAt(int row, int col) {
            return col < 2 ? super.getValueAt(row, col) : firstDimension(def.getDimensions(row));
        }

        /**
         * Stores the value as the member's single dimension in def.
         */
        public void setValueAt(Object val, int row, int col) {
            def.setDimensions(row, new int[]{(Integer) val});
        }

        /**
         * A new child model is built on every call, rooted at this row's element definition.
         */
        public Object getChildValueAt(int row) {
            return new StructTableModel(this, row);
        }

        /**
         * A member can be expanded only when it has a structure type name.
         */
        public boolean hasChild(int row) {
            return def.getStructureTypeName(row) != null;
        }

        public boolean isExpandable(int row) {
            return hasChild(row);
        }

        public boolean isHierarchical(int row) {
            return true;
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Type-ahead search over level-0 rows. Letters and digits typed within typingTimeout of
        // each other extend one lower-case prefix; typing "s" then "1" quickly selects the first
        // row whose column 0 starts with "s1". A longer pause starts a new prefix. Selecting the
        // row fires the selection listener, which refreshes the type-dependent fields.
        char c = e.getKeyChar();
        if (Character.isLetterOrDigit(c)) {
            if (lastKeyTime + typingTimeout < System.currentTimeMillis()) {
                typedPrefix = "";
            }
            lastKeyTime = System.currentTimeMillis();
            typedPrefix += Character.toLowerCase(c);
            int n = paramTable.getRowCount();
            for (int i = 0; i < n; i++) {
                // Rows are matched in view order and compared case-insensitively; the first match
                // is selected and scrolled into view.
                if (((String) paramTable.getValueAt(i, 0)).toLowerCase().startsWith(typedPrefix)) {
                    paramTable.setRowSelectionInterval(i, i);
                    paramTable.scrollRectToVisible(paramTable.getCellRect(i, 0, true));
                    break;
                }
            }
        }
    }

    /**
     * KeyListener requires these; only keyTyped drives the search.
     */
    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }
}
