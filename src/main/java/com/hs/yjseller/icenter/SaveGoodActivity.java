/*
 * Lists the user's saved goods in two tabs, each backed by its own GoodsListMgr holding a page
 * number and the rows loaded so far. Tab 0 sends scenario 2 and tab 1 sends scenario 1, in both
 * list and cancel requests, and the task id of a list reply tells refreshUI which tab's list to
 * append to. Pull-down resets a tab to page 1, while pull-up fetches the next page of 20.
 * Swipe-delete and the batch delete button record the row indexes and their tab in deleteList and
 * delIndex, and a successful cancel reply removes those rows. After each reply the screen shows
 * either the list or the empty layout, and a successful delete sets RESULT_OK for the caller.
 */
package com.hs.yjseller.icenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.SaveGoodAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.GoodsCollect;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.GoodsList;
import com.hs.yjseller.entities.Model.GoodsListInfo;
import com.hs.yjseller.entities.resp.CollectGoodsListResp;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.home.VDNewMainActivity;
import com.hs.yjseller.httpclient.CollectRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.swipemenu.SwipeMenuCreatorImpl;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.GoodLibMenuLayout;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenu;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView.OnMenuItemClickListener;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase.Mode;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;

import java.util.ArrayList;

public class SaveGoodActivity extends BaseActivity {
    /**
     * List task ids carry the tab, 1001 for tab 0 and 1003 for tab 1, so a reply that arrives
     * after the user switches tabs still lands in the list that asked for it.
     */
    private final int REQ_ID_COLLECT_GOODSLIST = 1001;
    private final int REQ_ID_COLLECT_GOODS_CANCEL = 1002;
    private final int REQ_ID_COLLECT_GOODSLIST_UNDIRECT = 1003;
    private TextView rightBtn = null;
    private MoreDropDownView moreDropDownView = null;
    private GoodLibMenuLayout layout_menu = null;
    private SaveGoodAdapter saveGoodAdapter = null;
    private PullToRefreshSwipeMenuListView list_view = null;
    private int curIndex = 0; // 当前类别索引
    private final int PAGE_SIZE = 20;
    /**
     * Indexed by curIndex and delIndex; both entries are filled in onCreate before initView,
     * because the listeners set up there read them.
     */
    private GoodsListMgr[] listMgr = {null, null}; // 每个类别一个列表
    private LinearLayout layout_empty = null;
    private TextView tv_delete = null;
    private int delIndex = 0; //待删除的列表所属类别
    /**
     * Row indexes into listMgr[delIndex].list waiting for a cancel reply; the swipe path resets it
     * to one index and the batch path replaces it with the adapter's checked items.
     */
    private ArrayList<Integer> deleteList = null;
    
    /**
     * Per-tab paging state: pageNum is the last page requested, and list collects every page
     * loaded since the last pull-down.
     */
    public class GoodsListMgr {
        public int pageNum = 1; //当前页码
        public ArrayList<GoodsListInfo> list = null; //收藏商品列表
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_good);
        for (int i=0; i<listMgr.length; i++) {
            listMgr[i] = new GoodsListMgr();
            listMgr[i].list = new ArrayList<GoodsListInfo>();
        }
        initView();
        setResult(RESULT_CANCELED); // 删除某项后改为返回RESULT_OK
	}
	
	private void initView() {
        initTitlebar();
        initMenuLayout();
        initListView();
        initEmpty();
        initDeleteBtn();
	}

	private void initTitlebar() {
		TextView title=(TextView) findViewById(R.id.titleTxtView);
		title.setText(R.string.fragment_my_save_good);
		title.setVisibility(View.VISIBLE);	
		
		TextView btn=(TextView) findViewById(R.id.backBtn);
		btn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rightBtn = (TextView) findViewById(R.id.rightBtn);
		rightBtn.setText("批量");
		rightBtn.setTextSize(14);
		rightBtn.setCompoundDrawables(null, null, null, null);
		// The tag holds the batch-mode flag as a Boolean; refreshRightBtn flips it and refreshUI
		// reads it.
		rightBtn.setTag(Boolean.valueOf(false));
		rightBtn.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
			    // Batch mode only toggles while the current list has rows; the adapter receives
			    // the new mode through setType.
			    if (saveGoodAdapter != null && saveGoodAdapter.getCount() > 0) {
    				saveGoodAdapter.setType(refreshRightBtn());
    				saveGoodAdapter.notifyDataSetChanged();
			    }
			}
		});
		
		moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
		moreDropDownView.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {
			@Override
			public void onItemClick(int id, String title, int position) {
			}
		});
	}
	
	private void initMenuLayout() {	
		layout_menu = (GoodLibMenuLayout)findViewById(R.id.layout_menu);
		layout_menu.setFirstMenuText(R.string.good_lib_menu_direct);
		layout_menu.setSecondMenuText(R.string.good_lib_menu_undirect);	
		layout_menu.hideThirdMenu(true);
		layout_menu.hideSearchMenu(true); // 不显示搜索按钮     
		layout_menu.setOnMenuLayoutClickListener(new GoodLibMenuLayout.OnMenuLayoutClickListener() {					
			@Override
			public void onClick(int index, int subIndex) {
				// Shows the tab's cached rows at once, then starts a top refresh that reloads
				// them.
				curIndex = index;
				saveGoodAdapter.setList(listMgr[curIndex].list);
				saveGoodAdapter.notifyDataSetChanged();
				if (listMgr[curIndex] != null) {
					list_view.setTopRefreshing();
				}
			}
		});		
	}
	
	private void initListView() {
		saveGoodAdapter = new SaveGoodAdapter(this);		
		list_view = (PullToRefreshSwipeMenuListView)findViewById(R.id.list_view);
		list_view.setAdapter(saveGoodAdapter);
		list_view.setMode(Mode.BOTH);
		list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {				
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<SwipeMenuListView> refreshView) {
				// Pull-down restarts the tab: the page goes back to 1 and the rows and adapter are
				// emptied before the request, so the reply's rows become the whole list.
				listMgr[curIndex].pageNum = 1;
				listMgr[curIndex].list.clear();
				saveGoodAdapter.setList(listMgr[curIndex].list);
				saveGoodAdapter.notifyDataSetChanged();
				GoodsList goodsList = new GoodsList();
				goodsList.setPage(listMgr[curIndex].pageNum);
				if (curIndex == 0) {
				    goodsList.setScenarios(2);
				} else if (curIndex == 1) {
				    goodsList.setScenarios(1);
				}
				getSaveGoods(goodsList);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<SwipeMenuListView> refreshView) {
				// pageNum is raised before the request, and refreshUI lowers it if the page fails.
				// For example, a failed page 3 leaves pageNum at 2, so the next pull-up asks for
				// page 3 again.
				listMgr[curIndex].pageNum++;
				GoodsList goodsList = new GoodsList();
                goodsList.setPage(listMgr[curIndex].pageNum);
                if (curIndex == 0) {
                    goodsList.setScenarios(2);
                } else if (curIndex == 1) {
                    goodsList.setScenarios(1);
                }				
				getSaveGoods(goodsList);
			}	        	
		});
		
		//设置菜单创建器
		list_view.getRefreshableView().setEnableSwipeMenu(true);
		list_view.getRefreshableView().setMenuCreator(new SwipeMenuCreatorImpl(this));	
		//菜单item点击
		list_view.getRefreshableView().setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {	
			    boolean consume = false;
				// Only menu item 0, the delete action, is handled and consumed; any other index
				// returns false.
				switch (index) {
				case 0:
				    consume = true;
				    if (deleteList == null) {
				        deleteList = new ArrayList<Integer>();
				    }
				    else {
				        deleteList.clear();
				    }
				    // A swipe deletes a single row, so deleteList holds just this position, used
				    // directly as an index into the tab's list.
				    deleteList.add(position);
				    GoodsListInfo info = listMgr[curIndex].list.get(position);
				    ArrayList<GoodsCollect> list = new ArrayList<GoodsCollect>();
				    GoodsCollect goodsCollect = new GoodsCollect();
				    goodsCollect.setShop_id(info.getShop_id());
			        goodsCollect.setGoods_id(info.getGoods_id());
			        goodsCollect.setTopic(info.getGoods_detail().getTopic());
			        goodsCollect.setActivityId(info.getGoods_detail().getActivityId());
			        if (curIndex == 0) {
			            goodsCollect.setScenarios("2");
			        } else if (curIndex == 1) {
			            goodsCollect.setScenarios("1");
			        }
				    list.add(goodsCollect);
				    delIndex = curIndex;
				    // Tab 0 asks for confirmation first, while tab 1 cancels at once.
				    if (curIndex == 0) {
				        popDeleteDlg(list);
				    } else {
				        cancelSaveGoods(list);
				    }				    
					break;
				}
				
				return consume;
			}
		});
		//普通item点击
		list_view.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position - 1 because the list view counts one row ahead of the data rows; the
				// swipe menu's position is used without this shift.
				GoodsListInfo info = listMgr[curIndex].list.get(position - 1);
				BaseSegueParams segueParams = new BaseSegueParams();
				// Goods whose is_direct_collection_goods is "1" open by aid, with the goods id in
				// the third GoodsDetail argument. Other goods open by shop_id, with the goods id
				// in the second argument, and the statistics call moves the shop id to match.
				if (!Util.isEmpty(info.getIs_direct_collection_goods())
						&& info.getIs_direct_collection_goods().equals("1")) {
					segueParams.setAid(info.getShop_id()); 
					segueParams.setGoods(new GoodsDetail(info.getGoods_detail().getSellTypeInt(),
                            null, info.getGoods_id()));
					IStatistics.getInstance(SaveGoodActivity.this).pageStatisticSaveGoods(info.getShop_id(), null, info.getGoods_id());    
				} else {
					segueParams.setShop_id(info.getShop_id());
					segueParams.setGoods(new GoodsDetail(info.getGoods_detail().getSellTypeInt(),
                            info.getGoods_id(), null));
					IStatistics.getInstance(SaveGoodActivity.this).pageStatisticSaveGoods(null, info.getShop_id(), info.getGoods_id());  
				} 
				segueParams.getGoods().setTopic(info.getGoods_detail().getTopic());
				segueParams.setPid(info.getGoods_detail().getActivityId());
				BaseActivity.startActivity(SaveGoodActivity.this, GoodsDetailActivity.class,
						segueParams);
			}
		});	
		// Starts the first load of tab 0 once the screen is built.
		list_view.setTopRefreshing();
	}
	
	private void initEmpty() {
	    layout_empty = (LinearLayout)findViewById(R.id.layout_empty);
	    layout_empty.setVisibility(View.GONE);
	    
	    TextView tv_go_where = (TextView)findViewById(R.id.tv_go_where);
	    tv_go_where.setOnClickListener(new OnClickListener() {	        
            @Override
            public void onClick(View v) {
                VkerApplication.getInstance().gotoSpecifidActivity(VDNewMainActivity.class, "BuyerHome");               
            }
        });
	}
	
	private void initDeleteBtn() {
		tv_delete = (TextView)findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// 获取勾选中删除的商品
				if (saveGoodAdapter != null) {
					// Checked indexes are read as indexes into the current tab's list; delIndex
					// records that tab so the reply removes from the same list even if the tab
					// changes meanwhile.
					deleteList = saveGoodAdapter.getCheckedItems();
					ArrayList<GoodsCollect> list = new ArrayList<GoodsCollect>();
					for (int i=0; i<deleteList.size(); i++) {
					    GoodsListInfo info = listMgr[curIndex].list.get(deleteList.get(i));
					    GoodsCollect goodsCollect = new GoodsCollect();
					    goodsCollect.setShop_id(info.getShop_id());
					    goodsCollect.setGoods_id(info.getGoods_id());
	                    goodsCollect.setTopic(info.getGoods_detail().getTopic());
	                    goodsCollect.setActivityId(info.getGoods_detail().getActivityId());
	                    if (curIndex == 0) {
	                        goodsCollect.setScenarios("2");
	                    } else if (curIndex == 1) {
	                        goodsCollect.setScenarios("1");
	                    }
					    list.add(goodsCollect);
					}
					delIndex = curIndex;
					if (curIndex == 0) {
					   popDeleteDlg(list);					   
	               } else {
	                   cancelSaveGoods(list); // 取消收藏
	               }
				}		
			}
		});	
	}
	
	private void popDeleteDlg(final ArrayList<GoodsCollect> cancel) {
	    // A null or empty list shows no dialog and sends nothing; the message uses the single or
	    // the multiple wording depending on the count.
	    if (cancel != null && cancel.size() > 0) {
    	    new AlertDialog.Builder(this)
            .setTitle(R.string.tishi)
            .setMessage(cancel.size() == 1 ? R.string.activity_save_good_single_delete : R.string.activity_save_good_multi_delete)
            .setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelSaveGoods(cancel); // 取消收藏    
                }
            })
            .setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //nothing
                }
            }).create().show();
	    }
	}
	
	/**
	 * Flips the batch-mode tag and returns the new value: entering batch mode shows the delete
	 * button and "完成", and leaving it hides the button and restores "批量".
	 */
	private boolean refreshRightBtn() {
		boolean check = (Boolean) rightBtn.getTag();
		rightBtn.setTag(Boolean.valueOf(!check));
		rightBtn.setText(check ? "批量" : "完成");
		tv_delete.setVisibility(check ? View.GONE : View.VISIBLE);
		return !check; // 互斥-选中状态
	}
	
	private void getSaveGoods(GoodsList goodsList) {
		// Each list request asks for PAGE_SIZE rows; the task id is chosen from curIndex at send
		// time, and refreshUI later maps it back to a tab.
		goodsList.setLimit(PAGE_SIZE);
		CollectRestUsage.goodsList(curIndex == 0 ? REQ_ID_COLLECT_GOODSLIST : REQ_ID_COLLECT_GOODSLIST_UNDIRECT,
				getIdentification(), this, goodsList);
	}
	
	private void cancelSaveGoods(ArrayList<GoodsCollect> list) {
		CollectRestUsage.cancelGoodsAttention(REQ_ID_COLLECT_GOODS_CANCEL, getIdentification(),
				this, list, "0");
	}
	
	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		// Ends the pull indicator on every reply, including cancel replies and failures.
		list_view.onRefreshComplete();		
		switch (taskId) {
		case REQ_ID_COLLECT_GOODSLIST:
		case REQ_ID_COLLECT_GOODSLIST_UNDIRECT:
			// Maps the task id back to the tab that sent it; rows are added to that tab, but the
			// adapter only updates while that tab is still shown.
			int loadIndex = taskId == REQ_ID_COLLECT_GOODSLIST ? 0 : 1;
			if (msg.getIsSuccess()) {
				CollectGoodsListResp resp = (CollectGoodsListResp) msg.getObj();
				listMgr[loadIndex].list.addAll(resp.getData());
				if (loadIndex == curIndex) {
					saveGoodAdapter.setList(listMgr[curIndex].list);
					saveGoodAdapter.notifyDataSetChanged();
				}
			} else if (listMgr[loadIndex].pageNum > 1) {
				listMgr[loadIndex].pageNum--;
			}
			break;
		case REQ_ID_COLLECT_GOODS_CANCEL:
			if (msg.getIsSuccess()) {
				// Removes from the end of deleteList toward its start, so when the indexes are
				// ascending an earlier removal does not shift a later one; intValue() selects
				// remove(int) rather than remove(Object).
				for (int i=deleteList.size()-1; i>=0; i--) {
					listMgr[delIndex].list.remove(deleteList.get(i).intValue());
				}				
				saveGoodAdapter.setList(listMgr[curIndex].list);
				// When the last row goes while batch mode is on, batch mode is switched off as
				// well, which hides the delete button.
				if (listMgr[curIndex].list.size() == 0 && (Boolean) rightBtn.getTag()) {
					refreshRightBtn();
				}
				saveGoodAdapter.notifyDataSetChanged();	
				// Clears the pending deletion and marks the result so the caller knows the saved
				// list changed.
				delIndex = -1;
				deleteList.clear();
				setResult(RESULT_OK);
			}
			break;
		default:
			break;
		}
		// The empty state follows only the current tab and is checked after every reply.
		if (listMgr[curIndex].list.size() == 0) {
			list_view.setVisibility(View.GONE);
			layout_empty.setVisibility(View.VISIBLE);
		} else {
			list_view.setVisibility(View.VISIBLE);
			layout_empty.setVisibility(View.GONE);
		}		
	}
}
