/*
 * Appends "A" to the line name, and starts the group with an empty Vector when zero is true, or
 * null otherwise.
 */
package unnamed;

import java.util.Vector;

/**
 * Base class for array tag groups.  The immediate subclasses provide the data item types.
 *
 */
public abstract class ArrayTagBase extends DataGroup {

    public ArrayTagBase(PlcProgramCompiler compiler, String lineName, boolean zero) {
        super(compiler, lineName + "A", zero ? new Vector<>() : null);
    }
}
