/*
 * Lists bank cards for two screens and picks the row layout by the hosting context. getView fills
 * each row with a logo, an icon, the bank and card-type name and a masked card number. Where the
 * layout has them, it also sets a cash-account marker and a checkbox that is ticked for
 * selectedPosition. Data and selection are set from outside, and neither setter calls
 * notifyDataSetChanged.
 */
package com.wellatra.indiana.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.entities.BankCard;
import com.wellatra.indiana.icenter.bank.IndBankCardManagerActivity;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.TextUtils;

import java.util.List;

/**
 * 银行卡列表适配器（我的银行卡、选择银行卡）
 */
public class BankCardListAdapter extends BaseAdapter {
    private Context context;
    private List<BankCard> data;
    /**
     * Row index whose checkbox is ticked; as an int field it starts at 0, so the first row shows
     * as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public BankCardListAdapter(Context context) {
        this.context = context;
    }

    public List<BankCard> getData() {
        return this.data;
    }

    public void setData(List<BankCard> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not asked for rows before setData is called.
        return this.data != null ? this.data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.data != null ? this.data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // IndBankCardManagerActivity gets the list layout and every other context gets the
            // chooser layout; a recycled view keeps whichever layout it was created with.
            if (context instanceof IndBankCardManagerActivity) {
                convertView = View.inflate(context, R.layout.adapter_bankcardlist_item, null);
            } else {
                convertView = View.inflate(context, R.layout.adapter_choose_bankcard_item, null);
            }
            convertView.setTag(new ViewHolder(convertView));
        }
        BankCard bankCard = data.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // An empty or missing logo or icon URL falls back to the launcher icon, so a recycled row
        // does not keep another card's image.
        if (!TextUtils.isEmpty(bankCard.getBank_logo())) {
            ImageLoaderUtil.display(context, bankCard.getBank_logo(), holder.iv_card_logo);
        } else {
            holder.iv_card_logo.setImageResource(R.drawable.icon_ind_launcher);
        }
        if(!TextUtils.isEmpty(bankCard.getBank_icon())){
            ImageLoaderUtil.display(context, bankCard.getBank_icon(), holder.iv_card_icon);
        }else{
            holder.iv_card_icon.setImageResource(R.drawable.icon_ind_launcher);
        }
        String cardType = bankCard.getCard_type_name();
        // A null card type becomes empty, so the name does not end in "null".
        if (cardType == null) {
            cardType = "";
        }
        holder.tv_card_name.setText(bankCard.getBank_name() + "    " + cardType);
        // findViewById returns null when the inflated layout lacks the id, so the status icon and
        // checkbox are only touched when present.
        if (holder.iv_card_status != null) {
            if (bankCard.isCashAccount()) {
                holder.iv_card_status.setVisibility(View.VISIBLE);
            } else {
                holder.iv_card_status.setVisibility(View.INVISIBLE);
            }
        }
        if (holder.checkBox != null) {
            if (selectedPosition == position) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }
        holder.tv_card_num.setText(spiltCardNum(bankCard.getAccount()));
        return convertView;
    }

    /**
     * Masks all but the last four characters, e.g. "1234567890123456" becomes "**** **** ****
     * 3456". An empty or null account gives "", and an account shorter than four characters makes
     * substring throw.
     */
    private String spiltCardNum(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        return "**** " + "**** **** " + account.substring(account.length() - 4, account.length());

    }

    /**
     * Looks up every view that either layout may contain; ids missing from the inflated layout
     * stay null.
     */
    class ViewHolder {
        ImageView iv_card_logo,iv_card_icon;
        TextView tv_card_name, tv_card_num;
        ImageView iv_card_status;
        CheckBox checkBox;

        public ViewHolder(View view) {
            iv_card_logo = (ImageView) view.findViewById(R.id.logo_bankcad);
            iv_card_icon = (ImageView) view.findViewById(R.id.bankIconImageView);
            tv_card_name = (TextView) view.findViewById(R.id.cardName);
            tv_card_num = (TextView) view.findViewById(R.id.cardNum);
            iv_card_status = (ImageView) view.findViewById(R.id.bank_status);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
