/*
 * Part of the stand-in for a controller (see PlcSimulator); it is no device and runs no program.
 * The debug state of the CPU: the breakpoints, the position the scan is stopped at (a program
 * index as the compiler numbers them, 1 being the first) and whether it is stopped (scan mode 0)
 * or running (1). The program sends its debug frames (BinaryMessage, read with MessageFactory)
 * inside a block read; each is answered with the frame RequestEncoder's counterpart,
 * ResponseDecoder, reads:
 *   1 set breakpoint -> 2, 3 clear breakpoint -> 4, 5 clear all -> 6,
 *   7 run to the next breakpoint -> 8, 9 one scan -> 10, 11 step to the next position -> 12,
 *   13 stop the scan -> 14, 15 status poll -> 16 (scan mode and position), 19 output option -> 20.
 * As no program runs, a run stops at the next breakpoint after the position (the scan wraps to
 * the first), or keeps running until stopped when there is none; a step stops at the first of
 * the next positions the program sends with it.
 */
package com.renlalio.plcsim;

import java.util.TreeSet;

import unnamed.BinaryMessage;
import unnamed.BreakpointListMessage;
import unnamed.BreakpointPairMessage;
import unnamed.BreakpointStatusInfo;
import unnamed.BreakpointStatusRequest;
import unnamed.MessageFactory;
import unnamed.OutputOptionStatusAck;
import unnamed.OutputOptionStatusMessage;
import unnamed.OutputOptionStatusReply;
import unnamed.ScanModeMessage;
import unnamed.SimpleStatusFrame;
import unnamed.StatusFrame;

class PlcDebugger {

    private final TreeSet<Integer> breakpoints = new TreeSet<>();
    private boolean active;
    private int scanMode;
    private int position;
    private int outputOption;

    /** The CPU enters debug mode: the scan stops before the first position. */
    void enter() {
        active = true;
        scanMode = 0;
        position = 1;
    }

    void leave() {
        active = false;
        scanMode = 0;
        breakpoints.clear();
    }

    boolean isActive() {
        return active;
    }

    /** @return the answer frame, or null for a frame that is no debug request */
    byte[] handle(byte[] frame) {
        if (frame == null || frame.length < 4) {
            return null;
        }
        BinaryMessage request = MessageFactory.fromBytes(frame, frame.length);
        if (request == null) {
            return null;
        }
        int status = active ? 0 : 1;
        int option = frame.length >= 8 ? request.readInt(0) : 0;
        switch (request.readCommand()) {
            case 1:
                if (active) {
                    breakpoints.add(option);
                }
                return frame(new BreakpointStatusRequest(new byte[12], 12), 2, option, status);
            case 3:
                breakpoints.remove(option);
                return frame(new BreakpointStatusInfo(new byte[12], 12), 4, option, status);
            case 5:
                breakpoints.clear();
                return frame(new StatusFrame(new byte[8], 8), 6, status);
            case 7:
                if (active) {
                    run();
                }
                return frame(new OutputOptionStatusMessage(new byte[12], 12), 8, option, status);
            case 9:
                if (active) {
                    run();
                    scanMode = 0;
                }
                return frame(new OutputOptionStatusReply(new byte[12], 12), 10, option, status);
            case 11: {
                BreakpointPairMessage step = new BreakpointPairMessage(frame, frame.length);
                int[] next = step.getBreakpoints();
                if (active) {
                    position = next[0] > 0 ? next[0] : next[1] > 0 ? next[1] : position + 1;
                    scanMode = 0;
                }
                BinaryMessage answer = new BreakpointListMessage(new byte[20], 20);
                return frame(answer, 12, next[0], next[1], step.getOutputOption(), status);
            }
            case 13:
                scanMode = 0;
                return frame(new SimpleStatusFrame(new byte[8], 8), 14, status);
            case 15:
                return poll(frame.length - 4 > 16);
            case 19:
                outputOption = option;
                return frame(new OutputOptionStatusAck(new byte[12], 12), 20, outputOption, status);
            default:
                return null;
        }
    }

    private void run() {
        if (breakpoints.isEmpty()) {
            scanMode = 1;
        } else {
            Integer next = breakpoints.higher(position);
            position = next != null ? next : breakpoints.first();
            scanMode = 0;
        }
    }

    /**
     * The status frame in the layout of the poll's protocol version (see ScanModeMessage): the
     * 16-byte poll of version 1 gets scan mode, two positions and status; the longer one of
     * version 2 gets status, scan mode, the count of positions and the positions.
     */
    private byte[] poll(boolean version2) {
        int at = active && scanMode == 0 ? position : 0;
        if (!version2) {
            return frame(new ScanModeMessage(new byte[20], 20), 16, scanMode, at, 0, 0);
        }
        return frame(new ScanModeMessage(new byte[64], 64), 16, 0, scanMode, at == 0 ? 0 : 1, at);
    }

    private static byte[] frame(BinaryMessage message, int command, int... values) {
        message.writeCommand(command);
        for (int i = 0; i < values.length; i++) {
            message.writeInt(4 * i, values[i]);
        }
        return message.getBytes();
    }
}
