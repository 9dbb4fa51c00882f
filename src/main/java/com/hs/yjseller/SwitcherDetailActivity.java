/*
 * Lets the user either pick one of three base server addresses or type an extra parameter string,
 * then hands the choice back to the calling screen through setResult and closes. The mode comes
 * from the intent's int extra under PARAMSTYPE, read in onCreate before initViewAndData. In mode 0
 * the list is filled and clickable. In any other mode the list stays empty so the edit text shows
 * in its place. A row click returns result code 2001 with the chosen address, and the top-left
 * back view returns 2002. Both put the value under the same PARAMSTYPE key.
 */
package com.hs.yjseller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.adapters.SingleStringAdapter;
import com.hs.yjseller.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SwitcherDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    public final String PARAMSTYPE="type";         //intent 传递 type  为0 是选择 线上 日常接口， 1为 追加参数

    private final String BASEURL_PL="http://api.pl.shop.example";
    private final String BASEURL_DEV="http://api.dev.shop.example";
    private final String BASEURL_RELEASE="http://api.shop.example";

    private EditText editText;
    private ListView mListView;
    private int mType;                  //0 是选择 线上 日常接口， 1为 追加参数

    private SingleStringAdapter mAdapter;
    private List<String> mDatas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switcher_layout);
        // Defaults to 0 when the extra is absent, so a caller that passes nothing gets the address
        // list.
        mType= getIntent().getIntExtra(PARAMSTYPE,0);
        initViewAndData();

    }

    private void initViewAndData() {
        topTitle= (TextView) findViewById(R.id.common_toplayout_title);
        topLeft= (TextView) findViewById(R.id.common_toplayout_left);

        editText= (EditText) findViewById(R.id.switch_et);
        mListView= (ListView) findViewById(R.id.switch_listview);

        showTopLeftArrow();
        topLeft.setOnClickListener(this);

        mAdapter=new SingleStringAdapter(this);
        mDatas=new ArrayList<>();
        mListView.setAdapter(mAdapter);
        // Only an exact 0 selects the address list; every other value, such as 1 or 5, falls into
        // the parameter-entry branch.
        if(mType==0){
            topTitle.setText("选择网络");
            // Insertion order is row order, so position 0 returns the dev address, 1 the pl
            // address and 2 the release address.
            mDatas.add(BASEURL_DEV);
            mDatas.add(BASEURL_PL);
            mDatas.add(BASEURL_RELEASE);
            mAdapter.setListAndNotifyDataSetChanged(mDatas);
            mListView.setOnItemClickListener(this);
        }else{
            topTitle.setText("追加参数");
            // The adapter gets no data in this branch, so the ListView hides itself and shows the
            // edit text instead. No item listener is set, so only the back view can return a
            // result here.
            mListView.setEmptyView(editText);

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_toplayout_left:
                Intent intent=new Intent();
                if(mType==0){
                    intent.putExtra(PARAMSTYPE,"");
                    // Mode 0 returns an empty string with code 2002 when the user leaves without
                    // picking, which a caller can tell apart from a 2001 row pick.
                    setResult(2002,intent);
                }else{
                    intent.putExtra(PARAMSTYPE,editText.getText().toString().trim());
                    setResult(2002,intent);
                }
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent();
        // position indexes mDatas, which is the same list handed to the adapter. The listener is
        // only set in mode 0, where the list is filled.
        intent.putExtra(PARAMSTYPE,mDatas.get(position));
        setResult(2001,intent);
        this.finish();
    }
}
