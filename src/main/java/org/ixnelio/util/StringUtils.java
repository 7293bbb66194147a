package org.ixnelio.util;

public class StringUtils {

    /**
     * The text after the first occurrence of separator, or "" when s does not contain it.
     */
    public static String AfterFirst(String s, String separator) {
        // An empty separator matches at index 0, so s comes back whole.
        int i = s.indexOf(separator);
        return i < 0 ? "" : s.substring(i + separator.length());
    }
}
