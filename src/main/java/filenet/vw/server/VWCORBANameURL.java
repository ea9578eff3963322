package filenet.vw.server;

import filenet.vw.base.VWString;

import java.net.MalformedURLException;
import java.net.URI;

public class VWCORBANameURL
{
	public static String _get_FILE_DATE()
	{
		return "$Date:   17 Mar 2006 09:34:12  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   jsmith  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.5  $";
	}

	private static final long serialVersionUID = 464L;
	private String host;
	/**
	 * Kept as is whenever the parsed URI has no positive port, so a URI without a port resolves to
	 * this value.
	 */
	private int port = 32780; //default port is 32780
	/**
	 * -1 means no region was parsed; the parsing constructor rejects a region left at or parsed as
	 * -1.
	 */
	private int region = -1;
	private String m_fullName;
	private boolean m_isIOR;

	public String getHost()
	{
		return host;
	}

	public int getPort()
	{
		return port;
	}

	public String getFullName()
	{
		return m_fullName;
	}

	public int getRegion()
	{
		return region;
	}

	public boolean isIOR()
	{
		return m_isIOR;
	}

	private static final VWString vws_invalidCorbaUri = new VWString
		("vw.base.invalidCorbaUri", "{0} is not a valid corba URI ({corba,ior}://host:portNo/regionNumber.)");

	private static final VWString vws_invalidRegion = new VWString
		("vw.base.invalidRegion", "{0} is not a valid corba URI. Region number needs to be positive integer. ({corba,ior}://host:portNo/regionNumber.)");

	private static final VWString vws_invalidHostOrPort = new VWString
		("vw.base.invalidHostOrPort", "{0} is not a valid corba URI. Invalid host or port was specified. ({corba,ior}://host:portNo/regionNumber.)");

	private void formFullName()
	{
		m_fullName = (m_isIOR? "ior":"corba") +"://"+host+":"+port+"/"+region;
	}

	/**
	 * Takes the values as given with no validation, unlike the parsing constructor.
	 */
	public VWCORBANameURL(String host, int port, int region, boolean isIOR)
	{
		this.host = host;
		this.port = port;
		this.region = region;
		m_isIOR = isIOR;
		formFullName();
	}

	public VWCORBANameURL(String url) throws MalformedURLException
	{
		URI m_uri;
		try
		{
			m_uri = new URI(url);
		}
		catch (Exception e)
		{
			throw new MalformedURLException(url);
		}

		String scheme = m_uri.getScheme();
		if(scheme == null) throw new MalformedURLException(url);
		// String.equals makes the scheme check case-sensitive, so a scheme such as CORBA fails the
		// test below.
		m_isIOR = scheme.equals("ior");
		boolean isCorba = scheme.equals("corba");
		if(isCorba == false && m_isIOR == false) throw new MalformedURLException(vws_invalidCorbaUri.toString(url));
		// URI.getHost returns null when the authority is not a plain host[:port]; the null is
		// rejected further down.
		host = m_uri.getHost();

		int iport = m_uri.getPort();
		if(iport > 0)
			port = iport;

		try
		{
			// substring(1) drops the leading slash, so "/00234" parses to 234, while "/abc", an
			// empty path or a null path all end up in the catch below.
			region = Integer.parseInt(m_uri.getPath().substring(1));
		}
		catch (Exception e)
		{
			throw new MalformedURLException(vws_invalidRegion.toString(url));
		}

		// Reached only after the region parsed, so a missing host or an explicit region of -1
		// fails here.
		if(host == null || port == -1 || region == -1)
		{
			throw new MalformedURLException(vws_invalidHostOrPort.toString(url));
		}
		formFullName();
	}

	@Override
	public String toString()
	{
		return m_fullName;
	}

	/**
	 * With no arguments it parses built-in samples, so both the success path and the different
	 * rejection paths get exercised.
	 */
	public static void main(String[] args)
	{
		if(args.length == 0)
		{
			args = new String[]
				{
	            	"corba://myHost:222/1",
	            	"corba://myHost:-1/0034",
	            	"corba://myHost/00234",
	            	"corba://myHost:5000/123",
	            	"corba://myHost:0009/abc",
				};
		}
		for(int i=0; i<args.length; i++)
		{
			try
			{
				VWCORBANameURL r = new VWCORBANameURL(args[i]);
				System.out.println(i+":" +args[i]+"="+r.toString());
			}
			catch(Exception e)
			{
				// A failure on one input is reported and the loop moves on to the next input.
				System.out.println(i+":" +args[i]+" EXCEPTION!");
				e.printStackTrace();
			}


			System.out.println("----------");
		}
	}
}
