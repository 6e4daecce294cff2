/*
 * Relative layout measured with its width spec in both directions, then set to width by width
 * unless width equals height/2 + 70.
 */
package com.daltetro.daltetro;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: with width 200 and height 200, 200/2 + 70 = 170, so the size is set to 200 by
        // 200.
        if (width != height/2 +70) {
            setMeasuredDimension(width, width);
        }
    }
}
