/*
 * Builds, parses and reads binary messages made of a 12-byte header and a big-endian payload. Each
 * message type has a MsgDefinition whose group and id codes go into header bytes 8 and 9.
 * registerParsers stores a byte[]-to-message function in a static map keyed first by group, then
 * by id, and parse reads those two header bytes from received data to choose the function.
 * Subclasses either wrap received bytes or size a new buffer. Payload getters and setters take
 * offsets counted from the end of the header; most catch buffer errors, log them and return -1 or
 * do nothing.
 */
package unnamed;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BinaryOperator;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.IntStream;

/**
 * A base class for Ethernet messages.
 *
 *  Byte 0-1    - Route
 *  Byte 4-6    - 0xFF, request id, echo id
 *  Byte 8      - Message Group
 *  Byte 9      - Message Id
 *  Byte 12-    - Payload
 *
 */
public abstract class Message {

    /*******************************************************************************************************************
     * static members
     */

    /**
     * This type defines the Message Id's, together with the request and response group codes.
     */
    public interface MsgDefinition {

        /**
         * @return the raw numerical code for the request message
         */
        short getRequestGroup();

        /**
         * @return the raw numerical code for the response message
         */
        short getResponseGroup();

        /**
         * @return the raw numerical code for the msgId
         */
        short getMsgId();

        /**
         * Register the parser functions for this message in the Message maps
         *
         * @param requestParser the parser for the request message
         * @param responseParser the parser for the response message
         */
        default void registerParsers(
            Function<byte[], Message.Request> requestParser,
            Function<byte[], Message.Response> responseParser
        ) {
            // The same msgId is registered under both the request group and the response group. A
            // null parser leaves that side unregistered, and registering the same group and id
            // again replaces the earlier parser.
            short msgId = getMsgId();
            // register all messages
            if (requestParser != null)
                putParser(getRequestGroup(), msgId, requestParser);
            if (responseParser != null)
                putParser(getResponseGroup(), msgId, responseParser);
        }

        /**
         * Stores display names for both group codes in the shared groupNames map; toString is the
         * only reader shown, and a group with no name prints as null.
         */
        static void registerGroupNames(
            short requestGroup,
            String requestGroupName,
            short responseGroup,
            String responseGroupName
        ) {
            putGroupName(requestGroup, requestGroupName);
            putGroupName(responseGroup, responseGroupName);
        }
    }

    /**
     * Shared by all messages. Lookups use the unsigned 0–255 value of header byte 8, so only names
     * stored under codes in that range are ever read back.
     */
    private static Map<Short, String> groupNames = new HashMap<>();

    public static void putGroupName(int msgGroup, String name) {
        groupNames.put((short) msgGroup, name);
    }

    /**
     * Maps group code to a map of msg id to parser. It is filled by putParser and read by parse,
     * which looks keys up as unsigned 0–255 values.
     */
    private static Map<Short, Map<Short, Function<byte[], ? extends Object>>> parsers = new HashMap<>();

    public static void putParser(
        int msgGroup, int msgId, Function<byte[], ? extends Object> parser
    ) {
        // The inner map is created the first time a group is seen; later ids for that group are
        // added to the same inner map.
        Map<Short, Function<byte[], ? extends Object>> groupMap = parsers.get((short) msgGroup);
        if (groupMap == null) {
            groupMap = new HashMap<>();
            parsers.put((short) msgGroup, groupMap);
        }
        groupMap.put((short) msgId, parser);
    }

    /**
     * Parse a byte array into the apropriate family of message
     *
     * @param data
     * @return the parsed message, or null if no parser is registered for its group and id
     */
    public static Message parse(byte[] data) {
        Message result = null;
        // Only absolute reads are used here. data must hold at least 10 bytes, otherwise get(0x08)
        // or get(0x09) throws IndexOutOfBoundsException out of parse.
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.rewind();

        // The message id is a single _unsigned_ byte
        short msgGroup = (short) (buffer.get(0x08) & 0xff);
        // Masking keeps the range 0–255, so a group byte 0x85 looks up key 133 rather than -123,
        // and finds a parser that was registered with 133.
        short msgId = (short) (buffer.get(0x09) & 0xff);

        // get the parser for the message data
        Function<byte[], ? extends Object> parse = null;
        // An unknown group, or an unknown id within a known group, leaves parse null, so the
        // method returns null instead of throwing.
        Map<Short, Function<byte[], ? extends Object>> groupMap = parsers.get(msgGroup);
        if (groupMap != null)
            parse = groupMap.get(msgId);
        if (parse != null) {
            // The whole array, header included, goes to the parser; a parser whose result is not a
            // Message makes this cast throw ClassCastException.
            result = (Message) parse.apply(data);
        }
        return result;
    }

    // computes the payload length in bytes of the given data items
    private static int dataLength(Object... data) {
        // Example: the arguments (Short 5, new int[3]) give 2 + 3 × 4 = 14 bytes, because an array
        // counts its component size times its length.
        int result= 0;
        for(Object o : data) {
            int size = 1;
            int count = 1;
            // Every element must be non-null, since getClass on null throws NullPointerException.
            Class<? extends Object> type = o.getClass();
            if(type.isArray()) {
                type = type.getComponentType();
                count = Array.getLength(o);
            }
            // Byte, and any type not tested below, keeps the default size of one byte.
            if(type == Short.class || type == short.class)
                size = Short.BYTES;
            else if(type == Integer.class || type == int.class
                || type == Float.class || type == float.class)
                size = Integer.BYTES;
            else if(type == Long.class || type == long.class
                || type == Double.class || type == double.class)
                size = Long.BYTES;
            result += size * count;
        }
        return result;
    }

    /**
     * private instance vars
     */
    private ByteBuffer buffer = null; // the byte buffer containing the message data
    /**
     * Used by asMsgIdEnum and toString. The header codes are stored separately in the buffer, so
     * when received bytes are wrapped they come from the data and not from this definition.
     */
    private MsgDefinition msgDef; // the MsgId

    /**
     * Constructor
     */
    public Message(MsgDefinition msgDef, int payloadLength) {
        // The payload starts as all zeros; only header bytes 8 and 9 are set.
        initBuffer(msgDef, payloadLength);
    }

    /**
     * Constructor
     */
    public Message(int[] route, MsgDefinition msgDef, int payloadLength) {
        // A non-null route must hold at least three entries; otherwise the index reads throw out
        // of the constructor before the try is reached.
        initBuffer(msgDef, payloadLength);
        if (route != null) {
            byte route0 = (byte) (route[0] & 0xff);
            // route[1] and route[2] keep only their low 4 bits and share one byte: route {5, 3, 7}
            // gives byte 0 = 0x05 and byte 1 = 0x37.
            byte route1 = (byte) ((byte) (route[1] & 0xf) << 4 | (byte) (route[2] & 0xf));
            try {
                buffer.put(0x00, route0);
                buffer.put(0x01, route1);
            } catch (Exception ex) {
                ErrorLogger.log(ex);
            }
        }
    }

    /**
     * Constructor
     *
     * @param msgDef
     * @param data
     */
    public Message(MsgDefinition msgDef, Object... data) {
        // Sizes the payload from the arguments, then writes them back to back from payload offset
        // 0, in argument order and with no padding. Example: (Short 7, int[]{1, 2}) gives a
        // 10-byte payload, with the short at offset 0 and the ints at offsets 2 and 6.
        this(msgDef, dataLength(data));
        int adder = 0;
        for(Object o : data) {
            final Class<? extends Object> type = o.getClass();
            final boolean isArray = type.isArray();
            int size = 1;
            final int count = type.isArray() ? Array.getLength(o) : 1;
            Class<? extends Object> itemType = isArray ? type.getComponentType() : type;
            // Picks one of two writers: the array writer when the argument is an array, otherwise
            // the scalar writer, which unboxes the argument.
            BinaryOperator<Consumer<Integer>> bindem = (shorts, nonShorts) -> isArray ? shorts : nonShorts;

            // Only short, int, long and byte items are written; any other item type, such as
            // float, throws IllegalArgumentException after the buffer has already been sized.
            if(itemType == Short.class || itemType == short.class) {
                bindem.apply(
                    (adr) -> setShortsAt(adr, (short[]) o), (adr) -> setShortAt(adr, ((Short) o).shortValue())
                ).accept(adder);
                size = Short.BYTES;
            }
            else if(itemType == Integer.class || itemType == int.class) {
                bindem.apply(
                    (adr) -> setIntsAt(adr, (int[]) o), (adr) -> setIntAt(adr, ((Integer) o).intValue())
                ).accept(adder);
                size = Integer.BYTES;
            }
            else if(itemType == Long.class || itemType == long.class) {
                bindem.apply(
                    (adr) -> setLongsAt(adr, (long[]) o), (adr) -> setLongAt(adr, ((Long) o).longValue())
                ).accept(adder);
                size = Long.BYTES;
            }
            else if(itemType == Byte.class || itemType == byte.class) {
                bindem.apply(
                    (adr) -> setBytesAt(adr, (byte[]) o), (adr) -> setByteAt(adr, ((Byte) o).byteValue())
                ).accept(adder);
                size = 1;
            }
            else throw new IllegalArgumentException(
                "data of type " + itemType.getName() + " is not supported"
            );
            // adder is the payload offset for the next argument; in the example above, int[]{1, 2}
            // moves it on by 4 × 2 = 8.
            adder += size * count;
        }
    }

    /**
     * Constructor
     */
    public Message(MsgDefinition msgDef, byte[] data) {
        // Wraps received data as it is: the header and payload come from the array and nothing is
        // rewritten, so the setters write straight into the caller's array. The total length
        // equals data.length.
        this.msgDef = msgDef;
        buffer  = ByteBuffer.wrap(data);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.rewind();
    }

    /**
     * Initializes the buffer and the header
     *
     * @param msgDef
     * @param payloadLength
     */
    private void initBuffer(MsgDefinition msgDef, int payloadLength) {
        this.msgDef = msgDef;
        // The header takes 12 bytes ahead of the payload, so a payloadLength of 4 gives a 16-byte
        // array. Header bytes other than 8 and 9 stay zero until they are set.
        buffer  = ByteBuffer.wrap(new byte[payloadLength + 12]);
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.clear();

        // initialize header
        setMsgGroup(this instanceof Response ? msgDef.getResponseGroup() : msgDef.getRequestGroup());
        setMsgId(msgDef.getMsgId());
    }

    /**
     * allows the caller to recast the message definition.
     *
     * @param enumer - class type of the message def.
     * @param <T>
     * @return
     */
    public <T extends Enum<T>> T asMsgIdEnum(Class<T> enumer) {
        // Returns null rather than throwing when the stored definition is null or is not of the
        // requested enum type.
        return (enumer.isInstance(msgDef)) ? enumer.cast(msgDef) : null;
    }

    /**
     * @return the total length of the message (Header plus User Data)
     */
    public int getTotalLength() {
        // Every buffer here comes from wrap, and nothing shown narrows its limit, so this value is
        // the full array size.
        return buffer.limit();
    }

    /**
     * @return the length of the User Data
     */
    public int getPayloadLength() {
        // Negative when a wrapped array is shorter than the 12-byte header.
        return getTotalLength() - 12;
    }

    /**
     * @return the buffer array containing the message
     */
    public byte[] getBufferArray() {
        // Returns the live backing array, not a copy, so writing to it changes this message.
        if(buffer.hasArray())
            return buffer.array();
        return null;
    }

    /**
     * Retrieve the byte array containing the message payload
     *
     * @return - Note: the byte array is a copy of the message
     */
    public byte[] getPayload() {
        // copyBytes adds the header offset itself, so offset 0 here is the first payload byte.
        return copyBytes(0, getPayloadLength());
    }

    /**
     * Rewind the message buffer
     */
    public void rewind() {
        // Every accessor in this class uses absolute indices, so the buffer position does not
        // affect them.
        buffer.rewind();
    }

    /*******************************************************************************************************************
     * General access methods
     */

    @Override
    public String toString() {
        // Example output: Route=05-3-07, MsgGroup= followed by the registered name, MsgId=
        // followed by the definition's own toString.
        StringBuilder result = new StringBuilder();
        result.append("Route=");
        result.append(getRoute());
        result.append(", MsgGroup=");
        result.append(groupNames.get(getMsgGroup()));
        result.append(", MsgId=");
        result.append(msgDef.toString());
        return result.toString();
    }

    /**
     * The route is held in the first two bytes: the first byte, then the upper and the lower 4 bits of the
     * second byte. The format of this address is ... 00-0-00.
     *
     * @return the formatted string for the route
     */
    public String getRoute() {
        StringBuilder result = new StringBuilder();
        try {
            // Masking with 0xFF makes byte 0 read as 0–255. The second part is the high nibble of
            // byte 1 and the third part is its low nibble.
            int[] parts = {
                buffer.get(0) & 0xFF, (buffer.get(1) & 0xFF) >> 4, buffer.get(1) & 0x0f};
            int partCnt = 0;
            for(int part:parts) {
                if(partCnt > 0)
                    result.append("-");
                // The first and third parts get a leading zero when below 10, but the middle part
                // never does: bytes 0x05 and 0x37 format as 05-3-07.
                if(part < 10 && partCnt != 1) result.append("0");
                result.append(part);
                partCnt++;
            }
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
        return result.toString();
    }

    /**
     * The route is held in the first two bytes: the first byte, then the upper and the lower 4 bits of the
     * second byte.
     *
     * @return the three parts of the route
     */
    public int[] getRouteParts() {
        try {
            byte route0 = buffer.get(0);
            byte route1 = buffer.get(1);
            int base = route0 & 0xff;
            // Masking after the shift removes sign extension: byte 0xA3 reads as -93, shifts to
            // -6, and & 0xF then gives 10.
            int slot = route1 >> 4 & 0xF;
            int group = route1 & 0xF;
            return new int[]{base, slot, group};
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
        return null;
    }

    /**
     * Get the family of this message
     *
     * @return
     */
    public short getMsgGroup() {
        try {
            // Returns 0–255. It returns -1 only when the buffer is shorter than 9 bytes, which can
            // happen only with a wrapped array.
            return (short) ((short) buffer.get(0x08) & 0xff);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
        return -1;
    }

    /**
     * Get and return the message's id
     *
     * @return
     */
    public short getMsgId() {
        try {
            return (short) ((short) buffer.get(0x09) & 0xff);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
        return -1;
    }

    /**
     * Set the message family code for this message
     *
     * @param code
     */
    public void setMsgGroup(short code) {
        // Only the low 8 bits are kept: code 0x185 is stored as 0x85 and reads back as 133.
        byte familyCode = (byte) (code & 0xff);
        try {
            buffer.put(0x08, familyCode);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Set the message id for this message
     *
     * @param msgId
     */
    public void setMsgId(short msgId) {
        byte id = (byte) (msgId & 0xff);
        try {
            buffer.put(0x09, id);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Set the request and echo ids of this message
     * @param requestId
     * @param echoId
     */
    public void setRoute(byte requestId, byte echoId) {
        // These writes are outside any try, so a wrapped array shorter than 7 bytes makes this
        // method throw. It writes bytes 4–6, not the route bytes 0–1.
        buffer.put(0x04, (byte) 0xff);
        buffer.put(0x05, requestId);
        buffer.put(0x06, echoId);
    }
    /*******************************************************************************************************************
     * Getters for payload data
     */

    /**
     * Return the byte at the specified offset location in message packet
     *
     * @param adr
     * @return
     */
    public byte getByteAt(int adr) {
        try {
            // A stored 0xFF also reads as -1, so -1 alone does not show that the offset was out of
            // range.
            return buffer.get(adr + 12);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
        return -1;
    }

    /**
     * Retrieve the byte array copied from the message payload
     *
     * @param adr
     * @param length
     * @return - Note: the byte array is a copy of the message
     */
    public byte[] copyBytes(int adr, int length) {
        byte[] result = null;
        try {
            // Example: with a 10-byte payload, copyBytes(8, 4) reads array indices 20 and 21 and
            // returns only 2 bytes, because the end is clamped to the total length.
            adr += 12;
            result =
                Arrays.copyOfRange(buffer.array(), adr, Math.min(adr + length, getTotalLength()));
        } catch(Exception ex) {
            ErrorLogger.log(ex);
            // On failure, for instance a start beyond the array, the caller still gets an all-zero
            // array of the requested length.
            result = new byte[length];
        }
        return result;
    }


    /**
     * return the short at the specified offset location in message packet
     *
     * @param adr
     */
    public short getShortAt(int adr) {
        try {
            // Read big-endian, as every buffer here is set to. -1 is returned on failure, but it
            // is also a valid stored value.
            return buffer.getShort(adr + 12);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
        return -1;
    }

    /**
     * Return the requested number of shorts at the address
     *
     * @param adr
     * @param size
     * @return
     */
    public short[] getShorts(int adr, int size) {
        short[] result = new short[size];
        for(int index = 0; index < size; index++) {
            // Values are read at a stride of 2 from adr; each value that cannot be read becomes -1
            // and the loop carries on.
            result[index] = getShortAt(adr + Short.BYTES * index);
        }
        return result;
    }

    /**
     * return the int at the specified offset location in message packet
     *
     * @param adr
     * @return
     */
    public int getIntAt(int adr) {
        try {
            return buffer.getInt(adr + 12);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
        return -1;
    }

    /**
     * Return the requested number of ints at the indicated index
     *
     * @param adr
     * @param size
     * @return
     */
    public int[] getInts(int adr, int size) {
        int[] result = new int[size];
        for(int index = 0; index < size; index++) {
            result[index] = getIntAt(adr + Integer.BYTES * index);
        }
        return result;
    }

    /**
     * Return an unsized int array to the end of the current packet.
     *
     * @param adr
     * @return
     */
    public int[] getIntsToEnd(int adr) {
        // Counts the whole ints from adr to the payload end and drops any trailing bytes: a
        // 10-byte payload read from adr 0 yields 2 ints and ignores the last 2 bytes.
        int length = buffer.limit() - 12 - adr;
        int size = length / Integer.BYTES;
        int[] result = new int[size];
        for(int index = 0; index < size; index++) {
            result[index] = getIntAt(adr);
            adr += Integer.BYTES;
        }
        return result;
    }

    /**
     * return the unsigned shorts at the specified offset location in message packet till the end of the packet.
     *
     * @param adr
     */
    public int[] getUnsignedShortsToEnd(int adr) {
        int length = buffer.limit() - 12 - adr;
        int size = length / Short.BYTES;
        int[] result = new int[size];
        for(int index = 0; index < size; index++) {
            // & 0xffff turns the signed short into 0–65535: a stored 0xFFFE gives 65534, not -2.
            result[index] = getShortAt(adr) & 0xffff;
            adr += Short.BYTES;
        }
        return result;
    }


    /**
     * return the long at the specified offset location in message packet
     *
     * @param adr
     */
    public long getLongAt(int adr) {
        try {
            return buffer.getLong(adr + 12);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
        return -1;
    }

    /**
     * Return the requested number of longs at the specified index
     *
     * @param adr
     * @param size
     * @return
     */
    public long[] getLongs(int adr, int size) {
        long[] result = new long[size];
        for(int index = 0; index < size; index++) {
            result[index] = getLongAt(adr + Long.BYTES * index);
        }
        return result;
    }

    public String getString(int adr, int size) {
        byte[] temp = copyBytes(adr, size);
        // the string ends at the first nul character
        final int length = IntStream.range(0, temp.length).filter(pos -> temp[pos] == 0).findFirst().orElse(temp.length);
        return new String(temp, 0, length);
    }

    /*******************************************************************************************************************
     * Setters for payload data
     */

    /**
     * put the specified byte at the indicated index
     *
     * @param adr
     * @param value
     */
    public void setByteAt(int adr, byte value) {
        try {
            // Out-of-range writes are logged and dropped instead of thrown.
            buffer.put(adr + 12, value);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * put the specified bytes at the indicated index
     *
     * @param adr
     * @param value
     */
    public void setBytesAt(int adr, byte[] value) {
        setBytesAtLength(adr, value, value.length);
    }
    public void setBytesAtLength(int adr, byte[] values, int maxLength) {
        // Writes at most maxLength values, so a longer array is cut short instead of running past
        // the intended field.
        int length = Math.min(values.length, maxLength);
        for(int pos = 0; pos < length; pos++) {
            setByteAt(adr + pos, values[pos]);
        }
    }


    /**
     * put the specified short at the indicated index
     *
     * @param adr
     * @param value
     */
    public void setShortAt(int adr, short value) {
        try {
            buffer.putShort(adr + 12, value);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Set and array of shorts at the indicated address
     *
     * @param adr
     * @param values
     */
    public void setShortsAt(int adr, short[] values) {
        setShortsAtLength(adr, values, values.length);
    }
    public void setShortsAtLength(int adr, short[] values, int maxLength) {
        int length = Math.min(values.length, maxLength);
        for(int pos = 0; pos < length; pos++) {
            // Each value goes 2 bytes after the previous one, starting at adr.
            setShortAt(adr + Short.BYTES * pos, values[pos]);
        }
    }


    /**
     * put the specified int at the indicated index
     *
     * @param adr
     * @param value
     */
    public void setIntAt(int adr, int value) {
        try {
            buffer.putInt(adr + 12, value);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Set and array of ints at the indicated address
     *
     * @param adr
     * @param values
     */
    public void setIntsAt(int adr, int[] values) {
        setIntsAtLength(adr, values, values.length);
    }
    public void setIntsAtLength(int adr, int[] values, int maxLength) {
        int length = Math.min(values.length, maxLength);
        for(int pos = 0; pos < length; pos++) {
            setIntAt(adr + Integer.BYTES * pos, values[pos]);
        }
    }


    /**
     * put the specified long at the indicated index
     *
     * @param adr
     * @param value
     */
    public void setLongAt(int adr, long value) {
        try {
            buffer.putLong(adr + 12, value);
        } catch(Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    /**
     * Set and array of longs at the indicated address
     *
     * @param adr
     * @param values
     */
    public void setLongsAt(int adr, long[] values) {
        setLongsAtLength(adr, values, values.length);
    }
    public void setLongsAtLength(int adr, long[] values, int maxLength) {
        int length = Math.min(values.length, maxLength);
        for(int pos = 0; pos < length; pos++) {
            setLongAt(adr + Long.BYTES * pos, values[pos]);
        }
    }

    /**
     * Check to see if the message id's match
     *
     * @param other
     * @return
     */
    public boolean isSameMsg(Message other) {
        // Bit 7 of the group is ignored, so groups 0x05 and 0x85 compare equal when the ids also
        // match.
        return (other != null
            && (other.getMsgGroup() & 0x7f) == (getMsgGroup() & 0x7f)
            && other.getMsgId() == getMsgId()
        );
    }

    /*******************************************************************************************************************
     * Marker Interfaces to denote the message type
     */

    /**
     * This interface marks this unnamed.Message as a request.
     */
    public interface Request {
    };

    /**
     * Thie is a maker interface denoting an unnamed.Message Response
     */
    public interface Response {
    };


}
