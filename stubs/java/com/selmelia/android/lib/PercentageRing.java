// Stand-in for the maker's ring view library, which can't be had here: a ring filled to the percent,
// with the text in its middle.
package com.selmelia.android.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PercentageRing extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int targetPercent;

    public PercentageRing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTargetPercent(int targetPercent) {
        this.targetPercent = targetPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 10);
        paint.setColor(0xFF1E88E5);
        canvas.drawArc(size * 0.1f, size * 0.1f, size * 0.9f, size * 0.9f, -90, targetPercent * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 4);
        canvas.drawText(text, size / 2, size * 0.6f, paint);
    }
}
