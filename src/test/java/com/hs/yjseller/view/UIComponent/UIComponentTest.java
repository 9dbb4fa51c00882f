/*
 * Binds one HorizontalGoodsInfoView twice, as a list that reuses a cell would, and checks that
 * both total fields show only the values from the second call.
 */
package com.hs.yjseller.view.UIComponent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.hs.yjseller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The goods cell, bound again as a list reuses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIComponentTest {

    @Test
    public void aReusedCellShowsTheTotalsOfItsNewProduct() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalGoodsInfoView cell = new HorizontalGoodsInfoView(host);
        // The first binding leaves "12.00" and "3" behind; the second call must replace both.
        cell.showProxyInfo("12.00", "3");
        cell.showProxyInfo("45.50", "7");
        // Joining the two fields with a space lets one assertion compare both, and a failure shows
        // both values.
        assertEquals("45.50 7", ((TextView) cell.findViewById(R.id.tvTotalCommission)).getText() + " "
                + ((TextView) cell.findViewById(R.id.tvTotalSell)).getText());
    }
}
