/*
 * A VWException with a fixed message key and text, thrown when the site preferences hold no
 * connection point, so callers can catch this case apart from other configuration errors.
 */
package filenet.vw.soap.server;

import filenet.vw.api.VWException;

import java.io.Serializable;

/**
 * This class is used to represent the "NoConnectionPointInSitePref" exception
 */
public class VWNoConnectionPointInSitePref extends VWException implements Serializable {
  private static final long serialVersionUID = 464L;

  // RCS tags for build level information
  public static String _get_FILE_DATE() { return "$Date:   25 Apr 2007 22:48:22  $"; }
  public static String _get_FILE_AUTHOR() { return "$Author:   developer  $"; }
  public static String _get_FILE_REVISION() { return "$Revision:   1.1  $"; }

  public VWNoConnectionPointInSitePref() {
    // Key and text are fixed, so every instance carries the same message.
    super("VWSOAPSessionInfo.noConfiguredConnectionPoints", "There is no connection point configured in Site Preferences.");
    new VWException("VWSOAPSessionInfo.noConfiguredConnectionPoints", "There is no connection point configured in Site Preferences.");
  }
}
