/*
 * Shows a RecyclerView list of records and picks one of five row layouts from the subtitle text of
 * each record's picture info. getItemViewType maps that subtitle to a type. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the holder back and calls
 * its initView. Types 2 and 4 share one layout and holder class, and that holder is told which
 * type it is showing at bind time. The click listener reaches only type-3 holders, and only those
 * created after setOnClickListener is called.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hs.yjseller.R;
import com.hs.yjseller.module.treasure.adapter.viewholder.DbRecordFourHolder;
import com.hs.yjseller.module.treasure.adapter.viewholder.DbRecordOneHolder;
import com.hs.yjseller.module.treasure.adapter.viewholder.DbRecordThreeHolder;
import com.hs.yjseller.module.treasure.adapter.viewholder.DbRecordTwoHolder;
import com.hs.yjseller.module.treasure.fragment.TreasureRecordStatusFragment;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.library.net.bean.model.GetDBRecord;

import java.util.ArrayList;
import java.util.List;

public class DbRecordAdapter extends BaseRecyclerViewAdapter {

    /**
     * Row types returned by getItemViewType; each matches the subtitle string noted beside it, and
     * types 2 and 4 share the award layout and DbRecordOneHolder.
     */
    public static final int VIEW_TPYE1= 1;//即将揭晓
    public static final int VIEW_TPYE2= 2;//已揭晓
    public static final int VIEW_TPYE3= 3;//进行中
    public static final int VIEW_TPYE4= 4;//获奖
    public static final int VIEW_TPYE5= 5;//商品已下架

    /**
     * Taken once, from the fragment's host activity at construction, so the adapter has to be
     * built while the fragment is attached; LayoutInflater uses it for every row.
     */
    private final Context context;
    private final TreasureRecordStatusFragment treasureRecordStatusFragment;
    /**
     * Handed to type-3 holders only when they are created, so a listener set later does not reach
     * holders that already exist.
     */
    private View.OnClickListener onClickListener;

    /**
     * The backing list; callers fill it through getmList and must notify the adapter themselves
     * after changing it.
     */
    List<GetDBRecord> mList = new ArrayList<>();

    public DbRecordAdapter(TreasureRecordStatusFragment treasureRecordStatusFragment) {
        this.context = treasureRecordStatusFragment.getActivity();
        this.treasureRecordStatusFragment = treasureRecordStatusFragment;
    }

    /**
     * Returns the adapter's own list, so changes made through it show up in the rows after the
     * next notify.
     */
    public List<GetDBRecord> getmList() {
        return mList;
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a viewType outside 1 to 5, which getItemViewType never returns.
        RecyclerView.ViewHolder hold = null;
        View view;
        switch (viewType) {
            case VIEW_TPYE1:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_db_record_jx_item, parent, false);
                // Unlike the other holders, the type-1 holder receives the fragment rather than a
                // Context.
                hold = new DbRecordTwoHolder(view,treasureRecordStatusFragment);
                break;
            case VIEW_TPYE2:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_db_record_award_item, parent, false);
                hold = new DbRecordOneHolder(view,context);
                break;
            case VIEW_TPYE3:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_db_record_on_item, parent, false);
                hold = new DbRecordThreeHolder(view,context,onClickListener);
                break;

            // Same layout and holder class as VIEW_TPYE2; the two are told apart by the viewType
            // passed to initView in onBindViewHolder.
            case VIEW_TPYE4:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_db_record_award_item, parent, false);
                hold = new DbRecordOneHolder(view,context);
                break;
            case VIEW_TPYE5:
                view = LayoutInflater.from(context).inflate(R.layout.adapter_db_record_xiajia_item, parent, false);
                hold = new DbRecordFourHolder(view,context);
                break;
        }
        return hold;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GetDBRecord getDBRecord = mList.get(position);
        // The casts below hold because the type is computed again from the same record that chose
        // the holder in onCreateViewHolder, as long as the list has not changed in between.
        switch (getItemViewType(position)) {
            case VIEW_TPYE1:
                ((DbRecordTwoHolder) holder).initView(getDBRecord);
                break;
            case VIEW_TPYE2:
                ((DbRecordOneHolder) holder).initView(getDBRecord, getItemViewType(position));
                break;
            case VIEW_TPYE3:
                ((DbRecordThreeHolder) holder).initView(getDBRecord);
                break;
            case VIEW_TPYE4:
                ((DbRecordOneHolder) holder).initView(getDBRecord, getItemViewType(position));
                break;
            case VIEW_TPYE5:
                ((DbRecordFourHolder) holder).initView(getDBRecord);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The subtitle is compared with each literal string in turn, and anything else, including
        // a null subtitle, falls back to VIEW_TPYE1. For example, a subtitle equal to the
        // VIEW_TPYE3 string gives 3, so that row uses the on-going layout and DbRecordThreeHolder.
        // A record whose getPictureInfo() returns null makes this call throw.
        return "获奖".equals(mList.get(position).getPictureInfo().getSubtitle()) ? VIEW_TPYE4 :
                "已揭晓".equals(mList.get(position).getPictureInfo().getSubtitle()) ? VIEW_TPYE2 :
                        "进行中".equals(mList.get(position).getPictureInfo().getSubtitle()) ? VIEW_TPYE3 :
                                "即将揭晓".equals(mList.get(position).getPictureInfo().getSubtitle()) ? VIEW_TPYE1 :
                                        "商品已下架".equals(mList.get(position).getPictureInfo().getSubtitle()) ? VIEW_TPYE5 : VIEW_TPYE1;
    }

    /**
     * Must be called before type-3 rows are created for it to take effect.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
