/*
 * Collects buyer ratings for one order (a star grade, text and up to five photos per purchased
 * item, plus shop-wide service and shipping stars) and submits them. onCreate builds one item view
 * and one GoodsComment per order line, and each view's listeners write straight into its own
 * GoodsComment. Photos flow from the album screen through onActivityResult and a photo-processing
 * task into whichever item strip was last tapped. On save, check() validates the form, then the
 * items that have photos are uploaded one at a time through a queue, each refreshUI callback
 * starting the next, before the final appraisal request sends the whole list. Server-supplied hint
 * texts, indexed by star count, fill empty text boxes as hints and as default content.
 */
package com.hs.yjseller.ordermanager.buys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.DefaultReview;
import com.hs.yjseller.entities.GoodsComment;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.entities.OrderBizDetail;
import com.hs.yjseller.entities.OrderDetail;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.httpclient.AppraiseRestUsage;
import com.hs.yjseller.httpclient.CouponSoaRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.market.AlbumsActivity;
import com.hs.yjseller.market.task.HandlPhotoTask;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.DragLinearView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 评价
 */
public class BuyerEvaluationActivity extends BaseActivity {
    /**
     * Serves both as the launch extra and as the result extra, so the caller gets its order back
     * under the same key when saving succeeds.
     */
    public static final String EXTRA_ORDER_INFO_KEY = "orderInfo";
    protected TextView evalShop; //评价店铺名称
	protected OrderInfo orderInfo;
	protected RatingBar serverGradeRatingBar; //服务态度评分
	protected RatingBar freightGradeRatingBar; //发货速度评分
	protected LinearLayout goodsEvalLinLay; //填写评价
	protected LinearLayout rootLinLay;
	protected TextView titleTxtView;
	/**
	 * The photo cap applies to each item separately, not to the whole order.
	 */
	private final int PHOTO_MAX_COUNT = 5;
	private final int SELECTED_PHOTO_REQUEST_CODE = 101;
	/**
	 * These ids tell apart the asynchronous callbacks that all arrive in refreshUI.
	 */
	private final int SAVE_APPRAISE_TASK_ID = 1001;
	private final int HANDL_PHOTO_TASK_ID = 1002;
	private final int UPLOAD_IMG_TASK_ID = 1003;
	private final int GET_DEFAULT_TASK_ID = 1004;
	/**
	 * Holds one entry per order line, in the same order as the child views of goodsEvalLinLay;
	 * addEvalView rebuilds both together.
	 */
	private List<GoodsComment> goodsCommentList = new ArrayList<GoodsComment>();
	/**
	 * Remembers which item's photo strip opened the album, so the photos that come back later land
	 * in that item; addImg does nothing while it is null.
	 */
	private DragLinearView currDragLinearView;
	/**
	 * Filled on save with only the comments that have local photos and drained one entry per
	 * finished upload.
	 */
	private Queue<GoodsComment> imgQueue = new LinkedBlockingQueue<GoodsComment>();
	/**
	 * Hint texts where index n holds the text for n+1 stars; it stays empty until the
	 * default-review request succeeds.
	 */
	private List<String> evaluationLists = new ArrayList<String>();

	public static void startActivityForResult(Activity activity, int requestCode, OrderInfo orderInfo) {
		activity.startActivityForResult(new Intent(activity, BuyerEvaluationActivity.class).
                putExtra(EXTRA_ORDER_INFO_KEY, orderInfo), requestCode);
	}

	public static void startActivityForResult(Fragment fragment, int requestCode, OrderInfo orderInfo) {
		fragment.startActivityForResult(new Intent(fragment.getActivity(), BuyerEvaluationActivity.class).
                putExtra(EXTRA_ORDER_INFO_KEY, orderInfo), requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Only the album result is handled; the selected paths are processed off the UI thread
		 // and arrive back in refreshUI under HANDL_PHOTO_TASK_ID.
		 switch (requestCode) {
		 	case SELECTED_PHOTO_REQUEST_CODE: {
		 		if(resultCode == RESULT_OK && data != null) {
	                List<String> imgPathList = (ArrayList<String>) data.getSerializableExtra("selectedPathList");

	                if (imgPathList != null) {
	                    // The dialog shown here is dismissed in refreshUI once the photo task
	                    // finishes, whether or not it succeeded.
	                    showProgressDialog();
	                    execuTask(new HandlPhotoTask(HANDL_PHOTO_TASK_ID, imgPathList));
	                } else {
	                    dismissProgressDialog();
	                }
	            }
		 		
		 		break;
		 	}
		 	
		 	default:
		 		break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyer_evaluation);
		// initViewAndData must run first because initUI reads orderInfo and the views it finds.
		initViewAndData();
		initUI();
	}
	
	private void initViewAndData() {
		titleTxtView = (TextView)findViewById(R.id.titleTxtView);
		evalShop = (TextView)findViewById(R.id.evalShop);
		goodsEvalLinLay = (LinearLayout)findViewById(R.id.goodsEvalLinLay);
		rootLinLay = (LinearLayout)findViewById(R.id.rootLinLay);
		serverGradeRatingBar = (RatingBar)findViewById(R.id.serverGradeRatingBar);
		freightGradeRatingBar = (RatingBar)findViewById(R.id.freightGradeRatingBar);
		
		orderInfo = (OrderInfo)getIntent().getSerializableExtra(EXTRA_ORDER_INFO_KEY);
		
		((Button) findViewById(R.id.saveEvalBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveClick();
			}
		});
	}

	@Override
    public void initUI() {
		titleTxtView.setText("评价");
		
        // Without an order there is nothing to rate, so the screen closes right away and neither
        // the hint request nor the item views are created.
        if(orderInfo == null) {
            ToastUtil.showCenter(this, "订单数据为空");
            finish();
        } else {
            // The hint texts are requested before the item views exist; the reply calls
            // refreshHint, which walks whatever item views are present by then.
            CouponSoaRestUsage.defaultReview(GET_DEFAULT_TASK_ID, getIdentification(), this, new DefaultReview());
            addEvalView();
        }
    }
	
	@Override
    public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg); 

        switch (taskId) {
            case HANDL_PHOTO_TASK_ID: {
                if (msg.getIsSuccess()) {
                    List<String> imgPathList = (List<String>) msg.getObj();
                    addImg(imgPathList);
                }

                dismissProgressDialog();
                break;
            }
            
            // Each successful upload stores that item's returned paths and immediately starts the
            // next queued upload, so uploads run one after another and the progress dialog stays
            // up until the appraisal is saved.
            case UPLOAD_IMG_TASK_ID: { //上传图片
                List<String> imgPathList = (List<String>) msg.getObj();
                GoodsComment goodsComment = (GoodsComment) msg.getTargetObj();
                
                if (goodsComment == null) {
                    dismissProgressDialog();
                    ToastUtil.showCenter(BuyerEvaluationActivity.this, "上传图片失败：targetObj为空");
                } else {
                
                    if (msg.getIsSuccess()) {
                        // An empty or missing path list leaves the voucher null rather than an
                        // empty JSON array.
                        String vocherJson = null;

                        if (imgPathList != null && imgPathList.size() != 0) {
                            try {
                                Gson gson = new Gson();
                                vocherJson = gson.toJson(imgPathList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        goodsComment.setAppraise_voucher(vocherJson);
                        requestUploadImage();
                    } else {
                        dismissProgressDialog();
                        goodsComment.setAppraise_voucher(null);
                        ToastUtil.showCenter(BuyerEvaluationActivity.this, "上传图片失败");
                    }
                }

                break;
            }
            
            case SAVE_APPRAISE_TASK_ID: { //保存评价 
                dismissProgressDialog();
                
                // Only success closes the screen; on failure the dialog is dismissed and the form
                // keeps its content.
                if (msg.getIsSuccess()) {
                    Intent data = new Intent().putExtra(BuyerEvaluationActivity.EXTRA_ORDER_INFO_KEY, this.orderInfo);
                    setResult(RESULT_OK, data);
                    finish();
                }
                
                break;
            }
            
            case GET_DEFAULT_TASK_ID: {
                if(msg.getIsSuccess()){
                    MaterialInfo materialInfo = (MaterialInfo)msg.getObj();
                    if(materialInfo != null){
                        // getExtInfo may give null, which the hint lookups guard against.
                        evaluationLists = materialInfo.getExtInfo();
                    }
                }
                
                refreshHint();
                break;
            }
            
            default: {
				break;
            }
		}
	}
	
	/**
	 * The path list comes from the photo-processing task and is added to the strip picked in
	 * startSelectImageActivity; the strip is shown only when at least one path arrives.
	 */
	private void addImg(List<String> imgPathList) {
		if (imgPathList == null || currDragLinearView == null) {
			return;
		}
		
		LinkedList<DragLinearView.ImageTagElement> imageTagElementList = new LinkedList<DragLinearView.ImageTagElement>();

		for (String imagePath : imgPathList) {
			imageTagElementList.add(new DragLinearView.ImageTagElement(null, imagePath));
		}

		if (imageTagElementList.size() != 0) {
			currDragLinearView.setVisibility(View.VISIBLE);
		}
		currDragLinearView.addMutilItemView(imageTagElementList);
	}
	
	
	/**
	 * Re-applies hints after the hint texts load, using each item's current star rating truncated
	 * to an int; a rating of 0 gives an empty hint.
	 */
	protected void refreshHint(){
	    View itemView; 
	    EditText evalContentEditTxt;
	    RatingBar descriptionRatingBar;
	    int contentEvalIntGrade;
	    int count = goodsEvalLinLay.getChildCount();
	    
	    if(count > 0){
    	    for(int i=0;i<count;i++){
    	        itemView = goodsEvalLinLay.getChildAt(i);
    	        evalContentEditTxt = (EditText) itemView.findViewById(R.id.evalContentEditTxt);
    	        descriptionRatingBar = (RatingBar) itemView.findViewById(R.id.descriptionRatingBar);
    	        contentEvalIntGrade = (int) descriptionRatingBar.getRating();
    	        evalContentEditTxt.setHint(getEvaluateText(contentEvalIntGrade));
    	    }
	    }
	}

	protected void addEvalView() {
		goodsEvalLinLay.removeAllViews();
		goodsCommentList.clear();
		
		// With no order lines both the view and the comment list stay empty, so check() passes on
		// shop ratings alone.
		if (orderInfo.getOrder_details() == null || orderInfo.getOrder_details().size() == 0) {
			return;
		}

		int count = orderInfo.getOrder_details().size();
		OrderDetail orderDetail;
		
		for (int i = 0; i < count; i++) {
			orderDetail = orderInfo.getOrder_details().get(i);
			
			final GoodsComment goodsComment = new GoodsComment();
			
			// These two order types identify goods by their wp ids; all others use the plain goods
			// and sku ids.
			if (orderInfo.isWpDisOrderType() || orderInfo.isIndianaOrderType()) {
                goodsComment.setGoods_id(orderDetail.getWp_goods_id());
                goodsComment.setSku_id(orderDetail.getWp_sku_id());
            } else {
                goodsComment.setGoods_id(orderDetail.getGoods_id());
                goodsComment.setSku_id(orderDetail.getSku_id());
            }
			
			goodsCommentList.add(goodsComment);
			
			View childView = inflater.inflate(R.layout.activity_buyer_evaluation_item, null);
			goodsEvalLinLay.addView(childView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			ImageView productImgView = (ImageView) childView.findViewById(R.id.productImgView);
            LinearLayout foreignLinLay = (LinearLayout) childView.findViewById(R.id.foreignLinLay);
            TextView foreignTxtView = (TextView) childView.findViewById(R.id.foreignTxtView);
            CircleImageView foreignCircleImgView = (CircleImageView) childView.findViewById(R.id.foreignCircleImgView);
            
			TextView productNameTxtView = (TextView) childView.findViewById(R.id.productNameTxtView);
			TextView priceTxtView = (TextView) childView.findViewById(R.id.priceTxtView);
			final RatingBar descriptionRatingBar = (RatingBar) childView.findViewById(R.id.descriptionRatingBar);
			final EditText evalContentEditTxt = (EditText) childView.findViewById(R.id.evalContentEditTxt);
			final ImageView cameraImgView = (ImageView) childView.findViewById(R.id.cameraImgView);
			final DragLinearView evalDragLinearView = (DragLinearView) childView.findViewById(R.id.evalDragLinearView);
			
			ImageLoaderUtil.display(this, orderDetail.getGoods_index_image(), productImgView);
			productNameTxtView.setText(orderDetail.getGoods_title());
			ImageLoaderUtil.displayGoodsForeignLay(this, orderDetail.isShowOverseasTag(), foreignLinLay, foreignTxtView, foreignCircleImgView, orderDetail.getOverseasTagName(),orderDetail.getOverseasTagUrl(),getDisplayImageOptions());
			priceTxtView.setText("¥"+orderDetail.getFormatUnitPrice());
			// The strip is only a preview: the add tile and dragging are disabled, and adding goes
			// through the camera button instead.
			evalDragLinearView.setShowAddImg(false);
			evalDragLinearView.setDelImgResId(R.drawable.icon_del_gray);
			evalDragLinearView.setDisableDrag(true);
			evalDragLinearView.setOnItemViewListener(new DragLinearView.OnItemViewListener() {
				@Override
				public void onItemClick(View itemView, Object tag) {

				}

				@Override
				public void onAddItem(ImageView imageView, Object tag) {
					// The view tag holds the image location; an empty tag leaves the image view as
					// it is.
					if (Util.isEmpty(tag)) {
						return;
					}

					DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
					String url;

					if (tag.toString().toLowerCase().startsWith("http://") || tag.toString().toLowerCase().startsWith("https://")) {
						builder.cacheOnDisk(true);
						url = tag.toString();
					} else {
						String path = tag.toString().startsWith("/") ? tag.toString().replaceFirst("/", "") : tag.toString();
						url = "file:///" + path;
					}

					DisplayImageOptions options = builder
							.preProcessor(new BitmapPreProcessor(imageView.getLayoutParams().width, imageView.getLayoutParams().height))
							.displayer(new FadeInBitmapDisplayer(200, true, true, false))
							.showImageOnLoading(R.drawable.zwtx)
							.showImageForEmptyUri(R.drawable.zwtx)
							.build();

					ImageLoaderUtil.displayImage(BuyerEvaluationActivity.this, url, imageView, options);
				}
			});
			
			// Seeds the grade from the bar's starting rating so that check() sees a value even if
			// the user never touches the bar.
			goodsComment.setGrade((int)descriptionRatingBar.getRating()+"");
			descriptionRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
					int rateScore = (int)rating;
					goodsComment.setGrade(""+rateScore);
					
					// For 3 stars and five hint texts, pos is 2 and the third text becomes the
					// hint; 0 stars gives pos -1 and the old hint is kept, as is the case when the
					// text for that position is empty.
					if(evaluationLists != null && evaluationLists.size() >= rateScore){
					    int pos = rateScore - 1;
					    
					    if(pos >= 0 && pos < evaluationLists.size()){
					        String hint = evaluationLists.get(pos);
                            if(!Util.isEmpty(hint)){
                                evalContentEditTxt.setHint(hint);
                            }
					    }
					}
				}
			});
			
			cameraImgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The strip is passed along so that photos picked in the album return to this
					// item.
					startSelectImageActivity(evalDragLinearView);
				}
			});
			
			evalDragLinearView.setOnItemChangeListener(new DragLinearView.OnItemChangeListener() {
				@Override
				public void onChange(int itemCount) {
					// Keeps the comment's local photo list in sync with the strip after every add
					// or delete; these paths are what requestImageQueue uploads.
					goodsComment.setLocalPathList(getImgPathList(evalDragLinearView));
					
					// At five photos the camera button is greyed out and made unclickable; it
					// comes back when a photo is deleted.
					if (itemCount >= PHOTO_MAX_COUNT) {
						cameraImgView.setBackgroundResource(R.drawable.round_grey2);
						cameraImgView.setClickable(false);
					} else {
						cameraImgView.setBackgroundResource(R.drawable.round_grey);
						cameraImgView.setClickable(true);
					}
				}
			});
			
			evalContentEditTxt.addTextChangedListener(new TextWatcher() {        
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before, int count) {}
		        @Override
		        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
		        @Override
		        public void afterTextChanged(Editable s) {
		            goodsComment.setContent(s.toString());
		        }
		    });
		}
	}

	/**
	 * Takes a star count from 1 up; for 4 stars with five texts it returns the fourth one, and it
	 * gives "" when the count is 0 or negative, when the list is null or too short, or when that
	 * text is empty.
	 */
	protected String getEvaluateText(int needRateindex){
        String result = "";
        
        if(evaluationLists != null && needRateindex > 0 && evaluationLists.size() >= needRateindex ){
            if(!Util.isEmpty(evaluationLists.get(needRateindex - 1))){
                result = evaluationLists.get(needRateindex - 1);
            }
        }
        
        return result;
    }
	
	protected String getEvaluateText(){
	    return getString(R.string.md_buyer_evaluation_hint);
	}
	
	protected void setEvalShop(String text) {
		evalShop.setText(text);
	}
	
	/**
	 * Builds the path list from the tags of the strip's item views, skipping views whose tags are
	 * empty.
	 */
	private List<String> getImgPathList(DragLinearView dragLinearView) {
		List<View> viewList = dragLinearView.getItemViewList();
		List<String> pathList = new ArrayList<String>();

		for (View view : viewList) {
			if (!Util.isEmpty(view.getTag())) {
				pathList.add(view.getTag().toString());
			}
		}
		
		return pathList;
	}
	
	private void startSelectImageActivity(DragLinearView dragLinearView) {
		currDragLinearView = dragLinearView;
		// The count already held goes to the album along with the cap, so the album can limit the
		// new selection to what remains.
		int hasCount = dragLinearView.getItemCount();

		if (hasCount >= PHOTO_MAX_COUNT) {
			ToastUtil.showCenterForBusiness(this, "最多选择 " + PHOTO_MAX_COUNT + " 张");
		} else {
			AlbumsActivity.startActivityForResult(BuyerEvaluationActivity.this, SELECTED_PHOTO_REQUEST_CODE, hasCount, PHOTO_MAX_COUNT);
		}
	}
	
	/**
	 * Sends all comments along with the shop's service and shipping stars truncated to ints; the
	 * periods id is passed only when the order carries a biz detail.
	 */
	private void requestAddAppraise() {
        String sellShopId = orderInfo.getShop_id();
        OrderBizDetail orderBizDetail = orderInfo.getOrder_biz_detail();
        AppraiseRestUsage.add(SAVE_APPRAISE_TASK_ID, getIdentification(), this, 
                sellShopId, orderInfo.getOrder_no(), goodsCommentList,
                (int) serverGradeRatingBar.getRating(), (int) freightGradeRatingBar.getRating(),
                orderInfo.isWpDisOrderType(), Util.isEmpty(orderBizDetail) ? null : orderBizDetail.getIndiana_periods_id());
    }
    
    /**
     * Starts one upload per call; the UPLOAD_IMG_TASK_ID callback calls back here, and once the
     * queue is empty the appraisal itself is sent.
     */
    private void requestUploadImage() {
        if (imgQueue.size() != 0) {

            GoodsComment goodsComment = imgQueue.poll();
            
            // poll can give null only if the queue has emptied since the size check; the appraisal
            // is then sent instead.
            if (goodsComment == null) {
                requestAddAppraise();
            } else {
                GoodsRestUsage.uploadProductImg(UPLOAD_IMG_TASK_ID, getIdentification(),this, goodsComment.getLocalPathList(), goodsComment);
            }

        } else {
            requestAddAppraise();
        }
    }
    
    private void requestImageQueue() {
        // Clearing first keeps entries left over from an earlier save attempt out of the queue.
        imgQueue.clear();

        for (GoodsComment goodsComment : goodsCommentList) {
            if (goodsComment.getLocalPathList() != null && goodsComment.getLocalPathList().size() != 0) {
                imgQueue.add(goodsComment);
            }
        }

        requestUploadImage();
    }
    
    /**
     * Fails as soon as any item has a grade of 0 or less, so the items after it keep whatever
     * content they had; items before it with empty text have already received their hint text as
     * content.
     */
    private boolean check() {
        boolean result = false;
        int grade;

        for (GoodsComment goodsComment : goodsCommentList) {
            if (goodsComment.getGradeInt() <= 0) {
                return result;
            }

            // An item with stars but no text is saved with the hint text for its grade, for
            // example the second text for 2 stars, or "" if no text exists.
            if (Util.isEmpty(goodsComment.getContent()) && !Util.isEmpty(goodsComment.getGrade())) {
                grade = Integer.parseInt(goodsComment.getGrade());
                goodsComment.setContent(getEvaluateText(grade));
            }
        }

        // The shop ratings are checked only after every item has a grade above 0.
        if (serverGradeRatingBar.getRating() <= 0 || freightGradeRatingBar.getRating() <= 0) {
            return result;
        }

        result = true;
        return result;
    }
    
    public void saveClick() {
        if (check()) {
            showProgressDialog();
            // The dialog shown here stays up through the upload chain and closes in refreshUI on
            // an upload failure or when the save result arrives.
            requestImageQueue();
        } else {

            String s = "";

            // When several ratings are missing, the message names the shipping rating first, then
            // service, and only then the goods rating.
            if (freightGradeRatingBar.getRating() <= 0) {
                s = "请给发货速度打分";
            }else if (serverGradeRatingBar.getRating() <= 0) {
                s = "请给服务态度打分";
            } else {
                s = "请给商品打分";
            }

            D.showCustomHorizontal(this, "提示", s, "知道了", null, null);
        }
    }
}
