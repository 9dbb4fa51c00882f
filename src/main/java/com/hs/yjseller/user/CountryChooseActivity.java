/*
 * Screen for picking a country or region. onCreate inflates the layout, then fills countryList
 * before it looks up the views, so the list is ready when initView sets up the title bar and side
 * bar. The static startActivity launcher puts a list into the intent under EXTRA_COUNTRY_LIST,
 * while initData builds the list locally from test() whenever an intent is present.
 */
package com.hs.yjseller.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.CountryObject;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.PinnedHeaderExpandableListView;
import com.hs.yjseller.view.SideBar;

import java.util.ArrayList;

/**
 * 选择国家和地区
 */
public class CountryChooseActivity extends BaseActivity {
	//国家列表集合
    public static String EXTRA_COUNTRY_LIST = "countryList";
    
    private TextView titleTxtView;
    private MoreDropDownView moreDropDownView;
    private PinnedHeaderExpandableListView pinnedListView;
    private TextView dialog;
    private SideBar sidebar;
    
    /**
     * Built by initData; stays null when getIntent returns null.
     */
    private ArrayList<CountryObject> countryList;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_choose_layout);
		
		initData();
		initView();
	}

	private void initData() {
		Intent intent = getIntent();
		// The list is built only when an intent exists, so code that reads countryList must allow
		// for null.
		if(null != intent){
			countryList = test();
		}
	}

	private void initView() {
		titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
		pinnedListView = (PinnedHeaderExpandableListView) findViewById(R.id.pinnedListView);
		dialog = (TextView) findViewById(R.id.dialog);
		sidebar = (SideBar) findViewById(R.id.sidebar);
		
		initTitleBar();
		initSideBar();
	}

	private void initTitleBar() {
        // The title comes from a fixed literal rather than a string resource.
        titleTxtView.setText("选择国家和地区");
        // INVISIBLE rather than GONE, so the title bar keeps the space this view takes up.
        moreDropDownView.setVisibility(View.INVISIBLE);
    }

	private void initSideBar() {
		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {

			}
		});
	}
	
	/**
	 * Makes a new list on each call with three entries in insertion order, each given a code and a
	 * name as strings.
	 */
	private ArrayList<CountryObject> test(){
		ArrayList<CountryObject> list = new ArrayList<CountryObject>();
		CountryObject obj1 = new CountryObject();
		obj1.setCountry_code("86");
		obj1.setCountry_name("中国");
		
		CountryObject obj2 = new CountryObject();
		obj2.setCountry_name("阿拉伯");
		obj2.setCountry_code("90");
		
		CountryObject obj3 = new CountryObject();
		obj3.setCountry_code("999");
		obj3.setCountry_name("泰国");
		
		list.add(obj1);
		list.add(obj2);
		list.add(obj3);
		return list;
	}
	
	public static void startActivity(Context context, ArrayList<Object> countryList){
		Intent intent = new Intent(context,CountryChooseActivity.class);
		// An ArrayList matches putExtra's Serializable overload, so every element must be
		// serializable or the launch fails when the intent is marshalled.
		intent.putExtra(EXTRA_COUNTRY_LIST, countryList);
		context.startActivity(intent);
	}
}
