/*
 * Exercises the goods category screens against scripted replies from the ApiStandIn server. Every
 * test signs in and scripts the category list and the goods count first. start then opens
 * CategoriesActivity from a plain host activity and waits until both listed categories show.
 * categories and names read the rows back from the list's adapter, while lastBody and count
 * inspect the requests sent. Dialogs are reached through ShadowAlertDialog, and screens opened
 * from a category row are picked up with AppHarness.follow.
 */
package com.hs.yjseller.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;
import com.hs.yjseller.view.dragsortlistview.DragSortListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.ApiStandIn;

/** Goods categories: listed from the stand-in; added, deleted (with a warning when goods are in it) and sorted; a category's goods sorted. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    /**
     * Two categories: c1 "Tea" holding 3 goods and c2 "Cups" holding none. The goods count is what
     * decides whether a delete asks first.
     */
    private static final String LIST = "{\"code\":0,\"message\":\"\",\"data\":{\"notClass\":\"4\",\"datalist\":["
            + "{\"id\":\"c1\",\"name\":\"Tea\",\"count\":\"3\"},{\"id\":\"c2\",\"name\":\"Cups\",\"count\":\"0\"}]}}";

    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        app.signIn();
        app.api.answer("/category/lists", LIST);
        app.api.answer("/goods/shopGoodsCount", "{\"code\":0,\"message\":\"\",\"data\":{\"total_count\":\"9\"}}");
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * isShow is handed to startActivity; with true the screen shows no edit button, as
     * sortingModeOffersNoEditButton checks. The method returns only once both categories from LIST
     * are listed.
     */
    private CategoriesActivity start(boolean isShow) throws Exception {
        // The goods manager opens it with its own context.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CategoriesActivity.startActivity(from, "商品分类", isShow);
        final CategoriesActivity screen = app.follow(from);
        app.waitFor(() -> names(screen).size() == 2, 10000);
        return screen;
    }

    /**
     * Keeps just the Category items of the adapter and skips any other rows. A null adapter gives
     * an empty list, so this can be polled before the list is set up.
     */
    private static List<Category> categories(CategoriesActivity screen) {
        ListAdapter adapter = ((PullToRefreshSwipeMenuListView) screen.findViewById(R.id.pullToRefreshListView))
                .getRefreshableView().getAdapter();
        List<Category> result = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Category) {
                result.add((Category) adapter.getItem(i));
            }
        }
        return result;
    }

    private static List<String> names(CategoriesActivity screen) {
        List<String> names = new ArrayList<>();
        for (Category c : categories(screen)) {
            names.add(c.getName());
        }
        return names;
    }

    /**
     * Returns the body of the latest request whose path contains the fragment, or null when there
     * was none.
     */
    private String lastBody(String path) {
        String body = null;
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path)) {
                body = r.body;
            }
        }
        return body;
    }

    private void settle() throws Exception {
        app.settle();
    }

    @Test
    public void listsCategoriesAndAddsOneOnTop() throws Exception {
        // The reply's data "c3" becomes the id of the added category.
        app.api.answer("/category/add", "{\"code\":0,\"message\":\"\",\"data\":\"c3\"}");
        final CategoriesActivity screen = start(false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.editBtn).getVisibility());
        screen.findViewById(R.id.addBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.getWindow().findViewById(R.id.categoryEditTxt)).setText("Gifts");
        dialog.getWindow().findViewById(R.id.okBtn).performClick();
        app.waitFor(() -> names(screen).size() == 3, 10000);
        assertTrue(lastBody("/category/add").contains("\"name\":\"Gifts\""));
        // The new category goes in front of Tea and Cups and carries the server's id.
        assertEquals("Gifts", names(screen).get(0));
        assertEquals("c3", categories(screen).get(0).getId());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tooLongOrEmptyNameIsNotSent() throws Exception {
        CategoriesActivity screen = start(false);
        screen.findViewById(R.id.addBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) dialog.getWindow().findViewById(R.id.categoryEditTxt);
        // This 21-character name is refused, and so is the empty name after it; neither click
        // sends anything, and the dialog stays open.
        name.setText("abcdefghijabcdefghijk");
        dialog.getWindow().findViewById(R.id.okBtn).performClick();
        name.setText("");
        dialog.getWindow().findViewById(R.id.okBtn).performClick();
        settle();
        assertFalse(app.requested("/category/add"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void emptyCategoryIsDeletedAtOnceAndOneWithGoodsAfterConfirming() throws Exception {
        app.api.answer("/category/del", "{\"code\":0,\"message\":\"\",\"data\":{\"notClass\":\"7\"}}");
        final CategoriesActivity screen = start(false);
        // The first argument picks the row. Row 1 is Cups, which holds no goods, so it is deleted
        // without a warning.
        screen.onMenuItemClick(1, null, 0);
        app.waitFor(() -> names(screen).size() == 1, 10000);
        assertTrue(lastBody("/category/del").contains("\"id\":\"c2\""));

        // Row 0 is now Tea, with 3 goods. Nothing is sent until the warning's positive button is
        // pressed, so the count of deletes stays at 1.
        screen.onMenuItemClick(0, null, 0);
        settle();
        assertEquals(1, count("/category/del"));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.waitFor(() -> names(screen).isEmpty(), 10000);
        assertTrue(lastBody("/category/del").contains("\"id\":\"c1\""));
        // With nothing left to sort, the edit button goes.
        assertEquals(View.GONE, screen.findViewById(R.id.editBtn).getVisibility());
    }

    /**
     * Counts the recorded requests whose path contains the fragment.
     */
    private int count(String path) {
        int n = 0;
        for (ApiStandIn.Request r : app.api.requests()) {
            if (r.path.contains(path)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void savingTheOrderGivesTheTopRowTheHighestSort() throws Exception {
        app.api.answer("/category/sort", "{\"code\":0,\"message\":\"\",\"data\":\"\"}");
        final CategoriesActivity screen = start(false);
        // The edit button switches to sorting and shows the save button. Saving with the order
        // unchanged hides that button again once the server replies.
        screen.findViewById(R.id.editBtn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.saveBtn).getVisibility());
        screen.findViewById(R.id.saveBtn).performClick();
        app.waitFor(() -> screen.findViewById(R.id.saveBtn).getVisibility() == View.GONE, 10000);
        String body = lastBody("/category/sort");
        // sort counts down from the top row, as the row count minus one minus the index: with two
        // rows, c1 gets 1 and c2 gets 0.
        assertTrue(body, body.contains("{\"id\":\"c1\",\"sort\":\"1\"}") && body.contains("{\"id\":\"c2\",\"sort\":\"0\"}"));
    }

    @Test
    public void sortingModeOffersNoEditButton() throws Exception {
        CategoriesActivity screen = start(true);
        assertEquals(View.GONE, screen.findViewById(R.id.editBtn).getVisibility());
        assertEquals("商品分类", ((TextView) screen.findViewById(R.id.titleTxtView)).getText().toString());
    }

    @Test
    public void savingACategorysGoodsOrderGivesTheTopRowTheHighestSort() throws Exception {
        app.api.answer("/goods/weiCustomer", "{\"code\":0,\"message\":\"\",\"data\":{\"data_lists\":["
                + "{\"id\":\"p1\",\"wk_itemid\":\"w1\",\"title\":\"Green\"},{\"id\":\"p2\",\"wk_itemid\":\"w2\",\"title\":\"Black\"},"
                + "{\"id\":\"p3\",\"wk_itemid\":\"w3\",\"title\":\"White\"}]}}");
        app.api.answer("/goods/batchSetGoodsAttr", "{\"code\":0,\"message\":\"\",\"data\":\"\"}");
        CategoriesActivity screen = start(true);
        ((PullToRefreshSwipeMenuListView) screen.findViewById(R.id.pullToRefreshListView)).getRefreshableView().performItemClick(null, 2, 2);
        final CategoriesGoodsSortActivity sort = app.follow(screen);
        final ListAdapter goods = ((DragSortListView) sort.findViewById(R.id.dragSortListView)).getAdapter();
        app.waitFor(() -> goods.getCount() == 3, 10000);
        assertTrue(lastBody("/goods/weiCustomer").contains("\"categorys\":\"c1\""));
        sort.findViewById(R.id.rightBtn).performClick();
        app.waitFor(sort::isFinishing, 10000);
        String body = lastBody("/goods/batchSetGoodsAttr");
        // Goods are named by wk_itemid, not by id, and sort counts down as it does for categories:
        // three goods give 2, 1 and 0.
        assertTrue(body, body.contains("\"id\":[\"w1\",\"w2\",\"w3\"]") && body.contains("\"sort\":[\"2\",\"1\",\"0\"]"));
    }

    @Test
    public void holdingARowByItsArrowAndLettingGoLeavesTheRowShown() throws Exception {
        final CategoriesActivity screen = start(false);
        screen.findViewById(R.id.editBtn).performClick();
        final DragSortListView list = (DragSortListView) screen.findViewById(R.id.dragSortListView);
        // Waits until the first data row after the headers is laid out with a height, since the
        // position of its arrow on screen is needed.
        app.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() && list.getChildAt(list.getHeaderViewsCount()).getHeight() > 0, 10000);
        View row = list.getChildAt(list.getHeaderViewsCount());
        View arrow = row.findViewById(R.id.downArrowImgView);
        int[] at = new int[2];
        arrow.getLocationInWindow(at);
        float x = at[0] + arrow.getWidth() / 2f, y = at[1] + arrow.getHeight() / 2f;
        View window = screen.getWindow().getDecorView();
        // The finger rests on the row's arrow past the long press, which picks the row up, and is lifted in place.
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the main looper past the long-press timeout, plus 100 ms, lets the pick-up fire
        // before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The up event reuses the down time and the same point, so it ends the same gesture
        // without a move. The row must not be left hidden.
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row.getVisibility());
    }

    @Test
    public void aFailedSaveOfMovedGoodsStillAsksBeforeLeaving() throws Exception {
        app.api.answer("/goods/weiCustomer", "{\"code\":0,\"message\":\"\",\"data\":{\"total_results\":1,\"data_lists\":["
                + "{\"id\":\"p1\",\"wk_itemid\":\"w1\",\"title\":\"Green\"}]}}");
        // A code 1 reply makes the save of the move fail.
        app.api.answer("/goods/pushCategory", "{\"code\":1,\"message\":\"no\",\"data\":\"\"}");
        CategoriesActivity screen = start(false);
        ((PullToRefreshSwipeMenuListView) screen.findViewById(R.id.pullToRefreshListView)).getRefreshableView().performItemClick(null, 2, 2);
        final CategoriesEditActivity edit = app.follow(screen);
        final ListView goods = ((PullToRefreshListView) edit.findViewById(R.id.pullToRefreshListViewDel)).getRefreshableView();
        // Waits for a goods row and for the title progress bar to stop showing, so the click lands
        // on the loaded list.
        app.waitFor(() -> goods.getChildCount() > goods.getHeaderViewsCount()
                && edit.findViewById(R.id.titleProgressBar).getVisibility() != View.VISIBLE, 10000);
        settle();
        // The product is moved out of the category, and the save of that move fails.
        goods.getChildAt(goods.getHeaderViewsCount()).findViewById(R.id.checkImgView).performClick();
        edit.findViewById(R.id.right_button).performClick();
        app.waitFor(() -> app.requested("/goods/pushCategory"), 10000);
        settle();
        // Back after the failed save must not close the screen; a dialog has to ask first.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(edit.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
