/*
 * Binds a record with a countdown to a row whose views are looked up once in the constructor and
 * reused on each bind. initView fills the title, images and two texts from the picture info's
 * extra strings, then starts the countdown from entry 3. When the countdown finishes, the owning
 * fragment's onHeaderRefresh is called. A tap on the row opens the page in the picture info's
 * segue.
 */
package com.hs.yjseller.module.treasure.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.module.treasure.fragment.TreasureRecordStatusFragment;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.view.DbCountDownView;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.wellatra.library.net.bean.model.GetDBRecord;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class DbRecordTwoHolder extends RecyclerView.ViewHolder{
    private Context context;
    private final ImageView iv_product_pic;
    private final TextView tv_name;
    private final TextView tv_periods;
    private final TextView tv_people;
    private final DbCountDownView ll_time;
    private final ImageView iv_label_pic;

    public DbRecordTwoHolder(View view ,final TreasureRecordStatusFragment treasureRecordStatusFragment) {
        super(view);
        // The context comes from the fragment's activity, so the holder should be built while the
        // fragment is attached.
        this.context=treasureRecordStatusFragment.getActivity();
        iv_product_pic = (ImageView) itemView.findViewById(R.id.iv_product_pic);//商品图片
        iv_label_pic = (ImageView) itemView.findViewById(R.id.iv_label_pic);//标签图片
        tv_name= (TextView) itemView.findViewById(R.id.tv_name);//商品名字
        tv_periods = (TextView) itemView.findViewById(R.id.tv_periods);//截止日期
        tv_people = (TextView) itemView.findViewById(R.id.tv_people);//参与人数
        ll_time = (DbCountDownView) itemView.findViewById(R.id.ll_time);//倒计时
        // Registered once per holder rather than per bind; on finish it calls onHeaderRefresh on
        // the fragment passed to the constructor.
        ll_time.setOnTimerListener(new DbCountDownView.OnTimerListener() {
            @Override
            public void onTimerFinish() {
                treasureRecordStatusFragment.onHeaderRefresh();
            }
        });
    }

    public void initView(final GetDBRecord recordInfo){
        PictureInfo info = recordInfo.getPictureInfo();
        if(info!=null){
            tv_name.setText(info.getTitle());
            ImageLoaderUtil.display(context,info.getPictureUrl(),iv_product_pic);
            ImageLoaderUtil.display(context,info.getTitleIconUrl(),iv_label_pic);
            List<String> ext=info.getExtInfo();
            if(ext!=null){
                // Entry 0 is the periods text, 1 the people count and 3 the countdown. Entry 2 has
                // no case and is skipped, so a list of three entries never starts the countdown.
                for(int i=0;i<ext.size();i++){
                    switch (i){
                        case 0://截止日期
                            tv_periods.setText(Html.fromHtml(ext.get(0)));
                            break;
                        case  1://参与人数
                            tv_people.setText(Html.fromHtml(ext.get(1)));
                            break;
                        case  3://倒计时
                            String time= ext.get(3);
                            // The stop time is entry 3 parsed as a long plus the record's curTime;
                            // for example, "60" with curTime 1000 gives 1060, which is passed
                            // along with the fixed label text.
                            long day_deltaActive = Long.parseLong(time) + recordInfo.curTime;
                            ll_time.setStopTimeAndRun(day_deltaActive, "努力开奖中...");
                            break;
                    }
                }
            }
            // The tag and listener are set only when picture info exists; otherwise the row keeps
            // those from its previous bind.
            itemView.setTag(info.getSegue());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalPageSegue segue = (GlobalPageSegue) v.getTag();
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
                    controller.segueAppSpecifiedPages(segue);
                }
            });
        }
    }
}
