// Stand-in for it.sephiroth's RangeSeekBar, which is not served here: a bar with a start and an end
// thumb from 0 to max. A touch moves the nearer thumb and reports each change to the listener.
package it.sephiroth.android.library.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    public interface OnRangeSeekBarChangeListener {
        void onProgressChanged(RangeSeekBar bar, int start, int end, boolean fromUser);

        void onStartTrackingTouch(RangeSeekBar bar);

        void onStopTrackingTouch(RangeSeekBar bar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int start;
    private int end = 100;
    private boolean movingStart;
    private OnRangeSeekBarChangeListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        // attrs reach only View here, so none of the library's own XML attributes, such as max,
        // are applied.
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = Math.max(0, max);
        setProgress(start, end);
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int start, int end) {
        this.end = Math.max(0, Math.min(end, max));
        this.start = Math.max(0, Math.min(start, this.end));
        invalidate();
    }

    public int getProgressStart() {
        return start;
    }

    public int getProgressEnd() {
        return end;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return getHeight() / 2f;
    }

    private float xOf(int value) {
        float width = getWidth() - 2 * radius();
        return radius() + (max == 0 ? 0 : width * value / max);
    }

    private int valueAt(float x) {
        float width = getWidth() - 2 * radius();
        if (width <= 0) return 0;
        return Math.round(Math.max(0, Math.min(1, (x - radius()) / width)) * max);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = valueAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                movingStart = Math.abs(event.getX() - xOf(start)) < Math.abs(event.getX() - xOf(end))
                        || (start == end && value < start);
                if (listener != null) listener.onStartTrackingTouch(this);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                move(value);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return true;
        }
        move(value);
        return true;
    }

    private void move(int value) {
        int oldStart = start;
        int oldEnd = end;
        if (movingStart) setProgress(Math.min(value, end), end);
        else setProgress(start, Math.max(value, start));
        if (listener != null && (start != oldStart || end != oldEnd)) {
            listener.onProgressChanged(this, start, end, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws fixed-color lines and circles; the library draws its track and thumb drawables.
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius() / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), y, xOf(max), y, paint);
        paint.setColor(Color.rgb(0x1B, 0x5E, 0x20));
        canvas.drawLine(xOf(start), y, xOf(end), y, paint);
        paint.setColor(Color.rgb(0xFF, 0x6F, 0x00));
        canvas.drawCircle(xOf(start), y, radius(), paint);
        canvas.drawCircle(xOf(end), y, radius(), paint);
    }
}
