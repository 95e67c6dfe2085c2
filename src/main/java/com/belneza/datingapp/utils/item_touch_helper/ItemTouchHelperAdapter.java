package com.belneza.datingapp.utils.item_touch_helper;

/**
 * Adapter side of drag and swipe: an ItemTouchHelper callback reports each move of a dragged row
 * and each swiped-away row here.
 */
public interface ItemTouchHelperAdapter {

    /**
     * @return true when the item was moved (or the move was handled)
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
