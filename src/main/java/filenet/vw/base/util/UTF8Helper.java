/*
 * Converts between Java text, as strings or char arrays, and UTF-8 byte arrays with the standard
 * UTF-8 charset, copying each result out of the NIO buffer that the charset returns.
 */
package filenet.vw.base.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class UTF8Helper 
{
    public static byte[] encode(char[] input)
    {
        ByteBuffer bb = Charset.forName("UTF-8").encode(CharBuffer.wrap(input));
        // The buffer can hold more room than output, so only its first limit() elements are
        // copied, starting from position zero after rewind().
        byte[] result = new byte[bb.limit()];
        bb.rewind();
        bb.get(result);

        return result;
    }
    
    public static byte[] encode(String input)
    {
        ByteBuffer bb = Charset.forName("UTF-8").encode(input);
        byte[] result = new byte[bb.limit()];
        bb.rewind();
        bb.get(result);
        
        return result;
    }
    
    /**
     * Charset.decode replaces malformed byte sequences with the replacement character instead of
     * throwing.
     */
    public static String decodeString(byte[] input)
    {
        return Charset.forName("UTF-8").decode(ByteBuffer.wrap(input)).toString();
    }
    
    public static char[] decodeChars(byte[] input)
    {
        CharBuffer cb = Charset.forName("UTF-8").decode(ByteBuffer.wrap(input));
        char[] result = new char[cb.limit()];
        cb.rewind();
        cb.get(result);
        
        return result;
    }
}
