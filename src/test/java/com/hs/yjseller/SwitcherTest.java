/*
 * Drives the debug switcher and its detail screen through Robolectric. It checks that a picked
 * base URL or extra parameter comes back as a result and shows in the switcher's list. Pressing
 * the right top button writes them to GlobalSimpleDB under base_url or remark. Two ApiStandIn
 * servers run side by side: app.api serves the starting base URL and other is the one switched to.
 * A login request reaching other and not app.api therefore shows that the stored base_url is used.
 * Both servers are stopped after each test.
 */
package com.hs.yjseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.database.GlobalSimpleDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ApiStandIn;

/** The debug network switcher: the chosen base URL and extra parameter are stored, and requests follow base_url. */
@RunWith(RobolectricTestRunner.class)
public class SwitcherTest {

    /**
     * Built fresh for each test; its api answers at the base URL the switcher starts with.
     */
    private AppHarness app;
    /**
     * A second server whose base URL is handed to the switcher as the chosen host.
     */
    private ApiStandIn other;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        other = new ApiStandIn();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
        other.stop();
    }

    /**
     * The switcher and its detail screen use the same list id, so this one helper serves both.
     */
    private static ListView list(android.app.Activity a) {
        return (ListView) a.findViewById(R.id.switch_listview);
    }

    /** Taps a row of the switcher and returns the detail screen it opens, created. */
    private SwitcherDetailActivity openRow(SwitcherActivity switcher, int row) throws Exception {
        shadowOf(list(switcher)).performItemClick(row);
        // The tapped row index must travel as the "type" extra. Row 0 leads to a three-entry host
        // list and row 1 to a text field.
        Intent started = shadowOf(switcher).peekNextStartedActivityForResult().intent;
        assertEquals(row, started.getIntExtra("type", -1));
        return app.follow(switcher);
    }

    @Test
    public void chosenBaseUrlIsStoredAndTheNextRequestGoesThere() throws Exception {
        SwitcherActivity switcher = Robolectric.buildActivity(SwitcherActivity.class).setup().get();
        // Row 0 starts out showing app.api's base URL, and row 1 shows the placeholder string.
        assertEquals(app.api.baseUrl(), list(switcher).getAdapter().getItem(0));

        SwitcherDetailActivity detail = openRow(switcher, 0);
        assertEquals(3, list(detail).getAdapter().getCount());
        shadowOf(list(detail)).performItemClick(2);
        assertTrue(detail.isFinishing());
        // Picking a host ends the detail screen with result code 2001 and the picked entry's text
        // under "type".
        assertEquals(2001, shadowOf(detail).getResultCode());
        assertEquals(list(detail).getAdapter().getItem(2), shadowOf(detail).getResultIntent().getStringExtra("type"));

        // The list holds fixed hosts that can't be reached here; the same result with the second stand-in's URL.
        shadowOf(switcher).receiveResult(new Intent(switcher, SwitcherDetailActivity.class), 2001,
                new Intent().putExtra("type", other.baseUrl()));
        // The result only updates row 0; nothing is stored until the right top button finishes the
        // switcher.
        assertEquals(other.baseUrl(), list(switcher).getAdapter().getItem(0));
        switcher.findViewById(R.id.common_toplayout_right).performClick();
        assertTrue(switcher.isFinishing());
        assertEquals(other.baseUrl(), GlobalSimpleDB.getString(switcher, "base_url"));

        // other must answer sendCode with code 0 for the login screen's request to complete
        // normally.
        other.answer("/v2/account/sendCode", "{\"code\":0,\"message\":\"\",\"data\":\"\"}");
        MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_phone)).setText("13800138000");
        login.findViewById(R.id.get_valid_sms).performClick();
        // The request is made asynchronously, so the test polls for up to 10 seconds until it
        // reaches other.
        app.waitFor(() -> !other.requests().isEmpty(), 10000);
        assertTrue(other.requests().get(0).path.endsWith("/v2/account/sendCode"));
        // app.api seeing no sendCode shows the login request went to the stored base_url and not
        // the default.
        assertFalse(app.requested("/v2/account/sendCode"));
    }

    @Test
    public void extraParameterIsStoredAndABlankOneShowsThePlaceholder() throws Exception {
        SwitcherActivity switcher = Robolectric.buildActivity(SwitcherActivity.class).setup().get();
        assertEquals(switcher.getString(R.string.preview_params), list(switcher).getAdapter().getItem(1));
        SwitcherDetailActivity detail = openRow(switcher, 1);
        ((TextView) detail.findViewById(R.id.switch_et)).setText("  preview=1 ");
        // The left top button returns the text with its surrounding spaces trimmed ("  preview=1 "
        // becomes "preview=1") under result code 2002.
        detail.findViewById(R.id.common_toplayout_left).performClick();
        assertEquals(2002, shadowOf(detail).getResultCode());
        Intent result = shadowOf(detail).getResultIntent();
        assertEquals("preview=1", result.getStringExtra("type"));

        shadowOf(switcher).receiveResult(new Intent(switcher, SwitcherDetailActivity.class), 2002, result);
        assertEquals("preview=1", list(switcher).getAdapter().getItem(1));
        // Changing the parameter leaves row 0 alone, so saving also writes the unchanged base URL.
        assertEquals(app.api.baseUrl(), list(switcher).getAdapter().getItem(0));
        switcher.findViewById(R.id.common_toplayout_right).performClick();
        assertEquals("preview=1", GlobalSimpleDB.getString(switcher, "remark"));
        assertEquals(app.api.baseUrl(), GlobalSimpleDB.getString(switcher, "base_url"));

        // A fresh switcher gets an empty parameter result: row 1 falls back to the placeholder
        // text, yet saving stores an empty remark, replacing "preview=1".
        SwitcherActivity again = Robolectric.buildActivity(SwitcherActivity.class).setup().get();
        shadowOf(again).receiveResult(new Intent(again, SwitcherDetailActivity.class), 2002,
                new Intent().putExtra("type", ""));
        assertEquals(again.getString(R.string.preview_params), list(again).getAdapter().getItem(1));
        again.findViewById(R.id.common_toplayout_right).performClick();
        assertEquals("", GlobalSimpleDB.getString(again, "remark"));
    }
}
