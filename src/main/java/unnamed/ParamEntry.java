/*
 * Holds one search hit as four strings (tag name, task, location, instruction), set only by the
 * constructor and read through getters.
 */
package unnamed;

import java.util.Vector;

public class ParamEntry extends Vector {

    private String tagName = null;
    private String task = null;
    private String location = null;
    private String instruction = null;

    /**
     * Protected, so entries come from the package or subclasses, as ParamEntries does.
     */
    protected ParamEntry(String tagName, String task, String location, String instruction) {
        this.tagName = tagName;
        this.task = task;
        this.location = location;
        this.instruction = instruction;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTask() {
        return task;
    }

    public String getLocation() {
        return location;
    }

    public String getInstruction() {
        return instruction;
    }
}
