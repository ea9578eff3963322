/*
 * Compiles all given schema texts into one W3C XML Schema and validates the message text against
 * it. Any failure, whether a bad schema, unparsable XML or a validation error, becomes an invalid
 * result whose message starts with the operation name.
 */
package filenet.ws.utils;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

/**
 * Validates message text against the schemas (as text) of a WSDL.
 */
public class WSSchemaValidator
{
	public static WSSchemaValidatorResult validate(String[] schemasTNS, String operation, String[] schemas, String xml)
	{
		try
		{
			// Null schemas give an empty schema set.
			Source[] sources = new Source[schemas == null ? 0 : schemas.length];
			for (int i = 0; i < sources.length; i++)
				sources[i] = new StreamSource(new StringReader(schemas[i]));
			SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(sources).newValidator()
					.validate(new StreamSource(new StringReader(xml)));
			return new WSSchemaValidatorResult(true, null);
		}
		catch (Exception e)
		{
			return new WSSchemaValidatorResult(false, operation + ": " + e.getMessage());
		}
	}
}
