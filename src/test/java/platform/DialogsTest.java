/*
 * Shows the game's dialogs in a Robolectric GameActivity and checks their buttons, sizing and URL
 * routing. The three two-button dialogs share the ExitDialog style, and they call exitListen on
 * confirm and cannelListen on cancel. WebDialog takes its margins and exit-button flag from the
 * static setDimensions0 before it is built. Its WebViewClient closes the dialog on two payment
 * pages, hands non-http schemes to an ACTION_VIEW intent, and loads other http URLs in place with
 * a Referer header. The last test calls the ApiModelOutline and DisplayCutoutModeHelper helpers on
 * real views and reads back the values they set.
 */
package platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.search.SearchBar;
import com.google.android.material.textfield.TextInputLayout;
import com.kb.library.R;
import com.npc.game.GameActivity;

import game.socket.ApiModelOutline;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import npc.sdk.crasher.DisplayCutoutModeHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import platform.datatracking.CAConstants;
import platform.sdk.CloseVideDialog;
import platform.sdk.ExitDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private GameActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * One recorder serves all three callback interfaces, which share the two methods, so the call
     * order across dialogs lands in one list.
     */
    private static class Calls implements CrashDialog.Callback, ExitDialog.Callback, CloseVideDialog.Callback {
        final List<String> calls = new ArrayList<>();

        public void exitListen() {
            calls.add("confirm");
        }

        public void cannelListen() {
            calls.add("cancel");
        }
    }

    @Test
    public void twoButtonDialogsConfirmAndCancel() {
        Calls calls = new Calls();
        for (Dialog dialog : Arrays.asList(new CrashDialog(activity, calls), new ExitDialog(activity, calls),
                new CloseVideDialog(activity, calls))) {
            dialog.show();
            assertEquals(R.style.ExitDialog, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
            // Confirm only calls back and leaves the dialog open; cancel calls back and dismisses
            // it.
            dialog.findViewById(R.id.dialog_confirm).performClick();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.dialog_cancel).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals("[confirm, cancel, confirm, cancel, confirm, cancel]", calls.calls.toString());
    }

    /**
     * Reads a private WebDialog field by reflection; the owner must be a WebDialog.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = WebDialog.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void webDialogLoadsSizesAndRoutesUrls() throws Exception {
        // Slots 1 and 2 give the width and height margins in dp, and slot 3 decides whether the
        // exit button is shown; they are set before the dialog is built.
        WebDialog.setDimensions0(new Object[]{"x", "40", "100", "true"});
        WebDialog dialog = new WebDialog(activity, "http://localhost/pay");
        dialog.show();
        WebView web = (WebView) field(dialog, "mWebView");
        assertEquals("http://localhost/pay", shadowOf(web).getLastLoadedUrl());
        float density = activity.getResources().getDisplayMetrics().density;
        android.view.Display display = activity.getWindowManager().getDefaultDisplay();
        android.view.View content = (android.view.View) field(dialog, "mContent");
        // Each margin is converted to pixels with rounding, as (int) (dp * density + 0.5f): at
        // density 2.0, 40 dp gives (int) 80.5, which is 80 px taken off the display width.
        assertEquals(display.getWidth() - (int) (40 * density + 0.5f), content.getLayoutParams().width);
        assertEquals(display.getHeight() - (int) (100 * density + 0.5f), content.getLayoutParams().height);
        dialog.findViewById(R.id.iamge_webdialog_exit).performClick();
        assertFalse(dialog.isShowing());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The two payment pages close the dialog without starting anything; each non-http scheme
        // closes it and opens an ACTION_VIEW intent for the same URL.
        for (String url : Arrays.asList("http://localhost/Static/Platform/V1/AliPay/RM.php",
                "http://localhost/Static/Platform/V1/AliPay/RW.php?id=1", "weixin://pay", "alipays://pay",
                "mailto:a@b", "tel:123")) {
            dialog.show();
            assertTrue(client.shouldOverrideUrlLoading(web, url));
            assertFalse(url, dialog.isShowing());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (!url.startsWith("http")) {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(url, intent.getDataString());
            } else {
                assertEquals(null, intent);
            }
        }
        dialog.show();
        // A load error closes the dialog.
        client.onReceivedError(web, -2, "lookup", "http://localhost/x");
        assertFalse(dialog.isShowing());

        dialog.show();
        // Any other http URL is loaded in the same WebView with the payment Referer header, and
        // the dialog stays open.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://localhost/next"));
        assertTrue(dialog.isShowing());
        assertEquals("http://localhost/next", shadowOf(web).getLastLoadedUrl());
        assertEquals(CAConstants.URL_Pay_wxh5_Referer, shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        // With "false" in slot 3, the layout has no exit button at all.
        WebDialog.setDimensions0(new Object[]{"x", "80", "80", "false"});
        WebDialog untitled = new WebDialog(activity, "http://localhost/pay");
        untitled.show();
        assertEquals(null, untitled.findViewById(R.id.iamge_webdialog_exit));
    }

    @Test
    public void viewHelpersReachTheViews() {
        BottomAppBar bar = new BottomAppBar(activity);
        // Only checked not to throw; the shadow colour is not read back.
        ApiModelOutline.setOutlineSpotShadowColor(bar, Color.RED);
        NavigationBarItemView item = new NavigationBarItemView(activity);
        ApiModelOutline.setDefaultFocusHighlightEnabled(item, false);
        assertFalse(item.getDefaultFocusHighlightEnabled());
        SearchBar search = new SearchBar(activity);
        Runnable callback = () -> { };
        ApiModelOutline.setHandwritingDelegatorCallback(search, callback);
        assertSame(callback, search.getHandwritingDelegatorCallback());
        TextInputLayout input = new TextInputLayout(activity);
        // autofillId must return the view's own AutofillId object.
        assertSame(input.getAutofillId(), ApiModelOutline.autofillId(input));
        assertEquals("/tmp/x", ApiModelOutline.newFileSystemException("/tmp/x").getFile());

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The helper writes the cut-out mode into the given window attributes.
        DisplayCutoutModeHelper.setLayoutInDisplayCutoutMode(params,
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, params.layoutInDisplayCutoutMode);
    }
}
