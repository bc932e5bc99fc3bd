/*
 * Converts between ints and big-endian byte buffers, copies raw bytes and strings into buffers,
 * and collapses sets of integers into ranges of consecutive values. Every reader and writer takes
 * an explicit offset and touches a fixed number of bytes: two for shorts, four for ints, and len
 * for putIntOfLength. Nothing is checked beyond normal array indexing, so callers must size
 * buffers for offset plus width.
 */
package com.renlalio.data;

import java.util.Arrays;
import java.util.Vector;
import java.util.function.UnaryOperator;
import java.util.stream.IntStream;

/**
 * Common utility functions to convert byte array to various data type.  
 */
public class ByteUtils {

	/**
	 * A null array gives null, and null elements are skipped, so {a, null, b} yields a two-element
	 * vector.
	 */
	public static <T> Vector<T> toVector(T[] values) {
		if (values == null) {
			return null;
		}
		Vector<T> vector = new Vector<T>();
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				vector.addElement(values[i]);
			}
		}
		return vector;
	}
	
	public static void putIntOfLength(byte[] buffer, int offset, int len, int val) {
		// Widths over four bytes are zero-filled at the front and then the low four bytes are
		// written. For example, len 6 with 0x01020304 writes 00 00 01 02 03 04, while len 2 writes
		// only the low bytes 03 04.
		if (len > Integer.BYTES){
			int endLen = offset + len - Integer.BYTES;
			Arrays.fill(buffer, offset, endLen, (byte) 0);
			offset = endLen;
			len = Integer.BYTES;
		}
		for (int i = 0; i < len; i++, offset++){
			buffer[offset] = (byte) (val >> ((len - i - 1) * Byte.SIZE));
		}
	}
	
	public static short readShort(byte[] buffer, int offset){
		short result = 0;
		if (buffer != null) {
			// Reads high byte first, so bytes 0x12, 0x34 give 0x1234; a null buffer returns 0
			// rather than failing.
			for (int i = offset, shiftBits = (Short.BYTES - 1) * Byte.SIZE; shiftBits >= 0; i++, shiftBits -= Byte.SIZE) { 
				result |= ((buffer[i] & 0xFF) << shiftBits);
			}
		}
		return result;
	}
	
	public static int readInt(byte[] buffer, int offset){
		int result = 0;
		if (buffer != null) {
			for (int i = offset, shiftBits = (Integer.BYTES - 1) * Byte.SIZE; shiftBits >= 0; i++, shiftBits -= Byte.SIZE) { 
				result |= ((buffer[i] & 0xFF) << shiftBits);
			}
		}
		return result;
	}
	
	public static void writeByte(int val, byte[] buffer, int offset) {
		buffer[offset] = (byte) val;
	}
	
	public static void copyBytes(byte[] src, byte[] dest, int offset) {
		// Copies the whole source array, so dest must have room from offset for src.length bytes.
		System.arraycopy(src, 0, dest, offset, src.length);
	}
	
	public static void writeShort(int val, byte[] buffer, int offset){
		for (int i = offset, shiftBits = (Short.BYTES - 1) * Byte.SIZE; shiftBits >= 0; i++, shiftBits -= Byte.SIZE) { 
			buffer[i] = (byte) ((val >> shiftBits) & 0xFF);
		}
	}
	
	public static void writeInt(int val, byte[] buffer, int offset){
		for (int i = offset, shiftBits = (Integer.BYTES - 1) * Byte.SIZE; shiftBits >= 0; i++, shiftBits -= Byte.SIZE) { 
			buffer[i] = (byte) ((val >> shiftBits) & 0xFF);
		}
	}
	
	public static void putString(String str, byte[] buffer, int offset){
		// String.getBytes() with no charset encodes in the platform default charset.
		byte[] sa = str.getBytes();
		System.arraycopy(sa,  0, buffer, offset, sa.length);
	}
	
	/**
	 * Reduce an integer array to an array of ranges of consecutive values
	 * @param src The array of values in which to look for ranges. 
	 * @param forEachDo Optional function to perform with each value (such as mapping values). Can be null.
	 * @return The ranges of consecutive values.
	 */
	public static int[][] toRanges(int[] src, UnaryOperator<Integer> forEachDo) {
		if (forEachDo == null) {
			forEachDo = UnaryOperator.identity();
		}
		// Values are mapped, sorted and then folded into ranges. A value one past the last range's
		// end extends that range, a larger gap starts a new range, and a duplicate leaves the
		// range unchanged. For example, {5, 1, 2, 3, 7, 8} gives [[1,3],[5,5],[7,8]]. The combiner
		// is only used by parallel streams, and this stream is sequential.
		return IntStream.of(src).boxed().map(forEachDo).sorted().reduce(new int[][] {},
				(ranges, num) -> {
					if (ranges.length == 0 || num - 1 > ranges[ranges.length - 1][1]) {
						ranges = Arrays.copyOf(ranges, ranges.length + 1);
						ranges[ranges.length - 1] = new int[] {num, num};
					} else {
						ranges[ranges.length - 1][1] = num;
					}
					return ranges;
				},
				(ranges1, ranges2) -> ranges1);
	}
}
