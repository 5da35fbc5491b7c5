/*
 * Shows the community site inside a WebView and copies the page title into the toolbar title and
 * the load progress into a progress bar. initData sets up the WebView: it enables JavaScript and
 * pop-up windows, exposes an AndroidForJs object to page scripts, and loads an entry URL. The
 * saved OAuth token and token secret are added to that URL as query parameters. Links on the same
 * host as that entry URL open in the WebView, and links to any other host go to an external app.
 */
package com.jalravan.android.main_ui.musicDownLoad.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.utils.js.AndroidForJs;

import me.pjq.musicplayer.sdknew.AppPreference;

public class CommunityFragment extends BaseFragment {
    private String oauthToken;
    private String tokenSecret;
    private String communityUrl;
    private WebView webView;
    ProgressBar progressBar;

    @Override
    public void setToolBarFunction() {
        // The toolbar is hidden here, so the titles set here and in onReceivedTitle only show if
        // something makes it visible again.
        toolBarHelper.setToolBarLayoutVisibility(View.GONE);//设置toolbar的显示与隐藏
        toolBarHelper.setTheme(2);//设置ToolBar的样式
        toolBarHelper.setTitleTxt("社区");
    }

    @Override
    public View setContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_community, null);
        return view;
    }


    @Override
    protected void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }


    @Override
    protected void initData() {
        super.initData();

        //需要覆盖的配置
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true); //enable javascript
        ws.setDefaultTextEncodingName("utf-8");//设置编码格式
        ws.setAllowFileAccess(true);
        ws.setSupportMultipleWindows(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setUseWideViewPort(false);  //不使用宽视口
        ws.setSupportZoom(true); // 支持缩放
        ws.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setNeedInitialFocus(true);//当webview调用requestFocus时为webview设置节点
        ws.setLoadWithOverviewMode(true);
        ws.setLoadsImagesAutomatically(true);  //支持自动加载图片

        // Page scripts can reach the AndroidForJs methods through a global object named Jalravan.
        webView.addJavascriptInterface(new AndroidForJs(context), "Jalravan");

        oauthToken = AppPreference.getInstance().getOauth_token();
        tokenSecret = AppPreference.getInstance().getToken_secret();
        communityUrl = "https://sns-test.community.example/sns/index.php?app=h5&mod=Bridge&act=goto&token=" + oauthToken + "&secret=" + tokenSecret + "&url=/sns/index.php?app=h5";
        webView.loadUrl(communityUrl);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Compared case-insensitively by host only, so any path or scheme on the community
                // host stays in the WebView.
                String host = Uri.parse(communityUrl).getHost();
                if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    // Other hosts are handed to whatever app handles ACTION_VIEW; if none exists,
                    // the exception is printed and the link does nothing.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true in both branches means the WebView never loads the URL on its
                // own.
                return true;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress is 0 to 100 and is passed straight to the bar, which matches the
                // bar's default maximum of 100.
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                toolBarHelper.setTitleTxt(title);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

}
