/*
 * Attached to the third guide image; a click ends the guide through the adapter's fragment.
 */
package com.fast.fastrouter;

import android.view.View;

class GuideClickListener implements View.OnClickListener
{
    final GuidePagerAdapter pagerAdapter;
    
    GuideClickListener(GuidePagerAdapter adapter)
    {
        pagerAdapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        pagerAdapter.fragment.finishGuide();
    }
    
}
