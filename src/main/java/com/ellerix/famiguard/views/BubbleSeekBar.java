package com.ellerix.famiguard.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ellerix.famiguard.R;

/**
 * Slider from bsb_min to bsb_max (layout attributes, default 0 to 100, start at bsb_progress);
 * while it is dragged a bubble above the thumb shows the value.
 */
public class BubbleSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float thumbRadius;
    private final float bubbleRadius;
    private float min;
    private float max;
    private float progress;
    private boolean dragging;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        thumbRadius = 9 * density;
        bubbleRadius = 18 * density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar);
        min = a.getFloat(R.styleable.BubbleSeekBar_bsb_min, 0);
        // max is raised to min if it was set lower, so clamp always has a valid range.
        max = Math.max(min, a.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100));
        // A start value outside the range is moved to the nearer end.
        progress = clamp(a.getFloat(R.styleable.BubbleSeekBar_bsb_progress, min));
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    public int getProgress() {
        // Rounds half up: 2.5 gives 3.
        return Math.round(progress);
    }

    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
        // A change from code reports fromUser false and also counts as the final value.
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), this.progress, false);
            listener.getProgressOnFinally(this, getProgress(), this.progress, false);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(value, max));
    }

    private float trackLeft() {
        // The track ends are inset by the bubble radius so the bubble is not cut off at either
        // end.
        return getPaddingLeft() + bubbleRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - bubbleRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fits the bubble, the thumb and a 12dp gap. At density 2 that is 72 + 36 + 24 = 132 px,
        // plus padding.
        int height = (int) (bubbleRadius * 2 + thumbRadius * 2 + 12 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() - getPaddingBottom() - thumbRadius - 4 * density;
        float left = trackLeft();
        float right = trackRight();
        // When min equals max the thumb sits at the left end, which avoids dividing by zero.
        float x = max > min ? left + (right - left) * (progress - min) / (max - min) : left;
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.parseColor("#CDCDCD"));
        // Grey from the thumb to the right end, then green from the left end to the thumb.
        canvas.drawLine(x, cy, right, cy, paint);
        paint.setColor(Color.parseColor("#00AD8B"));
        canvas.drawLine(left, cy, x, cy, paint);
        canvas.drawCircle(x, cy, thumbRadius, paint);
        if (dragging) {
            float by = cy - thumbRadius - 4 * density - bubbleRadius;
            canvas.drawCircle(x, by, bubbleRadius, paint);
            paint.setColor(Color.WHITE);
            // Subtracting half of ascent plus descent centres the text vertically in the bubble.
            canvas.drawText(String.valueOf(getProgress()), x, by - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar takes no touches, so its parent can handle them.
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL both end the drag and report the final value with fromUser true.
                dragging = false;
                invalidate();
                if (listener != null) {
                    listener.getProgressOnActionUp(this, getProgress(), progress);
                    listener.getProgressOnFinally(this, getProgress(), progress, true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        float right = trackRight();
        float left = trackLeft();
        // A touch beyond either end is clamped to 0..1, and a track with no width gives min.
        float fraction = right > left ? Math.max(0, Math.min((x - left) / (right - left), 1)) : 0;
        // For example, min 0 and max 100 with the touch a quarter along the track gives 25.
        progress = min + (max - min) * fraction;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, getProgress(), progress, true);
    }
}
