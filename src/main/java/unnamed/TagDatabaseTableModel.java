/*
 * Presents the tags of a TagDatabase as a Swing table, one row per tag and one column per Column
 * constant, with cell reads, validated edits and per-row child models for arrays, structures and
 * bit-of-word tags. Edits go from setValueAt into setters on the AdcTag, and the table is notified
 * of the result through listeners rather than directly. A class-wide AdcTag listener turns each
 * property change into a cell or row update for that tag's row, and a "tags" listener on the
 * database refreshes the whole table. Project load, close and save events arrive as EditEvents and
 * become insert, delete or update TagEvents. Call destruct when the model is no longer needed so
 * that the class-wide tag listener stops referencing it.
 */
package unnamed;

import com.renlalio.apps.pac.util.EditEvent;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.ui.ProgressDialog;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcInteger;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.IOAddress;
import com.renlalio.data.IpUtils;
import com.jidesoft.grid.ToolTipSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import javax.swing.event.TableModelEvent;

/*

A model to represent a list of Adc Tags

*/

public class TagDatabaseTableModel extends DataRangeProvider implements Destructible, ProjectEventListener, ToolTipSupport
{

    /**
     * Each constant carries its heading, tooltip and value class, and its position in declaration
     * order is also its table column index, because the columns list is built from values() and
     * the listeners pass ordinal() as the column index. Reordering, adding or removing a constant
     * therefore shifts every column index used below.
     */
    public static enum Column
    {

        Tagname("USER_TAGNAME", "USER_TAGNAME_TIP", String.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.getTagName();

                    }

                },

        TypeName("TYPE_NAME", "TYPE_NAME_TIP", AdcTagDefine.CompoundType.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.getDisplayDataType();

                    }

                },

        SysId("SYS_ID", "SYS_ID_TIP", String.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.getSystemId();

                    }

                },

        IOAddress("IO_ADDRESS", "IO_ADDRESS_TIP", IOAddress.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.getIOAddressObj();

                    }

                },

        Rows("NUM_ROWS", "NUM_ROWS_TIP", String.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.getNumRows();

                    }

                },

        Columns("NUM_COLS", "NUM_COLS_TIP", String.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.getNumCols();

                    }

                },
        StrLength("NUM_CHARS", "NUM_CHARS_TIP", String.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.getStrLength();

                    }

                },
        Retentive("RETENTIVE", "RETENTIVE_TIP", Boolean.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.isRetentiveMode();

                    }

                },
        InitValue("INIT_VALUE", "INIT_VALUE_TIP", AdcDataType.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.getInitValue();

                    }

                },
        WiringLabel("WIRING_LBL", "WIRING_LBL_TIP", String.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.getWiringLabel();

                    }

                },
        ModBusStart("START_ADDR", "START_ADDR_TIP", Integer.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.getModbusStartAddr();

                    }

                },
        ModBusEnd("LAST_ADDR", "LAST_ADDR_TIP", Integer.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.getModbusLastAddr();

                    }

                },
        Forceable("FORCEABLE", "FORCEABLE_TIP", Boolean.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.isForceable();

                    }

                },
        InitForced("INITFORCED", "INITFORCED_TIP", Boolean.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.getInitForced();

                    }

                },
        InitForceValue("INITFORCEVALUE", "INITFORCEVALUE_TIP", AdcDataType.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.getInitForceValue();

                    }

                },
        Comment("COMMENT", "COMMENT_TIP", String.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.getComment();

                    }

                },
        RemoteAccess("REMOTEACCESS", "REMOTEACCESS_TIP", Boolean.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.isRemoteAccess();

                    }

                },
        DefaultFormat("DEFAULTFORMAT", "DEFAULTFORMAT_TIP", AdcDataType.DisplayFormat.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.getDefaultFormat();

                    }

                },

        Used("USED", "USED_TIP", Boolean.class)
                {

                    @Override
                    public Object getValue(AdcTag tag)
                    {

                        return tag.isUsed() || tag.isUsedByGadgets();

                    }

                };

        /**
         * Heading and tip are looked up once, when the enum is initialized, so a later change to
         * the resource bundle is not seen by these fields.
         */
        private final String ColumnHeading;
        private final String ColumnTip;
        private final Class<?> ColumnClass;

        public static EnumSet<Column> getDisplayedColumns() {
            // every column except 'default format' and 'used'
            return EnumSet.complementOf(EnumSet.of(DefaultFormat, Used));
        }

        /**
         * Fetches both the column title and the tooltip for the column from the
         * tagname database resource bundle.
         *
         * @param headingKey the title key
         * @param tipKey the tooltip key
         * @param columnClass the class of the column values
         */
        Column(String headingKey, String tipKey, Class<?> columnClass)
        {
            ColumnHeading = Resources.getText("apps/uilabels/AdcTagnameDb", headingKey);
            ColumnTip = Resources.getText("apps/uilabels/AdcTagnameDb", tipKey);
            this.ColumnClass = columnClass;
        }

        public Class<?> getColumnType()
        {
            return ColumnClass;

        }

        /**
         * Returns the column heading
         */
        public String getColumnHeading()
        {

            return ColumnHeading;

        }

        public String getColumnTip()
        {

            return ColumnTip;

        }

        /**
         * The base version returns null, and each constant overrides it with a plain getter on the
         * tag. getValueAt applies its own per-type rules instead, and calls this only for Used.
         */
        public Object getValue(AdcTag tag)
        {

            return null;

        }

    }

    /**
     * Holds every constant in declaration order, including DefaultFormat and Used, so
     * getColumnCount counts all of them, not just getDisplayedColumns.
     */
    List<Column> columns = Arrays.asList(Column.values());

    /**
     * The database that backs every row. A row index is always resolved to a tag through its
     * getTagOrNull and indexOfTag methods.
     */
    TagDatabase tagModel;

    public List<Column> getColumns()
    {

        return columns;

    }

    /**
     * Registered for every AdcTag instance, not only this model's tags. Changes to tags outside
     * this database give an index below zero and are ignored. Each known property name maps to one
     * cell update. Property names not listed here fire nothing.
     */
    private PropertyChangeListener tagListener = new PropertyChangeListener()
    {

        @Override
        public void propertyChange(PropertyChangeEvent event)
        {

            AdcTag source = (AdcTag) event.getSource();
            // The row is looked up again on every event, so the index stays correct after rows are
            // inserted or removed.
            int h = tagModel.indexOfTag(source);

            if (h >= 0) {

                if ("initvalue".equals(event.getPropertyName())) {

                    fireCellChanged(h, Column.InitValue.ordinal(), source);

                } else if ("retentivesize".equals(event
                        .getPropertyName())) {

                    fireCellChanged(h, Column.Retentive.ordinal(),
                            source);

                } else if ("modbuslastaddr".equals(event.getPropertyName())) {

                    fireCellChanged(h, Column.ModBusEnd.ordinal(),
                            source);

                } else if ("modbusstartaddr".equals(event
                        .getPropertyName())) {

                    fireCellChanged(h, Column.ModBusStart.ordinal(),
                            source);

                } else if ("numcols".equals(event.getPropertyName())) {

                    // A change in column count or row count repaints the whole row, not a single
                    // cell, so the Rows and Columns cells are both refreshed. The same is done for
                    // "numrows" below.
                    fireRowChanged(h, source);

                } else if ("numrows".equals(event.getPropertyName())) {

                    fireRowChanged(h, source);

                } else if ("usecount"
                        .equals(event.getPropertyName())) {

                    // A "usecount" change refreshes the Used cell, whose value also depends on
                    // gadget usage.
                    fireCellChanged(h, Column.Used.ordinal(), source);

                } else if ("strlength".equals(event.getPropertyName())) {

                    fireCellChanged(h, Column.StrLength.ordinal(),
                            source);

                } else if ("tagdatatype".equals(event
                        .getPropertyName())) {

                    fireCellChanged(h, Column.TypeName.ordinal(),
                            source);

                } else if ("tagname".equals(event.getPropertyName())) {

                    fireCellChanged(h, Column.Tagname.ordinal(),
                            source);

                } else if ("wiringlabel".equals(event
                        .getPropertyName())) {

                    fireCellChanged(h, Column.WiringLabel.ordinal(),
                            source);

                } else if ("forceable"
                        .equals(event.getPropertyName())) {

                    fireCellChanged(h, Column.Forceable.ordinal(), source);

                } else if ("comment"
                        .equals(event.getPropertyName())) {

                    fireCellChanged(h, Column.Comment.ordinal(), source);

                } else if ("remoteaccess"
                        .equals(event.getPropertyName())) {

                    fireCellChanged(h, Column.RemoteAccess.ordinal(),
                            source);

                } else if ("defaultformat"
                        .equals(event.getPropertyName())) {

                    fireCellChanged(h, Column.DefaultFormat.ordinal(),
                            source);

                } else if ("initforced"
                        .equals(event.getPropertyName())) {

                    fireCellChanged(h, Column.InitForced.ordinal(),
                            source);

                } else if ("initforcevalue".equals(event
                        .getPropertyName())) {

                    fireCellChanged(h, Column.InitForceValue.ordinal(),
                            source);

                } else if ("ioaddress"
                        .equals(event.getPropertyName())) {

                    fireCellChanged(h, Column.IOAddress.ordinal(),
                            source);

                } else if ("systemid"
                        .equals(event.getPropertyName())) {

                    fireCellChanged(h, Column.SysId.ordinal(), source);

                }

            }

        }

    };

    /**
     * Any change to the database's "tags" property is treated as a change to the whole table,
     * since rows may have been added, removed or reordered.
     */
    private PropertyChangeListener tagsListener = new PropertyChangeListener()
    {
        @Override
        public void propertyChange(PropertyChangeEvent event)
        {
            if ("tags".equals(event.getPropertyName()))
            {
                fireTableDataChanged();
            }
        }
    };

    /**
     * Creates its own empty TagDatabase and wires up the same three listeners as the other
     * constructor. destruct undoes them.
     */
    public TagDatabaseTableModel()
    {

        this.tagModel = new TagDatabase();
        tagModel.addListener(this);

        tagModel.addPropertyChangeListener("tags", tagsListener);
        AdcTag.classAddPropertyChangeListener(tagListener);

    }

    /**
     * Shares the given database with whatever else holds it. Changes made by other owners still
     * reach this table through the listeners.
     */
    public TagDatabaseTableModel(TagDatabase tagModel)
    {

        this.tagModel = tagModel;
        tagModel.addListener(this);
        AdcTag.classAddPropertyChangeListener(tagListener);

        tagModel.addPropertyChangeListener("tags", tagsListener);

    }

    /**
     * Uses the class declared on the constant, for example Boolean for Retentive, so a JTable can
     * choose a matching renderer and editor.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        return columns.get(columnIndex).getColumnType();
    }

    @Override
    public int getColumnCount()
    {

        return columns.size();

    }

    @Override
    public String getColumnName(int columnIndex)
    {

        return columns.get(columnIndex).getColumnHeading();

    }

    @Override
    public int getRowCount()
    {

        return tagModel.getTagCount();

    }

    /**
     * The provider's range is a single value. The minimum is -1 and the maximum is Tagname's
     * ordinal, which is 0 while Tagname is the first constant.
     */
    @Override
    public int[] getMinValues()
    {
        return new int[] { -1};
    }

    @Override
    public int[] getMaxValues()
    {
        return new int[] { (Column.Tagname.ordinal())};
    }

    /**
     * Always returns a one-element list, whose element is whatever getTagOrNull returns for that
     * row.
     */
    @Override
    public List<AdcAbstractTag> getTagsAt(int rowIndex)
    {

        return Arrays.asList(new AdcAbstractTag[] { tagModel.getTagOrNull(rowIndex)});

    }

    /**
     * Only the part of the search text before the first delimiter found by IpUtils.Delimiter is
     * used as the tag name. For example, for text with a delimiter at index 5, only the first five
     * characters are looked up. The result always holds exactly one index.
     */
    @Override
    public List<Integer> findRows(String s)
    {

        int ie = IpUtils.Delimiter.indexOfDelimiter(s);
        String s1 = ie < 0 ? s : s.substring(0, ie);
        return Arrays.asList(new Integer[]
        { Integer.valueOf(tagModel.indexOfTag(tagModel.findTagByName(s1)))});

    }

    /**
     * Rows whose index has no tag show as empty. Otherwise the cell value is chosen by per-column
     * rules. A null result means the cell shows nothing for tags where that column does not apply.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {

        AdcTag tag = tagModel.getTagOrNull(rowIndex);
        if (tag == null)
        {
            return null;
        }

        int dataType = tag.getDataType();

        Object o = null;
        switch (columns.get(columnIndex))
        {

        case Tagname:

            // IO placeholder tags show an empty name rather than null.
            o = tag.isIOPlaceholder() ? "" : tag.getTagName();
            break;

        case TypeName:

            o = tag.getCompoundType();
            break;

        case Rows:

            // Scalars, with rank 0, show no row count. Array tags show the count wrapped in an
            // AdcInteger, matching the type the editor hands back to setValueAt. The Columns case
            // works the same way.
            if (tag.getRank() != 0)
                o = new AdcInteger(tag.getNumRows());

            break;

        case Columns:

            if (tag.getRank() != 0)
                o = new AdcInteger(tag.getNumCols());

            break;

        case SysId:

            o = tag.getSystemId();
            break;

        case IOAddress:

            o = tag.getIOAddressObj();
            break;

        case StrLength:

            // The string length is shown only for four specific data-type codes. Editing it is
            // allowed for just three of them, see isCellEditable.
            if (dataType == 113 || dataType == 115 || dataType == 116 || dataType == 160)
            {
                o = new AdcInteger(tag.getStrLength());
            }

            break;

        case Retentive:

            // Module, system and structure tags show no retentive value.
            if (tag.isModuleTag() || tag.isSysTag() ||
                    tag.isStructure())
            {
                o = null;
            } else
            {
                o = Boolean.valueOf(tag.isRetentiveMode());
            }

            break;

        case InitValue:

            // The initial value is hidden unless the tag honors one, and it is always hidden for
            // arrays and structures.
            if (!tag.honorsInitValue() ||
                    tag.isArrayTag() || tag.isStructure())
            {
                o = null;
            } else
            {
                o = tag.getInitValue();
            }
            break;

        case WiringLabel:

            o = tag.getWiringLabel();
            break;

        case ModBusStart:

            // An address of zero is treated as unset and shows as an empty cell. ModBusEnd follows
            // the same rule.
            if (tag.getModbusStartAddr() == 0)
            {
                o = null;
            } else
            {
                o = Integer.valueOf(tag.getModbusStartAddr());
            }
            break;

        case ModBusEnd:

            if (tag.getModbusLastAddr() == 0)
            {
                o = null;
            } else
            {
                o = Integer.valueOf(tag.getModbusLastAddr());
            }
            break;

        case Comment:

            o = tag.getComment();
            break;
        case Forceable:
            // Placeholders show null for the three force-related columns. Otherwise the tag's
            // value is passed through as-is, so it can itself be null.
            o = tag.isIOPlaceholder() ? null : tag.isForceable();
            break;

        case InitForced:
            o = tag.isIOPlaceholder() ? null : tag.getInitForced();
            break;

        case InitForceValue:
            o = tag.isIOPlaceholder() ? null : tag.getInitForceValue();
            break;

        case DefaultFormat:
            o = tag.getDefaultFormat();
            break;

        case RemoteAccess:

            if (tag.isArrayTag() || tag.isStructure() ||
                    tag.isIOPlaceholder())
            {
                o = null;
            } else
            {
                o = Boolean.valueOf(tag.isRemoteAccess());
            }
            break;

        case Used:

            // Used is true when the tag is used either directly or by gadgets, per
            // Column.Used.getValue.
            o = tag.isIOPlaceholder() ? null : Column.Used.getValue(tag);
            break;

        }

        return o;

    }

    /**
     * Applies an edited cell to the tag at that row. Checks that fail show an error dialog and
     * leave the tag unchanged, because their break leaves the switch before any setter runs. The
     * table is not notified here, since the tag's own property-change events reach tagListener.
     */
    @Override
    public void setValueAt(Object o, int rowIndex, int columnIndex)
    {

        AdcTag tag = tagModel.getTagOrNull(rowIndex);

        try
        {

            final Column column = columns.get(columnIndex);
            switch (column)
            {

            case Tagname:

                String s;
                if (o instanceof AdcString)
                {

                    s = ((AdcString) o).getValue().trim();

                } else
                {

                    s = ((String) o).trim();

                }
                // A name that is blank after trimming is ignored, and the old name stays.
                if (s.length() != 0)
                {
                    // An IO tag being named back to its own system id skips all three name checks
                    // below.
                    if (!tag.isIoTag() || !tag.getSystemId().equals(s))
                    {

                        // The three checks run in order: name format, no clash with a system id,
                        // then uniqueness. The first failure shows its message and stops the edit.
                        if (!TagUtil.isPlainTagName(s, false))
                        {

                            Dialogs.showErrorIn(AdcSwingUtil.activeWindow(),
                                    Resources.getText("apps/uilabels/AdcTagnameDb", "TAGNAME_BAD_FORMAT_ERROR"),
                                    Resources.getText("apps/uilabels/AdcTagnameDb", "ERROR"));

                            break;

                        }

                        if (!TagUtil.isUnambiguousName(s, tag.getSystemId()))
                        {
                            Dialogs.showErrorIn(AdcSwingUtil.activeWindow(),
                                    Resources.getText("apps/uilabels/AdcTagnameDb", "TAGNAME_SPOOFS_SYSID"),
                                    Resources.getText("apps/uilabels/AdcTagnameDb", "ERROR"));
                            break;
                        }

                        // The uniqueness lookup is skipped when the new name differs from the
                        // current one only in letter case. That lets a tag change the case of its
                        // own name without finding itself as a clash.
                        if (!tag.getTagName().equalsIgnoreCase(s) &&
                                !tagModel.isTagNameAvailable(s))
                        {
                            Dialogs.showErrorIn(AdcSwingUtil.activeWindow(),
                                    Resources.getText("apps/uilabels/AdcTagnameDb", "TAGNAME_EXISTS_ERROR", s),
                                    Resources.getText("apps/uilabels/AdcTagnameDb", "ERROR"));
                            break;
                        }
                    }

                    tag.setTagName(s);

                }

                break;


                case TypeName:
                    // The selected compound type is reduced to its type number and the tag
                    // converts itself to it.
                    tag.castDataType(((AdcTagDefine.CompoundType) o).getType().getTypeNumber());

                    break;

                    case Rows:
                    case Columns:
                {

                // Rows and Columns share one path. byColumns chooses which dimension changes, and
                // the other dimension is kept fixed.
                boolean byColumns = column == Column.Columns;
                final int intValue = ((AdcInteger) o).intValue();

                // delta is the number of elements added by the change. Example: a 3-row, 4-column
                // tag holds 12 elements, and setting columns to 6 gives 6*3-12 = 6 new elements.
                int delta = byColumns ? intValue * tag.getNumRows() - tag.getElementCount() : tag.getNumCols() * intValue -
                        tag.getElementCount();

                // Only growth needs a space check. Shrinking, or leaving the size the same, goes
                // straight through.
                if (delta > 0)
                {

                    if (!tagModel.checkTagSpace(tag.getDataType(), delta,
                            tag.getStrLength(), tag.getStructureTypeName(), null, null))
                    {

                        break;

                    }

                }

                String label = byColumns ? "columns" : "rows";
                String description = "setting number of " + label;
                // The resize runs inside a progress dialog and is wrapped in one undo edit. That
                // way a single undo reverts the dimension change, and beginEdit and endEdit are
                // always paired within the task.
                ProgressDialog.runWithProgress(null, description, true, () -> {
                    UndoManager.beginGroup("Tag " + label, description, null, null);
                    try {
                        (byColumns ? (Runnable) () -> tag.setNumCols(intValue) : (Runnable) () -> tag.setNumRows(intValue)).run();
                    } finally {
                        UndoManager.endGroup();
                    }
                });
                break;
            }

            case IOAddress:

                IOAddress address = (IOAddress) o;

                // Nothing happens when the address is unchanged. The tag-name checks run only when
                // a valid address is being assigned. An invalid address is stored without them.
                if (!tag.getIOAddressObj().equals(address))
                {
                    if (address.isValid())
                    {
                        // check that the tag name is valid and unambiguous
                        String tagName = tag.getTagName();
                        if (!TagUtil.isValidTagName(tagName))
                        {
                            Dialogs.showErrorIn(AdcSwingUtil.activeWindow(),
                                    Resources.getText("apps/uilabels/AdcTagnameDb", "TAGNAME_BAD_FORMAT_ERROR"),
                                    Resources.getText("apps/uilabels/AdcTagnameDb", "ERROR"));
                            break;
                        }
                        else if (!TagUtil.isUnambiguousName(tagName, tag.getSystemId()))
                        {
                            Dialogs.showErrorIn(AdcSwingUtil.activeWindow(),
                                    Resources.getText("apps/uilabels/AdcTagnameDb", "TAGNAME_SPOOFS_SYSID"),
                                    Resources.getText("apps/uilabels/AdcTagnameDb", "ERROR"));
                            break;
                        }
                    }

                    // Reached only when the address changed and, for a valid address, the current
                    // tag name passed both checks.
                    tag.setIOAddressObj(address);

                }

                break;

                case StrLength:
                {

                final int intValue = ((AdcInteger) o).intValue();

                // Only an increase is checked for space. It is passed as the string-length
                // argument with the current element count. Example: raising the length from 20 to
                // 32 checks room for 12 more characters per element.
                int delta = intValue - tag.getStrLength();
                if (delta > 0)
                {

                    if (!tagModel.checkTagSpace(tag.getDataType(), tag.getElementCount(), delta, tag.getStructureTypeName(),
                            null, null))
                    {
                        break;
                    }
                }

                tag.setStrLength(intValue);
                break;
            }

                case Retentive:
                // The single tag is wrapped in a list so it goes through the same retentive-mode
                // path as multi-tag edits.
                setRetentiveMode(Arrays.asList(new AdcTag[]
                { tag}), columnIndex, (Boolean) o);
                break;

            case InitValue:

                tag.setInitValue((AdcDataType) o);

                break;


                case WiringLabel:
                tag.setWiringLabel((String) o);

                break;

                case ModBusStart:

                    // A null value, which is what an unset address displays as, leaves the start
                    // address unchanged.
                    if (o != null) {
                        tag.setModbusStartAddr(((Integer) o).intValue());
                    }
                    break;

                case Comment:
                // Whatever object the editor returns is stored through its toString text.
                tag.setComment(o.toString());

                break;

                case Forceable:
                    tag.setForceable((Boolean) o);

                    break;

                case InitForced:
                    tag.setInitForced((Boolean) o);

                    break;

                case InitForceValue:
                    tag.setInitForceValue((AdcDataType) o);

                    break;
                case DefaultFormat:
                    tag.setDefaultFormat((AdcDataType.DisplayFormat) o);

                    break;
                case RemoteAccess:
                    tag.setRemoteAccess((Boolean) o);

                    break;
                default:
                    break;
                }

        } catch (IllegalArgumentException ex)
        {
            // Only IllegalArgumentException, typically thrown by a tag setter that rejects the
            // value, is turned into an error dialog showing its message. Other exceptions reach
            // the caller.
            Dialogs.showErrorIn(AdcSwingUtil.activeWindow(), ex.getMessage(),
                    Resources.getText("apps/uilabels/AdcTagnameDb", "ERROR"));
        }

    }

    /**
     * Combines a per-column rule on the tag's kind with a project-wide switch. A cell is editable
     * only when both allow it, and a row without a tag is never editable.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {

        AdcTag tag = tagModel.getTagOrNull(rowIndex);
        if (tag == null)
        {
            return false;
        }
        boolean editable = true;

        int dataType = tag.getDataType();

        switch (columns.get(columnIndex))
        {

        case Tagname:

            // The tag name cannot be edited for the five listed data-type codes.
            editable = ((dataType != 141) &&
                    (dataType != 142) &&
                    (dataType != 151) &&
                    (dataType != 152) &&
                    (dataType != 160));
            break;

        case TypeName:

            editable = !(tag.isIOPlaceholder() || tag.isStringTag() ||
                    tag.isSysTag() ||
                    tag.isStructure() ||
                    (tag.isBooleanTag() && tag.isArrayTag()));
            break;

        case Rows:

            // Only two-dimensional tags can change their row count, but any array can change its
            // column count. So for a one-dimensional array only Columns is editable.
            editable = (tag.getRank() == 2);
            break;

        case Columns:

            editable = (tag.getRank() != 0);
            break;

        case SysId:

            editable = false;
            break;

        case IOAddress:

            editable = !tag.isIOPlaceholder() &&
                    TagUtil.isScalarType(tag.getDataType());
            break;

        case StrLength:

            // The data-type code 160 is shown in StrLength by getValueAt but is not in this list,
            // so it stays read-only.
            editable = dataType == 113 || dataType == 115 || dataType == 116;
            break;

        case Retentive:

            editable = !(tag.isIOPlaceholder() || tag.isModuleTag() ||
                    tag.isSysTag() ||
                    tag.isStructure());
            break;

        case InitValue:

            // Editable only when an initial value exists and the tag is not a module, system,
            // array or structure tag.
            editable = ((tag.getInitValue() != null) && !tag.isModuleTag() &&
                    !tag.isSysTag() &&
                    !tag.isArrayTag() &&
                    !tag.isStructure());
            break;

        case WiringLabel:

            editable = !tag.isIOPlaceholder() && tag.isModuleTag();
            break;

        case ModBusStart:

            editable = !tag.isIOPlaceholder() && !tag.isStructure();
            break;

        case ModBusEnd:

            editable = false;
            break;

        case Comment:

            editable = !tag.isIOPlaceholder();

            break;

        case Forceable:
            editable = !tag.isIOPlaceholder() && (tag.isForceable() != null);
            break;

        case InitForced:
            editable = !tag.isIOPlaceholder() && (tag.getInitForced() != null);
            break;

        case InitForceValue:
            editable = !tag.isIOPlaceholder() && (tag.getInitForceValue() != null)
                    && !tag.isArrayTag();
            break;

        case DefaultFormat:
            editable = (tag.getDefaultFormat() != null);
            break;

        case RemoteAccess:
            editable = !tag.isIOPlaceholder() && !tag.isArrayTag() &&
                    !tag.isStructure();
            break;

        case Used:

            editable = false;
            break;

        }

        // Even an editable cell is locked while ProjectContext refuses project changes.
        return editable && ProjectContext.allowsProjectChange();

    }

    /**
     * Removes the row from the backing database. The table learns of it through the database's own
     * notifications.
     */
    public void deleteTag(int rowIndex)
    {

        tagModel.removeTagAt(rowIndex);

    }

    /**
     * Project events carry a single row, which is reported as inserted, deleted or updated across
     * all columns, together with the event's tag.
     */
    @Override
    public void onProjectLoaded(EditEvent event)
    {

        int row = event.getRow();

        fireTableChanged(new TagEvent(event.getTag(), row, row,
                TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));

    }

    @Override
    public void onProjectClosed(EditEvent event)
    {

        int row = event.getRow();
        fireTableChanged(new TagEvent(event.getTag(), row, row,
                TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));

    }

    @Override
    public void onProjectSaved(EditEvent event)
    {

        int row = event.getRow();

        // TableModelEvent.Update
        fireTableChanged(new TagEvent(event.getTag(), row, row,
                TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));

    }

    /**
     * Refreshes a single cell for the tag's row as an UPDATE event.
     */
    private void fireCellChanged(int row, int colIdx, AdcTag tag)
    {

        fireTableChanged(new TagEvent(tag, row, row, colIdx, TableModelEvent.UPDATE));

    }

    /**
     * Refreshes every column of the row through the two-argument TagEvent, which marks the event
     * as an insertion.
     */
    private void fireRowChanged(int row, AdcTag tag)
    {

        fireTableChanged(new TagEvent(tag, row));

    }

    /**
     * A TableModelEvent that also carries the affected tag and an insertion flag, so listeners can
     * identify the tag without looking the row up again.
     */
    public class TagEvent extends TableModelEvent
    {

        private AdcTag tag;
        private boolean insertion;

        private TagEvent(AdcTag tag, int firstRow, int lastRow, int column, int type)
        {

            super(TagDatabaseTableModel.this, firstRow, lastRow, column, type);
            this.tag = tag;
            // Both INSERT and DELETE events set the flag to true. Only an UPDATE leaves it false.
            insertion = type != TableModelEvent.UPDATE;

        }

        private TagEvent(AdcTag tag, int row)
        {

            super(TagDatabaseTableModel.this, row, row, TableModelEvent.ALL_COLUMNS,
                    TableModelEvent.UPDATE);
            this.tag = tag;
            // A whole-row refresh is an UPDATE event but still sets the flag to true.
            insertion = true;

        }

        public AdcTag getTag()
        {

            return tag;

        }

        public boolean isInsertion()
        {

            return insertion;

        }

    }

    /**
     * Builds a new child table model on every call. Arrays take priority over structures, and
     * structures over bit-of-word tags. It returns null when hasChild is false for the row.
     */
    public Object getChildValueAt(int rowIndex)
    {
        RetentiveTableModel m = null;
        if (hasChild(rowIndex))
        {
            AdcTag tag = tagModel.getTagOrNull(rowIndex);
            // tag is non-null here, because hasChild already checked it.
            if (tag.isArrayTag())
            {
                m = new ArrayElementTableModel(tag);
            } else if (tag.isStructure())
            {
                m = new TagStructureTableModel(tag, rowIndex);
            } else if (tag.showsBitsOfWord())
            {
                m = new BitOfWordTableModel(tag);
            }
        }

        return m;
    }

    /**
     * Uses the same three conditions as getChildValueAt, so whenever this returns true a child
     * model is produced.
     */
    @Override
    public boolean hasChild(int rowIndex)
    {
        AdcTag tag = tagModel.getTagOrNull(rowIndex);
        return tag != null && (tag.isArrayTag() || tag.isStructure() ||
                tag.showsBitsOfWord());
    }

    public boolean isExpandable(int rowIndex)
    {
        return hasChild(rowIndex);
    }

    /**
     * Every row counts as hierarchical, whether or not it has a child. isExpandable decides
     * whether it actually opens.
     */
    public boolean isHierarchical(int rowIndex)
    {
        return true;
    }

    /**
     * Detaches this model from the database and from the class-wide AdcTag listener list. Without
     * this, the static AdcTag listener list keeps the model reachable and keeps sending it events.
     */
    @Override
    public void destruct()
    {
        tagModel.removeListener(this);
        tagModel.removePropertyChangeListener("tags", tagsListener);
        AdcTag.classRemovePropertyChangeListener(tagListener);

        AdcTag.classRemovePropertyChangeListener(tagsListener);
        tagModel.removeListener(this);
    }

    /**
     * The tooltip comes from the resource key stored on the column's constant.
     */
    public String getToolTipText(int columnIndex)
    {
        return columns.get(columnIndex).getColumnTip();
    }
}
