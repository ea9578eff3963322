package filenet.vw.base;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns a user name and password into a token that can be kept in a settings file, and back. The
 * subclass supplies the key through getKey.
 */
public abstract class VWConvertTwo
{
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	/**
	 * Only identifier 0 is asked for. Its text is hashed into the key, so changing it leaves
	 * earlier tokens unreadable.
	 */
	protected abstract String getKey(int identifier);

	private SecretKeySpec getSecretKey() throws Exception
	{
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(getKey(0).getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, 0, 16, "AES");
	}

	protected String getEString(String userName, String password) throws Exception
	{
		byte[] iv = new byte[16];
		// A fresh random IV per token, so equal credentials give different tokens.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(), new IvParameterSpec(iv));
		// A null user name or password is sealed as "", so it comes back as an empty string, not
		// null.
		byte[] sealed = cipher.doFinal(((userName == null ? "" : userName) + "\0" + (password == null ? "" : password))
			.getBytes(StandardCharsets.UTF_8));
		byte[] all = new byte[iv.length + sealed.length];
		System.arraycopy(iv, 0, all, 0, iv.length);
		System.arraycopy(sealed, 0, all, iv.length, sealed.length);
		// The token is the Base64 of the 16-byte IV followed by the ciphertext, with no prefix,
		// unlike VWCapsuleAES.
		return Base64.getEncoder().encodeToString(all);
	}

	/**
	 * @return the user name and password, or null for an empty token or one this key did not make
	 */
	protected VWAuthItem getDString(String token) throws Exception
	{
		if (token == null || token.trim().length() == 0)
			return null;
		try
		{
			// Blanks around the token are allowed.
			byte[] all = Base64.getDecoder().decode(token.trim());
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), new IvParameterSpec(all, 0, 16));
			String plain = new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
			int nul = plain.indexOf('\0');
			return new VWAuthItem(plain.substring(0, nul), plain.substring(nul + 1));
		}
		catch (Exception e)
		{
			// Every decoding failure, including a token made with another key, is logged and
			// answered with null, so callers cannot tell it from an empty token.
			VWDebug.logError("VWConvertTwo: the token could not be decoded");
			return null;
		}
	}
}
