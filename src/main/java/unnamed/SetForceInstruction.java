/*
 * Builds the SETFORCE command, listing every used force entry as three operands (flag, value and
 * tag reference) from slot 3 on. Slot 1 holds the length and slot 2 the entry count.
 */
package unnamed;

public class SetForceInstruction extends CommandInstruction
{
    /**
     * Stays true until a used entry is written; isEmpty returns it.
     */
    private boolean noneUsed = true;

    public SetForceInstruction(PlcProgramCompiler context)
    {
        super(context,"SETFORCE",null);

        int iPtr = 3;
        for(PlcProgramCompiler.ForceTagItem ftag: context.getAllForceEntries())
        {
            if(ftag.isUsed())
            {
                // Boolean:
                connectFlagged(iPtr++, ftag.getForceFlagOperand(), TagCategory.CAT_BOOLEAN_IN, false);

                // numeric:
                connectFlagged(iPtr++, ftag.getForceValueOperand(), TagCategory.CAT_BASE_IN, false);

                // Ref (ptr):
                connectFlagged(iPtr++, ftag.getForceTagRef(), TagCategory.CAT_BASE_IN, false);

                noneUsed = false;
            }
        }

        putInt(1,(iPtr-1)*4);
        // Three slots per entry from slot 3: two used entries end with iPtr 9, so slot 1 gets 32
        // and slot 2 gets 2.
        putInt(2,(iPtr-3)/3);
    }

    public boolean isEmpty()
    {
        return noneUsed;
    }

    @Override
    public CounterInstruction getCounter() {
        return null;
    }
}
