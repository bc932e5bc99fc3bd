package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;

/**
 * TagItem is an entry of a tag dictionary.
 *
 */
public interface TagItem extends EditorField {

    /**
     * Returns label for item.
     */
    public String getLabel();

    /**
     * Returns the dictionary associated with a tag item.
     */
    public BaseTagDictionary getDictionary();

    /**
     * Returns the operand specification of the tag item.
     */
    public DataTypeMap getOperandSpec();

    /**
     * Returns true if the value has been forced.
     */
    public boolean isForced();

    /**
     * Gets true if TagItem value is locked and cannot be edited.
     */
    public boolean isLocked();

    /**
     * Returns the operand for the given string.
     */
    public AdcDataOperand getOperand(String assignment);

    /**
     * Sets the comment of the associated tag item.
     */
    public void setComment(String comment);

    /**
     * Gets true if the tag item is visible.
     */
    public boolean isVisible();

    /**
     * Gets a readable name for the tag item type.
     */
    public String getTypeName();

    /**
     * Set value for TagItem.
     */
    public void setValue(String value);

    /**
     * True if this TagItem holds a member of a prefixed structure; otherwise false.
     */
    public boolean isStructureMember();

    /**
     * Sets whether this TagItem is enabled; does nothing by default.
     */
    public default void setEnabled(boolean b) {
    }

    /**
     * Gets true if this TagItem only shows its value; editable items keep this default.
     */
    public default boolean isReadOnly() {
        return false;
    }

} // TagItem
