/*
 * ByteUtils under the name the older module and report classes use, with the conversion of table
 * headers to the vectors that Swing table models take.
 */
package unnamed;

import com.renlalio.data.ByteUtils;

import java.util.Vector;

public class LegacyData extends ByteUtils {

	/** Each value as text; a null array gives an empty vector. */
	public static Vector<String> toStringVector(Object[] values) {
		Vector<String> vector = new Vector<>();
		if (values != null) {
			for (Object value : values) {
				vector.add(String.valueOf(value));
			}
		}
		return vector;
	}
}
