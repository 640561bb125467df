/*
 * Immutable event carrying one flag, isEdit, which is set at construction and has a readable
 * toString for logging.
 */
package com.xinlan.imageeditlibrary;

public class ImageEditEvent {

    private boolean isEdit;

    public ImageEditEvent(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean isEdit() {
        return isEdit;
    }


    @Override
    public String toString() {
        return "ImageEditEvent{" +
                "isEdit=" + isEdit +
                '}';
    }
}
