package org.ellalix.toast;

/**
 * Helpers for the app's in-app links ("scheme://class.Name?k=v").
 */
public class LinkUtils {

    /** The class-name part of a link: the text after any "scheme://" prefix. */
    public static String toClassName(String link) {
        int start = link.indexOf("://");
        return (start >= 0 ? link.substring(start + 3) : link).trim();
    }
}
