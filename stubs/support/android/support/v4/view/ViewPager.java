/*
 * Stand-in for the support library's ViewPager (v4): a plain pager that shows one page at a time
 * and turns to the next or previous page on a horizontal swipe, through its adapter. The touch
 * listener sees every touch on the pager, its pages' included.
 */
package android.support.v4.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Unlike the support pager, turns a page only on finger up, without dragging, fling or scroll
 * callbacks, and destroys the page it leaves at once instead of keeping neighbours.
 */
public class ViewPager extends FrameLayout {

    private final int touchSlop;
    private ao adapter;
    private bx listener;
    private View.OnTouchListener touchListener;
    private int current;
    private Object currentKey;
    private float downX;

    public ViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(ao adapter) {
        this.adapter = adapter;
        currentKey = null;
        if (adapter.a() > 0) {
            show(0);
        }
    }

    public void setOnPageChangeListener(bx listener) {
        this.listener = listener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }

    public int getCurrentItem() {
        return current;
    }

    private void show(int position) {
        if (currentKey != null) {
            adapter.a(this, current, currentKey);
        }
        current = position;
        currentKey = adapter.a(this, position);
        if (listener != null) {
            // Runs also for the first page that setAdapter shows, unlike the support pager.
            listener.a_(position);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean used = touchListener != null && touchListener.onTouch(this, event);
        return used | super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && adapter != null) {
            float dx = event.getX() - downX;
            if (dx < -touchSlop && current < adapter.a() - 1) {
                show(current + 1);
            } else if (dx > touchSlop && current > 0) {
                show(current - 1);
            }
        }
        return true;
    }
}
