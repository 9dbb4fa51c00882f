/*
 * A goods picker built on the shared search-result activity. It hides the top search and tab views
 * and turns the title bar's right text into a send button that shows the selected count. It
 * returns the selected products as an ArrayList extra, but only when at least one is selected. The
 * selection lives in selectedArrayGoodsMap, which is exposed through getSelectedArrayGoodsMap;
 * changeSendTxt is public so the count can be updated from outside. Results come from
 * IMSupplierSelectGoodsFragment, built with the aId passed at launch.
 */
package com.hs.yjseller.easemob;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.util.TypedValue;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.SearchType;
import com.hs.yjseller.module.search.AbstractSearchResultActivity;
import com.hs.yjseller.module.search.AbstractSearchResultFragment;
import com.hs.yjseller.utils.VKConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IMSupplierSelectGoodsActivity extends AbstractSearchResultActivity {
    public static final String EXTRA_SELECTED_GOODS_LIST_KEY = "selectedGoodsList";
    private static final String EXTRA_DEFAULT_SEARCH_TYPE_KEY = "defaultSearchType";
    private static final String EXTRA_AID_KEY = "aId";

    private String aId;
    private SearchType defaultSearchType;
    /**
     * Selected products keyed by string; the values become the result list, and the size decides
     * whether a send click does anything.
     */
    private ArrayMap<String, MarketProduct> selectedArrayGoodsMap = new ArrayMap<>();

    /**
     * sellType '1' opens on the distribution search type; any other value, null included, opens on
     * the buy type.
     */
    public static void startActivityForResult(Activity context, int requestCode, String aId, String sellType) {
        SearchType defaultSearchType;
        if ("1".equals(sellType)) {
            defaultSearchType = VKConstants.IM_SHOP_INDEX_DISTRI_SEARCH_TYPE;
        } else {
            defaultSearchType = VKConstants.IM_SHOP_INDEX_BUY_SEARCH_TYPE;
        }
        Intent intent = new Intent(context, IMSupplierSelectGoodsActivity.class);
        intent.putExtra(EXTRA_AID_KEY, aId);
        intent.putExtra(EXTRA_DEFAULT_SEARCH_TYPE_KEY, defaultSearchType);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initExtra() {
        aId = getIntent().getStringExtra(EXTRA_AID_KEY);
        defaultSearchType = (SearchType) getIntent().getSerializableExtra(EXTRA_DEFAULT_SEARCH_TYPE_KEY);
    }

    @Override
    public void initUI() {
        super.initUI();

        // The dropdown is hidden and the right text view is restyled as a plain text button with
        // no icon.
        moreDropDownView.setVisibility(View.GONE);

        rightTxtView.setVisibility(View.VISIBLE);
        rightTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp16));
        rightTxtView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp10), 0, getResources().getDimensionPixelSize(R.dimen.dp10), 0);
        rightTxtView.setCompoundDrawablePadding(0);
        rightTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Starts at zero selected, shown in grey.
        changeSendTxt(0);

        rightTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks with nothing selected are ignored; otherwise the selected values are
                // returned under EXTRA_SELECTED_GOODS_LIST_KEY and the screen closes.
                if (selectedArrayGoodsMap.size() > 0) {
                    setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_GOODS_LIST_KEY, new ArrayList<MarketProduct>(selectedArrayGoodsMap.values())));
                    finish();
                }
            }
        });
    }

    /**
     * Shows '发送' followed by '(n)' in pink when n > 0, e.g. 3 gives '发送(3)'; zero or a negative
     * count shows plain grey text.
     */
    public void changeSendTxt(int count) {
        rightTxtView.setText("发送");
        if (count > 0) {
            rightTxtView.append("(" + count + ")");
            rightTxtView.setTextColor(getResources().getColor(R.color.pink));
        } else {
            rightTxtView.setTextColor(getResources().getColor(R.color.grey8));
        }
    }

    /**
     * Null here, as in getTopLabelTabView, gives this screen no top search layout and no label tab
     * view.
     */
    @Override
    protected View getTopSearchLayoutView() {
        return null;
    }

    @Override
    protected View getTopLabelTabView() {
        return null;
    }

    @Override
    protected SearchType getDefaultSelectedSearchType() {
        return defaultSearchType;
    }

    /**
     * Only the types in IM_SHOP_INDEX_SEARCH_TYPE are offered; the selected default comes from the
     * launch intent.
     */
    @Override
    protected List<SearchType> getSearchTypeList() {
        return Arrays.asList(VKConstants.IM_SHOP_INDEX_SEARCH_TYPE);
    }

    @Override
    protected boolean isDisableHistory() {
        return true;
    }

    @Override
    protected String getDefaultSwitchType() {
        return "list";
    }

    @Override
    protected AbstractSearchResultFragment getSearchResultFragment() {
        // Each call builds a new fragment with the aId read in initExtra.
        return IMSupplierSelectGoodsFragment.newInstance(aId);
    }

    public ArrayMap<String, MarketProduct> getSelectedArrayGoodsMap() {
        return selectedArrayGoodsMap;
    }
}
