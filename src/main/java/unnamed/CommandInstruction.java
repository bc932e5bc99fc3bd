/*
 * Base for command nodes. Each takes a sequence number from the compilation during construction,
 * and getCmdKey joins the name and that number, so name "X" with id 4 gives "X4". Subclasses
 * supply a counter node or null, and may override the empty onCompleted hook.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcInstruction;

/**
 * Base class of command instructions; each one gets a command id from the compilation.
 */
public
abstract 
class CommandInstruction extends PortInstruction {

    public CommandInstruction(final PlcProgramCompiler compilation, final String label, final AdcInstruction instruction) {

        super(compilation, label, instruction);

        // Instruction node sequence number
        this.cmdId = compilation.getNextIndex(this);

        resetRungNumbers();
        // Tag checking is turned off for every command node.
        setTagCheck(false);
    }

    public Class<? extends CommandInstruction> getCmdClass() {
        @SuppressWarnings("unchecked")
        final Class<? extends CommandInstruction> cmdClass = (Class<? extends CommandInstruction>)getClass();
        return cmdClass;
    }

    public int getCmdId() {
        return cmdId;
    }

    /**
     * @return the instruction name followed by the command id.
     */
    public String getCmdKey() {
        // A subclass that overrides getCmdKey, as SETBASE does, changes which commands share a
        // key.
        return getName() + getCmdId();
    }

    /**
     * @return the counter node of this command, or {@code null} if it has none.
     */
    public
    abstract
    CounterInstruction getCounter();

    public 
    void onCompleted()
    {
        // This is a hook method
    }

    /* =============================================================================================
     * DATA MEMBERS
     * =============================================================================================
     */

    private int cmdId;
}
