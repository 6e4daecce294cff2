/*
 * LinearLayout that sizes itself from its width, usually measuring as a square.
 */
package com.daltetro.daltetro.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearlayout extends LinearLayout {

    public SquareLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice makes children measure height against the width constraint
        // too.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int width = getMeasuredWidth();
        // For a measured height of 260, half plus 70 is 200, so a width of 200 keeps its measured
        // size; any other width forces width by width.
        if (width != (getMeasuredHeight() / 2) + 70) {
            setMeasuredDimension(width, width);
        }
    }
}
