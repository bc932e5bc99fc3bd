/*
 * The name the UDS definitions frame uses for its tool bar, UdsDefinitionsToolbar; it adds nothing
 * to it.
 */
package unnamed;

public class DebugToolbar2 extends UdsDefinitionsToolbar {
}
