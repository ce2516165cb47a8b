// Stand-in for com.gigamole.navigationtabstrip.NavigationTabStrip (not served here), with only the
// members the app calls. Tab titles come from the layout's android:entries (a string array); a tab
// past the end of it shows its 1-based number. One tab per page of the ViewPager's adapter.
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Tabs over a ViewPager: a tap selects the page, and the underline follows the pages as they move.
 * Page events are passed on to the listener set with setOnPageChangeListener.
 */
public class NavigationTabStrip extends View implements ViewPager.OnPageChangeListener {
    public CharSequence[] titles;
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener onPageChangeListener;
    public int selectedIndex;
    /** Page position of the underline, fractional while the pages move. */
    public float scrollPosition;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint stripPaint = new Paint();

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        titles = a.getTextArray(0);
        a.recycle();
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        stripPaint.setColor(Color.parseColor("#FF6F00"));
    }

    public void setViewPager(ViewPager viewPager, int index) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(index);
        selectedIndex = index;
        scrollPosition = index;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public int getTabCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    public String title(int i) {
        return titles != null && i < titles.length ? titles[i].toString() : String.valueOf(i + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getTabCount();
        if (count == 0) {
            return;
        }
        float tab = getWidth() / (float) count;
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < count; i++) {
            textPaint.setColor(i == selectedIndex ? Color.parseColor("#FF6F00") : Color.GRAY);
            canvas.drawText(title(i), tab * i + tab / 2, y, textPaint);
        }
        float left = tab * scrollPosition;
        canvas.drawRect(left, getHeight() - 4 * getResources().getDisplayMetrics().density, left + tab, getHeight(), stripPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getTabCount();
        if (event.getAction() == MotionEvent.ACTION_UP && count > 0) {
            int index = (int) (event.getX() / (getWidth() / (float) count));
            viewPager.setCurrentItem(Math.max(0, Math.min(count - 1, index)));
        }
        return count > 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position + positionOffset;
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
