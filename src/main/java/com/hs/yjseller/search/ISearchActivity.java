/*
 * A search overlay that lets the user pick a search channel, type a keyword or pick one from
 * stored history. It then returns the keyword and a type to the caller with result code 701.
 * onCreate binds the views first, since afterViews and every click handler read those fields.
 * afterViews reads the incoming type, builds the two channel entries, loads history from
 * SearchHistoryOperation and fades the screen in. The channel list and the history list slide down
 * as stacked layers. Back or an outside tap closes the top open layer; with none open, it animates
 * the whole overlay away and finishes. The field type is shared by the channel picker, history
 * taps and the search action.
 */
package com.hs.yjseller.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.CustomerManagerAdapter;
import com.hs.yjseller.adapters.ISearchChannelAdapter;
import com.hs.yjseller.adapters.ISearchHistoryAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.model.SearchHistoryObject;
import com.hs.yjseller.database.operation.SearchHistoryOperation;
import com.hs.yjseller.entities.ISearchChannelObject;
import com.hs.yjseller.entities.ShopUserObject;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ISearchActivity extends BaseActivity {

	/**
	 * Milliseconds per slide animation; the opening fade runs twice this (600 ms).
	 */
	private static final int DEFAULT_ANIMATION_DURING = 300;
	private PullToRefreshListView listView;
	public static final String SEARCH_ACTION = "com.hs.yjseller.action.ISEARCH_ACTION";
	public static final String EXTRA_TYPE = "type";
	public static final int TYPE_SHOP_MOBILE = 1;
	public static final int TYPE_SHOP_USER = 2;
	private ListView channelListview, historyListview;
	private RelativeLayout topLayout,translate_layout, channelLayout,
			historyLayout;
	private EditText searchEdit;
	private TextView channelLabel, dismissTxtView;
	private ImageView channelArrow;
	private ImageView backImgView;
	private List<ISearchChannelObject> channelObjects = new ArrayList<ISearchChannelObject>();
	private List<SearchHistoryObject> historys = new ArrayList<SearchHistoryObject>();
	private ISearchChannelAdapter channelAdapter;
	private ISearchHistoryAdapter historyAdapter;
	private List<ShopUserObject> list = new ArrayList<ShopUserObject>();
	private CustomerManagerAdapter customerManagerAdapter;
	/**
	 * Overwritten in afterViews by the intent extra, which falls back to -1 when absent. A -1 is
	 * turned into TYPE_SHOP_USER only when a result is built.
	 */
	private int type = TYPE_SHOP_USER;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		findViewById();
		afterViews();
	}

	private void isearch_dismiss() {
		dismissTopLayout();
	}

	private void findViewById() {
		topLayout = (RelativeLayout) findViewById(R.id.isearch_toplayout);
		translate_layout=(RelativeLayout) findViewById(R.id.isearch_translate_layout);
		channelLabel = (TextView) findViewById(R.id.isearch_channel);
		channelArrow = (ImageView) findViewById(R.id.isearch_arrow);
		searchEdit = (EditText) findViewById(R.id.isearch_edit);
		channelLayout = (RelativeLayout) findViewById(R.id.isearch_channellayout);
		channelListview = (ListView) findViewById(R.id.isearch_channellistview);
		historyLayout = (RelativeLayout) findViewById(R.id.isearch_historylayout);
		historyListview = (ListView) findViewById(R.id.isearch_historylistview);
		listView = (PullToRefreshListView) findViewById(R.id.isearch_listview);
		dismissTxtView = (TextView) findViewById(R.id.isearch_dismiss);
		backImgView = (ImageView) findViewById(R.id.isearch_back);
		// Registering a listener also makes each view clickable. So topLayout, with its empty
		// handler, takes taps that would otherwise reach translate_layout and close the screen.
		dismissTxtView.setOnClickListener(this);
		translate_layout.setOnClickListener(this);
		backImgView.setOnClickListener(this);
		channelLabel.setOnClickListener(this);
		channelArrow.setOnClickListener(this);
		topLayout.setOnClickListener(this);
	}

	private void afterViews() {
		Intent iTemp = getIntent();
		// Example: started without EXTRA_TYPE, type becomes -1 here. The first search then returns
		// TYPE_SHOP_USER (2), even though the label shows the first channel.
		type = iTemp.getIntExtra(EXTRA_TYPE, -1);

		searchEdit.setOnFocusChangeListener(onFocusChangeListener);
		searchEdit.setOnEditorActionListener(onEditorActionListener);
		// Must run before refreshTopLayout and the adapter setup, because those read
		// channelObjects and historys filled here.
		initListString();
		refreshTopLayout();
		showTopLayout();
		initChannelView();
		initHistoryView();
		initShopUsersListView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.isearch_dismiss:
			isearch_dismiss();
			break;
		case R.id.isearch_toplayout:
			nothing();
			break;

		case R.id.isearch_back:
			isearch_back();
			break;
		case R.id.isearch_translate_layout:
			isearch_translate_layout();
			break;
		case R.id.isearch_channel:
			isearch_channel();
			break;
		case R.id.isearch_arrow:
			isearch_arrow();
			break;
		default:
			break;
		}
	}

	private void initShopUsersListView() {
		customerManagerAdapter = new CustomerManagerAdapter(this);
		listView.getRefreshableView().setAdapter(customerManagerAdapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void refreshTopLayout() {
		String channelString = "";
		// Scans every entry, so if more than one were selected the last one's title would win;
		// with none selected the label becomes empty.
		for (int i = 0; i < channelObjects.size(); i++) {
			if (channelObjects.get(i).isSelected()) {
				channelString = channelObjects.get(i).getTitle();
			}
		}
		channelLabel.setText(channelString);
	}

	private void addHistory(String text) {
		L.d("addHistory");
		SearchHistoryObject object = new SearchHistoryObject();
		// Stores type 1 with the current time. addOrUpdateObj decides whether an existing keyword
		// row is updated or a new one added.
		object.setType(1);
		object.setTimestamp(Calendar.getInstance().getTimeInMillis());
		object.setKeyword(text);
		SearchHistoryOperation searchHistoryOperation = new SearchHistoryOperation();
		searchHistoryOperation.addOrUpdateObj(object);

		L.d("Create KeyWord");
	}

	private List<SearchHistoryObject> listHistory() {
		List<SearchHistoryObject> historyObjects = new ArrayList<SearchHistoryObject>();
		SearchHistoryOperation searchHistoryOperation = new SearchHistoryOperation();
		// Copies the query result into a new list, so callers can change it without touching what
		// SearchHistoryOperation returned.
		historyObjects.addAll(searchHistoryOperation.queryAll());
		return historyObjects;
	}

	private void refreshHistoryAdapter() {
		if (historys.size() > 0) {
			historys.clear();
		}
		// Reuses the same historys list the adapter holds. Positions in
		// history_onItemClickListener then index the rows as shown.
		historys.addAll(listHistory());
		historyAdapter.setListAndNotifyDataSetChanged(historys);
	}

	private void initListString() {
		if (channelObjects.size() > 0) {
			channelObjects.clear();
		}
		ISearchChannelObject object1 = new ISearchChannelObject();
		ISearchChannelObject object2 = new ISearchChannelObject();
		// Entry order matters: channel_onItemClickListener maps position 0 to TYPE_SHOP_USER and
		// position 1 to TYPE_SHOP_MOBILE.
		object1.setTitle(getString(R.string.xingming));
		object2.setTitle(getString(R.string.dianhua));
		// Exactly one entry starts selected, so refreshTopLayout shows the first title on entry.
		object1.setSelected(true);
		object2.setSelected(false);
		channelObjects.add(object1);
		channelObjects.add(object2);
		if (historys.size() > 0) {
			historys.clear();
		}
		historys.addAll(listHistory());
	}

	private void initChannelView() {
		channelAdapter = new ISearchChannelAdapter(this);
		channelListview.setAdapter(channelAdapter);
		channelListview.setOnItemClickListener(channel_onItemClickListener);
		channelAdapter.setListAndNotifyDataSetChanged(channelObjects);
	}

	private void initHistoryView() {
		historyAdapter = new ISearchHistoryAdapter(this);
		historyListview.setAdapter(historyAdapter);
		historyListview.setOnItemClickListener(history_onItemClickListener);
		historyAdapter.setListAndNotifyDataSetChanged(historys);
	}

	private void showTopLayout() {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(translate_layout, "alpha", 0, 1));
		// translate_layout is kept INVISIBLE while it fades in and is made VISIBLE only when the
		// fade ends.
		animatorSet.setDuration(DEFAULT_ANIMATION_DURING * 2);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				topLayout.setVisibility(View.VISIBLE);
				translate_layout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				translate_layout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animatorSet.start();
	}

	private void dismissTopLayout() {
		AnimatorSet animatorSet = new AnimatorSet();
		// Slides the top bar up by its own measured height while fading the background out. If the
		// view has not been measured yet, the height is 0 and the bar does not move.
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(topLayout, "translationY", 0, -topLayout.getMeasuredHeight()),
				ObjectAnimator.ofFloat(translate_layout, "alpha", 1, 0));
		animatorSet.setDuration(DEFAULT_ANIMATION_DURING);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Hides the keyboard at the start so it does not stay on screen while the overlay
				// closes.
				dismissSoftInput();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The activity finishes only after the exit animation completes.
				thisFinish();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animatorSet.start();
	}

	private void isearch_translate_layout(){
		// Closes one layer per tap: the channel list first, then history, and only with both
		// hidden the whole screen.
		if (channelLayout.getVisibility() == View.VISIBLE) {
			dismissChannelLayout();
		} else if (historyLayout.getVisibility() == View.VISIBLE) {
			dismissHistoryLayout();
		} else {
			dismissTopLayout();
		}
		
	}
	private void isearch_back() {
		if (channelLayout.getVisibility() == View.VISIBLE) {
			dismissChannelLayout();
		} else if (historyLayout.getVisibility() == View.VISIBLE) {
			dismissHistoryLayout();
		} else {
			dismissTopLayout();
		}
	}

	private void isearch_channel() {
		// Toggles on current visibility. The label and the arrow share this behaviour, so either
		// one opens or closes the list.
		if (channelLayout.getVisibility() == View.VISIBLE) {
			dismissChannelLayout();
		} else {
			showChannelLayout();
		}
	}

	private void isearch_arrow() {
		if (channelLayout.getVisibility() == View.VISIBLE) {
			dismissChannelLayout();
		} else {
			showChannelLayout();
		}
	}

	private void dismissSoftInput() {
		// Without a focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	private void showChannelLayout() {
		// Only one dropdown is open at a time; opening the channel list first closes history.
		if (historyLayout.getVisibility() == View.VISIBLE) {
			dismissHistoryLayout();
		}
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(channelListview, "translationY", -channelListview.getMeasuredHeight(), 0),
				ObjectAnimator.ofFloat(channelArrow, "rotation", 0, 180));
		animatorSet.setDuration(DEFAULT_ANIMATION_DURING);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				channelLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animatorSet.start();
	}

	private void dismissChannelLayout() {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(channelListview, "translationY", 0, -channelListview.getMeasuredHeight()),
				ObjectAnimator.ofFloat(channelArrow, "rotation", -180, 0));
		animatorSet.setDuration(DEFAULT_ANIMATION_DURING);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The layout stays VISIBLE until the slide ends. Visibility checks made during the
				// animation still see it as open.
				channelLayout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animatorSet.start();
	}

	private void nothing() {
	}

	private void thisFinish() {
		// Starts closing any open dropdown, then finishes at once without waiting for those
		// animations.
		if (channelLayout.getVisibility() == View.VISIBLE) {
			dismissChannelLayout();
		}
		if (historyLayout.getVisibility() == View.VISIBLE) {
			dismissHistoryLayout();
		}
		finish();
	}

	private void showHistoryLayout() {
		// Reloads history from the database on every opening, so keywords saved since onCreate
		// appear.
		refreshHistoryAdapter();

		if (channelLayout.getVisibility() == View.VISIBLE) {
			dismissChannelLayout();
		}
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(historyListview, "translationY", -historyListview.getMeasuredHeight(), 0));
		animatorSet.setDuration(DEFAULT_ANIMATION_DURING);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				historyLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animatorSet.start();
	}

	private void dismissHistoryLayout() {
		// Clearing focus means the next tap on the edit field gains focus again, which reopens
		// history through onFocusChangeListener.
		searchEdit.clearFocus();
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(ObjectAnimator.ofFloat(historyListview, "translationY", 0, -historyListview.getMeasuredHeight()));
		animatorSet.setDuration(DEFAULT_ANIMATION_DURING);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				historyLayout.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animatorSet.start();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};

	private AdapterView.OnItemClickListener channel_onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			for (int i = 0; i < channelObjects.size(); i++) {
				channelObjects.get(i).setSelected(false);
			}
			// Deselecting all entries first keeps exactly one selected after the tap.
			channelObjects.get(position).setSelected(true);
			channelAdapter.notifyDataSetChanged();
			refreshTopLayout();
			dismissChannelLayout();
			// Positions other than 0 and 1 leave type unchanged.
			switch (position) {
			case 0:
				type = TYPE_SHOP_USER;
				break;

			case 1:
				type = TYPE_SHOP_MOBILE;
				break;
			default:
				break;
			}

		}
	};

	private AdapterView.OnItemClickListener history_onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Uses the type stored with the history row rather than the current channel. A stored
			// -1 falls back to TYPE_SHOP_USER below.
			type = historys.get(position).getType();
			String keyString = historys.get(position).getKeyword().toString();
			searchEdit.setText(keyString);
			Intent intent = new Intent();

			if (type == -1) {
				type = TYPE_SHOP_USER;
			}

			intent.putExtra(EXTRA_TYPE, type);
			intent.putExtra("keyword", keyString);
			L.d("setResult -> type :" + type);
			L.d("setResult -> keyword :" + keyString);
			// Returns result code 701 with extras EXTRA_TYPE and "keyword", the same contract as
			// the search action below.
			setResult(701, intent);
			finish();
		}
	};

	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			L.d("onFocusChangeListener:" + hasFocus);
			// Focus drives the history list: gaining focus shows it and losing focus hides it.
			if (hasFocus) {
				showHistoryLayout();
			} else {
				dismissHistoryLayout();
			}
		}
	};

	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// event is null for IME actions that don't come from a key press
			if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				String init_keyword = searchEdit.getText().toString();
				Intent intent = new Intent();
				if (type == -1) {
					type = TYPE_SHOP_USER;
				}
				intent.putExtra(EXTRA_TYPE, type);
				intent.putExtra("keyword", init_keyword);
				L.d("setResult -> type :" + type);
				L.d("setResult -> keyword :" + init_keyword);
				boolean isHased = false;
				// Reads the stored history and compares keywords by exact string equality; any
				// match blocks a second insert.
				List<SearchHistoryObject> searchHistoryObjects = listHistory();
				for (int i = 0; i < searchHistoryObjects.size(); i++) {
					if (searchHistoryObjects.get(i).getKeyword()
							.equals(init_keyword)) {
						isHased = true;
					}
				}
				// An empty keyword is never saved, but it is still returned to the caller below.
				if (!Util.isEmpty(init_keyword) && !isHased) {
					SearchHistoryObject searchHistoryObject = new SearchHistoryObject();
					// Saves the type in effect at search time, so a later tap on this history row
					// restores the same channel type.
					searchHistoryObject.setType(type);
					searchHistoryObject.setKeyword(init_keyword);
					searchHistoryObject.setTimestamp(System
							.currentTimeMillis());
					SearchHistoryOperation searchHistoryOperation = new SearchHistoryOperation();
					searchHistoryOperation.addOrUpdateObj(searchHistoryObject);
				}
				setResult(701, intent);
				finish();
				// Returns true to consume the search or Enter action; every other action returns
				// false and gets default handling.
				return true;
			}
			return false;
		}
	};
}
