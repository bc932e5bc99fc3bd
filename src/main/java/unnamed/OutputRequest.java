/*
 * Base value object for requests. The action is fixed at construction and the output option can be
 * changed later. Subclasses build their toString by starting with this one.
 */
package unnamed;

/**
 * The OutputRequest is a base class for requests made of an action
 * and an output option.
 *
 */
public class OutputRequest {

    private int action;
    /**
     * Stays 0 unless setOutputOption is called, because no constructor assigns it.
     */
    private int outputOption = 0;

    /**
     * Constructs default OutputRequest
     */
    public OutputRequest() {
    }

    /**
     * Constructs an OutputRequest for a given action.  The output option
     * stays 0 unless set later.
     */
    public OutputRequest(int action) {
        this.action = action;
    }

    /**
     * Gets the action for this output request.
     */
    public int getAction() {
        return this.action;
    }

    /**
     * Gets the OutputOption for this request.
     */
    public int getOutputOption() {
        return outputOption;
    }

    /**
     * Sets the OutputOption for this request.
     */
    public void setOutputOption(int outputOption) {
        this.outputOption = outputOption;
    }

    /**
     * Generates a string representation of this command
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        // Produces text such as "action=3, outputOption=0", which subclasses such as RungList
        // extend.
        s.append("action=");
        s.append(getAction());
        s.append(", outputOption=");
        s.append(getOutputOption());
        return s.toString();
    }

} // OutputRequest
