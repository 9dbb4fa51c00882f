/*
 * Builds and shows a dialog that offers two ways to add goods. A wholesale row logs a statistic
 * and opens the category goods list. A self-run path can be reached from a row or from a styled,
 * clickable tip text. The dialog and its listeners are created on the first call to
 * showSelectAddGoodsDialog and kept in a field, so later calls show the same instance. The tip
 * text is settled over two global-layout passes that share initTxtCount and beforeRowCount, and it
 * ends up holding two clickable spans.
 */
package com.hs.yjseller.utils;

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

import com.hs.yjseller.R;
import com.hs.yjseller.database.UserSimpleDB;
import com.hs.yjseller.icenter.settings.CheckNameAuthTool;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.AddSelfRunActivity;
import com.hs.yjseller.market.shoppingguide.GoodsCategoriesActivity;
import com.hs.yjseller.shopmamager.house.MoveHouseActivity;
import com.hs.yjseller.shopmamager.house.StartGoodsNeedMoveActivity;
import com.hs.yjseller.view.span.ClickableNoUnderLineSpan;

public class SelectAddGoodsDialog {

    private Context context;

    private Dialog selectAddGoodsDialog;

    private final String SPACE_STR = "";

    /**
     * Counts layout passes of the tip view: it is 1 before the first pass, 2 before the second and
     * 3 afterwards. Because the dialog is built once per instance, the spans are also built only
     * once.
     */
    private int initTxtCount = 1;

    /**
     * Line count of the tip view, measured on the first pass before the combined text is set. The
     * second pass compares against it.
     */
    private int beforeRowCount;

    public SelectAddGoodsDialog(Context context) {
        this.context = context;
    }

    public void showSelectAddGoodsDialog() {
        // Only the first call inflates the layout and wires the listeners. Later calls skip
        // straight to show().
        if (selectAddGoodsDialog == null) {
            selectAddGoodsDialog = new Dialog(context, R.style.IAnimDialog);
            Window win = selectAddGoodsDialog.getWindow();
            win.setContentView(R.layout.dialog_select_add_product);
            final TextView addGoodsSelfTxtView = (TextView) win.findViewById(R.id.addGoodsSelfTxtView);
            // With a transparent highlight color, tapping a clickable span draws no highlight box.
            addGoodsSelfTxtView.setHighlightColor(Color.TRANSPARENT);
            final String addGoodsSelfTxt = context.getResources().getString(R.string.add_self_tip_txt);

            // First layout pass measures the line count; the second one decides whether the link needs its own line
            addGoodsSelfTxtView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is never removed, so this guard turns every pass after the
                    // second into a no-op.
                    if (initTxtCount <= 2) {
                        String moveHomeTxt = "";
                        String contentTxt = addGoodsSelfTxt + SPACE_STR + moveHomeTxt;
                        if (initTxtCount == 1) {
                            initTxtCount++;
                            // The line count is taken before setText. Setting the combined text
                            // requests another layout, which lands in the else branch below.
                            beforeRowCount = addGoodsSelfTxtView.getLineCount();
                            addGoodsSelfTxtView.setText(contentTxt);
                        } else {
                            initTxtCount++;
                            int afterRowCount = addGoodsSelfTxtView.getLineCount();
                            // If adding the link part raised the line count, a line break is put
                            // before the link so it starts on its own line. Otherwise the link
                            // stays on the same line after the separator.
                            if (afterRowCount > beforeRowCount) {
                                moveHomeTxt = "\n" + moveHomeTxt;
                            } else {
                                moveHomeTxt = SPACE_STR + moveHomeTxt;
                            }
                            SpannableString addGoodsSelfTxtSpan = new SpannableString(addGoodsSelfTxt + moveHomeTxt);
                            // The first span covers exactly the tip text and leads into the same
                            // self-run path as the selfRelay row.
                            addGoodsSelfTxtSpan.setSpan(new ClickableNoUnderLineSpan() {
                                @Override
                                public void onClick(View widget) {
                                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                                    goToAddSelfRunActivity();
                                }
                            }, 0, addGoodsSelfTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // The second span runs from the end of the tip text plus the separator
                            // to the end of the string, which is the link part. It picks one of
                            // two activities from the stored flag read under "move_house_id", then
                            // dismisses the dialog.
                            addGoodsSelfTxtSpan.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                                    if (UserSimpleDB.getUserBooleanFalse(context, "move_house_id")) {
                                        StartGoodsNeedMoveActivity.startActivity(context);
                                    } else {
                                        MoveHouseActivity.startActivity(context);
                                    }
                                    dismissAddGoodsDialog();
                                }
                            }, addGoodsSelfTxt.length() + SPACE_STR.length(), addGoodsSelfTxtSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The tip part is drawn grey, the link part pink. The size span below
                            // starts at the end of the tip text and applies 17dip to the rest of
                            // the string.
                            addGoodsSelfTxtSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.grey)), 0, addGoodsSelfTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            addGoodsSelfTxtSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.pink)), addGoodsSelfTxt.length() + SPACE_STR.length(), addGoodsSelfTxtSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            addGoodsSelfTxtSpan.setSpan(new AbsoluteSizeSpan(17, true), addGoodsSelfTxt.length(), addGoodsSelfTxtSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            addGoodsSelfTxtView.setText(addGoodsSelfTxtSpan);
                            // Without LinkMovementMethod, taps would not reach the ClickableSpan
                            // onClick handlers.
                            addGoodsSelfTxtView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                }
            });


            win.findViewById(R.id.wholesaleRelay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the tap as "addsalegoods" under "shop_entrance" before opening the
                    // category list with 0.
                    IStatistics.getInstance(context).pageStatistic("shop_entrance", "addsalegoods", "tap");
                    GoodsCategoriesActivity.startActivityDistributeCat(context, 0);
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
     * Shared by the selfRelay row and the first span. It logs "addbuygoods", then hands
     * CheckNameAuthTool a runnable. The dialog is dismissed only inside that runnable, together
     * with starting AddSelfRunActivity.
     */
    private void goToAddSelfRunActivity(){
        IStatistics.getInstance(context).pageStatistic("shop_entrance", "addbuygoods", "tap");
        CheckNameAuthTool.startActivityCheckLoginAuth(context, new Runnable() {
            @Override
            public void run() {
                AddSelfRunActivity.startAddActivity(context);
                dismissAddGoodsDialog();
            }
        });
    }

    /**
     * The null check lets this run before any show. The dialog object is kept, so the next show
     * reuses it.
     */
    public void dismissAddGoodsDialog() {
        if (selectAddGoodsDialog != null) {
            selectAddGoodsDialog.dismiss();
        }
    }
}
