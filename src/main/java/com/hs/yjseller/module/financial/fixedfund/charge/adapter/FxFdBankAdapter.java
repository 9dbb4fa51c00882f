/*
 * Shows a list of banks by title for the user to pick from. Tapping a row hands the bank's title
 * and link code back as the "bankName" and "bankCode" extras with RESULT_OK, then finishes the
 * hosting activity. Each inflated row stores its ViewHolder as the view tag and its BankItemClick
 * as a tag keyed by itemRootView's id. getView rewrites the listener's title and link code on
 * every bind, so a recycled row reports the bank it currently shows.
 */
package com.hs.yjseller.module.financial.fixedfund.charge.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.wellatra.library.net.bean.model.Vo.FixedFund.BankInfoVo;

public class FxFdBankAdapter extends CustomBaseAdapter<BankInfoVo> {

    public FxFdBankAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        BankItemClick bankItemClick = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The listener is created and attached once at inflation. After that, only its fields
            // change between binds.
            bankItemClick = new BankItemClick();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bene_bank, null);
            viewHolder.itemRootView = (RelativeLayout) convertView.findViewById(R.id.itemRootView);
            viewHolder.bankTxtView = (TextView) convertView.findViewById(R.id.bankTxtView);
            viewHolder.clickToSeeMoreImgView = (ImageView) convertView.findViewById(R.id.clickToSeeMoreImgView);
            viewHolder.itemRootView.setOnClickListener(bankItemClick);
            convertView.setTag(viewHolder);
            viewHolder.itemRootView.setTag(viewHolder.itemRootView.getId(), bankItemClick);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            bankItemClick = (BankItemClick) viewHolder.itemRootView.getTag(viewHolder.itemRootView.getId());
        }

        // A null entry skips the update. The text and the listener values from the row's previous
        // bind stay in place.
        BankInfoVo info = dataList.get(position);
        if (info != null) {
            bankItemClick.setLinkcd(info.getLinkcd());
            bankItemClick.setTitle(info.getTitle());
            viewHolder.bankTxtView.setText(info.getTitle());
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout itemRootView;
        TextView bankTxtView;
        ImageView clickToSeeMoreImgView;
    }

    /**
     * Holds the bank that the row is bound to now. getView overwrites both fields, so they always
     * track the latest bind.
     */
    class BankItemClick implements View.OnClickListener {
        private String linkcd;
        private String title;

        public void setLinkcd(String linkcd) {
            this.linkcd = linkcd;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("bankName", title);
            intent.putExtra("bankCode", linkcd);
            // setResult and finish are called on the adapter's context. The chosen bank goes back
            // to whichever activity started this one for a result.
            context.setResult(Activity.RESULT_OK, intent);
            context.finish();
        }
    }
}
