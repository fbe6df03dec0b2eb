/*
 * Builds one tab per adapter page in a horizontal LinearLayout inside the scroll view; each tab is
 * a title followed by a hidden badge. setViewPager links tabs and pager both ways: a tap calls
 * setCurrentItem, and the page listener calls selectTab. selectTab recolours the titles, records
 * current and redraws, so onDraw paints a 2dp underline under that tab. Call setIsDetail before
 * setViewPager, since the width mode is fixed when the tabs are built.
 */
package com.android.btgame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oem.a_zshbwwdyb_3146792_game.R;

/**
 * Page-title tabs over a ViewPager, each with a red count badge. A tap selects the page and the
 * selected tab follows the pager. On the detail screen the tabs keep their own width and scroll;
 * elsewhere they share the width evenly.
 */
public class PagerMustSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsLayout;
    private final Paint indicatorPaint = new Paint();
    private ViewPager viewPager;
    private int current;
    /**
     * This defaults to true, so tabs wrap their content unless setIsDetail(false) runs first.
     */
    private boolean isDetail = true;

    /**
     * Using a single listener instance lets a later setViewPager remove it from the old pager, so
     * callbacks are not doubled.
     */
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public PagerMustSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerMustSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the row to at least the strip's width, which the evenly
        // weighted tabs need.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default, and this turns drawing back on for the indicator.
        setWillNotDraw(false);
        tabsLayout = new LinearLayout(context);
        addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    public void setIsDetail(boolean isDetail) {
        this.isDetail = isDetail;
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        tabsLayout.removeAllViews();
        int padding = dp(12);
        // The pager must already have an adapter, since it is read here for the page count and
        // titles.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            TextView title = new TextView(getContext());
            title.setText(pager.getAdapter().getPageTitle(i));
            tab.addView(title);
            TextView badge = new TextView(getContext());
            badge.setTextColor(getResources().getColor(R.color.white));
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(dp(16));
            badge.setPadding(dp(4), 0, dp(4), 0);
            GradientDrawable round = new GradientDrawable();
            round.setColor(getResources().getColor(R.color.home_red_point));
            round.setCornerRadius(dp(8));
            badge.setBackground(round);
            badge.setVisibility(GONE);
            // Badge height and minimum width are both 16dp with an 8dp radius, so one digit shows
            // as a circle and longer counts as a pill.
            LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16));
            badgeParams.leftMargin = dp(3);
            tab.addView(badge, badgeParams);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly. In detail mode each tab keeps its wrap
            // width and shares any spare space by weight, and a row wider than the strip scrolls.
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(isDetail ? LayoutParams.WRAP_CONTENT : 0,
                    LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(pageListener);
        // The listener fires only on later page changes, so the current page is highlighted here.
        selectTab(pager.getCurrentItem());
    }

    /** Shows count on the badge of tab index; a count of zero or less hides it. */
    public void setBadgeCount(int index, int count) {
        // This relies on the structure built in setViewPager, where child 1 of each tab is the
        // badge. An index outside the tabs gives a null tab and fails.
        TextView badge = (TextView) ((LinearLayout) tabsLayout.getChildAt(index)).getChildAt(1);
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private void selectTab(int position) {
        current = position;
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            // Child 0 of each tab is its title.
            TextView title = (TextView) ((LinearLayout) tabsLayout.getChildAt(i)).getChildAt(0);
            title.setTextColor(getResources().getColor(i == position ? R.color.colorPrimary : R.color.home_text_dark));
        }
        invalidate();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null before any tabs exist or for an out-of-range current, and then
        // nothing is drawn.
        View tab = tabsLayout.getChildAt(current);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - dp(2), tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
