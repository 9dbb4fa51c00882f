/*
 * A buyer screen for adding a follow-up review to each item of an order. onCreate reads the
 * OrderInfo, requests the existing review, and refreshUI sends each async result to a branch keyed
 * by task id. The review response builds one row per item, showing the earlier text and photos, an
 * edit box and a photo picker, and each row writes into its own GoodsComment. Saving uploads each
 * row's local photos one request at a time through imgQueue, then posts all comments in a single
 * request. currDragLinearView is shared state naming the row that receives photos coming back from
 * the album picker.
 */
package com.hs.yjseller.ordermanager.buys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.wellatra.indiana.entities.ExtraComment;
import com.hs.yjseller.entities.GoodsComment;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.httpclient.AppraiseRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.market.AlbumsActivity;
import com.hs.yjseller.market.task.HandlPhotoTask;
import com.hs.yjseller.ordermanager.ShowPhotoActivity;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.DragLinearView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class BuyerExtraEvaluationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Caps follow-up photos per row; checked before opening the album and again whenever a row's
	 * photo count changes.
	 */
	private final int PHOTO_MAX_COUNT = 5;
	/**
	 * The request code matches the album result in onActivityResult, and the task ids below tell
	 * apart the async results arriving in refreshUI.
	 */
	private final int SELECTED_PHOTO_REQUEST_CODE = 101;
	private final int GET_SINGLE_APPRAISE = 1004;
	private final int SAVE_APPRAISE_TASK_ID = 1001;
	private final int HANDL_PHOTO_TASK_ID = 1002;
	private final int UPLOAD_IMG_TASK_ID = 1003;
	private TextView titleTxtView = null;
	private LinearLayout goodsEvalLinLay = null;
	private Button saveEvalBtn = null;
	private int windowWidth = 0;
	/**
	 * Rebuilt by addEvalView; it collects earlier-review photo URLs from every row in order, so a
	 * preview opened from any row pages through all of them.
	 */
	private ArrayList<String> firstImageUrlList;
	public static final String EXTRA_ORDER_INFO_KEY = "orderInfo";

	/**
	 * Target row for addImg; it is set by a camera click, or briefly while a row's earlier photos
	 * are loaded.
	 */
	private DragLinearView currDragLinearView;
	/**
	 * One GoodsComment per displayed row, in row order; the whole list is sent on save.
	 */
	private List<GoodsComment> goodsCommentList = new ArrayList<GoodsComment>();
	/**
	 * Holds the comments that still have local photos to upload; it is drained one upload at a
	 * time.
	 */
	private Queue<GoodsComment> imgQueue = new LinkedBlockingQueue<GoodsComment>();
	protected OrderInfo orderInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager wm = this.getWindowManager();
		windowWidth = wm.getDefaultDisplay().getWidth();
		setContentView(R.layout.activity_buyer_extra_evaluation);
		// The object arrives under EXTRA_ORDER_INFO_KEY, which the static start helpers at the
		// bottom put there.
		orderInfo = (OrderInfo) getIntent().getExtras().getSerializable(EXTRA_ORDER_INFO_KEY);// 获得Intent

		// 兼容处理：缺少order_id和sell_shop_id时用order_no和shop_id补齐
		if (orderInfo != null) {
			if (orderInfo.getOrder_id() == null) {
				orderInfo.setOrder_id(orderInfo.getOrder_no());
			}
			if (orderInfo.getSell_shop_id() == null) {
				orderInfo.setSell_shop_id(orderInfo.getShop_id());
			}
		}
		initUI();
		// Runs after initUI because the response fills goodsEvalLinLay, which initUI looks up.
		getComments();
	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleTxtView.setText("追加评论");
		goodsEvalLinLay = (LinearLayout) findViewById(R.id.goodsEvalLinLay);
		saveEvalBtn = (Button) findViewById(R.id.saveEvalBtn);
		saveEvalBtn.setOnClickListener(this);
	}

	private void getComments() {
		// Both ids are required; without them a toast is shown, no request is sent and the screen
		// stays empty.
		if (orderInfo.getOrder_id() == null || orderInfo.getSell_shop_id() == null) {
			ToastUtil.show(this, "缺少参数");
			return;
		}
		AppraiseRestUsage.getSingleAppraise(this, GET_SINGLE_APPRAISE, this.getIdentification(), orderInfo.getOrder_id(),
				orderInfo.getSell_shop_id());
	}

	private void addEvalView(List extraComments) {
		// Resetting the container, the photo list and the comment list means a repeated response
		// replaces rows rather than appending.
		firstImageUrlList = new ArrayList<String>();
		goodsEvalLinLay.removeAllViews();
		goodsCommentList.clear();
		// An empty or null list leaves no rows, so saving would post an empty comment list.
		if (extraComments == null || extraComments.size() == 0)
			return;
		int count = extraComments.size();
		for (int i = 0; i < count; i++) {
			// The raw list is cast element by element, so each entry must be a
			// GoodsDetailExtraComment.
			ExtraComment.GoodsDetailExtraComment single = (ExtraComment.GoodsDetailExtraComment) extraComments.get(i);
			// 实例化评论
			final GoodsComment goodsComment = new GoodsComment();
			// 添加到goodsCommentList
			goodsComment.setGoods_id(single.getGoods_id());
			goodsComment.setSku_id(single.getSku_id());
			// The listeners below capture this final goodsComment, which ties each row's edits to
			// its own entry.
			goodsCommentList.add(goodsComment);

			final View childView = inflater.inflate(R.layout.activity_buyer_extra_evaluation_item, null);
			// 加入到list容器
			goodsEvalLinLay.addView(childView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// 追评前的图片数组
			if (single.getAppraise_voucher() != null && single.getAppraise_voucher().size() > 0) {
				List<String> vo = single.getAppraise_voucher();
				for (Object o : vo) {
					firstImageUrlList.add(o.toString());
				}
			}
			ImageView productImgView = (ImageView) childView.findViewById(R.id.productImgView);
			TextView productNameTxtView = (TextView) childView.findViewById(R.id.productNameTxtView);
			TextView priceTxtView = (TextView) childView.findViewById(R.id.priceTxtView);
			TextView commentTxtView = (TextView) childView.findViewById(R.id.commentTxtView);
			try {
				String scomment = "";
				// Grades 1, 2 and 3 map to bad, neutral and good labels; any other number leaves
				// the text unchanged, and non-numeric input throws NumberFormatException, which is
				// caught and logged.
				int comment = Integer.parseInt(single.getGrade_type());
				switch (comment) {
				case 1:
					scomment = "已差评";
					commentTxtView.setText(scomment);
					break;
				case 2:
					scomment = "已中评";
					commentTxtView.setText(scomment);
					break;
				case 3:
					scomment = "已好评";
					commentTxtView.setText(scomment);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			TextView firstevalTxtView = (TextView) childView.findViewById(R.id.firstevalTxtView);
			firstevalTxtView.setText(single.getAppraise_content());
			final EditText evalContentEditTxt = (EditText) childView.findViewById(R.id.evalContentEditTxt);
			// 追评图片
			final ImageView cameraImgView = (ImageView) childView.findViewById(R.id.cameraImgView);
			// Shows the earlier review's photos read-only, with no add button, no delete button
			// and no dragging.
			final DragLinearView evalDragFirstView = (DragLinearView) childView.findViewById(R.id.evalDragFirstView);
			evalDragFirstView.setShowAddImg(false);// 不显示加号
			evalDragFirstView.setDelImgResId(R.drawable.icon_del_gray);// 设置删除按钮颜色
			evalDragFirstView.setDisableDrag(true);// 禁用拖动
			evalDragFirstView.setShowDelBtn(false);// 控制删除按钮
			evalDragFirstView.setOnItemViewListener(new DragLinearView.OnItemViewListener() {
				@Override
				public void onItemClick(View itemView, Object tag) {
					// Finds the preview start index by matching the tag to a URL; for [a, b, c]
					// and tag "b" it is 1, and a tag that is not found falls back to 0.
					if (tag != null && firstImageUrlList != null && firstImageUrlList.size() != 0) {
						int position = 0;
						for (int i = 0; i < firstImageUrlList.size(); i++) {
							String imgUrl = firstImageUrlList.get(i);
							if (imgUrl.equals(tag.toString())) {
								position = i;
								break;
							}
						}
						ShowPhotoActivity.startActivity(BuyerExtraEvaluationActivity.this, firstImageUrlList, position);
					}
				}

				@Override
				public void onAddItem(ImageView imageView, Object tag) {
					if (Util.isEmpty(tag)) {
						return;
					}
					String path = "";
					DisplayImageOptions options = null;
					DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
					if (!tag.toString().toLowerCase().startsWith("http://") && !tag.toString().toLowerCase().startsWith("https://")) {
						if (tag.toString().startsWith("/")) {
							path = "file:///" + tag.toString().replaceFirst("/", "");
						} else {
							path = "file:///" + tag.toString();
						}
					} else {
						builder.cacheOnDisk(true);
						path = tag.toString();
					}
					// Decoded bitmaps are scaled to the image view's layout size, and the zwtx
					// placeholder shows while loading and for an empty URI.
					options = builder.preProcessor(new BitmapPreProcessor(imageView.getLayoutParams().width, imageView.getLayoutParams().height))
							.displayer(new FadeInBitmapDisplayer(200, true, true, false)).showImageOnLoading(R.drawable.zwtx)
							.showImageForEmptyUri(R.drawable.zwtx).build();
					ImageLoaderUtil.displayImage(BuyerExtraEvaluationActivity.this, path, imageView, options);
				}
			});
			// A freshly inflated view has no items, so the first branch is the usual one; addImg
			// works through currDragLinearView, so that field is pointed at this row first and
			// keeps pointing at the last row with earlier photos until a camera click changes it.
			if (evalDragFirstView.getItemCount() == 0) {
				if (single.getAppraise_voucher() != null && single.getAppraise_voucher().size() > 0) {
					currDragLinearView = evalDragFirstView;
					addImg(single.getAppraise_voucher());
					currDragLinearView.setVisibility(View.VISIBLE);
				}
			} else {
				currDragLinearView.setVisibility(View.VISIBLE);
			}

			TextView dateTxtView = (TextView) childView.findViewById(R.id.dateTxtView);
			dateTxtView.setText(single.getAppraise_time());
			ImageLoaderUtil.display(this, single.getGoods_detail().getGoods_index_image(), productImgView);
			productNameTxtView.setText(single.getGoods_detail().getGoods_title());
			priceTxtView.setText("¥" + single.getGoods_detail().getUnit_price());

			// Holds the photos the buyer adds for the follow-up; dragging is off and the add
			// placeholder is hidden, since cameraImgView opens the picker instead.
			final DragLinearView evalDragLinearView = (DragLinearView) childView.findViewById(R.id.evalDragLinearView);
			evalDragLinearView.setShowAddImg(false);// 不显示加号
			evalDragLinearView.setDelImgResId(R.drawable.icon_del_gray);// 设置删除按钮颜色
			evalDragLinearView.setDisableDrag(true);// 禁用拖动
			evalDragLinearView.setOnItemViewListener(new DragLinearView.OnItemViewListener() {
				@Override
				public void onAddItem(ImageView imageView, Object tag) {
					if (Util.isEmpty(tag)) {
						return;
					}
					String path = "";
					DisplayImageOptions options = null;
					DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
					if (!tag.toString().toLowerCase().startsWith("http://") && !tag.toString().toLowerCase().startsWith("https://")) {
						if (tag.toString().startsWith("/")) {
							path = "file:///" + tag.toString().replaceFirst("/", "");
						} else {
							path = "file:///" + tag.toString();
						}
					} else {
						builder.cacheOnDisk(true);
						path = tag.toString();
					}
					options = builder.preProcessor(new BitmapPreProcessor(imageView.getLayoutParams().width, imageView.getLayoutParams().height))
							.displayer(new FadeInBitmapDisplayer(200, true, true, false)).showImageOnLoading(R.drawable.zwtx)
							.showImageForEmptyUri(R.drawable.zwtx).build();
					ImageLoaderUtil.displayImage(BuyerExtraEvaluationActivity.this, path, imageView, options);
				}

				@Override
				public void onItemClick(View itemView, Object tag) {
				}
			});
			cameraImgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records this row as the target before the album opens, so the photos it
					// returns land in the right row.
					startSelectImageActivity(evalDragLinearView);// 选择图片界面
				}
			});
			evalDragLinearView.setOnItemChangeListener(new DragLinearView.OnItemChangeListener() {
				@Override
				public void onChange(int itemCount) {
					// Every add or removal copies the row's current tags into the comment, so this
					// list is exactly what gets uploaded on save.
					goodsComment.setLocalPathList(getImgPathList(evalDragLinearView));
					// At five photos the camera button turns grey and stops taking clicks;
					// dropping below five turns it back on.
					if (itemCount >= PHOTO_MAX_COUNT) {
						cameraImgView.setBackgroundResource(R.drawable.round_grey2);// 背景变灰
						cameraImgView.setClickable(false);// 禁用点击事件
					} else {
						cameraImgView.setBackgroundResource(R.drawable.round_grey);
						cameraImgView.setClickable(true);// 启用点击事件
					}
				}
			});
			evalContentEditTxt.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Text that is empty clears the stored content.
					if (!Util.isEmpty(s.toString())) {
						goodsComment.setContent(s.toString());
					} else {
						goodsComment.setContent(null);
					}
				}
			});
		}// for
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.saveEvalBtn:
			// The dialog shown here stays up through the whole upload chain until the save
			// response or an upload failure closes it.
			showProgressDialog();
			requestImageQueue();// 上传图片
			break;
		}
	}

	private void startSelectImageActivity(DragLinearView dragLinearView) {
		currDragLinearView = dragLinearView;
		// The current count and the maximum both go to the album so it can account for photos
		// already in the row.
		int hasCount = dragLinearView.getItemCount();
		if (hasCount >= PHOTO_MAX_COUNT) {
			ToastUtil.showCenterForBusiness(this, "最多选择 " + PHOTO_MAX_COUNT + " 张");
		} else {
			AlbumsActivity.startActivityForResult(this, SELECTED_PHOTO_REQUEST_CODE, hasCount, PHOTO_MAX_COUNT);
		}
	}

	/**
	 * Collects the non-empty tags of the row's item views, in view order; these are the local
	 * paths or URLs given to addImg.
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

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		// On failure only the dialog closes and the screen stays open; a retry queues and uploads
		// every row's photos again.
		case SAVE_APPRAISE_TASK_ID:
			dismissProgressDialog();
			if (msg.getIsSuccess()) {
				ToastUtil.showCenterForBusiness(this, "发表成功!");
				setResult(RESULT_OK, new Intent().putExtra(EXTRA_ORDER_INFO_KEY, orderInfo));// 返回结果
				finish();
			}
			break;
		case HANDL_PHOTO_TASK_ID:
			// The processed paths from HandlPhotoTask are appended to the row held in
			// currDragLinearView.
			if (msg.getIsSuccess()) {
				List<String> imgPathList = (List<String>) msg.getObj();
				addImg(imgPathList);
			}
			dismissProgressDialog();
			break;
		case UPLOAD_IMG_TASK_ID:
			// targetObj is the GoodsComment handed to uploadProductImg, so each result reaches the
			// right row even though uploads are sequential.
			List<String> imgPathList = (List<String>) msg.getObj();
			GoodsComment goodsComment = (GoodsComment) msg.getTargetObj();
			if (goodsComment == null) {
				dismissProgressDialog();
				ToastUtil.showCenter(this, "上传图片失败：targetObj为空");
				return;
			}
			if (msg.getIsSuccess()) {
				String vocherJson = null;
				// The returned URLs are stored as a JSON array string; a null or empty list leaves
				// the voucher null.
				if (imgPathList != null && imgPathList.size() != 0) {
					try {
						vocherJson = new Gson().toJson(imgPathList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				goodsComment.setAppraise_voucher(vocherJson);
				// Continues the chain with the next queued comment, or with the final save once
				// the queue is empty.
				requestUploadImage();
			} else {
				dismissProgressDialog();
				goodsComment.setAppraise_voucher(null);
				ToastUtil.showCenter(this, "上传图片失败");
			}
			break;
		case GET_SINGLE_APPRAISE:
			if (msg.getIsSuccess()) {
				ExtraComment resp = (ExtraComment) msg.getObj();
				if (resp != null && resp.getData_lists() != null) {
					// Each element is cast to GoodsDetailExtraComment inside addEvalView.
					List extraComments = resp.getData_lists();
					addEvalView(extraComments);
				}
			}
			dismissProgressDialog();
			break;
		}
	}

	private void addImg(List<String> imgPathList) {
		// Without a target row the paths are dropped.
		if (imgPathList == null || currDragLinearView == null) {
			return;
		}
		LinkedList<DragLinearView.ImageTagElement> imageTagElementList = new LinkedList<DragLinearView.ImageTagElement>();
		for (String imagePath : imgPathList) {
			// The path goes in as the element's tag, and onAddItem loads from that tag while
			// getImgPathList reads it back.
			imageTagElementList.add(new DragLinearView.ImageTagElement(null, imagePath));
		}
		currDragLinearView.setVisibility(View.VISIBLE);
		currDragLinearView.addMutilItemView(imageTagElementList);
	}

	private void requestUploadImage() {
		// Upload and save form a chain: requestImageQueue starts it, each upload result in
		// refreshUI calls back here, and an empty queue ends it in requestAddExtraAppraise.
		if (imgQueue.size() != 0) {
			GoodsComment goodsComment = imgQueue.poll();
			if (goodsComment == null) {
				requestAddExtraAppraise();
			} else {
				GoodsRestUsage.uploadProductImg(UPLOAD_IMG_TASK_ID, getIdentification(), this, goodsComment.getLocalPathList(), goodsComment);
			}
		} else {
			requestAddExtraAppraise();
		}
	}

	private void requestAddExtraAppraise() {
		showProgressDialog();
		String shop_id = orderInfo.getSell_shop_id();
		String order_id = orderInfo.getOrder_id();
		// Runs just before sending, so any row left blank goes out with the hint text as its
		// content.
		checkDefaultEvaluation();
		AppraiseRestUsage.addExtra(SAVE_APPRAISE_TASK_ID, this.getIdentification(), this, shop_id, order_id, goodsCommentList);
	}

	private void checkDefaultEvaluation() {
		for (GoodsComment goodsComment : goodsCommentList) {
			if (Util.isEmpty(goodsComment.getContent())) {
				goodsComment.setContent(getString(R.string.md_buyer_evaluation_extra_hint));
			}
		}
	}

	private void requestImageQueue() {
		// Clearing first means a retry after a failed upload starts from a fresh queue; rows
		// without local photos are never queued and keep their current voucher.
		imgQueue.clear();
		for (GoodsComment goodsComment : goodsCommentList) {
			if (goodsComment.getLocalPathList() != null && goodsComment.getLocalPathList().size() != 0) {
				imgQueue.add(goodsComment);
			}
		}
		requestUploadImage();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECTED_PHOTO_REQUEST_CODE:
			// A cancelled picker is ignored; the selected paths go to HandlPhotoTask, whose result
			// comes back through refreshUI under HANDL_PHOTO_TASK_ID.
			if (resultCode == RESULT_OK && data != null) {
				List<String> imgPathList = (ArrayList<String>) data.getSerializableExtra("selectedPathList");
				if (imgPathList != null) {
					showProgressDialog();
					execuTask(new HandlPhotoTask(HANDL_PHOTO_TASK_ID, imgPathList));
				} else {
					dismissProgressDialog();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The launchers all pack the OrderInfo the same way; the two result variants get RESULT_OK and
	 * the OrderInfo back after a successful save.
	 */
	public static void startForResult(Activity context, int requestCode, OrderInfo orderInfo) {
		Intent intent = new Intent(context, BuyerExtraEvaluationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(BuyerExtraEvaluationActivity.EXTRA_ORDER_INFO_KEY, orderInfo);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, requestCode);
	}
	
	public static void startForResult(Fragment fragment, int requestCode, OrderInfo orderInfo) {
		Intent intent = new Intent(fragment.getActivity(), BuyerExtraEvaluationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(BuyerExtraEvaluationActivity.EXTRA_ORDER_INFO_KEY, orderInfo);
		intent.putExtras(bundle);
		fragment.startActivityForResult(intent, requestCode);
	}

	public static void startActivity(Activity context, OrderInfo orderInfo) {
		Intent intent = new Intent(context, BuyerExtraEvaluationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(BuyerExtraEvaluationActivity.EXTRA_ORDER_INFO_KEY, orderInfo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
