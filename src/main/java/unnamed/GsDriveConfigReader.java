/*
 * Reads blocks of 16-bit registers from a GS drive and returns a map from register address to
 * value. The mode chooses the block start addresses, and getRegisterType gives each block's
 * register count. readRegisters reads the blocks one at a time through readBlock, retries busy
 * replies, and converts raw values to signed or unsigned by mode and exception list. run sends the
 * map with code 714, or code 712 if any block fails.
 */
package unnamed;

import com.renlalio.data.ByteUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * GS Drive configuration reader
 */
public class GsDriveConfigReader extends RequestThread {
    /**
     * mode selects both the block table and the signedness rule; driveIndex and config are sent
     * with every block read.
     */
    private int mode, driveIndex;
    private DeviceInfo.RouteType config;

    // registers whose negative values are kept signed
    LinkedList<Integer> unsignedExceptions4 = new LinkedList<Integer>(Arrays.asList(
            1035, 1037, 1040, 1042, 1044, 1046, 1047, 1069, 1070, 1071, 1072, 1073,
            1084, 1562, 1797));

    /**
     * Signed-value exceptions for mode 5; the list above applies only to mode 4.
     */
    LinkedList<Integer> unsignedExceptions5 = new LinkedList<Integer>(Arrays.asList(
            772, 773, 0x30C, 0x30D, 0x31C, 0x329, 0x32B, 0x32E, 0x32F, 0x341,
            0x343, 0x345, 0x346, 0x347, 0x348, 0x349, 0x34A, 0x34B, 0x807, 0x812,
            0x843, 0xB1E, 0xB1F, 0xB20, 0xB21, 0xB23));

    /**
     * Constructor for task thread that executes in the background.
     * @param requestingObject object that requested to launch the task
     * @param mode drive config type
     * @param unused1 unused
     * @param driveIndex index of the drive to discover
     * @param config route config for GS drive
     * @param replyHandler reply object to receive the reply from the task thread
     */
    public GsDriveConfigReader(Object requestingObject, int mode,int unused1, int driveIndex,
            DeviceInfo.RouteType config, ReplyHandler replyHandler) {
        // Threaded variant: progress and results go to the reply handler through replyWith.
        super(requestingObject, replyHandler, true);
        this.mode = mode;
        this.driveIndex = driveIndex;
        this.config = config;
    }

    // This constructor is used to execute a foreground task without using
    // threads
    public GsDriveConfigReader(Object requestingObject, int mode, int driveIndex,
            DeviceInfo.RouteType config) {
        // No thread and no reply handler, so progress and result replies are dropped; the caller
        // uses the map that readRegisters returns.
        super(requestingObject);
        this.mode = mode;
        this.driveIndex = driveIndex;
        this.config = config;
    }

    /**
     * The task when the thread is started. This code will execute in a thread
     * to send the command, then return the response to the reply handler.
     */
    @Override
    public void run() {
        Map<Integer, Integer> configMap = buildRegisterMap();

        if (configMap != null) {
            /* done, send the formatted data */
            replyWith(714, configMap);
        } else {
            /* Invalid GS Drive response */
            replyWith(712, null);
        }

        /* stop the thread request */
        stopThread();
    }

    /**
     * Construct the register map for all selected types.
     * @param registersToRead collection of registers to read
     * @return map of registers and their values
     */
    public Map<Integer, Integer> readRegisters(Map<Integer, Integer> registersToRead) {
        // Keys are absolute register addresses: the block's start address plus the register's
        // index in the block.
        Map<Integer, Integer> readMap = new HashMap<Integer, Integer>();

        // Blocks are read in the argument map's iteration order; a block with a count of 0 or less
        // is skipped.
        for (Integer startAddress : registersToRead.keySet()) {
            int registerCount = registersToRead.get(startAddress);
            if (registerCount > 0) {
                int retryCount = 0;
                // A progress reply with code 713 is sent before each block is read.
                replyWith(713, null);
                while (true) {
                    byte[] values = readBlock(startAddress, registerCount, retryCount);
                    int replyCode = getReplyCode();
                    if (replyCode == 0) {
                        for (int i = 0; i < registerCount; i++)
                        {
                            int address = startAddress + i;
                            // Each register takes two bytes, so register i starts at byte i*2;
                            // readShort gives a signed value.
                            int shortValue = ByteUtils.readShort(values, i * 2);
                        	// In mode 4 a negative raw value becomes unsigned unless its address
                        	// is in the exception list. For example, raw -2 at address 1035 stays
                        	// -2, while at an unlisted address it becomes 65534.
                        	int value = ((mode == 4) && (shortValue < 0) && !unsignedExceptions4.contains(address)) ? Short.toUnsignedInt((short)shortValue) : shortValue;
                            // Applies the same rule for mode 5 to the raw value; in other modes it
                            // keeps the result of the line above, so modes other than 4 and 5 keep
                            // signed values.
                            value = ((mode == 5) && (shortValue < 0) && !unsignedExceptions5.contains(address)) ? Short.toUnsignedInt((short)shortValue) : value;
                            readMap.put(address, value);
                        }
                        break;
                    } else if (replyCode == 11 && retryCount <= 10) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // deliberately ignored
                        }
                        retryCount++;
                    } else {
                        // Any other reply code aborts the whole read and discards blocks already
                        // read; run then replies with code 712.
                        return null;
                    }
                }
            }
        }
        return readMap;
    }

    /**
     * Construct the register map for all selected types.
     * @return map of registers and their values
     */
    private Map<Integer, Integer> buildRegisterMap() {
        // Each case builds a map from start address to register count, where a count of 0 makes
        // readRegisters skip the block.
        switch (mode) {
            case 5:
                // The list repeats several start addresses. distinct must run before collecting,
                // because Collectors.toMap throws IllegalStateException on duplicate keys.
                return readRegisters(IntStream.of(0x1, 0x101, 0x201, 0x301, 0x401, 0x422, 0x501, 0x601, 0x625, 0x701, 0x801, 0xA01,
                        0x4, 0x101, 0x201,  0x301, 0x401, 0x501, 0x601, 0x701, 0x801, 0xA01, 0xB01, 0xD01,
                        0xE46, 0x901)
                        .distinct().boxed()
                        .collect(Collectors.toMap(p -> p, p -> getRegisterType(mode, p))
                        ));

            case 6:
                return readRegisters(IntStream.of(0x4, 0x101, 0x201, 0x301, 0x401, 0x501, 0x601, 0x701, 0x801, 0x901, 0xA01, 0xB01,
                        0xC01, 0xD01, 0xE01)
                        .distinct().boxed()
                        .collect(Collectors.toMap(p -> p, p -> getRegisterType(mode, p))
                        ));

            // Modes other than 5 and 6 share the mode 5 list. Starts that getRegisterType does not
            // list for the mode get a count of 0 and are skipped; for example, 0xE46 in mode 1.
            default:
                return readRegisters(IntStream.of(0x1, 0x101, 0x201, 0x301, 0x401, 0x422, 0x501, 0x601, 0x625, 0x701, 0x801, 0xA01,
                        0x4, 0x101, 0x201,  0x301, 0x401, 0x501, 0x601, 0x701, 0x801, 0xA01, 0xB01, 0xD01,
                        0xE46, 0x901)
                        .distinct().boxed()
                        .collect(Collectors.toMap(p -> p, p -> getRegisterType(mode, p))
                        ));
        }
    }

    /**
     * Sends driveIndex, start address, count, config and retry count, in that order, then blocks
     * until the reply arrives. The register bytes are the fourth element of the reply vector; the
     * method returns null when that element is missing or is not a byte array.
     */
    protected byte[] readBlock(int startAddress, int registerCount, int retryCount)  {
        byte[] values = null;
        Vector<Object> request = new Vector<Object>();
        request.add(driveIndex);
        request.add(startAddress);
        request.add(registerCount);
        request.add(config);
        request.add(retryCount);
        sendRequestWithData(Commands.CommandType.GET_GSDRIVE_CONFIG, request);
        // Set the values
        Vector<Object> confVector = (Vector<Object>) getReplyData();
        if (confVector != null && confVector.size() > 3) {
            Object configDataObject = confVector.get(3);
            if (configDataObject instanceof byte[]) {
                values = (byte[]) configDataObject;
            }
        }
        return values;
    }

    /**
     * Returns the number of registers readRegisters reads from the block at start in the given
     * mode. A pair not listed gives 0, as does any mode outside 1 to 6. For example, mode 4 with
     * start 0x422 gives 0x20, which is 32 registers or 64 bytes.
     */
    private int getRegisterType(int mode, int start) {
        int result = 0;
        switch (mode) {
            case 5:
                switch (start) {
                    case 4:
                        return 0x30;

                    case 0x101:
                        return 0x47;

                    case 0x201:
                        return 0x54;

                    case 0x301:
                        return 0x4b;

                    case 0x401:
                        return 0x46;

                    case 0x501:
                        return 0x4c;

                    case 0x601:
                        return 0x5e;

                    case 0x701:
                        return 0x4d;

                    case 0x801:
                        return 0x4f;

                    case 0x901:
                        return 0x60;

                    case 0xA01:
                        return 0x36;

                    case 0xB01:
                        return 0x2b;

                    case 0xD01:
                        return 0x33;

                    case 0xE46:
                        return 0xa;
                }
                break;

            case 6:
                switch (start) {
                    case 4:
                        return 0x2f;

                    case 0x101:
                        return 0x47;

                    case 0x201:
                        return 0x54;

                    case 0x301:
                        return 0x4b;

                    case 0x401:
                        return 0x46;

                    case 0x501:
                        return 0x4c;

                    case 0x601:
                        return 0x4a;

                    case 0x701:
                        return 0x4d;

                    case 0x801:
                        return 0x4f;

                    case 0x901:
                        return 0x60;

                    case 0xA01:
                        return 0x36;

                    case 0xB01:
                        return 0x2b;

                    case 0xC01:
                        return 0x4e;

                    case 0xD01:
                        return 0x33;

                    case 0xE01:
                        return 0x26;
                }
                break;
            case 1:
                switch (start) {
                    case 0x1:
                        return 5;
                    case 0x101:
                        return 0x17;
                    case 0x201:
                        return  9;
                    case 0x301:
                        return 0x12;
                    case 0x401:
                        return 6;
                    case 0x501:
                        return 4;
                    case 0x601:
                        return 31;
                    case 0x701:
                        return  0;
                    case 0x801:
                        return 2;
                    case 0xA01:
                        return  0;
                }
                break;
            case 2:
                switch (start) {
                    case 0x1:
                        return 5;
                    case 0x101:
                        return 0x17;
                    case 0x201:
                        return 9;
                    case 0x301:
                        return 0x14;
                    case 0x401:
                        return 0x0d;
                    case 0x501:
                        return 8;
                    case 0x601:
                        return 0x1f;
                    case 0x701:
                        return 0x1c;
                    case 0x801:
                        return 2;
                    case 0xA01:
                        return 0;
                }
                break;
            case 3:
                switch (start) {
                    case 0x1:
                        return 5;
                    case 0x101:
                        return 0x17;
                    case 0x201:
                        return 0x0b;
                    case 0x301:
                        return 0x20;
                    case 0x401:
                        return 0x13;
                    case 0x501:
                        return 0x10;
                    case 0x601:
                        return 0x1f;
                    case 0x701:
                        return 0x1d;
                    case 0x801:
                        return 3;
                    case 0xA01:
                        return 6;
                }
                break;
            case 4:
                switch (start) {
                    case 0x1:
                        return 0x13;
                    case 0x101:
                        return 0x1e;
                    case 0x201:
                        return 0x1e;
                    case 0x301:
                        return 0x3c;
                    case 0x401:
                        return 0x21;
                    case 0x422:
                        return 0x20;
                    case 0x501:
                        return 0x10;
                    case 0x601:
                        return 0x24;
                    case 0x625:
                        return 0x24;
                    case 0x701:
                        return 0x21;
                    case 0x801:
                        return 15;
                    case 0xA01:
                        return 9;
                }
                break;
        }
        return result;
    }
}
