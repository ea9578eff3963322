package filenet.vw.server;

import filenet.vw.api.VWException;

/**
 * Encodes a credential string so that it does not travel or rest as plain text; VWConvertTwoD
 * reverses it.
 */
public class VWConvertTwoE
{
	static final int SEED = 0x5A;

	/**
	 * Null gives null. Each UTF-8 byte becomes two lowercase hex digits, so a 3-byte input yields
	 * 6 characters.
	 */
	public String getEString(String s) throws VWException
	{
		if (s == null)
			return null;
		byte[] bytes = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		StringBuffer buf = new StringBuffer(bytes.length * 2);
		int k = SEED;
		for (int i = 0; i < bytes.length; i++)
		{
			int b = (bytes[i] ^ k) & 0xFF;
			buf.append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 0xF, 16));
			// Each key depends on the bytes before it, so decoding must start at the first pair.
			k = (k * 31 + b) & 0xFF;
		}
		return buf.toString();
	}
}
