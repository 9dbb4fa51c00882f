/*
 * Checks the share panel opened when a web page asks to share through its JavaScript bridge. setUp
 * opens the page and passes a three-channel share request, then waits for the panel dialog. Tests
 * pick a channel by its shown label. "Copy link" is checked on the clipboard text, and "QR code"
 * by decoding the image on the screen it opens. Native graphics mode gives the bitmap real pixels
 * to decode.
 */
package com.hs.yjseller.share_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.share_sdk.qrcode.CreatedQRCodeActivity;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.View.MdAppWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Sharing: a page asks to share; the panel lists the page's channels; "copy link" puts the text with the link on the
 * clipboard, and "QR code" opens a screen whose code reads back as the link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * The link every channel shares, and the text both tests look for.
     */
    private static final String LINK = "http://shop.example/1";

    private AppHarness app;
    private Application context;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        context = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseWebViewActivity.startActivity(host, app.api.baseUrl() + "/h5/shop.html", "店铺", 0);
        // Unlike the other tests, no sign-in happens before the page opens.
        BaseWebViewActivity page = app.follow(host);
        MdAppWebView webView = (MdAppWebView) page.findViewById(R.id.webView);
        WebViewNativeMethodController bridge = (WebViewNativeMethodController)
                shadowOf(webView).getJavascriptInterface(MdAppWebView.JS_INTERFACE_NAME);
        // Each channel has its own index: 0, 1 and 2. The panel is expected to list the channels
        // in that order.
        bridge.toShare("{\"weixin\":{\"index\":0,\"title\":\"我的店\",\"desc\":\"好店\",\"link\":\"" + LINK + "\"},"
                + "\"copy\":{\"index\":1,\"title\":\"我的店\",\"desc\":\"好店\",\"link\":\"" + LINK + "\"},"
                + "\"qrcode\":{\"index\":2,\"title\":\"我的店\",\"desc\":\"好店\",\"link\":\"" + LINK + "\"}}");
        // The panel is an AlertDialog. Tests read and click it through its shadow.
        app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
    }

    @After
    public void tearDown() throws Exception {
        // A share result of false is reported before the harness stops.
        ShareUtil.onResult(false);
        app.stop();
    }

    private static List<String> panelLabels() {
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Labels are each adapter item's string form, so the list reads as the panel shows it.
            labels.add(String.valueOf(items.getAdapter().getItem(i)));
        }
        return labels;
    }

    private void pick(String label) {
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        // indexOf gives -1 for a label that is not on the panel, so a wrong label cannot click a
        // valid row.
        shadowOf(panel).clickOnItem(panelLabels().indexOf(label));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Null when nothing has been copied, so the assertion then fails with a null message.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @Test
    public void panelListsThePagesChannelsAndCopyLinkCopiesIt() {
        assertEquals("[微信好友, 复制链接, 二维码]", panelLabels().toString());
        pick("复制链接");
        String copied = clipboard();
        // The copied text is the description followed directly by the link, with no separator
        // between them.
        assertTrue(copied, copied.startsWith("好店" + LINK));
    }

    @Test
    public void qrCodeOpensACodeThatReadsAsTheLink() throws Exception {
        pick("二维码");
        // The QR screen is started from the application context, so it is read from the
        // application's shadow.
        Intent open = shadowOf(context).getNextStartedActivity();
        assertEquals(CreatedQRCodeActivity.class.getName(), open.getComponent().getClassName());
        CreatedQRCodeActivity screen = Robolectric.buildActivity(CreatedQRCodeActivity.class, open).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.created_qrcode_image)).getDrawable()).getBitmap();
        // One ARGB int per pixel. getPixels is given the width as stride, so rows are packed end
        // to end.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // Builds a luminance image from the pixels and binarises it. decode throws if no code can
        // be found in the image.
        String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // startsWith lets the encoded text carry more after the link.
        assertTrue(read, read.startsWith(LINK));
    }
}
