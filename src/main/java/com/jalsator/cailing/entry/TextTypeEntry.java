/*
 * Pairs a text name with a type string, both fixed at construction with no setters. type is free
 * text, and nothing here restricts its values. toString prints both.
 */
package com.jalsator.cailing.entry;

public class TextTypeEntry {
    private String textName, type;

    public TextTypeEntry(String textName, String type) {
        this.textName = textName;
        this.type = type;
    }

    @Override
    public String toString() {
        return "TextTypeEntry{" +
                "textName='" + textName + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    public String getTextName() {
        return textName;
    }

    public String getType() {
        return type;
    }
}
