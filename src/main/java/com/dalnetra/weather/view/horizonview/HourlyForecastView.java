/*
 * Draws temperatures as a polyline across the view's width, each point centred in an equal slot;
 * setTemperatures swaps the array and requests a redraw.
 */
package com.dalnetra.weather.view.horizonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/** The hours' temperatures as a line, the highest at the top. */
public class HourlyForecastView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] temperatures = new int[0];

    public HourlyForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4095F7);
        paint.setStrokeWidth(4);
    }

    public void setTemperatures(int[] temperatures) {
        this.temperatures = temperatures;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int max = Arrays.stream(temperatures).max().orElse(0);
        int min = Arrays.stream(temperatures).min().orElse(0);
        // step is the slot width: width 300 and three values give 100, so points sit at x 50, 150,
        // 250.
        float step = getWidth() / (float) temperatures.length, lastX = 0, lastY = 0;
        for (int i = 0; i < temperatures.length; i++) {
            float x = step * (i + 0.5f);
            // A 40 px margin top and bottom maps the highest to 40 and the lowest to height − 40;
            // height 140, values 1, 5, 3 give y 100, 40, 70. Math.max keeps equal values from
            // dividing by zero: all sit at 40.
            float y = 40 + (getHeight() - 80f) * (max - temperatures[i]) / Math.max(1, max - min);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            lastX = x;
            lastY = y;
        }
    }
}
