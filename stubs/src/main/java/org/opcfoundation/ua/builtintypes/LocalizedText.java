/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.builtintypes;

import java.util.Locale;

/** A text in a locale; the stand-in keeps only the text. */
public final class LocalizedText {
    private final String text;

    public LocalizedText(String text, Locale locale) {
        this.text = text;
    }

    public static LocalizedText english(String text) {
        return new LocalizedText(text, Locale.ENGLISH);
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
