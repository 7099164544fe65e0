/*
 * Wraps a container's content and turns a downward drag on it into a header that slides out of a
 * separate panel window. The header view's scrollY is its hidden amount: 0 means fully shown and
 * the header height means fully hidden. Every move reports the shown fraction to onSlide. A drag
 * starts once a downward move passes the touch slop, after which the header follows the finger. On
 * release, a fully shown header is pinned until unpin; otherwise the Scroller animates it back.
 */
package com.fast.fastrouter.popup;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Scroller;

@SuppressWarnings("unused")
public class PullHeaderLayout extends FrameLayout {

	PullHeaderConfig config;
	PullHeaderCallback callback;

	Activity activity;
	View headerView;
    private ViewGroup wrapper;

    private final int touchSlop;
	private boolean touchDisabled;

	private float downX;
	private float downY;
	/**
	 * Finger Y at which the header is fully hidden; y minus anchorY is how far the header is
	 * pulled out.
	 */
	private float anchorY;
	private float lastY;
	/**
	 * tracking means the gesture may still become a pull; dragging means it has, and it is what
	 * onInterceptTouchEvent returns.
	 */
	private boolean tracking;
	private boolean dragging;
    /**
     * Set when the finger lifts with the header fully shown. It blocks interception and moves
     * until UnpinTask or a cancel clears it.
     */
    boolean pinned;

	PullHeaderLayout(Activity activity) {
        super(activity);
        this.activity = activity;
	    touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

	/**
	 * A nonzero layout ID replaces any header view already set; with neither, a
	 * NullPointerException is thrown.
	 */
	private void inflateHeader(int layoutId) {
		if (layoutId != 0) {
			ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
			headerView = LayoutInflater.from(activity).inflate(layoutId, content, false);
		}

		if (headerView == null) {
			throw new NullPointerException("Header view couldn't be inflated, " +
					"check your layout ID or view setted.");
		}

		callback.onAttach(activity, headerView);
	}

    private Scroller scroller;
	/**
	 * The callback must exist before inflateHeader, because inflateHeader calls onAttach.
	 */
	final void attachTo(int layoutId, ViewGroup container) {
		if (callback == null) callback = new PullHeaderCallback();
		if (config == null) config = new PullHeaderConfig(this);
	    scroller = new Scroller(getContext());
		inflateHeader(layoutId);
		attachWatcher = new AttachWatcher(this).start();
		wrapChildren(container);
	}

    /**
     * Moves every child of the container into this layout in order, then adds this layout as the
     * container's only child, filling it.
     */
    private void wrapChildren(ViewGroup container) {
        if (container == null) return;
        View child = container.getChildAt(0);
        while (child != null) {
            container.removeViewAt(0);
            addView(child);
            child = container.getChildAt(0);
        }
        container.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

	private boolean isHeaderAtTop() {
		return getHeaderCurrY() <= 0;
	}

	private boolean isHeaderAtBottom() {
		return !(getHeaderCurrY() < getHeaderHeight());
	}

	private boolean isScrollerBusy() {
		return !scroller.isFinished();
	}

	private boolean isPinned() {
		return pinned;
	}

	private void resetTouch() {
		downX = -1;
		downY = -1;
		anchorY = -1;
		lastY = -1;
		dragging = false;
		tracking = true;
	}

	private int getHeaderCurrY() {
		return headerView.getScrollY();
	}

	final int getHeaderHeight() {
		return headerView.getHeight();
	}

	private int getStatusBarHeight() {
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect.top;
	}

	/**
	 * Example: with a height of 200, y = 50 reports onSlide(0.75).
	 */
	private void scrollHeaderTo(int y) {
		headerView.scrollTo(0, y);
		callback.onSlide(1 - (float) y / getHeaderHeight());
	}

	private void expandHeader() {
		headerView.scrollTo(0, 0);
		callback.onSlide(1);
	}

	final void collapseHeader() {
		headerView.scrollTo(0, getHeaderHeight());
		callback.onSlide(0);
	}

    /**
     * Animates to hidden over the share of config.duration ms still to go, e.g. all of it from currY 0
     * with maxY 200, half from currY 100.
     */
    final void snapBack() {
        int currY = getHeaderCurrY();
        int maxY = getHeaderHeight();
        scroller.startScroll(0, currY, 0, maxY - currY, (int) (config.duration * (1 - (float) currY / maxY)));
        invalidate();
    }

	/**
	 * Adds the header as a non-touchable, non-focusable panel just below the status bar, using the
	 * header's own layout params when it has them. The params are also kept as the wrapper's tag
	 * for updateWindowPosition. Afterwards headerView is an extra FrameLayout, so scrolling it
	 * moves the original header as content.
	 */
	final void addToWindow() {
        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.WRAP_CONTENT;
		ViewGroup.LayoutParams info = headerView.getLayoutParams();
		if (info != null) {
			width = info.width;
			height = info.height;
		}
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        params.x = 0;
        params.y = getStatusBarHeight();
        params.gravity = Gravity.TOP;

		FrameLayout layout = new FrameLayout(getContext());
        layout.addView(headerView);
		headerView = layout;

		this.wrapper = new FrameLayout(getContext());
		wrapper.addView(headerView);
		wrapper.setTag(params);
        activity.getWindowManager().addView(wrapper, params);
    }

	private void updateWindowPosition() {
        WindowManager.LayoutParams params = null;

		if (wrapper.getLayoutParams() instanceof WindowManager.LayoutParams) {
            params = (WindowManager.LayoutParams) wrapper.getLayoutParams();
        } else if (wrapper.getTag() instanceof WindowManager.LayoutParams) {
            params = (WindowManager.LayoutParams) wrapper.getTag();
        }

		params.y = getStatusBarHeight();
		activity.getWindowManager().updateViewLayout(wrapper, params);
	}

	/**
	 * Stops the watcher first so that a pending run cannot add the wrapper later; the wrapper is
	 * removed only if it is attached.
	 */
	private void removeFromWindow() {
        attachWatcher.stop();
        if (wrapper.getWindowToken() != null) {
            activity.getWindowManager().removeViewImmediate(wrapper);
        }
    }

	public void detach() {
        removeFromWindow();
		activity = null;
		headerView = null;
		callback = null;
		wrapper = null;
	}

	/**
	 * Calls onRelease at once, but pinned stays set until UnpinTask runs config.delay ms later.
	 */
	public void unpin() {
		if (!isPinned()) return;
        callback.onRelease();
        postDelayed(new UnpinTask(this), config.delay);
	}

	/**
	 * Each frame of a snapBack animation moves the header, reports the shown fraction and requests
	 * another frame until the Scroller finishes.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			headerView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			callback.onSlide(1 - (float) getHeaderCurrY() / getHeaderHeight());
			invalidate();
		}
	}

	private AttachWatcher attachWatcher;
    @Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (isPinned()) return false;

		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;

            tracking = !touchDisabled &&
                    callback.canPull() &&
                    !isScrollerBusy();

			return false;

		case MotionEvent.ACTION_MOVE:
			if (!tracking) return false;
			float dy = y - downY;
			float dx = x - downX;

            if (dy <= 0) {
                tracking = false;
                System.out.println(dy);
                break;
            }

            if (!dragging && dy > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                dragging = true;
                anchorY = y;
                lastY = y;

                updateWindowPosition();

                collapseHeader();
            }
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			resetTouch();
			break;
		}

		return dragging;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();

		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
                return false;

			case MotionEvent.ACTION_MOVE:
                if (isPinned()) return false;

                // Re-anchors when the finger reverses at either end so the header reacts at once.
                // Moving up while fully shown puts the anchor one header height above the last Y;
                // moving down while fully hidden puts it at the last Y.
                if (lastY > y && isHeaderAtTop()) {
                    anchorY = lastY - getHeaderHeight();
                } else if (lastY < y && isHeaderAtBottom()) {
                    anchorY = lastY;
                }
                lastY = y;

                // Example with a height of 200: dy 250 shows the header fully and calls onOpen
                // only on that transition, dy 50 scrolls it to 150, and dy 1 or less hides it.
                float dy = y - anchorY;
                if (getHeaderHeight() - 1 < dy) {
                    if (!isHeaderAtTop()) {
                        expandHeader();
                        callback.onOpen();
                    }
                } else if (1 < dy) {
                    scrollHeaderTo((int) (getHeaderHeight() - dy));
                } else if (!isHeaderAtBottom()) {
                    collapseHeader();
                }
                break;

			case MotionEvent.ACTION_CANCEL:
                pinned = false;
                snapBack();
                resetTouch();
                break;

			// A lift with the header fully shown pins it and calls onHold; otherwise the header
			// animates back.
			case MotionEvent.ACTION_UP:
				if (isHeaderAtTop()) {
					callback.onHold();
					pinned = true;
				} else {
					snapBack();
				}
                resetTouch();
				break;
        }

        return true;
    }

	/**
	 * Takes effect at the next down event, because only ACTION_DOWN reads touchDisabled.
	 */
	public void setEnable(boolean enable) {
		touchDisabled = !enable;
	}

}
