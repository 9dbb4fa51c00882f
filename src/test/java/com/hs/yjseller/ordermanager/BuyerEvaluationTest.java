/*
 * Robolectric test of the buyer evaluation screen for a one-goods order. AppHarness is created and
 * signed in before the test and stopped after it. The test scripts the default-review reply with
 * five texts and starts the screen from a bare host activity. It then sets the description rating
 * to 3 and checks that the content field's hint becomes the matching text.
 */
package com.hs.yjseller.ordermanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.ordermanager.buys.BuyerEvaluationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Rating a received order: the server's default review texts become the hint for each grade. */
@RunWith(RobolectricTestRunner.class)
public class BuyerEvaluationTest {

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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGradeTakesTheDefaultReviewAsItsHint() throws Exception {
        // Five texts, one per star grade; a rating of 3 is expected to pick the third entry (index
        // 2), which is the text the hint assertion compares against.
        app.api.answer("/review/defaultReview", "{\"returnCode\":\"000000\",\"returnMsg\":\"\",\"responseVo\":"
                + "{\"extInfo\":[\"很差\",\"一般\",\"还不错\",\"满意\",\"非常满意\"]}}");
        Activity host = Robolectric.setupActivity(Activity.class);
        BuyerEvaluationActivity.startActivityForResult(host, 101, new Gson().fromJson("{\"order_no\":\"O9\",\"shop_id\":\"S1\","
                + "\"order_details\":[{\"goods_id\":\"88\",\"goods_title\":\"goods 88\",\"unit_price\":\"12.00\"}]}", OrderInfo.class));
        BuyerEvaluationActivity eval = app.follow(host);
        // The hint can only come from this reply, so the test waits until the screen has requested
        // it, then settles queued work before touching the rating bar.
        app.waitFor(() -> app.requested("/review/defaultReview"), 10000);
        app.settle();

        ((RatingBar) eval.findViewById(R.id.descriptionRatingBar)).setRating(3);
        assertEquals("还不错", ((EditText) eval.findViewById(R.id.evalContentEditTxt)).getHint().toString());
        AppHarness.screenshot(eval, "buyer-evaluation");
    }
}
