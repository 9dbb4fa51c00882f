/*
 * Shows a detail screen as a RecyclerView whose first row is a banner and whose remaining rows are
 * number records, all held in one mixed BaseObject list. Position alone decides the row type.
 * Position 0 is bound as a PictureInfo banner together with the stored description and time, and
 * every later position as a GetDBNumRecord item. setBannerData inserts the banner at the front of
 * the list; callers notify the adapter themselves.
 */
package com.wellatra.indiana.module.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.library.net.bean.model.DBDetailResponse;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.viewholder.DbDetailBannerHolder;
import com.wellatra.indiana.module.adapter.viewholder.DbDetailItemHolder;
import com.wellatra.indiana.module.usercenter.MyIndDetailActivity;
import com.wellatra.indiana.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DbDetailAdpter extends BaseRecyclerViewAdapter {


    public static final int LIST_BANNER = 1;
    public static final int LIST_ITEM = 2;
    /**
     * Serves as the inflation context and is handed to every holder.
     */
    private final MyIndDetailActivity myIndDetailActivity;
    private List<BaseObject> mInfoLists = new ArrayList<BaseObject>();
    private PictureInfo descInfo;
    private long curTime;

    /**
     * Returns the field itself, so callers add records to the list directly.
     */
    public List<BaseObject> getmInfoLists() {
        return mInfoLists;
    }

    public DbDetailAdpter(MyIndDetailActivity detailActivity) {
        myIndDetailActivity = detailActivity;
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Any other view type returns null, but getItemViewType only produces these two.
        switch (viewType) {
            case LIST_BANNER:
                view = LayoutInflater.from(myIndDetailActivity).inflate(R.layout.adapter_dbdetail_indiana_banner, parent, false);
                holder = new DbDetailBannerHolder(view, myIndDetailActivity);
                break;
            case LIST_ITEM:
                view = LayoutInflater.from(myIndDetailActivity).inflate(R.layout.adapter_dbdetail_indiana_item, parent, false);
                holder = new DbDetailItemHolder(view, myIndDetailActivity);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == LIST_BANNER) {

            PictureInfo info = (PictureInfo) mInfoLists.get(position);
            DbDetailBannerHolder bannerHolder = (DbDetailBannerHolder) holder;
            bannerHolder.initView(info, descInfo, curTime);

        } else if (getItemViewType(position) == LIST_ITEM) {
            // This cast requires every entry after index 0 to be a GetDBNumRecord, so the banner
            // must be inserted exactly once.
            DBDetailResponse.GetDBNumRecord info = (DBDetailResponse.GetDBNumRecord) mInfoLists.get(position);
            DbDetailItemHolder itemHolder = (DbDetailItemHolder) holder;
            boolean isLast = false;

            // Only the final record gets isLast true. For example, with a banner and three
            // records, only position 3 is flagged.
            if (position == mInfoLists.size() - 1) {
                isLast = true;
            }

            itemHolder.initView(info, isLast);
        }

    }

    @Override
    public int getItemCount() {
        return mInfoLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // The type depends only on position, not on the entry's class, so the list order must
        // match: banner first, then records.
        if (position == 0) {
            viewType = LIST_BANNER;
        } else {
            viewType = LIST_ITEM;
        }
        return viewType;
    }

    public void setDescInfo(PictureInfo desc) {
        // A null description is ignored and the earlier one is kept.
        if (desc != null) {
            descInfo = desc;
        }
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public void setBannerData(PictureInfo info) {
        // Inserts at the front and shifts every record down by one; no notify call is made here.
        getmInfoLists().add(0, info);
    }
}
