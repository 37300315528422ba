/*
 * Shows a URL in a WebView inside a dialog sized from the screen minus a configurable margin,
 * optionally with a title bar holding a close button. setDimensions0 changes the shared static
 * margins and title flag, which apply to every dialog created afterwards. onCreate builds the
 * layout and starts loading at once. DialogWebViewClient keeps most navigation inside the WebView
 * with an extra Referer header, hands four URL schemes to other apps, and closes the dialog on two
 * specific page paths or on a load error.
 */
package platform;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kb.library.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import platform.datatracking.CAConstants;
import platform.datatracking.LogUtil;

public class WebDialog extends Dialog {
    static final int BLUE = 0xFF6D84B4;

    private ProgressDialog mSpinner;

    private WebView mWebView;

    private LinearLayout mContent;

    private TextView mTitle;

    /**
     * Margins in dp subtracted from the screen width and height; both orientations start with the
     * same values.
     */
    static float[] DIMENSIONS_DIFF_LANDSCAPE = new float[]{80, 80};

    static float[] DIMENSIONS_DIFF_PORTRAIT = new float[]{80, 80};

    static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    static final int MARGIN = 1;

    static final int PADDING = 1;

    static String TAG = "SdkInvoker";
    public Context context;
    public static boolean showTitile = true;
    private  String mUrl;
    /**
     * Sent only with navigations routed through shouldOverrideUrlLoading; the first loadUrl in
     * setUpWebView goes out without it.
     */
    final Map<String, String> extraHeaders = new HashMap<>();

    public WebDialog(Context context, String url) {
        // The dialog style is looked up by resource name at runtime through CommonTool.getID.
        super(context, CommonTool.getID(context, "panda0_web_dialog", "style"));
        LogUtil.debug(TAG, CommonTool.getID(context, "panda0_web_dialog", "style") + "");
        this.context = context;
        mUrl = url;

        extraHeaders.put("Referer", CAConstants.URL_Pay_wxh5_Referer);
    }

    static final String DISPLAY_STRING = "touch";

    public static void setDimensions0(Object[] params) {

        // Needs at least four elements, otherwise nothing changes; params[0] is ignored, and
        // params[1] and params[2] must be numeric Strings. Example: {"x", "40", "100", "false"}
        // sets a 40 by 100 dp margin for both orientations and hides the title. Only "true", in
        // any case, turns the title on.
        if (params.length >= 4) {
            LogUtil.debug(TAG, Arrays.toString(params));
            int port_w = Integer.parseInt((String) params[1]);
            int port_h = Integer.parseInt((String) params[2]);
            int land_w = port_w;
            int land_h = port_h;
            DIMENSIONS_DIFF_LANDSCAPE = new float[]{land_w, land_h};
            DIMENSIONS_DIFF_PORTRAIT = new float[]{port_w, port_h};
            showTitile = Boolean.parseBoolean((String) params[3]);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpinner = new ProgressDialog(getContext());
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage(CommonTool.getString(getContext(),
                "panda0_web_loading"));

        mContent = new LinearLayout(getContext());
        Configuration cf =getContext().getResources().getConfiguration(); //获取设置的配置信息
        int ori = cf.orientation; //获取屏幕方向
        mContent.setOrientation(LinearLayout.VERTICAL);
        // The title is added before the WebView so it sits above it in the vertical layout.
        if ( showTitile)
            setUpTitle();
        setUpWebView();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // The margin pair is chosen by the orientation at creation time; rotating later does not
        // resize the dialog.
        float[] dimensions = ori == Configuration.ORIENTATION_LANDSCAPE ? DIMENSIONS_DIFF_LANDSCAPE : DIMENSIONS_DIFF_PORTRAIT;

        // Example: a 1080 px wide display at density 3 with an 80 dp margin gives 80 * 3 + 0.5 =
        // 240.5, truncated to 240, so the dialog is 840 px wide.
        int width = display.getWidth() - ((int) (dimensions[0] * scale + 0.5f));
        int height = display.getHeight() - ((int) (dimensions[1] * scale + 0.5f));

        addContentView(mContent, new LinearLayout.LayoutParams(width, height));
    }

    private void setUpTitle() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.npc_sdk_webdialog_title, null);
        v.findViewById(R.id.iamge_webdialog_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mContent.addView(v);
    }

    private void setUpWebView() {
        mWebView = new WebView(getContext());
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new DialogWebViewClient());
        //noinspection deprecation
        mWebView.getSettings().setJavaScriptEnabled(true);

        System.out.println(" mURL = " + mUrl);

        // Loading starts here, before the content is added to the window.
        mWebView.loadUrl(mUrl);
        mWebView.setLayoutParams(FILL);

        mContent.addView(mWebView);

        mWebView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private class DialogWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.info(TAG, url);
            // Returning false for a null URL lets the WebView handle it itself.
            if (url == null) return false;
            // The first path must end the URL, so a query string defeats it, whereas the second
            // may appear anywhere in the URL; both close the dialog without loading.
            if (url.endsWith("Static/Platform/V1/AliPay/RM.php")) {
                WebDialog.this.dismiss();
                return true;
            } else if (url.contains("Static/Platform/V1/AliPay/RW.php")) {
                WebDialog.this.dismiss();
                return true;
            }

            LogUtil.info(TAG, "web view url:" + url);

            try {
                if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto:") || url.startsWith("tel:")) {


                    // These schemes open an external handler through ACTION_VIEW and close the
                    // dialog; if starting the activity throws, false is returned so the WebView
                    // tries the URL itself and the dialog stays open.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    context.startActivity(intent);
                    WebDialog.this.dismiss();
                    return true;
                }

            } catch (Exception e) {

                return false;

            }
            // Every other URL is reloaded by hand so the Referer header goes with it; returning
            // true stops the WebView's own load.
            view.loadUrl(url, extraHeaders);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.info(TAG, "onReceivedError:" + errorCode + " " + description + " " + failingUrl);
            // Any reported load error closes the whole dialog rather than showing an error page.
            WebDialog.this.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.info(TAG, "webview onPageStarted");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mSpinner.dismiss();
        }
    }

}
