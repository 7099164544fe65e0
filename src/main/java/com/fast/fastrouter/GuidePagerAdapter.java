/*
 * Holds three cropped-to-fill guide images and ends the guide on a tap of the third image, or on a
 * leftward fling while the last index is current. The constructor builds the ImageViews once into
 * pages. The a overloads return the list size, add or remove a page's view in a container, and
 * compare a view with the returned object, so each page's key is its own view. a_ records whether
 * its index is the last one, and onFling reads that flag. Gestures arrive only through onTouch,
 * which forwards each event to the GestureDetector.
 */
package com.fast.fastrouter;

import android.support.v4.view.ao;
import android.support.v4.view.bx;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

class GuidePagerAdapter extends ao
        implements bx, GestureDetector.OnGestureListener, View.OnTouchListener
{
    final GuideFragment fragment;
    private final GestureDetector gestureDetector;
    /**
     * Raw list of Views in display order; its size is the page count, and every page index passed
     * in is used to index into it.
     */
    private final List        pages;
    private boolean           isLastPage;
    
    public GuidePagerAdapter(GuideFragment guideFragment, View guideLayout)
    {
        super();
        
        fragment = guideFragment;
        this.gestureDetector = new GestureDetector(guideLayout.getContext()
                , this);
        this.pages = new ArrayList();
        
        // Must run after fragment is assigned, because addPages calls fragment.c() for each
        // ImageView.
        this.addPages(this.pages);
    }
    
    @Override
    public int a()
    {
        return this.pages.size();
    }
    
    @Override
    public Object a(ViewGroup container, int pageIndex)
    {
        container.addView((View) this.pages.get(pageIndex));
        return this.pages.get(pageIndex);
    }
    
    @Override
    public void a(int pageIndex, float offset, int offsetPixels)
    {
        
    }
    
    @Override
    public void a(ViewGroup container, int pageIndex, Object value)
    {
        container.removeView((View) this.pages.get(pageIndex));
    }
    
    @Override
    public boolean a(View pageView, Object pageData)
    {
        return pageView == pageData;
    }
    
    @Override
    public void a_(int pageIndex)
    {
        // With three pages, index 2 sets the flag and index 0 or 1 clears it.
        this.isLastPage = (pageIndex == this.pages.size() - 1);
    }
    
    @Override
    public void b(int pageIndex)
    {
        
    }
    
    private void addPages(List pages)
    {
        if (pages != null) {
            ImageView first = new ImageView(this.fragment.c());
            first.setImageResource(R.drawable.guide1);
            first.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pages.add(first);
            
            ImageView second = new ImageView(this.fragment.c());
            second.setImageResource(R.drawable.guide2);
            second.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pages.add(second);
            
            ImageView third = new ImageView(this.fragment.c());
            third.setImageResource(R.drawable.guide3);
            third.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the third page gets a click listener; taps on the first two do nothing.
            third.setOnClickListener(new GuideClickListener(this));
            
            pages.add(third);
        }
    }
    
    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }
    
    @Override
    public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent,
            float speedX, float speedY)
    {
        boolean handled = false;
        // A negative x delta means the finger moved left. For example, going from x 600 to 200
        // gives -400 and ends the guide; a rightward fling, or any fling before the last page, is
        // left unhandled.
        if ((this.isLastPage) && (secondEvent.getX() - firstEvent.getX() < 0.0F)) {
            this.fragment.finishGuide();
            handled = true;
        }
        return handled;
    }
    
    @Override
    public void onLongPress(MotionEvent e)
    {
        
    }
    
    @Override
    public boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent,
            float distanceX, float distanceY)
    {
        return false;
    }
    
    @Override
    public void onShowPress(MotionEvent e)
    {
        
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return this.gestureDetector.onTouchEvent(event);
    }
}
