/*
 * Draws a progress ring over dimmed content. setProgress clamps the value and calls invalidate;
 * onDraw then rebuilds all geometry from the view's current size, so the ring and its text scale
 * with the view.
 */
package com.chat.zeda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An upload's progress (0-100) drawn over its cover: a dimmed square, a ring that fills clockwise
 * from the top and the percentage in the middle.
 */
public class CompletedView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped rather than rejected: 130 becomes 100 and -5 becomes 0,
        // which keeps the arc sweep within one full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a quarter of the shorter side, and the stroke is a fifth of the radius.
        // For example, a 200x160 view gets r = 40 and a stroke of 8.
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 4, stroke = r / 5;
        canvas.drawColor(0x66000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0x55FFFFFF);
        canvas.drawCircle(w / 2, h / 2, r, paint);
        paint.setColor(Color.WHITE);
        ring.set(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r);
        // A start angle of -90 is twelve o'clock. The 360f makes the sweep float math, so a
        // progress of 25 sweeps 90 degrees and 0 draws no arc.
        canvas.drawArc(ring, -90, 360f * progress / 100, false, paint);
        // The paint switches to FILL here so the text is drawn solid instead of as an outline.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // drawText places the baseline at y, so dropping it by 0.2r brings text of size 0.6r close
        // to the visual centre.
        canvas.drawText(progress + "%", w / 2, h / 2 + r * 0.2f, paint);
    }
}
