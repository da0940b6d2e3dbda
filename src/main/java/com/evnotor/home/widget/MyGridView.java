/*
 * A GridView that ignores the height its parent offers and measures itself tall enough to hold
 * every row.
 */
package com.evnotor.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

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
	
	/**
	 * The parent's height spec is replaced whatever its mode. Under AT_MOST, GridView sums the
	 * heights of all its rows, up to the bound, instead of sizing to one row as it does under
	 * UNSPECIFIED.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Let the grid take its full height when placed inside a scrolling parent
		heightMeasureSpec =MeasureSpec.makeMeasureSpec(0x1FFFFFFF, MeasureSpec.AT_MOST);
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
