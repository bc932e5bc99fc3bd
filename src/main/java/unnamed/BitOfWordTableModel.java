/*
 * Table model that lists the bits of one tag, one row per bit, where each row is built as a new
 * AdcBitOfWordTag with a 1-based bit number. Only the Comment column can be edited, and each real
 * change is wrapped in an UndoManager edit that refreshes the table. The model registers itself
 * and a "tags" property listener with its own TagDatabase, refreshes on project load, close and
 * save events and on "tags" changes, and destruct must be called to detach these listeners.
 */
package unnamed;

import com.renlalio.apps.pac.util.EditEvent;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.undo.UndoManager;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.jidesoft.grid.ToolTipSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;

public class BitOfWordTableModel extends RetentiveTableModel implements Destructible, ProjectEventListener,
        ToolTipSupport{
  private AdcAbstractTag tag = null;
  private boolean dirty = false;

  /**
   * Declaration order is the column order, since the model methods use BitColumn.values()
   * positions directly as column indexes.
   */
  public static enum BitColumn {
    Tagname(Resources.getString("apps/uilabels/AdcTagnameDb", "USER_TAGNAME"),
            Resources.getString("apps/uilabels/AdcTagnameDb", "USER_TAGNAME_TIP"),
                    AdcString.class),

    TypeName(Resources.getString("apps/uilabels/AdcTagnameDb", "TYPE_NAME"),
            Resources.getString("apps/uilabels/AdcTagnameDb", "TYPE_NAME_TIP"),
                    AdcString.class),
    Comment(Resources.getString("apps/uilabels/AdcTagnameDb", "COMMENT"),
            Resources.getString("apps/uilabels/AdcTagnameDb", "COMMENT_TIP"),
                    AdcString.class);

    private final String ColumnHeading;
    private final String ColumnTip;
    private final Class<?> ColumnClass;

    BitColumn(String heading, String tip, Class<?> columnClass){
      ColumnHeading = heading;
      ColumnTip = tip;
      ColumnClass = columnClass;
    }

    public Class<?> getColumnClass3(){ return ColumnClass; }

    public String getColumnHeading() { return ColumnHeading; }

    public String getColumnTip() { return ColumnTip;}
  }

  /**
   * Used by BitOfWordTable to place editors, so its order has to match BitColumn.values(), which
   * the model methods use directly.
   */
  List<BitColumn> columns = Arrays.asList(BitColumn.values());
  public List<BitColumn> getColumns() {
    return columns;
  }

  /**
   * Any "tags" change repaints the whole table, not single rows.
   */
  private PropertyChangeListener tagListener =
          new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent e) {
      if ("tags".equals(e.getPropertyName())
              ) {
        fireTableDataChanged();
      }
    }
  };
  
  TagDatabase tagWatcher = new TagDatabase();

  public BitOfWordTableModel(AdcAbstractTag tag) {

    this.tag = tag;
    tagWatcher.addListener(this);
    tagWatcher.addPropertyChangeListener("tags", tagListener);
  }

  /**
   * return a specific bit element given by row number index
   */
  @Override
  public List<AdcAbstractTag> getTagsAt(int row) {
    // Bit numbers are 1-based: row 0 is bit 1.
    return Arrays.asList(new AdcAbstractTag[]{
            new AdcBitOfWordTag(tag, row + 1)
    });
  }

  @Override
  public List<Integer> findRows(String searchStr) {
    return expandIndexRange(searchStr, tag.getTagName(), tag.getBitSize());
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    return BitColumn.values()[columnIndex].getColumnClass3();
  }

  @Override
  public int getColumnCount() {
    return BitColumn.values().length;
  }

  @Override
  public String getColumnName(int columnIndex) {
    return BitColumn.values()[columnIndex].getColumnHeading();
  }

  @Override
  public int getRowCount() {
    // Array tags give one row per bit of a single element, other tags one row per bit of the whole
    // tag, so a bit size of 16 gives rows for bits 1 to 16.
    return tag.isArrayTag() ? tag.getElementNumBits() : tag.getBitSize();
  }

  @Override
  public Object getValueAt(int rowIx, int columnIx) {
    // Resets ErrorLogger.errorShown on every cell read.
    ErrorLogger.errorShown = false;
    AdcAbstractTag t = getTagsAt(rowIx).get(0);

    Object value = null;

    switch (BitColumn.values()[columnIx]) {
      case Tagname:
        String name = t.getTagName();
        // Keeps only the text after the last dot, so "Pump.Run" shows "Run" and a name with no dot
        // is shown whole.
        int ix = name.lastIndexOf(".");
        value = ix < 0 ? name :
                name.substring(ix + 1);
      break;
      case TypeName:
        // The same constant type value for every row.
        value = AdcTagDefine.TagDataType.C;
        break;
      case Comment:
        value = t.getElementComment(0);
        break;
    }

    return value;
  }

  @Override
  public void setValueAt(Object value, int rowIx, int columnIx) {
    AdcAbstractTag t = null;
    try {
      t = getTagsAt(rowIx).get(0);

      switch (BitColumn.values()[columnIx]) {
        case Comment:
          // An unchanged comment adds no undo step. The comment is written only when the first
          // mark returns true, and fireTableDataChanged is passed once in each argument position
          // of the two marks. endEdit runs after beginEdit whichever way mark returns.
          if (!value.toString().equals(t.getElementComment(0))) {
            // record the comment change as an undoable edit
            UndoManager.beginGroup();
            try {
              if (UndoManager.addStep(null,
                      ()-> fireTableDataChanged())) {
                t.setElementComment(value.toString(), 0);
                UndoManager.addStep(()->fireTableDataChanged(), null);
              }
            } finally {
              UndoManager.endGroup();
            }
          }
          break;
      }
    } catch (IllegalArgumentException e) {
      // An IllegalArgumentException from building the bit tag or writing the comment is shown as a
      // warning dialog and not passed on.
      Dialogs.showWarningMessage(AdcSwingUtil.mainFrame(),
              e.getMessage(), Resources.getString("apps/uilabels/AdcTagnameDb", "ERROR"));
    }
  }

  @Override
  public boolean isCellEditable(int rowIx, int columnIx) {
    // Only Comment can be edited, and that is still subject to ProjectContext allowing project
    // changes.
    boolean isEditable;
    switch(BitColumn.values()[columnIx]){
      case Tagname:
        isEditable = false;
      break;
      case TypeName:
        isEditable = false;
      break;
      case Comment:
        isEditable = true;
      break;
      default: isEditable = true;
    }

    return isEditable && ProjectContext.allowsProjectChange();
  }

  @Override
  public void onProjectLoaded(EditEvent e) {
    // The event index names a tag, not a bit row, and the row count stays; every cell is refreshed.
    fireTableDataChanged();
  }

  @Override
  public void onProjectClosed(EditEvent e) {
    fireTableDataChanged();
  }

  @Override
  public void onProjectSaved(EditEvent e) {
    // A save refreshes every cell.
    fireTableDataChanged();
  }

  @Override
  public void destruct() {
    tagWatcher.removeListener(this);
    tagWatcher.removePropertyChangeListener("tags", tagListener);
    AdcTag.classRemovePropertyChangeListener(tagListener);
    tagWatcher.removeListener(this);
  }

  /**
   * Column tooltips come from the BitColumn at that position.
   */
  public String getToolTipText(int columnIx) {
    return BitColumn.values()[columnIx].getColumnTip();
  }

  public Object getChildValueAt(int row) {
    return null;
  }

  /**
   * Bit rows are always leaves, so the three methods here all report no children.
   */
  @Override
  public boolean hasChild(int r) {
    return false;
  }

  public boolean isExpandable(int r) {
    return false;
  }

  public boolean isHierarchical(int r) {
    return false;
  }
}
