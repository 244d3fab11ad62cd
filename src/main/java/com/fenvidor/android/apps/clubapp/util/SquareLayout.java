/*
 * RelativeLayout that measures its height with the width's measure spec, so both sides get the
 * same constraint. For example, an exact width of 300px also makes the height 300px.
 */
package com.fenvidor.android.apps.clubapp.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored on purpose: passing the width spec twice is what keeps the
        // layout square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
