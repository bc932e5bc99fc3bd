/*
 * A tag item that is an editing field whose comment, given through setComment, serves as a type
 * prefix: the element name of the structure member it edits.
 */
package unnamed;

public interface TagFieldBase extends TagItem
{
    public boolean hasTagPrefix();

    /**
     * True for a field whose value is a member of the structure chosen beside it, that is a field
     * with a type prefix.
     */
    public default boolean isStructureField()
    {
        return hasTagPrefix();
    }
}
