/*
 * Lists reward records in an adapter view, one row per FxFdPictureInfo from the base class's list.
 * getView inflates adapter_fxfd_reward_list only for a fresh row and caches its views in a
 * ViewHolder kept as the row's tag. setData then fills four text fields from title, descript,
 * subtitle and subdescript, each parsed as HTML.
 */
package com.hs.yjseller.module.financial.fixedfund.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.utils.Util;
import com.wellatra.library.net.bean.model.PictureInfo.FxFdPictureInfo;

public class FxFdRewardListAdapter extends BaseAdapter<FxFdPictureInfo> {


    public FxFdRewardListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and searched; a reused row gets its holder back from the
        // tag, skipping repeated findViewById calls.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_fxfd_reward_list, null);
            viewHolder.layout_father  = (RelativeLayout) view
                    .findViewById(R.id.layout_father);
            viewHolder.tv_phone_number = (TextView) view
                    .findViewById(R.id.tv_phone_number);
            viewHolder.tv_invest_type = (TextView) view
                    .findViewById(R.id.tv_invest_type);
            viewHolder.tv_amount = (TextView) view
                    .findViewById(R.id.tv_amount);
            viewHolder.tv_state = (TextView) view
                    .findViewById(R.id.tv_state);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 展示数据
        setData(viewHolder, i);
        return view;
    }

    private void setData(ViewHolder viewHolder, int pos) {
        // pos comes straight from getView, so it must be a valid index into the base class's list.
        final  FxFdPictureInfo mFxFdPictureInfo = list.get(pos);
        // Each field is written only when its value is non-empty; an empty value leaves that
        // TextView as it already was.
        if(!Util.isEmpty(mFxFdPictureInfo.getTitle())) {
            viewHolder.tv_phone_number.setText(Html.fromHtml(mFxFdPictureInfo.getTitle()));
        }
        if(!Util.isEmpty(mFxFdPictureInfo.getDescript())) {
            viewHolder.tv_invest_type.setText(Html.fromHtml(mFxFdPictureInfo.getDescript()));
        }
        if(!Util.isEmpty(mFxFdPictureInfo.getSubtitle())) {
            viewHolder.tv_amount.setText(Html.fromHtml(mFxFdPictureInfo.getSubtitle()));
        }
        if(!Util.isEmpty(mFxFdPictureInfo.getSubdescript())) {
            viewHolder.tv_state.setText(Html.fromHtml(mFxFdPictureInfo.getSubdescript()));
        }
    }

    /**
     * Cached views for one row, stored on the row view as its tag.
     */
    public class ViewHolder {
        public RelativeLayout layout_father = null;
        public TextView tv_phone_number = null;
        public TextView tv_invest_type = null;
        public TextView tv_amount = null;
        public TextView tv_state = null;

    }
}
