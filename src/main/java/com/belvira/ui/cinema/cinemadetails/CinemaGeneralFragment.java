/*
 * Shows a cinema's general info tab. When its view is created, it reads the cinema id from the
 * activity intent, starts a cursor loader on the local cinema details table filtered by that id,
 * and asks ApiHelper to fetch the details from the server. The loader delivers the stored row, and
 * onLoadFinished fills in the photo, the title and each optional field, hiding the row of any
 * field that is empty. The request callbacks only clear the action bar spinner and report
 * failures, so new data reaches the screen only through the loader.
 */
package com.belvira.ui.cinema.cinemadetails;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.renberen.android.api.response.ResponseReceiver;
import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.api.ApiHelper;
import com.belvira.provider.HolidayContract;
import com.belvira.util.UiUtils;
import com.belvira.util.imageloader.ImageLoader;
import com.belvira.widget.ResizableImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CinemaGeneralFragment extends SherlockFragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        ResponseReceiver {

    private TextView mTitle;
    private TextView mDiscount;
    private TextView mWorkTime;
    private TextView mAddress;
    private TextView mPhone;
    private TextView mSite;
    private TextView mDescription;
    private TextView mSiteTitle;

    /**
     * These container rows are toggled between GONE and VISIBLE so that an empty field takes up no
     * space.
     */
    private View mDiscountLayout;
    private View mWorkTimeLayout;
    private View mAddressLayout;
    private View mPhoneLayout;
    private View mSiteLayout;
    private View mDescriptionLayout;

    private ResizableImageView mImage;

    private ImageLoader mLoader;

    /**
     * Taken from the ITEM_ID intent extra, or 0 if it is missing; used both as the loader's
     * selection argument and as the API request's argument.
     */
    private int mCinemaId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cinema_details, container, false);
        mLoader = new ImageLoader(getActivity());
        mImage = (ResizableImageView) v.findViewById(R.id.image_general_photo);
        mTitle = (TextView) v.findViewById(R.id.txt_cinema_title);
        mDiscount = (TextView) v.findViewById(R.id.txt_cinema_discount);
        mWorkTime = (TextView) v.findViewById(R.id.txt_cinema_work_time);
        mAddress = (TextView) v.findViewById(R.id.txt_cinema_address);
        mPhone = (TextView) v.findViewById(R.id.txt_cinema_phone);
        mSite = (TextView) v.findViewById(R.id.txt_cinema_site);
        mDescription = (TextView) v.findViewById(R.id.txt_cinema_description);
        mSiteTitle = (TextView) v.findViewById(R.id.txt_cinema_site_title);

        mDiscountLayout = v.findViewById(R.id.layout_cinema_discount);
        mWorkTimeLayout = v.findViewById(R.id.layout_cinema_work_time);
        mAddressLayout = v.findViewById(R.id.layout_cinema_address);
        mPhoneLayout = v.findViewById(R.id.layout_cinema_phone);
        mSiteLayout = v.findViewById(R.id.layout_cinema_site);
        mDescriptionLayout = v.findViewById(R.id.layout_cinema_description);
        // Must be set before initLoader, because initLoader calls onCreateLoader right away when
        // no loader exists, and onCreateLoader reads mCinemaId.
        mCinemaId = getActivity().getIntent().getIntExtra(IntentExtras.ITEM_ID, 0);
        // The spinner stays on until one of the three request callbacks turns it off.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        getLoaderManager().initLoader(0, null, this);
        new ApiHelper(getActivity(), this).getCinemaDetails(mCinemaId);
        return v;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection argument is the id as a string (42 becomes "42"), so only rows whose cp_id
        // equals it are returned.
        return new CursorLoader(getSherlockActivity(),
                HolidayContract.CinemaDetails.CONTENT_URI,
                CinemaDetailsQuery.PROJECTION,
                "cp_id=?",
                new String[]{mCinemaId + ""},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Only the first row is used. An empty cursor leaves the views as they were inflated.
        if (cursor.moveToFirst()) {
            try {
                // Drops the first 8 characters of photo_big, URL-encodes the rest as UTF-8 and
                // appends it to the fixed upload base. URLEncoder also encodes slashes and spaces,
                // so a remainder of "a/b c" becomes "a%2Fb+c".
                String url = "http://catalog.example/upload/" + URLEncoder.encode(cursor.getString(CinemaDetailsQuery.PHOTO_BIG).substring(8), "UTF-8");
                mLoader.DisplayImage(url, mImage);
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this branch is not expected to run.
                e.printStackTrace();
            }
            mTitle.setText(cursor.getString(CinemaDetailsQuery.TITLE));

            String discount = cursor.getString(CinemaDetailsQuery.DISCOUNT);
            // TextUtils.isEmpty is true for both null and "", so a missing column and a blank one
            // both hide the row.
            if (TextUtils.isEmpty(discount)) {
                mDiscountLayout.setVisibility(View.GONE);
            } else {
                mDiscountLayout.setVisibility(View.VISIBLE);
                mDiscount.setText(discount);
            }

            String worktime = cursor.getString(CinemaDetailsQuery.WORK_TIME);
            if (TextUtils.isEmpty(worktime)) {
                mWorkTimeLayout.setVisibility(View.GONE);
            } else {
                mWorkTimeLayout.setVisibility(View.VISIBLE);
                mWorkTime.setText(worktime);
            }

            String address = cursor.getString(CinemaDetailsQuery.ADDRESS);
            if (TextUtils.isEmpty(address)) {
                mAddressLayout.setVisibility(View.GONE);
            } else {
                mAddressLayout.setVisibility(View.VISIBLE);
                mAddress.setText(address);
            }

            String phone = cursor.getString(CinemaDetailsQuery.PHONE);
            if (TextUtils.isEmpty(phone)) {
                mPhoneLayout.setVisibility(View.GONE);
            } else {
                mPhoneLayout.setVisibility(View.VISIBLE);
                mPhone.setText(phone);
            }

            String siteUrl = cursor.getString(CinemaDetailsQuery.LINK);
            String siteTitle = cursor.getString(CinemaDetailsQuery.LINK_TITLE);
            // Visibility depends on the URL alone.
            if (TextUtils.isEmpty(siteUrl)) {
                mSiteLayout.setVisibility(View.GONE);
            } else {
                mSiteLayout.setVisibility(View.VISIBLE);
                // Lets any link spans in the text respond to taps.
                mSite.setMovementMethod(LinkMovementMethod.getInstance());
                mSite.setText(siteUrl);
            }

            String desc = cursor.getString(CinemaDetailsQuery.CONTENT);
            if (TextUtils.isEmpty(desc)) {
                mDescriptionLayout.setVisibility(View.GONE);
            } else {
                mDescriptionLayout.setVisibility(View.VISIBLE);
                // trim removes leading and trailing whitespace, such as line breaks around the
                // stored content.
                mDescription.setText(desc.trim());
            }
        }
    }

    /**
     * The views only copy strings out of the cursor, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    @Override
    public void onRequestSuccess(int token, Bundle result) {
        // The reply can arrive after the screen has closed, so the activity is touched only when
        // UiUtils.isAlive passes.
        if (UiUtils.isAlive(getSherlockActivity())) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        }
    }

    @Override
    public void onRequestFailure(int token, Bundle result) {
        if (UiUtils.isAlive(getSherlockActivity())) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
            // The message shown comes from the EXTRA_ERROR entry of the result bundle and appears
            // as a long toast.
            Toast.makeText(getSherlockActivity(), result.getString(IntentExtras.EXTRA_ERROR), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(int token, Exception e) {
        if (UiUtils.isAlive(getSherlockActivity())) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
            // Exceptions go to UiUtils.showErrorMessage instead of a toast.
            UiUtils.showErrorMessage(getSherlockActivity(), e);
        }
    }


}
