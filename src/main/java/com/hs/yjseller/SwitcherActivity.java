/*
 * Edits two stored settings, "base_url" and "remark", in GlobalSimpleDB. mDatas always holds two
 * rows: index 0 has the base URL or its placeholder text, and index 1 has the remark or its
 * placeholder. Tapping a row opens SwitcherDetailActivity with that row's position, and the result
 * writes back into the matching row. Submitting stores both rows, storing "" for a row that still
 * shows its placeholder, and finishes. The left button finishes without storing anything.
 */
package com.hs.yjseller;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.adapters.SingleStringAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.GlobalSimpleDB;

import java.util.ArrayList;
import java.util.List;

public class SwitcherActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * The same key carries the row position to the detail screen and the edited text back from it.
     */
    private final String EXTRA = "type";
    private SingleStringAdapter mAdapter;
    private ListView mListView;
    private TextView topTitle;
    private List<String> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switcher_layout);
        initViewAndData();

    }

    private void initViewAndData() {
        topTitle = (TextView) findViewById(R.id.common_toplayout_title);
        topTitle.setText("网络开关");
        topLeft = (TextView) findViewById(R.id.common_toplayout_left);
        topLeft.setOnClickListener(this);
        showTopLeftArrow();
        topRight = (TextView) findViewById(R.id.common_toplayout_right);
        topRight.setText(getString(R.string.tijiao));
        topRight.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.switch_listview);
        mListView.setOnItemClickListener(this);
        mAdapter = new SingleStringAdapter(this);
        mDatas = new ArrayList<String>();
        mListView.setAdapter(mAdapter);
        String header = GlobalSimpleDB.getString(this, "remark");
        String storeUrl = GlobalSimpleDB.getString(VkerApplication.getInstance(), "base_url");
        // A null or empty stored value is shown as the placeholder string, which checkDataAndStore
        // later turns back into "".
        if (storeUrl != null && !storeUrl.equals("")) {
            mDatas.add(storeUrl);
        } else {
            mDatas.add(getString(R.string.set_base_url));
        }

        if (header != null && !header.equals("")) {
            mDatas.add(header);
        } else {
            mDatas.add(getString(R.string.preview_params));
        }
        mAdapter.setListAndNotifyDataSetChanged(mDatas);

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, before this screen's own handling of the top buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_toplayout_left:
                this.finish();
                break;
            case R.id.common_toplayout_right:
                checkDataAndStore();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getActionMasked();
        return super.onTouchEvent(event);
    }

    private void checkDataAndStore() {
        // Rows are told apart from placeholders by string equality, so a real value that equals
        // the placeholder text is stored as "".
        if (!getString(R.string.set_base_url).equals(mDatas.get(0))) {
            GlobalSimpleDB.store(this, "base_url", mDatas.get(0));
        } else {
            GlobalSimpleDB.store(this, "base_url", "");
        }
        if (!getString(R.string.preview_params).equals(mDatas.get(1))) {
            GlobalSimpleDB.store(this, "remark", mDatas.get(1));
        } else {
            GlobalSimpleDB.store(this, "remark", "");
        }
        finish();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,SwitcherDetailActivity.class);
        intent.putExtra(EXTRA,position);
        // Request code 601 is the only one onActivityResult acts on.
        startActivityForResult(intent, 601);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 601 :
                // Result code 2001 updates row 0 and 2002 updates row 1; other codes change
                // nothing, though the adapter is refreshed either way.
                if(resultCode == 2001 && data != null){
                    String text = data.getStringExtra(EXTRA);
                    changeData(0,text);
                }
                if(resultCode == 2002 && data != null){
                    String text = data.getStringExtra(EXTRA);
                    changeData(1,text);
                }
                break;
        }
        mAdapter.setListAndNotifyDataSetChanged(mDatas);
    }

    /**
     * The row is removed and then re-inserted at the same index, so the list keeps two rows; null
     * text changes nothing. Example: ["u", "r"] with changeData(1, "") becomes ["u"] and then
     * ["u", placeholder], restoring the placeholder. An empty text for row 0 is inserted as ""
     * instead.
     */
    private void changeData(int index,String text){
        if(text != null){
            mDatas.remove(index);
            if(index == 1 && "".equals(text)){
                mDatas.add(getString(R.string.preview_params));
            }else {
                mDatas.add(index,text);
            }
        }
    }


}
