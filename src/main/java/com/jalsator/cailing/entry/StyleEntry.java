/*
 * Holds three strings, a background color, a text and a text color, all set once in the
 * constructor. The colors are plain strings, so their format is whatever the caller supplies, and
 * nothing here parses them.
 */
package com.jalsator.cailing.entry;

public class StyleEntry {
    private String bgColor, text, textColor;

    public StyleEntry(String bgColor, String text, String textColor) {
        this.bgColor = bgColor;
        this.text = text;
        this.textColor = textColor;
    }

    @Override
    public String toString() {
        return "StyleEntry{" +
                "bgColor='" + bgColor + '\'' +
                ", text='" + text + '\'' +
                ", textColor='" + textColor + '\'' +
                '}';
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }
}
