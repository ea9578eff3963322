/*
 * Holds three caller-filled byte arrays and renders them for diagnostics: name decoded as UTF-8,
 * key and token hex-encoded.
 */
package filenet.pe.peorb.client;

import filenet.vw.base.StringUtils;

public class IdTypeFlagsHolder {
  /////////////////////////////////////////////////////////////////////////////////////
  public byte[] key;
  public byte[] name;
  public byte[] token;

  //////////////////////////////////////////////////////////////////////////////
  // Version control keyword stamps
  public static String _get_FILE_DATE() { return "$Date:   05 Sep 2006 11:21:44  $"; }
  public static String _get_FILE_AUTHOR() { return "$Author:   devuser  $"; }
  public static String _get_FILE_REVISION() { return "$Revision:   1.2  $"; }
  
  private String m_desc=null;
  @Override
	public String toString() {
	  // The text is built on the first call and cached, so later changes to the fields do not
	  // show. If building fails, for example because name is null, the exception message is cached
	  // instead.
	  if (m_desc==null) {
		  try {
			  m_desc = ("[IdTypeFlags] name="+new String(this.name,"UTF-8")+"\nkey="+StringUtils.hexEncode(this.key)+"\ntoken="+StringUtils.hexEncode(this.token));
		  } catch(Exception e) {m_desc=e.getLocalizedMessage(); }
	  }

	  return m_desc;
  }

}
