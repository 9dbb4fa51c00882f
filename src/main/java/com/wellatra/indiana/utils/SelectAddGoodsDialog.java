/*
 * Shows a dialog with two choices for adding goods, building it on the first call and reusing it
 * on later calls. On that first build, a layout listener on the tip text view does its work only
 * on its first two callbacks. The first callback records the current line count and sets the plain
 * tip text, which causes another layout. The second callback compares line counts and may insert a
 * line break before the trailing part, then applies click and colour spans. The tip text and the
 * self row both lead to goToAddSelfRunActivity; the other row, the close image and the trailing
 * span dismiss the dialog.
 */
package com.wellatra.indiana.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import com.wellatra.indiana.database.UserSimpleDB;
import com.wellatra.indiana.icenter.settings.CheckNameAuthActivity;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.view.span.ClickableNoUnderLineSpan;

public class SelectAddGoodsDialog {
    private Context context;
    private Dialog selectAddGoodsDialog;

    private final String SPACE_STR = "";
    /**
     * 布局回调计数，前两次回调用于设置文本
     */
    private int initTxtCount = 1;
    /**
     * 添加商品第一次的高度，一般是一行的高度
     */
    private int beforeRowCount;

    public SelectAddGoodsDialog(Context context) {
        this.context = context;
    }

    public void showSelectAddGoodsDialog() {
        if (selectAddGoodsDialog == null) {
            // Built only when no dialog exists yet, so the views, listeners and two-pass text
            // setup are created once per instance and reused by every later show.
            selectAddGoodsDialog = new Dialog(context, R.style.IAnimDialog);
            Window win = selectAddGoodsDialog.getWindow();
            win.setContentView(R.layout.dialog_select_add_product);
            final TextView addGoodsSelfTxtView = (TextView) win.findViewById(R.id.addGoodsSelfTxtView);
            // A transparent highlight colour means tapping a clickable span leaves no coloured
            // background behind.
            addGoodsSelfTxtView.setHighlightColor(Color.TRANSPARENT);
            final String addGoodsSelfTxt = context.getResources().getString(
                    R.string.add_self_tip_txt);

            addGoodsSelfTxtView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // initTxtCount starts at 1, so only the first two layout callbacks do
                    // anything; the listener stays registered but does nothing once the count
                    // reaches 3.
                    if (initTxtCount <= 2) {
                        String moveHomeTxt = "";
                        String contentTxt = addGoodsSelfTxt
                                + moveHomeTxt;
                        if (initTxtCount == 1) {
                            initTxtCount++;
                            // Line count before the tip text is set, kept as the baseline for the
                            // second pass.
                            beforeRowCount = addGoodsSelfTxtView.getLineCount();
                            // Setting the text triggers a new layout, which delivers the second
                            // callback handled in the else branch.
                            addGoodsSelfTxtView.setText(contentTxt);
                        } else {
                            initTxtCount++;
                            int afterRowCount = addGoodsSelfTxtView.getLineCount();
                            // If the tip text made the view wrap onto more lines, for example 1
                            // line before and 2 after, a line break is put in front of the
                            // trailing part so it starts on its own line.
                            if (afterRowCount > beforeRowCount) {
                                moveHomeTxt = SPACE_STR+"\n" + moveHomeTxt;
                            } else {
                                moveHomeTxt = SPACE_STR+ moveHomeTxt;
                            }
                            SpannableString addGoodsSelfTxtSpan = new SpannableString(addGoodsSelfTxt +moveHomeTxt);
                            // Covers only the tip text, from 0 to its length; a tap here takes the
                            // same path as tapping the self row.
                            addGoodsSelfTxtSpan.setSpan(new ClickableNoUnderLineSpan() {
                                @Override
                                public void onClick(View widget) {
                                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                                    goToAddSelfRunActivity();
                                }
                            }, 0, addGoodsSelfTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Covers everything after the tip text up to the end of the spannable,
                            // including any inserted line break.
                            addGoodsSelfTxtSpan.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                                    if (UserSimpleDB.getUserBooleanFalse(context,"move_house_id")) {
                                    }
                                    dismissAddGoodsDialog();
                                }
                            }, addGoodsSelfTxt.length()+SPACE_STR.length(), addGoodsSelfTxtSpan.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            addGoodsSelfTxtSpan.setSpan(new ForegroundColorSpan(context.getResources()
                                            .getColor(R.color.grey)), 0,
                                    addGoodsSelfTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            addGoodsSelfTxtSpan.setSpan(new ForegroundColorSpan(context.getResources()
                                            .getColor(R.color.pink)), addGoodsSelfTxt.length()+SPACE_STR.length(),
                                    addGoodsSelfTxtSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The trailing part is drawn at 17 dip; the second argument marks the
                            // size as device-independent pixels.
                            addGoodsSelfTxtSpan.setSpan(new AbsoluteSizeSpan(17,true),
                                    addGoodsSelfTxt.length(),addGoodsSelfTxtSpan.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            addGoodsSelfTxtView.setText(addGoodsSelfTxtSpan);
                            // ClickableSpans only receive taps when the TextView uses
                            // LinkMovementMethod.
                            addGoodsSelfTxtView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                }
            });

            win.findViewById(R.id.wholesaleRelay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAddGoodsDialog();
                }
            });
            win.findViewById(R.id.selfRelay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToAddSelfRunActivity();
                }
            });
			win.findViewById(R.id.closeImgView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissAddGoodsDialog();
				}
			});
        }
        selectAddGoodsDialog.show();
    }

	/**
	 * Hands off to CheckNameAuthActivity with a callback that dismisses this dialog when it runs.
	 */
	private void goToAddSelfRunActivity() {
		CheckNameAuthActivity.startActivityCheckLoginAuth(context, new Runnable() {
			@Override
			public void run() {
				dismissAddGoodsDialog();
			}
		});
	}

    /**
     * Keeps the Dialog instance after dismissal, so the next showSelectAddGoodsDialog shows the
     * same dialog again.
     */
    public void dismissAddGoodsDialog() {
        if (selectAddGoodsDialog != null) {
            selectAddGoodsDialog.dismiss();
        }
    }
}
