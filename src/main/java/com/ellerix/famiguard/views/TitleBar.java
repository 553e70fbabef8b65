package com.ellerix.famiguard.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellerix.famiguard.R;

/**
 * Screen header: a back area on the left, the title (android:text in the layout) in the middle and
 * an image button on the right (android:src), hidden until a screen shows it.
 */
public class TitleBar extends RelativeLayout {

    private final View leftLayout;
    private final TextView titleView;
    private final View rightLayout;
    private final ImageView rightImage;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view, so the layout's views become children of this RelativeLayout.
        inflate(context, R.layout.view_title_bar, this);
        leftLayout = findViewById(R.id.view_title_left);
        titleView = findViewById(R.id.view_title_text);
        rightLayout = findViewById(R.id.view_title_right);
        rightImage = findViewById(R.id.view_title_right_image);
        // If android:text or android:src is absent, the getter returns null. That leaves the title
        // empty and the image cleared.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleView.setText(a.getText(R.styleable.TitleBar_android_text));
        rightImage.setImageDrawable(a.getDrawable(R.styleable.TitleBar_android_src));
        // The TypedArray goes back to the pool here and must not be used after this.
        a.recycle();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }
}
