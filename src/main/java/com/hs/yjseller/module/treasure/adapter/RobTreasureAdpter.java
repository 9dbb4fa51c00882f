/*
 * Builds the treasure home list from one shared list of mixed objects. IndianaBean entries carry
 * their own view type, which getItemViewType returns. onCreateViewHolder maps that type to a
 * banner, latest-announcement, goods-type, look-more or recommend-button holder; any other entry
 * is type 0 and, like any unmatched type, gets a RecommendHolder. onBindViewHolder repeats the
 * same choice from the entry itself, so each cast relies on the entry at bind time agreeing with
 * the type given earlier. Callers fill the list through getmInfoLists.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.module.treasure.adapter.viewholder.BannerHolder;
import com.hs.yjseller.module.treasure.adapter.viewholder.GoodsTypeHolder;
import com.hs.yjseller.module.treasure.adapter.viewholder.LatestAnnouncementHolder;
import com.hs.yjseller.module.treasure.adapter.viewholder.LookMoreHolder;
import com.hs.yjseller.module.treasure.adapter.viewholder.OnFinishListenner;
import com.hs.yjseller.module.treasure.adapter.viewholder.RecommendButtonHolder;
import com.hs.yjseller.module.treasure.adapter.viewholder.RecommendHolder;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.library.net.bean.model.IndianaBean;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.ArrayList;
import java.util.List;

public class RobTreasureAdpter extends BaseRecyclerViewAdapter {
    /**
     * Created empty and never replaced, so the list handed out by getmInfoLists is the same object
     * the adapter reads. Item count and rows follow whatever the caller puts in it.
     */
    private List<Object> mInfoLists = new ArrayList<>();
    private Context mContext;
    private OnFinishListenner mOnFinishListenner;
    public static final int BANNER_INEDEX = 1;
    public static final int LATESTANNOUNCEMENT = 2;// 最新公告布局
    public static final int GOODSTYPELIST = 3;
    public static final int LOOKMORE = 4;  // 查看更多
    public static final int RECOMMEND = 5;

    public RobTreasureAdpter(Context context) {
        this.mContext = context;
    }

    /**
     * Read only when a LatestAnnouncementHolder is created, so a listener set later does not reach
     * announcement holders that already exist.
     */
    public void setOnFinishListenner(OnFinishListenner mOnFinishListenner) {
        this.mOnFinishListenner = mOnFinishListenner;
    }

    /**
     * Returns the field itself, and this class calls no notify method when the list changes.
     */
    public List<Object> getmInfoLists() {
        return mInfoLists;
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder;
        View mView;
        View mView1;
        switch (viewType) {
            case BANNER_INEDEX:
                mView = LayoutInflater.from(mContext).inflate(R.layout.public_banner_layout, parent, false);
                mViewHolder = new BannerHolder(mView, mContext);
                break;
            case LATESTANNOUNCEMENT:
                mView1 = LayoutInflater.from(mContext).inflate(R.layout.robtreasure_lv_head_layout, parent, false);
                mViewHolder = new LatestAnnouncementHolder(mView1, mContext, mOnFinishListenner);
                break;
            case GOODSTYPELIST:
                mView1 = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_rob_area, parent, false);
                mViewHolder = new GoodsTypeHolder(mView1, mContext);
                break;
            case LOOKMORE: // 查看更多
                mView1 = LayoutInflater.from(mContext).inflate(R.layout.indian_footer_layout, parent, false);
                mViewHolder = new LookMoreHolder(mView1, mContext);
                break;
            case RECOMMEND: // 为你推荐按钮
                mView1 = LayoutInflater.from(mContext).inflate(R.layout.ll_goodtype_bottom_view, parent, false);
                mViewHolder = new RecommendButtonHolder(mView1, mContext);
                 break;
            // Type 0 lands here, which getItemViewType gives to any entry that is not an
            // IndianaBean, such as a PictureInfo. An IndianaBean type outside 1 to 5 also lands
            // here.
            default:
                mView1 = LayoutInflater.from(mContext).inflate(R.layout.rob_trasure_left_home_layout, parent, false);
                mViewHolder = new RecommendHolder(mView1, mContext);
                break;
        }

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object obj = mInfoLists.get(position);
        // A PictureInfo entry is expected to hold the RecommendHolder from the default branch; the
        // cast fails if that entry was given another view type.
        if (obj instanceof PictureInfo) {
            PictureInfo mPictureInfo = (PictureInfo) obj;
            RecommendHolder mRecommendHolder = (RecommendHolder) holder;
            mRecommendHolder.setDataIntoView(mPictureInfo);
        } else if (obj instanceof IndianaBean) {
            IndianaBean bean = (IndianaBean) obj;
            switch (bean.getViewType()) {
                case BANNER_INEDEX:
                    BannerHolder bannerHolder = (BannerHolder) holder;
                    bannerHolder.setData(bean);
                    break;
                case LATESTANNOUNCEMENT:
                    LatestAnnouncementHolder l_holder = (LatestAnnouncementHolder) holder;
                    l_holder.setData(bean);
                    break;
                case GOODSTYPELIST:
                    GoodsTypeHolder mGoodsTypeHolder = (GoodsTypeHolder) holder;
                    mGoodsTypeHolder.setData(bean);
                    break;
                case LOOKMORE:
                    LookMoreHolder lookMoreHolder = (LookMoreHolder) holder;
                    lookMoreHolder.setData(bean);
                    break;
                case RECOMMEND: // 为你推荐按钮
                    RecommendButtonHolder mrHolder = (RecommendButtonHolder) holder;
                    mrHolder.setData(bean);
                    break;
                // An IndianaBean with a type outside 1 to 5 received a RecommendHolder but is left
                // unbound here.
                default:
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
        Object obj = mInfoLists.get(position);
        // Entries that are not IndianaBean, including null, get 0. For example, an IndianaBean
        // reporting 3 gets the goods-type layout, and a PictureInfo gets the recommend layout.
        int result = 0;
        if (obj instanceof IndianaBean) {
            IndianaBean bean = (IndianaBean) obj;
            result = bean.getViewType();
        }
        return result;
    }
}
