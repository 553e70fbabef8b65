package com.ellerix.famiguard.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * Four boxes for a numeric PIN typed on the soft or a hardware keyboard; entered digits show as
 * dots. Backspace removes the last digit.
 */
public class PasswordView extends View {

    /**
     * The PIN length. The number of boxes, the cap in add() and the moment onInputFinished fires
     * all follow this value.
     */
    private static final int LENGTH = 4;

    private final StringBuilder password = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float density;
    private PasswordTextListener textListener;
    private PasswordFullListener fullListener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // The view must be focusable in touch mode so that a tap can take focus and the soft
        // keyboard has a target.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public String getPassword() {
        return password.toString();
    }

    public void setPasswordListener(PasswordTextListener listener) {
        this.textListener = listener;
    }

    public void setGetPassWordListener(PasswordFullListener listener) {
        this.fullListener = listener;
    }

    public interface PasswordTextListener {
        void onReset();

        void onInputFinished(String password, boolean isFull);

        void onTextChanged(String password);
    }

    public interface PasswordFullListener {
        /**
         * Called after every change, so a caller also sees a full PIN losing a digit.
         */
        void onPasswordEntered(String password);
    }

    private void add(char digit) {
        // Digits beyond the fourth are dropped silently, with no callback.
        if (password.length() >= LENGTH) return;
        password.append(digit);
        changed();
    }

    private void removeLast() {
        // Backspace on an empty PIN is ignored, so onReset does not fire again.
        if (password.length() == 0) return;
        password.deleteCharAt(password.length() - 1);
        changed();
    }

    /**
     * Callback order for the text listener: onTextChanged, then onInputFinished at exactly four
     * digits, then onReset once the last digit is gone. The full listener runs afterwards, on
     * every change.
     */
    private void changed() {
        invalidate();
        String text = password.toString();
        if (textListener != null) {
            textListener.onTextChanged(text);
            // isFull is always true here, because this call happens only at the full length.
            if (text.length() == LENGTH) textListener.onInputFinished(text, true);
            if (text.isEmpty()) textListener.onReset();
        }
        if (fullListener != null) fullListener.onPasswordEntered(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The keyboard is requested on lift, not on press. Every touch is consumed, and click
        // listeners are reached through performClick.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // If the service is missing, only a hardware keyboard can type into the view.
            if (imm != null) imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            performClick();
        }
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Redraw so that the highlighted box follows focus.
        invalidate();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks for a numeric keypad with hidden input and no full-screen extract UI in landscape.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        // Committed text is taken digit by digit; key events go on to onKeyDown. Backspace is
        // taken over here because some keyboards send it as a text deletion instead.
        BaseInputConnection target = new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                for (int i = 0; i < text.length(); i++) {
                    // Non-digits are skipped. Committing "12a3" adds 1, 2 and 3, and anything past
                    // four digits is dropped by add().
                    if (text.charAt(i) >= '0' && text.charAt(i) <= '9') add(text.charAt(i));
                }
                return true;
            }
        };
        KeyInterceptConnection connection = new KeyInterceptConnection(target, true);
        connection.setListener(new KeyInterceptConnection.BackspaceListener() {
            @Override
            public boolean onBackspace() {
                removeLast();
                return true;
            }
        });
        return connection;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // The key codes for 0 to 9 are consecutive, so KEYCODE_7 maps to '7'. The same holds
            // for the numpad range below.
            add((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            add((char) ('0' + keyCode - KeyEvent.KEYCODE_NUMPAD_0));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            removeLast();
            return true;
        }
        // Other keys, such as back, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 48 dp unless the parent imposes one. The width takes what the parent
        // offers.
        int height = (int) (48 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 12 * density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The box side is the smaller of the height and a quarter of the width left after three
        // gaps. At density 1, with width 300 and height 48, (300 - 36) / 4 = 66, so the side is
        // 48.
        float side = Math.min(height, (width - gap * (LENGTH - 1)) / LENGTH);
        // The leftover width is split to centre the row. Continuing that example: (300 - 192 - 36)
        // / 2 = 36 px on each side.
        float left = getPaddingLeft() + (width - side * LENGTH - gap * (LENGTH - 1)) / 2;
        float top = getPaddingTop() + (height - side) / 2;
        for (int i = 0; i < LENGTH; i++) {
            box.set(left, top, left + side, top + side);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            // The box that takes the next digit is highlighted, but only while focused. With four
            // digits entered, no box is highlighted.
            paint.setColor(Color.parseColor(i == password.length() && hasFocus() ? "#00AD8B" : "#CDCDCD"));
            canvas.drawRoundRect(box, 4 * density, 4 * density, paint);
            if (i < password.length()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#201F1F"));
                // The dot radius is an eighth of the box side.
                canvas.drawCircle(box.centerX(), box.centerY(), side / 8, paint);
            }
            left += side + gap;
        }
    }
}
