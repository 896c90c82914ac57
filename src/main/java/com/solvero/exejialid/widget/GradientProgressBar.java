/*
 * Draws a circular progress ring: a full grey track, plus a gradient arc that starts at the top
 * and sweeps clockwise in proportion to percent. setPercent clamps the value to 0..100, records
 * kemu_type and invalidates the view. onDraw then chooses one of two three-colour gradients by
 * kemu_type and builds a new shader on each pass. onMeasure keeps the view square, so both arcs
 * share one inset bounding box.
 */
package com.solvero.exejialid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class GradientProgressBar extends View {

    //圆环线条宽度
    private float circleBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

    //整个圆环在view外面的padding值
    private float circlePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

    //进度百分值，决定渐变圆弧的角度
    private int percent = 0;

    //组成颜色渐变的颜色值
    private int[] gradientColorArray = new int[]{Color.parseColor("#FF0000"), Color.parseColor("#EF9642"), Color.parseColor("#FFD045")};
    private int[] gradientColorArrayTwo = new int[]{Color.parseColor("#2990DE"), Color.parseColor("#29B6E1"), Color.parseColor("#28D9E4")};

    //绘制渐变圆环和灰色背后圆形的画笔
    private Paint backCirclePaint;
    private Paint gradientCirclePaint;

    /**
     * Holds 0 until setPercent is called, so the second colour set is used until then.
     */
    private int kemu_type;


    public GradientProgressBar(Context context) {
        super(context);
        init();
    }

    public GradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GradientProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //灰色背景paint初始化
        backCirclePaint = new Paint();
        backCirclePaint.setStyle(Paint.Style.STROKE);
        backCirclePaint.setAntiAlias(true);
        backCirclePaint.setColor(0xFFCCCCCC);
        // Both paints use the same stroke width, so the progress arc lies exactly over the track.
        backCirclePaint.setStrokeWidth(circleBorderWidth);

        //渐变进度paint初始化
        gradientCirclePaint = new Paint();
        gradientCirclePaint.setStyle(Paint.Style.STROKE);
        gradientCirclePaint.setAntiAlias(true);
        // Once a shader is set in onDraw, it supplies the colours in place of this one.
        gradientCirclePaint.setColor(0xFFCCCCCC);
        // Round caps extend each end of the arc by half the stroke width past the computed sweep.
        gradientCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        gradientCirclePaint.setStrokeWidth(circleBorderWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(Math.min(sizeWidth, sizeHeight), Math.min(sizeWidth, sizeHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background track is a full 360-degree stroke, inset by twice the padding on every
        // side; the stroke is centred on that rectangle.
        canvas.drawArc(new RectF(2 * circlePadding, 2 * circlePadding, getMeasuredWidth() - 2 * circlePadding, getMeasuredHeight() - 2 * circlePadding), -90, 360, false, backCirclePaint);


        LinearGradient linearGradient;
        // A kemu_type of 1 selects the first colour set; any other value falls to the second.
        if (kemu_type == 1) {
            // The gradient runs diagonally from top-left to bottom-right, inset by one padding; a
            // null positions array spaces the three colours evenly, and MIRROR repeats them
            // reversed past the ends.
            linearGradient = new LinearGradient(circlePadding, circlePadding, getMeasuredWidth() - circlePadding,
                    getMeasuredHeight() - circlePadding, gradientColorArray, null, Shader.TileMode.MIRROR);
        } else {
            linearGradient = new LinearGradient(circlePadding, circlePadding, getMeasuredWidth() - circlePadding,
                    getMeasuredHeight() - circlePadding, gradientColorArrayTwo, null, Shader.TileMode.MIRROR);
        }

        gradientCirclePaint.setShader(linearGradient);
        // Adds a red shadow to the arc with blur radius 10, offset 10 px right and 10 px down.
        gradientCirclePaint.setShadowLayer(10, 10, 10,Color.RED);
        // The sweep starts at -90 degrees, which is the top, and covers percent / 100 of a full
        // turn; percent 25 gives 90 degrees, ending at three o'clock. Dividing by 100.0 keeps
        // integer division from truncating every value below 100 to 0.
        canvas.drawArc(new RectF(2 * circlePadding, 2 * circlePadding, getMeasuredWidth() - 2 * circlePadding, getMeasuredHeight() - 2 * circlePadding), -90, ((float) (percent / 100.0)) * 360, false, gradientCirclePaint);


    }

    public void setPercent(int percent,int kemu_type) {
        // Out-of-range input is clamped, so 150 becomes 100 and -5 becomes 0.
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        this.kemu_type = kemu_type;
        this.percent = percent;
        invalidate();
    }


}
