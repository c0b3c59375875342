// Stand-in for the RecyclerViewPager library (served only on the old support library, which the
// app's androidx code can't use): a RecyclerView that settles on one
// whole page after each swipe, through androidx's PagerSnapHelper.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewPager extends RecyclerView {
    /**
     * Share of a page a swipe must cover; PagerSnapHelper decides by the page's centre instead.
     */
    public float triggerOffset = 0.25f;
    public float flingFactor = 1f;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int) (velocityX * flingFactor), (int) (velocityY * flingFactor));
    }
}
