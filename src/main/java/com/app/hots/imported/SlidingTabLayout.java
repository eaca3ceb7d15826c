/*
 * Builds a horizontally scrolling row of bold text tabs, one per page of a ViewPager's adapter,
 * and keeps the marked tab in step with the pager in both directions. A tap on a tab sets the
 * pager's page, and a page change marks that page's tab and scrolls to it. setViewPager must be
 * called after the pager has its adapter, since it reads the adapter at once. markTab is the one
 * place that colours the tabs and scrolls the strip.
 */
package com.app.hots.imported;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal strip of tabs above a ViewPager: one tab per page title. Tapping a tab selects its
 * page, and the marked tab follows the pager when the user swipes.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = Color.rgb(51, 181, 229);

    /**
     * The scroll view's only child; child i is the tab for page i, and markTab relies on that.
     */
    private final LinearLayout tabStrip;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Cleared first so that a second call rebuilds the tabs instead of adding a second set.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setPadding(24, 16, 24, 16);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }
        // Replaces any listener that was set earlier on the pager in this same way.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        // No page-selected event comes for the starting page, so that tab is marked here.
        markTab(viewPager.getCurrentItem());
    }

    private void markTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : Color.LTGRAY);
        }
        // Null when position has no tab; then every tab stays unmarked and nothing scrolls.
        View selectedTab = tabStrip.getChildAt(position);
        if (selectedTab != null) {
            smoothScrollTo(selectedTab.getLeft(), 0);
        }
    }
}
