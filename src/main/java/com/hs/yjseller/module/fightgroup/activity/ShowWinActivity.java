/*
 * Shows a shareable poster for a group activity and lets the user save it or share it to one
 * platform. The activity id and goods id come from the intent extras, or from the segue link info
 * for any id still empty. The request's result comes back through refreshUI, which fills the
 * poster views and stores the per-platform share entries in mShareData. The save button renders
 * the poster container to a bitmap and writes it to the camera. Each platform icon renders the
 * container once to a cached image file, sets that path on the platform's entry and passes a
 * one-entry map to ShareUtil.
 */
package com.hs.yjseller.module.fightgroup.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.module.fightgroup.entity.ShareActivityInfoResp;
import com.hs.yjseller.module.fightgroup.http.GrouponRestUsage;
import com.hs.yjseller.utils.FileHelper;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ImageUtils;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.webview.Model.WebViewShare;
import com.wellatra.indiana.utils.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowWinActivity extends BaseActivity {

    private TextView mTitleTv, mGoodsTitleTv;
    private TextView mRightTv;

    private ImageView mTopPicImg, mActivityPicImg, mFootPicImg, mQrPicImg;
    private ImageView mWeiXinImg, mFriendImg, mQQImg, mQQZoneImg;

    private LinearLayout mShareContainerLayout;

    private static final String KEY_ACTIVITY_ID = "activityId";
    private static final String KEY_GOODS_ID = "wpGoodsId";

    private String mGoodsId;
    private String mActivityId;
    /**
     * Path of the poster image that was rendered and compressed. It is filled on the first share
     * and reused by later shares while the file still exists.
     */
    private String mCacheImagePath;

    /**
     * Task id sent with the share-info request, so refreshUI can tell this response apart from
     * other tasks.
     */
    private static final int GET_SHARE_ACTIVITY_INFO = 1001;

    /**
     * Share entries keyed by platform name: "weixin", "timeline", "qq" and "qzone", the names the
     * icon clicks pass to share(). The map stays null until a successful response arrives.
     */
    private HashMap<String, WebViewShare> mShareData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_win);
        mTopPicImg = (ImageView) findViewById(R.id.top_pic_img);
        mActivityPicImg = (ImageView) findViewById(R.id.activity_pic_img);
        mFootPicImg = (ImageView) findViewById(R.id.foot_pic_img);
        mQrPicImg = (ImageView) findViewById(R.id.qr_pic_img);
        mGoodsTitleTv = (TextView) findViewById(R.id.goods_title_tv);

        mTitleTv = (TextView) findViewById(R.id.titleTxtView);
        mRightTv = (TextView) findViewById(R.id.rightTxtView);
        mShareContainerLayout = (LinearLayout) findViewById(R.id.share_container_ll);

        mWeiXinImg = (ImageView) findViewById(R.id.weixin_img);
        mFriendImg = (ImageView) findViewById(R.id.friend_img);
        mQQImg = (ImageView) findViewById(R.id.qq_img);
        mQQZoneImg = (ImageView) findViewById(R.id.qqzone_img);

        mTitleTv.setText("炫耀一下");
        mRightTv.setText("保存图片");
        mRightTv.setVisibility(View.VISIBLE);
        // Removes the default icons from the right-hand title view so that only the save label
        // shows.
        mRightTv.setCompoundDrawables(null, null, null, null);
        mRightTv.setTextColor(getResources().getColor(R.color.grey11));
        ((MoreDropDownView) findViewById(R.id.moreDropDownView)).setVisibility(View.GONE);

        // This activity is the click listener for all five buttons, and onClick routes each by
        // view id.
        mRightTv.setOnClickListener(this);
        mWeiXinImg.setOnClickListener(this);
        mFriendImg.setOnClickListener(this);
        mQQImg.setOnClickListener(this);
        mQQZoneImg.setOnClickListener(this);

        Bundle args = getIntent().getExtras();
        if (args != null) {
            mActivityId = (String) args.get(KEY_ACTIVITY_ID);
            mGoodsId = (String) args.get(KEY_GOODS_ID);
            processShareData();
        }

        // Ids that are already set from the extras win, and the segue link info fills in only the
        // ones still empty.
        if (segue != null && segue.getLinkInfo() != null) {
            mActivityId = TextUtils.isEmpty(mActivityId) ? String.valueOf(segue.getLinkInfo().get(KEY_ACTIVITY_ID)) : mActivityId;
            mGoodsId = android.text.TextUtils.isEmpty(mGoodsId) ? (String) segue.getLinkInfo().get(KEY_GOODS_ID) : mGoodsId;
        }

        // Sent from onCreate after both ids are resolved, because the request carries them.
        requestActivityInfo();
    }

    @Override
    public void refreshUI(int tasktype, MSG msg) {
        super.refreshUI(tasktype, msg);

        switch (tasktype){
            case GET_SHARE_ACTIVITY_INFO:
                // A failed response or a null body leaves the views unchanged, and mShareData
                // stays as it was.
                if (msg.getIsSuccess()) {
                    ShareActivityInfoResp resp = (ShareActivityInfoResp) msg.getObj();
                    if (resp != null) {
                        mGoodsTitleTv.setText(resp.getShareActivityTitle());
                        ImageLoaderUtil.displayImage(this, resp.getShareTopPicUrl(), mTopPicImg);
                        ImageLoaderUtil.displayImage(this, resp.getShareQrCodePicUrl(), mQrPicImg);
                        ImageLoaderUtil.displayImage(this, resp.getShareActivityPicUrl(), mActivityPicImg);
                        ImageLoaderUtil.displayImage(this, resp.getShareFootPicUrl(), mFootPicImg);

                        // The entries are stored first and then cleaned by processShareData, so
                        // share() only ever sees the cleaned values.
                        mShareData = resp.getShareData();
                        processShareData();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.rightTxtView:
                // Draws the whole poster container, images and title together, into one bitmap.
                Bitmap bitmap = ImageUtils.convertViewToBitmap(mShareContainerLayout);
                FileHelper.saveBitmapToCamera(bitmap);
                // The bitmap is recycled once it has been saved, because nothing else holds it.
                recycleBmp(bitmap);

                ToastUtil.show(this, "保存成功");
                break;

            case R.id.weixin_img:
                share("weixin");
                break;

            case R.id.friend_img:
                share("timeline");
                break;

            case R.id.qq_img:
                share("qq");
                break;

            case R.id.qqzone_img:
                share("qzone");
                break;

            default:break;
        }
    }

    /**
     * For every entry the image URL is cleared, and for "qq" and "timeline" the link, title and
     * description are cleared as well. share() then sets a local image path on the entry in place
     * of the URL.
     */
    private void processShareData() {
        if (mShareData != null) {
            for (Map.Entry<String, WebViewShare> entry : mShareData.entrySet()) {
                String platformName = entry.getKey();
                WebViewShare webViewShare = entry.getValue();
                if ("qq".equals(platformName) || "timeline".equals(platformName)) {
                    webViewShare.setLink(null);
                    webViewShare.setTitle(null);
                    webViewShare.setDesc(null);
                }
                webViewShare.setImgUrl(null);
            }
        }
    }

    private void share(String platformName) {
        if (mShareData != null) {
            // 1、截图
            if (TextUtils.isEmpty(mCacheImagePath) || !new File(mCacheImagePath).exists()) {
                Bitmap wbitmap = ImageUtils.convertViewToBitmap(mShareContainerLayout);
                // The bitmap is compressed at quality 100 and saved, and the returned file path is
                // cached.
                mCacheImagePath = ImageUtils.compressBlurryImageAndSave(wbitmap, 100);
                recycleBmp(wbitmap);
            }

            WebViewShare webShare = mShareData.get(platformName);
            webShare.setImagePath(mCacheImagePath);

            // 2、分享
            HashMap<String, WebViewShare> map = new HashMap<>();
            map.put(platformName, webShare);
            ShareUtil.directShare(this, map);
        }
    }

    private void requestActivityInfo() {
        // The goods id comes before the activity id in this call. The first argument tags the
        // response for refreshUI.
        GrouponRestUsage.getShareActivityInfo(GET_SHARE_ACTIVITY_INFO, this.getIdentification(), this, mGoodsId, mActivityId);
    }

    /**
     * Skips a null bitmap or one that is already recycled, so calling this twice is harmless.
     */
    private void recycleBmp(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Stores the ids under the same keys that onCreate reads. The goods id parameter comes first
     * here, while the extras put the activity id first.
     */
    public static void startActivity(Context context, String goodsId, String activityId) {
        Intent intent = new Intent(context, ShowWinActivity.class);
        intent.putExtra(KEY_ACTIVITY_ID, activityId);
        intent.putExtra(KEY_GOODS_ID, goodsId);
        context.startActivity(intent);
    }
}
