/*
 * Builds a review screen with one entry per order line and collects each line's grade, text and up
 * to five photos into a GoodsComment, index-aligned with the order details. Tapping a camera icon
 * remembers that entry's image strip and opens the album. The picked paths come back through
 * onActivityResult, are processed by HandlPhotoTask, and are added to the remembered strip in
 * refreshUI. Saving runs check(), queues every comment that has local photos, and uploads them one
 * at a time. Each upload response stores the returned paths as JSON and starts the next upload.
 * Once the queue is empty the appraisal is submitted, and on success the order is returned with
 * RESULT_OK.
 */
package com.wellatra.indiana.ordermanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.entities.GoodsComment;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderBizDetail;
import com.hs.yjseller.entities.OrderDetail;
import com.wellatra.indiana.entities.OrderInfo;
import com.wellatra.indiana.httpclient.AppraiseRestUsage;
import com.wellatra.indiana.httpclient.GoodsRestUsage;
import com.wellatra.indiana.icenter.IndAlbumsActivity;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.ordermanager.base.HandlPhotoTask;
import com.wellatra.indiana.utils.BitmapPreProcessor;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.DragLinearView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 买家评价界面
 */
public class IndianBuyerEvaluationActivity extends BaseActivity {
    //orderInfo
    public static final String EXTRA_ORDER_INFO_KEY = "orderInfo";
    //店名
    protected TextView evalShop;
    //评价内容
    protected LinearLayout goodsEvalLinLay;
    /**
     * Cap on photos per item. The album launch and the strip's change listener both use it; the
     * listener disables the camera icon once the cap is reached.
     */
    private final int PHOTO_MAX_COUNT = 5;
    /**
     * Matched in onActivityResult to recognise the album result.
     */
    private final int SELECTED_PHOTO_REQUEST_CODE = 101;

    /**
     * Task ids are passed with each request and matched in refreshUI to route the response to the
     * right branch.
     */
    private final int SAVE_APPRAISE_TASK_ID = 1001;
    private final int HANDL_PHOTO_TASK_ID = 1002;
    private final int UPLOAD_IMG_TASK_ID = 1003;
    //提交按钮
    protected Button saveEvalBtn;
    //返回按钮
    protected Button backBtn;
    //标题
    protected TextView titleTxtView;
    //当前正在选择图片的视图
    private DragLinearView currDragLinearView;
    /**
     * Holds one entry per order detail, in the same order. It is rebuilt by addEvalView, updated
     * by the rating, text and strip listeners, and sent as a whole in requestAddAppraise.
     */
    private List<GoodsComment> goodsCommentList = new ArrayList<>();
    //订单详情对象
    protected OrderInfo orderInfo;
    /**
     * Comments still waiting for their photos to be uploaded. One is polled per upload response,
     * so uploads run strictly one after another, never in parallel.
     */
    private Queue<GoodsComment> imgQueue = new LinkedBlockingQueue<>();
    protected LinearLayout rootLinLay;

    //服务态度评分条
    protected RatingBar serverGradeRatingBar;
    //物流服务评分条
    protected RatingBar freightGradeRatingBar;


    /**
     * 跳转页面
     *
     * @param requestCode         请求码
     * @param activity            上下文
     * @param orderInfo           订单对象
     */
    public static void startActivityForResult(Context activity, int requestCode, OrderInfo orderInfo) {
        Intent intent = new Intent(activity, IndianBuyerEvaluationActivity.class);
        if (orderInfo != null)
            intent.putExtra(EXTRA_ORDER_INFO_KEY, orderInfo);
        // Only an Activity can start for a result; any other context, or a null one, makes this
        // call do nothing.
        if (activity instanceof Activity)
            ((Activity) activity).startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转页面
     *
     * @param requestCode         请求码
     * @param fragment            上下文
     * @param orderInfo           订单对象
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, OrderInfo orderInfo) {
        // If the fragment is detached, getActivity() gives null, the instanceof test fails, and
        // nothing is started.
        startActivityForResult(fragment.getActivity(), requestCode, orderInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECTED_PHOTO_REQUEST_CODE://打开相册返回值
                if (resultCode == RESULT_OK && data != null) {
                    // The album returns the chosen paths as a serializable list under
                    // "selectedPathList".
                    List<String> imgPathList = (ArrayList<String>) data.getSerializableExtra("selectedPathList");
                    //执行耗时操作
                    if (imgPathList != null) {
                        // The progress dialog shown here is dismissed in refreshUI's photo branch,
                        // whether the task succeeded or failed.
                        showProgressDialog();
                        execuTask(new HandlPhotoTask(HANDL_PHOTO_TASK_ID, imgPathList));
                    } else {
                        dismissProgressDialog();
                    }
                }
                break;

        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_buyer_evaluation_indiana_layout;
    }

    @Override
    public void initUI() {
        //初始化bar
        initTitle();
        // The order is required. Without it the screen shows a toast and closes before any entry
        // views are built.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra(EXTRA_ORDER_INFO_KEY);
        if (orderInfo == null) {
            ToastUtil.showCenter(this, "订单数据为空");
            finish();
        } else {
            //显示多个商品条目
            addEvalView();
        }
    }

    /**
     * 初始化标题栏
     */
    protected void initTitle() {
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText("评价");

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        saveEvalBtn = (Button) findViewById(R.id.saveEvalBtn);
        saveEvalBtn.setOnClickListener(this);

        evalShop = (TextView) findViewById(R.id.evalShop);
        goodsEvalLinLay = (LinearLayout) findViewById(R.id.goodsEvalLinLay);
        rootLinLay = (LinearLayout) findViewById(R.id.rootLinLay);

        serverGradeRatingBar = (RatingBar) findViewById(R.id.serverGradeRatingBar);
        freightGradeRatingBar = (RatingBar) findViewById(R.id.freightGradeRatingBar);

    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case HANDL_PHOTO_TASK_ID:
                // On failure nothing is added, but the dialog is still dismissed below.
                if (msg.getIsSuccess()) {
                    List<String> imgPathList = (List<String>) msg.getObj();
                    //显示添加选中的图片
                    addImg(imgPathList);
                }
                dismissProgressDialog();
                break;
            case UPLOAD_IMG_TASK_ID://上传图片返回
                // obj carries the server paths of the uploaded images. targetObj is the comment
                // handed to uploadProductImg, which ties this response to its entry.
                List<String> imgPathList = (List<String>) msg.getObj();
                GoodsComment goodsComment = (GoodsComment) msg.getTargetObj();
                // Without the owning comment the upload chain stops here and nothing is submitted.
                if (goodsComment == null) {
                    dismissProgressDialog();
                    ToastUtil.showCenter(this, "上传图片失败：targetObj为空");
                    return;
                }
                if (msg.getIsSuccess()) {

                    String vocherJson = null;
                    // An empty or missing result leaves vocherJson null, so the voucher is cleared
                    // rather than set.
                    if (imgPathList == null || imgPathList.size() == 0) {
                    } else {
                        try {
                            // Serialises the list as a JSON array; for example, two returned paths
                            // become a two-element string array.
                            vocherJson = new Gson().toJson(imgPathList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    goodsComment.setAppraise_voucher(vocherJson);

                    // Moves on to the next queued comment, or submits the appraisal once the queue
                    // is empty.
                    requestUploadImage();
                } else {

                    // A failed upload ends the whole chain without submitting. Tapping save again
                    // rebuilds the queue from scratch.
                    dismissProgressDialog();
                    goodsComment.setAppraise_voucher(null);
                    ToastUtil.showCenter(this, "上传图片失败");
                }
                break;
            case SAVE_APPRAISE_TASK_ID:
                // On a failed save only the dialog closes and the screen stays open for another
                // try.
                dismissProgressDialog();
                if (msg.getIsSuccess()) {
                    // Hands the same order back so the caller can refresh it.
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_ORDER_INFO_KEY, orderInfo));
                    finish();
                }
                break;
        }
    }

    /**
     * 显示选中的图片
     *
     * @param imgPathList
     */
    private void addImg(List<String> imgPathList) {
        // currDragLinearView is set only in startSelectImageActivity, so null means no pick was
        // started from an entry.
        if (imgPathList == null || currDragLinearView == null)
            return;
        LinkedList<DragLinearView.ImageTagElement> imageTagElementList = new LinkedList<DragLinearView.ImageTagElement>();

        for (String imagePath : imgPathList) {
            imageTagElementList.add(new DragLinearView.ImageTagElement(null, imagePath));
        }
        // The strip starts hidden by layout or earlier state; it is shown once it receives at
        // least one image.
        if (imageTagElementList.size() != 0) {
            currDragLinearView.setVisibility(View.VISIBLE);
        }
        currDragLinearView.addMutilItemView(imageTagElementList);
    }


    /**
     * 添加评价布局
     */
    protected void addEvalView() {
        // Both the views and the list are cleared together so they stay index-aligned with
        // getOrder_details().
        goodsEvalLinLay.removeAllViews();
        goodsCommentList.clear();
        if (orderInfo.getOrder_details() == null || orderInfo.getOrder_details().size() == 0) {
            return;
        }
        int count = orderInfo.getOrder_details().size();
        for (int i = 0; i < count; i++) {
            final OrderDetail orderDetail = orderInfo.getOrder_details().get(i);
            final GoodsComment goodsComment = new GoodsComment();
            // For these two order types the alternate goods and SKU ids on the detail are used
            // instead of the plain ones.
            if (orderInfo.isWpDisOrderType() || orderInfo.isIndianaOrderType()) {//威铺分销
                goodsComment.setGoods_id(orderDetail.getWp_goods_id());
                goodsComment.setSku_id(orderDetail.getWp_sku_id());

            } else {
                goodsComment.setGoods_id(orderDetail.getGoods_id());
                goodsComment.setSku_id(orderDetail.getSku_id());
            }
            goodsCommentList.add(goodsComment);
            // The item is inflated without a parent, so layout params are set here.
            View childView = inflater.inflate(R.layout.activity_buyer_evaluation_item_indiana, null);
            goodsEvalLinLay.addView(childView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));


            ImageView productImgView = (ImageView) childView.findViewById(R.id.productImgView);

            LinearLayout foreignLinLay = (LinearLayout) childView.findViewById(R.id.foreignLinLay);
            TextView foreignTxtView = (TextView) childView.findViewById(R.id.foreignTxtView);
            CircleImageView foreignCircleImgView = (CircleImageView) childView.findViewById(R.id.foreignCircleImgView);

            TextView productNameTxtView = (TextView) childView.findViewById(R.id.productNameTxtView);
            TextView priceTxtView = (TextView) childView.findViewById(R.id.priceTxtView);
            //描述相符
            RatingBar descriptionRatingBar = (RatingBar) childView.findViewById(R.id.descriptionRatingBar);
            final EditText evalContentEditTxt = (EditText) childView.findViewById(R.id.evalContentEditTxt);

            //相机图片
            final ImageView cameraImgView = (ImageView) childView.findViewById(R.id.cameraImgView);

            //评价图片
            final DragLinearView evalDragLinearView = (DragLinearView) childView.findViewById(R.id.evalDragLinearView);

            ImageLoaderUtil.display(this, orderDetail.getGoods_index_image(), productImgView);
            productNameTxtView.setText(orderDetail.getGoods_title());
            //海外标签

            DisplayImageOptions disImageOptions
                    = new DisplayImageOptions.Builder()
                    .displayer(new FadeInBitmapDisplayer(200, true, true, false)).considerExifParams(true)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.zwtx)
                    .showImageForEmptyUri(R.drawable.zwtx).build();
            ImageLoaderUtil.displayGoodsForeignLay(this, orderDetail.isShowOverseasTag(), foreignLinLay, foreignTxtView, foreignCircleImgView, orderDetail.getOverseasTagName(), orderDetail.getOverseasTagUrl(), disImageOptions);

            priceTxtView.setText("¥" + orderDetail.getFormatUnitPrice());
            evalContentEditTxt.setHint(getEvaluateText());
            // The strip's own add tile and dragging are turned off; images arrive only through the
            // camera icon and addImg.
            evalDragLinearView.setShowAddImg(false);
            //设置删除按钮
            evalDragLinearView.setDelImgResId(R.drawable.icon_del_gray);
            evalDragLinearView.setDisableDrag(true);
            evalDragLinearView.setOnItemViewListener(new DragLinearView.OnItemViewListener() {
                @Override
                public void onAddItem(ImageView itemView, Object tag) {
                    if (!Util.isEmpty(tag)) {
                        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                        String uriString;
                        //是否是http
                        if (tag.toString().toLowerCase().startsWith("http://") || tag.toString().toLowerCase().startsWith("https://")) {//网络图片
                            builder.cacheOnDisk(true);
                            uriString = tag.toString();
                        } else {//本地图片
                            uriString = (tag.toString().startsWith("/") ? tag.toString().replaceFirst("/", "") : tag.toString());
                            uriString = "file:///" + uriString;
                        }
                        // The preprocessor scales the bitmap to the item view's layout width and
                        // height.
                        DisplayImageOptions options = builder.preProcessor(new BitmapPreProcessor(itemView.getLayoutParams().width, itemView.getLayoutParams().height))
                                .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                                .showImageOnLoading(R.drawable.zwtx).showImageForEmptyUri(R.drawable.zwtx).build();
                        ImageLoaderUtil.displayImage(IndianBuyerEvaluationActivity.this, uriString, itemView, options);
                    }
                }

                @Override
                public void onItemClick(View itemView, Object tag) {
                }
            });
            // Seeds the grade from the bar's starting value so an untouched bar still gives a
            // grade. The float is truncated, so 3.5 becomes "3"; check() rejects any grade of 0 or
            // less.
            goodsComment.setGrade("" + (int) descriptionRatingBar.getRating());
            descriptionRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    goodsComment.setGrade("" + (int) rating);
                }
            });

            cameraImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this entry's strip, so the album result is added to
                    // the entry that was tapped.
                    startSelectImageActivity(evalDragLinearView);
                }
            });


            //评价图片数量变化
            evalDragLinearView.setOnItemChangeListener(new DragLinearView.OnItemChangeListener() {
                @Override
                public void onChange(int itemCount) {
                    // Rebuilds the comment's local paths from the strip's view tags on every add
                    // or delete.
                    goodsComment.setLocalPathList(getImgPathList(evalDragLinearView));

                    // For example, a fifth image turns the icon grey and makes it unclickable, and
                    // deleting one makes it clickable again.
                    if (itemCount >= PHOTO_MAX_COUNT) {
                        cameraImgView.setBackgroundResource(R.drawable.round_grey2);
                        //达到上限，不可点击
                        cameraImgView.setClickable(false);
                    } else {
                        cameraImgView.setBackgroundResource(R.drawable.round_grey);
                        //未达上限，可点击
                        cameraImgView.setClickable(true);
                    }
                }
            });


            evalContentEditTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the text stores the hint text as the content, so the comment never
                    // holds an empty string from this listener.
                    if ("".equals(s.toString())) {
                        goodsComment.setContent(getEvaluateText());
                    } else {
                        goodsComment.setContent(s.toString());
                    }
                }
            });


        }
    }

    /**
     * 评论的提示文字
     *
     * @return
     */
    protected String getEvaluateText() {
        return getString(R.string.edit_hint_old);
    }

    /**
     * 设置评论店名
     *
     * @param text
     */
    protected void setEvalShop(String text) {
        evalShop.setText(text);
    }

    /**
     * 获取图片路径
     *
     * @param dragLinearView
     * @return
     */
    private List<String> getImgPathList(DragLinearView dragLinearView) {
        // Collects the non-empty view tags in strip order; views without a tag are skipped.
        List<View> viewList = dragLinearView.getItemViewList();
        List<String> pathList = new ArrayList<String>();
        for (View view : viewList) {
            if (Util.isEmpty(view.getTag())) {

            } else {
                pathList.add(view.getTag().toString());
            }
        }
        return pathList;
    }


    /**
     * 打开相册
     */
    private void startSelectImageActivity(DragLinearView dragLinearView) {
        // Remembers the target strip before leaving the screen, because the album result arrives
        // later in onActivityResult and is applied through addImg.
        currDragLinearView = dragLinearView;
        int hasCount = dragLinearView.getItemCount();

        if (hasCount >= PHOTO_MAX_COUNT) {
            ToastUtil.showCenter(this, "最多选择 " + PHOTO_MAX_COUNT + " 张");
        } else {
            // Passes the number already shown and the cap along with the request code.
            IndAlbumsActivity.startActivityForResult(this, SELECTED_PHOTO_REQUEST_CODE, hasCount, PHOTO_MAX_COUNT);
        }
    }


    /**
     * 请求服务器-提交评价
     */
    private void requestAddAppraise() {
        String sellShopId = orderInfo.getShop_id();
        OrderBizDetail orderBizDetail = orderInfo.getOrder_biz_detail();
        // Ratings are truncated to int. The period id is sent only when the order has a biz
        // detail; otherwise null is passed.
        AppraiseRestUsage.add(SAVE_APPRAISE_TASK_ID, getIdentification(), this, sellShopId, orderInfo.getOrder_no(), goodsCommentList, (int) serverGradeRatingBar.getRating(), (int) freightGradeRatingBar.getRating(), orderInfo.isWpDisOrderType(), Util.isEmpty(orderBizDetail) ? null : orderBizDetail.getIndiana_periods_id());
    }

    /**
     * 上传图片
     */
    private void requestUploadImage() {
        // The null check covers a poll that returns nothing; in either empty case the appraisal is
        // submitted.
        if (imgQueue.size() != 0) {
            GoodsComment goodsComment = imgQueue.poll();
            if (goodsComment == null) {
                requestAddAppraise();
            } else {
                GoodsRestUsage.uploadProductImg(UPLOAD_IMG_TASK_ID, getIdentification(), this,
                        goodsComment.getLocalPathList(), goodsComment);
            }
        } else {
            requestAddAppraise();
        }
    }

    /**
     * 上传评价图片
     */
    private void requestImageQueue() {

        // Cleared first so a retry after a failed upload does not carry over entries from the
        // earlier attempt.
        imgQueue.clear();

        for (GoodsComment goodsComment : goodsCommentList) {

            // Only comments that have local photos are queued. If none do, requestUploadImage goes
            // straight to submitting.
            if (goodsComment.getLocalPathList() == null || goodsComment.getLocalPathList().size() == 0) {

            } else {
                imgQueue.add(goodsComment);
            }
        }
        //请求第一个
        requestUploadImage();
    }

    /**
     * 整体检查
     *
     * @return
     */
    private boolean check() {
        // Returns false as soon as any item has a grade of 0 or less. It also fills empty content
        // with the hint text on each item it passes, so entries before a failing one are already
        // changed.
        boolean isOK = false;
        for (GoodsComment goodsComment : goodsCommentList) {
            if (goodsComment.getGradeInt() <= 0) {
                return false;
            }
            if (Util.isEmpty(goodsComment.getContent())) {

                goodsComment.setContent(getEvaluateText());
            }
        }
        // Both shop-level bars must be above zero for the check to pass.
        if (serverGradeRatingBar.getRating() <= 0 || freightGradeRatingBar.getRating() <= 0) {
            isOK = false;
        } else {
            isOK = true;
        }

        return isOK;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.saveEvalBtn) {//保存评价
            // The progress dialog stays up through the whole upload-and-save chain until a
            // refreshUI branch dismisses it.
            if (check()) {
                showProgressDialog();
                requestImageQueue();
            } else {
                D.showCustomHorizontal(this, "提示", "还有评分项没有打分，请评分后提交", "知道了", null, null);
            }
        } else if (id == R.id.backBtn) {//返回
            finish();
        }
    }
}
