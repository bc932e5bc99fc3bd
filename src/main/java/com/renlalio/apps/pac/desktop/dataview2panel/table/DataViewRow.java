/*
 * Represents one node in a tree of data-view table rows, each wrapping a tag, with children built
 * on demand for array elements, structure members or the bits of a word. setTag is the single
 * point that binds a tag and derives the containing tags and the child count, which the table
 * reads through getChildCount before calling addChildRowAt. Edit state moves through setEditValue,
 * which writes the tag's edit value, marks the row edited and, with auto edits enabled, broadcasts
 * a "prop.row.edited" property change instead. A static list shared by every row remembers array
 * tags with unsent edits, so children created later still show as edited. destruct tears down the
 * whole subtree and unlinks it from its parent.
 */
package com.renlalio.apps.pac.desktop.dataview2panel.table;

import com.renlalio.apps.pac.desktop.dataview2panel.ForceTagUpdater;
import com.renlalio.apps.pac.desktop.dataview2panel.SendEditsThread;
import com.renlalio.apps.pac.util.ProjectContext;
import com.renlalio.apps.util.AppSettings;
import com.renlalio.common.model.instruction.AdcDataOperand;
import com.renlalio.common.model.monitor.DataViewEntry;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.AdcAbstractTag;
import com.renlalio.common.model.tag.AdcArray;
import com.renlalio.common.model.tag.AdcArrayTag;
import com.renlalio.common.model.tag.AdcBitOfWordTag;
import com.renlalio.common.model.tag.AdcBoolean;
import com.renlalio.common.model.tag.AdcConstTag;
import com.renlalio.common.model.tag.AdcDataType;
import com.renlalio.common.model.tag.AdcString;
import com.renlalio.common.model.tag.AdcTag;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import unnamed.DataTypeMap;
import unnamed.TagUtil;

public class DataViewRow implements unnamed.Destructible, Serializable {
	// names of array tags whose edits have not been sent yet
	private static final List<String> unsentModifiedArrayTags = new ArrayList<String>();
	
	private AdcDataType editValueFromXml = null;
	private Boolean edited = false;
	
	private List<DataViewRow> children = new ArrayList<>();
	private DataViewRow parent;
	
	private AdcAbstractTag tag;
	private List<AdcTag> containingTags = new ArrayList<>();
	
	/**
	 * Set in setTag: the product of the array dimensions, the number of structure elements, or
	 * otherwise the element's bit count. For example, dimensions {3, 4} give 12.
	 */
	private int childCount; // might be zero, or >0 for arrays, structs, etc.
	private AdcDataType.DisplayFormat displayFormat;
	
	private boolean forced = false;
	private boolean bitOfWordEnabled = false;
	
	protected static final Color colorWhite     = Color.WHITE;
	protected static final Color colorGreen     = Color.GREEN;
	/**
	 * The AppSettings colors are read once, when the class is initialized, because these fields
	 * are static final.
	 */
	protected static final Color colorScheme1   = AppSettings.getEditStatusColor();      // bkgnd color of edited row
	protected static final Color colorScheme2   = AppSettings.getPropsDifferColor();
	protected static final Color colorScheme3   = AppSettings.getTagDeletedColor();
	protected static final Color colorScheme4   = AppSettings.getNewTagColor();
	protected static final Color colorScheme5   = AppSettings.DARK_GREEN;
	
	protected static final Color colorLightGreen  = new Color(204,255,230); // light green
	protected static final Color colorLightGray   = new Color(240,240,240);
	
	public DataViewRow() {
	}
	
	public DataViewRow( String tagName ) {
		setTag(TagUtil.getTagObject(tagName));
	}
	
	/**
	 * The entry's tag is parsed again by name against the system tag map, limited to the entry's
	 * own data type, and the parsed operand's tag is kept. A null entry tag leaves the row without
	 * a tag.
	 */
	public DataViewRow( DataViewEntry entry ) {
		AdcAbstractTag tag = entry.getTag();
		if ( tag != null ) {
			setTag(TagUtil.parseOperand(tag.getTagName(), AdcSystem.getTagDictionary(), new DataTypeMap(Arrays.asList(tag.getDataType())), false).getTag());
		}
	}
	
	protected DataViewRow( AdcAbstractTag tag ) {
		setTag(tag);
	}
	
	protected DataViewRow addChildRow() {
		// The child shares the parent's tag object rather than getting an element tag.
		DataViewRow child = new DataViewRow(tag);
		
		// indicate editing an array element when it's not sent
		if (tag.isArrayTag() && unsentModifiedArrayTags.contains(tag.getTagName())) {
			child.setEdited(true);
		}
		
		children.add(child);
		child.parent = this;
		return child;
	}
	
	/**
	 * The index is read by tag kind: for arrays it is a flat index turned into per-dimension
	 * indexes; for structures it is a position in the element list; otherwise it is a bit,
	 * numbered from 1, so index 0 builds bit 1.
	 */
	protected DataViewRow addChildRowAt(int index) {
		AdcAbstractTag ta;
		
		if (tag.isArrayTag()) {
			ta = new AdcArrayTag(tag, AdcArray.getIndexes(tag.getDimensions(), index));
		} else if (tag.isStructure()) {
			List<?> tags = tag.getStructElementTags();
			ta = (AdcAbstractTag) tags.get(index);
		} else {
		    ta = new AdcBitOfWordTag(tag, index + 1);
		}
		
		DataViewRow child = new DataViewRow(ta);
		
		// indicate editing an array element when it's not sent
		if (tag.isArrayTag() && unsentModifiedArrayTags.contains(ta.getTagName())) {
			child.setEdited(true);
		}
		
		children.add(child);
		child.parent = this;
		return child;
	}
	
	@Override
	public void destruct() {
		// The loop iterates over a copy because each child's destruct removes itself from this
		// list, which would otherwise change the list while it is being iterated.
		new ArrayList<DataViewRow>(children).forEach(DataViewRow::destruct);
		
		// remove from parent, if any
		if (parent != null) {
			parent.children.remove(this);
			parent = null;
		}
		
		// clear all other references
		tag = null;
		containingTags.clear();
		children.clear();
	}
	
	/**
	 * Determines whether this row contains children.
	 * 
	 * @return <code>true</code> - Row has children; <code>false</code> -  otherwise.
	 */
	public boolean hasChildren() {
		return !children.isEmpty();
	}
	
	/**
	 * A constant operand gives its int value and a tag operand gives its current value, or 0 when
	 * there is none. Any nonzero result is made zero-based, so 5 becomes 4, while 1 and 0 both
	 * give 0.
	 */
	private int operandToIndex(AdcDataOperand rowRef) {
		int i = 0;
		if (rowRef != null) {
			if (rowRef.getData() instanceof AdcConstTag) {
				AdcConstTag constTag = (AdcConstTag)rowRef.getData();
				i = constTag.getIntValue();
			}
			else if (rowRef.getData() instanceof AdcTag) {
				AdcTag tagRef = (AdcTag)rowRef.getData();
				i = (tagRef.getCurnValue() != null) ? tagRef.getCurnValue().intValue() : 0;
			}
			if (i != 0)
				i--;
		}
		return i;
	}
	
	/**
	 * Returns 0 when the tag is not an array tag or has no row reference.
	 */
	public int getRow() {
		if (getTag() instanceof AdcArrayTag) {
			AdcArrayTag arrayTag = (AdcArrayTag)getTag();
			AdcDataOperand rowRef = arrayTag.getRowTagRef();
			if (rowRef != null) {
				return operandToIndex(rowRef);
			}
		}
		return 0;
	}
	
	public int getColumn() {
		if (getTag() instanceof AdcArrayTag) {
			AdcArrayTag arrayTag = (AdcArrayTag)getTag();
			AdcDataOperand colRef = arrayTag.getColTagRef();
			if (colRef != null) {
				return operandToIndex(colRef);
			}
		}
		return 0;
	}
	
	public int getMaxRowFromXML() {
		// Casts the base tag to AdcTag, so any other base tag type throws ClassCastException.
		return tag != null ? ((AdcTag)tag.getBaseTag()).getNumRows() : 0;
	}
	
	public int getMaxColumnFromXML() {
		return tag != null ? ((AdcTag)tag.getBaseTag()).getNumCols() : 0;
	}
	
	/**
	 * Returns the tag associated with this row.
	 * 
	 * @return The tag object this row is associated with.
	 */
	public AdcAbstractTag getTag() {
		return tag;
	}
	
	public Object getProjTag() {
		return getTag();
	}
	
	/**
	 * Objects that are not AdcAbstractTag are ignored. Otherwise the row binds to the tag of the
	 * first AdcTag member whose operand data is this same tag object, and falls back to the given
	 * tag.
	 */
	public void setProjTag(Object tagObject) {
		if (tagObject instanceof AdcAbstractTag) {
			AdcAbstractTag adataTag = (AdcAbstractTag)tagObject;
			
			// find an operand that references this tag
			AdcDataOperand operand = adataTag.getMembers(AdcTag.class).stream()
				.filter(o -> o.getData() == adataTag)
				.findFirst().orElse(null);
			
			// if operand is found, use the operand's tag, else use original tag
			setTag(operand != null ? operand.getTag() : adataTag);
		}
	}
	
	/**
	 * Returns the comment attached to this row.
	 * 
	 * @return A string containing the comment for this row.
	 */
	protected String getComment() {
		return tag.getElementComment(0);
	}
	
	/**
	 * Indicates whether this row is editable. The following conditions must 
	 * be met for this row to be editable: the row is not deleted, this row must 
	 * be able to be edited, the tag is not dirty and the tag value is editable.
	 * 
	 * @return <code>true</code> - The row is editable<br/>
	 * 		   <code>false</code> - Otherwise
	 */
	protected boolean isValueEditable() {
		// isDeleted checks for a null tag, but the later checks dereference the tag, so a row
		// without a tag throws here.
		return !isDeleted() && isRowEditable() && !isDirty() && 
				tag.isValueEditable();
	}
	
	protected boolean hasBitChildren() {
		AdcProject project = ProjectContext.getProject();
		// Compound tags always have children. Bit rows also need both the project setting and this
		// row's flag, and no open project counts as disabled.
		return tag.isCompound() || 
			(project != null && project.isBitOfWordEnabled() && isBitOfWordEnabled());
	}

	public boolean isArray() {
		return tag.isArrayTag();
	}
	
	public boolean isStructure() {
		return tag.isBasicStructure();
	}
	
	public int getChildCount() {
		return childCount;
	}
	
	protected boolean isBitOfWordEnabled() {
		return bitOfWordEnabled;
	}
	
	protected void setBitOfWordEnabled(boolean enable) {
		bitOfWordEnabled = enable;
	}
	
	/**
	 * Indicates whether this row is a bit-of-word row.
	 * 
	 * @return <code>true</code> - row is a bit-of-word type; <code>false</code> - otherwise.
	 */
	protected boolean isBitOfWord() {
		return tag instanceof AdcBitOfWordTag;
	}
	
	/**
	 * Indicates whether the tag, or a tag containing it, is deleted.
	 * 
	 * @return <code>true</code> - tag status does equal deleted<br/>
	 * 		   <code>false</code> - tag status does not equal deleted
	 */
	protected boolean isDeleted() {
		// containingTags is filled only by setTag, and only for tags whose name is in the system
		// tag map.
		return (tag != null && tag.isDeleted()) || containingTags.stream().anyMatch(AdcTag::isDeleted);
	}
	
	/**
	 * Indicates whether the tag is dirty.
	 * 
	 * @return <code>true</code> - tag status does equal dirty<br/>
	 * 		   <code>false</code> - tag status does not equal dirty
	 */
	protected boolean isDirty() {
		return tag.isDirty();
	}
	
	protected void setEdited(boolean edited) {
		this.edited = edited;
	}
	
	protected boolean isEdited() {
		return edited;
	}
	
	/**
	 * Determines whether this row is editable. All rows are editable by default. 
	 * 
	 * @return True if the row is editable, false otherwise
	 */
	protected boolean isRowEditable() {
		return true;
	}
	
	public String getTagName() {
		return tag.getTagName();
	}
	
	public void setEditValueFromXml(AdcDataType editValue) {
		editValueFromXml = editValue;
		setEditValue(editValue);
	}
	
	public AdcDataType getEditValueFromXml() {
		return editValueFromXml;
	}
	
	public Integer getModbusStartAddr() {
		int address = tag.getModbusStartAddr();
		// A zero or negative address becomes null, so the table can show nothing for it.
		return address > 0 ? address : null;
	}
	
	/**
	 * @return the current value for this row, or null for compound tags
	 */
	public AdcDataType getCurnValue() {
		return tag.isCompound() ? null : tag.getCurnValue();
	}
	
	protected void resetEditValue() {
		AdcDataType editValue = tag.getEditValue();
		if (AppSettings.isSetEditToInit() || editValue == null) {
			// Uses a clone of the init value, so later edits do not act on the init value object
			// itself; a tag that has no edit value yet starts from it too.
			tag.setEditValue((AdcDataType)tag.getInitValue().clone());
		} else {
			// reset edit value to default
			if (editValue instanceof AdcBoolean) {
				// The existing edit value object is reset in place to its type's default: false,
				// the empty string, or "0" for both value and raw text.
				editValue.setValue(Boolean.FALSE);
			}
			else if (editValue instanceof AdcString) {
				editValue.setValue("");
				editValue.setRaw("");
			}
			else {
				editValue.setValue("0");
				editValue.setRaw("0");
			}
			
			tag.setEditValue(editValue);
		}
		
		// After a reset, the array tag no longer counts as having unsent edits.
		removeFromUnsentModifiedList();
	}
	
	/*
	 * Sets data type edit value. 
	 * Uses current values of current properties
	 * Returns true if the edit value has changed, else false; broadcasts the edited status when auto edits are enabled
	 */
	@SuppressWarnings("unchecked")
	public boolean setEditValue(AdcDataType editValue) {
		boolean ret;
		// A value counts as differing from editValue when it is not equal to it. For a null
		// editValue, only a non-null value with non-empty text differs, so "" against null is not
		// an edit.
		Predicate<AdcDataType> edited = (val) -> {
			return (editValue == null) ? (val != null && !val.toString().isEmpty()) : !editValue.equals(val);
		};
		
		// getEditValue returns null for compound and bit-of-word rows, so for them any non-null
		// editValue counts as a change.
		ret = edited.test(getEditValue());
		if (ret) {
			// edit value is not same as modified
			tag.setEditValue(editValue);
			setEdited(true);
			addToUnsentModifiedList();
		}

		// A broadcast sends the change right away, so the edited flag and the unsent mark are
		// cleared. The forced value is null for tags that are not forceable; otherwise it is true
		// when either the tag or this row is forced.
		if (AppSettings.isEnableAutoEdits() && (ret || edited.test(getCurnValue()))) {
			// edit value is not same as curn value OR previous value
			setEdited(false);
			
			Boolean forceable = getForceable();
			Boolean forced = forceable != null && forceable ? (tag.isForced() | isForced()) : null;
			unnamed.PropertyChangeHub.firePropertyChange(this, "prop.row.edited", null, new Object[] { tag, editValue, forced, isForced() });
			removeFromUnsentModifiedList();
		}
		
		return ret;
	}
	
	protected void addToUnsentModifiedList() {
		// Only array tags are tracked, and each name appears at most once.
		if (tag != null && tag instanceof AdcArrayTag && !unsentModifiedArrayTags.contains(tag.getTagName()))
			unsentModifiedArrayTags.add(tag.getTagName());
	}
	
	protected void removeFromUnsentModifiedList() {
		if (tag != null && tag instanceof AdcArrayTag && unsentModifiedArrayTags.contains(tag.getTagName()))
			unsentModifiedArrayTags.remove(tag.getTagName());
	}
	
	/**
	 * Static so that code holding only a tag name can clear the mark without a row.
	 */
	public static void removeArrayTagFromUnsentModifiedList(String tagName) {
		if (tagName != null && unsentModifiedArrayTags.contains(tagName))
			unsentModifiedArrayTags.remove(tagName);
	}
	
	protected void setForced(boolean force) {
		forced = force;
	}
	
	/**
	 * Builds single-entry maps for this tag, one with its edit value and one with the force flag.
	 * These are handed to a ForceTagUpdater and a SendEditsThread, each on its own new thread,
	 * with no order set between them. Both threads share the forcedTags map.
	 */
	protected void sendForceUpdate( boolean force ) {
		/*
		 * Reformat as Maps for creating ForceTagUpdater
		 */
		HashMap<AdcAbstractTag, AdcDataType> forcedTags = new HashMap<>();
		HashMap<AdcAbstractTag, Boolean> forceState = new HashMap<>();
		forcedTags.put(tag, tag.getEditValue());
		forceState.put(tag, force);

		if (forceState.size() > 0)
        {
			/*
			 * Force statement handled on different thread
			 */
            new Thread(new ForceTagUpdater(forcedTags, forceState)).start();
        }
		
		/*
		 * Always start the edit thread, using the same tag map.
		 */
		new Thread(new SendEditsThread(forcedTags)).start();
	}

	public boolean isForced() {
		return forced;
	}
	
	protected void clearForced() {
		forced = false;
	}
	
	protected Boolean isBooleanValue() {
		return getCurnValue() instanceof AdcBoolean;
	}
	
	/**
	 * Returns the edit value from the row, or null for compound and bit-of-word tags.
	 */
	public AdcDataType getEditValue() {
		// Compound and bit-of-word rows have no edit value of their own, so this returns null for
		// them.
		return tag.isCompound() || tag instanceof AdcBitOfWordTag ? null : tag.getEditValue();
	}
	
	protected Boolean getForceable() {
		return tag.isForceable();
	}
	
	/**
	 * @return the display data type of this row
	 */
	public String getDisplayDataType() {
		return tag.getDisplayDataType();
	}
	
	protected boolean hasMultipleDisplayFormats() {
		// Asks the base tag, which must be an AdcTag, for its formats, and returns true only when
		// there are at least two.
		return ((AdcTag)tag.getBaseTag()).getAvailableDisplayFormats().length > 1;
	}
	
	/**
	 * Returns the current display format of the row.
	 */
	public AdcDataType.DisplayFormat getCurnDisplayFormat() {
		// Looks first at the row's own format, then at the parent's result, which is found the
		// same way up the tree, then at the tag default. Only the tag default is stored in
		// displayFormat, so a child whose parent has HEX returns HEX without storing it and keeps
		// following later parent changes.
		AdcDataType.DisplayFormat format;

		if ( (format = displayFormat) == null && 
			 ((parent == null || (format = parent.getCurnDisplayFormat()) == null)) &&
			 ((format = tag.getDefaultFormat()) != null) )
			displayFormat = format;
		
		return format;
	}
	
	protected void setCurnDisplayFormat( AdcDataType.DisplayFormat curnFormat ) {
		displayFormat = curnFormat;
	}
	
	/**
	 * @return the name of this row 
	 */
	@Override
	public String toString() {
		return getTagName();
	}
	
	/**
	 * A null tag empties containingTags and returns before childCount is set, so childCount keeps
	 * its previous value.
	 */
	private void setTag( AdcAbstractTag tag ) {
		this.tag = tag;
		containingTags.clear();
		if ( tag == null )
			return;
		
		if ( AdcSystem.getTagDictionary().containsKey(tag.getTagName()) )
			containingTags.addAll(tag.getContainingTags(AdcTag.class));
		
		if ( tag.isArrayTag() )
			childCount = IntStream.of(tag.getDimensions()).reduce(1, (i, j) -> i * j);
		else if ( tag.isStructure() ) {
			List<?> tags = tag.getStructElementTags();
			childCount = tags.size();
		}
		else
			childCount = tag.getElementNumBits();
	}
}
