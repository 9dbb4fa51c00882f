/*
 * Shows a dialog built from a CommandDialogBean passed in the "data" extra: a title that may
 * contain HTML, a list of picture items, and a row of buttons created from the bean's actions.
 * Sizes given in dp are turned into pixels once in initParams, before any views are built, because
 * the button factory and the InfoAdapter constructor both read density. Tapping a button or a list
 * item sends its GlobalPageSegue to WebViewNativeMethodController. A button tap also closes the
 * dialog, and the close icon is hidden when there is more than one button.
 */
package com.hs.yjseller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.home.popmanager.base.BasePopDialog;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.view.UIComponent.GoodsMaskView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.Dialog.ButtonStyle;
import com.wellatra.library.net.bean.model.Dialog.CommandDialogBean;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class CommandDialog extends BasePopDialog {

	private TextView tvTitle = null;
	private ImageView ivClose = null;
	private ListView listView = null;
	private LinearLayout layoutBtns = null;
	
	private CommandDialogBean bean = null;
	/**
	 * Stays 0 until initParams runs, so every pixel size computed before that call would come out
	 * as 0.
	 */
	private float density = 0;
	private int BTN_MARGIN_LR = 4;
	private int BTN_PADDING = 10;
	private int LISTVIEW_MAX_HEIGHT = 240;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_command);
		bean = (CommandDialogBean)getIntent().getSerializableExtra("data");	
		
		// With no bean there is nothing to render, so the activity closes before any view is
		// touched.
		if (bean == null) {
			finish();
		}
		else {
			initParams();
			initViews();
		}
	}

	private void initParams() {
		density = getResources().getDisplayMetrics().density;
		// The dp constants are overwritten with pixels, so this must run only once; at density 3,
		// 4 dp becomes 12 px.
		BTN_MARGIN_LR = (int)(BTN_MARGIN_LR * density);
		BTN_PADDING = (int)(BTN_PADDING * density);
	}
	
	private void initViews() {
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		ivClose = (ImageView)findViewById(R.id.ivClose);
		listView = (ListView)findViewById(R.id.listView);
		layoutBtns = (LinearLayout)findViewById(R.id.layoutBtns);
		
		addTitle(bean.getTitle());
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setDataList();
		addButtons();
	}

	private void setDataList() {
		InfoAdapter adapter = new InfoAdapter(this);
		adapter.setList(bean.getInfos());
		listView.setAdapter(adapter);
		checkAndSetListViewHeight(listView);
	}
	
	private void addTitle(String title) {
		// Only a title containing "<font" goes through Html.fromHtml; any other title is shown as
		// plain text.
		if (title.contains("<font")) {
			tvTitle.setText(Html.fromHtml(title));
		} 
		else {
			tvTitle.setText(bean.getTitle());
		}
	}
	
	private void addButtons() {
		List<ButtonStyle> btns = bean.getActions();
		if (btns != null && btns.size() > 0) {
			// A single button keeps the close icon visible. If there are no actions or the list is
			// null, no buttons are added and the icon keeps its layout visibility.
			if (btns.size() > 1) ivClose.setVisibility(View.GONE);
			else ivClose.setVisibility(View.VISIBLE);
			
			for (int i=0; i<btns.size(); ++i) {
				layoutBtns.addView(createButton(btns.get(i)));
			}
		}
	}
	
	private TextView createButton(ButtonStyle bs) {
		TextView tvBtn = new TextView(this);
		// A weight of 1 on each button makes all buttons share the row width equally.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER;
		params.setMargins(BTN_MARGIN_LR, 0, BTN_MARGIN_LR, 0);
		tvBtn.setLayoutParams(params);
		tvBtn.setGravity(Gravity.CENTER);
		tvBtn.setPadding(BTN_PADDING, BTN_PADDING, BTN_PADDING, BTN_PADDING);
		tvBtn.setText(bs.getTitle());
		// A text size of zero or less falls back to 18; a missing or badly formed text colour
		// falls back to white.
		tvBtn.setTextSize(bs.getTextSize() > 0 ? bs.getTextSize() : 18);
		tvBtn.setTextColor(isValidColor(bs.getTextColor()) ? Color.parseColor(bs.getTextColor()) : Color.WHITE);
		// A background is drawn only for a valid bgColor. The radius is given in dp and scaled by
		// density, while the border width is used as given in pixels.
		if (isValidColor(bs.getBgColor())) {
			GradientDrawable gd = new GradientDrawable();  
			gd.setColor(Color.parseColor(bs.getBgColor()));
			gd.setCornerRadius(bs.getRadius()*density); 
			if (bs.getBorderWidth() > 0) {
				gd.setStroke(bs.getBorderWidth(), isValidColor(bs.getBorderColor()) ? Color.parseColor(bs.getBorderColor()) : Color.parseColor("#FF534c"));
			}
			// setBackground exists from API 16 on, and older devices need the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				tvBtn.setBackground(gd);
			}
			else {
				tvBtn.setBackgroundDrawable(gd);
			}
		}
		// The ButtonStyle is stored on the view so that one listener shape can read the segue of
		// whichever button was tapped.
		tvBtn.setTag(bs);
		tvBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonStyle btn = (ButtonStyle)v.getTag();
				segue(btn.getSegue());
				// The dialog closes even when the button has no segue.
				finish();
			}
		});
		return tvBtn;
	}
	
	private boolean isValidColor(String color) {
		boolean ret = false;
		// Only the length and the leading '#' are checked, so both "#RRGGBB" (7 characters) and
		// "#AARRGGBB" (9 characters) pass.
		if (color != null && (color.length() == 7 || color.length() == 9) && color.startsWith("#")) {
			ret = true;
		}
		return ret;
	}
	
	private void segue(GlobalPageSegue segue) {
		if (null == segue) return;
		WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
		controller.segueAppSpecifiedPages(segue);
	}
	
	/**
	 * Sizes the list to fit its content by measuring each row, which calls getView with no
	 * recycled view. The result is capped at LISTVIEW_MAX_HEIGHT dp. For example, three 300 px
	 * rows with 3 px dividers give 906 px, which is cut to 720 px at density 3.
	 */
	public void checkAndSetListViewHeight(ListView listView) {
		InfoAdapter listAdapter = (InfoAdapter)listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			if (params.height > LISTVIEW_MAX_HEIGHT*density) params.height = (int)(LISTVIEW_MAX_HEIGHT*density);
			listView.setLayoutParams(params);
		}
	}
	
	/**
	 * Stores a row's child views in the row's tag so that recycled rows skip creating their views
	 * again.
	 */
	public class ViewHolder {
		public GoodsMaskView goodsMaskView = null;
		public TextView title = null;
	}
	
	public class InfoAdapter extends BaseAdapter<PictureInfo> {
		private int PIC_WIDTH_HEIGHT = 86;
		private int MARGIN = 15;
		
		public InfoAdapter(Context context) {
			super(context);
			// Runs inside the dialog after initParams, so density is already set here.
			PIC_WIDTH_HEIGHT = (int)(PIC_WIDTH_HEIGHT*density);
			MARGIN = (int)(MARGIN*density);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = createLayout(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			PictureInfo info = (PictureInfo) getItem(position);
			
			holder.goodsMaskView.setGoods(info.getTitleIconUrl(), null, null);
			holder.title.setText(info.getTitle());
			// navigate only when the item is tapped, not while it is being laid out
			final GlobalPageSegue itemSegue = info.getSegue();
			// The listener is replaced each time a row is bound, so a recycled row always
			// navigates to its current item. Unlike a button, a tapped item does not close the
			// dialog.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					segue(itemSegue);
				}
			});
			
			return convertView;
		}
		
		private RelativeLayout createLayout(ViewHolder holder) {
			RelativeLayout layout = new RelativeLayout(context);
			layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			holder.goodsMaskView = new GoodsMaskView(context);
			// A generated id is needed so that the title's RIGHT_OF and ALIGN_TOP rules can refer
			// to the image.
			holder.goodsMaskView.setId(ViewUtils.generateViewId());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(PIC_WIDTH_HEIGHT, PIC_WIDTH_HEIGHT);
			lp.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
			holder.goodsMaskView.setLayoutParams(lp);
			layout.addView(holder.goodsMaskView);
			
			holder.title = new TextView(context);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.RIGHT_OF, holder.goodsMaskView.getId());
			lp1.addRule(RelativeLayout.ALIGN_TOP, holder.goodsMaskView.getId());
			lp1.setMargins(0, 0, MARGIN, 0);
			holder.title.setLayoutParams(lp1);
			holder.title.setMaxLines(2);
			holder.title.setEllipsize(TextUtils.TruncateAt.END);
			holder.title.setGravity(Gravity.CENTER_VERTICAL);
			holder.title.setTextColor(Color.BLACK);
			holder.title.setTextSize(15);
			layout.addView(holder.title);
			
			layout.setTag(holder);
			return layout;
		}
	}
}
