/*
 * Gives a text view a shape background built from XML attributes. Each constructor passes its
 * attribute set to readAttributes, which copies the ShapeTextView attributes into the fields and
 * then calls applyStyle. applyStyle turns those fields into a normal drawable, an optional pressed
 * drawable and an optional pressed text color. Only readAttributes calls applyStyle, so changing a
 * field later has no visible effect.
 */
package com.chat.zeda.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.chat.zeda.R;

public class ShapeTextView extends androidx.appcompat.widget.AppCompatTextView {

    public ShapeTextView(Context context) {
        super(context);
        readAttributes(context, null);


    }

    /**
     * A negative attribute id in a state set means that state must be absent, so this set matches
     * whenever the view is not pressed.
     */
    private static final int[] unpressedStateSet = new int[]{-android.R.attr.state_pressed};
    private static final int[] pressedStateSet = new int[]{android.R.attr.state_pressed};

    /**
     * Sizes are pixels and colors are ARGB ints; zero doubles as "not set" for cornerRadius,
     * pressedSolidColor and textColor.
     */
    protected int cornerRadius, bottomLeftRadius, bottomRightRadius, topLeftRadius, topRightRadius,solidColor, pressedSolidColor , textColor, strokeColor, strokeWidth, dashWidth, dashGap;//圆角   每个角的圆角  背景色 间距(线虚实)
    private boolean circle; // 圆型

    private void applyStyle() {
        //创建一个背景
        GradientDrawable normal = new GradientDrawable();
        if (circle) {
            normal.setShape(GradientDrawable.OVAL);
        } else {
            normal.setShape(GradientDrawable.RECTANGLE);
            // A single radius overrides the per-corner ones: with radius 8px and topLeftRadius
            // 4px, all four corners are 8px.
            if (cornerRadius != 0) {
                normal.setCornerRadius(cornerRadius);

            } else {
                // GradientDrawable takes an x and a y radius for each corner, so every value is
                // repeated to give circular corners.
                float[] radius;
                // 顺序: 左上, 右上, 右下, 左下
                radius = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
                normal.setCornerRadii(radius);
            }
        }
        normal.setColor(solidColor);
        normal.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        GradientDrawable pressed = null;
        // Without a pressed color the pressed drawable stays null, and no separate pressed look is
        // built.
        if (pressedSolidColor != 0) { // 如果你传了颜色 就设置这个
            pressed = new GradientDrawable();
            if (circle) {
                pressed.setShape(GradientDrawable.OVAL);
            } else {
                pressed.setShape(GradientDrawable.RECTANGLE);
                if (cornerRadius != 0) {
                    pressed.setCornerRadius(cornerRadius);
                } else {
                    float[] radius;
                    radius = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
                    pressed.setCornerRadii(radius);
                }
            }
            //背景颜色
            pressed.setColor(pressedSolidColor);
            pressed.setStroke(strokeWidth, pressedSolidColor, dashWidth, dashGap);
        }
        // 使用上面创建的背景 创建一个总的背景
        setBackgroundDrawable(createStateDrawable(normal, pressed));
        // 如果你设置了字体颜色就设置颜色
        if (textColor != 0) {
            // The non-pressed color is the text color the view has at this moment, as set by the
            // TextView's own attributes. For example, textPressedColor red over black text gives
            // red while pressed and black otherwise.
            setTextColor(createTextColorList(textColor, getCurrentTextColor()));
        }
    }

    /**
     * With a null attribute set, as from the one-argument constructor, every value takes its
     * default: a transparent rectangle with square corners and no stroke.
     */
    protected void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ShapeTextView);
        try {
            cornerRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeTextView_radius, 0);
            bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeTextView_bottomLeftRadius, 0);
            bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeTextView_bottomRightRadius, 0);
            topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeTextView_topLeftRadius, 0);
            topRightRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeTextView_topRightRadius, 0);
            // 背景色
            solidColor = typedArray.getColor(R.styleable.ShapeTextView_solidColor, 0);
            // 点击后的 背景色
            pressedSolidColor = typedArray.getColor(R.styleable.ShapeTextView_solidPressedColor, 0);
            // 文字颜色
            textColor = typedArray.getColor(R.styleable.ShapeTextView_textPressedColor, 0);
            // 是否是圆形
            circle = typedArray.getBoolean(R.styleable.ShapeTextView_isCircle, false);
            //strokeColor使用的颜色。;dashWidth虚边的长度;dashGap虚边的间隙
            strokeColor = typedArray.getColor(R.styleable.ShapeTextView_strokeLineColor, 0);
            strokeWidth = typedArray.getDimensionPixelSize(R.styleable.ShapeTextView_strokeLineWidth, 0);
            dashWidth = typedArray.getDimensionPixelSize(R.styleable.ShapeTextView_dashWidth, 0);
            dashGap = typedArray.getDimensionPixelSize(R.styleable.ShapeTextView_dashGap, 0);
        } finally {
            // Recycling in finally runs even if a lookup throws.
            typedArray.recycle();
        }
        //.根据以上设置,创建shape并应用
        applyStyle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * The list shows the first entry whose state set matches, so the order the entries are added
     * decides which drawable is used.
     */
    public StateListDrawable createStateDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(unpressedStateSet, normal);
        drawable.addState(pressedStateSet, pressed);
        return drawable;
    }

    /**
     * 动态的创建颜色选择器
     */
    private ColorStateList createTextColorList(int pressed, int normal) {
        // The empty state set matches every state, so it must come last or it would hide the
        // pressed entry.
        int[][] states = new int[][]{{android.R.attr.state_pressed}, {}};
        int[] colors = new int[]{pressed, normal};
        return new ColorStateList(states, colors);
    }


}
