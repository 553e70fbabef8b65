package com.ellerix.famiguard.views;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * A radio button used as a check box: a tap ticks it and a second tap clears it.
 */
public class CheckedRadioButton extends AppCompatRadioButton {

    public CheckedRadioButton(Context context) {
        super(context);
    }

    public CheckedRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        // RadioButton.toggle() only ever checks the button. Flipping the state here is what lets a
        // second tap clear it.
        setChecked(!isChecked());
    }
}
