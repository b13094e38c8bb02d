/*
 * Shows one blog post in a WebView, loading a page built from the stored current city and the post
 * id passed in the launching intent. The action bar spinner turns on before the first load and
 * whenever a link is followed, and turns off when a page finishes. Back steps through the
 * WebView's history before leaving the activity. The Up button's behavior depends on the intent's
 * FROM extra. The analytics session starts in onCreate and is ended in this class only on the Up
 * path.
 */
package com.belvira.ui.blogs;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.flurry.android.FlurryAgent;
import com.belvira.IntentExtras;
import com.belvira.R;
import com.belvira.ui.cinema.CinemaActivity;
import com.belvira.util.Prefs;

public class BlogActivity extends SherlockActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("BlogActivity", true);

        // The window feature has to be requested before setContentView, or the platform rejects
        // the request.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_blog);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mWebView = (WebView) findViewById(R.id.web_view);
        // The client keeps followed links loading inside this WebView and drives the progress
        // spinner from page events.
        mWebView.setWebViewClient(new WebClient());

        setSupportProgressBarIndeterminateVisibility(true);
        // The path is the base address, then the current city string, then "/post/", then the item
        // id; a missing id extra gives 0, so id 42 in city "x" ends in "x/post/42".
        mWebView.loadUrl("http://api.citylife.example/appv2/" +
                Prefs.getStringProperty(this, R.id.current_city) + "/post/" +
                getIntent().getIntExtra(IntentExtras.ITEM_ID, 0)
        );


        // set title
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getIntent().getStringExtra(IntentExtras.ITEM_NAME));
    }

    @Override
    public void onBackPressed() {
        // Only once the page history is exhausted does the press reach the activity and close it.
        if (mWebView != null && mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        // A null FROM finishes the activity and reports the item as unhandled. "push" starts
        // CinemaActivity and reports any item as handled. Any other value handles only Up, ending
        // analytics and then acting like back.
        String from = getIntent().getStringExtra(IntentExtras.FROM);

        if (from != null) {
            if (from.equals("push")) {
                Intent intent = new Intent(this, CinemaActivity.class);
                startActivity(intent);
            } else {
                switch (item.getItemId()) {
                    case android.R.id.home:
                        FlurryAgent.endTimedEvent("BlogActivity");
                        FlurryAgent.onEndSession(this);

                        onBackPressed();
                        break;
                    default:
                        handled = false;
                }
            }
        } else {
            finish();
            handled = false;
        }

        return handled;
    }


    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView load the link itself, after
     * the spinner is shown.
     */
    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            setSupportProgressBarIndeterminateVisibility(true);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            setSupportProgressBarIndeterminateVisibility(false);
        }
    }
}
