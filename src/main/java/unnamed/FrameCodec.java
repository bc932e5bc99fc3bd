/*
 * Packs a 16-bit value and five single bytes into a 7-byte frame and reads them back by position.
 */
package unnamed;

public class FrameCodec {
	public static byte[] buildFrame(int b0, int b1, int b2, int b3, int b4, int b5) {
		byte [] frame = new byte[7];
		
		// The value goes big-endian into bytes 0 and 1, keeping only its low 16 bits: 0x1234 gives
		// 0x12 then 0x34, read back by getWord as 4660.
		writeShort(frame, 0, b0);
		frame[2] = (byte)b1;
		frame[3] = (byte)b2;
		frame[4] = (byte)b3;
		frame[5] = (byte)b4;
		frame[6] = (byte)b5;
		
		return frame;
	}
	
	public static int getWord(byte [] frame) {
		return readUnsigned(frame, 0, 2);
	}

	/** The first field of the frame, the 16-bit value in bytes 0 and 1 (the year of a clock frame). */
	public static int getByte1(byte [] frame) {
		return getWord(frame);
	}
	
	public static int getByte2(byte [] frame) {
		// Java bytes are signed, so a stored 0xFF comes back as -1 from these getters.
		return (int)frame[2];
	}
	
	public static int getByte3(byte [] frame) {
		return (int)frame[3];
	}
	
	public static int getByte4(byte [] frame) {
		return (int)frame[4];
	}
	
	public static int getByte5(byte [] frame) {
		return (int)frame[5];
	}
	
	public static int getByte6(byte [] frame) {
		return (int)frame[6];
	}

	/** Reads a big-endian unsigned number from bytes at specified offset. */
	private static int readUnsigned(byte[] data, int off, int len) {
		int res = 0;
		for (int i = 0; i < len; i++) {
			res = (res << 8) + (data[off + i] & 0xff);
		}
		return res;
	}

	protected static void writeShort(byte[] buf, int offset, int value) {
		byte low = (byte)((value & 0xFF00) >> 8);
		byte high =(byte)( value & 0xFF);

		buf[offset] = low;
		buf[offset+1] = high;
	}
}
