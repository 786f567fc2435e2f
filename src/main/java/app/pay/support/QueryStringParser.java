/*
 * Splits a query string on "&" and each pair on "=" into a Hashtable, with no URL decoding.
 */
package app.pay.support;

import java.util.Hashtable;

public class QueryStringParser
{
    public static Hashtable<String, String> parseQueryString(String queryString)
    {

        Hashtable<String, String> queryMap = new Hashtable<String, String>();

        final String[] nameValuePairs = queryString.split("&");
        for (String param : nameValuePairs)
        {
            final String[] nameValuePair = param.split("=");
            // Only an exact key=value pair keeps its value, so "a=1&b&c=x=y" gives a→"1", b→"",
            // c→"". A later duplicate key overwrites an earlier one.
            if (nameValuePair.length == 2)
            {
                queryMap.put(nameValuePair[0], nameValuePair[1]);
            } else
            {
                queryMap.put(nameValuePair[0], "");

            }
        }

        return queryMap;
    }
}
