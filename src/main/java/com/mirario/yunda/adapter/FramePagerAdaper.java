/*
 * Backs a ViewPager with a fixed list of Fragments whose root views serve as the pages, and
 * installs itself as both adapter and page-change listener in the constructor. instantiateItem
 * adds a fragment to the FragmentManager on first use and runs the transaction at once so its view
 * exists. onPageSelected pauses the old page's fragment, resumes the new one, records the position
 * and forwards events to an optional PageChangeListener.
 */
package com.mirario.yunda.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FramePagerAdaper extends PagerAdapter implements ViewPager.OnPageChangeListener {

	private List<Fragment> fragments;
	private android.support.v4.app.FragmentManager fragmentManager;
	private ViewPager viewPager;
	/**
	 * Index of the page last reported as selected; it starts at 0 and is the fragment paused on
	 * the next selection.
	 */
	private int currentPosition = 0;
	
	private PageChangeListener listener;
	
	public FramePagerAdaper(android.support.v4.app.FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;	
		this.viewPager = viewPager;
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the fragment root view that instantiateItem returns.
		return view == object;
	}
	
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed and the fragment stays added to the manager, so instantiateItem
        // can put the same view back later.
        container.removeView(fragments.get(position).getView());
    }
	
	@Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
		if (!fragment.isAdded()) { 
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment, fragment.getClass().getSimpleName());
            transaction.commit();
            // Running pending transactions here completes the add synchronously, so the fragment's
            // view is created before getView() is read below.
            fragmentManager.executePendingTransactions();
        }

        // The parent check keeps a view that is already attached from being added a second time.
        if (fragment.getView().getParent() == null) {
        	container.addView(fragment.getView());
        }
        
        return fragment.getView();
    }
	
	public int getCurrentPosition() {
		return currentPosition;
	}
	
	public PageChangeListener getListener() {
		return listener;
	}

	public void setListener(PageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Fragment lifecycle methods are called directly, and a fragment not yet added is not
		// resumed.
		fragments.get(currentPosition).onPause();
        if (fragments.get(position).isAdded()) {
        	fragments.get(position).onResume(); 
        }
        currentPosition = position;
        if (listener != null) {
        	listener.onSelected(position);
        }
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onScrollStateChanged(state);
		}
	}

	/**
	 * A no-op base class, so a caller overrides only the callbacks it needs.
	 */
	public static class PageChangeListener {
		public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		public void onSelected(int position){}
		public void onScrollStateChanged(int state) {}
	}

}
