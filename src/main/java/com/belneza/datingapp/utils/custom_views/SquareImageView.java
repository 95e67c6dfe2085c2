/*
 * An ImageView that always measures as a square, with its height set equal to the width the parent
 * allows.
 */
package com.belneza.datingapp.utils.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * custom class to display image view in square shape
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so that getMeasuredWidth holds the width worked out from the specs. A
        // measured width of 300 then forces a height of 300, whatever the height spec or the
        // image's aspect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // height follows the measured width
        int measuredWidth = getMeasuredWidth();

        //noinspection SuspiciousNameCombination
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
}
