/*
 * Fits a string to exactly limit characters: shorter ones get leading zeros ("7", 3 gives "007"),
 * longer ones keep their last limit characters ("12345", 3 gives "345").
 */
package com.renlalio.apps.pac.ui;

public class PaddingUtil
{
	public static String padZero(String str, int limit)
	{
		int strLen = str.length();
		int padZeroDelta = limit - strLen;
		String result = "";

		if (padZeroDelta > 0)
		{
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < padZeroDelta; ++i)
			{
				sb.append("0");
			}
			sb.append(str);

			result = sb.toString();
		}
		else if (padZeroDelta < 0)
		{
			// keep the last limit characters
			result = str.substring(strLen - limit);
		}
		else
		{
			result = str;
		}

		return result;
	}
}
