/*
 * Checks text-field input against numeric bounds and turns the field red when the input fails,
 * acting as a Swing focus verifier. shouldYieldFocus calls verify, which passes the text to
 * validate. validate picks a parser from the type of the first minimum and from formatType and
 * numberType. Each parser compares the number against paired entries of minValues and maxValues,
 * mostly through the static inRange. The two arrays are read index by index, so they must stay the
 * same length, and setMin and setMax keep each of them at one element.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.pac.ui.PaddingUtil;

import java.awt.Color;
import java.text.NumberFormat;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import unnamed.LegacyHandler;
import unnamed.TagUtil;

public class RangeInputVerifier extends InputVerifier {

	// min and max values to be checked
	private Number[] minValues = { new Integer(Integer.MIN_VALUE) };
	private Number[] maxValues = { new Integer(Integer.MAX_VALUE) };
	/**
	 * Base used by validateLong to parse text and by inRange to choose between the raw-bit checks
	 * and a plain signed comparison, which only 10 gives.
	 */
	private int radix = 10;
	private int numberType = -1;
	private int formatType = -1;

	/**
	 * Replaces any bound list with a single bound. A Float or Double here switches validate to
	 * floating-point parsing. On the integer paths inRange only compares pairs where both bounds
	 * are Integer or both are Double, so other bound types always fail there.
	 */
	public void setMin(Number min) {
		if (minValues.length != 1) {
			minValues = new Number[1];
		}
		minValues[0] = min;
	}

	public void setMax(Number max) {
		if (maxValues.length != 1) {
			maxValues = new Number[1];
		}
		maxValues[0] = max;
	}

	@Override
	public boolean shouldYieldFocus(JComponent input) {
		boolean valid = verify(input);
		if (valid) {
			// A null foreground makes the field fall back to its inherited colour.
			input.setForeground(null);
		} else {
			// Returning false keeps focus in the field, so the red text stays visible until the
			// input is corrected.
			input.setForeground(Color.red);
		}
		return valid;
	}

	public boolean verify(JComponent input) {
		if (input instanceof JTextField) {
			return validate(((JTextField) input).getText());
		} else {
			// Only a JTextField is checked; any other component is reported invalid.
			return false;
		}
	}

	/**
	 * Validate an input string against the verifier's settings. Returns true if
	 * the input is valid, false if not.
	 * 
	 * @param string
	 */
	public boolean validate(String string) {
		// Null or empty text counts as valid, so a field can be left blank.
		if (string == null || string.length() <= 0) {
			return true;
		}

		// A floating-point lower bound selects double parsing whatever formatType is.
		if (minValues[0] instanceof Float || minValues[0] instanceof Double) {
			return validateDouble(string);
		} else {
			if (formatType == 1008) {
				return validateNumberFormat(string);
			} else if (formatType == 1006) {
				// For formatType 1006 with a 16- or 32-bit BCD numberType, the text is checked as
				// groups of binary digits rather than as one number.
				if (TagUtil.isBcd16Type(numberType)
						|| TagUtil.isBcd32Type(numberType)) {
					return validateBinary(string);
				} else {
					return validateLong(string);
				}
			} else {
				return validateLong(string);
			}
		}
	}

	private boolean validateDouble(String string) {
		try {
			double d = Double.parseDouble(string);
			for (int i = 0; i < minValues.length; ++i) {
				// The value is accepted if it falls inside any one min/max pair, with both ends
				// inclusive.
				if ((d >= minValues[i].doubleValue() && d <= maxValues[i]
						.doubleValue())) {
					return true;
				}
			}
		} catch (Throwable t) {
			// Parse failures are passed to LegacyHandler and reported as invalid.
			LegacyHandler.handleException(t);

		}
		return false;
	}

	private boolean validateLong(String string) {
		try {
			if (formatType == 1005) {
				// For formatType 1005, a 0x prefix is removed, the rest is read as hexadecimal and
				// turned back into a decimal string for the radix parse below; for example, "0x1F"
				// becomes "31", which radix 10 reads as 31.
				String hexString = string.replace("0x", "");
				Integer integer = Integer.valueOf(hexString, 16);
				string = "" + integer.intValue();
			}
			Long l = new Long(Long.parseLong(string, radix));
			for (int i = 0; i < minValues.length; ++i) {
				if (inRange(l, minValues[i], maxValues[i], radix)) {
					return true;
				}
			}
		} catch (Throwable t) {
			LegacyHandler.handleException(t);
		}
		return false;
	}

	private boolean validateNumberFormat(String string) {
		try {
			// The default locale's NumberFormat is used, so grouping separators are accepted and
			// trailing non-numeric text is ignored by parse. Unlike the other parsers, every pair
			// must accept the value.
			Number value = NumberFormat.getInstance().parse(string);

			for (int i = 0; i < minValues.length; ++i) {
				if (!inRange(value, minValues[i], maxValues[i], 10)) {
					return false;
				}
			}

			return true;

		} catch (Throwable t) {
			// Failures here return false without being logged.
			return false;
		}
	}

	private boolean validateBinary(String binaryStr) {
		int numberOfBits = 0;

		if (TagUtil.isBcd16Type(numberType)) {
			numberOfBits = 16;
		} else if (TagUtil.isBcd32Type(numberType)) {
			numberOfBits = 32;
		}

		// The padded string allows the string to be broken down into nibbles
		// when a validation is required on decimal tags that require bcd, etc.
		String paddedStr = PaddingUtil.padZero(binaryStr, numberOfBits);

		// Each 4-character group of the padded text must be a binary value from 0 to 9. For
		// example, 0000000100101001 passes, while a group 1010 (ten) fails.
		for (int i = 0; i <= (numberOfBits - 4); i += 4) {
			String tmpStr = "";
			if (i != (numberOfBits - 4)) {
				tmpStr = paddedStr.substring(i, i + 4);
			} else {
				// The last group takes everything from its start to the end, so any characters
				// beyond numberOfBits land in it.
				tmpStr = paddedStr.substring(i);
			}

			try {
				if (Integer.parseInt(tmpStr, 2) > 9) {
					return false;
				}
			} catch (Throwable t) {
				// Non-binary characters make the parse throw, which counts as invalid.
				return false;
			}
		}

		return true;
	}

	/**
	 * @param value
	 * @param lower
	 * @param upper
	 * @param radix
	 *            numerical base
	 * @return true if the value is between lower and upper
	 */
	public static boolean inRange(Number value, Number lower, Number upper,
			int radix) {

		// With Integer bounds and a radix other than 10, the value is treated as raw bits.
		// Anything at or above 2^32 fails, and unless upper is Integer.MAX_VALUE, anything at or
		// above 2^16 fails too. With a negative lower bound, the value passes if either its int
		// view or its short view is in range; for example, hex FFFF (65535) against -32768..32767
		// passes because its short view is -1.
		if (lower instanceof Integer && upper instanceof Integer) {
			int v0 = value.intValue();
			short v1 = value.shortValue();
			long v2 = value.longValue();
			if (radix != 10) {
				if (v2 >= (long) Math.pow(2, 32)) {
					return false;
				} else if (upper.intValue() != Integer.MAX_VALUE
						&& v2 >= ((int) Math.pow(2, 16))) {
					return false;
				}
				if (isNegative(lower)) {
					if ((v0 >= lower.intValue() && v0 <= upper.intValue())
							|| (v1 >= lower.intValue() && v1 <= upper
									.intValue())) {
						return true;
					}
				} else {
					if (v0 >= lower.intValue() && v0 <= upper.intValue()) {
						return true;
					}
				}
			} else {
				// Decimal input is compared as a long, so values outside the int bounds fail
				// rather than wrap.
				if ((v2 >= lower.intValue() && v2 <= upper.intValue())) {
					return true;
				}
			}
		} else if (lower instanceof Double && upper instanceof Double) {
			double v = value.doubleValue();
			if (v >= lower.doubleValue() && v <= upper.doubleValue()) {
				return true;
			}
		}
		return false;
	}

	private static boolean isNegative(Number value) {
		if (value.intValue() < 0) {
			return true;
		}
		return false;
	}

}
