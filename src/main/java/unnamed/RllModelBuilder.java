/*
 * Makes a CommandSequence from the context's statement factory and has each node of the source
 * emit itself, in index order.
 */
package unnamed;

public class RllModelBuilder {
    PlcProgramCompiler context;

    public RllModelBuilder(PlcProgramCompiler context) {
        this.context = context;
    }

    public CommandSequence buildModel(RllSource rllSource) {
        CommandSequence commandSequence = new CommandSequence(context.getStatementFactory());
        for (int i = 0; i < rllSource.getNodeCount(); i++) {
            rllSource.getNode(i).emit(commandSequence);
        }
        return commandSequence;
    }
}
