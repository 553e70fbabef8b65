/*
 * Wraps an input connection so that a listener can consume backspace before it reaches the wrapped
 * target. The soft-keyboard path (deleteSurroundingText) and the DEL key-down event both go to
 * onBackspace. A true result swallows the call; otherwise, or when no listener is set, the call is
 * forwarded unchanged.
 */
package com.ellerix.famiguard.views;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class KeyInterceptConnection extends InputConnectionWrapper {

    public KeyInterceptConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (listener != null) {
            if (listener.onBackspace())
                return true;
        }
        return super.deleteSurroundingText(beforeLength, afterLength);

    }

    private BackspaceListener listener;


    public void setListener(BackspaceListener listener) {
        this.listener = listener;
    }

    public interface BackspaceListener {
        boolean onBackspace();
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Only key-down reaches the listener, so one press triggers it once and the matching
        // key-up passes straight through.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (listener != null) {
                    if (listener.onBackspace())
                        return true;
                }
            }
        }

        return super.sendKeyEvent(event);
    }
}
