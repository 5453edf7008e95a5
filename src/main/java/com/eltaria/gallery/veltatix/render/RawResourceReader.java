/*
 * Reads a raw Android resource as text, line by line, and returns the whole body with each line
 * ending in '\n', or null if reading fails.
 */
package com.eltaria.gallery.veltatix.render;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceReader {

    public static String readTextFileFromRawResource(final Context context,
                                                     final int resourceId) {
        final InputStream inputStream = context.getResources().openRawResource(resourceId);
        // Uses the platform default charset, since no charset is given.
        final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String nextLine;
        final StringBuilder body = new StringBuilder();

        try {
            while ((nextLine = bufferedReader.readLine()) != null) {
                // readLine drops line terminators, so '\n' is added back; "\r\n" endings come out
                // as "\n".
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            // Any partial text already read is discarded.
            return null;
        }

        return body.toString();
    }
}
