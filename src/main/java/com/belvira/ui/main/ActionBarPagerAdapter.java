/*
 * Links ActionBar tabs to a ViewPager: the constructor switches the bar to tab mode, registers
 * itself as the pager's page listener and adds one tab per page in order, so tab position equals
 * page index. Picking a tab jumps the pager to that page, and a page change selects the matching
 * tab. Subclasses supply the pages and a title string resource for each.
 */
package com.belvira.ui.main;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;

public abstract class ActionBarPagerAdapter extends FragmentStatePagerAdapter
		implements ActionBar.TabListener, ViewPager.OnPageChangeListener {

	private final ViewPager mViewPager;
	private final ActionBar mActionBar;

	public ActionBarPagerAdapter(final FragmentManager fm, final ViewPager pager,
			final ActionBar bar) {
		super(fm);
		mViewPager = pager;
		mActionBar = bar;
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		mViewPager.setOnPageChangeListener(this);
		for (int i = 0; i < this.getCount(); i++) {
			mActionBar.addTab(this.getTab(i));
		}
	}

	/**
	 * Builds a tab titled from the subclass's string resource, with this adapter as its listener.
	 */
	protected ActionBar.Tab getTab(final int page) {
		// Resolve the tab title through the view pager's context
		final String title = mViewPager.getContext().getString(getTabTitleResource(page));

		// Create tab for return
		final ActionBar.Tab tab = mActionBar.newTab().setText(title);
		tab.setTabListener(this);
		return tab;
	}

	@Override
	public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction ft) {
		// Passing false jumps to the page without the scroll animation.
		mViewPager.setCurrentItem(tab.getPosition(), false);
	}

	@Override
	public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		// Override in concrete if you need.
	}

	@Override
	public void onPageScrolled(final int page, final float positionOffset,
			final int positionOffsetPixels) {
		// Override in concrete if you need.
	}

	@Override
	public void onPageSelected(final int page) {
		mActionBar.setSelectedNavigationItem(page);
	}

	/**
	 * Clears the tabs and pager views and detaches this adapter from the pager.
	 */
	public void removePages() {
		mActionBar.removeAllTabs();
		mViewPager.removeAllViews();
		mViewPager.setAdapter(null);
	}

	protected abstract int getTabTitleResource(int position);
}
