/*
 * ImageView that draws its image clipped to the largest centered circle. When border_thickness is
 * set, it also draws two touching stroke rings inside that circle, in the outside and inside
 * colors.
 */
package com.telbelia.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.telbelia.R;

/**
 * 圆形头像: the image clipped to a circle, with an outer and an inner border ring.
 */
public class RoundImageView extends ImageView {
    private int borderThickness;
    private int insideColor;
    private int outsideColor;
    private final Path clip = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        borderThickness = a.getDimensionPixelSize(R.styleable.RoundImageView_border_thickness, 0);
        // Missing colors default to 0, which draws a fully transparent ring.
        insideColor = a.getColor(R.styleable.RoundImageView_border_inside_color, 0);
        outsideColor = a.getColor(R.styleable.RoundImageView_border_outside_color, 0);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is the smaller half-dimension, so a 100×80 view gets radius 40.
        float r = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        // Only the image is drawn inside the saved clip; restoring it leaves the rings and any
        // later drawing unclipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderThickness > 0) {
            paint.setStrokeWidth(borderThickness);
            paint.setColor(outsideColor);
            // A stroke is centered on its radius: with thickness 4 and radius 50, the outer ring
            // spans 46–50 and the inner ring, drawn at 44, spans 42–46, so the two touch without
            // overlapping.
            canvas.drawCircle(cx, cy, r - borderThickness / 2f, paint);
            paint.setColor(insideColor);
            canvas.drawCircle(cx, cy, r - borderThickness * 1.5f, paint);
        }
    }
}
