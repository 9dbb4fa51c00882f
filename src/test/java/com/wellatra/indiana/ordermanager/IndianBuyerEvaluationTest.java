/*
 * Drives the appraisal screen for one received order and checks what it sends and what it returns.
 * open() parses ORDER with Gson and starts the screen for a result with request code 5, so that
 * the screen's result code and intent can be read after it finishes. The first test fills every
 * rating and submits against an answer for the appraise path. The second leaves the freight rating
 * unset and checks that nothing is sent.
 */
package com.wellatra.indiana.ordermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.entities.OrderInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.ApiStandIn;

/** Rating a received treasure order: every goods and both shop ratings are needed; the appraisal goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class IndianBuyerEvaluationTest {

    /**
     * One goods line carrying both a wp goods and sku pair (31, 41) and a plain pair (9, 8); with
     * order type "7", the sent body must hold the wp pair.
     */
    private static final String ORDER = "{\"order_no\":\"800001\",\"order_type\":\"7\",\"shop_id\":\"2001\","
            + "\"order_details\":[{\"goods_title\":\"Phone X 64G\",\"wp_goods_id\":\"31\",\"wp_sku_id\":\"41\","
            + "\"goods_id\":\"9\",\"sku_id\":\"8\"}]}";

    private IndAppHarness app;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        app = new IndAppHarness();
        app.signIn(Robolectric.buildActivity(IndianaMainLoginActivity.class).setup().get());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private IndianBuyerEvaluationActivity open() throws Exception {
        IndianBuyerEvaluationActivity.startActivityForResult(host, 5, new Gson().fromJson(ORDER, OrderInfo.class));
        return app.follow(host);
    }

    private ApiStandIn.Request appraisal() {
        // First request to the appraise path, or null when the screen sent none; the second test
        // relies on that null.
        return app.api.requests().stream().filter(r -> r.path.endsWith("/appraise/appraiseAdd")).findFirst().orElse(null);
    }

    @Test
    public void aRatedOrderIsSentAndHandedBack() throws Exception {
        app.api.answer("/appraise/appraiseAdd", "{\"code\":0,\"message\":\"\",\"data\":\"ok\"}");
        IndianBuyerEvaluationActivity eval = open();
        LinearLayout goods = (LinearLayout) eval.findViewById(R.id.goodsEvalLinLay);
        // One goods line in ORDER gives one rating row.
        assertEquals(1, goods.getChildCount());
        assertEquals("Phone X 64G", ((TextView) goods.findViewById(R.id.productNameTxtView)).getText().toString());

        ((RatingBar) goods.findViewById(R.id.descriptionRatingBar)).setRating(4);
        ((EditText) goods.findViewById(R.id.evalContentEditTxt)).setText("works well");
        ((RatingBar) eval.findViewById(R.id.serverGradeRatingBar)).setRating(5);
        ((RatingBar) eval.findViewById(R.id.freightGradeRatingBar)).setRating(3);
        // A successful submission finishes the screen, so finishing is what the wait polls for.
        eval.findViewById(R.id.saveEvalBtn).performClick();
        app.waitFor(eval::isFinishing, 10000);

        String body = appraisal().body;
        // Float ratings go out as whole-number strings: setRating(4) is expected as "grade":"4",
        // and 5 and 3 as the two shop grades.
        assertTrue(body, body.contains("\"order_no\":\"800001\"") && body.contains("\"server_grade\":\"5\"")
                && body.contains("\"freight_grade\":\"3\"") && body.contains("\"grade\":\"4\"")
                && body.contains("\"content\":\"works well\""));
        assertTrue("a treasure order rates the wp goods", body.contains("\"goods_id\":\"31\"") && body.contains("\"sku_id\":\"41\""));
        assertEquals(Activity.RESULT_OK, shadowOf(eval).getResultCode());
        Intent result = shadowOf(eval).getResultIntent();
        // The result intent carries the order back under "orderInfo", matched here by its order
        // number.
        assertEquals("800001", ((OrderInfo) result.getSerializableExtra("orderInfo")).getOrder_no());
    }

    @Test
    public void anUnratedShopScoreStopsTheSubmission() throws Exception {
        IndianBuyerEvaluationActivity eval = open();
        ((RatingBar) eval.findViewById(R.id.descriptionRatingBar)).setRating(4);
        ((RatingBar) eval.findViewById(R.id.serverGradeRatingBar)).setRating(5);
        eval.findViewById(R.id.saveEvalBtn).performClick();
        // The condition is already true and the limit is zero, so the call is made for the work
        // the harness runs while waiting, not for the condition.
        app.waitFor(() -> true, 0);

        // The freight rating was never set, so a dialog shows instead of a request being sent, and
        // the screen stays open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(appraisal());
        assertFalse(eval.isFinishing());
    }
}
