package com.belvira.ui;

import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Base of screens with a sliding menu. The behind view is inflated by setBehindContentView with the
 * activity's own inflater, so android:onClick in its layout reaches the activity's methods.
 * initSlidingMenu moves the content view into mSlidingMenu, which then holds the content and the
 * behind view over it, and puts mSlidingMenu where the content was.
 */
public class HolidaySlidingActivity extends SherlockFragmentActivity {

	protected SlidingMenu mSlidingMenu;
	private View mBehindView;

	public void setBehindContentView(int layoutId) {
		mBehindView = getLayoutInflater().inflate(layoutId, null);
	}

	/**
	 * Call after setContentView and setBehindContentView.
	 */
	protected void initSlidingMenu() {
		ViewGroup contentParent = (ViewGroup) super.findViewById(android.R.id.content);
		View content = contentParent.getChildAt(0);
		contentParent.removeView(content);

		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setContent(content);
		mSlidingMenu.setMenu(mBehindView);
		contentParent.addView(mSlidingMenu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Looks in the content first, then in the behind view (which is outside the window until
	 * initSlidingMenu attaches it).
	 */
	@Override
	public View findViewById(int id) {
		View view = super.findViewById(id);
		if (view == null && mBehindView != null) {
			view = mBehindView.findViewById(id);
		}
		return view;
	}
}
