/*
 * Stand-in for the unserved at.markushi.ui ActionView library: a view that draws its Action's
 * lines in the theme's primary text colour. Changing the action turns the icon in by half a turn:
 * clockwise for rotation 0, counter-clockwise for 1.
 */
package at.markushi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import at.markushi.ui.action.Action;

public class ActionView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Action action;

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        paint.setColor(attributes.getColor(0, Color.WHITE));
        attributes.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The stub swaps in the new lines at once and only spins the view back to 0 degrees over 300
     * ms. The library's ActionView also morphs the old icon's lines into the new ones.
     */
    public void setAction(Action action, int rotation) {
        this.action = action;
        setRotation(rotation == 0 ? -180f : 180f);
        animate().rotation(0f).setDuration(300);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (action == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        float left = getPaddingLeft() + (width - size) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        paint.setStrokeWidth(Math.max(1f, size / 12));
        float[] lines = action.getLineData();
        for (int i = 0; i + 3 < lines.length; i += 4) {
            canvas.drawLine(left + lines[i] * size, top + lines[i + 1] * size,
                    left + lines[i + 2] * size, top + lines[i + 3] * size, paint);
        }
    }
}
