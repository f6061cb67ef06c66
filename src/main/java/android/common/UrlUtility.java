package android.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;

/** Url help. */
public class UrlUtility {
    /** Formats the URL. */
    public static String format(String urlFormat, Object... args) {
        // make sure the argument is String
        String[] arrayArgs = new String[args.length];
        // If UTF-8 is unsupported, the remaining slots stay null. A null argument throws
        // NullPointerException.
        try {
            for (int i = 0; i < arrayArgs.length; i++)
                arrayArgs[i] = URLEncoder.encode(args[i].toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            /* Ignore the exception. */
        }
        // Placeholders such as {0} receive the encoded strings, so reserved characters in
        // arguments cannot change the URL's structure.
        return MessageFormat.format(urlFormat, arrayArgs);
    }

}
