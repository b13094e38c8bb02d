/*
 * Fills a WebView with the current city's card page and shows the host activity's spinner while
 * pages load. The host is expected to call goBack on a back press so the press walks the page
 * history first. The fragment only falls through to the host once that history is empty.
 */
package com.belvira.ui.card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockFragment;
import com.belvira.R;
import com.belvira.util.Prefs;
import com.belvira.util.UiUtils;

public class CardFragment extends SherlockFragment {
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the blog activity's layout, which supplies the web_view id looked up below.
        View v = inflater.inflate(R.layout.activity_blog, container, false);

        mWebView = (WebView) v.findViewById(R.id.web_view);
        mWebView.setWebViewClient(new WebClient());

        // Turned on before the first load; only WebClient.onPageFinished turns it off again.
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);

        // The address is the base, then the stored current city, then "/card", so city "x" loads
        // the "x/card" page.
        mWebView.loadUrl("http://api.citylife.example/appv2/" +
                Prefs.getStringProperty(getSherlockActivity(), R.id.current_city) +
                "/card"
        );

        return v;
    }

    /**
     * Goes back in the page history where it can. True means the back press was consumed; false
     * leaves it to the host.
     */
    public boolean goBack() {
        boolean wentBack = false;

        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            wentBack = true;
        }

        return wentBack;
    }

    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Called when a link is followed. Returning false makes the WebView load it in place
            // after the spinner is shown.
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The page can finish after the fragment has left its activity.
            if (UiUtils.isAlive(getSherlockActivity())) {
                getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
            }
        }
    }
}
