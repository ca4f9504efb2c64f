package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu map view, which no registry serves: it renders no map and only keeps the
 * centre it is given.
 */
public class MapView extends View {

    private double[] center = {0, 0};

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenter(double latitude, double longitude) {
        center = new double[]{latitude, longitude};
    }

    public double[] getCenter() {
        return center;
    }
}
