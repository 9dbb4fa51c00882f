/*
 * RecyclerView adapter for a detail screen whose first row is a banner and whose other rows are
 * number records. Callers add GetDBNumRecord items to the list returned by getmInfoLists and put
 * the banner PictureInfo at index 0 with setBannerData. Binding casts position 0 to PictureInfo
 * and every other position to DBDetailResponse.GetDBNumRecord, so the list must follow that
 * layout. The banner holder receives the description from setDescInfo and the time from setCurTime
 * each time it binds.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.module.treasure.MyIndDetailActivity;
import com.hs.yjseller.module.treasure.adapter.viewholder.DbDetailBannerHolder;
import com.hs.yjseller.module.treasure.adapter.viewholder.DbDetailItemHolder;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.library.net.bean.model.DBDetailResponse;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.ArrayList;
import java.util.List;

public class DbDetailAdpter extends BaseRecyclerViewAdapter {
        public static final int LIST_BANNER = 1;
        public static final int LIST_ITEM = 2;
        private final MyIndDetailActivity myIndDetailActivity;
        /**
         * Mixed list holding the banner and the records. It is returned by reference, so callers
         * edit it in place.
         */
        private List<BaseObject> mInfoLists = new ArrayList<>();
        private PictureInfo descInfo;
        /**
         * Passed unchanged to the banner holder; it stays 0 until setCurTime is called.
         */
        private long curTime;
        public DbDetailAdpter(MyIndDetailActivity myIndDetailActivity) {
                this.myIndDetailActivity = myIndDetailActivity;
        }

        public List<BaseObject> getmInfoLists() {
                return mInfoLists;
        }

        @Override
        public boolean isPinnedItem(int viewType) {
                return false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder holder = null;
                // Each view type gets its own layout and holder, and both holders receive the
                // activity as their context.
                switch (viewType) {
                        case LIST_BANNER:
                                View view = LayoutInflater.from(myIndDetailActivity).inflate(R.layout.adapter_dbdetail_banner, parent, false);
                                holder = new DbDetailBannerHolder(view, myIndDetailActivity);
                                break;
                        case LIST_ITEM:
                                View view2 = LayoutInflater.from(myIndDetailActivity).inflate(R.layout.adapter_dbdetail_item, parent, false);
                                holder = new DbDetailItemHolder(view2,myIndDetailActivity);
                                break;
                        default:
                                break;
                }
                return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (getItemViewType(position) == LIST_BANNER ){
                        PictureInfo  info = (PictureInfo) mInfoLists.get(position);
                        DbDetailBannerHolder bannerHolder = (DbDetailBannerHolder) holder;
                        bannerHolder.initView(info,descInfo,curTime);
                }else {
                        DBDetailResponse.GetDBNumRecord  info = (DBDetailResponse.GetDBNumRecord) mInfoLists.get(position);
                        DbDetailItemHolder itemHolder = (DbDetailItemHolder) holder;
                        boolean isLast = false;
                        // Only the final position is flagged, for example index 4 in a
                        // five-element list, which tells the item holder which row ends the list.
                        if (position == mInfoLists.size() - 1){
                                isLast =true;
                        }
                        itemHolder.initView(info,isLast);
                }
        }

        @Override
        public int getItemCount() {
                return mInfoLists.size();
        }

        @Override
        public int getItemViewType(int position) {
                int viewType;
                // The type depends on position alone, so position 0 is always treated as the
                // banner.
                if (position == 0){
                        viewType = LIST_BANNER;
                } else{
                        viewType = LIST_ITEM;
                }
                return viewType;
        }

        public void setDescInfo(PictureInfo desc){
                // A null argument is ignored, so the previous description stays in use.
                if (desc != null){
                        descInfo = desc;
                }
        }
        public void setCurTime(long curTime){
                this.curTime = curTime;
        }

        public void setBannerData(PictureInfo info){
                // Inserting at index 0 shifts any records already in the list down by one, so the
                // banner stays first. This method does not refresh the view.
                getmInfoLists().add(0, info);
        }

}
