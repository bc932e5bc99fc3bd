/*
 * Turns analog calibration text and multiplier settings into a resolution and into range limits
 * for UI fields. getResolution divides a fixed limit by the scale from getMultiplier and then by
 * the calibration offset. The text entry points parse their inputs before doing the same
 * arithmetic.
 */
package com.renlalio.apps.pac.plc.module;

import java.math.BigDecimal;

/**
 * Computes resolution values and range limits for analog input and output modules.
 * Accepts data entered as text from UI fields.
 */
public class AnalogRangeUtil {

	private static final double MAX_VIRTUAL_RES_LIMIT 	= 8388608d;	
	private static final double MAX_N1_RES_LIMIT 		= Integer.MAX_VALUE;
	
	/**
	 * Divides the maximum resolution (2^31 - 1 when resVal is 0, else 2^23) by the
	 * multiplier and then by the calibration offset.
	 */
	public static double getResolution(int resVal, int multiplier, float calOffset) 
	{
	    // Example: resVal 1, multiplier 2 and calOffset 0.5 give a multiplier of 100 × 10 = 1000,
	    // since 0.5 has one decimal. The resolution is then 8388608 / 1000 = 8388.608, and
	    // dividing by 0.5 gives 16777.216.
	    double resolution = resVal == 0 ? MAX_N1_RES_LIMIT : MAX_VIRTUAL_RES_LIMIT;
        resolution /= getMultiplier(resVal, multiplier, calOffset);

		// Now divide by the calibration offset
		resolution /= Double.valueOf(String.valueOf(calOffset));
		
		return resolution;
	}

	/**
	 * Returns the power of ten selected by the multiplier setting (1 when resVal is 0),
	 * times 10 to the number of decimals of calOffset; never less than 1.
	 */
	public static double getMultiplier(int resVal, int multiplier, float calOffset)
	{
	    double mod;
	    if (resVal == 0) {
	        mod = 1.0;
	    } else {
	        switch (multiplier) {
	            case 0:
	                mod = 1.0;
	                break;
	            case 1:
	                mod = 10.0;
	                break;
	            case 2:
	                mod = 100.0;
	                break;
	            case 3:
	                mod = 1000.0;
	                break;
	            case 4:
	                mod = 10000.0;
	                break;
	            default:
	                mod = 1.0;
	                break;
	        }
	    }
	    // The stripped scale counts decimals and goes negative for whole numbers with trailing
	    // zeros: 100 becomes 1E+2 with scale -2, giving a factor of 0.01, which the clamp below
	    // lifts. Example: multiplier 0 with calOffset 100 gives 0.01, returned as 1.
	    mod *=  Math.pow(10, new BigDecimal(String.valueOf(calOffset)).stripTrailingZeros().scale() );
		
		if (mod < 1)
			mod = 1;
		
		
		return mod;
	}

	/**
	 * Get the resolution from a text value, parsed as an integer (decimal, hex or octal)
	 * or else as a floating point number.
	 * 
	 * @param resVal			resolution type (0 selects the 2^31 - 1 limit)
	 * @param multiplier		the Multiplier setting
	 * @param calZeroOrOffset	not used
	 * @param resolutionText	the value to parse
	 * @return -1 if the text is null or empty
	 */
	public static double getResolutionFromText(int resVal, int multiplier, int calZeroOrOffset, String resolutionText  ) 
	{
		double resolution = -1;
		
		Number 	calZeroNum = null;
		if (resolutionText != null && !resolutionText.isEmpty()) {
			try {
				// Integer.decode accepts hex written with 0x or # and reads a leading 0 as octal,
				// so "010" is 8. Text it rejects is parsed as a double, and if that also fails the
				// NumberFormatException propagates.
				calZeroNum = Integer.decode(resolutionText);
			}
			catch(Exception ex) {
				calZeroNum = Double.valueOf(resolutionText);
			}

			resolution = getResolution(resVal, multiplier, calZeroNum.floatValue());
		}
		
		return resolution;
	}

	/**
	 *	Computes the four range limits from the multiplier and calibration offset texts
	 *	(each defaults to 1.0 when null or empty). A limit is 0 unless the scaled value
	 *	exceeds resLimit (first two) or 100000000 (last two).
	 */
	public static Number[] computeRangeLimits(String multiplier, String calZeroOffset, int resLimit, float aX, float aY, float bX, float bY) 
	{
		Number[] r = new Number[4];
		// Parse text numbers
		Number 	multiNum 	= Double.parseDouble("1.0"), calZeroOffsetNum = Double.parseDouble("1.0");
		
		if (multiplier != null && !multiplier.isEmpty()) {
			try {
				multiNum = Integer.decode(multiplier);
			}
			catch(Exception ex) {
				multiNum = Double.valueOf(multiplier);
			}
		}	

		if (calZeroOffset != null && !calZeroOffset.isEmpty() ) {
			try {
				calZeroOffsetNum = Integer.decode(calZeroOffset);
			}
			catch(Exception ex) {
				calZeroOffsetNum = Double.valueOf(calZeroOffset);
			}
		}	
		
		Number newBY;
		// newAX is multiplier / offset and newBY is multiplier / offset². Example: "10" and "2"
		// give 5 and 2.5, so aX 1000 with resLimit 4000 yields 5000 > 4000 and r[0] = 4000 / 5 =
		// 800.
		Number newAX = multiNum.doubleValue() / calZeroOffsetNum.doubleValue();
		newBY 		 = newAX.doubleValue() / calZeroOffsetNum.doubleValue() ;
		
		// Form list of range values.
		r[0] = Float.valueOf(aX * newAX.floatValue()).intValue() > resLimit ? resLimit / newAX.floatValue() : 0.0F;
		r[1] = Float.valueOf(aY * newAX.floatValue()).intValue() > resLimit ? resLimit / newAX.floatValue() : 0.0F;
		r[2] = Float.valueOf(bX * newBY.floatValue()).intValue() > 100000000 ? 1E08F / newBY.floatValue() : 0.0F;
		r[3] = Float.valueOf(bY * newBY.floatValue()).intValue() > 100000000 ? 1E08F / newBY.floatValue() : 0.0F;

		return r;
	}
}
