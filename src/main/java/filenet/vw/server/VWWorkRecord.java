/*
 * Holds a work item's object number and user fields, and converts them to and from a small XML
 * string. getStringVersion writes a WR root element whose WOB attribute is the Base64 form of the
 * work object number, followed by each field's own text. fromString parses that form back: it
 * builds the caller's subclass by reflection, then fills in the fields and the number. Both
 * methods log any failure and return null rather than throwing.
 */
package filenet.vw.server;

import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.util.Base64;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Node;

public abstract class VWWorkRecord implements Serializable {
	public static final long FN_UNDEF_TIME = (long)-2000000000;

	private static final long serialVersionUID = 468L;
	public static String _get_FILE_DATE()	  {return( "$Date:   13 Aug 2008 18:57:52  $" );}
	public static String _get_FILE_AUTHOR()	  {return( "$Author:   jdoe  $" );}
	public static String _get_FILE_REVISION() {return( "$Revision:   1.5  $" );}
	protected byte[]  workObjectNumber;
	protected VWField[] userFields;

	/**
	 * Gets the unique work object number specific to the work item.
	 * @return Object - byte array with the work object number for the work item.
	 */
	public byte[] getWorkObjectNumber() {
		return workObjectNumber;
	}

	/**
	 * Gets an array of custom user fields for the work item.
	 * @return VWField array - User fields for the work item or null if the fields
	 *   were not retrieved.
	 */
	public VWField[] getUserFields() {
		return userFields;
	}

	protected void setWorkObjectNumber(byte[] wobNum) {
		workObjectNumber = wobNum;
	}
	protected void setUserFields(VWField[] usrFields){
		userFields = usrFields;
	}
	private String getWOBNumInBase64()
	{
		return Base64.encode(workObjectNumber);
	}
	private void setWOBNum(String base64Data)
	{
		workObjectNumber = Base64.decode(base64Data);
	} 

	protected static final Logger logger = Logger.getLogger("filenet.vw.server.VWWorkRecord");
	protected static final String m_className = "VWWorkRecord";
	private static final String ROOT = "WR",
								ATTR_WOB = "WOB";

	public String getStringVersion()
	{
		final String m_method = "getStringVersion";
		try
		{
			StringBuffer buf = new StringBuffer();
			buf.append("<").append(ROOT).append(" ");
			buf.append(ATTR_WOB).append("=\"").append(getWOBNumInBase64()).append("\">");
			// A null field array is treated as zero fields, so the output is just the root element
			// carrying the WOB attribute.
			int nFields = null==userFields ? 0 : userFields.length;
			for (int i=0; i<nFields; i++) 
				userFields[i].asString4LastRecord(buf);			
			buf.append("</").append(ROOT).append(">");
			return buf.toString();
		}
		catch (Throwable t)
		{
			logger.throwing(m_className, m_method, t);
		}
		return null;
	}

	public static VWWorkRecord fromString (String s, Class recordCls)
	{
		final String m_method = "fromString";
		if (null==s)
			return null;
		try
		{
	        VWXMLWrapper xmlWrapper = new VWXMLWrapper(s);
			if (!xmlWrapper.getRootNode().getNodeName().equals(ROOT)) 
				return null;

			// parse work object number
			String sWobAttr;
			// Input whose root is not WR, or whose root has no WOB attribute, yields null rather
			// than a record with no number.
			if (null==(sWobAttr = VWXMLWrapper.getNodeAttribute(xmlWrapper.getRootNode(), ATTR_WOB)))
				return null;

			Node[] fldNodes = VWXMLWrapper.getNodesNamed(xmlWrapper.getRootNode(), "FLD");
			// Nodes for which VWField.fromXMLNode returns null are dropped, so three FLD nodes
			// with one unreadable give a two-element array. When there are no fields the array is
			// empty, not null.
			int nFlds = null==fldNodes ? 0 : fldNodes.length;
			Vector v = new Vector(nFlds);
			for (int i=0; i<nFlds; i++)
			{
				VWField f = VWField.fromXMLNode(fldNodes[i]);
				if (null!=f)
					v.add(f);
			}
			VWField[] usrFields = (VWField[])v.toArray(new VWField[0]);

			VWWorkRecord res = null;
			// A class that does not extend VWWorkRecord yields null. The class needs a no-argument
			// constructor that newInstance can call; otherwise the exception is logged and null is
			// returned.
			if (VWWorkRecord.class.isAssignableFrom(recordCls))
			{
				res = (VWWorkRecord)recordCls.newInstance();
				res.setUserFields(usrFields);
				res.setWOBNum(sWobAttr);
			}

			return res;
		}
		catch (Throwable t)
		{
			logger.throwing(m_className, m_method, t);
		}
		return null;
	}
}
