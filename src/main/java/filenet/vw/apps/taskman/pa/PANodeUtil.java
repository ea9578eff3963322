/*
 * Subclass of VWConvertTwo that supplies a fixed key string and otherwise keeps the base class's
 * conversions. getKey returns the same constant for every identifier, and getEString and
 * getDString only delegate to the superclass.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertTwo;

//----------------------------------------------------
 final class PANodeUtil extends VWConvertTwo
 {
	//----------------------------------------------------
	 @Override
	 protected String getKey(int identifier)
	 {
		 // The identifier argument is ignored, so every call returns this one constant.
		 return "MIIBCTCBtAIBADBPMQswCQYDeQQGEwJV6s4fUzEQMA4GA1UECBMHRmxvcmlkYTEYMBYGA1UEChM" +
					  "PRXllcyBvbiBUaGUgV2ViMRQwEgYDVQQDFAt3d3cuZXR3Lm5ldDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgC" +
					  "QQCeojtjnHqg0GTxp+XZ56RaSe1iZWpumXjU6Sx7v1FdXzsY1oLOQa090Jtnu1WsQRHh0yDS+45onc" +
					  "jKm1zCIZAgMBAAGgADANBgkqhkiG9w0BAQQFAANBAFBj9g+NiUh8YWPrFGntgf4miUdwqUshptjJy4" +
					  "PjdsD*3ugy5avvuh3GPpGh2aYXIjHpJXTUBQyzxSEIINYtc";
	 }

	 @Override
	 protected String getEString(String username, String plaintext) throws Exception
	 {
		return super.getEString(username, plaintext);
	 }

	 @Override
	 protected VWAuthItem getDString(String encryptedString) throws Exception
	 {
		return super.getDString(encryptedString);
	 }
 }
