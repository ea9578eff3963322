/*
 * Seals a name and extra text into one AES-CBC capsule string and opens it again. Both directions
 * build the same 128-bit key from the first 16 bytes of a SHA-256 digest of a fixed text.
 */
package filenet.vw.base;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals a secret with AES; the sealed text starts with versionDelimeter, which tells it from the
 * older encoding.
 */
public class VWCapsuleAES
{
	public static final String versionDelimeter = "{AES}";

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private SecretKeySpec getKey() throws Exception
	{
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(
			"filenet.vw.base.VWCapsuleAES".getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, 0, 16, "AES");
	}

	public String encrypt(String name, String extra) throws Exception
	{
		byte[] iv = new byte[16];
		// A new random IV on each call makes two capsules of the same input differ. The IV is
		// stored as the first 16 bytes before the Base64 step so decrypt can read it back.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(), new IvParameterSpec(iv));
		// Name and extra are joined with a NUL, and decrypt splits at the first NUL, so a NUL
		// inside the name would move the split. A null extra becomes empty text.
		byte[] sealed = cipher.doFinal((name + "\0" + (extra == null ? "" : extra)).getBytes(StandardCharsets.UTF_8));
		byte[] all = new byte[iv.length + sealed.length];
		System.arraycopy(iv, 0, all, 0, iv.length);
		System.arraycopy(sealed, 0, all, iv.length, sealed.length);
		return versionDelimeter + java.util.Base64.getEncoder().encodeToString(all);
	}

	/**
	 * @return the sealed item, or null if the text is not an AES capsule
	 */
	public VWAuthItem decrypt(String capsule) throws Exception
	{
		if (capsule == null || !capsule.startsWith(versionDelimeter))
			return null;
		byte[] all = java.util.Base64.getDecoder().decode(capsule.substring(versionDelimeter.length()));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(all, 0, 16));
		String plain = new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
		int nul = plain.indexOf('\0');
		return new VWAuthItem(plain.substring(0, nul), plain.substring(nul + 1));
	}
}
