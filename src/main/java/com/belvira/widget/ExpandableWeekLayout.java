/*
 * Provides a collapsible section. The view inflates a header with a title and a time text above a
 * content container, and each tap on the header toggles the container between VISIBLE and GONE
 * through setState. It starts collapsed, except in the layout editor, where it is expanded for
 * preview. Callers fill it through setTitle, setTime and setContent, which append views, and can
 * empty it with clearContent or switch it with expand and collapse. mExpanded is the only state,
 * and isExpanded reports it.
 */
package com.belvira.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvira.R;

public class ExpandableWeekLayout extends LinearLayout {
    private final View mHeaderLayout;
    private final TextView mTitle;
    private final TextView mTime;
    private final LinearLayout mContent;
    /**
     * Assigned by setState in the constructor before any click or isExpanded call can unbox it.
     */
    private Boolean mExpanded;

    public ExpandableWeekLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.expandable_week_layout, this, true);

        mHeaderLayout = findViewById(R.id.header_layout);
        mTitle = (TextView) findViewById(R.id.title);
        mTime = (TextView) findViewById(R.id.time);
        mContent = (LinearLayout) findViewById(R.id.content);

        mHeaderLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setState(!mExpanded);
            }
        });

        //init default state: collapsed, expanded only in the layout editor.
        setState(isInEditMode());
    }

    private void setState(final Boolean expanded) {
        mExpanded = expanded;
        mContent.setVisibility(expanded ? VISIBLE : GONE);
    }

    public void setTitle(final int resId) {
        mTitle.setText(resId);
    }

    public void setTitle(final String title) {
        mTitle.setText(title);
    }

    public void setTime(final String text) {
        mTime.setText(text);
        // A null text hides the time view. An empty string keeps it visible.
        mTime.setVisibility(text != null ? VISIBLE : GONE);
    }

    public void setContent(Context context, int resid) {
        // With a null root, attachToRoot has no effect, so the inflated view is returned
        // unattached and then appended. Layout params declared on its XML root are not applied.
        View view = LayoutInflater.from(context).inflate(resid, null, true);
        mContent.addView(view);
    }

    public void setContent(View view) {
        mContent.addView(view);
    }

    public void clearContent(){
        if (mContent != null){
            // Removes the child views but does not request a new layout itself. Callers rely on a
            // later layout pass to redraw.
            mContent.removeAllViewsInLayout();
        }
    }

    /**
     * Switches layout to expanded state
     */
    public void expand() {
        setState(true);
    }

    /**
     * Switches layout to collapsed state
     */
    public void collapse() {
        setState(false);
    }

    public boolean isExpanded() {
        return mExpanded;
    }
}
