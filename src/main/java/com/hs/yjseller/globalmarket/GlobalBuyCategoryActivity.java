/*
 * Shows a category browsing screen with a title bar, back and search buttons, and a list filled by
 * one category request made in onCreate. requestCategroy sends the request with a page name that
 * defaults to DistributeCat unless the segue supplies one. refreshUI passes a non-empty result to
 * refresh, which flattens the category tree into mixed row objects for GoodsCategoriesAdapter.
 */
package com.hs.yjseller.globalmarket;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GoodsCategoriesAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.marketing.MarketingAdvertisement;
import com.hs.yjseller.httpclient.InfoRestUsage;
import com.hs.yjseller.module.search.GlobalSearchResultActivity;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;

import java.util.ArrayList;

public class GlobalBuyCategoryActivity extends BaseActivity {

    /**
     * Links the category reply in refreshUI to the request sent in requestCategroy.
     */
    private final int CATEGORY_LIST_TASK_ID = 1000;
    private GoodsCategoriesAdapter mListAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_buy_category);
        initView();
        requestCategroy();
    }


    private void initView() {
        initTitlebar();
        initListView(); //categories
    }

    /**
     * Puts the search icon at the left of the given text view. Below Lollipop the one-argument
     * getDrawable is used; from Lollipop on, the theme-aware overload is called with a null theme.
     */
    private void setTextViewCheckbox(TextView tv) {
        Drawable d;
        if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.LOLLIPOP) {
            d= getResources().getDrawable(R.drawable.icon_black_cave_search);
        } else {
            d= getResources().getDrawable(R.drawable.icon_black_cave_search, null);
        }
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tv.setCompoundDrawables(d, null, null, null);
    }
    private void initTitlebar() {
        TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText("全球购");
        titleTxtView.setVisibility(View.VISIBLE);
        TextView backBtn = (TextView) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalBuyCategoryActivity.this.finish();
            }
        });


        TextView rightBtn = (TextView) findViewById(R.id.rightBtn);
        // The text is cleared so the right button shows only the search icon.
        rightBtn.setText("");
        setTextViewCheckbox(rightBtn);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalSearchResultActivity.startActivity(GlobalBuyCategoryActivity.this);
            }
        });

        MoreDropDownView moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreDropDownView.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int iconResId, String menuName, int position) {

            }
        });
    }
    private void initListView() {
        mListAdapter = new GoodsCategoriesAdapter(this);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mListAdapter);
    }
    private void requestCategroy() {
        showProgressDialog();
        String pnStr = "DistributeCat";
        // A pn value from the segue replaces the default only when it is non-empty; a null segue
        // or a missing mc keeps DistributeCat.
        if (segue != null && segue.getMc() != null
                && !Util.isEmpty(segue.getMc().getPn()) ) {
            pnStr = segue.getMc().getPn();
        }
        InfoRestUsage.getAllCategoryList(CATEGORY_LIST_TASK_ID,getIdentification(), this, true, pnStr);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // The dialog closes before the task check, so any reply ends the progress state. An empty
        // or failed result leaves the current rows unchanged.
        dismissProgressDialog();
        switch (taskId) {
            case CATEGORY_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    ArrayList<Category> list = (ArrayList<Category>) msg.getObj();
                    if (list != null && list.size() > 0) {
                        refresh(list);
                    }
                }
                break;
        }
    }

    /**
     * Each top-level category becomes a Category row, followed by its children in rows of two,
     * then one row holding all its materials. The adapter receives Category, ArrayList<Category>
     * and ArrayList<MarketingAdvertisement> objects in one list.
     */
    private void refresh(ArrayList<Category> dataList) {
        ArrayList<Object> list = new ArrayList<Object>();
        for (int i = 0; i<dataList.size(); i++) {
            Category category = dataList.get(i);
            list.add(category);
            if (category.getChild() != null && category.getChild().size() > 0) {
                // Steps by two so each row takes a pair, and an odd count leaves a last row of
                // one. Example: five children give rows [0,1], [2,3] and [4].
                for (int j = 0; j < category.getChild().size(); j += 2) {
                    ArrayList<Category> arrayList = new ArrayList<Category>();
                    arrayList.add(category.getChild().get(j));
                    if (j + 1 < category.getChild().size()) {
                        arrayList.add(category.getChild().get(j+1));
                    }
                    list.add(arrayList);
                }
            }
            if (category.getMaterial() != null && category.getMaterial().size() > 0) {
                ArrayList<MarketingAdvertisement> arrayList = new ArrayList<MarketingAdvertisement>();
                arrayList.addAll(category.getMaterial());
                list.add(arrayList);
            }
        }
        // Replaces the adapter's rows with the flattened list and redraws.
        mListAdapter.setListAndNotifyDataSetChanged(list);
    }
}
