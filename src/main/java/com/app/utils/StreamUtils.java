/*
 * Reads a whole InputStream as text using the platform default charset; a null stream gives null.
 */
package com.app.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {
    public static String readStream(InputStream in) throws IOException
    {
        String reStr = null;
        if (in != null)
        {
            BufferedReader bufr = new BufferedReader(new InputStreamReader(in));
            StringBuffer buf = new StringBuffer();
            String line = null;
            while ((line = bufr.readLine()) != null)
            {
                // readLine strips line breaks and none are added back, so "a\nb" reads as "ab".
                buf.append(line);
            }
            reStr = buf.toString();
        }
        return reStr;
    }
}
