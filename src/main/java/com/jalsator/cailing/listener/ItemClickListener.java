/*
 * Callback for list items with separate play and load actions, by position.
 */
package com.jalsator.cailing.listener;

public interface ItemClickListener {
    void onItemPlayClickListener(int position, int status);

    void onItemLoadClickListener(int position);
}
