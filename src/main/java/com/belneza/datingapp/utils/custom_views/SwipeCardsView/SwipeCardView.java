package com.belneza.datingapp.utils.custom_views.SwipeCardsView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards made by an Adapter. The top card follows the finger sideways and leaves to the
 * left or right when dragged past a quarter of the width or flung; a tap on it is a click. The
 * adapter's items are not removed when a card leaves: the view keeps the position of its top card
 * and resetCardViewValues starts it again at the adapter's first item.
 */
public class SwipeCardView extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    public interface OnCardFlingListener {
        void onCardExitLeft(Object dataObject);

        void onCardExitRight(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);

        void onCardExitTop(Object dataObject);

        void onCardExitBottom(Object dataObject);
    }

    /**
     * Cards drawn at once: the top one and those peeking from under it.
     */
    private static final int MAX_VISIBLE = 3;

    /**
     * Tilt in degrees of a card dragged by the full width of the view.
     */
    private static final float MAX_ROTATION = 20;

    private Adapter mAdapter;

    /**
     * Adapter position of the top card, i.e. the number of cards gone since the last reset.
     */
    private int mTopPosition;

    private OnItemClickListener mItemClickListener;
    private OnCardFlingListener mFlingListener;

    private final int mTouchSlop, mMinFlingVelocity;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutCards();
        }

        @Override
        public void onInvalidated() {
            layoutCards();
        }
    };

    public SwipeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mDataSetObserver);
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mDataSetObserver);
        layoutCards();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setFlingListener(OnCardFlingListener listener) {
        mFlingListener = listener;
    }

    /**
     * The next layout starts again at the adapter's first item.
     */
    public void resetCardViewValues() {
        mTopPosition = 0;
    }

    /**
     * Builds the visible cards again from the adapter, the top card added last so it is drawn
     * above the others.
     */
    private void layoutCards() {
        removeAllViews();
        int last = Math.min(mAdapter.getCount(), mTopPosition + MAX_VISIBLE);
        for (int position = last - 1; position >= mTopPosition; position--) {
            View card = mAdapter.getView(position, null, this);
            float scale = 1 - 0.04f * (position - mTopPosition);
            card.setScaleX(scale);
            card.setScaleY(scale);
            addView(card);
        }
        if (getChildCount() > 0) getChildAt(getChildCount() - 1).setOnTouchListener(new CardTouchListener());
    }

    /**
     * The top card flies out; then the next card comes up and the listener hears of the exit.
     */
    private void exitTopCard(final View card, final boolean toRight) {
        final Object dataObject = mAdapter.getItem(mTopPosition);
        card.setOnTouchListener(null);
        card.animate().translationX(toRight ? getWidth() * 1.5f : -getWidth() * 1.5f).setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mTopPosition++;
                        removeView(card);
                        if (mFlingListener != null) {
                            if (toRight) mFlingListener.onCardExitRight(dataObject);
                            else mFlingListener.onCardExitLeft(dataObject);

                            int itemsLeft = mAdapter.getCount() - mTopPosition;
                            if (itemsLeft < MAX_VISIBLE) mFlingListener.onAdapterAboutToEmpty(itemsLeft);
                        }
                        layoutCards();
                    }
                });
    }

    private class CardTouchListener implements OnTouchListener {
        private float mDownX, mDownY;
        private boolean isDragging;
        private VelocityTracker mVelocityTracker;

        @Override
        public boolean onTouch(View card, MotionEvent event) {
            // Raw coordinates, as the card itself moves under the finger.
            float dx = event.getRawX() - mDownX;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    isDragging = false;
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    mVelocityTracker.addMovement(event);
                    if (!isDragging && Math.abs(dx) > mTouchSlop) {
                        isDragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (isDragging) {
                        card.setTranslationX(dx);
                        card.setRotation(MAX_ROTATION * dx / Math.max(getWidth(), 1));
                        if (mFlingListener != null)
                            mFlingListener.onScroll(Math.max(-1, Math.min(1, dx / Math.max(getWidth() / 4f, 1))));
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    mVelocityTracker.addMovement(event);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityX = mVelocityTracker.getXVelocity();
                    mVelocityTracker.recycle();
                    if (!isDragging && Math.abs(event.getRawY() - mDownY) < mTouchSlop) {
                        if (mItemClickListener != null)
                            mItemClickListener.onItemClicked(0, mAdapter.getItem(mTopPosition));
                    } else if (isDragging && (Math.abs(dx) > getWidth() / 4f
                            || Math.abs(velocityX) > mMinFlingVelocity && velocityX * dx > 0)) {
                        exitTopCard(card, dx > 0);
                    } else {
                        settle(card);
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    mVelocityTracker.recycle();
                    settle(card);
                    break;
            }
            return true;
        }

        private void settle(View card) {
            card.animate().translationX(0).rotation(0).setDuration(200);
            if (mFlingListener != null) mFlingListener.onScroll(0);
        }
    }
}
