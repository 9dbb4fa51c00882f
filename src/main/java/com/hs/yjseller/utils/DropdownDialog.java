/*
 * Builds a confirmation dialog that spans the screen width and asks the seller to confirm a
 * buyer's return, optionally showing return addresses taken from the string-array list given to
 * setData. onCreate inflates the layout and fills the views from that list, so setData and
 * setListener must be called before the dialog is first shown. The layout depends on the list
 * size: no entries gives a plain prompt, one entry gives a fixed address, and more entries give a
 * tappable line that expands a list. The cancel button, the back key and the OK button all report
 * a tag and the chosen index to the listener, then dismiss.
 */
package com.hs.yjseller.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.SimpleStringAdapter;

import java.util.ArrayList;

public class DropdownDialog extends Dialog implements android.view.View.OnClickListener {
	private onBtnClick listener = null;
	private Context context = null;
	private TextView tvTips = null; //提示
	private TextView tvComment = null;
	private SimpleStringAdapter adapter = null;
	private TextView dropDown = null; //展开
	private TextView namePhoneTxtView = null;
	private ListView lvDropdown = null;
	private ArrayList<String[]> data = null;
	/**
	 * Changed only by the list's item click, so with zero or one entry the listener always
	 * receives 0.
	 */
	private int curIndex = 0; //仅多个收货地址时使用
	
	private TextView btn_cancel = null; //取消按钮
	private TextView btn_ok = null; //确定按钮
	
	/**
	 * Tag 0 comes from both the cancel button and the back key; tag 1 comes only from the OK
	 * button.
	 */
	public interface onBtnClick {
		/**
		 * 按钮的监听器
		 * @param tag 0:取消；1：确定
		 * @param index 下拉框中的第几个，索引从0开始
		 */
		public void onClick(int tag,int index);
	}
	
	/**
	 * Outside touches and default back cancelling are disabled, so every dismissal goes through
	 * onKeyDown or onClick, which notify the listener first.
	 */
	public DropdownDialog(Context context, int theme) {
		super(context, theme);
		
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		
		this.context = context;
	}
	
	public DropdownDialog(Context context) {
		this(context, R.style.dialog_dist_mgr_add_goods);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_dropdown);
		
		initView();
		initWindow();
	}
	
	public DropdownDialog setListener(onBtnClick listener) {
		this.listener = listener;
		return this;
	}
	
	/**
	 * 设置数据
	 * @param data 数组中具体的字段，[0]为收货人姓名， [1]为联系电话
	 * @return
	 */
	public DropdownDialog setData(ArrayList<String[]> data) {
		this.data = data;
		return this;
	}
	
	private void initWindow() {
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		lp.width = dm.widthPixels; //设置Dailog与屏幕同宽
		lp.gravity = Gravity.CENTER;
		
		window.setAttributes(lp);
	}
	
	private void initView() {
		tvTips = (TextView) findViewById(R.id.tvTips);
		tvComment = (TextView) findViewById(R.id.tvComment);
		
		initDropDown();
		initButton();
	}
	
	private void initDropDown() {
		dropDown = (TextView) findViewById(R.id.dropDown);
		namePhoneTxtView = (TextView) findViewById(R.id.namePhoneTxtView);
		lvDropdown = (ListView) findViewById(R.id.lvDropdown);
		
		// A null list and an empty list are treated the same: only the prompt text is shown and
		// the comment line is hidden.
		if (data == null || data.size() == 0) {
			tvTips.setText("确认同意买家退货退款吗？");
			tvTips.setTextSize(20);
			
			dropDown.setBackgroundResource(R.drawable.border_grey_only_top_padding);
			dropDown.setPadding(0, Util.dpToPx(this.context.getResources(), 43), 0, Util.dpToPx(this.context.getResources(), 10));
			dropDown.setSingleLine(false);
			dropDown.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			dropDown.setText("现在通过优品网页版(pc.youpin.example) 即可预设退货的收货地址，操作更方便。");
			tvComment.setVisibility(View.GONE);
		} else {
			String[] ds = data.get(0);
			
			// A single entry gets no click handler, so the list below it can never open.
			if (data.size() == 1) {
				dropDown.setBackgroundResource(R.drawable.border_grey_only_top_padding);
				dropDown.setPadding(0, Util.dpToPx(this.context.getResources(), 20), 0, Util.dpToPx(this.context.getResources(), 10));
				dropDown.setEllipsize(TruncateAt.END);
				dropDown.setSingleLine(true);
				dropDown.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				
				dropDown.setText(ds[0]);
				
				namePhoneTxtView.setVisibility(View.VISIBLE);
				namePhoneTxtView.setText(ds[1]);
			} else {
				dropDown.setSingleLine(true);
				dropDown.setLines(1);
				dropDown.setEllipsize(TruncateAt.END);
				
				dropDown.setBackgroundResource(R.drawable.spinner_normal);
				dropDown.setPadding(Util.dpToPx(this.context.getResources(), 7), Util.dpToPx(this.context.getResources(), 10), Util.dpToPx(this.context.getResources(), 16), Util.dpToPx(this.context.getResources(), 10));
				
				// This handler only opens the list while it is GONE; the list is closed again by
				// the item click handler.
				dropDown.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (lvDropdown.getVisibility() == View.GONE) {
							lvDropdown.setVisibility(View.VISIBLE);
							dropDown.setBackgroundResource(R.drawable.spinner_pressed);
							dropDown.setPadding(Util.dpToPx(context.getResources(), 9.5f), Util.dpToPx(context.getResources(), 10), Util.dpToPx(context.getResources(), 16), Util.dpToPx(context.getResources(), 10));
						}
					}
				});
			}
			
			// This runs for every non-empty list, so the line always shows name and phone
			// together.
			dropDown.setText(ds[0] + " " + ds[1]);
			tvTips.setText("同意退货后，买家将按以下地址进行退货，请再次确认~");
			tvTips.setTextSize(18);
			tvComment.setVisibility(View.VISIBLE);
			
			adapter = new SimpleStringAdapter(context);
			adapter.setList(data);
			lvDropdown.setAdapter(adapter);
			// Records the tapped position for the buttons, shows that entry in the dropdown line,
			// then collapses the list and restores the closed style.
			lvDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					curIndex = position;
					
					String[] ds = data.get(position);
					
					dropDown.setText(ds[0] + " " + ds[1]);
					
					lvDropdown.setVisibility(View.GONE);
					dropDown.setBackgroundResource(R.drawable.spinner_normal);
					dropDown.setPadding(Util.dpToPx(context.getResources(), 9.5f), Util.dpToPx(context.getResources(), 10), Util.dpToPx(context.getResources(), 16), Util.dpToPx(context.getResources(), 10));
				}
			});
		}
	}
	
	private void initButton() {
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		btn_ok     = (TextView) findViewById(R.id.btn_ok);
		
		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		
		// Returning true consumes the back key, so the dialog treats it as a cancel with the
		// current index instead of the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			b = true; //跳过super.onKeyDown
			
			if (listener != null) {
				listener.onClick(0, curIndex);
			}
			
			dismissDialog();
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		
		return b;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel: {
				if (listener != null) {
					listener.onClick(0, curIndex);
				}
				
				dismissDialog();
				break;
			}
			case R.id.btn_ok: {
				if (listener != null) {
					listener.onClick(1, curIndex);
				}
				
				dismissDialog();
				break;
			}
		}
	}

	private void dismissDialog() {
		this.dismiss();
	}

}
