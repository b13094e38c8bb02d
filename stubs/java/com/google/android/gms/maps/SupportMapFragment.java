/*
 * Stand-in for Google Maps' com.google.android.gms.maps.SupportMapFragment, for runs and tests here;
 * not the real one. A support-v4 Fragment whose view is an empty FrameLayout (no map is rendered)
 * and whose getMap() gives the one stand-in GoogleMap of this fragment.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap mGoogleMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    public GoogleMap getMap() {
        if (mGoogleMap == null) {
            mGoogleMap = new GoogleMap();
        }
        return mGoogleMap;
    }
}
