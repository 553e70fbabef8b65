package com.ellerix.famiguard.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the items scroll under a centre band, the row in the band is the selection.
 * offset blank rows above and below let the first and last item reach the band. Only the user's
 * scrolling reports a selection; setSeletion does not.
 */
public class WheelView extends ScrollView {

    private final LinearLayout container;
    private final Paint linePaint = new Paint();
    private List<String> items = new ArrayList<>();
    /**
     * Read only when rows are built, so it must be set before setItems. The same applies to
     * tvPadding.
     */
    private int offset = 1;
    private int tvPadding = 15;
    private int itemHeight;
    private int selectedIndex;
    private boolean userScrolling;
    private boolean pendingScroll;
    private int lastScrollY;
    private OnWheelViewListener listener;

    /**
     * Polled every 50 ms after the finger lifts. While a fling still moves the content, it
     * reschedules itself.
     */
    private final Runnable snapCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // The scroll has stopped: the row nearest the band is centred.
            userScrolling = false;
            // Item i sits in the band at scroll i * itemHeight, because the offset blank rows
            // above push it down into place.
            scrollTo(0, selectedIndex * itemHeight);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(dp(1));
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Vertical padding of each row, in dp.
     */
    public void setTvPadding(int padding) {
        this.tvPadding = padding;
    }

    public void setItems(List<String> list) {
        // Copied, so later changes to the caller's list do not reach the wheel.
        items = new ArrayList<>(list);
        container.removeAllViews();
        // Reset so that the first row built measures the height again. All rows, blank ones
        // included, then share it.
        itemHeight = 0;
        for (int i = 0; i < offset; i++) container.addView(createItem(""));
        for (String item : items) container.addView(createItem(item));
        for (int i = 0; i < offset; i++) container.addView(createItem(""));
        // The old selection is kept if still in range. With an empty list, max(0, min(i, -1))
        // gives 0.
        selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));
        refreshItems();
        scrollToSelection();
    }

    public void setSeletion(int position) {
        // An empty wheel keeps its index and does not scroll.
        if (items.isEmpty()) return;
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        refreshItems();
        scrollToSelection();
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private TextView createItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        int padding = dp(tvPadding);
        tv.setPadding(padding, padding, padding, padding);
        if (itemHeight == 0) {
            // Measured once with no constraints, and never below 24 dp.
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = Math.max(tv.getMeasuredHeight(), dp(24));
        }
        tv.setHeight(itemHeight);
        return tv;
    }

    private void refreshItems() {
        // Child i shows item i - offset, so the selected row is child selectedIndex + offset.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(Color.parseColor(i == selectedIndex + offset ? "#333333" : "#BBBBBB"));
        }
    }

    private void scrollToSelection() {
        // A programmatic move cancels a pending snap and clears userScrolling, so onScrollChanged
        // does not report it as a pick.
        userScrolling = false;
        removeCallbacks(snapCheck);
        // scrollTo may not take effect before layout gives the content a height. pendingScroll
        // makes onLayout repeat it.
        pendingScroll = true;
        requestLayout();
        scrollTo(0, selectedIndex * itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            // The height is forced to offset * 2 + 1 rows. Offset 2 with 40 px rows gives 200 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A wheel that was hidden or just filled could not scroll yet; it moves to its selection now.
        if ((changed || pendingScroll) && !userScrolling) {
            pendingScroll = false;
            scrollTo(0, selectedIndex * itemHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!userScrolling || itemHeight == 0 || items.isEmpty()) return;
        // Picks the nearest row. Scroll 130 with 40 px rows rounds 3.25 to 3, clamped to the item
        // range.
        int index = Math.max(0, Math.min(Math.round((float) t / itemHeight), items.size() - 1));
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshItems();
            // Reported as soon as a new row enters the band, during the drag, not only after the
            // snap.
            if (listener != null) listener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any pending snap and drops a layout-time scroll that would jump
                // under the finger.
                userScrolling = true;
                pendingScroll = false;
                removeCallbacks(snapCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The snap waits until the content has stayed still for 50 ms, so a fling finishes
                // first.
                lastScrollY = getScrollY();
                postDelayed(snapCheck, 50);
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight == 0) return;
        // Canvas coordinates include the scroll, so adding scrollY keeps the band lines fixed on
        // screen, offset rows below the top.
        float top = getScrollY() + offset * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
