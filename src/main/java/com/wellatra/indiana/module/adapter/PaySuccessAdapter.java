/*
 * Shows a list where each row is one DuoBaoDetail: the goods title, an HTML-rendered description,
 * a subtitle and a nested ExpandGridView of period entries fed by a PayNumAdapter. Callers fill
 * the list returned by getmPayDetails. They also call setState, because that value goes into every
 * tap statistic. Tapping a grid cell reads the cell's PictureInfo, records a "my_number"/"tap"
 * statistic with the segue's aid, goods and shop ids, and then opens the page the segue points to.
 * Rows are recycled through a PayViewhloder kept as the row view's tag.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.response.DuoBaoDetail;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.ExpandGridView;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;

import java.util.ArrayList;
import java.util.List;

public class PaySuccessAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Never replaced, so callers mutate it through getmPayDetails; nothing in this class calls
     * notifyDataSetChanged after such changes.
     */
    private List<DuoBaoDetail> mPayDetails = new ArrayList<>();
    private Context context;
    /**
     * Sent as the last argument of each tap statistic, and stays null until setState is called.
     */
    private String state;

    public PaySuccessAdapter(Context context) {
        this.context = context;
    }

    public List<DuoBaoDetail> getmPayDetails() {
        return mPayDetails;
    }

    @Override
    public int getCount() {
        return mPayDetails.size();
    }

    @Override
    public DuoBaoDetail getItem(int position) {
        return mPayDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayViewhloder viewhloder = null;
        // A new row inflates the layout and caches its four child views in a holder stored as the
        // tag. A recycled row reads that holder back instead of calling findViewById again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_dbpay_indiana_item, null);
            viewhloder = new PayViewhloder();
            viewhloder.gv = (ExpandGridView) convertView.findViewById(R.id.gv_num);
            viewhloder.tv_join_proid = (TextView) convertView.findViewById(R.id.tv_join_proid);
            viewhloder.tv_join_descript = (TextView) convertView.findViewById(R.id.tv_join_descript);
            viewhloder.tv_join_name = (TextView) convertView.findViewById(R.id.tv_join_name);
            convertView.setTag(viewhloder);
        } else {
            viewhloder = (PayViewhloder) convertView.getTag();
        }
        PictureInfo goodsInfo = mPayDetails.get(position).getGoodsInfo();
        List<PictureInfo> periodsList = mPayDetails.get(position).getPeriodsList();
        //第一次加载adapter 数据为空的情况
        if (viewhloder.gv.getAdapter() == null) {
            // A grid with no adapter yet only gets one when periodsList is non-null. If the list
            // is null, the grid stays without an adapter and the next bind takes this branch
            // again.
            if (periodsList != null) {
                PayNumAdapter payNumAdapter = new PayNumAdapter(context);
                payNumAdapter.getmPayDetails().addAll(periodsList);
                viewhloder.gv.setAdapter(payNumAdapter);
            }
        } else {
            // A recycled row's grid already holds a PayNumAdapter. It is cleared first so the
            // previous row's numbers don't remain when this row's periodsList is null.
            PayNumAdapter payNumAdapter = (PayNumAdapter) viewhloder.gv.getAdapter();
            payNumAdapter.getmPayDetails().clear();
            if (periodsList != null) {
                payNumAdapter.getmPayDetails().addAll(periodsList);
            }
            // Setting the same adapter instance again makes the grid reload from the refilled
            // list.
            viewhloder.gv.setAdapter(payNumAdapter);
        }
        // Every row's grid routes its clicks to this adapter's onItemClick.
        viewhloder.gv.setOnItemClickListener(this);
        // All three texts are blanked when goodsInfo is null, so a recycled row shows no leftover
        // text from an earlier item.
        if (goodsInfo != null) {
            viewhloder.tv_join_name.setText(goodsInfo.getTitle());
            // The description is only parsed as HTML when it is non-empty; otherwise it is set to
            // an empty string.
            if (!Util.isEmpty(goodsInfo.getDescript())) {
                viewhloder.tv_join_descript.setText(Html.fromHtml(goodsInfo.getDescript()));
            } else {
                viewhloder.tv_join_descript.setText("");
            }
            viewhloder.tv_join_proid.setText(goodsInfo.getSubtitle());
        } else {
            viewhloder.tv_join_name.setText("");
            viewhloder.tv_join_descript.setText("");
            viewhloder.tv_join_proid.setText("");
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent != null) {
            ExpandGridView mGridView = (ExpandGridView) parent;
            // The parent is the grid whose cell was tapped, and its item at that position is cast
            // to PictureInfo.
            PictureInfo childItem = (PictureInfo) mGridView.getItemAtPosition(position);
            if (childItem != null) {
                // Only items with a segue produce a statistic and navigation. A tap on any other
                // cell does nothing.
                if (childItem.getSegue() != null) {
                    BaseSegueParams segue = childItem.getSegue().getSegue();
                    IStatistics.getInstance(parent.getContext()).pageStatisticWithInDianProductDetail
                            (IndApplication.getInstance().getPageName(), "my_number", "tap",
                                    segue.getAid(), segue.getGoods_id(), segue.getShop_id(),state
                    );
                    // Navigation uses the adapter's own context, not the grid's context used for
                    // the statistic.
                    new WebViewNativeMethodController(context, null).segueAppSpecifiedPages(childItem.getSegue());
                }
            }
        }
    }

    public void setState(String state) {
        this.state = state;
    }

    static class PayViewhloder {
        TextView tv_join_proid;
        TextView tv_join_name;
        TextView tv_join_descript;
        ExpandGridView gv;
    }
}
