package com.dalnetra.weather.view.skyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc from rise to set, HH:mm, with the sun or the moon where it stands now: at an end of the
 * arc while it is down. A set before the rise falls on the next day.
 */
public class SunView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public SunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFA000);
    }

    public void setTimes(String rise, String set, String now) {
        int start = minutes(rise), end = minutes(set), current = minutes(now);
        if (end <= start) {
            end += 1440;
            current += current < start ? 1440 : 0;
        }
        progress = Math.max(0, Math.min(1, (current - start) / (float) (end - start)));
        invalidate();
    }

    private static int minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() - 30, r = Math.min(cx - 30, cy - 10);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, 180, 180, false, paint);
        paint.setStyle(Paint.Style.FILL);
        double angle = Math.PI * (1 - progress);
        canvas.drawCircle(cx + r * (float) Math.cos(angle), cy - r * (float) Math.sin(angle), 12, paint);
    }
}
