/*
 * Draws a solid circle with a drop shadow as the background of an image view, using either
 * platform elevation or a shadow it paints itself. On Lollipop and later it uses an oval
 * ShapeDrawable plus 4dp of elevation. On older versions it draws through the inner ShadowShape on
 * a software layer, pads the view by the shadow size and enlarges the measured size to match. The
 * start and end of animations are passed on to an optional listener.
 */
package com.chat.zeda.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

class ShadowCircleView extends AppCompatImageView {
    /**
     * Shadow margin in pixels (3.5dp). On older platforms it is used as padding on each side and
     * added twice to each measured dimension.
     */
    private int shadowPadding;
    private Animation.AnimationListener animationListener;
    private boolean supportsShadow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
    public ShadowCircleView(Context context, int color, float radius) {
        super(context);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float density = metrics.density;
        // Pixel sizes are dp times density. With radius 20 and density 2, the diameter is 80, the
        // shadow falls 3 px down (3.5 truncated) and the padding is 7 px.
        int diameter = (int) (radius * density * 2);
        int shadowYOffset = (int) (density * 1.75f);
        int shadowXOffset = (int) (density * 0.0f);
        shadowPadding = (int) (density * 3.5f);
        ShapeDrawable drawable;
        if (supportsShadow()) {
            drawable = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, density * 4.0f);
        } else {
            drawable = new ShapeDrawable(new ShadowShape(shadowPadding, diameter));
            // A paint shadow layer needs software rendering on these versions, so the view is
            // switched to a software layer that uses the drawable's paint.
            ViewCompat.setLayerType(this, View.LAYER_TYPE_SOFTWARE, drawable.getPaint());
            drawable.getPaint().setShadowLayer(shadowPadding, shadowXOffset, shadowYOffset, 0x1E000000);
            setPadding(shadowPadding, shadowPadding, shadowPadding, shadowPadding);
        }
        drawable.getPaint().setColor(color);
        setBackgroundDrawable(drawable);
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        // Passes the end of any animation on this view to the registered listener, if one is set.
        if (animationListener != null) animationListener.onAnimationEnd(getAnimation());
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) animationListener.onAnimationStart(getAnimation());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Elevation draws outside the view's bounds, so only the fallback path needs extra room.
        // For example, a measured 80×80 becomes 94×94 with 7 px of padding.
        if (!supportsShadow()) {
            final int width = getMeasuredWidth();
            final int height = getMeasuredHeight();
            setMeasuredDimension(width + shadowPadding * 2, height + shadowPadding * 2);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // The argument is resolved with getColor as a color resource id rather than used as a
        // color value. Backgrounds of other types are left unchanged, and the superclass method is
        // not called.
        if (getBackground() instanceof ShapeDrawable) {
            final Resources res = getResources();
            ((ShapeDrawable) getBackground()).getPaint().setColor(res.getColor(color));
        }
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Fallback oval that paints a radial-gradient halo first and then draws the circle itself with
     * the drawable's paint.
     */
    private class ShadowShape extends OvalShape {
        private Paint shadowPaint = new Paint();
        private int shadowSize;
        private int diameter;

        private RadialGradient gradient;

        public ShadowShape(int shadowSize, int diameter) {
            this.shadowSize = shadowSize;
            this.diameter = diameter;
            // The gradient fades from translucent black at its center to transparent over
            // shadowSize pixels, and it is centered at half the diameter.
            gradient = new RadialGradient(this.diameter / 2, this.diameter / 2, this.shadowSize,
                    new int[]{0x3D000000, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = ShadowCircleView.this.getWidth();
            final int viewHeight = ShadowCircleView.this.getHeight();
            // The halo is drawn first so the solid circle covers its middle. Its radius reaches
            // shadowSize past the circle, e.g. 40 + 7 = 47 px for an 80 px diameter.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, diameter / 2 + shadowSize, shadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, diameter / 2, paint);
        }
    }

}
