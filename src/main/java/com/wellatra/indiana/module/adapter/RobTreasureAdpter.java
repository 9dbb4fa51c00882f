/*
 * Feeds a RecyclerView from a mixed list of IndianaBean sections and PictureInfo items.
 * getItemViewType takes an IndianaBean's own viewType and uses 0 for anything else.
 * onCreateViewHolder maps that number to a layout and holder, and onBindViewHolder casts the
 * holder back using the same mapping before handing over the data. Callers fill the list through
 * getmInfoLists. setOnFinishListenner has to come before announcement holders are created, because
 * the listener is only handed over in their constructor.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.library.net.bean.model.IndianaBean;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.viewholder.BannerHolder;
import com.wellatra.indiana.module.adapter.viewholder.GoodsTypeHolder;
import com.wellatra.indiana.module.adapter.viewholder.LatestAnnouncementHolder;
import com.wellatra.indiana.module.adapter.viewholder.LookMoreHolder;
import com.hs.yjseller.module.treasure.adapter.viewholder.OnFinishListenner;
import com.wellatra.indiana.module.adapter.viewholder.RecommendButtonHolder;
import com.wellatra.indiana.module.adapter.viewholder.RecommendHolder;
import com.wellatra.indiana.module.adapter.viewholder.VerticalNoticeHolder;
import com.wellatra.indiana.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class RobTreasureAdpter extends BaseRecyclerViewAdapter {
    private Context mContext;
    /**
     * Never replaced; callers mutate it directly, and no notify call happens in this class.
     */
    private List<Object> mInfoLists = new ArrayList<>();
    /**
     * Passed only to LatestAnnouncementHolder when it is constructed. Holders created before the
     * setter ran keep whatever value was present then.
     */
    private OnFinishListenner mOnFinishListenner;
    /**
     * These codes (1 to 6) are both the RecyclerView view types and the values an IndianaBean's
     * getViewType is compared against. They must stay distinct from 0, which is the type for
     * non-bean items.
     */
    public final static int BANNER_INEDEX = 1;
    public final static int LATESTANNOUNCEMENT = 2;
    public final static int GOODSTYPELIST = 3;
    public final static int LOOKMORE = 4;
    public final static int RECOMMEND = 5;
    public final static int NOTICE = 6;

    public RobTreasureAdpter(Context context) {
        mContext = context;
    }

    public void setOnFinishListenner(OnFinishListenner mOnFinishListenner) {
        this.mOnFinishListenner = mOnFinishListenner;
    }

    public List<Object> getmInfoLists() {
        return mInfoLists;
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case NOTICE:
                // NOTICE and GOODSTYPELIST inflate the same layout but bind it with different
                // holders.
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_rob_indiana_area, parent, false);
                holder = new VerticalNoticeHolder(view, mContext);
                break;
            case RECOMMEND:
                view = LayoutInflater.from(mContext).inflate(R.layout.ll_recommend_indiana_view, parent, false);
                holder = new RecommendButtonHolder(view, mContext);
                break;
            case GOODSTYPELIST:
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_rob_indiana_area, parent, false);
                holder = new GoodsTypeHolder(view, mContext);
                break;
            case BANNER_INEDEX:
                view = LayoutInflater.from(mContext).inflate(R.layout.public_banner_indiana_layout, parent, false);
                holder = new BannerHolder(view, mContext);
                break;
            case LATESTANNOUNCEMENT:
                view = LayoutInflater.from(mContext).inflate(R.layout.robtreasure_lv_head_indiana_layout, parent, false);
                holder = new LatestAnnouncementHolder(view, mContext, mOnFinishListenner);
                break;
            case LOOKMORE:
                view = LayoutInflater.from(mContext).inflate(R.layout.indian_footer_indiana_layout, parent, false);
                holder = new LookMoreHolder(view, mContext);
                break;
            // Covers type 0, meaning PictureInfo items, and any bean viewType outside 1 to 6, all
            // shown as a RecommendHolder.
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_indiana_layout_indiana, parent, false);
                holder = new RecommendHolder(view, mContext);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object obj = mInfoLists.get(position);
        // PictureInfo items report type 0, so the holder here is the RecommendHolder from the
        // default branch.
        if (obj instanceof PictureInfo) {
            PictureInfo mPictureInfo = (PictureInfo) obj;
            RecommendHolder mRecommendHolder = (RecommendHolder) holder;
            mRecommendHolder.setDataIntoView(mPictureInfo);
        } else if (obj instanceof IndianaBean) {
            IndianaBean bean = (IndianaBean) obj;
            // Mirrors the switch in onCreateViewHolder, so each cast matches the holder built for
            // that type. A bean with an unlisted viewType and any other object type are left
            // unbound.
            switch (bean.getViewType()) {
                case LATESTANNOUNCEMENT:
                    LatestAnnouncementHolder announcementHolder = (LatestAnnouncementHolder) holder;
                    announcementHolder.setData(bean);
                    break;
                case GOODSTYPELIST:
                    GoodsTypeHolder mGoodsTypeHolder = (GoodsTypeHolder) holder;
                    mGoodsTypeHolder.setData(bean);
                    break;
                case BANNER_INEDEX:
                    BannerHolder bannerHolder = (BannerHolder) holder;
                    bannerHolder.setData(bean);
                    break;
                case LOOKMORE:
                    LookMoreHolder lookMoreHolder = (LookMoreHolder) holder;
                    lookMoreHolder.setData(bean);
                    break;
                case RECOMMEND:
                    RecommendButtonHolder mrHolder = (RecommendButtonHolder) holder;
                    mrHolder.setData(bean);
                    break;
                case NOTICE:
                    VerticalNoticeHolder vnHolder = (VerticalNoticeHolder) holder;
                    vnHolder.setData(bean);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mInfoLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a PictureInfo gives 0 and an IndianaBean whose getViewType is 2 gives
        // LATESTANNOUNCEMENT.
        int viewType = 0;
        Object obj = mInfoLists.get(position);
        if (obj instanceof IndianaBean) {
            IndianaBean bean = (IndianaBean) obj;
            viewType = bean.getViewType();
        }
        return viewType;
    }
}
