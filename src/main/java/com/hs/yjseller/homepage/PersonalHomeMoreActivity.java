/*
 * Shows one shop's goods in a single category as a paged grid, with a header naming the category
 * and its count. The shop id, category id, name and count come either from plain extras or from a
 * segue object, which overrides them when complete; any missing value ends the screen with a
 * toast. Loading runs as a chain through refreshUI: shop detail, then the relation between that
 * shop and the logged-in one, then pages of goods, each page advancing pageNum. Results from a
 * goods detail screen patch or drop grid items, and leaving with relation type 1 hands the loaded
 * list back.
 */
package com.hs.yjseller.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.PersonHomeCategoryMoreGoodsAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.homepage.task.LoadShopRelationsTask;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.HeaderGridView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshHeaderGridView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.Category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页商品分类查看更多
 */
public class PersonalHomeMoreActivity extends BaseActivity
{
	/**商品详情请求码**/
	public static final int GOODS_DETAIL_REQUEST_CODE = 101;
	/**认证的请求码**/
	public static final int NAME_AUTH_REQUEST_CODE = 102;
	
	/**传递给商品详情的商品key**/
	public static final String EXTRA_MARKET_PRODUCT_KEY = "marketProduct";
	/**商家id**/
	private static final String EXTRA_SHOP_ID_KEY = "shopId";
	/**商品目录id**/
	private static final String EXTRA_CATEGORY_ID_KEY = "categoryId";
	/**商品目录名称**/
	private static final String EXTRA_CATEGORY_NAME_KEY = "categoryName";
	/**商品数量**/
	private static final String EXTRA_TOTAL_NUM = "totalNum";
	/**跳转参数**/
	private static final String EXTRA_KEY_SEGUE = "segue";

	/**
	 * These ids let refreshUI tell apart the three responses of the load chain.
	 */
	private final int SHOP_DETAIL_TASK_ID = 1001;
	private final int SHOP_RELATION_TASK_ID = 1002;
	private final int CATEGORY_GOODS_LIST_TASK_ID = 1003;

	/**商家id**/
	private String shopId;
	/**商品目录id**/
	private String categoryId;
	/**商品目录名称**/
	private String categoryName;
	/**商品数量**/
	private String totalNum;

	/**每页请求的商品数量**/
	private final String CATEGORY_GOODS_COUNT = "10";

	/**关联类型**/
	private int relationType;
	/**商家对象**/
	private Shop shopDetail;

	/**返回按钮**/
	private Button backBtn;
	/**商品更多的GridView**/
	private PullToRefreshHeaderGridView goodsMoreGridView;
	private PersonHomeCategoryMoreGoodsAdapter personHomeCategoryMoreGoodsAdapter;
	private View headerView;
	private TextView goodsCategoryTxtView;
	private TextView goodsCategoryNumTxtView;
	private RelativeLayout layoutTitle;

	protected BaseSegueParams segue = null;

	/**
	 * 开启Activity
	 * 
	 * @param context 上下文
	 * @param shopId  掌柜id
	 */
	public static void startActivity(Context context, String shopId, String categoryId, String categoryName, String totalNum)
	{
		// Extras set here are read back by initVariable; this path carries no segue.
		Intent mIntent = new Intent(context, PersonalHomeMoreActivity.class);
		mIntent.putExtra(EXTRA_SHOP_ID_KEY, shopId);
		mIntent.putExtra(EXTRA_CATEGORY_ID_KEY, categoryId);
		mIntent.putExtra(EXTRA_CATEGORY_NAME_KEY, categoryName);
		mIntent.putExtra(EXTRA_TOTAL_NUM, totalNum);
		context.startActivity(mIntent);
	}

	/**
	 * 开启Activity
	 * 
	 * @param context 上下文
	 * @param shopId  掌柜id
	 */
	public static void startActivityForResult(Context context, int requestCode, String shopId, String categoryId, String categoryName,String totalNum)
	{
		// Wraps the arguments in a segue whose Category holds single-element id and name lists,
		// which initUI reads at index 0.
		BaseSegueParams params = new BaseSegueParams();
		params.setShop_id(shopId);
		Category category = new Category();
		ArrayList<String> ids = new ArrayList<String>();
		ids.add(categoryId);
		category.setIds(ids);
		ArrayList<String> name = new ArrayList<String>();
		name.add(categoryName);
		category.setName(name);
		category.setNum(totalNum);
		params.setCat(category);
		// initUI looks for these params under the segue extra.
		startActivityForResult(context, requestCode, PersonalHomeMoreActivity.class, params);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_home_more);
		// Order matters: extras are read first, views are found next, and initUI may overwrite the
		// extras from a segue before checking them.
		initVariable();
		findViewById();
		initUI();
	}

	/**
	 * 初始化变量
	 */
	private void initVariable()
	{
		Intent intent = getIntent();
		if(intent != null)
		{
			shopId = intent.getStringExtra(EXTRA_SHOP_ID_KEY);
			categoryId = intent.getStringExtra(EXTRA_CATEGORY_ID_KEY);
			categoryName = intent.getStringExtra(EXTRA_CATEGORY_NAME_KEY);
			totalNum = intent.getStringExtra(EXTRA_TOTAL_NUM);
		}
	}

	private void findViewById()
	{
		backBtn = (Button) findViewById(R.id.backBtn);
		goodsMoreGridView = (PullToRefreshHeaderGridView) findViewById(R.id.goodsMoreGridView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case GOODS_DETAIL_REQUEST_CODE:
			if(resultCode == RESULT_OK && data != null)
			{
				MarketProduct resultMarketProduct = (MarketProduct) data.getSerializableExtra(EXTRA_MARKET_PRODUCT_KEY);
				if(resultMarketProduct != null && personHomeCategoryMoreGoodsAdapter != null)
				{
					int count = personHomeCategoryMoreGoodsAdapter.getCount();
					for (int i = 0; i < count; i++)
					{
						MarketProduct marketProduct = personHomeCategoryMoreGoodsAdapter.getDataList().get(i);
						if(marketProduct != null)
						{
							// When the logged-in shop's id equals shopId the grid shows the user's
							// own goods, matched by wk_itemid; otherwise items are matched by
							// master_goods_id.
							if (!Util.isEmpty(VkerApplication.getInstance().getShop().getShop_id()) && VkerApplication.getInstance().getShop().getShop_id().equals(shopId))//商家自己页面，判断wk_itemid
							{
								if(!Util.isEmpty(marketProduct.getWk_itemid()) && marketProduct.getWk_itemid().equals(resultMarketProduct.getWk_itemid()))
								{
									//检测商品详情页面的商品是否是已删除或者已下架，包括待审
									if(!resultMarketProduct.isShelvesStatus())
									{
										// An item that came back off the shelf (deleted, delisted
										// or pending review) is dropped; the loop breaks at once,
										// so the removal doesn't disturb iteration.
										personHomeCategoryMoreGoodsAdapter.getDataList().remove(marketProduct);
										personHomeCategoryMoreGoodsAdapter.notifyDataSetChanged();
										break;
									}
								}
							}else//代理商家页面，判断master_goods_id
							{
								if(!Util.isEmpty(marketProduct.getMaster_goods_id()) && marketProduct.getMaster_goods_id().equals(resultMarketProduct.getMaster_goods_id()))
								{
									// Only agent status, status and shelves are copied from the
									// returned product; the item's other fields keep their values.
									marketProduct.setAgent_status(resultMarketProduct.getAgent_status());
									marketProduct.setStatus(resultMarketProduct.getStatus());
									marketProduct.setShelves(resultMarketProduct.getShelves());
									personHomeCategoryMoreGoodsAdapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}
			}
			break;
		case NAME_AUTH_REQUEST_CODE://认证
			// A non-OK result discards the adapter's pending request; an OK one retries it through
			// reRequestShelves, whose return value is not used.
			if(resultCode != RESULT_OK)
			{
				personHomeCategoryMoreGoodsAdapter.clearRequest();
			}else
			{
				if(!personHomeCategoryMoreGoodsAdapter.reRequestShelves())//去提代理，刷新
				{

				}
			}
			break;
		default:
			break;
		}
	}

	public void initUI()
	{
		segue = (BaseSegueParams) getIntent().getSerializableExtra(EXTRA_KEY_SEGUE);
		// The segue only wins when it has a shop id and non-empty id and name lists; its count is
		// taken as is and checked below with the rest.
		if(segue != null && !Util.isEmpty(segue.getShop_id()) && segue.getCat() != null && segue.getCat().getIds() != null && segue.getCat().getIds().size() > 0 && segue.getCat().getName() != null && segue.getCat().getName().size() > 0){
			shopId = segue.getShop_id();
			categoryId = segue.getCat().getIds().get(0);
			categoryName = segue.getCat().getName().get(0);
			totalNum = segue.getCat().getNum();
		}
		// Each required value is checked in turn; the first empty one shows a toast and finishes
		// without building the UI or sending requests.
		if(Util.isEmpty(shopId))
		{
			ToastUtil.showCenter(this, "shopId为空");
			finish();
		}else if(Util.isEmpty(categoryId))
		{
			ToastUtil.showCenter(this, "categoryId为空");
			finish();
		}else if(Util.isEmpty(categoryName))
		{
			ToastUtil.showCenter(this, "categoryName为空");
			finish();
		}else if(Util.isEmpty(totalNum))
		{
			ToastUtil.showCenter(this, "totalNum为空");
			finish();
		}
		else
		{
			// The dialog stays up until the goods page response reaches refreshUI.
			showProgressDialog();
			initHeaderView();
			initGridView();
		}
	}

	private void initHeaderView()
	{
		headerView = LayoutInflater.from(this).inflate(R.layout.header_personal_home_more, null);
		goodsCategoryTxtView = (TextView) headerView.findViewById(R.id.goodsCategoryTxtView);
		goodsCategoryNumTxtView = (TextView) headerView.findViewById(R.id.goodsCategoryNumTxtView);
		layoutTitle = (RelativeLayout) headerView.findViewById(R.id.layout_title);
		goodsCategoryTxtView.setText(categoryName);
		// The count is shown in parentheses, e.g. "(12)"; the same string is measured below.
		goodsCategoryNumTxtView.setText("(" + totalNum + ")");
		layoutTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removed first, so it runs once: setMaxWidth asks for another layout pass.
				layoutTitle.getViewTreeObserver().removeOnPreDrawListener(this);
				int layoutWidth = layoutTitle.getMeasuredWidth();
				int numTxtWidth = (int) goodsCategoryNumTxtView.getPaint().measureText("(" + totalNum + ")");
				int nameTxtWidth = (int) goodsCategoryTxtView.getPaint().measureText(categoryName);
				// If name, count and a 10 dp gap don't fit, the name is capped to leave room for
				// the count plus 2 dp. E.g. a 300 px row, 60 px count and 250 px name at 2x
				// density give 250+60+20 > 300, so the cap is 300-60-4 = 236 px. Otherwise the cap
				// is the name width plus 8 dp.
				if(nameTxtWidth + numTxtWidth + DensityUtil.dp2px(PersonalHomeMoreActivity.this,10) > layoutWidth){
					goodsCategoryTxtView.setMaxWidth(layoutWidth - numTxtWidth - DensityUtil.dp2px(PersonalHomeMoreActivity.this,2));
				}else{
					goodsCategoryTxtView.setMaxWidth(nameTxtWidth + DensityUtil.dp2px(PersonalHomeMoreActivity.this,8));
				}
				// Returning true lets drawing proceed.
				return true;
			}
		});
		// The header is added before initGridView sets the adapter.
		goodsMoreGridView.getRefreshableView().addHeaderView(headerView);
	}

	public void refreshUI(int taskId, MSG msg)
	{
		super.refreshUI(taskId, msg);
		switch (taskId)
		{
		case SHOP_DETAIL_TASK_ID:
			// A missing shop object stops the chain here.
			if(msg.getIsSuccess())
			{
				shopDetail = (Shop) msg.getObj();
				if(shopDetail != null)
				{
					requestShopRelation(shopDetail.getShop_id());
				}
			}
			break;
		case SHOP_RELATION_TASK_ID:
			if(msg.getIsSuccess())
			{
				// The relation comes back as an int; it is kept for back(), where value 1 sends
				// the list back.
				relationType = (Integer) msg.getObj();
				switchViewState();
				requestCategoryGoods();
			}
			break;
		case CATEGORY_GOODS_LIST_TASK_ID:
			if(msg.getIsSuccess())
			{
				ResponseObj responseObj = (ResponseObj) msg.getObj();
				if (null != responseObj && responseObj.getData_lists() != null)
				{
					// Each page is appended, and pageNum advances only when a page arrives, so a
					// failed pull-up asks for the same page again.
					personHomeCategoryMoreGoodsAdapter.getDataList().addAll(responseObj.getData_lists());
					personHomeCategoryMoreGoodsAdapter.notifyDataSetChanged();
					pageNum ++;
				}
			}
			// Refresh completion and dialog dismissal happen whether or not the page request
			// succeeded.
			goodsMoreGridView.onRefreshComplete();
			dismissProgressDialog();
			break;
		}
	}

	private void initGridView()
	{
		personHomeCategoryMoreGoodsAdapter = new PersonHomeCategoryMoreGoodsAdapter(this);
        goodsMoreGridView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        goodsMoreGridView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        goodsMoreGridView.setDividerDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only pulling from the end is enabled; it loads the next page, while the pull-down
        // callback does nothing.
        goodsMoreGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        goodsMoreGridView.setAdapter(personHomeCategoryMoreGoodsAdapter);
        goodsMoreGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                requestCategoryGoods();
            }
        });

		requestRefresh();
	}

	private void requestRefresh()
	{
		// Resets paging to the first page and restarts the chain at the shop detail request.
		pageNum = 1;
		requestShopDetail();
	}
	
	/**
	 * 获取商家之间的关联关系
	 * @param otherShopId 商家id
	 */
	private void requestShopRelation(String otherShopId)
	{
		execuTask(new LoadShopRelationsTask(SHOP_RELATION_TASK_ID, otherShopId));
	}

	/**
	 * 查询商店中对应目录下的商品
	 */
	private void requestCategoryGoods()
	{
		String otherShopId = shopId;
		Shop shop = VkerApplication.getInstance().getShop();
		if(shopDetail != null && shop != null)
		{
			Shop.ShopRelations shopRelations = shop.getShopRelation(shopDetail);
			// When the viewed shop is the user's own (MYSLEF) the shop id is sent as null;
			// otherwise shopId is passed. Each page asks for CATEGORY_GOODS_COUNT items at
			// pageNum.
			if(Shop.ShopRelations.MYSLEF.name().equals(shopRelations.name()))
			{
				otherShopId = null;
			}
		}
		GoodsRestUsage.queryWeiCustomerCategoryProductByShopId(CATEGORY_GOODS_LIST_TASK_ID, getIdentification(), this, otherShopId, categoryId, CATEGORY_GOODS_COUNT, pageNum);
	}

	/**
	 * 根据shopRelation，切换视图的状态和显示的内容
	 */
	private void switchViewState()
	{
		Shop shop = VkerApplication.getInstance().getShop();
		// Needs both shops and a non-empty logged-in shop id; otherwise the adapter keeps its
		// previous settings.
		if(shopDetail != null && shop != null && !Util.isEmpty(shop.getShop_id()))
		{
			Shop.ShopRelations shopRelations = shop.getShopRelation(shopDetail);
	        personHomeCategoryMoreGoodsAdapter.setShopRelations(shopRelations);
			// Only a MASTER relation shows the shelves button and gives the adapter the master
			// shop id; every other relation hides the button.
			if(Shop.ShopRelations.MASTER.name().equals(shopRelations.name()))
			{
                personHomeCategoryMoreGoodsAdapter.setShowShelvesBtn(true);
                personHomeCategoryMoreGoodsAdapter.setMasterShopId(shopId);
			}
			else if(Shop.ShopRelations.PARTNER.name().equals(shopRelations.name()))
			{
                personHomeCategoryMoreGoodsAdapter.setShowShelvesBtn(false);
			}
			else if(Shop.ShopRelations.MYSLEF.name().equals(shopRelations.name()))
			{
                personHomeCategoryMoreGoodsAdapter.setShowShelvesBtn(false);
			}
			else
			{
				if(VkerApplication.getInstance().getShop().isMasterShopIdEmpty())
				{
				}else
				{
				}
                personHomeCategoryMoreGoodsAdapter.setShowShelvesBtn(false);
			}
            personHomeCategoryMoreGoodsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取商家详细信息
	 */
	private void requestShopDetail()
	{
		ShopRestUsage.detailOtherShop(SHOP_DETAIL_TASK_ID, getIdentification(), this, shopId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// A back key press runs back() before finishing so the result is set first, and returns
		// true so the default handling is skipped.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (keyCode)
    		{
            case KeyEvent.KEYCODE_BACK://返回
            	back();
            	finish();
                return true;
    		}
            
        }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void backClick(View view)
	{
		// The result is set before the base click handler runs.
		back();
		super.backClick(view);
	}
	
	private void back()
	{
		//关联类型为1时，回传商品列表
		if(1 == relationType)
		{
			List<MarketProduct> marketProductList = personHomeCategoryMoreGoodsAdapter.getDataList();
			if(personHomeCategoryMoreGoodsAdapter != null && marketProductList.size() > 0)
			{
				setResult(RESULT_OK, new Intent().putExtra(EXTRA_MARKET_PRODUCT_KEY, (Serializable)marketProductList));
			}
		}
	}
}
