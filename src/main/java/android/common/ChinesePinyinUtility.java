package android.common;

import android.icu.text.Transliterator;

/** Chinese pinyin help. */
public class ChinesePinyinUtility {
    /** Han characters to toneless Latin letters, upper case; other text passes through. */
    private final Transliterator transliterator =
            Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");

    /**
     * Returns the key names are sorted by: the name spelt in upper-case pinyin, so "张三" gives
     * "ZHANG SAN" and sorts among Latin names by sound. Null gives "".
     */
    public String getSortKey(String name) {
        if (name == null)
            return "";
        // One transliterator serves every caller, so calls are serialized on it rather than run on
        // it at once.
        synchronized (transliterator) {
            return transliterator.transliterate(name);
        }
    }
}
