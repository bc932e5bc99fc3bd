/*
 * ByteUtils with the reads that take a byte order and the copy of a part of a buffer.
 */
package unnamed;

import com.renlalio.data.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class ByteUtil extends ByteUtils {

	public static int readInt(byte[] buffer, int offset, boolean bigEndian) {
		return ByteBuffer.wrap(buffer, offset, Integer.BYTES)
				.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN).getInt();
	}

	public static float readFloat(byte[] buffer, int offset, boolean bigEndian) {
		return Float.intBitsToFloat(readInt(buffer, offset, bigEndian));
	}

	/** The length bytes of buffer from offset, as a new array. */
	public static byte[] copyBytes(byte[] buffer, int offset, int length) {
		return Arrays.copyOfRange(buffer, offset, offset + length);
	}
}
