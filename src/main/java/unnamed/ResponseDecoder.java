/*
 * Turns a raw reply frame into a RungStatusMessage. MessageFactory parses the bytes into a typed
 * message, and its command code selects one decoder. Each decoder copies the command, status and
 * any mode, then maps controller breakpoint numbers back to RungLocation objects through the same
 * CompilationResult that encoded the request. Codes without a case yield null, which
 * CommandExecutor skips while it keeps polling.
 */
package unnamed;

import java.util.stream.IntStream;

public class ResponseDecoder {

    /**
     * The whole array goes to the factory, so input must hold exactly one frame. A null input
     * fails on input.length before any parsing.
     */
    public static RungStatusMessage decode(byte[] input, CompilationResult source) {
        BinaryMessage msg = MessageFactory.fromBytes(input, input.length);
        int cmd = msg.readCommand();

        // Each cast assumes the factory built that class for the code. A mismatch throws
        // ClassCastException out of decode, and nothing in CommandExecutor's loop catches it.
        switch (cmd) {
            case 2:
                return decodeTagReply((BreakpointStatusRequest) msg, source);
            case 4:
                return decodeTagAck((BreakpointStatusInfo) msg, source);

            case 6:
                return decodeStatusOnly((StatusFrame) msg, source);

            case 8:
                return decodeIndexedReply((OutputOptionStatusMessage) msg, source);

            case 10:
                return decodeIndexedAckReply((OutputOptionStatusReply) msg, source);

            case 14:
                return decodeSimpleStatus((SimpleStatusFrame) msg, source);

            case 12:
                return decodeMultiTagReply((BreakpointListMessage) msg, source);

            case 16:
                return decodeMultiTagAckReply((ScanModeMessage) msg, source);

            default:
                return null;
        }
    }

    private static RungStatusMessage decodeTagReply(BreakpointStatusRequest msg, CompilationResult source) {
        int cmd = msg.readCommand();
        int breakpointLocation = msg.getBreakpoint();
        int status = msg.getStatus();

        // findFirstTag maps the controller's breakpoint number back to a rung location, reversing
        // the indexOf call that RequestEncoder used to build the request.
        return new RungStatusMessage(cmd, status, source.findFirstTag(breakpointLocation));
    }

    private static RungStatusMessage decodeTagAck(BreakpointStatusInfo msg, CompilationResult source) {
        int cmd = msg.readCommand();
        int breakpointLocation = msg.getBreakpoint();
        return new RungStatusMessage(cmd, msg.getStatus(), source.findFirstTag(breakpointLocation));
    }

    private static RungStatusMessage decodeStatusOnly(StatusFrame msg, CompilationResult source) {
        int cmd = msg.readCommand();
        int status = msg.getStatus();

        // Only the command and status are kept; no location or mode is attached.
        return new RungStatusMessage(cmd, status);
    }

    private static RungStatusMessage decodeIndexedReply(OutputOptionStatusMessage msg, CompilationResult source) {
        int cmd = msg.readCommand();
        int mode = msg.getOutputOption();
        int status = msg.getStatus();

        // The mode goes in as the second constructor argument and is also stored with
        // setOutputOption.
        RungStatusMessage ack = new RungStatusMessage(cmd, mode, status);
        ack.setOutputOption(mode);
        return ack;
    }

    private static RungStatusMessage decodeIndexedAckReply(OutputOptionStatusReply msg, CompilationResult source) {
        int cmd = msg.readCommand();
        int mode = msg.getOutputOption();
        RungStatusMessage ack = new RungStatusMessage(cmd, mode, msg.getStatus());
        ack.setOutputOption(mode);
        return ack;
    }

    private static RungStatusMessage decodeSimpleStatus(SimpleStatusFrame msg, CompilationResult source) {
        int cmd = msg.readCommand();
        return new RungStatusMessage(cmd, msg.getStatus());
    }

    private static RungStatusMessage decodeMultiTagReply(BreakpointListMessage msg, CompilationResult source) {
        int cmd = msg.readCommand();
        int mode = msg.getOutputOption();
        int status = msg.getStatus();
        int[] breakpoints = msg.getBreakpoints();

        // Numbers are resolved in order, so locs[i] matches breakpoints[i]. For example,
        // breakpoints {4, 9} gives two locations, and an empty list gives an empty array.
        RungLocation[] locs = IntStream.of(breakpoints)
                .mapToObj(b -> source.findFirstTag(b))
                .toArray(n -> new RungLocation[n]);

        RungStatusMessage ack = new RungStatusMessage(cmd, mode, status, locs);
        ack.setOutputOption(mode);
        return ack;
    }

    private static RungStatusMessage decodeMultiTagAckReply(ScanModeMessage msg, CompilationResult source) {
        int cmd = msg.readCommand();
        int mode = msg.getScanMode();
        // Program counters are resolved to locations the same way breakpoints are in
        // decodeMultiTagReply.
        int[] breakpoints = msg.getPgmCounters();
        int status = msg.getStatus();

        RungLocation[] locs = IntStream.of(breakpoints)
                .mapToObj(b -> source.findFirstTag(b))
                .toArray(n -> new RungLocation[n]);

        // Status is passed before mode here, the reverse of the argument order in
        // decodeMultiTagReply.
        return new RungStatusMessage(cmd, status, mode, locs);
    }
}
