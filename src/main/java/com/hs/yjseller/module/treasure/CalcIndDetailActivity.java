/*
 * Shows the calculation details for one period. onCreate reads the period id from the segue, binds
 * the ListView to a CalIndDetailAdpter and requests the detail under task id 1000. refreshUI
 * copies the reply's top, middle, last and desc parts into the adapter's held response before
 * redrawing.
 */
package com.hs.yjseller.module.treasure;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.IndianPageRestUsage;
import com.hs.yjseller.module.treasure.adapter.CalIndDetailAdpter;
import com.hs.yjseller.utils.ToastUtil;
import com.wellatra.library.net.bean.model.Vo.treasure.CalculateDetailRequest;
import com.wellatra.library.net.bean.model.Vo.treasure.CalculateDetailResponse;

public class CalcIndDetailActivity extends BaseActivity {

    private TextView tvTopBarTitle;
    private ListView listView;


    private long periodsId;
    private CalIndDetailAdpter calIndDetailAdpter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc_ind_detail);
        // Without a segue there is no period id, so the screen closes before any view is set up.
        if (segue == null) {
            finish();
            return;
        }
        // Order matters: the adapter created in initVariable is attached to the list in findViews.
        initVariable();
        findViews();
        loadData();
        setListener();
    }

    /**
     * Launches the screen with periodsId stored under the "data" intent extra.
     */
    public static void startActivity(Context context, long periodsId) {
        Intent it = new Intent(context, CalcIndDetailActivity.class);
        it.putExtra("data", periodsId);
        context.startActivity(it);
    }

    private void initVariable() {
        if (this.segue == null) {
            finish();
        }
        // The pid string must be a decimal number; Long.parseLong throws NumberFormatException
        // otherwise.
        this.periodsId = Long.parseLong(this.segue.getPid());
        this.calIndDetailAdpter = new CalIndDetailAdpter(this);
    }

    private void findViews() {
        tvTopBarTitle = (TextView) findViewById(R.id.tvTopBarTitle);
        listView = (ListView) findViewById(R.id.listView);

        listView.setAdapter(calIndDetailAdpter);
    }

    private void loadData() {
        CalculateDetailRequest obj = new CalculateDetailRequest();
        obj.setPeriodsId(this.periodsId);
        // 1000 is the task id refreshUI filters on, so the two values must stay equal.
        IndianPageRestUsage.getCalculateDetail(this, 1000, getIdentification(), obj);

    }

    private void setListener() {


    }

    /**
     * Closes the screen whichever view was clicked.
     */
    public void doClick(View view) {
        finish();
    }

    /**
     * Only the calculation reply (task 1000) is handled; other replies, such as the base class's
     * shop detail, are ignored.
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        if (taskId != 1000) {
            return;
        }
        if (msg.getIsSuccess()) {
            CalculateDetailResponse detailResponse = (CalculateDetailResponse) msg.getObj();
            // desc and last may be absent from the reply; String.valueOf logs them as "null".
            Log.v("123", String.valueOf(detailResponse.getDesc()));
            Log.v("123", String.valueOf(detailResponse.getLast()));

            // The reply's parts are copied into the adapter's own detailResponse object rather
            // than replacing it, so the adapter keeps reading the same instance.
            calIndDetailAdpter.detailResponse.setTop(detailResponse.getTop());
            calIndDetailAdpter.detailResponse.setMiddle(detailResponse.getMiddle());
            calIndDetailAdpter.detailResponse.setLast(detailResponse.getLast());
            calIndDetailAdpter.detailResponse.setDesc(detailResponse.getDesc());
            calIndDetailAdpter.notifyDataSetChanged();
        } else {
            // A failed request shows the server's message in a centred toast.
            ToastUtil.showCenterForServer(this, msg);
        }
    }
}
