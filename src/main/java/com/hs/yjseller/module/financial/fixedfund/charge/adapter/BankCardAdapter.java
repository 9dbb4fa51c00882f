/*
 * Lists the user's bank cards and adds one trailing row for adding a new card. getCount reports
 * one more row than dataList holds, and getView compares the position with dataList.size() to
 * choose which layout to show. Each inflated row keeps its ViewHolder as the view tag and its
 * CardItemClick as a tag keyed by itemView's id, so a recycled row reuses both. Tapping the
 * trailing row opens EditCardActivity, and tapping a card row opens CompleteCardInfoActivity with
 * that card.
 */
package com.hs.yjseller.module.financial.fixedfund.charge.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.module.financial.fixedfund.charge.CompleteCardInfoActivity;
import com.hs.yjseller.module.financial.fixedfund.charge.EditCardActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;

public class BankCardAdapter extends CustomBaseAdapter<BankCard> {
    private BankCard bankInfo = null;

    public BankCardAdapter(Activity context) {
        super(context);
    }

    public BankCardAdapter(Fragment fragment) {
        super(fragment);
    }

    public void setBankInfo(BankCard bankInfo) {
        this.bankInfo = bankInfo;
    }

    @Override
    public int getCount() {
        // The extra row sits at index dataList.size(). For example, two cards give a count of 3:
        // positions 0 and 1 are cards and position 2 is the add row.
        return dataList.size() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        CardItemClick cardItemClick = null;
        if (convertView == null) {
            // Only one listener is created per inflated view. Later binds update its position
            // rather than allocating a new one.
            cardItemClick = new CardItemClick(position);
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bankcardlist_item, null);
            viewHolder = new ViewHolder(convertView);
            // The tag key is itemView's own resource id, which Android accepts as a keyed-tag key.
            // The same key retrieves the listener when the view is recycled.
            viewHolder.itemView.setTag(viewHolder.itemView.getId(), cardItemClick);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            cardItemClick = (CardItemClick) viewHolder.itemView.getTag(viewHolder.itemView.getId());
            // a recycled row must click through to its current position
            cardItemClick.setPosition(position);
        }
        // A position equal to the list size selects the add row. Every smaller position maps
        // directly to dataList.
        if (position == dataList.size()) {
            viewHolder.cardLayout.setVisibility(View.GONE);
            viewHolder.addLayout.setVisibility(View.VISIBLE);
            viewHolder.addLayout.setOnClickListener(cardItemClick);
        } else {
            BankCard info = dataList.get(position);
            viewHolder.cardLayout.setVisibility(View.VISIBLE);
            viewHolder.addLayout.setVisibility(View.GONE);
            // Images load only for a non-empty URL. An empty URL leaves the image view untouched.
            if (!Util.isEmpty(info.getBank_logo())) {
                ImageLoaderUtil.display(context, info.getBank_logo(), viewHolder.iv_card_logo);
            }
            if (!Util.isEmpty(info.getBank_icon())) {
                ImageLoaderUtil.display(context, info.getBank_icon(), viewHolder.iv_card_icon);
            }
            viewHolder.tv_card_name.setText(info.getBank_name());
            viewHolder.tv_card_num.setText(info.getAccount());
            // INVISIBLE hides the status icon but keeps its layout space. This keeps the row
            // alignment fixed.
            viewHolder.iv_card_status.setVisibility(View.INVISIBLE);
            viewHolder.cardLayout.setOnClickListener(cardItemClick);
        }
        return convertView;
    }


    /**
     * The position is mutable so that one listener per view can serve whichever row that view is
     * bound to now.
     */
    class CardItemClick implements View.OnClickListener {
        private int position;

        public CardItemClick(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // dataList is read at click time, so the click follows the adapter's current data
            // rather than the data at bind time.
            if (position == dataList.size()) {
                EditCardActivity.startActivity(context);
            } else {
                BankCard info = dataList.get(position);
                if (info != null) {
                    CompleteCardInfoActivity.startActivity(context, info);
                }
            }
        }
    }

    /**
     * The child views are looked up once per inflation, then reused through the view's tag.
     */
    class ViewHolder {
        RelativeLayout cardLayout;
        RelativeLayout addLayout;
        ImageView iv_card_logo, iv_card_icon;
        TextView tv_card_name, tv_card_num;
        ImageView iv_card_status;
        RelativeLayout itemView;

        public ViewHolder(View view){
            this.cardLayout = (RelativeLayout)view.findViewById(R.id.cardLayout);
            this.addLayout = (RelativeLayout)view.findViewById(R.id.addLayout);
            this.iv_card_logo = (ImageView)view.findViewById(R.id.logo_bankcad);
            this.iv_card_icon = (ImageView)view.findViewById(R.id.bankIconImageView);
            this.tv_card_name = (TextView)view.findViewById(R.id.cardName);
            this.tv_card_num = (TextView)view.findViewById(R.id.cardNum);
            this.iv_card_status = (ImageView)view.findViewById(R.id.bank_status);
            this.itemView = (RelativeLayout)view.findViewById(R.id.itemView);
        }
    }
}
