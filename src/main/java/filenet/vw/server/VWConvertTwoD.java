/*
 * Reverses VWConvertTwoE. It reads two hex digits per byte, XORs each with a running key, and
 * decodes the resulting bytes as UTF-8.
 */
package filenet.vw.server;

import filenet.vw.api.VWException;

/**
 * Decodes a string encoded by VWConvertTwoE.
 */
public class VWConvertTwoD
{
	public String getDString(String s) throws VWException
	{
		if (s == null)
			return null;
		// Each byte takes two digits, so an odd length such as "abc" throws; a non-hex pair makes
		// parseInt throw NumberFormatException.
		if (s.length() % 2 != 0)
			throw new VWException("vw.server.VWConvertTwoD.notEncoded", "The string is not an encoded string.");
		byte[] bytes = new byte[s.length() / 2];
		int k = VWConvertTwoE.SEED;
		for (int i = 0; i < bytes.length; i++)
		{
			int b = Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
			bytes[i] = (byte) (b ^ k);
			// Advances the key from the encoded byte b, exactly as the encoder does.
			k = (k * 31 + b) & 0xFF;
		}
		return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
	}
}
