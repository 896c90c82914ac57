/*
 * Draws a square gauge of short radial tick marks set 3.6 degrees apart around a circle, leaving a
 * gap at the bottom where a caller-supplied text value is painted. onMeasure forces the view
 * square, and onDraw recomputes the geometry from the measured width on every pass. setPercent
 * stores the text and calls invalidate so that the next onDraw shows it.
 */
package com.solvero.exejialid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ContactProgressBar extends View {

    //圆环线条宽度
    private float circleBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

    //整个圆环在view外面的padding值
    private float circlePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    //线条的画笔
    private Paint linePaint;

    //文本大小
    private float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
    private Paint textPaint;
    //显示的内容
    private String percent = "";
    //本次绘制中文本是否已画出
    private boolean is_diyi = false;

    public ContactProgressBar(Context context) {
        super(context);
        init();
    }

    public ContactProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //线条的画笔初始化
        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        // The stroke width of 5 is in raw pixels, not converted from dp like the dimensions above.
        linePaint.setStrokeWidth(5);

        //文本画笔初始化
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Both sides take the smaller spec size whatever the mode, so the view is square; onDraw
        // relies on this by using the width-derived centre for both x and y.
        setMeasuredDimension(Math.min(sizeWidth, sizeHeight), Math.min(sizeWidth, sizeHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //半径
        float radius = (getMeasuredWidth() - 3 * circlePadding) / 2;
        int circleX = getMeasuredWidth() / 2;
        is_diyi = false;
        // Angle 0 points straight down, because sin gives x and cos gives y, and larger angles
        // move counterclockwise on screen; the 3.6 step gives about 100 tick positions.
        for (float i = 0; i < 360; i += 3.6) {
            // Each tick runs from the inner radius, which is the radius minus the border width,
            // out to the full radius.
            float xStart = (float) (circleX + (radius - circleBorderWidth) * Math.sin(Math.PI * i / 180));
            float yStart = (float) (circleX + (radius - circleBorderWidth) * Math.cos(Math.PI * i / 180));

            // The +1 moves each tick's outer end one pixel right and one pixel down.
            float xEnd = (float) (circleX + radius * Math.sin(Math.PI * i / 180) + 1);
            float yEnd = (float) (circleX + radius * Math.cos(Math.PI * i / 180) + 1);

            // Ticks are drawn only between 25 and 335 degrees, so the 50-degree span centred on
            // the bottom stays empty as the gap.
            if (i > 25 & i < 335) {
                canvas.drawLine(xStart, yStart, xEnd, yEnd, linePaint);
            } else {
                //缺口处只绘制一次文本
                if (!is_diyi) {
                    float left = textPaint.measureText(percent + "%");
                    int height = (int) Math.ceil(textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent);
                    // The first gap angle reached is 0, so the text is anchored at the inner end
                    // of the bottom position and moved 80 px left and 20 px down; only the stored
                    // string is drawn, without the percent sign.
                    canvas.drawText(percent, xStart - 80, yStart + 20, textPaint);
                    is_diyi = true;
                }
            }

        }
    }

    public void setPercent(String percent) {

        // Any string is accepted as it is, with no formatting or range check.
        this.percent = percent;
        invalidate();
    }
}
