/*
 * Shows a web page in an activity: onCreate reads the "url" extra, has initView build the layout
 * and WebView settings, then loads the page with every followed link kept inside the same WebView.
 * The close button and the back key follow one rule: step back through the WebView history while
 * there is any, otherwise finish the activity and post a broadcast with a fixed action string.
 * onDestroy tears the WebView down and clears the field.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jsgame.master.utils.ResourceUtil;

public class CSMasterWebviewActivity extends Activity {

    private TextView cancel;
    private WebView contentWebView;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        String url = intent.getStringExtra("url");
        // initView must run before the client is set and the page loaded, because it inflates the
        // layout and assigns contentWebView; either call made earlier would hit a null field.
        initView();

        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //浏览到其他页面#
                view.loadUrl(url);
                // Returning true tells the WebView the navigation is handled here, so the link
                // opens in this view and is not handed to an outside browser.
                return true;
            }
        });

        contentWebView.loadUrl(url);
    }



    private void initView() {
        String title = getIntent().getStringExtra("title");
        // Layout and view ids are looked up by name at runtime through ResourceUtil, so
        // "com_cs_webview", "webview" and "cs_close" must exist among the packaged resources.
        setContentView(ResourceUtil.getLayoutId(this, "com_cs_webview"));
        contentWebView = findViewById(ResourceUtil.getId(this, "webview"));
        cancel = findViewById(ResourceUtil.getId(this, "cs_close"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentWebView.canGoBack()){
                    contentWebView.goBack();
                }else {
                    finish();

                    // The broadcast is posted to the WebView's message queue, so it is sent after
                    // this click handler returns and after finish() has been requested.
                    contentWebView.post(new Runnable() {

                        @Override
                        public void run() {
                            Intent i = new Intent("www.9377.com.qqmember");
                            sendBroadcast(i);
                        }
                    });
                }
            }

        } );


        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setAllowFileAccess(false);
        contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        contentWebView.getSettings().setTextZoom(100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; every other key keeps the default Activity handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (contentWebView.canGoBack()){
            contentWebView.goBack();
            return true;
        }
        finish();
        contentWebView.post(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent("www.9377.com.qqmember");
                sendBroadcast(i);
            }
        });
        // Returning true in both branches consumes the back key, so the default handling does not
        // also act on it.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed and the WebView destroyed to release it; the field is then
        // nulled, so nothing may use contentWebView after onDestroy.
        contentWebView.removeAllViews();
        contentWebView.destroy();
        contentWebView = null;
    }
}
