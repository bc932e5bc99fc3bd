/*
 * Presents the element tags of one structure tag as table rows, with one column per Column
 * constant, for viewing and editing in a hierarchical grid. Each row index reads two parallel
 * lists: elementTags, copied from the tag given to the constructor, and the structure elements of
 * that tag's base tag. getValueAt, setValueAt and isCellEditable all assume these two lists line
 * up row for row. Rows that are arrays, structures or bit-addressed words expand into child table
 * models built on demand. A TagDatabase made by buildStructureModel feeds change events back as
 * table events until destruct detaches it.
 */
package unnamed;

import com.renlalio.apps.pac.util.EditEvent;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.pac.util.ProjectEventListener;
import com.renlalio.apps.ui.Dialogs;
import com.renlalio.apps.util.AdcSwingUtil;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcInteger;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;
import com.renlalio.common.model.tag.AdcTagDefine;
import com.renlalio.common.model.tag.IOAddress;
import com.jidesoft.grid.ToolTipSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class TagStructureTableModel extends RetentiveTableModel
    implements Destructible, ProjectEventListener, ToolTipSupport {
  /**
   * Base tag of the constructor argument; its getStructureElements list supplies the second
   * per-row tag used by the value, edit and editability methods.
   */
  private AdcTag baseTag = null;
  /**
   * Filled once at construction, so the row count is the element count at that moment.
   */
  private List<AdcAbstractTag> elementTags = new ArrayList<>();
  private int nestingLevel = 0;

  /**
   * Declaration order fixes column order, since columns is built from values(). Each constant
   * carries a localized heading, a tooltip and the class the grid uses to render and edit that
   * column's cells.
   */
  public enum Column {
    Tagname(Resources.getText("apps/uilabels/AdcTagnameDb", "USER_TAGNAME"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "USER_TAGNAME_TIP"), String.class),
    TypeName(Resources.getText("apps/uilabels/AdcTagnameDb", "TYPE_NAME"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "TYPE_NAME_TIP"), AdcTagDefine.CompoundType.class),
    SysId(Resources.getText("apps/uilabels/AdcTagnameDb", "SYS_ID"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "SYS_ID_TIP"), String.class),
    IOAddress(Resources.getText("apps/uilabels/AdcTagnameDb", "IO_ADDRESS"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "IO_ADDRESS_TIP"), IOAddress.class),
    Columns(Resources.getText("apps/uilabels/AdcTagnameDb", "NUM_COLS"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "NUM_COLS_TIP"), Integer.class),
    StrLength(Resources.getText("apps/uilabels/AdcTagnameDb", "NUM_CHARS"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "NUM_CHARS_TIP"), AdcInteger.class),
    Retentive(Resources.getText("apps/uilabels/AdcTagnameDb", "RETENTIVE"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "RETENTIVE_TIP"), Boolean.class),
    InitValue(Resources.getText("apps/uilabels/AdcTagnameDb", "INIT_VALUE"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "INIT_VALUE_TIP"), AdcDataType.class),
    WiringLabel(Resources.getText("apps/uilabels/AdcTagnameDb", "WIRING_LBL"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "WIRING_LBL_TIP"), String.class),
    ModBusStart(Resources.getText("apps/uilabels/AdcTagnameDb", "START_ADDR"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "START_ADDR_TIP"), Integer.class),
    ModBusEnd(Resources.getText("apps/uilabels/AdcTagnameDb", "LAST_ADDR"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "LAST_ADDR_TIP"), Integer.class),
    Forceable(Resources.getText("apps/uilabels/AdcTagnameDb", "FORCEABLE"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "FORCEABLE_TIP"), Boolean.class),
    InitForced(Resources.getText("apps/uilabels/AdcTagnameDb", "INITFORCED"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "INITFORCED_TIP"), Boolean.class),
    InitForceValue(Resources.getText("apps/uilabels/AdcTagnameDb", "INITFORCEVALUE"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "INITFORCEVALUE_TIP"), AdcDataType.class),
    Comment(Resources.getText("apps/uilabels/AdcTagnameDb", "COMMENT"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "COMMENT_TIP"), AdcString.class),
    RemoteAccess(Resources.getText("apps/uilabels/AdcTagnameDb", "REMOTEACCESS"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "REMOTEACCESS_TIP"), Boolean.class),
    DefaultFormat(Resources.getText("apps/uilabels/AdcTagnameDb", "DEFAULTFORMAT"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "DEFAULTFORMAT_TIP"), AdcDataType.DisplayFormat.class),
    Used(Resources.getText("apps/uilabels/AdcTagnameDb", "USED"),
        Resources.getText("apps/uilabels/AdcTagnameDb", "USED_TIP"), Boolean.class);

    private final String ColumnHeading;
    private final String ColumnTip;
    private final Class<?> ColumnClass;

    Column(String heading, String tip, Class<?> aClass) {
      ColumnHeading = heading;
      ColumnTip = tip;
      ColumnClass = aClass;
    }

    public Class<?> getColumnClass() {
      return ColumnClass;
    }

    public String getColumnHeading() {
      return ColumnHeading;
    }

    public String getColumnTip() {
      return ColumnTip;
    }

  };

  /**
   * Index i of this list is table column i; every column-based method looks up its constant here.
   */
  List<Column> columns = Arrays.asList(Column.values());

  public List<Column> getColumns() {
    return columns;
  }

  TagDatabase structureModel;
  /**
   * Turns a "tags" property change on the structure database into a full table refresh.
   */
  private PropertyChangeListener tagsListener = new PropertyChangeListener() {
    @Override
    public void propertyChange(PropertyChangeEvent event) {
      if ("tags".equals(event.getPropertyName()))
        fireTableDataChanged();
    }
  };

  /**
   * Rows come from the argument's own element tags, while the field keeps the argument's base tag
   * cast to AdcTag.
   */
  public TagStructureTableModel(AdcAbstractTag baseTag, int nestingLevel) {
    this.baseTag = (AdcTag) baseTag.getBaseTag();
    this.nestingLevel = nestingLevel;
    elementTags.addAll(baseTag.getStructElementTags());
  }

  /**
   * Any earlier database is unsubscribed before it is destructed, so it no longer sends events to
   * this model. A new database is then built over a Vector copy of the base tag's structure
   * elements, and this model listens to both its edit events and its "tags" property.
   */
  public TagDatabase buildStructureModel() {
    if (structureModel != null) {
      structureModel.removeListener(this);
      structureModel.removePropertyChangeListener("tags", tagsListener);
      structureModel.destruct();
    }
    structureModel = new TagDatabase(new Vector(baseTag.getStructureElements()));
    structureModel.addListener(this);
    structureModel.addPropertyChangeListener("tags", tagsListener);
    return structureModel;
  }

  @Override
  public boolean hasChild(int row) {
    AdcAbstractTag elem = getTagsAt(row).get(0);
    return elem.showsBitsOfWord() || elem.getDimensions().length > 0 || elem.isStructure();
  }

  public boolean isHierarchical(int row) {
    return true;
  }

  /**
   * Dimensions are tested first, so an array of structures opens an ArrayElementTableModel rather
   * than a nested structure model. Anything reaching the last branch is treated as a bits-of-word
   * row.
   */
  public Object getChildValueAt(int row) {
    AdcAbstractTag elem = getTagsAt(row).get(0);
    if (elem.getDimensions().length > 0) {
      return new ArrayElementTableModel(elem);
    } else if (elem.isStructure()) {
      return new TagStructureTableModel(elem, nestingLevel);
    } else {
      return new BitOfWordTableModel(elem);
    }
  }

  public boolean isExpandable(int row) {
    return hasChild(row);
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    return columns.get(columnIndex).getColumnClass();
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
    return elementTags.size();
  }

  @Override
  public List<AdcAbstractTag> getTagsAt(int rowIndex) {
    return Arrays.asList(elementTags.get(rowIndex));
  }

  @Override
  public List<Integer> findRows(String filterPattern) {
    // Hands the inherited matcher the row count and a row-to-tag lookup, so the returned indices
    // are row indices of this table.
    return filterMatchingIndices(filterPattern, () -> elementTags.size(), integer -> elementTags.get(integer));
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    ErrorLogger.hasPendingError = false;
    AdcAbstractTag elemTag = getTagsAt(rowIndex).get(0);
    // Same row index into the base tag's structure elements. Name, string length, wiring label,
    // I/O address and the force settings come from this tag; the rest come from the element tag.
    AdcTag tag = baseTag.getStructureElements().get(rowIndex);
    Object rv = null;
    // A null result leaves the cell blank; many cases return null for tags the property does not
    // apply to, such as structures or arrays.
    switch (columns.get(columnIndex)) {
    case Tagname:
      rv = tag.getStructElementName();
      break;
    case TypeName:
      rv = elemTag.getCompoundType();
      break;
    case SysId:
      rv = elemTag.getSystemId();
      break;
    case Columns:
      // Only the first dimension is shown: dimensions {8} or {8, 4} both show 8, and a tag without
      // dimensions shows blank.
      rv = elemTag.getDimensions().length > 0 ? elemTag.getDimensions()[0] : null;
      break;
    case StrLength:
      if (tag.isStringTag()) {
        rv = new AdcInteger(tag.getStrLength());
      }
      break;
    case Retentive:
      if (elemTag.isUserTag() && !elemTag.isStructure()) {
        rv = elemTag.isRetentiveMode();
      }
      break;
    case InitValue:
      if (elemTag.isUserTag() && !elemTag.isArrayTag() && !elemTag.isStructure()) {
        rv = elemTag.getInitValue();
      }
      break;
    case WiringLabel:
      rv = tag.getWiringLabel();
      break;
    case IOAddress:
      rv = tag.getIOAddressObj();
      break;
    case ModBusStart:
      // Zero or negative Modbus addresses show as blank rather than as a number.
      if (!elemTag.isStructure() && elemTag.getModbusStartAddr() > 0) {
        rv = elemTag.getModbusStartAddr();
      }
      break;
    case ModBusEnd:
      if (!elemTag.isStructure() && elemTag.getModbusLastAddr() > 0) {
        rv = elemTag.getModbusLastAddr();
      }
      break;
    case Comment:
      rv = elemTag.getElementComment(0); // use this for all elements
      break;
    case Forceable:
      if (!tag.isStructure() && !tag.isArrayTag() && !tag.isSysTag()) {
        rv = tag.isForceable();
      }
      break;
    case InitForced:
      if (!tag.isStructure() && !tag.isArrayTag() && !tag.isSysTag()) {
        rv = tag.getInitForced();
      }
      break;
    case InitForceValue:
      if (!tag.isStructure() && !tag.isArrayTag() && !tag.isSysTag()) {
        rv = tag.getInitForceValue();
      }
      break;
    case DefaultFormat:
      rv = elemTag.getDefaultFormat();
      break;
    case RemoteAccess:
      if (!elemTag.isArrayTag() && !elemTag.isStructure()) {
        rv = elemTag.isRemoteAccess();
      }
      break;
    case Used:
      rv = elemTag.isUsed() || elemTag.isUsedByGadgets();
      break;
    }
    return rv;
  }

  @Override
  public void setValueAt(Object value, int row, int col) {
    AdcAbstractTag elemTag = getTagsAt(row).get(0);
    AdcTag tag = baseTag.getStructureElements().get(row);
    try {
      switch (columns.get(col)) {
      case TypeName:
        AdcTagDefine.CompoundType cType = (AdcTagDefine.CompoundType) value;
        tag.castDataType(tag.getTagType().getCastType(cType.getType()).getTypeNumber());
        break;
      case StrLength:
        // Only growth is checked against tag space. Going from 10 to 16 characters gives a delta
        // of 6 and calls checkTagSpace; if that reports no room, the break leaves the length at
        // 10. Shrinking skips the check.
        int lengthDelta = ((AdcInteger) value).intValue() - tag.getStrLength();
        if (lengthDelta > 0) {
          if (!TagDatabase.getInstance().checkTagSpace(tag.getDataType(), tag.getElementCount(), lengthDelta,
              tag.getStructureTypeName(), null, null))
            break;
        }
        tag.setStrLength(((AdcInteger) value).intValue());
        break;
      case Retentive:
        setRetentiveMode(Arrays.asList(tag), col, (Boolean) value);
        break;
      case InitValue:
        elemTag.setInitValue((AdcDataType) value);
        break;
      case WiringLabel:
        tag.setWiringLabel((String) value);
        break;
      case IOAddress:
        IOAddress newIO = (IOAddress) value;
        // Only a changed address is applied. A valid new address is refused, with an error dialog
        // and no change, when the element's name is not a valid tag path or clashes with its
        // system id. An invalid address is stored without these checks.
        if (!tag.getIOAddressObj().equals(newIO)) {
          if (newIO.isValid()) {
            String tagName = elemTag.getTagName();
            if (!TagUtil.isValidTagPath(tagName, elemTag.isStructureElement())) {
              Dialogs.showErrorIn(AdcSwingUtil.mainFrame(),
                  Resources.getText("apps/uilabels/AdcTagnameDb", "TAGNAME_BAD_FORMAT_ERROR"),
                  Resources.getText("apps/uilabels/AdcTagnameDb", "ERROR"));
              break;
            } else if (!TagUtil.isUnambiguousName(tagName, elemTag.getSystemId())) {
              Dialogs.showErrorIn(AdcSwingUtil.mainFrame(),
                  Resources.getText("apps/uilabels/AdcTagnameDb", "TAGNAME_SPOOFS_SYSID"),
                  Resources.getText("apps/uilabels/AdcTagnameDb", "ERROR"));
              break;
            }
          }
          tag.setIOAddressObj(newIO);
        }
        break;
      case ModBusStart:
        if (value != null)
          elemTag.setModbusStartAddr((Integer) value);
        break;
      case Comment:
        elemTag.setElementComment(value.toString(), 0);
        break;
      case Forceable:
        tag.setForceable((Boolean) value);
        break;
      case InitForced:
        tag.setInitForced((Boolean) value);
        break;
      case InitForceValue:
        tag.setInitForceValue((AdcDataType) value);
        break;
      case DefaultFormat:
        tag.setDefaultFormat((AdcDataType.DisplayFormat) value);
        break;
      case RemoteAccess:
        elemTag.setRemoteAccess((Boolean) value);
        break;
      }
    } catch (IllegalArgumentException e) {
      Dialogs.showErrorIn(AdcSwingUtil.activeWindow(), e.getMessage(),
          Resources.getText("apps/uilabels/AdcTagnameDb", "ERROR"));
    }

  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    boolean rv = false;
    AdcAbstractTag elemTag = getTagsAt(rowIndex).get(0);
    boolean isArray = elemTag instanceof AdcArrayTag;
    AdcTag tag = baseTag.getStructureElements().get(rowIndex);
    switch (columns.get(columnIndex)) {
    case TypeName:
      // The type can be recast only for tags that are not I/O placeholders, strings, system tags,
      // structures or boolean arrays.
      rv = !tag.isIOPlaceholder() && !elemTag.isStringTag() && !elemTag.isSysTag() && !elemTag.isStructure()
          && !(elemTag.isBooleanTag() && isArray);
      break;
    case StrLength:
      rv = elemTag.isStringTag();
      break;
    case Retentive:
      rv = elemTag.isUserTag() && !elemTag.isStructure();
      break;
    case InitValue:
      rv = elemTag.getInitValue() != null && !elemTag.isModuleTag() && !elemTag.isSysTag() && !elemTag.isArrayTag()
          && !elemTag.isStructure();
      break;
    case WiringLabel:
      rv = elemTag.isModuleTag();
      break;
    case IOAddress:
      rv = !tag.isIOPlaceholder() && tag.isModuleTag();
      break;
    case ModBusStart:
      rv = !elemTag.isStructure();
      break;
    case Comment:
      rv = true;
      break;
    case Forceable:
    case InitForced:
    case InitForceValue:
      // The three force columns share one rule, checked against both the element tag and the base
      // tag's element.
      rv = !isArray && !tag.isArrayTag() && !tag.isStructure() && !tag.isStringTag() && !tag.isSysTag();
      break;
    case DefaultFormat:
      rv = elemTag.getDefaultFormat() != null;
      break;
    case RemoteAccess:
      rv = !elemTag.isArrayTag() && !elemTag.isStructure();
      break;
    }
    return rv && ProjectContext.allowsProjectChange();
  }

  @Override
  public void onProjectLoaded(EditEvent events) {
    int opened = events.getIndex();
    fireTableRowsInserted(opened, opened);
  }

  @Override
  public void onProjectClosed(EditEvent events) {
    int opened = events.getIndex();
    fireTableRowsDeleted(opened, opened);
  }

  @Override
  public void onProjectSaved(EditEvent events) {
    fireTableDataChanged();
  }

  @Override
  public void destruct() {
    if (structureModel != null) {
      structureModel.removeListener(this);
      structureModel.removePropertyChangeListener("tags", tagsListener);
      structureModel.destruct();
    }
    AdcTag.classRemovePropertyChangeListener(tagsListener);
  }

  public String getToolTipText(int column) {
    return columns.get(column).getColumnTip();
  }
}
