/*
 * Inherits everything from ValueInstruction unchanged, as a distinct type.
 */
package unnamed;

public
class ValueOutputInstruction extends ValueInstruction {
}
