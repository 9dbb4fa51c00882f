/*
 * Lists a user's bank cards and Alipay accounts using two row layouts. getItemViewType puts an
 * entry in type 1 when its finance data reports Alipay and in type 0 otherwise, and getView
 * inflates the matching layout, so the ListView only hands back a recycled row of the same type.
 * Bank rows show the bank name, a masked holder name, a masked card number and a logo loaded from
 * a URL. Alipay rows show only the account.
 */
package com.wellatra.indiana.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.BankCard;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的银行卡以及阿里支付账户列表适配器
 */
public class MyBankCardAdapter extends CustomBaseAdapter<BankCard> {

    public MyBankCardAdapter(Activity c) {
        super(c);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, 0 and 1, so that the
        // ListView keeps recycled bank rows and Alipay rows apart.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        BankCard bankCard = dataList.get(position);
        // An entry with no finance object counts as a bank card (type 0), and getView then blanks
        // its text fields.
        return (bankCard.getFinance() != null && bankCard.getFinance().isAliPay()) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Each holder fills only the fields of its own layout and leaves the others null;
            // getView tests the same Alipay condition before reading them, so each row touches
            // only fields that were set.
            switch (getItemViewType(position)) {
                case 0:
                    convertView = inflater.inflate(R.layout.adapter_bank_card_item, null);
                    viewHolder.bankLogoImgView = (CircleImageView) convertView.findViewById(R.id.bankLogoImgView);
                    viewHolder.bankNameTxtView = (TextView) convertView.findViewById(R.id.bankNameTxtView);
                    viewHolder.bankCardTxtView = (TextView) convertView.findViewById(R.id.bankCardTxtView);
                    viewHolder.nameTxtView = (TextView) convertView.findViewById(R.id.nameTxtView);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.adapter_alipay_item, null);
                    viewHolder.alipayNoTxtView = (TextView) convertView.findViewById(R.id.alipayNoTxtView);
                    break;
            }
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        BankCard bankCard = dataList.get(position);
        if (bankCard.getFinance() != null && bankCard.getFinance().isAliPay()) {
            viewHolder.alipayNoTxtView.setText(bankCard.getFinance().getWom_alipay_account());
        } else {

            if (bankCard.getFinance() != null) {
                viewHolder.bankNameTxtView.setText(bankCard.getFinance().getWom_bank());
                viewHolder.nameTxtView.setText(formatName(bankCard.getFinance().getWom_account_name()));
                viewHolder.bankCardTxtView.setText(formatBankCardNum(bankCard.getFinance().getWom_account_num()));
            } else {
                // The text is cleared rather than left alone, so a recycled row does not keep
                // another card's details.
                viewHolder.bankNameTxtView.setText("");
                viewHolder.nameTxtView.setText("");
                viewHolder.bankCardTxtView.setText("");
            }

            // The options are rebuilt on every bind. An empty logo URL and a failed load both show
            // the bankother drawable, and loaded logos are cached in memory and on disk.
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true).showImageForEmptyUri(R.drawable.bankother)
                    .showImageOnFail(R.drawable.bankother).build();
            ImageLoaderUtil.displayImage(context, bankCard.getBank_logo(), viewHolder.bankLogoImgView, displayImageOptions);
        }


        return convertView;
    }

    /**
     * @param bankCardNum 银行卡号码
     * @return 将银行卡号码转化为： **** **** **** 5847 格式
     */
    private String formatBankCardNum(String bankCardNum) {
        // Keeps a character when its index i is at least length - 4, writes '*' otherwise, and
        // appends a space after every fourth character. For example, a 16-digit number ending in
        // 5847 gives "**** **** **** 5847 " with a trailing space, and "0123456789" gives "****
        // **67 89". Empty input returns "".
        String formatStr = "";
        if (!Util.isEmpty(bankCardNum)) {
            StringBuffer sBuffer = new StringBuffer();
            for (int i = 0; i < bankCardNum.length(); i++) {
                sBuffer.append(i >= bankCardNum.length() - 1 - 3 ? bankCardNum.charAt(i) : "*");

                if ((i + 1) % 4 == 0)
                    sBuffer.append(" ");
            }
            formatStr = sBuffer.toString();
        }
        return formatStr;
    }

    /**
     * @param name 姓名
     * @return 将姓名转化为只保留最后一个字、其余替换为 * 的格式
     */
    private String formatName(String name) {
        // Keeps only the last character and stars the rest, so "ABC" becomes "**C". An empty name
        // and a name of one character both return "", so a one-character name is not shown at all.
        String formatStr = "";
        if (!Util.isEmpty(name) && name.length() > 1) {
            StringBuffer sBuffer = new StringBuffer();
            for (int i = 0; i < name.length(); i++) {
                sBuffer.append(i != name.length() - 1 ? "*" : name.charAt(i));
            }
            formatStr = sBuffer.toString();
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
