/*
 * Packs an index and up to two numeric fields into a long, the top byte holding the index, bits 32
 * to 55 the first field and bits 0 to 15 the second, and formats them back as a "name-field.field"
 * label.
 */
package unnamed;

import com.renlalio.data.IpUtils;

import java.util.StringTokenizer;

public class AddressFormatter extends BitFields {
	@Override
	public long lookupLong(int i, String s) {
		// The first token is skipped; null, empty or single-token input gives 0.
		if(s != null && s.length() > 0) {
			StringTokenizer st = new StringTokenizer(s, " -.");
			int tokenCnt = st.countTokens();

			if(tokenCnt >= 2) {
				long l = (long) i << 56;
				st.nextToken();
				l |= BitFieldUtils.parseField(st.nextToken(), 0xffffff00000000L, 32);

				if(tokenCnt >= 3) {
					l |= BitFieldUtils.parseField(st.nextToken(), 0xffffL, 0);
				}

				return l;
			}
		}

		return 0;
	}

	@Override
	public long sumIndices(int i, int... ai) {
		long l = (long) i << 56;
		// ai[0] is widened before the shift so it is not cut to an int; i=2 with ai={5,7} gives
		// 0x0200000500000007. ai needs at least one entry.
		l |= (long) ai[0] << 32 & 0xffffff00000000L;

		if(ai.length > 1) {
			l |= ai[1] << 0 & 0xffffL;
		}

		return l;
	}

	@Override
	public String formatLabelLong(String s, Long address) {
		StringBuffer stringbuffer = new StringBuffer(s).append("-");
		int i = (int) ((address & 0xffffff00000000L) >> 32);
		int j = (int) ((address & 0xffffL) >> 0);
		stringbuffer.append(IpUtils.padInt(i, 4));

		// A zero second field is left out, whereas formatLabelInts always prints it, unpadded.
		if(j > 0) {
			stringbuffer.append(".");
			stringbuffer.append(IpUtils.padInt(j, 2));
		}

		return stringbuffer.toString();
	}

	@Override
	public String formatLabelInts(String s, int... ai) {
		String s1 = s + "-" + ai[0];
		if(ai.length > 1) {
			s1 = s1 + "." + ai[1];
		}
		return s1;
	}
}
