/*
 * Shows an income dashboard in one of three layouts, chosen by an integer type passed in the
 * arguments, and fills its amount fields from a serialized income response. Taps open bill lists,
 * a wallet page or in-app pages. newInstance packs the type, a flag and the response into the
 * arguments, and onActivityCreated calls initUI. initUI reads them back, binds the views,
 * registers this fragment as the click listener and calls initFortuneView, which sets the shared
 * fields fortuneType, frgType and balanceAmount. onClick helpers read those fields and resp, so
 * initUI must run before any click; two text views act as toggled hint bubbles that most
 * navigation hides first.
 */
package com.hs.yjseller.fortune;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.resp.Action;
import com.hs.yjseller.entities.resp.FinanceIncomeResp;
import com.hs.yjseller.entities.resp.MengFinanceResp;
import com.hs.yjseller.entities.resp.ShopFinanceResp;
import com.hs.yjseller.entities.resp.TotalFinanceResp;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.financial.wallet.WalletBalanceActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.view.NumberRunView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

/**
 * Implements the click listener itself, so one onClick switch serves every view registered in
 * initUI.
 */
public class FortuneMainFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Argument keys shared by newInstance and initUI; if a key differs between the two, the
	 * read-back yields the Bundle defaults (0, false or null) instead of the passed values.
	 */
	private static final String EXTRA_FORTUNE_TYPE = "type";
	private static final String IS_COME_MDFRG = "false";
	private static final String FORTUNE_DATA = "FinanceResp";
	private View mRoot = null;
	/**
	 * Deposit amount of whichever income block initFortuneView displayed; stays null when resp or
	 * that block is null.
	 */
	private String balanceAmount=null;
	
	/**
	 * Overwritten in initUI from the arguments; a missing type reads as 0 and falls into the else
	 * branch of initFortuneView, as does 1003.
	 */
	private int view_type = 1003;
	private final int FORTUNE_FINANCE = 1006;
	
	
	private NumberRunView todayEarnTxtView = null;
	private RelativeLayout moneyReLay=null;
	private TextView fortune_main_bill=null;
	private NumberRunView monthTxtView=null;
	private NumberRunView totalEarnTxtView=null;
	private LinearLayout fortuneWalletLayout=null;
	private TextView fortune_main_fxsr=null;
	private TextView fortune_main_dxsr=null;
	private TextView fortune_main_zysr=null;
	private LinearLayout fortuneMengLayout=null;
	private TextView fortune_md_fxsr=null;
	private TextView fortune_meng_dxsr=null;
	private TextView fortune_dqr_dxsr=null;
	private TextView fortune_ktx_dxsr=null;
	private TextView btnSendMessage=null;
	private TextView ruleTexView = null;
	private View fortuneView = null;
	/**
	 * Passed unchanged to the FortuneListActivity starters so the list knows how the dashboard was
	 * reached.
	 */
	private boolean isComeMd = false;
	/**
	 * Set to 0, 1 or 2 in initFortuneView; goFortuneAction uses it to pick which bill list to
	 * open.
	 */
	private int fortuneType = 0;
	/**
	 * Set to 0, 5 or 4 in initFortuneView and forwarded as the second filter argument of
	 * FortuneListActivity.startActivityForFilter.
	 */
	private int frgType = 0;
	/**
	 * Hint bubbles; popDqrShow and popKtxShow keep at most one of them visible, and hiddenPopView
	 * hides both.
	 */
	private TextView popdqrTxtView=null;
	private TextView popktxTxtView=null;
	/**
	 * May be null when no data was passed; initFortuneView and goRuleWeb check for that before
	 * reading it.
	 */
	private FinanceIncomeResp resp = null;
	private TextView todayTxtView = null;
	private LinearLayout bottomLinLayView=null;
	private RelativeLayout fortunrRelLay=null;
	private RelativeLayout topRelLay=null;
	private LinearLayout mbottomLinLayView=null;
	private TextView mbtnSendMessage=null;
	private TextView mruleTexView = null;
	private LinearLayout fortuneMarkLayView=null;
	private ImageView markImgView = null;
	private LinearLayout mruleLinLayView=null;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself; mRoot
		// is kept so initUI can look up the child views.
		mRoot = inflater.inflate(R.layout.new_fortune_main_frag, container,
				false);

		return mRoot;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// initUI runs here rather than in onCreateView so mRoot is already inflated and
		// getActivity is available for image loading.
		super.onActivityCreated(savedInstanceState);
		initUI();
	}
	
	/**
	 * The framework recreates fragments through this public no-argument constructor, which is why
	 * the data travels through setArguments in newInstance and survives recreation.
	 */
	public FortuneMainFragment() {
	}
	/**
	 * 创建财富主界面
	 * @param type
	 * @param isComeMdHome
	 * @param data
	 * @return
	 */
	public static FortuneMainFragment newInstance(int type ,boolean isComeMdHome,FinanceIncomeResp data) {
		FortuneMainFragment fragment = new FortuneMainFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_FORTUNE_TYPE, type);
		bundle.putBoolean(IS_COME_MDFRG, isComeMdHome);
		// The response goes in as a Serializable, so it is copied into the Bundle rather than
		// shared with the caller.
		bundle.putSerializable(FORTUNE_DATA, data);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void initUI() {
		super.initUI();
		// Reads back the three values newInstance stored; getArguments must be non-null, so the
		// fragment is expected to be created through newInstance.
		view_type = getArguments().getInt(EXTRA_FORTUNE_TYPE);
		isComeMd = getArguments().getBoolean(IS_COME_MDFRG);
		resp = (FinanceIncomeResp) getArguments().getSerializable(FORTUNE_DATA);
		todayEarnTxtView = (NumberRunView) mRoot.findViewById(R.id.todayEarnTxtView);
		moneyReLay = (RelativeLayout) mRoot.findViewById(R.id.moneyReLay);
		fortune_main_bill = (TextView) mRoot.findViewById(R.id.fortune_main_bill);
		monthTxtView = (NumberRunView) mRoot.findViewById(R.id.monthTxtView);
		totalEarnTxtView = (NumberRunView) mRoot.findViewById(R.id.totalEarnTxtView);
		fortuneWalletLayout = (LinearLayout) mRoot.findViewById(R.id.fortuneWalletLayout);
		fortune_main_fxsr = (TextView) mRoot.findViewById(R.id.fortune_main_fxsr);
		fortune_main_dxsr = (TextView) mRoot.findViewById(R.id.fortune_main_dxsr);
		fortune_main_zysr = (TextView) mRoot.findViewById(R.id.fortune_main_zysr);
		fortuneMengLayout = (LinearLayout) mRoot.findViewById(R.id.fortuneMengLayout);
		fortune_md_fxsr = (TextView) mRoot.findViewById(R.id.fortune_md_fxsr);
		fortune_meng_dxsr = (TextView) mRoot.findViewById(R.id.fortune_meng_dxsr);
		fortune_dqr_dxsr = (TextView) mRoot.findViewById(R.id.fortune_dqr_dxsr);
		fortune_ktx_dxsr = (TextView) mRoot.findViewById(R.id.fortune_ktx_dxsr);
		btnSendMessage = (TextView) mRoot.findViewById(R.id.btnSendMessage);
		ruleTexView = (TextView) mRoot.findViewById(R.id.ruleTexView);
		fortuneView =  mRoot.findViewById(R.id.fortuneView);
		popdqrTxtView = (TextView) mRoot.findViewById(R.id.popdqrTxtView);
		popktxTxtView = (TextView) mRoot.findViewById(R.id.popktxTxtView);
		todayTxtView = (TextView) mRoot.findViewById(R.id.todayTxtView);
		bottomLinLayView = (LinearLayout) mRoot.findViewById(R.id.bottomLinLayView);
		topRelLay = (RelativeLayout) mRoot.findViewById(R.id.topRelLay);
		fortunrRelLay = (RelativeLayout) mRoot.findViewById(R.id.fortunrRelLay);
		mbottomLinLayView = (LinearLayout) mRoot.findViewById(R.id.mbottomLinLayView);
		mbtnSendMessage = (TextView) mRoot.findViewById(R.id.mbtnSendMessage);
		mruleTexView = (TextView) mRoot.findViewById(R.id.mruleTexView);
		mruleLinLayView = (LinearLayout) mRoot.findViewById(R.id.mruleLinLayView);
		fortuneMarkLayView = (LinearLayout) mRoot.findViewById(R.id.fortuneMarkLayView);
		markImgView = (ImageView) mRoot.findViewById(R.id.markImgView);
		
		// Containers as well as their inner texts get this listener, so a tap anywhere on a row
		// reaches onClick; every id registered here has a case there.
		mruleLinLayView.setOnClickListener(this);
		
		moneyReLay.setOnClickListener(this);
		fortune_main_bill.setOnClickListener(this);
		btnSendMessage.setOnClickListener(this);
		ruleTexView.setOnClickListener(this);
		mbtnSendMessage.setOnClickListener(this);
		
		mRoot.findViewById(R.id.dqrReLay).setOnClickListener(this);
		mRoot.findViewById(R.id.ktxReLay).setOnClickListener(this);
		mRoot.findViewById(R.id.fortunrRelLay).setOnClickListener(this);
		mRoot.findViewById(R.id.moneyReLay).setOnClickListener(this);
		mRoot.findViewById(R.id.ktxLayView).setOnClickListener(this);
		mRoot.findViewById(R.id.dqrLayView).setOnClickListener(this);
		mRoot.findViewById(R.id.fortuneMengIncomeLayout).setOnClickListener(this);
		mRoot.findViewById(R.id.todayEarnReLay).setOnClickListener(this);
		mRoot.findViewById(R.id.monthEarnReLay).setOnClickListener(this);
		mRoot.findViewById(R.id.totalEarnReLay).setOnClickListener(this);
		mRoot.findViewById(R.id.ruleLayView).setOnClickListener(this);
		mRoot.findViewById(R.id.fortune_main_fxsr_layout).setOnClickListener(this);
		mRoot.findViewById(R.id.fortune_main_dxsr_layout).setOnClickListener(this);
		mRoot.findViewById(R.id.fortune_main_zysr_layout).setOnClickListener(this);
		mRoot.findViewById(R.id.fortuneMdIncomeLayout).setOnClickListener(this);
		mRoot.findViewById(R.id.linLayfView).setOnClickListener(this);
		mRoot.findViewById(R.id.lintLayView).setOnClickListener(this);
		fortuneMarkLayView.setOnClickListener(this);
		// Passes the field resp, which may be null; the view setup still runs, and only the amount
		// filling is skipped.
		initFortuneView(resp);

	}
	/**
	 * 初始财务信息
	 */
	private void initFortuneView(FinanceIncomeResp resp){

		// Shop layout: the wallet breakdown rows show and the meng breakdown hides, with
		// fortuneType 1 and frgType 5 for later navigation.
		if(view_type == 1004){
			
			fortuneType = 1;
			frgType = 5;
			fortuneMengLayout.setVisibility(View.GONE);
			fortuneWalletLayout.setVisibility(View.VISIBLE);
			fortuneView.setVisibility(View.VISIBLE);
			
			// Each branch sets its own label from an escaped string; the else branch keeps the
			// label from the layout.
			todayTxtView.setText("\u4eca\u65e5\u5f00\u5e97\u6536\u5165(\u5143)");
			if(resp!=null){
				ShopFinanceResp shopData = resp.getOpenShopIncome();
				if(shopData!=null){
					// Each amount string is written through TextUtils.priceFormat into its view;
					// the three NumberRunViews hold today, month and total.
					TextUtils.priceFormat(todayEarnTxtView, shopData
							.getTodayIncome());
					TextUtils.priceFormat(monthTxtView, shopData.getMonthIncome());
					
					TextUtils.priceFormat(totalEarnTxtView, shopData
							.getTotalIncome());
					
					TextUtils.priceFormat(fortune_main_fxsr, shopData.getPartnerIncome());
					TextUtils.priceFormat(fortune_main_dxsr,
							shopData.getDistributionIncome());
					TextUtils.priceFormat(fortune_main_zysr,
							shopData.getSelfIncome());
					TextUtils.priceFormat(fortune_dqr_dxsr, shopData.getToConfirmIncome());
					
					TextUtils.priceFormat(fortune_ktx_dxsr, shopData.getDepositAmount());
					// Only the deposit amount is kept in a field; the other amounts live only in
					// their views.
					balanceAmount = shopData.getDepositAmount();
					Action button = shopData.getButton();
					// When the title is null, the button keeps its layout visibility, unlike the
					// 1005 branch, which hides its button explicitly.
					if(button.getTitle()!=null){
						btnSendMessage.setVisibility(View.VISIBLE);
						btnSendMessage.setText(button.getTitle());
					}
					
					Action guide = shopData.getGuide();
					// A null guide leaves the rule text as laid out, yet goRuleWeb will then find
					// no segue and open nothing.
					if(guide!=null){
						ruleTexView.setText(guide.getTitle());
					}
					
					
				}
			}
		}else if(view_type == 1005){

			// Meng layout: both breakdown rows and fortuneView hide, and the bottom bar is swapped
			// for the m-prefixed one, so its clicks arrive through mbtnSendMessage and
			// mruleLinLayView.
			fortuneType = 2;
			frgType = 4;
			fortuneMengLayout.setVisibility(View.GONE);
			fortuneWalletLayout.setVisibility(View.GONE);
			fortuneView.setVisibility(View.GONE);
			bottomLinLayView.setVisibility(View.GONE);
			mbottomLinLayView.setVisibility(View.VISIBLE);
			
			todayTxtView.setText("\u4eca\u65e5\u56e2\u957f\u6536\u5165(\u5143)");
			// The bubble texts are replaced only in this branch; the other layouts show the text
			// from the layout.
			popdqrTxtView.setText("\u6b64\u91d1\u989d\u5728\u8d2d\u4e70\u56e2\u5458\u6536\u5230\u8d27\u5e76\u8d85\u8fc77\u5929\u7ef4\u6743\u671f\u540e\uff0c\u5373\u53ef\u6210\u4e3a\u53ef\u63d0\u73b0\u91d1\u989d");
			popktxTxtView.setText("\u6536\u5165\u5df2\u8fdb\u8d26\uff0c\u6b63\u5f0f\u840c\u56e2\u957f\u80fd\u591f\u76f4\u63a5\u63d0\u73b0\u54e6!");
			
			if(resp!=null){
				MengFinanceResp mengData = resp.getMengIncome();
				if(mengData!=null){
					TextUtils.priceFormat(todayEarnTxtView, mengData
							.getTodayIncome());
					TextUtils.priceFormat(monthTxtView, mengData.getMonthIncome());
					
					TextUtils.priceFormat(totalEarnTxtView, mengData
							.getTotalIncome());
					
					TextUtils.priceFormat(fortune_dqr_dxsr, mengData.getToConfirmIncome());
					
					TextUtils.priceFormat(fortune_ktx_dxsr, mengData.getDepositAmount());
					balanceAmount = mengData.getDepositAmount();
					Action button = mengData.getButton();
					// Shows the button only when a title exists and hides it otherwise.
					if(button.getTitle()!=null){
						mbtnSendMessage.setVisibility(View.VISIBLE);
						mbtnSendMessage.setText(button.getTitle());
					}else{
						mbtnSendMessage.setVisibility(View.GONE);
					}
					
					Action guide = mengData.getGuide();
					// The rule row shows only when both the guide and its title are present.
					if(guide!=null && guide.getTitle()!=null){
						mruleLinLayView.setVisibility(View.VISIBLE);
						mruleTexView.setText(guide.getTitle());
					}else{
						mruleLinLayView.setVisibility(View.GONE);
					}
					
				}
			}
		
		}
		else{
			// Total layout, used for every type other than 1004 and 1005: the meng breakdown shows
			// the shop and meng sub-totals instead of the wallet rows.
			fortuneType = 0;
			frgType = 0;
			fortuneMengLayout.setVisibility(View.VISIBLE);
			fortuneWalletLayout.setVisibility(View.GONE);
			fortuneView.setVisibility(View.VISIBLE);
			if(resp!=null){
				TotalFinanceResp totalData = resp.getTotalIncome();
				if(totalData!=null){
					TextUtils.priceFormat(todayEarnTxtView, totalData
							.getTodayIncome());
					TextUtils.priceFormat(monthTxtView, totalData.getMonthIncome());
					
					TextUtils.priceFormat(totalEarnTxtView, totalData
							.getTotalIncome());
					TextUtils.priceFormat(fortune_md_fxsr, totalData.getOpenShopIncome());
					TextUtils.priceFormat(fortune_meng_dxsr,
							totalData.getMengIncome());
					TextUtils.priceFormat(fortune_dqr_dxsr,
							totalData.getToConfirmIncome());
					TextUtils.priceFormat(fortune_ktx_dxsr,
							totalData.getDepositAmount());
					// The help action decides whether the mark icon appears; its icon URL is
					// loaded into markImgView, and goFortuneMarkAction later follows the same
					// action's segue.
					Action helpAction = totalData.getShare_help_url();
					if(helpAction!=null){
						fortuneMarkLayView.setVisibility(View.VISIBLE);
						ImageLoaderUtil.displayImage(getActivity(), helpAction.getIconUrl(), markImgView);
					}else{
						fortuneMarkLayView.setVisibility(View.GONE);
					}
					balanceAmount = totalData.getDepositAmount();
					Action button = totalData.getButton();
					if(button.getTitle()!=null){
						btnSendMessage.setVisibility(View.VISIBLE);
						btnSendMessage.setText(button.getTitle());
					}
					
					Action guide = totalData.getGuide();
					if(guide!=null){
						ruleTexView.setText(guide.getTitle());
					}
					
				}
			}

		}
		
	}

	@Override
	public void onClick(View v) {
		// Several cases fall through to share one action, so a row container and its inner view
		// behave the same.
		switch (v.getId()) {
		case R.id.fortune_main_bill:
			goFortuneAction();
			break;
		case R.id.fortune_main_fxsr_layout:
			goMdFortuneAction();
			break;
		case R.id.fortune_main_dxsr_layout:
			goMdFortuneAction();
			break;
		case R.id.fortune_main_zysr_layout:
			goMdFortuneAction();
			break;
		case R.id.todayEarnReLay:
			// The first argument selects the time filter: 1 for today, 3 for month, 99 for total,
			// combined with frgType from initFortuneView.
			goDayFortunrAction(1);
			break;
		case R.id.fortunrRelLay:
		// Tapping the background only dismisses any open hint bubble, without navigating.
		case R.id.moneyReLay:
			//隐藏气泡布局
			if(popdqrTxtView.getVisibility()==View.VISIBLE){
				popdqrTxtView.setVisibility(View.GONE);
			}
			if(popktxTxtView.getVisibility()==View.VISIBLE){
				popktxTxtView.setVisibility(View.GONE);
			}
			break;
		case R.id.fortuneMarkLayView:
			goFortuneMarkAction();
			break;
		case R.id.mruleLinLayView:
		case R.id.ruleLayView:
		case R.id.ruleTexView:
			goRuleWeb();
			break;
		case R.id.monthEarnReLay:
			goDayFortunrAction(3);
			break;
		case R.id.totalEarnReLay:
			goDayFortunrAction(99);
			break;
		case R.id.fortuneMengIncomeLayout:
			// Both income rows hide the bubbles before starting FortuneMainActivity with a
			// different starter.
			hiddenPopView();
			FortuneMainActivity.startActivityMdFortune(getActivity(), true);
			break;
		case R.id.fortuneMdIncomeLayout:
			hiddenPopView();
			FortuneMainActivity.startActivityMengFortune(getActivity());
			break;
		case R.id.linLayfView:
		case R.id.dqrReLay:
			goDqrFortunrAction();
			break;
		// The inner label toggles the hint bubble, while its container in the case above opens the
		// unconfirmed list.
		case R.id.dqrLayView:
			popDqrShow();
			break;
		case R.id.lintLayView:
		case R.id.ktxReLay:
			goWalletBalanceAction();
			break;
		case R.id.ktxLayView:
			popKtxShow();
			break;
		case R.id.btnSendMessage:
		case R.id.mbtnSendMessage:
			goWithdrawalWeb();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 帮助说明跳转
	 */
	private void goFortuneMarkAction(){
		// Reads the total block's help action, the same one that made fortuneMarkLayView visible
		// in initFortuneView, and opens its segue through a WebViewNativeMethodController.
		hiddenPopView();
		Action helpAction = resp.getTotalIncome().getShare_help_url();
		if(helpAction!=null){
			WebViewNativeMethodController controller = new WebViewNativeMethodController(getActivity(),null);
			controller.segueAppSpecifiedPages(helpAction.getSegue());
		}
	}
	/**
	 * 分销收入跳转明细列表
	 */
	private void goMdFortuneAction(){
		hiddenPopView();
		// All three breakdown rows of the shop view lead to this one list.
		FortuneListActivity.startActivityDXSRBill(getActivity(), isComeMd);
	}
	/**
	 * 按时间筛选跳转明细列表
	 * @param fitType
	 */
	private void goDayFortunrAction(int fitType){
		hiddenPopView();
		// Example: in the shop view, a month tap calls startActivityForFilter with fitType 3 and
		// frgType 5.
		FortuneListActivity.startActivityForFilter(getActivity(), fitType, frgType);
	}
	/**
	 * 待确认跳转明细列表
	 */
	private void goDqrFortunrAction(){
		hiddenPopView();
		FortuneListActivity.startActivityUnEnsureBill(getActivity(), isComeMd);
	}
	/**
	 * 查看资金流水
	 */
	private void goWalletBalanceAction(){
		hiddenPopView();
		WalletBalanceActivity.startActivity(getActivity());
	}
	/**
	 * 我的账单
	 */
	private void goFortuneAction(){
		// Picks the bill list from fortuneType: 0 opens the general list, 1 the list used by the
		// breakdown rows, and 2 the list started by startActivityZYSRBill; any other value opens
		// nothing.
		if(fortuneType==0){
			FortuneListActivity.startActivity(getActivity(), isComeMd);
		}else if(fortuneType==1){
			FortuneListActivity.startActivityDXSRBill(getActivity(), isComeMd);
		}else if(fortuneType==2){
			FortuneListActivity.startActivityZYSRBill(getActivity(), isComeMd);
		}
	}
	
	/**
	 * Hides both bubbles without toggling, so it can be called before any navigation whatever
	 * their current state.
	 */
	private void hiddenPopView(){
		if(popdqrTxtView.getVisibility()==View.VISIBLE){
			popdqrTxtView.setVisibility(View.GONE);
		}
		if(popktxTxtView.getVisibility()==View.VISIBLE){
			popktxTxtView.setVisibility(View.GONE);
		}
	}
	/**
	 * 规则文档
	 */
	private void goRuleWeb(){
		hiddenPopView();
		// Stays null when resp, the matching block or its guide is missing; then no page opens,
		// but the statistic below is still logged.
		GlobalPageSegue seg = null;
		if(resp == null){
			// No income data, so there is no guide page to open.
		}else if(view_type == 1004){
			ShopFinanceResp shopData = resp.getOpenShopIncome();
			if(shopData!=null && shopData.getGuide()!=null){
				Action guide = shopData.getGuide();
				seg = guide.getSegue();
			}
		}else if(view_type == 1005){
			// Chooses the guide from the same block initFortuneView filled for this view_type, so
			// the opened page matches the shown rule text.
			MengFinanceResp mengData = resp.getMengIncome();
			if(mengData!=null){
				Action guide = mengData.getGuide();
				seg = guide.getSegue();
			}
		}else{
			TotalFinanceResp totalData = resp.getTotalIncome();
			if(totalData!=null && totalData.getGuide()!=null){
				Action guide = totalData.getGuide();
				seg = guide.getSegue();
			}
		}
		if(seg!=null){
			WebViewNativeMethodController controller = new WebViewNativeMethodController(getActivity(),null);
			controller.segueAppSpecifiedPages(seg);
		}
		// Logs a "help" tap against the current page name on every call, whether or not a page
		// opened.
		IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(),"help","tap");
	}
	/**
	 * 提现跳转
	 */
	private void goWithdrawalWeb(){
		hiddenPopView();
		GlobalPageSegue seg = null;
		// Takes the block's button action rather than its guide, using the same view_type branches
		// as initFortuneView.
		if(view_type == 1004){
			ShopFinanceResp shopData = resp.getOpenShopIncome();
			if(shopData!=null){
				Action guide = shopData.getButton();
				seg = guide.getSegue();
			}
		}else if(view_type == 1005){
			MengFinanceResp mengData = resp.getMengIncome();
			if(mengData!=null){
				Action guide = mengData.getButton();
				seg = guide.getSegue();
			}
		}else{
			TotalFinanceResp totalData = resp.getTotalIncome();
			if(totalData!=null){
				Action guide = totalData.getButton();
				seg = guide.getSegue();
			}
		}
		// Navigation happens only when the chosen action carries a segue.
		if(seg!=null){
			WebViewNativeMethodController controller = new WebViewNativeMethodController(getActivity(),null);
			controller.segueAppSpecifiedPages(seg);
		}
		// Logs a "button" tap for every call, mirroring goRuleWeb.
		IStatistics.getInstance(getActivity()).pageStatistic(VkerApplication.getInstance().getPageName(),"button","tap");
		
	}
	/**
	 * 待确认气泡
	 */
	private void popDqrShow(){
		// Toggles this bubble and then hides the other one. Example: with both hidden, a tap here
		// shows dqr; a later tap on ktx shows ktx and hides dqr.
		if(popdqrTxtView.getVisibility()==View.VISIBLE){
			popdqrTxtView.setVisibility(View.GONE);
		}else{
			popdqrTxtView.setVisibility(View.VISIBLE);
		}
		if(popktxTxtView.getVisibility()==View.VISIBLE){
			popktxTxtView.setVisibility(View.GONE);
		}
	}
	/**
	 * 可提现气泡
	 */
	private void popKtxShow(){
		// Mirror of popDqrShow with the two bubbles swapped, keeping at most one visible.
		if(popktxTxtView.getVisibility()==View.VISIBLE){
			popktxTxtView.setVisibility(View.GONE);
		}else{
			popktxTxtView.setVisibility(View.VISIBLE);
		}
		if(popdqrTxtView.getVisibility()==View.VISIBLE){
			popdqrTxtView.setVisibility(View.GONE);
		}
	}
	
}
