/*
 * Fills the general-info tab for one item from a local content-provider table while also asking
 * the server for the item's details. The item id comes from the host activity's intent, and a
 * CursorLoader queries the details table for that id. Each delivered row shows or hides and fills
 * the field rows. The API callbacks only hide the action-bar spinner shown at creation and, on
 * failure, report the error; they never set field content. Loader id 0 belongs to this fragment's
 * own LoaderManager, so it does not clash with the map tab's loader of the same id.
 */
package com.belvira.ui.items;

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
import com.belvira.ui.cinema.cinemadetails.CinemaDetailsQuery;
import com.belvira.util.UiUtils;
import com.belvira.util.imageloader.ImageLoader;
import com.belvira.widget.ResizableImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ItemGeneralFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor>, ResponseReceiver {

    private TextView mTitle;

    private ResizableImageView mImage;

    private TextView mDiscount;

    private TextView mWorkTime;

    private TextView mAddress;

    private TextView mPhone;

    private TextView mSite;

    private TextView mDescription;

    private TextView mSiteTitle;

    private View mDiscountLayout;

    private View mWorkTimeLayout;

    private View mAddressLayout;

    private View mPhoneLayout;

    private View mSiteLayout;

    private View mDescriptionLayout;

    private View mPhotoLayout;

    /**
     * Item id from the intent's ITEM_ID extra, 0 when the extra is absent; it filters the loader
     * query.
     */
    private int mItemId;

    private ImageLoader mLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_item_details, container, false);

        mLoader = new ImageLoader(getActivity());
        mImage = (ResizableImageView) v.findViewById(R.id.image_general_photo);
        mTitle = (TextView) v.findViewById(R.id.txt_item_title);
        mDiscount = (TextView) v.findViewById(R.id.txt_item_discount);
        mWorkTime = (TextView) v.findViewById(R.id.txt_item_work_time);
        mAddress = (TextView) v.findViewById(R.id.txt_item_address);
        mPhone = (TextView) v.findViewById(R.id.txt_item_phone);
        mSite = (TextView) v.findViewById(R.id.txt_item_site);
        mDescription = (TextView) v.findViewById(R.id.txt_item_description);
        mSiteTitle = (TextView) v.findViewById(R.id.txt_item_site_title);

        mDiscountLayout = v.findViewById(R.id.layout_item_discount);
        mWorkTimeLayout = v.findViewById(R.id.layout_item_work_time);
        mAddressLayout = v.findViewById(R.id.layout_item_address);
        mPhoneLayout = v.findViewById(R.id.layout_item_phone);
        mSiteLayout = v.findViewById(R.id.layout_item_site);
        mDescriptionLayout = v.findViewById(R.id.layout_item_description);
        mPhotoLayout = v.findViewById(R.id.layout_photo);

        // Read before initLoader because onCreateLoader builds its selection argument from it.
        mItemId = getActivity().getIntent().getIntExtra(IntentExtras.ITEM_ID, 0);

        // Turned on here and off only by the three API callbacks, so it spins until the request
        // ends, whether or not the local row has already arrived.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        getLoaderManager().initLoader(0, null, this);
        // Fired on every view creation, alongside the local query.
        new ApiHelper(getActivity(), this).getCinemaDetails(mItemId);

        return v;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Selects rows whose cp_id equals the item id as text; for example, id 42 gives the
        // argument "42". No sort order is given, and onLoadFinished shows only the first matching
        // row.
        return new CursorLoader(getSherlockActivity(),
                HolidayContract.CinemaDetails.CONTENT_URI,
                CinemaDetailsQuery.PROJECTION, // Projection
                "cp_id=?", // Selection
                new String[] { "" + mItemId }, // SelectionArgs
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // An empty cursor changes nothing, leaving every row as the layout defines it.
        if (cursor.moveToFirst()) {
            String photo = cursor.getString(CinemaDetailsQuery.PHOTO_BIG);
            // A null or empty photo hides the photo block. Otherwise the first eight characters of
            // the stored value are dropped and the rest is URL-encoded and appended to the upload
            // base, so the value needs at least eight characters.
            if (!TextUtils.isEmpty(photo)) {
                try {
                    String url = "http://vj.example/upload/" + URLEncoder.encode(photo.substring(8), "UTF-8");
                    mLoader.DisplayImage(url, mImage);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                mPhotoLayout.setVisibility(View.VISIBLE);
                mTitle.setText(cursor.getString(CinemaDetailsQuery.TITLE));
            } else {
                mPhotoLayout.setVisibility(View.GONE);
            }

            String discount = cursor.getString(CinemaDetailsQuery.DISCOUNT);
            // Each optional field follows the same rule: TextUtils.isEmpty treats null and ""
            // alike and hides the whole row, label included. Otherwise the row is made visible
            // again, which matters when a later cursor fills a field that was empty before.
            if (TextUtils.isEmpty(discount)) {
                mDiscountLayout.setVisibility(View.GONE);
            } else {
                mDiscountLayout.setVisibility(View.VISIBLE);
                mDiscount.setText(discount);
            }

            String workTime = cursor.getString(CinemaDetailsQuery.WORK_TIME);
            if (TextUtils.isEmpty(workTime)) {
                mWorkTimeLayout.setVisibility(View.GONE);
            } else {
                mWorkTimeLayout.setVisibility(View.VISIBLE);
                mWorkTime.setText(workTime);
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

            String site = cursor.getString(CinemaDetailsQuery.LINK);
            String siteTitle = cursor.getString(CinemaDetailsQuery.LINK_TITLE);

            if (TextUtils.isEmpty(site)) {
                mSiteLayout.setVisibility(View.GONE);
            } else {
                mSiteLayout.setVisibility(View.VISIBLE);
                // LinkMovementMethod makes link spans in the text respond to taps; without it they
                // render but cannot be followed.
                mSite.setMovementMethod(LinkMovementMethod.getInstance());
                mSite.setText(site);
            }

            String desc = cursor.getString(CinemaDetailsQuery.CONTENT);
            if (TextUtils.isEmpty(desc)) {
                mDescriptionLayout.setVisibility(View.GONE);
            } else {
                mDescriptionLayout.setVisibility(View.VISIBLE);
                // Trimmed so leading or trailing whitespace in the stored text adds no blank
                // space.
                mDescription.setText(desc.trim());
            }

        }
    }

    /**
     * Nothing to release: the cursor is only read inside onLoadFinished, and no reference to it is
     * kept.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onRequestSuccess(int token, Bundle result) {
        // In all three callbacks, activity access runs only when UiUtils.isAlive accepts the
        // activity.
        if (UiUtils.isAlive(getSherlockActivity())) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        }
    }

    @Override
    public void onRequestFailure(int token, Bundle result) {
        if (UiUtils.isAlive(getSherlockActivity())) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
            // Shows the message stored under EXTRA_ERROR in the result bundle as a long toast.
            Toast.makeText(getSherlockActivity(), result.getString(IntentExtras.EXTRA_ERROR), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(int token, Exception e) {
        if (UiUtils.isAlive(getSherlockActivity())) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
            UiUtils.showErrorMessage(getSherlockActivity(), e);
        }
    }
}
