/*
 * Makes a CommandSequence from the context's statement factory and has each branch of the source
 * append itself, in index order.
 */
package unnamed;

public class RllModelBuilder {
    PlcProgramCompiler context;

    public RllModelBuilder(PlcProgramCompiler context) {
        this.context = context;
    }

    public CommandSequence buildModel(RllSource rllSource) {
        CommandSequence commandSequence = new CommandSequence(context.getStatementFactory());
        for (int i = 0; i < rllSource.getBranchCount(); i++) {
            rllSource.getBranch(i).appendTo(commandSequence);
        }
        return commandSequence;
    }
}
