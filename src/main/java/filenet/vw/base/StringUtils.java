package filenet.vw.base;

import java.util.StringTokenizer;

/**
 * String helpers of the base package.
 */
public class StringUtils
{
	/**
	 * Splits a string at any of the delimiter characters; empty pieces are dropped.
	 */
	public static String[] split(String s, String delimiters)
	{
		// Runs of delimiters yield no empty pieces: split("a,,b", ",") gives {"a", "b"}.
		StringTokenizer st = new StringTokenizer(s, delimiters);
		String[] result = new String[st.countTokens()];
		for (int i = 0; i < result.length; i++)
			result[i] = st.nextToken();
		return result;
	}

	public static String hexEncode(byte[] data)
	{
		if (data == null)
			return null;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++)
			buf.append(Character.forDigit((data[i] >> 4) & 0xF, 16)).append(Character.forDigit(data[i] & 0xF, 16));
		return buf.toString();
	}
}
