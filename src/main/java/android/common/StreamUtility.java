package android.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stream help. */
public class StreamUtility {
    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readStream(InputStream inputStream) throws IOException {
        // Every byte is collected before decoding, so a multi-byte UTF-8 character split across
        // two reads stays whole.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int count;
            while ((count = inputStream.read(buffer)) != -1)
                out.write(buffer, 0, count);
        } finally {
            // Closed even when a read throws, so the caller never closes the stream.
            inputStream.close();
        }
        return out.toString("UTF-8");
    }
}
