/*
 * Collects the activity, container, callback and header layout for a pull-down header and creates
 * it in build. build copies its fields into a new PullHeaderLayout. That layout inflates the
 * header, starts watching for the window and moves the container's children into itself, and build
 * returns a handle to it.
 */
package com.fast.fastrouter.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("unused")
public class PullHeaderBuilder {

    private Activity activity;
    private ViewGroup container;
	private PullHeaderCallback callback;
	private PullHeaderConfig config;
	private View headerView;
	private int headerLayoutRes;

	private PullHeaderBuilder() {}

	public static PullHeaderBuilder create() {
		return new PullHeaderBuilder();
	}

    public PullHeaderBuilder setHeaderLayout(int layoutRes) {
		this.headerLayoutRes = layoutRes;
		return this;
	} 
    
    public PullHeaderBuilder setActivity(Activity activity) {
		this.activity = activity;
		return this;
	}
    
    public PullHeaderBuilder setContainer(ViewGroup container) {
		this.container = container;
		return this;
	}
	
	public PullHeaderBuilder setCallback(PullHeaderCallback callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * The activity must be set before build, because the layout's constructor reads the touch slop
	 * from it.
	 */
	public PullHeaderHandle build() {
        PullHeaderLayout layout = new PullHeaderLayout(activity);
        layout.callback = callback;
		layout.config = config;
		layout.headerView = headerView;
		layout.attachTo(headerLayoutRes, container);
        return new PullHeaderHandle(this, layout);
    }
}
