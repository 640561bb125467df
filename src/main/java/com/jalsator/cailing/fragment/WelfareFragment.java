/*
 * A tab that shows a fixed web page in a WebView with JavaScript enabled, titled 福利, with its back
 * row hidden. A progress bar follows the page load and is hidden when progress reaches 100.
 * onDestroy tears down the WebView before releasing the ButterKnife bindings.
 */
package com.jalsator.cailing.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jalsator.cailing.R;
import com.jalsator.cailing.ui.BaseFragment;
import com.jalsator.cailing.util.GeneralUtils;

/**
 * "Welfare" tab: a fixed web page, with a progress bar that hides when loading finishes.
 * Nothing opens it: MainActivity's 福利 tab (rb_welfare) shows CommunityFragment.
 */
public class WelfareFragment extends BaseFragment {

    private String TAG = WelfareFragment.class.getSimpleName();
    @BindView(R.id.ll_back)
    LinearLayout backLayout;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welfare, container, false);
        // Binding precedes the base call, so webView and progressBar are set before the base
        // class's onCreateView runs.
        unbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // The load is requested before JavaScript is enabled and the chrome client is attached,
        // all in the same call.
        webView.loadUrl("http://www.welfare-site.example/");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // progressBar becomes null once the bindings are cleared, and load callbacks can
                // still arrive after that, so the null check is needed.
                if (GeneralUtils.isNotNull(progressBar)) {
                    // For example, progress 40 shows the bar at 40, and 100 hides it until the
                    // next load reports progress.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        backLayout.setVisibility(View.GONE);
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("福利");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView's children are removed and the WebView is destroyed while the field is still
        // bound; after unbind, webView would be null.
        webView.removeAllViews();
        webView.destroy();
        if (GeneralUtils.isNotNull(unbinder)) {
            unbinder.unbind();
        }
    }
}
