// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebView: a FrameLayout around a system android.webkit.WebView, whose callbacks it hands to the X5 clients.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

public class WebView extends FrameLayout {
    private final android.webkit.WebView webView;
    private final WebSettings settings;
    private WebViewClient webViewClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        webView = new android.webkit.WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(webView.getSettings());
        setWebViewClient(new WebViewClient());
    }

    public WebSettings getSettings() {
        return settings;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebViewClient(final WebViewClient client) {
        webViewClient = client;
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onLoadResource(android.webkit.WebView view, String url) {
                client.onLoadResource(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler, SslError error) {
                client.onReceivedSslError(WebView.this, new SslErrorHandler() {
                    public void proceed() {
                        handler.proceed();
                    }

                    public void cancel() {
                        handler.cancel();
                    }
                }, error);
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, final android.webkit.WebResourceRequest request) {
                WebResourceResponse response = client.shouldInterceptRequest(WebView.this, new WebResourceRequest() {
                    public Uri getUrl() {
                        return request.getUrl();
                    }

                    public String getMethod() {
                        return request.getMethod();
                    }

                    public Map<String, String> getRequestHeaders() {
                        return request.getRequestHeaders();
                    }
                });
                // Only the MIME type, encoding and data cross over, so the status code and
                // response headers that an X5 WebResourceResponse can carry never reach the page.
                return response == null ? null
                        : new android.webkit.WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        // Only alerts, progress and title reach the client; confirm and prompt dialogs and the
        // other X5 chrome callbacks fall to the system WebView's default handling.
        webView.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, final android.webkit.JsResult result) {
                return client.onJsAlert(WebView.this, url, message, new JsResult() {
                    public void confirm() {
                        result.confirm();
                    }

                    public void cancel() {
                        result.cancel();
                    }
                });
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }
        });
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * This stub takes android.webkit.ValueCallback, whereas X5 declares its own
     * com.tencent.smtt.sdk.ValueCallback type for this parameter.
     */
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public void reload() {
        webView.reload();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void destroy() {
        webView.destroy();
    }
}
