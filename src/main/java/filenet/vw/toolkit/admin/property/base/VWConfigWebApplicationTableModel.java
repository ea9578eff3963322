/*
 * Supplies the table model for the web server base URL column, tied to the "F_WebServer" field,
 * and normalises each entered value into a URL string.
 */
package filenet.vw.toolkit.admin.property.base;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.toolkit.admin.resources.VWResource;

import java.awt.Dialog;
import java.net.URL;

import javax.swing.JOptionPane;

/**
 * Table model for the web server base URLs.
 */
public class VWConfigWebApplicationTableModel extends VWConfigAttributesTableModel
{
	public VWConfigWebApplicationTableModel(Dialog parentDialog, VWAttributeInfo vwAttributeInfo)
	{
		super(parentDialog, vwAttributeInfo, VWResource.ServerBaseURL, "F_WebServer");
	}

	@Override
	protected String getValidValue(String field)
	{
		String validValue = null;

		// A null or empty entry becomes an empty string instead of failing validation.
		if (field == null || field.length() == 0) {
			validValue = "";  // return an empty string
		}
		else {
			try
			{
				// The value is trimmed and parsed as a URL, and exactly one trailing '/' is
				// removed, so a base URL ending in "app/" is stored ending in "app". A parse
				// failure shows the error message and returns null.
				URL webAppURL = new URL(field.trim());
				validValue = webAppURL.toString();
				if (validValue.endsWith("/"))
				{
					validValue = validValue.substring(0, validValue.length()-1);
				}
			}
			catch(Exception e) {
				JOptionPane.showMessageDialog(m_parentDialog, 
											  e.getLocalizedMessage(),
											  m_dialogTitle,
											  JOptionPane.ERROR_MESSAGE);
			}
		}
		return validValue;
	}
}
