/*
 * Builds the request frame for a RungList by its action code. Rung locations are turned into the
 * numeric indices the controller uses through CompilationResult. Actions without a case return
 * null, and CommandSender then reports 1 without sending. Action 17 has no case: LinkRegistry
 * never sends it, and CommandExecutor polls with a frame built from action 15.
 */
package unnamed;

public class RequestEncoder {

    public static byte[] encode(RungList command, CompilationResult source) {
        int cmd = command.getAction();

        switch (cmd) {
            case 1:
                return encodeReadTag(command, source);
            case 3:
                return encodeWriteTag(command, source);
            case 5:
                return encodeClear(command, source);

            case 7:
                return encodeSetMode(command, source);
            case 9:
                return encodeGetMode(command, source);
            case 11:
                return encodeSetValue(command, source);
            case 13:
                return encodeList(command, source);
            case 15:
                return encodeStop(command, source);
            case 19:
                return encodeAck(command, source);

            default:
                return null;
        }
    }

    private static byte[] encodeReadTag(RungList command, CompilationResult source) {
        // Only the first rung location is encoded; any others in the list are ignored.
        return new BreakpointRequest(source.indexOf(command.getRungLoc(0))).getBytes();
    }

    private static byte[] encodeWriteTag(RungList command, CompilationResult source) {
        return new BreakpointInfo(source.indexOf(command.getRungLoc(0))).getBytes();
    }

    /**
     * encodeClear, encodeList and encodeStop produce fixed frames and ignore both the command and
     * the source.
     */
    private static byte[] encodeClear(RungList command, CompilationResult source) {
        return new ScanEndMessage().getBytes();
    }

    private static byte[] encodeSetMode(RungList command, CompilationResult source) {
        return new OutputRequestMessage(command.getOutputOption()).getBytes();
    }

    private static byte[] encodeGetMode(RungList command, CompilationResult source) {
        return new OutputOptionMessage(command.getOutputOption()).getBytes();
    }

    private static byte[] encodeSetValue(RungList command, CompilationResult source) {
        int mode = command.getOutputOption();
        // resolveTags converts every location at once, so the frame carries the output option
        // together with all resolved indices.
        int[] breakpoints = source.resolveTags(command.getRungLocs());

        return new BreakpointPairMessage(mode, breakpoints).getBytes();
    }

    private static byte[] encodeList(RungList command, CompilationResult source) {
        return new ScanStartMessage().getBytes();
    }

    /**
     * CommandExecutor encodes action 15 once and resends this frame as its poll on every loop
     * pass.
     */
    private static byte[] encodeStop(RungList command, CompilationResult source) {
        return new TaskHeaderMessage().getBytes();
    }

    private static byte[] encodeAck(RungList command, CompilationResult source) {
        return new OutputOptionReply(command.getOutputOption()).getBytes();
    }
}
