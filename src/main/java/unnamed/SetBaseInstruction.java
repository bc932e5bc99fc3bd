package unnamed;

/**
 * Implements the SETBASE command.
 */
public class SetBaseInstruction extends CommandInstruction {

    /**
     * SetBase command constructor.
     * No instruction model is passed to the super constructor.
     * 
     * @param compilation The compile object this context is used during.
     */
    public SetBaseInstruction(final PlcProgramCompiler compilation, final int eng, final int tool, final int modLo, final int modHi, final int coord, final int sideLo, final int sideHi, final int bottom) {

        super(compilation, "SETBASE", null);

        int pic = 1;
        final int cmdId = getCmdId();

        this.baseText = Integer.toString(modLo) + "." + Integer.toString(modHi);

        putInt(pic++, cmdId);
        putInt(pic++, eng);
        putInt(pic++, tool);
        putInt(pic++, (modLo << 8) | (modHi << 4) | 0);
        putInt(pic++, coord);
        putInt(pic++, sideLo);
        putInt(pic++, sideHi);
        putInt(pic++, bottom);
    }

    /**
     * The key is built from the base text instead of the command id.
     */
    @Override
    public String getCmdKey() {
        return "SETBASE" + "-" + baseText;
    }

    @Override
    public CounterInstruction getCounter() {
        return null;
    }

    private String baseText;
}
