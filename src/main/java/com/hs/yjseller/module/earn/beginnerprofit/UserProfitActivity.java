package com.hs.yjseller.module.earn.beginnerprofit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.NoviceTask;
import com.hs.yjseller.entities.ResponseNoviceTaskObject;
import com.hs.yjseller.entities.TaskSchedule;
import com.hs.yjseller.entities.UserProfitTask;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.httpclient.NoviceTaskRestUsage;
import com.hs.yjseller.icenter.VDianUseHelpActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.ordermanager.buys.BuyerOrderInfoDetailActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.TeachingTaskDialog;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.view.ColorBtnsDialog;
import com.hs.yjseller.view.Prompt2BtnDialog;
import com.hs.yjseller.view.noticeView.NoticeView;
import com.wellatra.library.net.bean.model.MultiActionItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserProfitActivity extends BaseActivity {


	private TextView common_toplayout_left;
	private TextView common_toplayout_title;
	private TextView common_toplayout_right;

	private LinearLayout main_layout;
	private TextView iv_top_xinshou, iv_top_kaidian;
	protected boolean isExit, isShowDialog;
	protected final int LOAD_NOVICE_TASK_ID = 1001;
	protected final int GET_NOVICE_TASK_ID = 1002;
	private final int REQ_ID_NOTICE_DETAIL = 1003;
	private int dpToPx05, dpToPx1, dpToPx5, dpToPx10, dpToPx28, dpToPx38, dpToPx86;
	private String xinShouZhuanStr = "完成任务即可轻松赚任务奖金，可提现哦~";
	private boolean isRewardZero;
	private TeachingTaskDialog teachingTaskDialog = null;
	private NoticeView noticeView;

	private List<NoviceTask> noviceTaskList = new ArrayList<NoviceTask>();
	private List<View> btnList = new ArrayList<View>();
	private int currentPosition;
	private ColorBtnsDialog colorBtnsDialog;

	private Prompt2BtnDialog prompt2BtnDialog;

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, UserProfitActivity.class);
		context.startActivity(intent);
	}

	public static void startActivitySpecialExit(Context context, boolean isExit) {
		Intent intent = new Intent(context, UserProfitActivity.class);
		intent.putExtra("isExit", isExit);
		context.startActivity(intent);
	}

	public static void startActivityShowDialog(Context context, boolean isShowDialog) {
		Intent intent = new Intent(context, UserProfitActivity.class);
		intent.putExtra("isShowDialog", isShowDialog);
		context.startActivity(intent);
	}

	@Override
	public void initUI() {
		initTitleView();
		initViewData();
		if (isShowDialog) {
			if (prompt2BtnDialog == null) {
				prompt2BtnDialog = new Prompt2BtnDialog(UserProfitActivity.this, new Prompt2BtnDialog.OnDialogCallBack() {

					@Override
					public void loadThen() {
						// 停止任务。
						VkerApplication.getInstance().endShowTipsTask();
						requestTaskList();
					}

					@Override
					public void loadAgain() {
						//跳转到课程表
						BeginnerProfitCourseActivity.startActivity(UserProfitActivity.this);
					}
				});
			}
			prompt2BtnDialog.setText("提示", "萌主，网络出现故障啦", "稍后再试", "重新加载");
			prompt2BtnDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beginner_profit_layout);
		initVariable();
		findViewById();
		initUI();
		IStatistics.getInstance(this).pageStatistic("newzlist", "pv", "view");
	}

	private void initVariable() {
		Intent intent = getIntent();
		if (intent != null) {
			isExit = intent.getBooleanExtra("isExit", isExit);
			isShowDialog = intent.getBooleanExtra("isShowDialog", isShowDialog);
		}
	}

	private void findViewById() {
		common_toplayout_title = (TextView) findViewById(R.id.common_toplayout_title);
		common_toplayout_left = (TextView) findViewById(R.id.common_toplayout_left);
		common_toplayout_right = (TextView) findViewById(R.id.common_toplayout_right);
		main_layout = (LinearLayout) findViewById(R.id.main_layout);
		iv_top_xinshou = (TextView) findViewById(R.id.iv_top_xinshou);
		iv_top_kaidian = (TextView) findViewById(R.id.iv_top_kaidian);
		noticeView = (NoticeView) findViewById(R.id.noticeView);
		common_toplayout_left.setOnClickListener(this);
		common_toplayout_right.setOnClickListener(this);
		iv_top_xinshou.setOnClickListener(this);
		iv_top_kaidian.setOnClickListener(this);
	}

	@Override
	public void refreshUI(int requestId, MSG msg) {
		super.refreshUI(requestId, msg);
		switch (requestId) {
			case LOAD_NOVICE_TASK_ID:
				if (msg.getIsSuccess()) {
					ResponseNoviceTaskObject responseNoviceTaskObject = (ResponseNoviceTaskObject) msg.getObj();
					if (responseNoviceTaskObject != null) {
						if ((responseNoviceTaskObject.getReward() == null || responseNoviceTaskObject.getReward().size() == 0) && (responseNoviceTaskObject.getStudy() == null || responseNoviceTaskObject.getStudy().size() == 0)) {
							if (teachingTaskDialog == null) {
								teachingTaskDialog = new TeachingTaskDialog(UserProfitActivity.this);
							}
							teachingTaskDialog.setOnCloseCallback(new TeachingTaskDialog.OnCloseCallback() {
								@Override
								public void onClose() {
									// 关闭，直接finish
									back();
								}
							}).showTaskDialog('\u0004', null, "哇哦，您已是萌店资深萌主，无需再做新手赚相关学习，可以直接开店赚大钱哦", "", null);
						} else {
							addTaskView(responseNoviceTaskObject);
						}
					}
				}
				break;
			case GET_NOVICE_TASK_ID:
				if (msg.getIsSuccess()) {
					UserProfitTask userProfitTask =(UserProfitTask) msg.getObj();
					TextView btnView = (TextView) btnList.get(currentPosition);
					if(btnView!=null){
						NoviceTask noviceTask=noviceTaskList.get(currentPosition);
						noviceTask.setTask_status("1");
						noviceTask.setTask_reward(userProfitTask.getReward());
						btnView.setText("进行中");
						btnView.setTextColor(getResources().getColor(R.color.white));
						btnView.setBackgroundResource(R.drawable.bg_yellow_round_tip);
						doNoviceTask(noviceTask, !"1".equals(noviceTask.getTask_mode()));
					}
				} else {
					if("100021".equals(msg.getCode())){
						if(colorBtnsDialog==null){
							colorBtnsDialog  = new ColorBtnsDialog(UserProfitActivity.this, new ColorBtnsDialog.OnColorDialogCallBack() {
								@Override
								public void next(Dialog dialog) {
									requestTaskList();
								}

								@Override
								public void cancel(Dialog dialog) {

								}
							});
						}
						colorBtnsDialog.initText("温馨提示", Util.isEmptyString(msg.getMsg()),"关闭","我要学习").show();
					}
				}
				break;
			case REQ_ID_NOTICE_DETAIL:
				if (msg.getIsSuccess()) {
					MultiActionItem action = (MultiActionItem) msg.getObj();
					noticeView.setAction(action);
				}
				break;
		}
		dismissProgressDialog();
	}

	@Override
	protected void onDestroy() {
		if (teachingTaskDialog != null) {
			teachingTaskDialog.dismissTeachingTaskDialog();
			teachingTaskDialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestNoticeViewData();
		requestTaskList();
	}

	private void initViewData() {
		dpToPx05 = Util.dpToPx(getResources(), 0.5f);
		dpToPx1 = Util.dpToPx(getResources(), 1);
		dpToPx5 = dpToPx1 * 5;
		dpToPx10 = dpToPx5 * 2;
		dpToPx28 = Util.dpToPx(getResources(), 28);
		dpToPx38 = Util.dpToPx(getResources(), 38);
		dpToPx86 = Util.dpToPx(getResources(), 86);
	}

	private void initTitleView() {
		common_toplayout_title.setText(getResources().getString(R.string.xinshouzhuan));
		common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.btn_black_back), null, null, null);
		common_toplayout_left.setCompoundDrawablePadding(Util.dpToPx(getResources(), 5));
		common_toplayout_right.setText(getResources().getString(R.string.xinshouzhinan));
		if (teachingTaskDialog == null) {
			teachingTaskDialog = new TeachingTaskDialog(UserProfitActivity.this);
		}
	}
	
	private int getLeftTaskCount(NoviceTask noviceTask) {
		int size = 0;
		if (noviceTask != null) {
			for (NoviceTask noviceTaskTemp : noviceTaskList) {
				if (noviceTaskTemp.isTaskExist()) {//任务还在
					if (!noviceTask.getTask_id().equals(noviceTaskTemp.getTask_id())) {
						//非当前任务。
						size++;
					}
				}
			}
		}
		return size;
	}

	private void requestNoticeViewData() {
		MarketingRestUsage.requestNoticeData(REQ_ID_NOTICE_DETAIL, getIdentification(), this, "SellerHome");
	}

	private void addTaskView(ResponseNoviceTaskObject resNoviceTask) {
		main_layout.removeAllViews();
		btnList.clear();
		noviceTaskList.clear();
		int viewCount = 0;
		LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout taskLayout = null, studyLayout = null;
		if (resNoviceTask.getReward() != null && resNoviceTask.getReward().size() != 0) {
			isRewardZero = false;
			xinShouZhuanStr = "完成所有任务就可以轻松赚" + resNoviceTask.getTotalReward() + "元现金，可提现哦~心动不如行动！";
			taskLayout = new LinearLayout(this);
			taskLayout.setBackgroundResource(R.drawable.border_bg_white);
			taskLayout.setOrientation(LinearLayout.VERTICAL);
			taskLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			taskLayout.setPadding(0, dpToPx10, 0, dpToPx10);
			TextView taskTitleView = new TextView(this);
			taskTitleView.setText(getString(R.string.xinshourenwu));
			taskTitleView.setTextColor(getResources().getColor(R.color.black));
			taskTitleView.setTextSize(18);
			taskLayout.addView(taskTitleView, wrapParams);
			TextView taskComissonView = new TextView(this);
			taskComissonView.setTextColor(getResources().getColor(R.color.grey7));
			taskComissonView.setTextSize(14);
			taskComissonView.setPadding(0, 0, 0, dpToPx10);
			taskLayout.addView(taskComissonView, wrapParams);
			View lineView = new View(UserProfitActivity.this);
			lineView.setBackgroundColor(getResources().getColor(R.color.common_line_color));
			taskLayout.addView(lineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx05));
			for (int i = 0; i < resNoviceTask.getReward().size(); i++) {
				NoviceTask noviceTask = resNoviceTask.getReward().get(i);
				taskLayout.addView(getItemLayout(noviceTask, viewCount), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				if (i < resNoviceTask.getReward().size() - 1) {//不是最后一个
					ImageView paddlineView = new ImageView(this);
					paddlineView.setImageResource(R.color.common_line_color);
					paddlineView.setBackgroundColor(Color.WHITE);
					paddlineView.setPadding(dpToPx38 + dpToPx10 * 2, 0, dpToPx10, 0);
					LinearLayout.LayoutParams paddlineViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx05);
					taskLayout.addView(paddlineView, paddlineViewParams);
				}
				viewCount++;
			}

			View lineView2 = new View(UserProfitActivity.this);
			lineView2.setBackgroundColor(getResources().getColor(R.color.common_line_color));
			taskLayout.addView(lineView2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx05));
			TextView taskDetialView = new TextView(this);
			taskDetialView.setTextColor(getResources().getColor(R.color.grey13));
			taskDetialView.setText(getString(R.string.xinshourenwu_zhushi));
			taskDetialView.setTextSize(13);
			taskDetialView.setPadding(dpToPx10, dpToPx10, dpToPx10, dpToPx10);
			taskLayout.addView(taskDetialView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			taskComissonView.setText("一共能赚现金" + resNoviceTask.getTotalReward() + "元");
		} else {
			isRewardZero = true;
		}
		if (resNoviceTask.getStudy() != null && resNoviceTask.getStudy().size() != 0) {
			studyLayout = new LinearLayout(this);
			studyLayout.setBackgroundResource(R.drawable.border_bg_white);
			studyLayout.setOrientation(LinearLayout.VERTICAL);
			studyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			studyLayout.setPadding(0, dpToPx10, 0, dpToPx10);
			TextView studyTitleView = new TextView(this);
			studyTitleView.setText(getString(R.string.xinshouxuexi));
			studyTitleView.setTextColor(getResources().getColor(R.color.black));
			studyTitleView.setTextSize(18);
			studyLayout.addView(studyTitleView, wrapParams);
			TextView studyComissonView = new TextView(this);
			studyComissonView.setText(getString(R.string.kaidianjineng));
			studyComissonView.setTextColor(getResources().getColor(R.color.grey7));
			studyComissonView.setTextSize(14);
			studyComissonView.setPadding(0, 0, 0, dpToPx10);
			studyLayout.addView(studyComissonView, wrapParams);
			View lineView = new View(UserProfitActivity.this);
			lineView.setBackgroundColor(getResources().getColor(R.color.common_line_color));
			studyLayout.addView(lineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx05));
			for (int i = 0; i < resNoviceTask.getStudy().size(); i++) {
				NoviceTask noviceTask = resNoviceTask.getStudy().get(i);
				studyLayout.addView(getItemLayout(noviceTask, viewCount), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				if (i < resNoviceTask.getStudy().size() - 1) {//不是最后一个
					ImageView paddlineView = new ImageView(this);
					paddlineView.setImageResource(R.color.common_line_color);
					paddlineView.setBackgroundColor(Color.WHITE);
					paddlineView.setPadding(dpToPx38 + dpToPx10 * 2, 0, dpToPx10, 0);
					LinearLayout.LayoutParams paddlineViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx05);
					studyLayout.addView(paddlineView, paddlineViewParams);
				}
				viewCount++;
			}
			View lineView2 = new View(UserProfitActivity.this);
			lineView2.setBackgroundColor(getResources().getColor(R.color.common_line_color));
			studyLayout.addView(lineView2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx05));
			TextView taskDetialView = new TextView(this);
			taskDetialView.setTextColor(getResources().getColor(R.color.grey13));
			taskDetialView.setText(getString(R.string.xinshouxuexi_zhushi));
			taskDetialView.setTextSize(13);
			taskDetialView.setPadding(dpToPx10, dpToPx10, dpToPx10, dpToPx10);
			studyLayout.addView(taskDetialView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		if (taskLayout != null) {
			LinearLayout.LayoutParams taskLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			taskLayoutParams.setMargins(dpToPx5, dpToPx5, dpToPx5, studyLayout == null ? dpToPx5 : dpToPx5);
			main_layout.addView(taskLayout, taskLayoutParams);
		}
		if (studyLayout != null) {
			LinearLayout.LayoutParams studyLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			studyLayoutParams.setMargins(dpToPx5, 0, dpToPx5, dpToPx5);
			main_layout.addView(studyLayout, studyLayoutParams);
		}
	}

	private View getItemLayout(NoviceTask noviceTask, int position) {
		RelativeLayout itemLayout = new RelativeLayout(UserProfitActivity.this);
		itemLayout.setPadding(dpToPx10, dpToPx10, dpToPx10, dpToPx10);
		CircleImageView imageView = new CircleImageView(this);
		imageView.setId(ViewUtils.generateViewId());
		LayoutParams imageViewParams = new LayoutParams(
				dpToPx38, dpToPx38);
		imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		itemLayout.addView(imageView, imageViewParams);
		ImageLoaderUtil.displayImage(this, noviceTask.getIcon(), imageView, getDisplayImageOptions());
		TextView nameView = new TextView(this);
		nameView.setId(ViewUtils.generateViewId());
		nameView.setText(Html.fromHtml(noviceTask.getHtmlTaskNameAndNumber()));
		nameView.setEllipsize(TruncateAt.END); //超出显示...
		nameView.setTextColor(getResources().getColor(R.color.black));
		nameView.setTextSize(16);
		LayoutParams nameViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		nameViewParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
		nameViewParams.leftMargin = dpToPx10;
		itemLayout.addView(nameView, nameViewParams);
		if ("0".equals(noviceTask.getTask_mode())) {
			TextView comissonView = new TextView(this);
			comissonView.setText("赚" + noviceTask.getFormatTaskReward() + "元");
			comissonView.setBackgroundResource(R.drawable.bg_task_index);
			comissonView.setTextColor(getResources().getColor(R.color.white));
			comissonView.setTextSize(12);
			LayoutParams comissonViewParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			comissonViewParams.leftMargin=dpToPx5;
			comissonViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			comissonViewParams.addRule(RelativeLayout.RIGHT_OF, nameView.getId());
			itemLayout.addView(comissonView, comissonViewParams);
		}
		TextView btnView = new TextView(this);
		btnView.setText(noviceTask.getTask_status_text());
		btnView.setGravity(Gravity.CENTER);
		btnView.setEllipsize(TruncateAt.END); //超出显示...
		btnView.setTextSize(13);
		btnView.setSingleLine();
		btnView.setPadding(dpToPx10, 0, dpToPx10, 0);
		LayoutParams btnViewParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, dpToPx28);
		btnViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		itemLayout.addView(btnView, btnViewParams);
		btnView.setOnClickListener(new ItemSelectedClick(position));

		if ("0".equals(noviceTask.getTask_status())) {
			btnView.setTextColor(getResources().getColor(R.color.white));
			btnView.setBackgroundResource(R.drawable.bg_red_round_tip);
		} else if ("1".equals(noviceTask.getTask_status())) {
			btnView.setTextColor(getResources().getColor(R.color.white));
			btnView.setBackgroundResource(R.drawable.bg_yellow_round_tip);
		} else if ("2".equals(noviceTask.getTask_status())) {
			btnView.setTextColor(getResources().getColor(R.color.grey7));
			btnView.setBackgroundColor(Color.WHITE);
			btnView.setPadding(0, 0, 0, 0);
		} else {
			btnView.setTextColor(getResources().getColor(R.color.grey7));
			btnView.setBackgroundColor(Color.WHITE);
		}
		noviceTaskList.add(noviceTask);
		btnList.add(btnView);
		return itemLayout;
	}

	private void requestTaskList() {
		showProgressDialog();
		NoviceTaskRestUsage.getNoviceTaskListRelativeUrl(this, LOAD_NOVICE_TASK_ID, getIdentification());
	}

	private void requestTask(NoviceTask noviceTask) {
		showProgressDialog();
		NoviceTaskRestUsage.getNoviceTaskRelativeUrl(this, GET_NOVICE_TASK_ID, getIdentification(), noviceTask.getTask_type(), noviceTask.getTask_mode());
	}

	private void doNoviceTask(NoviceTask noviceTask, boolean isNetResponse) {
		int leftTaskCount = getLeftTaskCount(noviceTask);
		if (noviceTask.getTaskTypeInt() == 5) {
			TaskSchedule taskSchedule = noviceTask.getTaskSchedule();
			if (isNetResponse) {
				VkerApplication.getInstance().startShowTipsTask(5, noviceTask.getTaskModeInt(), 0, leftTaskCount, noviceTask.getTask_reward());
				startActivity(new Intent(this, BeginnerProfitGoodsDetailActivity.class));
			} else {//是否有提货订单。
				if (taskSchedule != null && taskSchedule.isMakeOrderSubTask()) {
					VkerApplication.getInstance().startShowTipsTask(5, noviceTask.getTaskModeInt(), 4, leftTaskCount, noviceTask.getTask_reward());
					BuyerOrderInfoDetailActivity.startActivityFromEarnTask(this, taskSchedule.getMakeOrderSubTask().getKey().getOrder_no(), GlobalHolder.getHolder().getUser().shop_id);
				} else {
					VkerApplication.getInstance().startShowTipsTask(5, noviceTask.getTaskModeInt(), 1, leftTaskCount, noviceTask.getTask_reward());
					startActivity(new Intent(this, BeginnerProfitGoodsDetailActivity.class));
				}
			}
		} else {
			VkerApplication.getInstance().startShowTipsTask(noviceTask.getTaskTypeInt(), noviceTask.getTaskModeInt(), isNetResponse ? 0 : 1, leftTaskCount, noviceTask.getTask_reward());
			if (isNetResponse) {
				Intent intent = new Intent(this, VDNewMainActivity.class);
				startActivity(intent);
			} else {
				BeginnerProfitCourseActivity.startActivity(this);
			}
		}
	}

	private void iv_top_xinshou() {
		HashMap<String, String> map = new HashMap<>();
		map.put("title", "新手任务轻松赚");
		map.put("index", "0");
		IStatistics.getInstance(this).pageStatistic("newzlist", "icon", "tap", map);
		if (teachingTaskDialog != null) {
			if (isRewardZero) {
				teachingTaskDialog.showTaskDialog('\u0001', getResources().getString(R.string.xinshouxuexi), "新手任务奖励活动结束后，新手任务将变为新手学习，您仍然可以继续学习任务，get开店技能", "1、点击新手学习\n2、学习任务内容\n3、学习后，即时操作，get开店技能", getResources().getString(R.string.lijixuexi));
			} else {
				teachingTaskDialog.showTaskDialog('\u0001', null, "1、领取新手任务\n2、学习任务内容\n3、去做任务，完成即可获得奖励", xinShouZhuanStr, null);
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_top_xinshou:
				iv_top_xinshou();
				break;
			case R.id.iv_top_kaidian:
				iv_top_kaidian();
				break;
			case R.id.common_toplayout_left:
				common_toplayout_left();
				break;
			case R.id.common_toplayout_right:
				common_toplayout_right();
				break;
			default:
				break;
		}
	}

	private void iv_top_kaidian() {
		HashMap<String, String> map = new HashMap<>();
		map.put("title", "开个萌店赚大钱");
		map.put("index", "2");
		IStatistics.getInstance(this).pageStatistic("newzlist", "icon", "tap", map);
		if (teachingTaskDialog != null) {
			teachingTaskDialog.showTaskDialog('\u0003', null, "1、设置店铺信息 装修店铺样式\n2、添加商品\n3、分享商品或店铺给朋友\n4、朋友购买您赚钱", "有货源，管理收款都轻松！ 没货源，一件代销赚钱不用愁~", null);
		}
	}

	private void common_toplayout_left() {
		back();
	}

	private void common_toplayout_right() {
		startActivity(new Intent(UserProfitActivity.this, VDianUseHelpActivity.class));// 新手帮助
	}

	protected void back() {
		VkerApplication.getInstance().goToMainActivityHomePage();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected class ItemSelectedClick implements View.OnClickListener {

		private int position;

		public ItemSelectedClick(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			NoviceTask noviceTask = noviceTaskList.get(position);
			if (noviceTask != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("title", noviceTask.getTask_name());
				map.put("index", position + "");
				IStatistics.getInstance(UserProfitActivity.this).pageStatistic("newzlist", "newz_task", "tap", map);
				if ("0".equals(noviceTask.getTask_mode())) {
					if ("0".equals(noviceTask.getTask_status())) {//请求
						currentPosition = position;
						requestTask(noviceTask);
					} else if ("1".equals(noviceTask.getTask_status())) {
						doNoviceTask(noviceTask, false);
					}
				} else {
					if ("0".equals(noviceTask.getTask_status())) {
						currentPosition = position;
						requestTask(noviceTask);
					} else if ("1".equals(noviceTask.getTask_status())) {
						doNoviceTask(noviceTask, false);
					}
				}
			}
		}
	}

}
