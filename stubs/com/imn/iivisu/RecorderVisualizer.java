package com.imn.iivisu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the waveform view library that no registry here serves: a bar a volume, newest on
 * the right, each as high as its amplitude is of the max it was given.
 */
public class RecorderVisualizer extends View {
    private static final float BAR_WIDTH = 6f;
    private final List<Float> bars = new ArrayList<>();
    private final Paint paint = new Paint();

    public RecorderVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE53935);
    }

    /** Adds one bar for amplitude, scaled by max, and redraws. */
    public void f(int amplitude, int max) {
        bars.add(Math.min(1f, (float) amplitude / Math.max(1, max)));
        invalidate();
    }

    /** Clears the bars. */
    public void g() {
        bars.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        float x = getWidth() - BAR_WIDTH;
        for (int i = bars.size() - 1; i >= 0 && x >= 0; i--, x -= 2 * BAR_WIDTH) {
            float half = Math.max(1f, bars.get(i) * mid);
            canvas.drawRect(x, mid - half, x + BAR_WIDTH, mid + half, paint);
        }
    }
}
