/*
 * Tests the my-bask screen against scripted appraisal list replies after signing in. It covers
 * three cases: the first load's page request and rows, a pull-to-refresh whose reply has no items,
 * and a first load with no scripted answer. Row contents are read by walking the view tree with
 * texts. Requests are filtered by path so their JSON bodies can be checked.
 */
package com.wellatra.indiana.module.bask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.wellatra.indiana.IndAppHarness;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndianaMainLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import backend.ApiStandIn;

/** My bask list: the appraisals the stand-in returns; an empty reload keeps what was shown; nothing loaded shows the empty view. */
@RunWith(RobolectricTestRunner.class)
public class MyBaskTest {

    /**
     * Path suffix of the appraisal list request, for both scripting and filtering.
     */
    private static final String PATH = "/appraise/appraiseList";

    private IndAppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new IndAppHarness();
        app.signIn(Robolectric.buildActivity(IndianaMainLoginActivity.class).setup().get());
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Depth-first walk that appends each TextView's text in child order. Views that are neither a
     * TextView nor a ViewGroup add nothing. The given list is filled and returned, so each poll
     * passes a new list; reusing one would pile up texts from earlier polls.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns the recorded appraisal requests in the order they were made, so index 0 is the first
     * load.
     */
    private List<ApiStandIn.Request> requests() {
        return app.api.requests().stream().filter(r -> r.path.endsWith(PATH)).collect(Collectors.toList());
    }

    @Test
    public void listsTheAppraisalsAndAnEmptyReloadKeepsThem() throws Exception {
        app.api.answer(PATH, "{\"code\":0,\"message\":\"\",\"data\":{\"data_lists\":["
                + "{\"text\":\"Phone X 64G\",\"appraise_content\":\"Arrived fast\"},"
                + "{\"text\":\"Camera\",\"appraise_content\":\"Lucky me\"}]}}");
        MyBaskActivity bask = Robolectric.buildActivity(MyBaskActivity.class).setup().get();
        ExRecyclerView list = (ExRecyclerView) bask.findViewById(R.id.bask_recyclerView);
        // Waits for the second row's text, because rows appear only after the reply is bound.
        app.waitFor(() -> texts(list, new ArrayList<>()).contains("Lucky me"), 10000);
        assertTrue(texts(list, new ArrayList<>()).contains("Phone X 64G"));
        String body = requests().get(0).body;
        // The first load asks for page 1 with a page size of 10, both sent as strings. The body is
        // the failure message, so a mismatch shows what was sent.
        assertTrue(body, body.contains("\"page_num\":\"1\"") && body.contains("\"page_size\":\"10\""));
        assertEquals(View.GONE, bask.findViewById(R.id.activity_bask_empty).getVisibility());

        app.api.answer(PATH, "{\"code\":0,\"message\":\"\",\"data\":{\"data_lists\":[]}}");
        // Requests made before the refresh are skipped below, so the first load's own page 1
        // request cannot satisfy the wait.
        int before = requests().size();
        list.setOnTopRefresh();
        // Captured right after the refresh starts. The wait below also needs this dialog to be
        // gone before the rows are checked.
        Dialog loading = ShadowDialog.getLatestDialog();
        // The list may still ask for its next page after the first one; the reload is the page 1 asked for after it.
        app.waitFor(() -> requests().stream().skip(before).anyMatch(r -> r.body.contains("\"page_num\":\"1\""))
                && !loading.isShowing(), 10000);
        // A reload with an empty data_lists keeps the earlier rows and leaves the list visible.
        assertTrue(texts(list, new ArrayList<>()).contains("Lucky me"));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aFailedFirstLoadShowsTheEmptyView() throws Exception {
        // No answer is scripted for the appraisal path here. The test waits for the request to be
        // made and the list to be hidden.
        MyBaskActivity bask = Robolectric.buildActivity(MyBaskActivity.class).setup().get();
        app.waitFor(() -> !requests().isEmpty()
                && bask.findViewById(R.id.bask_recyclerView).getVisibility() == View.GONE, 10000);
        assertEquals(View.VISIBLE, bask.findViewById(R.id.activity_bask_empty).getVisibility());
        // The empty layout's text view must show the no-bask-history string.
        assertEquals(bask.getString(R.string.no_bask_history),
                ((TextView) bask.findViewById(R.id.activity_bask_empty).findViewById(R.id.emptyTxtView)).getText().toString());
    }
}
