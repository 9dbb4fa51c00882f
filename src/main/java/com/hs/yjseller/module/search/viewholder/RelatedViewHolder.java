/*
 * Binds one search suggestion row in a RecyclerView. setData fills the suggested word and an
 * optional category label from a SuggestVo. setClick forwards taps on the row layout to the
 * adapter's item click listener, passing the holder and the position and id it was bound with.
 */
package com.hs.yjseller.module.search.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomRecyclerBaseAdapter;
import com.hs.yjseller.utils.Util;
import com.wellatra.library.net.bean.model.SuggestVo;

public class RelatedViewHolder extends RecyclerView.ViewHolder {

    private TextView histroyContentTxtView, histroyContentLabel;
    private RelativeLayout histroyContentLayout;

    public RelatedViewHolder(View view) {
        super(view);
        histroyContentLayout = (RelativeLayout) view.findViewById(R.id.histroyContentLayout);
        histroyContentTxtView = (TextView) view.findViewById(R.id.histroyContentTxtView);
        histroyContentLabel = (TextView) view.findViewById(R.id.histroyContentLabel);
    }


    /**
     * A null SuggestVo changes nothing. An empty word is not written, so a recycled holder keeps
     * the text of its earlier row. The label gets a fixed prefix before the category name and is
     * hidden whenever the category or its name is missing.
     */
    public void setData(SuggestVo suggestVo) {
        if (suggestVo != null) {

            if (!Util.isEmpty(suggestVo.getWord())) {
                histroyContentTxtView.setText(suggestVo.getWord());
            }
            if (suggestVo.getSuggestCategoryVo() != null && !Util.isEmpty(suggestVo.getSuggestCategoryVo().getName())) {
                histroyContentLabel.setText("在" + suggestVo.getSuggestCategoryVo().getName());
                histroyContentLabel.setVisibility(View.VISIBLE);
            } else {
                histroyContentLabel.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Each call installs a new listener with position and id fixed at bind time; a null listener
     * makes taps do nothing.
     */
    public void setClick(final int position, final long id, final CustomRecyclerBaseAdapter.OnItemClickListener onItemClickListener) {
        histroyContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(RelatedViewHolder.this, position, id);
                }
            }
        });
    }

}
