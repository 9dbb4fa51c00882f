/*
 * Backs a product detail screen. It fills the first-review preview from a comment response and
 * sends "buy now" choices to the order confirmation screen. It also flies a product image toward
 * the cart button, shows a "+1" badge whenever a shelves broadcast arrives, slides the review list
 * panel in and out, and saves a long-pressed image to the gallery. Two flags guard the animations:
 * isAniming for the panel slides and isAnimingAddGoods for the cart flight. back() checks whether
 * the review panel is showing to decide between closing it and finishing the screen.
 */
package com.hs.yjseller.module.fightgroup.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.GoodsDetialComment;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseGoodsComment;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.fightgroup.view.GDetailSkuSelectDialog;
import com.hs.yjseller.ordermanager.ShowPhotoActivity;
import com.hs.yjseller.ordermanager.buys.ConfirmOrderTransferActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.FileHelper;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.PhotoViewPagerPopWindow;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.BadgeView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

/**
 * Implements the photo popup's long-click listener, so a long press on an image in that popup
 * arrives at onLongClick with the image URL.
 */
public class BaseGoodsDetActivity extends BaseActivity implements PhotoViewPagerPopWindow.OnLongClickListener {

    /**
     * Supplies the index image that showAddGoodsAnim flies toward the cart.
     */
    private MarketProduct curProductDetail;
    private LinearLayout layoutBottomBar;
    private RelativeLayout layoutContent;
    private View tvTopBarBgAlpha;
    /**
     * Top bar background alpha that back() restores when the review panel closes.
     */
    private float curAlpha;
    /**
     * Set from the start to the end of a panel slide; both slide methods return at once while it
     * is set, so a second tap is dropped rather than queued.
     */
    private boolean isAniming;
    /**
     * Duration in milliseconds of the panel slide in and out.
     */
    private long ANIM_DURATION;
    /**
     * buyNow reads the quantity from this dialog when bizType is 0 and from pintuanSkuSelectDialog
     * for any other bizType.
     */
    private GDetailSkuSelectDialog normalSkuSelectDialog;
    private GDetailSkuSelectDialog pintuanSkuSelectDialog;
    /**
     * Returned to the caller as the "marketProduct" extra when the screen finishes, and the source
     * of the group-buy activity ID in buyNow.
     */
    private MarketProduct marketProductDetail;
    /**
     * Set while the cart flight runs, so repeated add-to-cart taps do not stack flying images.
     */
    private boolean isAnimingAddGoods;
    private TextView tvCommentPraiseRate;
    /**
     * Review list panel; whether it is shown decides what back() does.
     */
    private PullToRefreshListView comment_list_view;
    private LinearLayout goods_detial_assess_img_layout;
    private TextView tvMoreComment;
    private ImageButton btnTopBarShopCar;
    private LinearLayout layoutGoodsComment;
    private CircleImageView imgCommentUserPhoto;
    private TextView tvCommentContent, tvCommentUserName;
    private String topic;
    /**
     * When this is MASTER, isIMShareShelves returns true even for goods opened from IM.
     */
    Shop.ShopRelations shopRelations;
    private int sellType;
    /**
     * When false, back() reloads the top bar images after closing the review panel.
     */
    boolean isWhiteBg;



    /**
     * Looks up the text and avatar views, then shows only the first review in the list. A null
     * response or an empty list hides the whole review section. goods_detial_assess_img_layout and
     * layoutGoodsComment are not looked up here, so they must already be assigned before this
     * runs.
     */
    private void initCommentInfo(ResponseGoodsComment obj) {
        tvCommentPraiseRate = (TextView) this
                .findViewById(R.id.goods_detial_assess_title_txt);
        tvMoreComment = (TextView) this.findViewById(R.id.goods_detial_assess_more_txt);
        imgCommentUserPhoto = (CircleImageView) this
                .findViewById(R.id.goods_detial_user_header);
        tvCommentUserName = (TextView) this
                .findViewById(R.id.goods_detial_user_name_txt);
        tvCommentContent = (TextView) this
                .findViewById(R.id.goods_detial_assess_content_txt);
        if (obj != null && obj.getData_lists() != null && obj.getData_lists().size() > 0) {
            GoodsDetialComment goodsComment = obj.getData_lists().get(0);
            // Example: a total of 12 gives " 更多评价(12)".
            String titleHtmlString = " 更多评价(" + obj.getTotal_results() + ")";
            // The rate sits inside a font tag, so a rate of 98 renders as "98%" in red within the
            // full-width parentheses.
            String assessNumbHtmlString = "（好评率  <font color='#F95538'>" + obj.getGood_rate() + "%</font>）";

            tvCommentPraiseRate.setText(
                    Html.fromHtml(assessNumbHtmlString));

            tvMoreComment.setText(Html.fromHtml(titleHtmlString));

            tvCommentUserName.setText(goodsComment.getAutoNick_name());
            ImageLoaderUtil.displayImage(this, goodsComment.getHead_img(), imgCommentUserPhoto,
                    getDisplayImageOptions(imgCommentUserPhoto.getLayoutParams().width, imgCommentUserPhoto.getLayoutParams().height));
            // An empty review text hides the view instead of leaving a blank line.
            if (Util.isEmpty(goodsComment.getAppraise_content())) {
                tvCommentContent.setVisibility(View.GONE);
            } else {
                tvCommentContent.setText(goodsComment.getAppraise_content());
                tvCommentContent.setVisibility(View.VISIBLE);
            }
            if (!Util.isEmpty(goodsComment.getReply_content())) {

            }
            List<String> imgList = goodsComment.getAppraise_voucher();

            if (imgList != null && imgList.size() > 0) {
                // Clears earlier thumbnails so that calling this again replaces the images rather
                // than appending to them.
                goods_detial_assess_img_layout.removeAllViews();
                // At most five thumbnails are shown: a list of 8 images adds indices 0 to 4, and a
                // list of 3 adds all three.
                for (int i = 0; i < (imgList.size() > 5 ? 5 : imgList.size()); i++) {
                    final String s = imgList.get(i);
                    ImageView mImageView = new ImageView(this);
                    // Each thumbnail is a 50dp square, center-cropped, with 5px padding.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(this, 50), DensityUtil.dp2px(this, 50));
                    mImageView.setLayoutParams(params);
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mImageView.setPadding(5, 5, 5, 5);
                    goods_detial_assess_img_layout.addView(mImageView);
                    ImageLoaderUtil.displayImage(BaseGoodsDetActivity.this, imgList.get(i), mImageView, getDisplayImageOptions());
                }
                goods_detial_assess_img_layout.setVisibility(View.VISIBLE);
            } else {
                goods_detial_assess_img_layout.setVisibility(View.GONE);
            }
            layoutGoodsComment.setVisibility(View.VISIBLE);
        } else {
            layoutGoodsComment.setVisibility(View.GONE);
        }
    }

	/**
	 * Routes the hardware back key through back(), so an open review panel closes before the
	 * screen does.
	 */
	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Handles back in two stages. With the review panel showing, it slides the panel out and
	 * restores the title, top bar alpha and, on a non-white background, the top bar images.
	 * Otherwise it finishes the screen.
	 */
	private void back() {
		if (comment_list_view.isShown()) {
			hiddenMenuAnim(comment_list_view);
			switchTopTitle(false);
			tvTopBarBgAlpha.setAlpha(curAlpha);
			if(!isWhiteBg){
				iniTopBarImgData(false);
			}
		} else {
			// No result is set while the product detail is still null.
			if(null !=marketProductDetail){
				setResult(RESULT_OK,
						new Intent().putExtra("marketProduct", marketProductDetail));
			}
			finish();
            // finish() does not end this method, so the "return" tap is still recorded.
            IStatistics.getInstance(BaseGoodsDetActivity.this).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(),"return","tap",segue);
		}
	}

    /**
     * Collects the order parameters and starts the confirmation screen. bizType 0 is a normal
     * purchase with an empty activity ID. Any other bizType uses the group-buy activity ID and
     * that dialog's quantity. Example: bizType 1 with 3 chosen in the group-buy dialog sends
     * goodsNum "3" and bizType "1".
     */
    private void buyNow(String goodsSkuId, int bizType) {
        IStatistics.getInstance(this).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(), "buynow", "tap", segue);
        String aId, shopId, goodsId, bizActivityId, goodsNum;
        // An empty aid or shop id is sent as "0".
        if (Util.isEmpty(segue.getAid())) {
            aId = "0";
        } else {
            aId = segue.getAid();
        }
        if (Util.isEmpty(segue.getShop_id())) {
            shopId = "0";
        } else {
            shopId = segue.getShop_id();
        }
        // The wp goods id is preferred; the plain goods id is used only when it is empty.
        if (!Util.isEmpty(segue.getGoods().getWp_goods_id())) {
            goodsId = segue.getGoods().getWp_goods_id();
        } else {
            goodsId = segue.getGoods().getGoods_id();
        }
        if (bizType == 0) {
            bizActivityId = "";
        } else {
            bizActivityId = marketProductDetail.getPintuanActivityID(); //拼团活动ID
        }
        if (bizType == 0) {
            goodsNum = normalSkuSelectDialog.getCurrentValue() + "";
        } else {
            goodsNum = pintuanSkuSelectDialog.getCurrentValue() + "";
        }

        // Argument order matters: shop id comes before aId, and the sku id before the goods id.
        ConfirmOrderTransferActivity.startActivityBuyNow(this, shopId, aId, goodsSkuId, goodsId, goodsNum, topic, String.valueOf(bizType), bizActivityId, String.valueOf(sellType));
    }

    /**
     * Single-button dialog telling the user they cannot buy their own self-run product; the button
     * only dismisses it.
     */
    public void canNotBuyTip() {
        D.show(this, "很抱歉，您不能购买您自己的自营商品！", new String[]{"确定"}, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens ShowPhotoActivity on the given URL list at the stored index. setPosition lets one
     * instance be pointed at a different image.
     */
    private class PhotoSelectedClick implements View.OnClickListener {
        private List<String> urlList;
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public PhotoSelectedClick(List<String> urlList, int position) {
            this.urlList = urlList;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ShowPhotoActivity.startActivity(BaseGoodsDetActivity.this, urlList,
                    position);
        }
    }
    private GoodsShelvesReceiver goodsShelvesReceiver;

    /**
     * True when the goods did not come from IM, or when they did and this shop's relation is
     * MASTER.
     */
    private boolean isIMShareShelves() {
        return !segue.getGoods().isFromIM() || shopRelations == Shop.ShopRelations.MASTER;
    }

    /**
     * Listens for the "com.hs.yjseller.goodsdetail.shelves" action; each matching broadcast
     * triggers the "+1" badge.
     */
    private void initReceiver() {
        goodsShelvesReceiver = new GoodsShelvesReceiver();
        IntentFilter filter = new IntentFilter("com.hs.yjseller.goodsdetail.shelves");
        registerReceiver(goodsShelvesReceiver, filter);
    }

    class GoodsShelvesReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new badge is built for every broadcast, shown, then hidden 400 ms later.
            final BadgeView goodsShelvesTipBadgeView = getBadgeView();
            goodsShelvesTipBadgeView.show(true);
            goodsShelvesTipBadgeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goodsShelvesTipBadgeView.hide(true);
                }
            }, 400);
        }
    }

    /**
     * Builds a badge anchored to the cart button at position 2, with red background and centered
     * "+1" text. Text size unit 0 means the sp9 dimension is applied as raw pixels.
     */
    private BadgeView getBadgeView() {
        BadgeView goodsShelvesTipBadgeView;
        if (tvTopBarBgAlpha.getAlpha() == 0) {
            goodsShelvesTipBadgeView = new BadgeView(this, btnTopBarShopCar);

        } else {
            goodsShelvesTipBadgeView = new BadgeView(this, btnTopBarShopCar);
        }
        goodsShelvesTipBadgeView.setBadgePosition(2);
        goodsShelvesTipBadgeView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.sp9));
        goodsShelvesTipBadgeView.setBackgroundResource(R.drawable.badgeview_red_background);
        goodsShelvesTipBadgeView.setGravity(Gravity.CENTER);
        goodsShelvesTipBadgeView.setText("+1");
        return goodsShelvesTipBadgeView;
    }


    /**
     * Flies a 45dp product image from the bottom bar to the cart button while it shrinks and
     * spins, then removes it. Returns early while a flight is running or when the cart button's
     * screen x is 0.
     */
    private void showAddGoodsAnim() {
        if (isAnimingAddGoods) {
            return;
        }
        final int[] end_location = new int[2];
        btnTopBarShopCar.getLocationOnScreen(end_location);
        if (end_location[0] == 0) {
            return;
        }
        // The image starts at the horizontal center of the content area, at the top edge of the
        // bottom bar.
        int viewLeft = layoutContent.getWidth() / 2;
        int viewTop = layoutBottomBar.getTop();

        final ImageView imageView = new ImageView(this);
        ImageLoaderUtil.displayImage(this, curProductDetail.getIndex_image(), imageView);
        addViewToAnimLayout(layoutContent, imageView, viewLeft, viewTop);

        // Translations are relative to the start point. Example: with the cart at x=900 and
        // viewLeft 540, endX is 360 minus a quarter of the image width. endY of minus viewTop
        // lifts the image to the top of the content layout.
        int endX = end_location[0] - viewLeft - imageView.getWidth() / 4;
        int endY = 0 - viewTop - imageView.getHeight() / 4;
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(imageView, "translationX", 0f, endX);
        objectAnimatorX.setDuration(1200);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(imageView, "translationY", 0f, endY);
        objectAnimatorY.setDuration(1200);

        // All five animators share 1200 ms: the image shrinks to 10% and turns three full times
        // (1080 degrees).
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0.1f);
        scaleX.setDuration(1200);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0.1f);
        scaleY.setDuration(1200);

        ObjectAnimator rotation = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 1080f);
        rotation.setDuration(1200);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorSet.playTogether(objectAnimatorX, objectAnimatorY, scaleX, scaleY, rotation);
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimingAddGoods = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is cleared and the image removed on both end and cancel, so neither a
                // finished nor a cancelled flight leaves a stray view or a stuck flag.
                isAnimingAddGoods = false;
                layoutContent.removeView(imageView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimingAddGoods = false;
                layoutContent.removeView(imageView);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimatorSet.start();
    }

    /**
     * Places the view as a 45dp center-cropped square at the given margins. vg must accept
     * RelativeLayout params, as layoutContent does.
     */
    public void addViewToAnimLayout(final ViewGroup vg, final ImageView view,
                                    int viewLeft, int viewTop) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Util.dpToPx(getResources(), 45), Util.dpToPx(getResources(), 45));
        lp.leftMargin = viewLeft;
        lp.topMargin = viewTop;
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        vg.addView(view, lp);
    }

    /**
     * 显示侧拉菜单
     */
    private void showMenuAnim(final View view) {
        // The panel starts offset by its own measured width and slides to 0, so it enters from the
        // right; it is made visible at start so the slide can be seen.
        if (isAniming) {
            return;
        }
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "translationX",
                view.getMeasuredWidth(), 0);
        objectAnimator1.setDuration(ANIM_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
                isAniming = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * 隐藏侧拉菜单
     */
    private void hiddenMenuAnim(final View view) {
        // A panel that is already INVISIBLE, or one mid-slide, is left alone.
        if ((isAniming) || (view.getVisibility() == View.INVISIBLE)) {
            return;
        }
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "translationX",
                0, view.getMeasuredWidth());
        objectAnimator1.setDuration(ANIM_DURATION);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
                // Ending INVISIBLE makes isShown() false, so the next back press finishes the
                // screen.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Option 0 saves the image; either option closes the dialog.
     */
    @Override
    public void onLongClick(final String imgUrl) {
        D.show(this, null, new String[]{"保存到相册", "取消"}, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    saveImg(imgUrl);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads the image through the image loader. A failed load passes null so the failure toast
     * shows, while a cancelled load does nothing.
     */
    private void saveImg(String imgUrl) {
        ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                saveToalbum(null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                saveToalbum(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Writes the bitmap to a file, inserts it into MediaStore and broadcasts a media scan for the
     * file, all on a worker thread. Any exception in those steps counts as a failure. The toast
     * and progress dismissal go back to the UI thread.
     */
    private void saveToalbum(final Bitmap bitmap) {
        if (null == bitmap) {
            ToastUtil.show(BaseGoodsDetActivity.this, "保存到相册失败");
        } else {
            showProgressDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean isSuccess;
                    try {
                        String filePath = FileHelper.saveBitmapToCamera(bitmap);
                        MediaStore.Images.Media.insertImage(getContentResolver(),
                                bitmap, System.currentTimeMillis() + ".jpg", "");
                        Intent intent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(filePath));
                        intent.setData(uri);
                        sendBroadcast(intent);
                        isSuccess = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isSuccess = false;
                    }

                    // Copied to a final local so the UI-thread Runnable can capture it.
                    final boolean finalIsSuccess = isSuccess;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(BaseGoodsDetActivity.this, finalIsSuccess ? "保存到相册成功" : "保存到相册失败");
                            dismissProgressDialog();
                        }
                    });
                }
            }).start();
        }
    }


}
