/*
 * Binds a fixed set of wallet entries to tiles, using the adapter position to pick styling,
 * divider lines, value formatting and the click destination. getView inflates a row or reuses a
 * recycled one, and setData fills it from the PictureInfo at that position. setData also attaches
 * a new click listener that remembers the position and holder. That listener opens the matching
 * screen. Position 3 shares a tip flag with GlobalSimpleDB: binding reads it, and clicking clears
 * it.
 */
package com.hs.yjseller.module.financial.wallet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.database.GlobalSimpleDB;
import com.hs.yjseller.fortune.FortuneMainActivity;
import com.hs.yjseller.icenter.bank.BankCardManagerActivity;
import com.hs.yjseller.module.financial.fixedfund.FixedFundActivity;
import com.hs.yjseller.module.financial.wallet.WalletBalanceActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.Segue.MessageDialog;
import com.hs.yjseller.webview.Model.Segue.MessageTips;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.text.DecimalFormat;

public class WalletViewAdapter extends BaseAdapter<PictureInfo> {

    public WalletViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_wallet_view, null);
            holder.layout_father = (RelativeLayout) view.findViewById(R.id.layout_father);
            holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            holder.tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
            holder.tv_value = (TextView) view.findViewById(R.id.tv_value);
            holder.line_right = view.findViewById(R.id.line_right);
            holder.iv_jbh_tip = (ImageView) view.findViewById(R.id.iv_jbh_tip);
            holder.line_bottom = view.findViewById(R.id.line_bottom);
            // Styling is applied only when a row is inflated, so a recycled view keeps the text
            // size, colour and padding chosen for the position it was first created at.
            switch (position) {
                case 0:
                case 1:
                    holder.tv_value.setTextSize(24);
                    holder.tv_value.setPadding(0, 2, 0, 0);
                    holder.tv_value.setTextColor(context.getResources().getColor(R.color.gb_goods_list_adapter_btn_grab_imd));
                    break;
                case 2:
                    holder.tv_value.setTextColor(context.getResources().getColor(R.color.wallet_balance_font));
                    break;
                case 3:
                    holder.tv_value.setPadding(0, 2, 15, 0);

                    break;
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setData(holder, position);
        return view;
    }

    /**
     * Returns the same holder it was given after filling it; getView ignores the return value.
     */
    private ViewHolder setData(ViewHolder holder, int position) {
        // Odd positions hide the right divider and even ones show it, e.g. position 0 shows it and
        // position 1 hides it.
        if (position % 2 != 0) {
            holder.line_right.setVisibility(View.GONE);
        } else {
            holder.line_right.setVisibility(View.VISIBLE);
        }

        // Only positions 2 and 3 hide the bottom divider; positions 0 and 1 keep it.
        if (position != 2 && position != 3) {
            holder.line_bottom.setVisibility(View.VISIBLE);
        } else {
            holder.line_bottom.setVisibility(View.GONE);
        }
        PictureInfo item = list.get(position);
        // A remote picture URL takes priority. If both fields are empty, the ImageView is left
        // unchanged.
        if (!Util.isEmpty(item.getPictureUrl())) {
            ImageLoaderUtil.display(context,item.getPictureUrl(),holder.iv_pic);
        } else if (!Util.isEmpty(item.getTitleIconUrl())) {
            // The icon field must hold a decimal drawable resource id, because Integer.parseInt
            // throws NumberFormatException on anything else and nothing here catches it.
            holder.iv_pic.setImageResource(Integer.parseInt(item.getTitleIconUrl()));
        }
        holder.tv_title_name.setText(Util.isEmpty(item.getTitle()) ? "" : Html.fromHtml(item.getTitle()));


        switch (position) {
            case 0:
            case 1:


                // A subtitle that parses as a float is shown with exactly two decimals and no
                // grouping, e.g. "1234.5" becomes "1234.50" and "7" becomes "7.00". Any other
                // subtitle is shown as text.
                if(!Util.isEmpty(item.getSubtitle())){
                    try {
                        float money = Float.parseFloat(item.getSubtitle());;
                        DecimalFormat df = new DecimalFormat("##0.00");
                        holder.tv_value.setText(df.format(money));
                    } catch (NumberFormatException e) {
                        holder.tv_value.setText(Html.fromHtml(item.getSubtitle()));
                    }
                }else{
                    holder.tv_value.setText("");
                }
                break;

            // The tip image shows only while the stored flag is true, so it stays hidden after
            // onClick for this position clears the flag.
            case 3:
                if (GlobalSimpleDB.getJbhTipsStatus(context)) {
                    holder.iv_jbh_tip.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_jbh_tip.setVisibility(View.GONE);
                }
                holder.tv_value.setText(Util.isEmpty(item.getSubtitle()) ? "" : Html.fromHtml(item.getSubtitle()));
                break;
            // Position 2 and any position above 3 land here: the subtitle is shown as HTML and the
            // tip is hidden.
            default:
                holder.tv_value.setText(Util.isEmpty(item.getSubtitle()) ? "" : Html.fromHtml(item.getSubtitle()));
                holder.iv_jbh_tip.setVisibility(View.GONE);

                break;
        }
        // A new listener is made on every bind, so it always carries the position and holder the
        // row currently shows.
        onSelectedItemClickListener clickListener = new onSelectedItemClickListener();
        clickListener.setPosition(position);
        clickListener.setHolder(holder);
        holder.layout_father.setOnClickListener(clickListener);
        return holder;
    }

    class onSelectedItemClickListener implements  View.OnClickListener{
        private int position;
        private ViewHolder holder;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setHolder(ViewHolder holder) {
            this.holder = holder;
        }


        @Override
        public void onClick(View v) {
            // Positions above 3 match no case, so clicking them does nothing.
            PictureInfo item = list.get(position);
            switch (position) {
                case 0:
                    FortuneMainActivity.startActivity(context,false);
                    break;
                case 1:
                    // The balance screen opens only when the subtitle is numeric, matching the
                    // rows where setData formatted it as money.
                    if (MathUtil.isNumber(item.getSubtitle())) {
                        WalletBalanceActivity.startActivity(context);
                    }
                    break;
                case 2:
                    context.startActivity(new Intent(context, BankCardManagerActivity.class));
                    break;
                case 3:
                    // The cast requires the adapter's context to be an Activity, otherwise it
                    // throws ClassCastException.
                    FixedFundActivity.startActivity((Activity) context);
                    // Hiding the tip and saving false keeps it hidden both now and on later binds.
                    holder.iv_jbh_tip.setVisibility(View.GONE);
                    GlobalSimpleDB.saveJbhTipsStatus(context, false);
                    break;
            }
        }

        /**
         * Walks segue, then tips, then dialog, and stops quietly at the first null. The first
         * action's title becomes the only button, so getActions must hold at least one entry.
         */
        private void showDialog(PictureInfo item) {
            GlobalPageSegue s = item.getSegue();
            if (s != null) {
                MessageTips messageTips = s.getTips();
                if (messageTips != null) {
                    MessageDialog dialog = messageTips.getDialog();
                    if (dialog != null) {
                        // The button listener only dismisses the dialog.
                        D.showCustomHorizontal(context, dialog.getTitle(), dialog.getContent(), dialog.getActions().get(0).getTitle(), null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        }
    }


    public class ViewHolder {
        public RelativeLayout layout_father = null;
        public ImageView iv_pic = null;
        public TextView tv_title_name = null;
        public TextView tv_value = null;
        public View line_right = null;
        public ImageView iv_jbh_tip = null;
        public View line_bottom = null;
    }
}
