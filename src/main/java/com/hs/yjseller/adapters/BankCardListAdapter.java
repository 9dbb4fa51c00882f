/*
 * Shows bank cards as list rows, inflating one of two row layouts depending on whether the context
 * is a BankCardManagerActivity. The same check later decides whether bank name and card type go
 * into separate views or into one combined label. The caller supplies cards through setData and
 * the checked row through setSelectedPosition, and getView reads both on every bind. Rows are
 * recycled with their child views cached in a ViewHolder kept as the view's tag, and each account
 * number is masked down to its last four characters.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.icenter.bank.BankCardManagerActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.TextUtils;

import java.util.List;

public class BankCardListAdapter extends BaseAdapter {
    private Context context;
    private List<BankCard> data;
    /**
     * Starts at 0, so the first row is checked until setSelectedPosition is called; it only shows
     * in layouts that contain a checkBox.
     */
    private int selectedPosition;
    public List<BankCard> getData() {
    	
        return data;
    }

    public void setData(List<BankCard> data) {
        this.data = data;
    }

    public BankCardListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, so the list never asks getView for an item, which reads data
        // without a null check.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
    	// A ViewHolder is created only when a row is inflated; recycled rows reuse the one in
    	// their tag, and the layout choice stays the same because the context never changes.
    	if(view==null){
    		if(context instanceof BankCardManagerActivity)
    		{
    			view=View.inflate(context, R.layout.adapter_bankcardlist_item, null);
			}
    		else {
				view=View.inflate(context, R.layout.adapter_choose_bankcard_item, null);
			}
          view.setTag(new ViewHolder(view));
    	}
        BankCard bankCard = data.get(position);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        
        //加载Logo
        if (!TextUtils.isEmpty(bankCard.getBank_logo())) {
        	ImageLoaderUtil.display(context,bankCard.getBank_logo(),viewHolder.iv_card_logo);
        } else {
        	 viewHolder.iv_card_logo.setImageResource(R.drawable.app_logo);
        }
        //加载银行标志
        if (!TextUtils.isEmpty(bankCard.getBank_icon())) {
        	ImageLoaderUtil.display(context,bankCard.getBank_icon(),viewHolder.iv_card_icon);
        } else {
        	viewHolder.iv_card_icon.setImageResource(R.drawable.app_logo);
        }
        
        // A null type becomes an empty string so the combined label below never shows the text
        // "null".
        String cardType = bankCard.getCard_type_name()!=null?bankCard.getCard_type_name():"";
        if(context instanceof BankCardManagerActivity){
        	viewHolder.tv_card_name.setText(bankCard.getBank_name());      
        	viewHolder.tv_card_type.setText(cardType);
        }else{
        	viewHolder.tv_card_name.setText(bankCard.getBank_name()+"    "+cardType);
        }
      
        //加载提现标志
        if (viewHolder.iv_card_status != null) {
            if (bankCard.isCashAccount()) {
                viewHolder.iv_card_status.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_card_status.setVisibility(View.INVISIBLE);
            }
        }
        
        if(viewHolder.checkBox!=null)
        {       	
        	// Recycled rows keep their old checked state, so every non-selected row is explicitly
        	// unchecked.
        	if(selectedPosition==position)
        	{
        		viewHolder.checkBox.setChecked(true);
        	}
        	else {
				viewHolder.checkBox.setChecked(false);
			}
        }
        
     viewHolder.tv_card_num.setText(spiltCardNum(bankCard.getAccount()));

        return view;

    }

    private String spiltCardNum(String str) {
    	// For example, "6222020012345678" becomes "**** **** **** 5678"; an empty or null account
    	// shows nothing.
    	return TextUtils.isEmpty(str)?"":"**** **** **** "+str.substring(str.length()-4, str.length());
    	
    }

    class ViewHolder {
        ImageView iv_card_logo;
        ImageView iv_card_icon;
        TextView tv_card_name;
        TextView tv_card_num;
        ImageView iv_card_status;
        CheckBox checkBox;
        TextView tv_card_type;
        
        public ViewHolder(View view) {
        	
                iv_card_logo = (ImageView) view.findViewById(R.id.logo_bankcad);          
            iv_card_icon = (ImageView) view.findViewById(R.id.bankIconImageView);
            tv_card_name = (TextView) view.findViewById(R.id.cardName);
            tv_card_num = (TextView) view.findViewById(R.id.cardNum);
            iv_card_status = (ImageView) view.findViewById(R.id.bank_status);
            checkBox=(CheckBox) view.findViewById(R.id.checkBox);
            tv_card_type =(TextView) view.findViewById(R.id.cardType);
        }
    }

    /**
     * Only stores the index; rows pick it up the next time getView binds them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
    }
