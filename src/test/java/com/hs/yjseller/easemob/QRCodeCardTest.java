/*
 * Opens the group QR card for a shop from a bare activity and lays its window out at a fixed size.
 * It then checks the title, the shop name and the shop-key line. Finally it decodes the shown
 * bitmap with ZXing to confirm the code holds the link passed in.
 */
package com.hs.yjseller.easemob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.Shop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** QR codes: the shop's QR card shows the shop and a code that reads back as the shop's link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QRCodeCardTest {

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    @Test
    public void shopCardShowsTheShopAndItsLinkAsACode() throws Exception {
        Shop shop = new Shop();
        shop.setNickname("小王的店");
        shop.setShop_key("k1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupQRCodeActivity.startActivity(host, "http://shop.example/k1001", shop);
        GroupQRCodeActivity card = app.follow(host);
        View root = card.getWindow().getDecorView();
        // 720 by 1280 matches the configured 360 by 640 dp at xhdpi, a density of 2, so the window
        // is laid out at the screen's own pixel size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        // The global layout pass and the idle main looper let work that waits on view sizes finish
        // before the views are read.
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("我的二维码", ((TextView) card.findViewById(R.id.common_toplayout_title)).getText().toString());
        assertEquals("小王的店", ((TextView) card.findViewById(R.id.groupNameTxtView)).getText().toString());
        assertEquals("萌店号：k1001", ((TextView) card.findViewById(R.id.shopNickNameTxtView)).getText().toString());
        // Reading pixels depends on the native graphics mode set on the class, which gives the
        // bitmap real drawn content.
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row after row, which is the layout
        // RGBLuminanceSource takes. decode throws if no code is found, which fails the test.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("http://shop.example/k1001", read);
    }
}
