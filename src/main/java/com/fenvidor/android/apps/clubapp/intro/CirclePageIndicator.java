/*
 * Binds to a ViewPager as its page change listener, keeps currentPage in step with page selections
 * and forwards all three callbacks to an optional extra listener. Both measuring and drawing use
 * getCount, which reads the pager's adapter, so with no pager or adapter the view measures to its
 * padding only and draws nothing. setViewPager must be called before setCurrentItem, because
 * setCurrentItem calls the pager directly.
 */
package com.fenvidor.android.apps.clubapp.intro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page of the bound ViewPager, the current page's circle filled and the
 * others outlined.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final float radius;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels; at density 2 the radius is 8 px.
        radius = 4 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        // Added rather than set, so other listeners on the pager keep working.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        // The page count, and with it the measured width, may be different for the new pager, so
        // layout is requested as well as a redraw.
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // The pager reports onPageSelected only when the page actually changes, so currentPage is
        // also set here to cover a call for the page already shown.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one listener is kept; setting a new one replaces the old one.
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each circle takes a slot three radii wide.
        int width = (int) (getCount() * 3 * radius) + getPaddingLeft() + getPaddingRight();
        // One radius of room above and below each circle: at radius 8 the height is 24 px plus
        // padding. By the rule above, 5 pages at radius 8 are 120 px wide plus padding.
        int height = (int) (3 * radius) + getPaddingTop() + getPaddingBottom();
        // resolveSize uses the wanted size unless the parent gives an exact size, or an at-most
        // size smaller than the wanted one.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // Centres the row between the paddings. For example, a 200 px view with no padding and 5
        // pages at radius 8 starts at (200 - 120) / 2 = 40.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * 3 * radius) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Each centre sits 1.5 radii into its own 3-radius slot. At radius 8, page 0 is at
            // left + 12 and page 1 at left + 36.
            float cx = left + (i * 3 + 1.5f) * radius;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Set before invalidate, so the redraw fills the newly selected circle.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
