/*
 * Hosts a WebView that opens the address passed in the fragment arguments under the key "url" and
 * shows its load progress on a progress bar. initChildView finds both views through getChildView,
 * so it needs the layout from initRootView to be inflated already. It then enables JavaScript and
 * zoom, installs a client that keeps every followed link inside this same WebView, and installs a
 * chrome client that drives the bar. Only after that does it start the first load. initListener
 * registers nothing.
 */
package com.vellarex.busintelligentonline.functional.other.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.vellarex.datong.intelligence.travel.R;
import com.vellarex.ibd.base.model.base.BaseFragment;

public class WebViewFragment extends BaseFragment {

    @Override
    public View initRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_webview, null);
    }

    @Override
    public void initChildView() {
        // These lookups need fragment_webview to contain views with these ids, which come from the
        // user module's R class, or the casts below fail.
        ProgressBar progressBar = (ProgressBar) getChildView(com.vellarex.user.R.id.myProgressBar);
        WebView webView = (WebView) getChildView(com.vellarex.user.R.id.webView);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // Wide viewport together with overview mode lays a page out at its declared width and then
        // zooms out so the page first fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        // The address is read once here and loaded at the end of this method, after both clients
        // are installed, so the first page already reports progress.
        String url = getArguments().getString("url");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the new address in this same view and returning true keeps navigation
                // inside the fragment rather than handing the link to another app.
                view.loadUrl(url);//返回true
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar becomes GONE. It is switched back to VISIBLE when a later page
                // starts loading.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Visibility is set only when it changes, so repeated progress updates do not
                    // set it again each time.
                    if (View.VISIBLE != progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void initListener() {

    }
}
