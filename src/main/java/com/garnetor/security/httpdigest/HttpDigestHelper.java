package com.garnetor.security.httpdigest;

import com.garnetor.debug.Category;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A helper class to parse HTTP header values
 */
public final class HttpDigestHelper
{
    private static final Category log = Category.getCategory("com.garnetor.security.httpdigest.HttpDigestHelper");
    
    public final static String[] MS_PEERS = {
        "Microsoft-IIS",
        "MSIE",
        ".NET CLR"
    };
    

    /**
     * Case-sensitive substring match against MS_PEERS; a null peer gives false.
     */
    public static boolean isPeerMicrosoft( String peer ) {
        if ( peer != null ) {
            int n = MS_PEERS.length;
            for ( int i = 0; i < n; i++ ) {
                if ( peer.indexOf( MS_PEERS[ i ] ) > -1 ) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static Map parseAuthorization(String auth)
    {
        return parseAuthxxx(auth);
    }

    public static Map parseAuthentication(String auth)
    {
        return parseAuthxxx(auth);
    }

    /**
     * Returns null unless the scheme token is "Digest", and an empty header throws
     * NoSuchElementException. Keys are parameter names, and values have their quotes stripped.
     */
    private static Map parseAuthxxx(String auth)
    {
        // Digest xxxxxxxxx
        Map map = new HashMap();
        StringTokenizer st =
            new StringTokenizer(auth, ",\t\n\r\f= ");

        // Fetch authentication type
        String authType = st.nextToken();
        if (!authType.equals("Digest")) return null;

        // Tokenize paramenters
        while (st.hasMoreTokens())
        {
            // nextToken with a delimiter argument also changes the delimiters for later calls, so
            // each name read restores the set that splits on '=' and spaces.
            String param = st.nextToken(",\t\n\r\f= ").trim();

            // Values are read without '=' or space as delimiters, so a quoted value keeps its
            // inner spaces but starts with the '=' that trimValue removes. A quote left open
            // holds commas, so the value is read on to its closing quote.
            String value = st.nextToken(",\t\n\r\f").trim();
            if (value.indexOf('"') >= 0 && value.indexOf('"') == value.lastIndexOf('"'))
                value += st.nextToken("\"") + st.nextToken(",\t\n\r\f").trim();
            map.put(param, trimValue(value));
        }

        return map;
    }

    /**
     * Drops a leading '=', then one opening quote, then a closing quote: `="abc"` gives `abc`, and
     * `=abc` gives `abc`.
     */
    private static String trimValue(String s)
    {
        int l = s.length();
        int b = 0, e;

        if (s.charAt(0) == '=')
            if (s.charAt(1) == '"')
                b = 2;
            else
                b = 1;
        else if (s.charAt(0) == '"')
            b = 1;

        e = (s.charAt(l - 1) == '"') ? l - 1 : l;

        if (b <= 0 && e >= l)
            return s;

        return s.substring(b, e);
    }
};
