/*
 * Shows a user's draw records in a RecyclerView, picking one of five row layouts from each
 * record's picture-info subtitle. getItemViewType turns the subtitle into a type constant.
 * onCreateViewHolder inflates the layout and builds the holder for that type, and onBindViewHolder
 * casts the holder back and hands it the record. Callers fill the list returned by getmList.
 * setOnClickListener must be called before type 3 rows are created, because the listener is handed
 * to their holders only at creation time.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.library.net.bean.model.GetDBRecord;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.adapter.viewholder.DbRecordFourHolder;
import com.wellatra.indiana.module.adapter.viewholder.DbRecordOneHolder;
import com.wellatra.indiana.module.adapter.viewholder.DbRecordThreeHolder;
import com.wellatra.indiana.module.adapter.viewholder.DbRecordTwoHolder;
import com.wellatra.indiana.module.usercenter.TreasureRecordStatusFragment;
import com.wellatra.indiana.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class DbRecordAdapter extends BaseRecyclerViewAdapter {
    public static final int VIEW_TPYE1 = 1;
    public static final int VIEW_TPYE2 = 2;
    public static final int VIEW_TPYE3 = 3;
    public static final int VIEW_TPYE4 = 4;
    public static final int VIEW_TPYE5 = 5;
    /**
     * Backing list that getmList returns as is. Callers add or remove records on it directly, and
     * nothing in this class notifies the adapter afterwards.
     */
    List<GetDBRecord> mList = new ArrayList<>();
    private final Context context;
    /**
     * Kept so type 1 holders can reach the fragment. The context is taken from the fragment's
     * activity in the constructor, so the adapter has to be built while the fragment is attached;
     * otherwise the context is null and inflation fails.
     */
    private final TreasureRecordStatusFragment treasureRecordStatusFragment;
    private View.OnClickListener onClickListener;
    
    public DbRecordAdapter(TreasureRecordStatusFragment treasureRecordStatusFragment) {
        this.context = treasureRecordStatusFragment.getActivity();
        this.treasureRecordStatusFragment = treasureRecordStatusFragment;
    }
    
    public List<GetDBRecord> getmList() {
        return mList;
    }
    
    
    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder hold = null;
        View view;
        switch (viewType) {
            case VIEW_TPYE1:
                // Type 1 is the only type whose holder gets the fragment. Types 2 and 4 use
                // different layouts but share DbRecordOneHolder.
                view = LayoutInflater.from(context).inflate(R.layout.adapter_db_record_jx_indiana_item, parent, false);
                hold = new DbRecordTwoHolder(view, treasureRecordStatusFragment);
                break;
            case VIEW_TPYE2:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_db_record_award_indiana_item, parent, false);
                hold = new DbRecordOneHolder(view, context);
                break;
            case VIEW_TPYE3:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_db_record_on_item_indiana, parent, false);
                // The listener field is read only here, so a listener set later never reaches
                // holders that already exist.
                hold = new DbRecordThreeHolder(view, context, onClickListener);
                break;
            case VIEW_TPYE4:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_db_record_award_item_indiana, parent, false);
                hold = new DbRecordOneHolder(view, context);
                break;
            case VIEW_TPYE5:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_db_record_xiajia_item_indiana, parent, false);
                hold = new DbRecordFourHolder(view, context);
                break;
        }
        return hold;
    }
    
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GetDBRecord record = mList.get(position);
        switch (getItemViewType(position)) {
            case VIEW_TPYE1:
                ((DbRecordTwoHolder) holder).initView(record);
                break;
            case VIEW_TPYE2:
            case VIEW_TPYE4:
                ((DbRecordOneHolder) holder).initView(record, getItemViewType(position));
                break;
            case VIEW_TPYE3:
                ((DbRecordThreeHolder) holder).initView(record);
                break;
            case VIEW_TPYE5:
                ((DbRecordFourHolder) holder).initView(record);
                break;
        }
    }
    
    @Override
    public int getItemCount() {
        
        return mList.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        // The subtitles are tested in a fixed order. For example, "进行中" gives VIEW_TPYE3 and so a
        // DbRecordThreeHolder with the click listener. "即将揭晓" and any unmatched subtitle,
        // including null (equals on a literal returns false), both fall to VIEW_TPYE1.
        // getPictureInfo must not return null, or this throws.
        return "获奖".equals(mList.get(position).getPictureInfo().getSubtitle()) ? VIEW_TPYE4 :
                "已揭晓".equals(mList.get(position).getPictureInfo().getSubtitle()) ? VIEW_TPYE2 :
                        "进行中".equals(mList.get(position).getPictureInfo().getSubtitle()) ? VIEW_TPYE3 :
                                "即将揭晓".equals(mList.get(position).getPictureInfo().getSubtitle()) ? VIEW_TPYE1 :
                                        "商品已下架".equals(mList.get(position).getPictureInfo().getSubtitle()) ? VIEW_TPYE5 : VIEW_TPYE1;
    }
    
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
