/*
 * Drives the shop settings screen through Robolectric against canned API replies held by
 * AppHarness. Every test starts signed in, with /shop/detail answering SHOP. start() builds the
 * screen and waits until the shop title has landed and both detail replies have settled. Tests
 * then click rows and use app.follow to reach the next activity. They check either the body last
 * sent to /v2/shop/edit or the shop held by VkerApplication. tearDown stops the harness after each
 * test so no replies or requests carry over.
 */
package com.hs.yjseller.shopmamager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.shopmamager.settings.ShopManagerQRCodeActivity;
import com.hs.yjseller.shopmamager.settings.ShopManagerSettingActivity;
import com.hs.yjseller.shopmamager.settings.ShopSettingAgentActivity;
import com.hs.yjseller.shopmamager.settings.ShopSettingDpggActivity;
import com.hs.yjseller.utils.D;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shop settings: the screen shows the shop the stand-in sends, saves the auto-confirm days, the announcement and the agent description, and opens the shop's QR code. */
@RunWith(RobolectricTestRunner.class)
public class ShopSettingsTest {

    /**
     * Canned detail reply, where code 0 marks success. Its confirm_receipt_day of "7" is the value
     * the refused-edit test expects to survive. The QR error test renames its location key to take
     * the shop address out.
     */
    private static final String SHOP = "{\"code\":0,\"message\":\"\",\"data\":{\"shop_id\":\"2001\",\"title\":\"Moon\","
            + "\"wechat_id\":\"moonwx\",\"confirm_receipt_day\":\"7\",\"open_guarantee\":\"0\",\"province\":\"北京\","
            + "\"city\":\"北京市\",\"area\":\"朝阳\",\"location\":\"http://m.example.test/shop?id=2001\"}}";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        app.api.answer("/shop/detail", SHOP);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * The title "Moon" comes only from SHOP. Seeing it in shopsetting_namestatus within 10 s
     * proves the detail reply was applied before any click.
     */
    private ShopManagerSettingActivity start() throws Exception {
        final ShopManagerSettingActivity screen = Robolectric.buildActivity(ShopManagerSettingActivity.class).setup().get();
        final TextView name = (TextView) screen.findViewById(R.id.shopsetting_namestatus);
        app.waitFor(() -> "Moon".equals(name.getText().toString()), 10000);
        // The screen and its base both ask for the shop; let both replies land before acting.
        app.settle();
        return screen;
    }

    /**
     * Keeps only requests whose path contains /v2/shop/edit, and reduce((a, b) -> b) picks the
     * last of them. If none was sent, get() throws NoSuchElementException, so the calling test
     * fails.
     */
    private String lastEditBody() {
        return app.api.requests().stream().filter(r -> r.path.contains("/v2/shop/edit")).reduce((a, b) -> b).get().body;
    }

    private static String text(ShopManagerSettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheShopFromTheDetailReply() throws Exception {
        ShopManagerSettingActivity screen = start();
        assertEquals("moonwx", text(screen, R.id.shopsetting_wxidstatus));
        // A reply carrying confirm_receipt_day "7" must show the qitian string, and open_guarantee
        // "0" must show weikaiqi.
        assertEquals(screen.getString(R.string.qitian), text(screen, R.id.shopsetting_zdqrskstatus));
        assertEquals(screen.getString(R.string.weikaiqi), text(screen, R.id.shopsetting_wqstatus));
        // A municipality shows its district, not its city.
        assertEquals("北京 朝阳", text(screen, R.id.shopsetting_mjlxdz_txt));
    }

    @Test
    public void pickingAutoConfirmDaysSavesThemAndShowsThem() throws Exception {
        app.api.answer("/v2/shop/edit", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        ShopManagerSettingActivity screen = start();
        screen.findViewById(R.id.shopsetting_zdqrsh).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the fourth choice (index 3). The wait below expects that choice to mean "15" days.
        // It polls the application-wide shop, so it passes only once the edit reply was accepted
        // and the shop updated.
        shadowOf(dialog).clickOnItem(3);
        app.waitFor(() -> VkerApplication.getInstance().getShop().getConfirm_receipt_day().equals("15"), 10000);
        // Unlike lastEditBody, this reads the last recorded request of any path. It relies on the
        // edit being the final call made.
        String body = app.api.requests().get(app.api.requests().size() - 1).body;
        assertTrue(body, body.contains("\"confirm_receipt_day\":\"15\""));
        assertEquals(screen.getString(R.string.shiwutian), text(screen, R.id.shopsetting_zdqrskstatus));
    }

    @Test
    public void refusedDaysEditKeepsTheOldValue() throws Exception {
        // Code 1 with message "no" refuses the edit. The test then checks that neither the stored
        // shop nor the label moves off 7 days.
        app.api.answer("/v2/shop/edit", "{\"code\":1,\"message\":\"no\",\"data\":{}}");
        ShopManagerSettingActivity screen = start();
        screen.findViewById(R.id.shopsetting_zdqrsh).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Waiting for the request alone is not enough. settle lets the refusal reply be handled
        // before the old value is checked.
        app.waitFor(() -> app.requested("/v2/shop/edit"), 10000);
        app.settle();
        assertEquals("7", VkerApplication.getInstance().getShop().getConfirm_receipt_day());
        assertEquals(screen.getString(R.string.qitian), text(screen, R.id.shopsetting_zdqrskstatus));
    }

    @Test
    public void qrCodeEncodesTheShopAddress() throws Exception {
        ShopManagerSettingActivity screen = start();
        screen.findViewById(R.id.twoDimenCodeTxtView).performClick();
        ShopManagerQRCodeActivity qr = app.follow(screen);
        // The title is the shop title from SHOP followed by a fixed suffix.
        assertEquals("Moon 好货多多", ((TextView) qr.findViewById(R.id.qrcode_title)).getText().toString());
        final ImageView image = (ImageView) qr.findViewById(R.id.qrcode_image);
        // The code image is set asynchronously, so the test polls for a BitmapDrawable for up to
        // 15 s.
        app.waitFor(() -> image.getDrawable() instanceof BitmapDrawable, 15000);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // getPixels copies the bitmap's ARGB pixels row by row with stride w. RGBLuminanceSource
        // reads them as luminance, HybridBinarizer turns them into black and white, and
        // QRCodeReader decodes the result. decode throws if it finds no code, which fails the
        // test.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
        assertEquals("http://m.example.test/shop?id=2001", decoded);
    }

    @Test
    public void qrCodeWithoutShopAddressShowsAnError() throws Exception {
        // Renaming the key keeps the JSON valid but leaves the reply without a location, so the QR
        // screen has no address to encode.
        app.api.answer("/shop/detail", SHOP.replace("\"location\"", "\"unused\""));
        ShopManagerSettingActivity screen = start();
        screen.findViewById(R.id.twoDimenCodeTxtView).performClick();
        ShopManagerQRCodeActivity qr = app.follow(screen);
        // Waits up to 5 s for D::isShowingErrorDialog to turn true, then settles before looking at
        // the image.
        app.waitFor(D::isShowingErrorDialog, 5000);
        app.settle();
        // A null drawable means no QR image was ever set.
        assertNull(((ImageView) qr.findViewById(R.id.qrcode_image)).getDrawable());
    }

    @Test
    public void announcementIsSavedWithItsSwitchAndKept() throws Exception {
        app.api.answer("/v2/shop/edit", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        ShopManagerSettingActivity screen = start();
        screen.findViewById(R.id.shopsetting_dpgg).performClick();
        ShopSettingDpggActivity announcement = app.follow(screen);
        // Tapping the switch row must leave announcement_status at "1", as the body check below
        // expects for a shop whose reply carries no status.
        announcement.findViewById(R.id.shopsetting_dpgg_switch_layout).performClick();
        ((EditText) announcement.findViewById(R.id.shopsetting_dpgg_edit)).setText("周末包邮");
        announcement.findViewById(R.id.shopsetting_dpgg_save).performClick();
        // The screen finishing marks the save reply as handled, so the body and the stored shop
        // can be read after it.
        app.waitFor(announcement::isFinishing, 10000);
        String body = lastEditBody();
        assertTrue(body, body.contains("\"announcement\":\"周末包邮\"") && body.contains("\"announcement_status\":\"1\""));
        assertEquals("周末包邮", VkerApplication.getInstance().getShop().getAnnouncement());
        assertEquals("1", VkerApplication.getInstance().getShop().getAnnouncement_status());
    }

    @Test
    public void agentDescriptionOpensEmptyForAShopWithoutOneAndIsSent() throws Exception {
        app.api.answer("/v2/shop/edit", "{\"code\":0,\"message\":\"\",\"data\":{}}");
        ShopManagerSettingActivity screen = start();
        screen.findViewById(R.id.shopsetting_agent).performClick();
        ShopSettingAgentActivity agent = app.follow(screen);
        EditText content = (EditText) agent.findViewById(R.id.agent_content);
        // SHOP has no distribute_desc field, so the editor must open with an empty text.
        assertEquals("", content.getText().toString());
        content.setText("Agents welcome");
        agent.findViewById(R.id.agent_submit).performClick();
        app.waitFor(agent::isFinishing, 10000);
        assertTrue(lastEditBody().contains("\"distribute_desc\":\"Agents welcome\""));
    }
}
