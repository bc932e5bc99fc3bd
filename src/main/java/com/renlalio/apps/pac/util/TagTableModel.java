/*
 * Builds an editable Swing table of pending tag definitions, one row per TagItem, and writes them
 * into the tag dictionary when commit is called. The constructor fills each row with defaults
 * taken from the item's data type map and, when a structure type is given, from that structure's
 * element definition. It then registers itself as its own listener, so edits to the data type,
 * scope, assignment required or dimension columns change dependent cells. isCellEditable decides
 * from type, scope and structure membership which cells apply, and getValueAt returns null for
 * cells that do not apply, which commit relies on.
 */
package com.renlalio.apps.pac.util;

import com.renlalio.apps.pac.undoedits.SyncStatusEdit;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.structures.StructElementDef;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.ParamTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Function;
import java.util.function.IntBinaryOperator;
import java.util.function.IntPredicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import unnamed.ErrorLogger;
import unnamed.PlcProgramCompiler;
import unnamed.ProgramException;
import unnamed.ProjectDataUtils;
import unnamed.DataTypeMap;
import unnamed.TagDatabase;
import unnamed.BaseTagDictionary;
import unnamed.TagItem;
import unnamed.TagUtil;
import unnamed.Resources;

/**
 Table model holding, for each tag being defined, its description, tag name,
 data type, retentive flag, string length, array rows and columns, initial value,
 scope, assignment required and visible flags, and comment.
 */
class TagTableModel extends DefaultTableModel implements TableModelListener
{
    /**
     * Ordinals must match the header order in the constructor, because every method maps a column
     * index through Column.values(); getColumnClass also relies on STRLEN, ARYROWS and ARYCOLS
     * staying adjacent.
     */
    enum Column { DESC, TAGNAME, DATATYPE, RETENTIVE, STRLEN, ARYROWS, ARYCOLS, INITVAL, SCOPE, REQUIRED, VISIBLE, COMMENT }
    /**
     * Declaration with every parenthesised group and its surrounding spaces removed, plus a dot;
     * "Pump (2)" gives "Pump.". Empty when there is no declaration, so no row counts as a
     * structure element.
     */
    private String elementPrefix;
    /**
     * True when the declaration contains "(", which lets element rows edit their dimensions and
     * makes commit size the structure array from the first element row.
     */
    private boolean hasParams;

    /**
     * Switches the initial value header label and makes initial values editable regardless of
     * scope or assignment required.
     */
    private boolean global;
    /**
     * Row i is built from entries.get(i), and getEntry and commit rely on that index match; the
     * shown code adds rows only in the constructor.
     */
    private List<TagItem> entries;
    /**
     * commit calls length() on this and on structType without a null check, so commit needs both
     * non-null even though the constructor accepts null.
     */
    private String declaration;
    private String structType;

    /**
     * True for rows whose tag name starts with elementPrefix; always false when the prefix is
     * empty.
     */
    private IntPredicate isElementRow = row ->
            !elementPrefix.isEmpty() && ((String)getValueAt(row, Column.TAGNAME.ordinal())).startsWith(elementPrefix);

    /**
     * dims is parallel to entries: dims.get(i)[0] fills the column count and [1] fills the row
     * count, and a null or short array gives 1.
     */
    TagTableModel(List<TagItem> entries, List<int[]> dims, String declaration, String structType, boolean global)
    {
        super(new String[]{"Description", "Tag Name", "Data Type", "Retentive", "<html>String<br>Length</html>",
                "Rows", "Columns", (global ? "Initial" : "<html>Default<br>Input") + " Value", "Scope",
                "<html>Assignment<br>Required", "Visible", "Comment"}, 0);

        this.declaration = declaration;
        this.structType = structType;
        this.global = global;
        this.entries = entries;

        elementPrefix = (declaration != null && !declaration.isEmpty()) ?
                declaration.replaceAll(" *\\(.*?\\) *", "") + "." : "";
        hasParams = declaration != null && !declaration.isEmpty() && declaration.contains("(");

        StructElementDef def = null;
        if (structType != null && !structType.isEmpty())
            def = AdcAbstractTag.getStructElementDef(structType);

        for (int i = 0, count = entries.size(); i < count; i++)
        {
            Vector row = new Vector();
            TagItem item = entries.get(i);
            String tagName = ((AdcDataOperand) item.getValue()).getTagName();

            // Shows the error and then throws, so construction fails as a whole instead of leaving
            // a partly filled model.
            if (!TagUtil.isUnambiguousName(tagName, ""))
            {
                Dialogs.showErrorIn(AdcSwingUtil.activeWindow(), Resources.getText("apps/uilabels/AdcTagnameDb",
                    "TAGNAME_IS_SYSID", tagName), Resources.getText("apps/uilabels/AdcTagnameDb", "ERROR"));
                throw new IllegalArgumentException("Invalid tag name '" + tagName + "'");
            }

            row.add(item.getLabel());
            row.add(tagName);

            // A copy of the map is pruned to the types a defined tag can take before its default
            // type is read, so the row starts from a type it may have.
            DataTypeMap dataTypes = new DataTypeMap(item.getOperandSpec());
            dataTypes.pruneTypes();
            int type = dataTypes.getDefaultType();
            int elemNum;
            // Looks up the element by the full tag name. A match takes the element's data type
            // family at the rank of the item's default type, so the base type comes from the
            // structure while the item's rank is kept.
            if (def != null && (elemNum = def.getElementIndex(tagName)) >= 0)
            {
                int elemType = AdcTagDefine.TagDataType.getEnum(def.getElementDataType(elemNum)).getTypeByRank(
                        AdcTagDefine.TagDataType.getEnum(type).getRank()).getTypeNumber();
                type = elemType;
            }

            row.add(type);
            row.add(AppSettings.isDefaultRetentiveTags());

            int len;
            // Uses the element's string length when it is positive, looked up by the element part
            // of the tag name, and otherwise 15.
            row.add((def != null && (len = def.getElementStrLength(tagName)) > 0) ? len : 15);

            int[] dimensions = dims.get(i);
            row.add((dimensions != null && dimensions.length > 1) ? dimensions[1] : 1);
            row.add((dimensions != null && dimensions.length > 0) ? dimensions[0] : 1);
            // Remaining defaults: initial value for the chosen type, LOCAL scope, assignment
            // required and visible off, and an empty comment.
            row.add(TagUtil.createDataTypeDefault(type, null));
            row.add(ParamTag.Scope.LOCAL);
            row.add(false);
            row.add(false);
            row.add("");

            addRow(row);
        }

        // Registered after all rows are added, so filling the table triggers none of the cascades
        // in tableChanged.
        addTableModelListener(this);
    }

    @Override
    public Class<?> getColumnClass(int col)
    {
        Column colName = Column.values()[col];
        // Boolean gives the three flag columns checkbox rendering; DATATYPE, which stores an int
        // code, falls through to String with the text columns.
        return (colName == Column.RETENTIVE || colName == Column.REQUIRED || colName == Column.VISIBLE) ? Boolean.class :
                (colName == Column.INITVAL) ? AdcDataType.class :
                (colName == Column.SCOPE ? ParamTag.Scope.class :
                        ((EnumSet.range(Column.STRLEN, Column.ARYCOLS).contains(colName)) ? Integer.class : String.class));
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        Column colName = Column.values()[col];
        String tagName = (String) getValueAt(row, Column.TAGNAME.ordinal());

        // Description and tag name reach the default branch and are never editable.
        boolean isEditable, element = (!elementPrefix.isEmpty() && tagName.startsWith(elementPrefix));
        int type = getDataType(row);
        ParamTag.Scope scope = (ParamTag.Scope) getValueAt(row, Column.SCOPE.ordinal());
        switch (colName)
        {
            case DATATYPE:
                // Structure, boolean and string types have a fixed type, so only other types can
                // change type here.
                isEditable = !TagUtil.isStructureType(type) && !TagUtil.isBooleanType(type) && !TagUtil.isStringType(type);
               break;
            case RETENTIVE:
            case COMMENT:
                // Locked only for dotted names whose type is an array; every other row may edit
                // these.
                isEditable = !tagName.contains(".") || !TagUtil.isArrayDataType(type);
                break;
            case STRLEN:
                isEditable = TagUtil.isStringType(type);
                break;
            case ARYROWS:
                // Element rows may set rows only when the declaration has parameters, and only 2D
                // array types have rows.
                isEditable = (!element || hasParams) && TagUtil.isArray2DType(type);
                break;
            case ARYCOLS:
                // Non-element array rows may always set columns; any 1D array row may also do so
                // when the declaration has parameters.
                isEditable = (!element && TagUtil.isArrayTypeCode(type)) || (hasParams && TagUtil.isArray1DType(type));
                break;
            case INITVAL:
                // The structure check short-circuits before REQUIRED is read, so the boolean cast
                // never sees the null that getValueAt returns for structure rows. Reading
                // REQUIRED, not INITVAL, keeps this from recursing through getValueAt.
                isEditable = !TagUtil.isArrayTypeCode(type) && !TagUtil.isStructureType(type)
                        && (global || (scope != ParamTag.Scope.OUT && !(boolean)getValueAt(row, Column.REQUIRED.ordinal())));
                break;
            case REQUIRED:
            case VISIBLE:
                isEditable = scope != ParamTag.Scope.LOCAL && !TagUtil.isStructureType(type);
                break;
            case SCOPE:
                isEditable = !TagUtil.isStructureType(type);
                break;
            default:
                isEditable = false;
                break;
        }
        return isEditable;
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        final Column colName = Column.values()[column];
        // Cells that do not apply read as null, so the table shows them blank and commit receives
        // null, while the stored value stays underneath and reappears when the cell applies again.
        return (colName == Column.INITVAL && !isCellEditable(row, column)) ||
                ((colName == Column.SCOPE || colName == Column.REQUIRED || colName == Column.VISIBLE) && TagUtil.isStructureType(getDataType(row))) ?
                null : super.getValueAt(row, column);
    }

    boolean isGlobal()
    {
        return global;
    }

    int getDataType(int row)
    {
        return (int)getValueAt(row, Column.DATATYPE.ordinal());
    }

    DataTypeMap getEntry(int index)
    {
        return entries.get(index).getOperandSpec();
    }

    @Override
    public void tableChanged(TableModelEvent e)
    {
        // Only cell updates are handled, and only for the first row of the event; inserted rows
        // cause no cascades.
        if (e.getType() != TableModelEvent.UPDATE)
            return;

        Column colName = Column.values()[e.getColumn()];
        int row = e.getFirstRow();
        // Reading scope through getValueAt gives null for structure rows, which then counts as
        // neither LOCAL nor OUT.
        int type = getDataType(row);
        ParamTag.Scope scope = (ParamTag.Scope) getValueAt(row, Column.SCOPE.ordinal());

        switch (colName)
        {
            case DATATYPE:
                // Set a default for the initial value when type changes
                if (getValueAt(row, Column.INITVAL.ordinal()) != null)
                    setValueAt(TagUtil.createDataTypeDefault(type, null), row, Column.INITVAL.ordinal());
                break;
            case REQUIRED:
            {
                // Read after the change, so initVal is the stored value whenever the cell has just
                // become editable.
                boolean isRequired = (boolean) getValueAt(row, Column.REQUIRED.ordinal());
                Object initVal = getValueAt(row, Column.INITVAL.ordinal());
                if (isRequired || scope == ParamTag.Scope.OUT)
                {
                    // Refresh the initial value cell, which is no longer shown
                    fireTableCellUpdated(row, Column.INITVAL.ordinal());
                }
                else
                {
                    // Set a default for the initial value when removing assignment required
                    setValueAt(initVal != null ? initVal : TagUtil.createDataTypeDefault(type, null), row, Column.INITVAL.ordinal());
                }
                break;
            }
            case SCOPE:
            {
                // Writing REQUIRED fires a further update that runs the REQUIRED branch. Choosing
                // a non-LOCAL scope therefore turns assignment required on, which hides the
                // initial value.
                boolean isAssignable = scope != ParamTag.Scope.LOCAL;
                setValueAt(isAssignable, row, Column.REQUIRED.ordinal());
                setValueAt(isAssignable, row, Column.VISIBLE.ordinal());
                break;
            }
            case ARYROWS:
            case ARYCOLS:
                // A rows or columns change spreads only when it comes from an element row.
                if (!isElementRow.test(row))
                   break;

                // Apply the new dimension to the editable dimension column of every structure element row.
                IntBinaryOperator dimValue = (r, c) -> (int)getValueAt(r, c);
                int dimSize = dimValue.applyAsInt(row, colName.ordinal());
                // Each element row takes the size in ARYCOLS if that cell is editable, else in
                // ARYROWS, else nowhere. Only differing values are written, so the update events
                // these writes fire find every row equal and stop. Example: setting 8 columns on
                // one element row writes 8 into every other element row's editable dimension cell.
                IntStream.range(0, getRowCount()).filter(isElementRow)
                        .forEach(r -> Stream.of(isCellEditable(r, Column.ARYCOLS.ordinal()) ?
                                    Column.ARYCOLS.ordinal() : (isCellEditable(r, Column.ARYROWS.ordinal()) ?
                                        Column.ARYROWS.ordinal() : -1))
                                .filter(col -> col >= 0 && dimValue.applyAsInt(r, col) != dimSize)
                                .forEach(col -> setValueAt(dimSize, r, col)));
                break;
        }
    }

    /**
     * Shows a dialog and returns false at the first failing step; rows before it have already been
     * created or updated in the dictionary. onSucceed receives only newly created tags. Each row is
     * defined in its own entry's dictionary; a structure tag and the options go to the first's.
     */
    boolean commit(Function<List<AdcAbstractTag>, Boolean> onSucceed)
    {
        String value;
        BaseTagDictionary dictionary = entries.get(0).getDictionary();
        List<AdcAbstractTag> newTags = new ArrayList<>();
        Map<BaseTagDictionary, List<AdcAbstractTag>> newTagsOf = new LinkedHashMap<>(Map.of(dictionary, newTags));

        AdcAbstractTag structTag = null;
        List<String> elemNames = null;

        // If structure tag name required, create it and add fields
        if (declaration.length() > 0 && structType.length() > 0)
        {
            // Get array index values and strip from declaration
            StringBuilder sb = new StringBuilder(declaration);
            int[] dims = {};
            int i = 0, j;
            // Each "(...)" group puts a new size at the front of dims. The size is 1, or with
            // parameters the first element row's rows (2D) or columns, and the group is then
            // deleted with one following comma. Example: "Pump(4)" with a first element row of 6
            // columns gives dims {6} and the name "Pump".
            while ((i = sb.indexOf("(", i)) >= 0 && (j = sb.indexOf(")", i)) > i)
            {
                dims = Arrays.copyOf(dims, dims.length + 1);
                System.arraycopy(dims, 0, dims, 1, dims.length - 1);
                dims[0] = 1;

                // Set array size
                int row;
                if (hasParams && (row = IntStream.range(0, getRowCount()).filter(isElementRow).findFirst().orElse(-1)) >= 0)
                    dims[0] = (int)getValueAt(row, TagUtil.isArray2DType((int)getValueAt(row, Column.DATATYPE.ordinal())) ? Column.ARYROWS.ordinal() : Column.ARYCOLS.ordinal());

                // Remove index values
                sb.delete(i, sb.length() > ++j && sb.charAt(j) == ',' ? j + 1 : j);
            }

            String structureName = sb.toString();
            structTag = dictionary.getTag(structureName);

            // Create tag structure if it doesn't exist in the dictionary
            if (structTag == null)
            {
                try
                {
                    int rank = structureName.equals(declaration) ? 0 : 1;   // 1 when the declaration had array indices
                    int type = ProjectDataUtils.findStructure(structType).getTagDataType().getTypeByRank(rank).getTypeNumber();

                    structTag = dictionary.createStructureTag(structureName, type, structType, null, dims);
                    dictionary.addNewTags(Arrays.asList(structTag), newTags);
                }
                catch (ProgramException ex)
                {
                    System.out.println(ErrorLogger.getLogPrefix() + ex.getMessage());
                    JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            // Element names decide below which new rows are attached to the structure tag.
            elemNames = AdcAbstractTag.getStructElementDef(structType).getElementNames();
        }

        dictionary.resetOptions();
        // Undo marker written before any tag changes; the matching redo marker is added only when
        // every row succeeds.
        UndoManager.addEdit(new SyncStatusEdit.UndoSyncEdit());

        // Memory still free for user data; addedSize grows with each created tag, so every size
        // check counts the tags already added in this commit.
        int available = PlcProgramCompiler.getAvailableDataMemory(ProjectContext.getProject()) - TagDatabase.getInstance().getUserDataSize();
        int addedSize = 0;

        List<AdcAbstractTag> changedTags = new ArrayList<>();
        for (int i = 0, count = getRowCount(); i < count; i++)
        {
            String tagName = (String) getValueAt(i, Column.TAGNAME.ordinal());
            BaseTagDictionary rowDictionary = entries.get(i).getDictionary();
            int type = getDataType(i), strLen = (int) getValueAt(i, Column.STRLEN.ordinal());
            int rows = (int) getValueAt(i, Column.ARYROWS.ordinal()), cols = (int) getValueAt(i, Column.ARYCOLS.ordinal());

            boolean retentive = (Boolean) getValueAt(i, Column.RETENTIVE.ordinal());
            ParamTag.Scope scope = (ParamTag.Scope) getValueAt(i, Column.SCOPE.ordinal());
            Boolean assignmentRequired = (Boolean) getValueAt(i, Column.REQUIRED.ordinal());
            Boolean visible = (Boolean) getValueAt(i, Column.VISIBLE.ordinal());
            String comment = (String) getValueAt(i, Column.COMMENT.ordinal());

            String initVal = null;
            if (rows == 1 && cols == 1)   // getValueAt won't return INITVAL unless table cell is editable
            {
                AdcDataType initialValue = (AdcDataType)getValueAt(i, Column.INITVAL.ordinal());
                // An empty initial value string is treated as no initial value.
                initVal = (initialValue == null || (value = initialValue.toString()).isEmpty()) ? null : value;
            }

            try
            {
                if (type == 0)
                    throw new IllegalArgumentException("A valid datatype is required.");

                // Check the total number of array cells
                long size = (long)rows * cols;
                if (size <= 0 || size > 0xFFFFL)
                {
                    Dialogs.showErrorIn(AdcSwingUtil.activeWindow(), "<html>In array '" + tagName +
                                    "', the total number of cells (rows times columns) must be between 1 and 65535</html>",
                            Resources.getText("apps/uilabels/AdcTagnameDb", "OUT_OF_RANGE"));
                    return false;
                }

                if (TagUtil.isStringType(type) && (strLen < 1 || strLen > 128))
                {
                    Dialogs.showErrorIn(AdcSwingUtil.activeWindow(), "String length of '" + tagName +
                                    "' must be between 1 and 128", Resources.getText("apps/uilabels/AdcTagnameDb", "OUT_OF_RANGE"));
                    return false;
                }

                if (!rowDictionary.verifyDatabaseSize(type, cols * rows, strLen, available, addedSize))
                    return false;

                AdcAbstractTag oldTag = rowDictionary.getTag(tagName), newTag;

                // Retentive, scope, assignment required and visible options
                List<Object> options = Arrays.asList(retentive, scope, assignmentRequired != null && assignmentRequired,
                        visible != null && visible);

                if (oldTag == null)
                {
                    newTag = TagUtil.isStructureType(type) ?
                            rowDictionary.createStructureTag(tagName, type, this.entries.get(i).getOperandSpec().getTypeName(),
                                    options, cols, rows) :
                            rowDictionary.createTag(tagName, type, initVal,
                                    strLen, options, new int[]{cols, rows});

                    newTag.basicSetComment(comment);

                    // Attached only when the name after the prefix is a declared element of
                    // structType; index -1 is passed to addStructElementAt.
                    if (structTag != null && tagName.startsWith(elementPrefix) &&
                            elemNames.contains(tagName.substring(elementPrefix.length())))
                    {
                        (newTag).setStructureElement(true);
                        (newTag).basicSetStructureTypeName(structType);
                        // Associate element with structure variable.
                        structTag.addStructElementAt(newTag, -1);
                    }

                    addedSize += newTag.getDataSize();

                    changedTags.add(newTag);
                    rowDictionary.addNewTags(Arrays.asList(newTag), newTagsOf.computeIfAbsent(rowDictionary, d -> new ArrayList<>()));
                }
                else
                {
                    // Update the existing tag
                    if (oldTag.getDataType() != type)
                    {
                        oldTag.basicSetDataType(type);
                        oldTag.resetTagSystemId();
                    }
                    oldTag.basicSetInitValue(TagUtil.createArrayDataType(type, rows, cols, initVal, strLen));
                    oldTag.basicSetStrLength(strLen);
                    // A tag that is already a 1D array keeps a single dimension, the column count.
                    oldTag.setDimensions(oldTag.is1DArrayTag() ? new int[]{cols} : new int[] {cols, rows});
                    oldTag.basicSetComment(comment);

                    rowDictionary.setOptions(oldTag, options);
                }
            }
            catch (ProgramException ex)
            {
                JOptionPane.showMessageDialog(AdcSwingUtil.activeWindow(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            catch (IllegalArgumentException ex)
            {
                Dialogs.showErrorIn(AdcSwingUtil.activeWindow(), "<html>Error creating tag '" +
                    tagName + "', " + ex.getMessage() + "</html>", Resources.getText("apps/uilabels/AdcTagnameDb", "CANNOT_CREATE_TAG"));
                return false;
            }
        }

        // Options are checked once after all rows, and the callback may still turn the result into
        // false.
        if (!dictionary.verifyOptions() || (onSucceed != null && !onSucceed.apply(changedTags)))
            return false;

        newTagsOf.forEach((tagDictionary, tags) -> tagDictionary.addNewTags(null, tags));
        UndoManager.addEdit(new SyncStatusEdit.RedoSyncEdit());
        return true;
    }
}
