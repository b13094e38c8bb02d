/*
 * Stand-in for the SlidingMenu library's com.slidingmenu.lib.SlidingMenu, which is not served; not
 * the real one. A frame holding the content view and, over it, the behind (menu) view, which is
 * shown or hidden at once: no sliding, no animation, no touch handling.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    private View mMenu;

    public SlidingMenu(Context context) {
        super(context);
    }

    /**
     * Sets the content view, under the menu.
     */
    public void setContent(View view) {
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the behind (menu) view, over the content; it starts hidden.
     */
    public void setMenu(View view) {
        mMenu = view;
        view.setVisibility(View.GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showMenu() {
        mMenu.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        mMenu.setVisibility(View.GONE);
    }

    public boolean isMenuShowing() {
        return mMenu.getVisibility() == View.VISIBLE;
    }

    public void toggle() {
        toggle(true);
    }

    /**
     * Shows the menu if hidden, hides it if shown. The stand-in never animates.
     */
    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }
}
