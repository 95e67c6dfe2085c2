package com.belneza.datingapp.utils.item_touch_helper;

/**
 * View holder side of drag and swipe: told when its row is picked up and when it is let go.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
