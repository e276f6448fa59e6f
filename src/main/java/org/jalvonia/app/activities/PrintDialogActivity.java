package org.jalvonia.app.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.jalvonia.app.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The PrintDialogActivity creates a webview and shows the
 * printing dialog from Google cloud inside an activity.
 * This webview has JavaScript enabled, which is required by the
 * printing dialog.
 */
public class PrintDialogActivity extends BaseFragmentActivity {

    private static final String GOOGLE_CLOUD_PRINT_DIALOG_URL = "https://www.google.com/cloudprint/dialog.html";
    private static final String CONTENT_TRANSFER_ENCODING = "base64";
    private static final String CLOSE_POST_MESSAGE_NAME = "cp-dialog-on-close";
    private static final String ZXING_URL = "http://zxing.appspot.com";
    private static final String ZXING_SCAN_ACTION = "com.google.zxing.client.android.SCAN";
    private static final String ZXING_SCAN_MODE = "SCAN_MODE";
    private static final String ZXING_SCAN_FORMAT = "QR_CODE_MODE";
    private static final String ZXING_SCAN_RESULT = "SCAN_RESULT";
    /**
     * Matched in onActivityResult to pick out results coming back from the scanner. A
     * FragmentActivity takes only request codes of 16 bits.
     */
    private static final int REQUEST_QRSCAN = 207;

    private WebView webView;
    Intent intent;

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialise the container for the web view.
        setContentView(R.layout.activity_print);
        webView = (WebView) findViewById(R.id.webview);
        intent = getIntent();

        // The dialog page needs JavaScript, and the scripts injected in onPageFinished call the
        // interface registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PrintDialogWebClient());
        // This name must match window.AndroidPrintDialog in the injected scripts.
        webView.addJavascriptInterface(new PrintDialogJavaScriptInterface(),"AndroidPrintDialog");
        webView.loadUrl(GOOGLE_CLOUD_PRINT_DIALOG_URL);

    }

    final class  PrintDialogJavaScriptInterface {
        @JavascriptInterface
        public String getType() {
            return intent.getType();
        }

        @JavascriptInterface
        public String getTitle() {
            return intent.getStringExtra("title");
        }

        /**
         * The document at the intent's uri, base64-encoded; an empty string when it can't be read.
         */
        @JavascriptInterface
        public String getContent() {
            try {
                InputStream inputStream = getContentResolver().openInputStream(intent.getData());
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, bytesRead);
                }
                inputStream.close();
                return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public String getEncoding() {
            return CONTENT_TRANSFER_ENCODING;
        }

        /**
         * The dialog posts its close message when the user closes it, which closes this screen.
         */
        @JavascriptInterface
        public void onPostMessage(String message) {
            if (message.startsWith(CLOSE_POST_MESSAGE_NAME)) {
                finish();
            }
        }
    }

    private final class PrintDialogWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Used to re-launch the QR scanner
            if (url.startsWith(ZXING_URL)) {
                // Scanner links hand off to the ZXing scan intent in QR mode, and the page stays on
                // the print dialog. If no app handles that intent, the link loads in this web view
                // instead.
                Intent intent = new Intent(ZXING_SCAN_ACTION);
                intent.putExtra(ZXING_SCAN_MODE, ZXING_SCAN_FORMAT);
                try {
                    startActivityForResult(intent, REQUEST_QRSCAN);
                } catch (ActivityNotFoundException e) {
                    view.loadUrl(url);
                }
                return true;
            }
            // Every other link loads inside this web view rather than leaving the activity.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Inject the post message into the window
            if (GOOGLE_CLOUD_PRINT_DIALOG_URL.equals(url)) {
                view.loadUrl("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument" +
                        "(window.AndroidPrintDialog.getType()," +
                        "window.AndroidPrintDialog.getTitle()," +
                        "window.AndroidPrintDialog.getContent()," +
                        "window.AndroidPrintDialog.getEncoding()))");
                view.loadUrl("javascript:window.addEventListener('message',function(evt){" +
                        "window.AndroidPrintDialog.onPostMessage(evt.data)}, false)");
            }
        }
    }

    /**
     * The scans are forwarded to the web page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_QRSCAN && resultCode == RESULT_OK) {
            String content = intent.getStringExtra(ZXING_SCAN_RESULT);
            // Only http or https scan results are loaded into the page; any other content is
            // ignored.
            if (URLUtil.isNetworkUrl(content)) {
                webView.loadUrl(content);
            }
        }
    }
}
