// Small replacement for com.victor:lib's RotateLoading, served by no registry here: an arc turns while started.
package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RotateLoading extends View {
    private final Paint paint = new Paint();
    private boolean started;
    private float angle;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour and width are fixed here, while the library's RotateLoading reads them from
        // layout attributes.
        paint.setColor(0xFF1E88E5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public void start() {
        started = true;
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) return;
        canvas.drawArc(8, 8, getWidth() - 8, getHeight() - 8, angle, 270, false, paint);
        angle = (angle + 10) % 360;
        invalidate();
    }
}
