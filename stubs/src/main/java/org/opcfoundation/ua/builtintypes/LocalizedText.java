/* Stand-in for the OPC Foundation Java stack (not served by any registry here): written from its callers in this project. */
package org.opcfoundation.ua.builtintypes;

import java.util.Locale;

/** A text with its locale. */
public final class LocalizedText {
    private final String text;
    private final String locale;

    public LocalizedText(String text, Locale locale) {
        this(text, locale == null ? "" : locale.toLanguageTag());
    }

    public LocalizedText(String text, String locale) {
        this.text = text;
        this.locale = locale;
    }

    public static LocalizedText english(String text) {
        return new LocalizedText(text, Locale.ENGLISH);
    }

    public String getText() {
        return text;
    }

    public String getLocaleId() {
        return locale;
    }

    @Override
    public String toString() {
        return text;
    }
}
