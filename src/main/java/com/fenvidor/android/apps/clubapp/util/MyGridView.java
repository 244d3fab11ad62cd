package com.fenvidor.android.apps.clubapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * GridView that, when its height is wrap_content, grows to the height
 * needed to show all of its content instead of scrolling.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}
	
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// 0x1fffffff is the largest size a MeasureSpec can carry, so AT_MOST
		// lets the grid measure every row
		int heightSpec;

		ViewGroup.LayoutParams params = getLayoutParams();

		// Only wrap_content height is expanded; fixed or match_parent heights keep the parent's
		// spec.
		if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(0x1fffffff, MeasureSpec.AT_MOST);
		} else {
			heightSpec = heightMeasureSpec;
		}

		// With a height this large the grid shows every row at full height and has nothing left to
		// scroll, which suits nesting inside a scrolling parent.
		super.onMeasure(widthMeasureSpec, heightSpec);
	}
}
