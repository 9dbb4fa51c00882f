/*
 * Fills a selectable list of rows, one per FxFdPictureInfo, each with an icon, a title and an
 * arrow that descript shows or hides. Rows are recycled through a ViewHolder kept as the view's
 * tag, in the same way as the other list adapters here. Each bind attaches a fresh
 * onSelectedClickListener that holds the row's position and pid, and a click passes both to the
 * IChangeSelected registered through setiChangeSelected. That callback must be set before any row
 * is clicked.
 */
package com.hs.yjseller.module.financial.fixedfund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.wellatra.library.net.bean.model.PictureInfo.FxFdPictureInfo;

public class FxFdRewardListPWAdapter extends BaseAdapter<FxFdPictureInfo> {

    /**
     * Receives the position and pid of a tapped row; it is read only at click time, so it may be
     * set after the rows are bound.
     */
    private IChangeSelected iChangeSelected;

    public FxFdRewardListPWAdapter(Context context) {
        super(context);
    }

    public void setiChangeSelected(IChangeSelected mIChangeSelected) {
        iChangeSelected = mIChangeSelected;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and searched; a reused one gets its holder back from the
        // tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_fxfd_reward_list_pd, null);
            viewHolder.layout_father  = (RelativeLayout) view
                    .findViewById(R.id.layout_father);
            viewHolder.billTypeallImgView = (ImageView) view
                    .findViewById(R.id.billTypeallImgView);
            viewHolder.billflow_popuplayout_text1 = (TextView) view
                    .findViewById(R.id.billflow_popuplayout_text1);
            viewHolder.allBillArrow = (ImageView) view
                    .findViewById(R.id.allBillArrow);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 展示数据
        setData(viewHolder, i);
        return view;
    }


    private void setData(ViewHolder viewHolder, int pos) {
        final  FxFdPictureInfo mFxFdPictureInfo = list.get(pos);
        // The icon is loaded with the base class's display options, and only when a URL is
        // present.
        if(!Util.isEmpty(mFxFdPictureInfo.getTitleIconUrl())) {
            ImageLoaderUtil.displayImage(context, mFxFdPictureInfo.getTitleIconUrl(), viewHolder.billTypeallImgView, getDisplayImageOptions());
        }
        if(!Util.isEmpty(mFxFdPictureInfo.getTitle())) {
            viewHolder.billflow_popuplayout_text1.setText(mFxFdPictureInfo.getTitle());
        }
        if(!Util.isEmpty(mFxFdPictureInfo.getDescript())){
            // A descript of "1" shows the arrow and any other non-empty value hides it; an empty
            // descript leaves the arrow's visibility as it was.
            if("1".equals(mFxFdPictureInfo.getDescript())){
                viewHolder.allBillArrow.setVisibility(View.VISIBLE);
            }else {
                viewHolder.allBillArrow.setVisibility(View.GONE);
            }
        }
        // A new listener on each bind makes a recycled row report its current position and pid
        // rather than those from its earlier use.
        onSelectedClickListener listener = new onSelectedClickListener();
        listener.setPosition(pos);
        listener.setPid(mFxFdPictureInfo.getPid());
        viewHolder.layout_father.setOnClickListener(listener);
    }


    /**
     * Holds the position and pid captured at bind time for one row.
     */
    class onSelectedClickListener implements View.OnClickListener {
        private int position;
        private String Pid;

        public void setPid(String Pid) {
            this.Pid = Pid;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Passes the captured values to the callback; a null iChangeSelected here throws
            // NullPointerException, which is why it must be set first.
            iChangeSelected.selectedChanged(position,Pid);
        }
    }

    public class ViewHolder {
        public RelativeLayout layout_father = null;
        public ImageView billTypeallImgView = null;
        public TextView billflow_popuplayout_text1 = null;
        public ImageView allBillArrow = null;

    }

    /**
     * Callback told the list position and pid of the row the user tapped.
     */
    public interface IChangeSelected {
        void selectedChanged(int pos,String pid);
    }
}
