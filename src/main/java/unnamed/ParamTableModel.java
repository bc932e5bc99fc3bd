/*
 * Supplies Swing table models that show and edit the parameter tags of a UDIDefinition as a nested
 * hierarchy. A top-level parameter table has array rows that open an element table and structure
 * rows that open a member table, and these can nest further. Each model reads cells from tags held
 * in the definition's active ParamTagDictionary and routes every edit through that dictionary
 * inside an UndoManager compound edit, so one user action undoes as a unit. Column sets are enums
 * that carry header text and cell class, and the base class answers column queries from whichever
 * enum array a subclass passes in. Reordering top-level rows also rewrites the tag assignments of
 * UDI instructions that use the same definition.
 */
package unnamed;

import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.view.ViewEventBus;
import com.renlalio.apps.pac.view.ViewEvents.ValidationEvent;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.SwingUtil;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.instruction.AdcInst_UDI;
import com.renlalio.common.model.rll.GuiRllProgram;
import com.renlalio.common.model.structures.Structure;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.ParamTag;
import com.renlalio.common.model.tag.UDITagAssignment;
import com.renlalio.common.model.udi.ParamTagDictionary;
import com.renlalio.common.model.udi.UDIDataManager;
import com.renlalio.common.model.udi.UDIDefinition;
import com.jidesoft.grid.ColumnIdentifierTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Data model representing the contents of the parameter tables of a <code>UDIDefinition</code>
 */
public abstract class ParamTableModel extends AbstractTableModel implements TagTableModel, ColumnIdentifierTableModel {
    /**
     * Implemented by each column enum so getColumnClass can read a column's cell class from the
     * constant itself; every array passed to the constructor must hold constants of an enum
     * implementing it, or getColumnClass throws a ClassCastException.
     */
    private interface ColumnTypeProvider {
        Class<?> getColumnType();
    }

    /**
     * Column constants in display order; the column index from the table is used directly as an
     * array index, so a subclass passing values() makes index n the constant with ordinal n.
     */
    private Enum<?>[] columns;

    /**
     * Passed along to every dictionary change and to each child model, so nested tables edit the
     * same definition.
     */
    UDIDefinition definition;
    /**
     * Taken once from the definition's active dictionary when the model is built; the top-level
     * rows and all edits go through this instance.
     */
    ParamTagDictionary tagDictionary;

    /**
     * Constructs the <code>ParamTableModel</code> with the given columns, using the active
     * <code>ParamTagDictionary</code> of the <code>UDIDefinition</code>
     *
     * @param definition a <code>UDIDefinition</code>
     */
    private ParamTableModel(Enum<?>[] columns, UDIDefinition definition) {
        // Private, so only the nested models below can extend this class, each supplying its own
        // enum's values() as the column set.
        this.columns = columns;
        this.definition = definition;
        this.tagDictionary = definition.getActiveTagDictionary();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        // Header text is the constant's toString, which every column enum overrides to return a
        // display label instead of the constant name.
        return columns[column].toString();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return ((ColumnTypeProvider)columns[column]).getColumnType();
    }

    /**
     * A row opens in the hierarchical view exactly when hasChild reports a nested array or
     * structure for it.
     */
    public boolean isExpandable(int row) {
        return hasChild(row);
    }

    public boolean isHierarchical(int row) {
        return true;
    }

    abstract public String getTableName();

    abstract Enum<?> getNameColumn();

    abstract Enum<?> getDefaultValueColumn();

    abstract Enum<?> getCommentColumn();

    /**
     * Models without a type column keep this null; getRowDataType below calls ordinal() on it, so
     * such a model must override getRowDataType, as the array model does.
     */
    Enum<?> getTypeColumn() { return null; }

    Enum<?> getColsColumn() { return null; }

    /**
     * Goes through getValueAt on the type column, so it unwraps the same CompoundType the table
     * shows for that row.
     */
    AdcTagDefine.TagDataType getRowDataType(int row) {
        return ((AdcTagDefine.CompoundType)getValueAt(row, getTypeColumn().ordinal())).getType();
    }

    /**
     * Null means the column offers no bulk edit; a non-null map pairs a menu title with label and
     * value choices, and the chosen value is later handed to applyBulkValue.
     */
    Map<String, List<Map.Entry<String, Object>>> getBulkEditOptions(int column) {
        return null;
    }

    void applyBulkValue(Object value, int column) {
    }

    /**
     * Does nothing by default; only the top-level parameter model supports reordering.
     */
    void moveRow(int from, int to) {
    }

    /**
     * Data model representing the Parameter table contents
     */
    public static class ParameterTableModel extends ParamTableModel {
        /**
         * Private enum defining constants and text column headings
         */
        private enum ParameterColumn implements ColumnTypeProvider {
            /**
             * Constant order fixes column order, because every switch below takes values()[column]
             * as the column. The html headings let the two long headers wrap onto two lines.
             */
            NAME("Name", String.class),
            TYPE("Type", AdcTagDefine.CompoundType.class),
            COLS("Columns", Integer.class),
            CHARS("Num Chars", Integer.class),
            DEFAULT_VALUE("<html>Default<br>Input Value", AdcDataType.class),
            SCOPE("Scope", ParamTag.Scope.class),
            ASSIGNMENT_REQ("<html>Assignment<br>Required</html>", Boolean.class),
            VISIBLE("Visible", Boolean.class),
            COMMENT("Comment", String.class);

            private final String columnHeading;
            private Class<?> colCls;

            ParameterColumn(String columnHeading, Class<?> colCls) {
                this.columnHeading = columnHeading;
                this.colCls = colCls;
            }

            public Class<?> getColumnType() {
                return colCls;
            }

            @Override
            public String toString() {
                return columnHeading;
            }
        }

        /**
         * Tags in the order they were loaded; moveRow never reorders this list and uses it to look
         * up each tag's new position and to rebuild instruction assignments.
         */
        private ArrayList<ParamTag> allTags = new ArrayList<>();
        /**
         * Displayed rows; starts in the same order as allTags and is rearranged by moveRow, so
         * every row index in this model refers to this list.
         */
        private LinkedList<ParamTag> rows = new LinkedList<>();

        /**
         * Constructs a new ParameterTableModel from the definition provided
         *
         * @param definition a <code>UDIDefinition</code>
         */
        public ParameterTableModel(UDIDefinition definition) {
            // Rows must exist before the table first calls getRowCount, hence the reload right
            // after the columns are set.
            super(ParameterColumn.values(), definition);
            reloadTags();
        }

        @Override
        public List<AdcAbstractTag> getTagsAt(int row) {
            return Arrays.asList(rows.get(row));
        }

        @Override
        public List<Integer> findRows(String searchStr) {
            // Searches the displayed rows, so the returned indices match the current row order,
            // not allTags.
            return filterMatchingIndices(searchStr, () -> rows.size(), index -> rows.get(index));
        }

        public void reloadTags() {
            // Both lists are cleared and refilled with the same tags in one pass. Structure
            // elements are left out because they appear only in nested member tables, never as
            // top-level rows.
            allTags.clear();
            rows.clear();
            tagDictionary.getParamTags().stream()
                    .filter(t -> !t.isStructureElement())
                    .peek(t -> allTags.add(t))
                    .forEach(t -> rows.add(t));
        }

        /**
         * Returns -1 for a tag that is not a top-level row, such as a structure element.
         */
        public int indexOfTag(ParamTag paramTag) {
            return rows.indexOf(paramTag);
        }

        @Override
        public void fireTableDataChanged() {
            // Reloading first means every refresh, including those run by undo and redo, shows the
            // dictionary's current tags and order instead of stale lists.
            reloadTags();
            super.fireTableDataChanged();
        }

        public Object getColumnIdentifier(int column) {
            return ParameterColumn.values()[column];
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public boolean isCellEditable(int row , int column) {
            // While the project context forbids changes no cell is editable, which also makes
            // getValueAt blank the three columns whose display depends on editability.
            if(!ProjectContext.allowsProjectChange()) {
                return false;
            }

            ParamTag tag = rows.get(row);
            int dataType = tag.getDataType();
            // Editability follows the tag's data type: for example, a string tag can change its
            // character count but not its type, and only an array tag can change its column count.
            switch(ParameterColumn.values()[column]) {
                case TYPE:
                    return !TagUtil.isStructureType(dataType) && !TagUtil.isBooleanType(dataType) && !TagUtil.isStringType(dataType);
                case COLS:
                    return TagUtil.isArrayTypeCode(dataType);
                case CHARS:
                    return TagUtil.isStringType(dataType);
                case DEFAULT_VALUE:
                    // A default input value applies only to an optional input: not OUT scope, not
                    // required, and not an array or structure, whose values are edited per element
                    // or member in the child tables.
                    return tag.getScope() != ParamTag.Scope.OUT && !tag.isRequired() &&
                            !TagUtil.isArrayTypeCode(dataType) && !TagUtil.isStructureType(dataType);
                case SCOPE:
                    return !tag.isStructure();
                case ASSIGNMENT_REQ:
                case VISIBLE:
                    // Local parameters are never assigned from outside, so their required and
                    // visible flags stay locked.
                    return !tag.isStructure() && tag.getScope() != ParamTag.Scope.LOCAL;
                case NAME: case COMMENT:
                default:
                    return true;
            }
        }

        @Override
        public Object getValueAt(int row, int column) {
            // A row index past the end gives null instead of an exception from rows.get.
            if(row >= rows.size()) {
                return null;
            }

            ParamTag tag = rows.get(row);

            switch(ParameterColumn.values()[column]) {
                case NAME:
                    return tag.getTagName();
                case COMMENT:
                    return tag.getComment();
                case TYPE:
                    return tag.getCompoundType();
                case SCOPE:
                    return tag.isStructure() ? null : tag.getScope();
                case ASSIGNMENT_REQ:
                    return tag.isStructure() ? null : tag.isRequired();
                case VISIBLE:
                    return tag.isStructure() ? null : tag.isVisible();
                case DEFAULT_VALUE:
                    // The default, character and column cells show null when they cannot be
                    // edited, so a blank cell means the setting does not apply to this tag or the
                    // project is locked.
                    return isCellEditable(row, column) ? tag.getDefaultValue() : null;
                case CHARS:
                    return isCellEditable(row, column) ? tag.getStrLength() : null;
                case COLS:
                    return isCellEditable(row, column) ? tag.getCols() : null;
                default:
                    return null;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Compares with the displayed value, so an edit that leaves the cell unchanged, null
            // to null included, records no undo step and posts no change.
            Object originalValue = getValueAt(row, column);
            if((value == null && originalValue == null) || (value != null && value.equals(originalValue))) {
                return;
            }

            ParamTag tag = rows.get(row);

            // Every path below, a rejected name included, runs inside one compound edit, so a
            // scope change and the visible and required updates it triggers undo in one step.
            UndoManager.beginGroup();
            // This refresh has only a backward action and the one at the end only a forward
            // action; bracketing the changes this way fires a cell update after the changes are
            // replayed, whether the step is undone or redone.
            UndoManager.addStep(null, () -> fireTableCellUpdated(row, column));

            switch(ParameterColumn.values()[column]) {
                case NAME:
                    String tagName = (String)value;
                    // Checks run in order and the first failure shows its message and leaves the
                    // tag unchanged. The duplicate check ignores case and skips the edited row, so
                    // renaming 'Speed' to 'SPEED' on its own row passes, but reusing another row's
                    // 'speed' fails.
                    if(!TagUtil.isPlainTagName(tagName, false)) {
                        JOptionPane.showMessageDialog(SwingUtil.activeWindow(), "The new name is not allowed", "Error", JOptionPane.ERROR_MESSAGE);
                    } else if(tagName.isEmpty()) {
                        JOptionPane.showMessageDialog(SwingUtil.activeWindow(), "Name must not be empty", "Error", JOptionPane.ERROR_MESSAGE);
                    } else if(IntStream.range(0, getRowCount())
                            .filter(i -> i != row)
                            .anyMatch(i -> rows.get(i).getTagName().equalsIgnoreCase(tagName))) {
                        JOptionPane.showMessageDialog(SwingUtil.activeWindow(), "Name already exists", "Error", JOptionPane.ERROR_MESSAGE);
                    } else {
                        tagDictionary.setTagName(definition, tag, tagName);
                    }
                    break;
                case COMMENT:
                    tagDictionary.postChange(definition, tag, AdcAbstractTag::setComment, (String)value, true, false);
                    break;
                case TYPE:
                    tagDictionary.setTagDataType(definition, tag, ((AdcTagDefine.CompoundType)value).getType());
                    break;
                case SCOPE:
                    // The follow-up steps run only when postChange returns true for the scope
                    // change.
                    if(tagDictionary.postChange(definition, tag, ParamTag::setScope, (ParamTag.Scope)value, false, false)) {
                        // A tag moved to any scope but OUT can have a default input value; if it
                        // has none, one is built from its data type, first dimension and element
                        // size, so the default cell has a value to show and edit.
                        if(tag.getDefaultValue() == null && value != ParamTag.Scope.OUT) {
                            tagDictionary.postChange(definition, tag, ParamTag::setInitValue,
                                    TagUtil.createArrayDataType(tag.getDataType(), 1, tag.getDimension(0), null, tag.getElementSize()), false, false);
                        }
                        // Entering LOCAL turns visible and required off, and any other scope turns
                        // them on. Both go through setValueAt, so flags that already match are
                        // skipped and each change joins the current compound edit.
                        boolean required = value != ParamTag.Scope.LOCAL;
                        setValueAt(required, row, ParameterColumn.VISIBLE.ordinal());
                        setValueAt(required, row, ParameterColumn.ASSIGNMENT_REQ.ordinal());
                    }
                    break;
                case ASSIGNMENT_REQ:
                    boolean required = (Boolean)value;
                    // Turning the requirement off for a non-OUT tag makes its default cell
                    // editable, so a missing default value is created the same way as in the scope
                    // case.
                    if(tagDictionary.postChange(definition, tag, ParamTag::setRequired, (Boolean)value, false, false) &&
                            tag.getScope() != ParamTag.Scope.OUT && !required && tag.getDefaultValue() == null) {
                        tagDictionary.postChange(definition, tag, ParamTag::setInitValue,
                                TagUtil.createArrayDataType(tag.getDataType(), 1, tag.getDimension(0), null, tag.getElementSize()), false, false);
                    }
                    break;
                case VISIBLE:
                    tagDictionary.postChange(definition, tag, ParamTag::setVisible, (Boolean)value, false, false);
                    break;
                case DEFAULT_VALUE:
                    tagDictionary.postChange(definition, tag, AdcAbstractTag::setInitValue, (AdcDataType)value, false, false);
                    break;
                case COLS:
                    // The top-level column count is set by replacing the whole dimension array
                    // with a single-element array holding the new count.
                    tagDictionary.postChange(definition, tag, (t, dims) -> t.setDimensions(dims), new int[] {(Integer)value}, false, true);
                    break;
                case CHARS:
                    // The string length is posted against the base tag, not the row tag itself.
                    tagDictionary.postChange(definition, tag.getBaseTag(), ParamTag::setStrLength, (Integer)value, false, true);
                    break;
            }

            UndoManager.addStep(() -> fireTableCellUpdated(row, column), null);

            UndoManager.endGroup();
        }

        @Override
        public String getTableName() {
            return "ParameterTable";
        }

        @Override
        Enum<?> getNameColumn() {
            return ParameterColumn.NAME;
        }

        @Override
        Enum<?> getTypeColumn() {
            return ParameterColumn.TYPE;
        }

        @Override
        Enum<?> getColsColumn() {
            return ParameterColumn.COLS;
        }

        @Override
        Enum<?> getDefaultValueColumn() {
            return ParameterColumn.DEFAULT_VALUE;
        }

        @Override
        Enum<?> getCommentColumn() {
            return ParameterColumn.COMMENT;
        }

        public ParamTag getTagAt(int row) {
            return rows.get(row);
        }

        public Object getChildValueAt(int row) {
            ParamTag tag = rows.get(row);
            // Builds a new child model on every call: an array opens the element table, a
            // structure opens the member table over its element tags, and any other tag has no
            // child.
            return tag.isArrayTag() ? new ParamArrayTableModel(tag, definition) :
                    tag.isStructure() ? new ParamStructTableModel(tag.getStructElementTags(), definition) :
                            null;
        }

        @Override
        public boolean hasChild(int row) {
            ParamTag tag;
            // The bounds check comes first, so an index past the end returns false instead of
            // failing.
            return row < rows.size() && ((tag = rows.get(row)).isArrayTag() || tag.isStructure());
        }

        @Override
        void moveRow(final int fromIndex, final int toIndex) {
            // Moving a row onto itself changes nothing and records no undo step.
            if(fromIndex == toIndex)
                return;

            UndoManager.beginGroup();
            UndoManager.addStep(null, () -> fireTableDataChanged());
            // toIndex is a position in the list before removal. Example: rows a,b,c,d,e with
            // fromIndex 1 and toIndex 4 removes b to give a,c,d,e, then inserts at 3 to give
            // a,c,d,b,e, so b lands just before e. A downward move subtracts one because the
            // removal closed the gap.
            rows.add(fromIndex < toIndex ? toIndex - 1 : toIndex, rows.remove(fromIndex));
            // Hands the dictionary every top-level tag paired with its new index in rows.
            // fireTableDataChanged rebuilds rows from the dictionary, so the rearranged list
            // itself is discarded on the next refresh and only what the dictionary records
            // remains.
            UDIDataManager.getInstance().updateStructMembers(definition,
                    allTags.stream().<Structure.StructureMember>map(t -> t).toList(),
                    allTags.stream().map(t -> Map.<Structure.StructureMember, Integer>entry(t, rows.indexOf(t))).toList());
            UndoManager.addStep(() -> fireTableDataChanged(), null);

            // Instructions using this definition whose tag assignments must follow the new member order
            Map changentries =
                    AdcSystem.getInstance().getProgramSources().stream()
                    .flatMap(program -> ((GuiRllProgram)program.getProgram()).getInstructions(AdcInst_UDI.class).stream())
                    .filter(udi -> udi.getStructure() == definition)
                    .map(udi -> Map.entry(udi, Map.entry(
                            udi.getTagAssignments(),
                            allTags.stream()
                                    .map(t -> udi.getTagAssignments().stream().filter(ta -> ta.getParamTag() == t).findFirst().orElse(null))
                                    .filter(ta -> ta != null)
                                    .collect(Collectors.toCollection(ArrayList::new)))))
                    .filter(e -> !e.getValue().getKey().equals(e.getValue().getValue()))
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));

            // changentries maps each UDI instruction in any program source whose structure is this
            // definition to a pair: its current assignments, and a list rebuilt by walking allTags
            // and taking the first assignment that refers to each tag. Tags with no assignment are
            // dropped, and instructions whose rebuilt list equals the current one are left out.
            // When none remain, no instruction edit or validation event is recorded.
            if(!changentries.isEmpty()) {
                // Validation events bracket the assignment change the same way the refreshes
                // bracket table edits, so validation is posted after the assignments change in
                // either direction.
                UndoManager.addStep(null, () -> ViewEventBus.post(new ValidationEvent(null, ValidationEvent.ValidationKind.VALIDATED)));
                // The forward action installs each rebuilt list and the backward action restores
                // the original list, so undo puts every instruction back as it was.
                UndoManager.addStep(() -> changentries.forEach((BiConsumer<AdcInst_UDI, Map.Entry>) (udi, ch) -> udi.setTagAssignments((List)ch.getValue())),
                        () -> changentries.forEach((BiConsumer<AdcInst_UDI, Map.Entry>) (udi, ch) -> udi.setTagAssignments((List)ch.getKey())));
                UndoManager.addStep(() -> ViewEventBus.post(new ValidationEvent(null, ValidationEvent.ValidationKind.VALIDATED)), null);
            }

            UndoManager.endGroup();
        }
    }

    /**
     * Data model representing the individual elements of a parameter that is an array
     */
    private static class ParamArrayTableModel extends ParamTableModel {
        /**
         * Private enum defining constants and text column headings
         */
        private enum ArrayColumn implements ColumnTypeProvider {
            /**
             * These constants carry no label; toString below builds one from each name.
             */
            NAME(String.class),
            DEFAULT_INPUT_VALUE(AdcDataType.class),
            COMMENT(String.class);

            private Class<?> colCls;

            ArrayColumn(Class<?> colCls) {
                this.colCls = colCls;
            }

            public Class<?> getColumnType() {
                return colCls;
            }

            @Override
            public String toString() {
                // Splits the constant name on underscores and capitalizes each word, so
                // DEFAULT_INPUT_VALUE becomes 'Default Input Value'.
                return Stream.of(name().split("_")).map(s -> s.charAt(0) + s.substring(1).toLowerCase()).collect(Collectors.joining(" "));
            }
        }

        /**
         * The array being listed; it can be a top-level parameter or an indexed member tag, so its
         * base tag is used wherever the owning parameter's settings are needed.
         */
        private AdcAbstractTag arrayTag;

        /**
         * Constructs a new ParamArrayTableModel from the array tag and definition provided
         *
         * @param arrayTag a <code>AdcAbstractTag</code> that is an array
         * @param definition a <code>UDIDefinition</code>
         */
        private ParamArrayTableModel(AdcAbstractTag arrayTag, UDIDefinition definition) {
            super(ArrayColumn.values(), definition);
            this.arrayTag = arrayTag;
        }

        @Override
        public List<AdcAbstractTag> getTagsAt(int row) {
            // Rows count from 0 but element indices start at 1, so row 0 is element 1.
            return Arrays.asList(new AdcArrayTag(arrayTag, row + 1));
        }

        @Override
        public List<Integer> findRows(String searchStr) {
            return filterMatchingIndices(searchStr, () -> arrayTag.getElementCount(), index -> new AdcArrayTag(arrayTag, index + 1));
        }

        public Object getColumnIdentifier(int column) {
            return ArrayColumn.values()[column];
        }

        @Override
        public int getRowCount() {
            // The stream holds only the element count, so the product from 1 is that count itself;
            // a count of 0 gives an empty table.
            return IntStream.of(arrayTag.getElementCount()).reduce(1, (a, b) -> a * b);
        }

        @Override
        public boolean isCellEditable(int row , int column) {
            int dataType = arrayTag.getDataType();
            ArrayColumn arrayColumn = ArrayColumn.values()[column];
            ParamTag parentTag = (ParamTag)arrayTag.getBaseTag();
            // Only the comment and default columns are editable. The default follows the owning
            // parameter's scope and required flag, as in the top-level table, and is never
            // editable for an array of structures, whose values are set in the member tables.
            return arrayColumn == ArrayColumn.DEFAULT_INPUT_VALUE ?
                    parentTag.getScope() != ParamTag.Scope.OUT && !parentTag.isRequired() && !TagUtil.isStructureType(dataType) :
                    arrayColumn != ArrayColumn.NAME;
        }

        @Override
        public Object getValueAt(int row, int column) {
            // Element indices are one-based: row 2 shows element 3 and its name has '(3)' appended
            // to the array's element name.
            int index = row + 1;
            switch(ArrayColumn.values()[column]) {
                case NAME:
                    return arrayTag.getStructElementName() + "(" + index + ")";
                case DEFAULT_INPUT_VALUE:
                    // Reads the element from the array's whole initial value, which is cast to
                    // AdcArray here.
                    return isCellEditable(row, column) ? ((AdcArray)arrayTag.getInitValue()).getElementValue(index) : null;
                case COMMENT:
                    return arrayTag.getElementComment(0, index);
            }
            return arrayTag.getCompoundType().getType();
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            Object originalValue = getValueAt(row, column);
            if((value == null && originalValue == null) || (value != null && value.equals(originalValue))) {
                return;
            }

            // Builds the full index path with the element index first, followed by any fixed index
            // the array tag already carries. Example: row 0 of an array tag with fixed index {2}
            // gives {1, 2}.
            int[] index = IntStream.concat(IntStream.of(row + 1), IntStream.of(arrayTag.getConstIndex())).toArray();
            // Changes are posted against the owning parameter, with the index path picking the
            // element.
            ParamTag paramTag = (ParamTag)arrayTag.getBaseTag();

            UndoManager.beginGroup();

            switch(ArrayColumn.values()[column]) {
                case COMMENT:
                    tagDictionary.postChange(definition, paramTag, (t, c) -> t.setElementComment(c, 0, index), (String)value, true, false, index);
                    break;
                case DEFAULT_INPUT_VALUE:
                    tagDictionary.postChange(definition, paramTag, (t, v) -> t.setInitValue(v, index), (AdcDataType)value, false, false, index);
                    break;
            }

            UndoManager.endGroup();
        }

        @Override
        public String getTableName() {
            return "ParamArrayTable";
        }

        @Override
        Enum<?> getNameColumn() {
            return ArrayColumn.NAME;
        }

        @Override
        Enum<?> getDefaultValueColumn() {
            return ArrayColumn.DEFAULT_INPUT_VALUE;
        }

        @Override
        Enum<?> getCommentColumn() {
            return ArrayColumn.COMMENT;
        }

        @Override
        AdcTagDefine.TagDataType getRowDataType(int row) {
            // All rows are elements of one array, so every row gets the array's innermost unit
            // type.
            return arrayTag.getCompoundType().getType().getDeepestUnitType();
        }

        public Object getChildValueAt(int row) {
            // For an array of structures, the member table for a row lists each structure element
            // tag indexed by that row's one-based element number, so its edits apply to that
            // element only.
            AdcDataOperand index = new AdcDataOperand(row + 1);
            List<AdcArrayTag> tags = arrayTag.getStructElementTags().stream()
                    .map(t -> new AdcArrayTag(new AdcDataOperand(t), index))
                    .toList();
            return new ParamStructTableModel(tags, definition);
        }

        @Override
        public boolean hasChild(int row) {
            // Either every row opens a member table or none does, depending only on whether the
            // elements are structures.
            return arrayTag.isArrayOfStructure();
        }
    }

    /**
     * Data model representing the members of a parameter that is a structure
     */
    private static class ParamStructTableModel extends ParamTableModel {
        /**
         * Private enum defining constants and text column names
         */
        private enum StructColumn implements ColumnTypeProvider {
            /**
             * Mirrors the parameter table's columns so members show the same settings; constants
             * given no label get one built from their name.
             */
            NAME(String.class),
            TYPE(AdcTagDefine.CompoundType.class),
            COLS(Integer.class),
            CHARS(Integer.class),
            DEFAULT_INPUT_VALUE(AdcDataType.class, "<html>Default<br>Input Value"),
            SCOPE(ParamTag.Scope.class),
            ASSIGNMENT_REQ(Boolean.class, "<html>Assignment<br>Required</html>"),
            VISIBLE(Boolean.class),
            COMMENT(String.class);

            private Class<?> colCls;
            private String label;

            StructColumn(Class<?> colCls) {
                this.colCls = colCls;
                // Splits the name on underscores and capitalizes each word, so COLS gives 'Cols'.
                this.label = Stream.of(name().split("_")).map(s -> s.charAt(0) + s.substring(1).toLowerCase()).collect(Collectors.joining(" "));
            }

            StructColumn(Class<?> colCls, String label) {
                this.colCls = colCls;
                this.label = label;
            }

            public Class<?> getColumnType() {
                return colCls;
            }

            @Override
            public String toString() {
                return label;
            }
        }

        /**
         * Member rows; they can be plain parameter tags or indexed tags from an array of
         * structures, so scope, required and visible are read and written through each row's base
         * tag.
         */
        private List<? extends AdcAbstractTag> tags;

        /**
         * Constructs a new ParamStructTableModel from the list of member tags provided
         *
         * @param tags a <code>List&lt;? extends AdcAbstractTag&gt;</code>
         * @param definition a <code>UDIDefinition</code>
         */
        private ParamStructTableModel(List<? extends AdcAbstractTag> tags, UDIDefinition definition) {
            super(StructColumn.values(), definition);
            this.tags = tags;
        }

        @Override
        public List<AdcAbstractTag> getTagsAt(int row) {
            return Arrays.asList(tags.get(row));
        }

        @Override
        public List<Integer> findRows(String searchStr) {
            return filterMatchingIndices(searchStr, () -> tags.size(), tags::get);
        }

        public Object getColumnIdentifier(int column) {
            return StructColumn.values()[column];
        }

        @Override
        public int getRowCount() {
            return tags.size();
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            AdcAbstractTag tag = tags.get(row);
            // Type checks use the row tag itself, while scope and requirement checks use its base
            // parameter.
            ParamTag paramTag = (ParamTag)tag.getBaseTag();
            switch(StructColumn.values()[column]) {
                case NAME:
                    // Member names cannot be edited here, unlike the top-level table.
                    return false;
                case TYPE:
                    return !tag.isStructure() && !tag.isArrayTag() && !tag.isBooleanTag() && !tag.isStringTag();
                case COLS:
                    return tag.isArrayTag();
                case CHARS:
                    return tag.isStringTag() && !tag.isArrayTag();
                case DEFAULT_INPUT_VALUE:
                    return paramTag.getScope() != ParamTag.Scope.OUT && !paramTag.isRequired() &&
                            !tag.isStructure() && !tag.isArrayTag();
                case SCOPE:
                    return !tag.isStructure();
                case ASSIGNMENT_REQ:
                case VISIBLE:
                    return !tag.isStructure() && paramTag.getScope() != ParamTag.Scope.LOCAL;
                case COMMENT:
                default:
                    return true;
            }
        }

        @Override
        public Object getValueAt(int row, int column) {
            AdcAbstractTag tag = tags.get(row);
            ParamTag paramTag = (ParamTag)tag.getBaseTag();

            switch(StructColumn.values()[column]) {
                case NAME:
                    return paramTag.getStructElementName();
                case TYPE:
                    return tag.getCompoundType();
                case SCOPE:
                    // Unlike the top-level table, scope, required and visible are also blanked
                    // whenever the cell is not editable, so a LOCAL member shows no required or
                    // visible flag.
                    return isCellEditable(row, column) ? paramTag.getScope() : null;
                case ASSIGNMENT_REQ:
                    return isCellEditable(row, column) ? paramTag.isRequired() : null;
                case VISIBLE:
                    return isCellEditable(row, column) ? paramTag.isVisible() : null;
                case DEFAULT_INPUT_VALUE:
                    return isCellEditable(row, column) ? tag.getInitValue() : null;
                case CHARS:
                    return isCellEditable(row, column) ? paramTag.getElementSize() : null;
                case COLS:
                    // Only the first dimension is shown as the column count.
                    return isCellEditable(row, column) ? tag.getDimension(0) : null;
                case COMMENT:
                    // The comment is read from the base parameter at the row's fixed index path,
                    // so each element of an array of structures can carry its own comment.
                    return paramTag.getElementComment(0, tag.getConstIndex());
                default:
                    return null;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            Object originalValue = getValueAt(row, column);
            if((value == null && originalValue == null) || (value != null && value.equals(originalValue))) {
                return;
            }

            AdcAbstractTag tag = tags.get(row);
            // The row's fixed index path picks the element that a default value or comment change
            // applies to.
            int[] index = tag.getConstIndex();
            ParamTag paramTag = (ParamTag)tag.getBaseTag();

            UndoManager.beginGroup();

            switch(StructColumn.values()[column]) {
                case TYPE:
                    // The chosen type is passed through the base tag's tag type via getCastType
                    // before it is set.
                    tagDictionary.setTagDataType(definition, paramTag, paramTag.getTagType().getCastType(((AdcTagDefine.CompoundType)value).getType()));
                    break;
                case SCOPE:
                    // Behaves as in the top-level table: a default value is created when needed,
                    // and visible and required follow the new scope through nested setValueAt
                    // calls.
                    if(tagDictionary.postChange(definition, paramTag, ParamTag::setScope, (ParamTag.Scope)value, false, false)) {
                        if(paramTag.getDefaultValue() == null && value != ParamTag.Scope.OUT) {
                            tagDictionary.postChange(definition, paramTag, ParamTag::setInitValue,
                                    TagUtil.createArrayDataType(paramTag.getDataType(), 1, paramTag.getDimension(0), null, paramTag.getElementSize()), false, false);
                        }
                        boolean required = value != ParamTag.Scope.LOCAL;
                        setValueAt(required, row, StructColumn.VISIBLE.ordinal());
                        setValueAt(required, row, StructColumn.ASSIGNMENT_REQ.ordinal());
                    }
                    break;
                case ASSIGNMENT_REQ:
                    // Turning the requirement off for a non-OUT member without a default creates
                    // one, since its default cell then becomes editable.
                    boolean required = (Boolean)value;
                    if(tagDictionary.postChange(definition, paramTag, ParamTag::setRequired, (Boolean)value, false, false) &&
                            paramTag.getScope() != ParamTag.Scope.OUT && !required && paramTag.getDefaultValue() == null) {
                        tagDictionary.postChange(definition, paramTag, ParamTag::setInitValue,
                                TagUtil.createArrayDataType(paramTag.getDataType(), 1, paramTag.getDimension(0), null, paramTag.getElementSize()), false, false);
                    }
                    break;
                case VISIBLE:
                    // In this model only the visible change is bracketed with cell refreshes for
                    // undo and redo.
                    UndoManager.addStep(null, () -> fireTableCellUpdated(row, column));
                    tagDictionary.postChange(definition, paramTag, ParamTag::setVisible, (Boolean)value, false, false);
                    UndoManager.addStep(() -> fireTableCellUpdated(row, column), null);
                    break;
                case DEFAULT_INPUT_VALUE:
                    tagDictionary.postChange(definition, paramTag, (t, v) -> t.setInitValue(v, index), (AdcDataType)value, false, false, index);
                    break;
                case CHARS:
                    tagDictionary.postChange(definition, paramTag, ParamTag::setStrLength, (Integer)value, false, true);
                    break;
                case COLS:
                    // Only the first dimension takes the new count; any further dimensions keep
                    // their values in the array that is posted.
                    int[] dims = paramTag.getDimensions();
                    dims[0] = (Integer)value;
                    tagDictionary.postChange(definition, paramTag, (t, d) -> t.setDimensions(d), dims, false, true);
                    break;
                case COMMENT:
                    tagDictionary.postChange(definition, paramTag, (t,c) -> t.setElementComment(c, 0, index), (String)value, true, false, index);
                    break;
            }

            UndoManager.endGroup();
        }

        @Override
        public String getTableName() {
            return "ParamStructTable";
        }

        @Override
        Enum<?> getNameColumn() {
            return StructColumn.NAME;
        }

        @Override
        Enum<?> getTypeColumn() {
            return StructColumn.TYPE;
        }

        @Override
        Enum<?> getColsColumn() {
            return StructColumn.COLS;
        }

        @Override
        Enum<?> getDefaultValueColumn() {
            return StructColumn.DEFAULT_INPUT_VALUE;
        }

        @Override
        Enum<?> getCommentColumn() {
            return StructColumn.COMMENT;
        }

        @Override
        Map<String, List<Map.Entry<String, Object>>> getBulkEditOptions(int column) {
            // Stays null unless the required case sets it before falling through.
            String title = null;
            switch(StructColumn.values()[column]) {
                case SCOPE:
                    return Map.of("Set all Scopes to", List.of(
                            Map.entry("Local", ParamTag.Scope.LOCAL), Map.entry("In", ParamTag.Scope.IN),
                            Map.entry("Out", ParamTag.Scope.OUT), Map.entry("In/Out", ParamTag.Scope.IN_OUT)));
                case ASSIGNMENT_REQ:
                    // No break: control falls through to VISIBLE, so both columns share one on/off
                    // menu and only the title differs, giving 'Set all "Required" to' here and
                    // 'Set all "Visible" to' for the visible column.
                    title = "Required";
                case VISIBLE:
                    return Map.of("Set all \"" + (title == null ? "Visible" : title) + "\" to", List.of(
                            Map.entry("On", true), Map.entry("Off", false)));
            }

            return null;
        }

        @Override
        void applyBulkValue(Object value, int column) {
            StructColumn structColumn = StructColumn.values()[column];
            switch(structColumn) {
                case VISIBLE:
                case ASSIGNMENT_REQ:
                    // As with single edits, the whole bulk change is one compound edit bracketed
                    // by refreshes; the refreshes name only row 0 of the column.
                    UndoManager.beginGroup();
                    UndoManager.addStep(null, () -> fireTableCellUpdated(0, column));
                    Boolean bulkValue = (Boolean)value;
                    // The getter captures each tag's old value for undo and the setter writes the
                    // new or the old one, so one walk serves both flags.
                    Function<ParamTag, Boolean> getter = structColumn == StructColumn.VISIBLE ? ParamTag::isVisible : ParamTag::isRequired;
                    BiConsumer<ParamTag, Boolean> setter = structColumn == StructColumn.VISIBLE ? ParamTag::setVisible : ParamTag::setRequired;
                    // Updates each row's base parameter and, recursively, all its structure
                    // members; LOCAL tags are skipped because these flags do not apply to them,
                    // but their members are still visited.
                    IntStream.range(0, tags.size())
                            .mapToObj(i -> (ParamTag)tags.get(i).getBaseTag())
                            .forEach(t -> applyToMembers(t, bulkValue, c -> c.getScope() != ParamTag.Scope.LOCAL, getter, setter));
                    UndoManager.addStep(() -> fireTableCellUpdated(0, column), null);
                    UndoManager.endGroup();
                    break;
                case SCOPE:
                    UndoManager.beginGroup();
                    UndoManager.addStep(null, () -> fireTableCellUpdated(0, column));
                    ParamTag.Scope bulkScope = (ParamTag.Scope)value;
                    // Scope is applied to every tag in each tree, with no filter.
                    IntStream.range(0, tags.size())
                            .mapToObj(i -> (ParamTag)tags.get(i).getBaseTag())
                            .forEach(t -> applyToMembers(t, bulkScope, c -> true, ParamTag::getScope, ParamTag::setScope));
                    UndoManager.addStep(() -> fireTableCellUpdated(0, column), null);
                    UndoManager.endGroup();
                    break;
            }
        }

        /**
         * Depth-first walk: a tag's own edit is recorded before its members', and each tag passes
         * or fails the validator independently of its members.
         */
        private <T> void applyToMembers(ParamTag tag, T bulkValue, Predicate<ParamTag> validator, Function<ParamTag, T> getter, BiConsumer<ParamTag, T> setter) {
            if(validator.test(tag)) {
                T oldValue = getter.apply(tag);
                // The value changes only through the forward action given to UndoManager; the
                // backward action writes back the value read just before, so undo restores each
                // tag's own previous value even when tags differed.
                UndoManager.addStep(() -> setter.accept(tag, bulkValue), () -> setter.accept(tag, oldValue));
            }
            tag.getStructureMembers().forEach(paramTag -> applyToMembers(paramTag, bulkValue, validator, getter, setter));
        }

        public Object getChildValueAt(int row) {
            AdcAbstractTag tag = tags.get(row);
            // A new child model is built on each call, as in the top-level table, so members that
            // are arrays or structures can nest further.
            return tag.isArrayTag() ? new ParamArrayTableModel(tag, definition) :
                    tag.isStructure() ? new ParamStructTableModel(tag.getStructElementTags(), definition) :
                            null;
        }

        @Override
        public boolean hasChild(int row) {
            AdcAbstractTag tag = tags.get(row);
            return tag.isArrayTag() || tag.isStructure();
        }
    }
}
