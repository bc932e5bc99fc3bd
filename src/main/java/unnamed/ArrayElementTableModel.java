/*
 * Shows each element of one array tag as a table row, with one row for every element across all
 * dimensions. Each call to getTagsAt turns a row number into per-dimension indexes with
 * AdcArray.getIndexes and wraps them in a new AdcArrayTag, and reads, writes, search and child
 * lookups all go through it, so nothing is cached between calls. Column positions follow the
 * TagColumn declaration order. Comment cells can always be edited, while InitValue and
 * RemoteAccess cells can be edited only for non-structure arrays, and every edit needs
 * ProjectContext to allow project changes.
 */
package unnamed;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.apps.pac.util.ProjectContext;

import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

public class ArrayElementTableModel extends RetentiveTableModel {

  /**
   * Each constant holds the localized heading, the tooltip and the cell value class, and its
   * declaration order is the column order because columns is built from values().
   */
  public static enum TagColumn {
    Tagname(Resources.getString("apps/uilabels/AdcTagnameDb", "USER_TAGNAME"),
            Resources.getString("apps/uilabels/AdcTagnameDb", "USER_TAGNAME_TIP"),
                    String.class),
    SysId(Resources.getString("apps/uilabels/AdcTagnameDb", "SYS_ID"),
            Resources.getString("apps/uilabels/AdcTagnameDb", "SYS_ID_TIP"),
            String.class),
    Row(Resources.getString("apps/uilabels/AdcTagnameDb", "ROW"),
            Resources.getString("apps/uilabels/AdcTagnameDb", "ROW_TIP"),
            Integer.class),
    Column(Resources.getString("apps/uilabels/AdcTagnameDb", "COL"),
            Resources.getString("apps/uilabels/AdcTagnameDb", "COL_TIP"),
            Integer.class),
    InitValue(Resources.getString("apps/uilabels/AdcTagnameDb", "INIT_VALUE"),
            Resources.getString("apps/uilabels/AdcTagnameDb", "INIT_VALUE_TIP"),
                    AdcDataType.class),
    RemoteAccess(Resources.getString("apps/uilabels/AdcTagnameDb", "REMOTEACCESS"),
            Resources.getString("apps/uilabels/AdcTagnameDb", "REMOTEACCESS_TIP"),
            Boolean.class),
    ModBusStart(Resources.getString("apps/uilabels/AdcTagnameDb", "START_ADDR"),
            Resources.getString("apps/uilabels/AdcTagnameDb", "START_ADDR_TIP"),
            Integer.class),
    ModBusEnd(Resources.getString("apps/uilabels/AdcTagnameDb", "LAST_ADDR"),
            Resources.getString("apps/uilabels/AdcTagnameDb", "LAST_ADDR_TIP"),
            Integer.class),
    Comment(Resources.getString("apps/uilabels/AdcTagnameDb", "COMMENT"),
            Resources.getString("apps/uilabels/AdcTagnameDb", "COMMENT_TIP"),
            AdcString.class);

    private final String ColumnHeading;
    private final String ColumnTip;
    private final Class<?> ColumnClass;

    TagColumn(String heading, String tip, Class<?> columnClass){
      ColumnHeading = heading;
      ColumnTip = tip;
      ColumnClass = columnClass;
    }

    public Class<?> getColumnClass2(){ return ColumnClass; }

    public String getColumnHeading() { return ColumnHeading; }
  }

  /**
   * Fixed-size list from Arrays.asList, and every columnIndex passed to this model is used as a
   * position in it.
   */
  private java.util.List<TagColumn> columns = Arrays.asList(TagColumn.values());
  private AdcAbstractTag tag;

  public List<TagColumn> getColumns() {
    return columns;
  }

  ArrayElementTableModel(AdcAbstractTag tag){
    this.tag = tag;
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    return columns.get(columnIndex).getColumnClass2();
  }

  @Override
  public int getColumnCount() {
    return columns.size();
  }

  @Override
  public String getColumnName(int columnIndex) {
    return columns.get(columnIndex).getColumnHeading();
  }

  @Override
  public int getRowCount() {
    // Multiplies all dimension sizes, starting from 1, so dimensions {4, 3} give 12 rows and an
    // empty dimensions array gives 1.
    return IntStream.of(tag.getDimensions()).reduce(1,(a,b)->a*b);
  }

  @Override
  public Object getValueAt(int rowIx, int columnIx) {
    Object value = null;
    // Builds a new element tag for the row on every read.
    AdcAbstractTag t = getTagsAt(rowIx).get(0);
    TagColumn col = columns.get(columnIx);

    switch (col) {
      case Tagname:
        value = t.getStructElementName();
      break;
      case SysId:
        value = t.getSystemId();
        break;
      case Row:
      case Column:
        // The cast holds because getTagsAt always returns an AdcArrayTag.
        int[] constIndex = ((AdcArrayTag)t).getConstIndex();
        // Column shows the first index, and Row shows the second index or 1 when there is only
        // one, so {5} gives Column 5 and Row 1, while {5, 2} gives Column 5 and Row 2.
        value = col == TagColumn.Column ? constIndex[0] :
                constIndex.length > 1 ? constIndex[1] : 1;
        break;
      case Comment:
        value =  t.getElementComment(0);
        break;
      case InitValue:
        value = t.getInitValue();
        break;
      case RemoteAccess:
        // Structure elements leave this cell empty (null) instead of showing a flag.
        value = t.isStructure() ? null : t.isRemoteAccess();
        break;
      case ModBusStart:
        value = t.getModbusStartAddr();
        break;
      case ModBusEnd:
        value = t.getModbusLastAddr();
      break;
    }

    return value;
  }

  @Override
  public void setValueAt(Object value, int rowIx, int columnIx) {
    AdcAbstractTag t = getTagsAt(rowIx).get(0);

    // Only Comment, InitValue and RemoteAccess are written; values for every other column are
    // ignored.
    switch (columns.get(columnIx)) {
      case Comment:
        t.setElementComment(value.toString(), 0);
        break;
      case InitValue:
        t.setInitValue((AdcDataType)value);
        break;
      case RemoteAccess:
        t.setRemoteAccess((Boolean)value);
        break;
    }

  }

  @Override
  public boolean isCellEditable(int rowIx, int columnIx) {
    TagColumn col = columns.get(columnIx);

    // The structure test uses the whole array tag, not the element, so one answer covers every row
    // of a column.
    return (col == TagColumn.Comment||
            !tag.isStructure() &&
                    (col == TagColumn.InitValue||
                    col == TagColumn.RemoteAccess)) &&
            ProjectContext.allowsProjectChange();
  }

  public Object getChildValueAt(int row) {
    AdcAbstractTag t = getTagsAt(row).get(0);
    // A structure element gets a structure model that also receives the row, and any other element
    // gets a bit-of-word model.
    return t.isStructure() ? new TagStructureTableModel(t, row) :
                            new BitOfWordTableModel(t);
  }

  @Override
  public boolean hasChild(int row) {
    // Structure arrays are expandable on every row, and other arrays are expandable only where the
    // element reports that it shows bits of the word for that row.
    return tag.isStructure() ||
            getTagsAt(row).get(0).showsBitsOfWord(row);
  }

  public boolean isExpandable(int row) { return hasChild(row);}

  /**
   * Always true, even for rows where hasChild is false.
   */
  public boolean isHierarchical(int row) { return true; }

  public AdcAbstractTag getTag() {return tag;}

  /**
   * Returns the array element described by the given row.
   *
   * @param row
   */
  @Override
  public List<AdcAbstractTag> getTagsAt(int row) {
    // A one-element list: the row is turned into an index vector using the parent tag's
    // dimensions.
    return Arrays.asList(new AdcAbstractTag[]{
            new AdcArrayTag(tag, AdcArray.getIndexes(tag.getDimensions(), row))
    });
  }

  @Override
  public List<Integer> findRows(String searchStr) {
    // Searches across all elements of the array, using the parent tag's name.
    return expandIndexRange(searchStr, tag.getTagName(), tag.getElementCount());
  }
}
