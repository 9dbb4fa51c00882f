/*
 * Shows the rows of a calculation detail as one flat ListView, joining three sections from
 * detailResponse in the order top, middle, last. getSection maps a flat position to a section code
 * and an index within that section. getView then styles the row by section: top and last rows are
 * white with grey lines, and middle rows are tinted with pink lines and an arrow. The first and
 * last middle rows also show the description's title and descript. Callers set the public
 * detailResponse field and then refresh the adapter.
 */
package com.wellatra.indiana.module.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.Calculate;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.CalculateDetailResponse;
import com.hs.yjseller.base.BaseAdapter;
import com.wellatra.indiana.library.R;

import java.util.List;

public class CalIndDetailAdpter extends BaseAdapter {
    private Context mContext;
    /**
     * Section codes stored in the first slot of getSection's result. A 0 there means the position
     * fell outside every section.
     */
    public static final int TOP = 1;
    public static final int MIDDLE = 2;
    public static final int BOTTOM = 3;
    /**
     * Public so callers can replace it; getCount, getSection and getView read its lists fresh on
     * each call.
     */
    public CalculateDetailResponse detailResponse;

    public CalIndDetailAdpter(Context context) {
        super(context);
        mContext = context;
        detailResponse = new CalculateDetailResponse();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;

        // Looks up the child views once per newly inflated row and stores them in the tag.
        // Recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_cal_ind_detail_indiana_layout, parent, false);

            viewHolder = new MyViewHolder();
            viewHolder.tvBottomDesc = (TextView) convertView.findViewById(R.id.tvBottomDesc);
            viewHolder.tvTopDesc = (TextView) convertView.findViewById(R.id.tvTopDesc);
            viewHolder.viewTopLine = convertView.findViewById(R.id.viewTopLine);
            viewHolder.viewBottomLine = convertView.findViewById(R.id.viewBottomLine);
            viewHolder.viewAddDown = convertView.findViewById(R.id.viewAddDown);
            viewHolder.viewAddUp = convertView.findViewById(R.id.viewAddUp);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            viewHolder.viewArrow = convertView.findViewById(R.id.viewArrow);
            viewHolder.tvMilliSecond = (TextView) convertView.findViewById(R.id.tvMilliSecond);
            viewHolder.tvNickName = (TextView) convertView.findViewById(R.id.tvNickName);
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        List<Calculate> top = detailResponse.getTop();
        List<Calculate> last = detailResponse.getLast();
        List<Calculate> middle = detailResponse.getMiddle();
        PictureInfo desc = detailResponse.getDesc();

        // section[0] is the section code and section[1] the index inside that section's list.
        int[] section = getSection(position);

        int curIndex = section[1];

        switch (section[0]) {
            case TOP:
                // Each branch sets the background, line colours and visibilities, because a
                // recycled row can carry the styling of another section.
                convertView.setBackgroundColor(Color.WHITE);

                viewHolder.tvDate.setText(top.get(curIndex).getTimeStamp());
                viewHolder.tvNickName.setText(top.get(curIndex).getNickname());
                viewHolder.viewTopLine.setBackgroundResource(R.color.grey22);
                viewHolder.viewBottomLine.setBackgroundResource(R.color.grey22);

                viewHolder.tvBottomDesc.setVisibility(View.GONE);
                viewHolder.tvTopDesc.setVisibility(View.GONE);
                viewHolder.viewArrow.setVisibility(View.INVISIBLE);
                viewHolder.layout.setVisibility(View.INVISIBLE);

                break;
            case MIDDLE:
                convertView.setBackgroundColor(Color.parseColor("#fff6ea"));

                viewHolder.tvDate.setText(middle.get(curIndex).getTimeStamp());
                viewHolder.tvNickName.setText(middle.get(curIndex).getNickname());
                // Only middle rows fill the millisecond value; top and last rows make the layout
                // view invisible.
                viewHolder.tvMilliSecond.setText(middle.get(curIndex).getMillisecond() + "");
                viewHolder.viewTopLine.setBackgroundResource(R.color.pink);
                viewHolder.viewBottomLine.setBackgroundResource(R.color.pink);

                viewHolder.tvTopDesc.setVisibility(View.GONE);
                viewHolder.tvBottomDesc.setVisibility(View.GONE);
                viewHolder.viewArrow.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.viewAddDown.setVisibility(View.VISIBLE);
                viewHolder.viewAddUp.setVisibility(View.VISIBLE);

                // The first middle row hides viewAddDown and shows the description title above it.
                // The last middle row hides viewAddUp and shows descript below it. With a single
                // middle row only the first case runs, because index 0 matches before the
                // last-index check.
                if (curIndex == 0) {
                    viewHolder.viewAddDown.setVisibility(View.INVISIBLE);
                    viewHolder.tvTopDesc.setVisibility(View.VISIBLE);
                    // Without a description the text view is hidden again rather than left showing
                    // older text.
                    if (desc != null) {
                        viewHolder.tvTopDesc.setText(Html.fromHtml(desc.getTitle()));
                    } else {
                        viewHolder.tvTopDesc.setVisibility(View.GONE);
                    }
                } else if (curIndex == middle.size() - 1) {
                    viewHolder.viewAddUp.setVisibility(View.INVISIBLE);
                    viewHolder.tvBottomDesc.setVisibility(View.VISIBLE);
                    if (desc != null) {
                        viewHolder.tvBottomDesc.setText(Html.fromHtml(desc.getDescript()));
                    } else {
                        viewHolder.tvBottomDesc.setVisibility(View.GONE);
                    }
                }
                break;

            case BOTTOM:
                convertView.setBackgroundColor(Color.WHITE);

                viewHolder.tvDate.setText(last.get(curIndex).getTimeStamp());
                viewHolder.tvNickName.setText(last.get(curIndex).getNickname());
                viewHolder.viewTopLine.setBackgroundResource(R.color.grey22);
                viewHolder.viewBottomLine.setBackgroundResource(R.color.grey22);

                viewHolder.tvBottomDesc.setVisibility(View.GONE);
                viewHolder.tvTopDesc.setVisibility(View.GONE);
                viewHolder.viewArrow.setVisibility(View.INVISIBLE);
                viewHolder.layout.setVisibility(View.INVISIBLE);
                // Rows in the last section hide both add markers.
                viewHolder.viewAddUp.setVisibility(View.INVISIBLE);
                viewHolder.viewAddDown.setVisibility(View.INVISIBLE);

                break;

        }

        return convertView;
    }

    /**
     * Walks the sections in top, middle, last order, counting a null list as size 0 in the running
     * offsets. Example: with top 2, middle 3 and last 4, position 1 gives {TOP, 1}, position 4
     * gives {MIDDLE, 4 - 2 = 2}, and position 6 gives {BOTTOM, 6 - 2 - 3 = 1}. A position past the
     * total leaves {0, 0}, which matches no case in getView.
     */
    private int[] getSection(int position) {
        List<Calculate> top = detailResponse.getTop();
        List<Calculate> last = detailResponse.getLast();
        List<Calculate> middle = detailResponse.getMiddle();

        int[] section = new int[2];
        if (top != null && position < top.size()) {
            section[0] = TOP;
            section[1] = position;
        } else if (middle != null && position < ((top == null ? 0 : top.size()) + middle.size())) {
            section[0] = MIDDLE;
            section[1] = position - (top == null ? 0 : top.size());
        } else if (last != null && position < ((top == null ? 0 : top.size()) + (middle == null ? 0 : middle.size()) + last.size())) {
            section[0] = BOTTOM;
            section[1] = position - (top == null ? 0 : top.size()) - (middle == null ? 0 : middle.size());
        }

        return section;
    }

    @Override
    public int getCount() {
        // Sums the sizes of the non-null section lists; their order does not matter here because
        // only the total is used.
        int count = 0;
        List<Calculate> top = detailResponse.getTop();
        List<Calculate> last = detailResponse.getLast();
        List<Calculate> middle = detailResponse.getMiddle();

        if (top != null)
            count += top.size();
        if (last != null)
            count += last.size();
        if (middle != null)
            count += middle.size();
        return count;
    }

    /**
     * Caches the child views of one inflated row; each instance is stored as that row's tag.
     */
    public class MyViewHolder {
        public View viewBottomLine;
        public View viewTopLine;
        public View viewAddDown;
        public View viewAddUp;
        public TextView tvMilliSecond;
        public TextView tvNickName;
        public TextView tvDate;
        public View viewArrow;
        public TextView tvTopDesc;
        public TextView tvBottomDesc;
        public LinearLayout layout;
    }
}
