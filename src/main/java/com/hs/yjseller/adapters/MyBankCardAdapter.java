/*
 * Lists payout accounts in two row layouts. Alipay accounts show only the account string; every
 * other entry shows the bank name, a masked holder name, a masked card number and a bank logo.
 * getItemViewType picks the layout by whether the entry's finance record is an Alipay one, and
 * getView repeats that same test when binding. Because both use the same test, a recycled row
 * always has the holder fields its data needs. Card numbers and names are masked locally before
 * display.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyBankCardAdapter extends CustomBaseAdapter<BankCard> {

    public MyBankCardAdapter(Activity context) {
        super(context);
    }

    /**
     * Two layouts, matching the 0 and 1 returned by getItemViewType, so the list recycles rows
     * only between items of the same kind.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A missing finance record counts as a bank-card row (type 0).
        BankCard bankCard = dataList.get(position);
        if (bankCard.getFinance() != null && bankCard.getFinance().isAliPay()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Only the fields for the inflated layout are set on the holder; the others stay null.
            switch (getItemViewType(position)) {
                case 0: {
                    convertView = inflater.inflate(R.layout.adapter_bank_card_item, null);
                    viewHolder.bankLogoImgView = (CircleImageView) convertView.findViewById(R.id.bankLogoImgView);
                    viewHolder.bankNameTxtView = (TextView) convertView.findViewById(R.id.bankNameTxtView);
                    viewHolder.bankCardTxtView = (TextView) convertView.findViewById(R.id.bankCardTxtView);
                    viewHolder.nameTxtView = (TextView) convertView.findViewById(R.id.nameTxtView);
                    break;
                }
                case 1: {
                    convertView = inflater.inflate(R.layout.adapter_alipay_item, null);
                    viewHolder.alipayNoTxtView = (TextView) convertView.findViewById(R.id.alipayNoTxtView);
                    break;
                }
                default:
                    break;
            }

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BankCard bankCard = dataList.get(position);
        if (bankCard.getFinance() != null && bankCard.getFinance().isAliPay()) {
            viewHolder.alipayNoTxtView.setText(bankCard.getFinance().getWom_alipay_account());
        } else {
            if (bankCard.getFinance() != null) {
                viewHolder.bankNameTxtView.setText(bankCard.getFinance().getWom_bank());
                viewHolder.nameTxtView.setText(formatName(bankCard.getFinance().getWom_account_name()));
                viewHolder.bankCardTxtView.setText(formatBankCardNum(bankCard.getFinance().getWom_account_num()));
            }else {
                // Clears the text so a recycled row does not show another card's details.
                viewHolder.bankNameTxtView.setText("");
                viewHolder.nameTxtView.setText("");
                viewHolder.bankCardTxtView.setText("");
            }
            // Logos are cached in memory and on disk, and the generic bank drawable is shown for
            // an empty URI or a failed load.
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.bankother).showImageOnFail(R.drawable.bankother).build();
            ImageLoaderUtil.displayImage(context, bankCard.getBank_logo(), viewHolder.bankLogoImgView, displayImageOptions);
        }


        return convertView;
    }

    /**
     * Masks every character except the last four and adds a space after every fourth character,
     * including at the end. Example: "1234567890123456" gives "**** **** **** 3456 ", and "123456"
     * gives "**34 56". Empty input gives an empty string.
     */
    private String formatBankCardNum(String cardNo) {
        String formatStr = "";
        if (!Util.isEmpty(cardNo)) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < cardNo.length(); i++) {
                if (i >= (cardNo.length() - 1 - 3)) {
                    stringBuffer.append(cardNo.charAt(i));
                } else {
                    stringBuffer.append("*");
                }

                if ((i + 1) % 4 == 0) {
                    stringBuffer.append(" ");
                }
            }
            formatStr = stringBuffer.toString();
        }
        return formatStr;
    }


    /**
     * Keeps only the last character and stars the rest, e.g. "abc" becomes "**c"; empty or
     * one-character names yield an empty string.
     */
    private String formatName(String name){
        String formatStr = "";
        if (!Util.isEmpty(name) && name.length()>1) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < name.length(); i++) {
                if (!(i == name.length() - 1)) {
                    stringBuffer.append("*");
                } else {
                    stringBuffer.append(name.charAt(i));
                }
            }
            formatStr = stringBuffer.toString();
        }
        return formatStr;
    }

    class ViewHolder {
        CircleImageView bankLogoImgView;
        TextView bankNameTxtView;
        TextView bankCardTxtView;
        TextView nameTxtView;
        TextView alipayNoTxtView;
    }
}
