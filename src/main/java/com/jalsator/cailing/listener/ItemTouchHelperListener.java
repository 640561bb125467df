/*
 * Click callback for a list item, given its view and position.
 */
package com.jalsator.cailing.listener;

import android.view.View;

public interface ItemTouchHelperListener {
    void onItemClick(View v, int postion);
}
