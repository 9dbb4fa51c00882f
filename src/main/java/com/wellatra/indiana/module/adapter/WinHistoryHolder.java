/*
 * Binds one win-history record: the product picture, an HTML title, four extInfo lines and a row
 * of action buttons built from the record's action list. Tapping the whole row opens the record's
 * own segue page. A button tap hands either its GoodsInfo (index "6") or that action's segue to
 * onItemClick. onItemClick then either shares from the segue's link info or opens the page for a
 * result under WinHistoryActivity's request code. setInfo runs on each bind and rebuilds the
 * buttons every time.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatra.library.net.bean.model.GetDBRecord;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.GoodsInfo;
import com.wellatra.indiana.adapter.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.usercenter.WinHistoryActivity;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.ShareUtil;
import com.wellatra.indiana.webview.Controller.WebViewNativeHelperController;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

public class WinHistoryHolder extends SingleLineRecyclerViewHolder {
    Context context;
    ImageView pictrue;
    ImageView icon;
    TextView title;
    TextView periodsNum;
    TextView usersNum;
    TextView userName;
    TextView time;
    View line;
    LinearLayout btnLayout;

    public WinHistoryHolder(View itemView, Context context) {
        super(itemView, context);
        this.context = context;
        this.icon = (ImageView) itemView.findViewById(R.id.iv_label_pic);
        this.pictrue = (ImageView) itemView.findViewById(R.id.iv_product_pic);
        this.title = (TextView) itemView.findViewById(R.id.tv_name);
        this.periodsNum = (TextView) itemView.findViewById(R.id.tv_periods);
        this.usersNum = (TextView) itemView.findViewById(R.id.tv_periods_join);
        this.userName = (TextView) itemView.findViewById(R.id.tv_periods_ward);
        this.time = (TextView) itemView.findViewById(R.id.tv_publish_time);
        this.line = itemView.findViewById(R.id.line);
        this.btnLayout = (LinearLayout) itemView.findViewById(R.id.adapter_win_btn_layout);
    }

    public void setInfo(final GetDBRecord dbRecord) {
        final PictureInfo record = dbRecord.getPictureInfo();
        ImageLoaderUtil.display(context, record.getPictureUrl(), pictrue);
        title.setText(Html.fromHtml(record.getTitle()));
        // At least four entries are needed. Entry 0 goes to periodsNum, 1 to usersNum, 2 to
        // userName and 3 to time. A list of exactly three entries blanks all four views.
        if (record.getExtInfo().size() > 3) {
            periodsNum.setText(Html.fromHtml(record.getExtInfo().get(0)));
            userName.setText(Html.fromHtml(record.getExtInfo().get(2)));
            usersNum.setText(Html.fromHtml(record.getExtInfo().get(1)));
            time.setText(Html.fromHtml(record.getExtInfo().get(3)));
        } else {
            periodsNum.setText("");
            userName.setText("");
            usersNum.setText("");
            time.setText("");
        }
        List<GoodsInfo> actionList = dbRecord.getActionList();
        // A null or empty action list hides both the divider line and the button layout.
        if (actionList != null && actionList.size() != 0) {
            line.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.VISIBLE);
            // Buttons from an earlier bind of this recycled holder are removed before new ones are
            // added.
            btnLayout.removeAllViews();
            for (int i = 0; i < actionList.size(); i++) {
                final GoodsInfo action = actionList.get(i);
                View view = View.inflate(context, R.layout.bt_view_layout_indiana, null);
                TextView tv = (TextView) view.findViewById(R.id.bt_oder_des);
                // Index and title are copied into finals so the click closure keeps this action's
                // values.
                final String index = action.getIndex();
                final String title = action.getTitle();
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index "6" passes the whole GoodsInfo, which leads to the share branch of
                        // onItemClick. Any other index passes the segue, which leads to the
                        // for-result branch.
                        onItemClick(0, "6".equals(index) ? action : action.getSegue());
                    }
                });
                tv.setText(title);
                // Each button starts with grey text and a 3-pixel grey stroke on its
                // GradientDrawable background. The color is overridden below when the link info
                // supplies one.
                tv.setTextColor(Color.parseColor("#666666"));
                GradientDrawable gradientDrawable = (GradientDrawable) tv.getBackground();
                gradientDrawable.setStroke(3, Color.parseColor("#666666"));
                tv.setBackgroundDrawable(gradientDrawable);
                if (action.getSegue().getSegue().getLinkInfo() != null) {
                    // A non-empty "color" entry from the link info is passed straight to
                    // Color.parseColor for both the text and the stroke.
                    String color = (String) action.getSegue().getSegue().getLinkInfo().get("color");
                    if (!TextUtils.isEmpty(color)) {
                        tv.setTextColor(Color.parseColor(color));
                        GradientDrawable gradientDrawable1 = (GradientDrawable) tv.getBackground();
                        gradientDrawable1.setStroke(3, Color.parseColor(color));
                        tv.setBackgroundDrawable(gradientDrawable1);
                    }
                }
                btnLayout.addView(view);
            }
        } else {
            line.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);
        }
        // The segue is kept as the row's tag, and the click handler reads it back from the tag, so
        // a recycled row opens the segue of its latest bind.
        itemView.setTag(record.getSegue());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalPageSegue globalPageSegue = (GlobalPageSegue) v.getTag();
                WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
                webViewNativeMethodController.segueAppSpecifiedPages(globalPageSegue);
            }
        });
    }

    @Override
    protected void onItemClick(int position, Object obj) {
        super.onItemClick(position, obj);
        if (obj != null && obj instanceof GoodsInfo) {
            GoodsInfo action = (GoodsInfo) obj;
            try {
                // The link info's "webViewShareMap" value is turned into JSON with Gson and stored
                // in the helper singleton, then read back for directShare. Any exception on the
                // way, such as a missing segue or link info, is caught and printed, and the tap
                // ends there.
                Object json = action.getSegue().getSegue().getLinkInfo().get("webViewShareMap");
                WebViewNativeHelperController.INSTANCE.setShareMap(new Gson().toJson(json));
                ShareUtil.directShare(context, WebViewNativeHelperController.INSTANCE.getShareMap());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (obj != null && obj instanceof GlobalPageSegue) {
            // Segues come from buttons whose index is not "6". The page opened here reports back
            // through the request code below.
            GlobalPageSegue globalPageSegue = (GlobalPageSegue) obj;
            WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
            // The page opens for a result, which comes back to WinHistoryActivity.
            webViewNativeMethodController.segueAppSpecifiedPagesForResult(globalPageSegue, WinHistoryActivity.CODE_REQUST_START_ACTIVITY);
        }
    }
}
