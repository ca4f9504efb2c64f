/*
 * A plain HorizontalScrollView with only the constructor used when inflating from XML; it adds no
 * behaviour.
 */
package com.dalnetra.weather.view.horizonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** Scrolls the hourly line sideways. */
public class IndexHorizontalScrollView extends HorizontalScrollView {
    public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
