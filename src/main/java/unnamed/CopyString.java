/*
 * A CopyNode subclass that adds no members of its own.
 */
package unnamed;

public class CopyString extends CopyNode {}
