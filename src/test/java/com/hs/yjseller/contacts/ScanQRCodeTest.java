/*
 * Opens CaptureActivity from the contacts screen and feeds it one preview frame rendered with the
 * QR code of a shop card URL. It expects the scanner to finish and the contacts screen to start
 * the profile of the shop named by the URL's ivid value.
 */
package com.hs.yjseller.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.easemob.group.PersonalInfoActivity;
import com.hs.yjseller.share_sdk.qrcode.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** QR codes: scanning from the contacts screen; a shop card's code opens that shop's profile and the scanner closes. */
@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /** A camera preview frame (YUV, luminance first) showing the QR code of this text. */
    private static byte[] frameShowing(String text, int width, int height) throws Exception {
        // A 20-pixel margin, 10 on each side, keeps the code off the frame edges; for a 640x480
        // preview the code is 460 pixels square.
        int size = Math.min(width, height) - 20;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // A YUV 4:2:0 frame has a full luminance plane plus two quarter-size chroma planes, so
        // width*height*3/2 bytes: 460800 for 640x480.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma and stays in the chroma part; every luminance byte is overwritten
        // below.
        Arrays.fill(frame, (byte) 128);
        int left = (width - size) / 2, top = (height - size) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + size && y >= top && y < top + size && code.get(x - left, y - top);
                // Dark modules become 0 and every other pixel 255, the strongest contrast the
                // decoder can get.
                frame[y * width + x] = dark ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    @Test
    public void shopCardCodeOpensTheShopsProfile() throws Exception {
        ContactsActivity_3_0 contacts = Robolectric.buildActivity(ContactsActivity_3_0.class).setup().get();
        CaptureActivity.startActivityForResult(contacts, contacts);
        CaptureActivity scanner = app.follow(contacts);
        // Robolectric creates no real surface, so surfaceCreated is called directly with the
        // preview view's holder.
        scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.capturePreviewView)).getHolder());

        Camera frames = Camera.open();
        // The frame is sized to the camera's preview size so the scanner reads it with the
        // dimensions it expects.
        Camera.Size size = frames.getParameters().getPreviewSize();
        scanner.onPreviewFrame(frameShowing("http://shop.example/card?ivid=3001", size.width, size.height), frames);
        // Decoding may finish asynchronously, so the test polls until the scanner is finishing.
        app.waitFor(scanner::isFinishing, 10000);

        Intent profile = shadowOf(contacts).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3001", profile.getExtras().getString("shopid"));
    }
}
