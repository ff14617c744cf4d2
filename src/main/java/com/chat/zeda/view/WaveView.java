/*
 * Animates rings that grow outward from the view's center. start() launches a runnable that
 * reposts itself and adds a Ripple every speed milliseconds, while onDraw draws each live ripple
 * and keeps requesting redraws as long as any remain. Each Ripple computes its radius and fading
 * alpha from the time since it was created, so no per-frame state is stored. Duration, radii and
 * interpolator are read on every frame and speed on every tick, so changing them after start()
 * takes effect on the next one.
 */
package com.chat.zeda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private Interpolator interpolator = new LinearInterpolator();   // 渐变器

    private float initialRadius;         // 初始半径
    private float maxRadius;             // 最大半径
    /**
     * Records an explicit setMaxRadius call so that onSizeChanged does not overwrite it.
     */
    private boolean maxRadiusSet;

    /**
     * Milliseconds between new ripples, used both for reposting the runnable and by addRipple's
     * throttle.
     */
    private int speed = 500;             // 水波的速度
    private long duration = 2000;        // 每个水波的显示时间

    private long lastRippleTime;
    private boolean running;

    private List<Ripple> ripples = new ArrayList<Ripple>();

    private class Ripple {
        private long startTime = System.currentTimeMillis();

        float getRadius() {
            // Elapsed time divided by duration gives the progress. With duration 2000, initial
            // radius 20 and max 100, after 1000 ms the linear interpolator gives 0.5 and a radius
            // of 60. Progress is not clamped here; onDraw drops a ripple once its duration has
            // passed.
            float percent = 1.0f * (System.currentTimeMillis() - startTime) / duration;
            return interpolator.getInterpolation(percent) * (maxRadius - initialRadius) + initialRadius;
        }

        int getAlpha() {
            float radius = getRadius();
            // Alpha falls as the ring grows: at radius 60 in the example above, radiusPercent is
            // 0.5 and the alpha is 255 − 127.5, truncated to 127.
            float radiusPercent = (radius - initialRadius) / (maxRadius - initialRadius);

            return (int) (255 - interpolator.getInterpolation(radiusPercent) * 255);
        }
    }

    private Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                addRipple();
                postDelayed(this, speed);
            }
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!maxRadiusSet) {
            // Without an explicit maximum, rings grow to 80% of the width, e.g. 240 px in a 300
            // px-wide view; the height plays no part.
            maxRadius = w * 0.8f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Ripple> iterator = ripples.iterator();
        while (iterator.hasNext()) {
            Ripple ripple = iterator.next();
            float radius = ripple.getRadius();

            // Expired ripples are removed through the iterator so the list can change during the
            // walk.
            if ((System.currentTimeMillis() - ripple.startTime) < duration) {
                paint.setStrokeWidth(5);
                paint.setAlpha(ripple.getAlpha());
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);

            } else {
                iterator.remove();
            }
        }

        if (ripples.size() > 0) {
            // Redraws about every 10 ms only while there is something to draw; addRipple's
            // invalidate restarts drawing after an idle period.
            postInvalidateDelayed(10);
        }
    }

    /**
     * 设置颜色
     * @param color
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    /**
     * 设置时间
     * @param duration
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * 设置初始的半径
     * @param initialRadius
     */
    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    /**
     * 当前渐变
     * @param interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        if (this.interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    /**
     * 设置最大半径
     * @param maxRadius
     */
    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        maxRadiusSet = true;
    }

    /**
     * 空实现，不做任何处理
     */
    public void setMaxRadiusRate(float maxRadiusRate) {
    }

    /**
     * 设置速度
     * @param speed
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    private void addRipple() {
        long now = System.currentTimeMillis();
        // Drops any call that comes less than speed milliseconds after the previous ripple, so
        // rings never come closer together than that interval.
        if (now - lastRippleTime < speed) {
            return;
        }
        Ripple ripple = new Ripple();
        ripples.add(ripple);
        invalidate();
        lastRippleTime = now;
    }

    /**
     * 开始动画
     */
    public void start() {
        if (!running) {
            running = true;
            // Running the runnable directly adds the first ripple at once instead of waiting one
            // interval.
            waveRunnable.run();
        }
    }
}
