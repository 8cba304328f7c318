/*
 * Draws a sideways-scrolling row of tabs whose selection lives in mSelectedPosition, which both
 * the outer view and its inner TabStrip read. setViewPager rebuilds the tab views and keeps
 * whichever tab was already selected, movePage changes the selection and scrolls to it, and
 * TabStrip.onDraw paints the dividers and the indicator from that same position. Nothing is
 * painted until a TabColorizer is set, because onDraw returns early without one.
 */
package com.jalnozo.app.hackersjob.renewal.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontal strip of text tabs, one a title, that scrolls sideways when the tabs are wider than
 * the screen. It draws an indicator under the selected tab and dividers between the tabs. A tap
 * only reports the tab's position; the caller changes the page and then calls movePage.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Supplies colors by tab index: an indicator color for the selected tab and a divider color
     * for each gap after tab i.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    public interface TabClickPosition {
        void getTabClickPostion(int postion);
    }

    /**
     * The only direct child, because a HorizontalScrollView may hold just one; all tab views live
     * inside it.
     */
    private final TabStrip mTabStrip;
    private TabClickPosition mTabClickPosition;
    /**
     * Starts at 0, so the first tab is selected before any movePage call.
     */
    private int mSelectedPosition;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the viewport width, so narrow tabs share the spare space through
        // their weight of 1 instead of bunching at the left.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.mColorizer = tabColorizer;
        mTabStrip.invalidate();
    }

    public void setTabClickPosition(TabClickPosition tabClickPosition) {
        mTabClickPosition = tabClickPosition;
    }

    /**
     * Builds one tab a title, in order; the text size is in pixels.
     */
    public void setViewPager(String[] titles, int textColor, int textSizePx) {
        mTabStrip.removeAllViews();
        // 16dp of side padding in pixels, for example 48px on a density-3 screen.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setTextColor(textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // A rebuild keeps the tab chosen by the last movePage selected.
            tab.setSelected(i == mSelectedPosition);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTabClickPosition != null) {
                        mTabClickPosition.getTabClickPostion(position);
                    }
                }
            });
            // Each tab has weight 1, so any width left over is split evenly; when the tabs are
            // wider than the screen, the strip scrolls instead.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Selects the tab at position and scrolls it into view, without reporting a click.
     */
    public void movePage(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
        // Only the strip draws the indicator, so it must redraw for the new position.
        mTabStrip.invalidate();
        // Posted, so the tab is measured when the strip has not been laid out yet
        post(new Runnable() {
            @Override
            public void run() {
                View tab = mTabStrip.getChildAt(mSelectedPosition);
                if (tab != null) {
                    // Centers the tab: with a 1080px view, a 200px tab at left 900 scrolls to 900
                    // - (1080 - 200) / 2 = 460; smoothScrollTo keeps this within the scroll range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
    }

    private class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private final int mIndicatorHeight;
        private final int mDividerWidth;
        TabColorizer mColorizer;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw unless this is cleared, so no indicator or dividers
            // would appear.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            mIndicatorHeight = (int) (3 * density);
            // On a 0.75-density screen (int) 0.75 is 0, so max keeps dividers at least 1px wide.
            mDividerWidth = Math.max(1, (int) density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mColorizer == null) {
                return;
            }
            int height = getHeight();
            // Stops one short of the end, so n tabs get n - 1 dividers; each covers the middle
            // half of the height, for example 12 to 36 on a 48px strip.
            for (int i = 0; i < getChildCount() - 1; i++) {
                View tab = getChildAt(i);
                mPaint.setColor(mColorizer.getDividerColor(i));
                canvas.drawRect(tab.getRight() - mDividerWidth, height / 4, tab.getRight(), height * 3 / 4, mPaint);
            }
            // getChildAt returns null for an index outside the children, so an out-of-range
            // position draws no indicator.
            View selected = getChildAt(mSelectedPosition);
            if (selected != null) {
                mPaint.setColor(mColorizer.getIndicatorColor(mSelectedPosition));
                canvas.drawRect(selected.getLeft(), height - mIndicatorHeight, selected.getRight(), height, mPaint);
            }
        }
    }
}
