/*
 * Country and region picker: a titled screen with a back button, a list and a letter side bar.
 * Tapping any list item ends the activity with RESULT_OK and an empty countryInfo extra. Touching
 * a letter on the side bar passes it to refreshListViewPosition. A response with id
 * REQ_ID_GET_AREA only closes the progress dialog.
 */
package com.hs.yjseller.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.view.SideBar;

public class ChooseCountryActivity extends AccountBaseActivity {

	private final int REQ_ID_GET_AREA = 1000;
	/**
	 * Extra key under which setActivityResult returns the choice.
	 */
	private static final String EXTRA_COUNTRY_INFO = "countryInfo";

	private SideBar sidebar;
	private ListView countryListView;
	private TextView dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_country_layout);

		requestCountryList();

		initTitleBar();
		initView();
	}

	private void requestCountryList(){

	}

	private void initTitleBar(){
		TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleTxtView.setText("选择国家和地区");

		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView(){
		initListView();
		initSideBar();
	}

	private void initListView(){
		countryListView = (ListView) findViewById(R.id.countryListView);
		countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is not used; every item returns the same result.
				setActivityResult();
			}
		});
	}

	private void initSideBar(){
		sidebar = (SideBar) findViewById(R.id.sidebar);
		dialog = (TextView) findViewById(R.id.dialog);
		sidebar.setTextView(dialog);

		//设置SideBar触摸监听
		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				refreshListViewPosition(s);
			}
		});
	}

	private void refreshListViewPosition(String s){
		// Null or empty letters are ignored.
		if(!TextUtils.isEmpty(s)){

		}
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);

		switch (taskId) {
			case REQ_ID_GET_AREA:{
				// Closes the progress dialog whether or not the request succeeded.
				dismissProgressDialog();
			}
			break;
			default:
				break;
		}
	}

	public static void startActivity(Context context){
		Intent intent = new Intent(context, ChooseCountryActivity.class);
		context.startActivity(intent);
	}

	private void setActivityResult(){
		Intent intent = new Intent();
		intent.putExtra(EXTRA_COUNTRY_INFO, "");

		// The result reaches the caller only if the caller launched this screen for a result.
		setResult(RESULT_OK, intent);

		finish();
	}
}
