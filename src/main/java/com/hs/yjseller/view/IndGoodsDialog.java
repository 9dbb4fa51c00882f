/*
 * Builds a bottom-sheet dialog for choosing how many times (人次) to join an item, fills it from a
 * JoinNumResponse, and reports back through OnDialogClickListener. The constructor inflates the
 * layout and wires the listeners. setData then fills the preset radio buttons, the labels and the
 * price template, and takes the maximum count from the last preset. The quantity stepper, the
 * preset group and the money and warning labels stay in step through the shared fields restNum,
 * price, moneyTips, riskCount and isCheck. Without a listener, commit does nothing and close only
 * dismisses.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.DisplayUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.JoinNumResponse;

import java.util.List;

public class IndGoodsDialog {
    private TextView tvPeriods;
    private TextView tvAllCount;
    private TextView tvPartyCount;
    private TextView tvRestCount;
    private ImageView imgInGoodsCover;
    private ImageButton btnClose;
    private TextView tvDesc;

    private RadioGroup radioGroup;

    private TextView tvTips;
    private TextView tvMoney;
    private Button btnFinish;
    /**
     * Largest count allowed, taken from the index of the last preset in setData; it is 0 until
     * then, or if that index is not a number.
     */
    public int restNum = 0;
    /**
     * Unit price from extInfo entry 5; it is multiplied by the current quantity to fill the money
     * label.
     */
    private double price = 0;
    /**
     * HTML template from extInfo entry 3 whose "@@@" placeholder is replaced with the formatted
     * total; while it is null, text changes leave the money label alone.
     */
    private String moneyTips = null;
    /**
     * Quantity above which the tips label is shown; -1 turns the check off until setData parses
     * extInfo entry 6.
     */
    private int riskCount = -1;

    private ImageButton btnSubtract;
    private QuantityView2 quantityView;
    private ImageButton btnAdd;
    /**
     * Last committed quantity, reused by setData when isFirst is false.
     */
    public int selQuantity = 0;
    private RadioButton checkedButton;
    private OnDialogClickListener onDialogClickListener;
    Context context;
    CustomDialog customDialog;
    /**
     * Set by the group's checked-change callback and cleared by each preset's click listener, so
     * the click listener can tell a tap that just checked a button from a tap on one that was
     * already checked.
     */
    private boolean isCheck = false;

    /**
     * Inflates dialog_ind_goods into a new CustomDialog and looks up the views before attaching
     * listeners, because setListener dereferences the views it finds.
     */
    public IndGoodsDialog(Context context){
        this.context = context;
        customDialog = new CustomDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ind_goods, null);
        customDialog.setContentView(contentView);
        findViews(contentView);
        setListener();
    }

    private void findViews(View view) {
        tvPeriods = (TextView) view.findViewById(R.id.tvPeriods);
        tvAllCount = (TextView) view.findViewById(R.id.tvAllCount);
        tvRestCount = (TextView) view.findViewById(R.id.tvRestCount);
        imgInGoodsCover = (ImageView) view.findViewById(R.id.imgInGoodsCover);
        btnClose = (ImageButton) view.findViewById(R.id.btnClose);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        tvTips = (TextView) view.findViewById(R.id.tvTips);
        tvMoney = (TextView) view.findViewById(R.id.tvMoney);
        btnFinish = (Button) view.findViewById(R.id.btnFinish);
        quantityView = (QuantityView2) view.findViewById(R.id.quantityView);
    }

    private void setListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each preset button carries its index string as its tag, so checking one copies
                // that value into the stepper; a null button means the check was cleared, and the
                // stepper is left as it is.
                checkedButton = (RadioButton) group.findViewById(checkedId);
                isCheck = true;
                if (checkedButton != null) {
                    quantityView.setNumStr((String) checkedButton.getTag());
                }
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    // A quantity over the maximum is clamped and still committed, e.g. 8 with
                    // restNum 5 commits 5; zero is refused with a toast and nothing is committed.
                    // These checks run only when a listener is set.
                    if (quantityView.getNumInt() > restNum) {
                        quantityView.setNum(restNum);
                    } else if (quantityView.getNumInt() == 0) {
                        ToastUtil.showCenterForBusiness(context, "人次不能为0");
                        return;
                    }

                    selQuantity = quantityView.getNumInt();
                    onDialogClickListener.onCommitOrder(selQuantity);
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                if (onDialogClickListener != null) {
                    onDialogClickListener.onDialogCancel();
                }
            }
        });

        quantityView.setOnAddSubClickListener(new QuantityView2.OnAddSubClickListener() {
            @Override
            public boolean onAddSubClickListener(boolean isAdd) {
                // Any stepper press except add at the maximum clears the preset selection, since
                // the number no longer matches a preset.
                if (isAdd && quantityView.getNumInt() == restNum) {
                    //加号
                } else {
                    if (radioGroup != null) {
                        radioGroup.clearCheck();

                    }
                }
                return true;
            }
        });

        quantityView.setOnTextWatcherListener(new QuantityView2.OnTextWatcherListener() {
            @Override
            public void afterTextChanged(String s) {
                // Recomputes the total on each text change, e.g. quantity 3 at price 1.5 puts
                // "4.50" in place of "@@@".
                if (moneyTips != null) {
                    String result = String.format("%.2f", quantityView.getNumInt() * price);
                    tvMoney.setText(Html.fromHtml(moneyTips.replace("@@@", "" + result)));
                }

                // Shows the risk tips only when a threshold is known and exceeded; with riskCount
                // 0 from a failed parse, any quantity above zero shows them.
                if (riskCount != -1 && quantityView.getNumInt() > riskCount) {
                    tvTips.setVisibility(View.VISIBLE);

                } else {
                    tvTips.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void show() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Anchors the dialog to the bottom of the screen at full display width.
        customDialog.show(Gravity.BOTTOM, dm.widthPixels);
    }

    public void dismiss() {
        if (customDialog != null){
            customDialog.dismiss();
        }
    }

    public void setData(JoinNumResponse orderResponse, boolean isFirst) {
        PictureInfo goods = orderResponse.getGoods();
        List<GoodsInfo> actionItemList = orderResponse.getActionItemList();
        // A null preset list leaves the previous buttons and restNum unchanged.
        if (actionItemList != null) {
            radioGroup.removeAllViews();
            for (int i = 0; i < actionItemList.size(); i++) {
                final GoodsInfo data = actionItemList.get(i);
                // The last preset's index is taken as the maximum count and becomes the stepper's
                // upper bound.
                if (i == actionItemList.size() - 1) {
                    try {
                        restNum = Integer.parseInt(data.getIndex());
                    } catch (Exception e) {
                        restNum = 0;
                    }
                    quantityView.setMaxCountNum(restNum);
                }

                RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.layout_rb_ind_goods, null);
                rb.setText(data.getTitle());
                rb.setTag(data.getIndex());
                // A subtitle of "0" marks a preset as unavailable: it stays in the group but is
                // greyed and not clickable.
                if (data.getSubtitle().equals("0")) {
                    rb.setClickable(false);
                    rb.setTextColor(Color.parseColor("#dddddd"));
                } else {
                    // A tap on an already checked radio button does not fire the group's change
                    // callback, so isCheck is still false here and the check is cleared, which
                    // lets a second tap deselect the preset. A tap that newly checks a button has
                    // isCheck set to true by the callback first.
                    rb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RadioButton radioButton = (RadioButton) v;
                            if (radioButton.isChecked()) {
                                if (!isCheck) {
                                    radioGroup.clearCheck();
                                }
                            }
                            isCheck = false;
                        }
                    });
                }
                // Each button is a 35dp square with 5dp margins on every side, converted to pixels
                // for this screen.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DisplayUtil.dip2px(context, 35), DisplayUtil.dip2px(context, 35));
                int margin = DisplayUtil.dip2px(context, 5);
                params.setMargins(margin, margin, margin, margin);
                radioGroup.addView(rb, params);
            }
        }

        if (goods != null) {
            List<String> extInfo = goods.getExtInfo();
            goods.getSegue();
            String title = goods.getTitle();
            String subtitle = goods.getSubtitle();
            String titleIconUrl = goods.getTitleIconUrl();
            // extInfo is read by position: 0 goes to the total count label, 1 to the remaining
            // count, 2 to the period, 3 is the money template, 4 the tips text, 5 the price and 6
            // the risk threshold, so the list needs at least seven entries.
            if (extInfo != null) {
                tvAllCount.setText(Html.fromHtml(extInfo.get(0)));
                tvRestCount.setText(Html.fromHtml(extInfo.get(1)));
                tvPeriods.setText(Html.fromHtml(extInfo.get(2)));
                moneyTips = extInfo.get(3);
                tvTips.setText(Html.fromHtml(extInfo.get(4)));

                try {
                    price = Double.parseDouble(extInfo.get(5));
                } catch (Exception e) {
                    price = 0;
                }

                // Shows the single-unit price until the stepper's text watcher recalculates it.
                String result = String.format("%.2f", price);
                tvMoney.setText(Html.fromHtml(moneyTips.replace("@@@", "" + result)));

                try {
                    riskCount = Integer.parseInt(extInfo.get(6));
                } catch (Exception e) {
                    riskCount = 0;
                }
            }
            tvDesc.setText(Html.fromHtml(subtitle));
            // The cover image is cached in memory and on disk and drawn with 3dp rounded corners.
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(DisplayUtil.dip2px(context, 3))).build();
            ImageLoaderUtil.displayImage(context, titleIconUrl, imgInGoodsCover, displayImageOptions);
        }

        // A first load starts at 1; later loads restore the last committed quantity capped at the
        // new maximum, e.g. selQuantity 8 with restNum 5 shows 5.
        if (isFirst) {
            quantityView.setNumStr("1");

        } else {
            if (selQuantity > restNum) {
                quantityView.setNumStr("" + restNum);
            } else {
                quantityView.setNumStr("" + selQuantity);
            }
        }

    }

    /**
     * Only forwards to onSelectJoinNum; without a listener it does nothing.
     */
    public void loadData() {
        if (onDialogClickListener != null) {
            onDialogClickListener.onSelectJoinNum();
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    /**
     * onCommitOrder receives the clamped, non-zero quantity, onDialogCancel follows a close-button
     * dismiss, and loadData fires onSelectJoinNum.
     */
    public interface OnDialogClickListener {
        void onCommitOrder(int quantity);

        void onDialogCancel();

        void onSelectJoinNum();
    }
}
