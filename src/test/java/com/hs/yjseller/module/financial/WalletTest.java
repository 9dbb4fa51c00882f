/*
 * Checks the wallet screen's grid against canned finance index replies. Each test opens the wallet
 * from a plain host activity, waits until the index request is sent, then reads grid cells by
 * position: cell 0 holds income, cell 1 holds the balance and opens the balance page, and cell 2
 * holds the bank card count.
 */
package com.hs.yjseller.module.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.module.financial.wallet.WalletBalanceActivity;
import com.hs.yjseller.module.financial.wallet.WalletViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallet: income, balance and bank cards from the finance index, and the balance entry. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Success envelope with code 0 and data left open; each reply closes it with one extra brace.
     */
    private static final String OK = "{\"code\":0,\"message\":\"\",\"data\":";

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

    private WalletViewActivity open() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        WalletViewActivity.startActivity(host);
        WalletViewActivity wallet = app.follow(host);
        // open returns only once the index request has gone out, so replies must be scripted
        // before calling it.
        app.waitFor(() -> app.requested("/v2/finance/index"), 10000);
        return wallet;
    }

    /**
     * Cells are the grid's children by index; a cell not yet added gives null and the read fails.
     */
    private static ViewGroup cell(WalletViewActivity wallet, int i) {
        return (ViewGroup) ((ViewGroup) wallet.findViewById(R.id.gridview)).getChildAt(i);
    }

    private static String value(WalletViewActivity wallet, int i) {
        return ((TextView) cell(wallet, i).findViewById(R.id.tv_value)).getText().toString();
    }

    @Test
    public void walletShowsTheFinanceFiguresAndOpensTheBalance() throws Exception {
        // The income "1200" is expected as "1200.00" and the balance "88.8" as "88.80", both with
        // two decimals; total_assets is not checked.
        app.api.answer("/v2/finance/index", OK + "{\"total_assets\":\"1288.80\",\"total_income\":\"1200\","
                + "\"balance\":\"88.8\",\"bank_total\":\"3\"}}");
        final WalletViewActivity wallet = open();
        // The bank count "3" is shown with a suffix, so waiting for "3张" means the reply has been
        // applied before the other cells are read.
        app.waitFor(() -> "3张".equals(value(wallet, 2)), 10000);
        assertEquals("1200.00", value(wallet, 0));
        assertEquals("88.80", value(wallet, 1));
        String body = app.api.requests().stream().filter(r -> r.path.contains("/v2/finance/index")).findFirst().get().body;
        // The index request body must carry wid 1001 and page number "1".
        assertTrue(body, body.contains("\"wid\":\"1001\"") && body.contains("\"pn\":\"1\""));

        // The click goes to the cell's inner layout_father view, not to the cell itself.
        cell(wallet, 1).findViewById(R.id.layout_father).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WalletBalanceActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aBalanceThatIsNoNumberIsShownAsItCame() throws Exception {
        // The balance "--" is no number; it must be shown unchanged while the income is still
        // formatted.
        app.api.answer("/v2/finance/index", OK + "{\"total_income\":\"1200\",\"balance\":\"--\",\"bank_total\":\"3\"}}");
        final WalletViewActivity wallet = open();
        app.waitFor(() -> "3张".equals(value(wallet, 2)), 10000);
        assertEquals("1200.00", value(wallet, 0));
        assertEquals("--", value(wallet, 1));
    }

    @Test
    public void beforeTheFiguresArriveTheBalanceEntryDoesNothing() throws Exception {
        // No index reply is scripted here, so the figures never arrive.
        final WalletViewActivity wallet = open();
        app.waitFor(() -> true, 0);
        // The balance cell already shows its title but an empty value.
        assertEquals("余额", ((TextView) cell(wallet, 1).findViewById(R.id.tv_title_name)).getText().toString());
        assertEquals("", value(wallet, 1));
        cell(wallet, 1).findViewById(R.id.layout_father).performClick();
        // With no figures, tapping the balance entry starts nothing, while the grid stays visible.
        assertNull(shadowOf(wallet).getNextStartedActivity());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.gridview).getVisibility());
    }
}
