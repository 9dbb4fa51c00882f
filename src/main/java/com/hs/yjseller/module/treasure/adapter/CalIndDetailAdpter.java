/*
 * ListView adapter that shows a CalculateDetailResponse as one continuous list: the top entries
 * first, then the middle entries, then the last entries. getCount adds up the sizes of whichever
 * of the three lists are non-null. getSection maps each flat position back to its section and to
 * an index inside that section, and getView uses that to pick the row style. Rows are recycled
 * through a MyViewHolder stored as the view's tag. Callers set the public detailResponse field
 * directly; the constructor only gives it a newly built instance.
 */
package com.hs.yjseller.module.treasure.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.wellatra.library.net.bean.model.Calculate;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.treasure.CalculateDetailResponse;

import java.util.List;

public class CalIndDetailAdpter extends BaseAdapter {

    public CalculateDetailResponse detailResponse;
    private Context mContext;

    /**
     * Section codes stored in getSection's result. A value of 0 means the position fell in no
     * section.
     */
    public static final int TOP=1;
    public static final int MIDDLE=2;
    public static final int BOTTOM=3;

    public CalIndDetailAdpter(Context mContext) {
        super(mContext);
        this.mContext=mContext;
        this.detailResponse=new CalculateDetailResponse();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view. Every child view is then
        // looked up once and cached in the holder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_cal_ind_detail, parent, false);
            viewHolder = new MyViewHolder();
            viewHolder.tvBottomDesc=(TextView) convertView.findViewById(R.id.tvBottomDesc);
            viewHolder.tvTopDesc=(TextView) convertView.findViewById(R.id.tvTopDesc);
            viewHolder.viewTopLine=convertView.findViewById(R.id.viewTopLine);
            viewHolder.viewBottomLine=convertView.findViewById(R.id.viewBottomLine);
            viewHolder.viewAddDown=convertView.findViewById(R.id.viewAddDown);
            viewHolder.viewAddUp=convertView.findViewById(R.id.viewAddUp);
            viewHolder.tvDate=(TextView) convertView.findViewById(R.id.tvDate);
            viewHolder.viewArrow=convertView.findViewById(R.id.viewArrow);
            viewHolder.tvMilliSecond=(TextView) convertView.findViewById(R.id.tvMilliSecond);
            viewHolder.tvNickName=(TextView) convertView.findViewById(R.id.tvNickName);
            viewHolder.layout=(LinearLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        int [] section;
        List<Calculate> top=detailResponse.getTop();
        List<Calculate> last=detailResponse.getLast();
        List<Calculate> middle=detailResponse.getMiddle();
        PictureInfo desc=detailResponse.getDesc();
        section=getSection(position);
        int curIndex=section[1];
        // Every case sets the background, the line colours and the visibility of both
        // descriptions, the arrow and the layout. This is needed because a recycled row may still
        // carry another section's state.
        switch (section[0]){
            // Top rows get a white background and grey lines, with the arrow and layout hidden but
            // still taking space.
            case TOP:
                convertView.setBackgroundColor(Color.WHITE);
                viewHolder.tvDate.setText(top.get(curIndex).getTimeStamp());
                viewHolder.tvNickName.setText(top.get(curIndex).getNickname());
                viewHolder.viewTopLine.setBackgroundResource(R.color.grey23);
                viewHolder.viewBottomLine.setBackgroundResource(R.color.grey23);
                viewHolder.tvBottomDesc.setVisibility(View.GONE);
                viewHolder.tvTopDesc.setVisibility(View.GONE);
                viewHolder.viewArrow.setVisibility(View.INVISIBLE);
                viewHolder.layout.setVisibility(View.INVISIBLE);
                break;
            // Middle rows are highlighted. They also show the millisecond value, the arrow and the
            // layout, with both connector views visible.
            case MIDDLE:
                convertView.setBackgroundColor(Color.parseColor("#fff6ea"));
                viewHolder.tvDate.setText(middle.get(curIndex).getTimeStamp());
                viewHolder.tvNickName.setText(middle.get(curIndex).getNickname());
                viewHolder.tvMilliSecond.setText(""+middle.get(curIndex).getMillisecond());
                viewHolder.viewTopLine.setBackgroundResource(R.color.pink);
                viewHolder.viewBottomLine.setBackgroundResource(R.color.pink);
                viewHolder.tvTopDesc.setVisibility(View.GONE);
                viewHolder.tvBottomDesc.setVisibility(View.GONE);
                viewHolder.viewArrow.setVisibility(View.VISIBLE);
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.viewAddDown.setVisibility(View.VISIBLE);
                viewHolder.viewAddUp.setVisibility(View.VISIBLE);

                // The first middle row hides its lower connector and shows the description title
                // above. The last middle row hides its upper connector and shows the description
                // text below. With a single middle row only the first-row branch runs, because it
                // is checked first.
                if (curIndex == 0) {
                    viewHolder.viewAddDown.setVisibility(View.INVISIBLE);
                    viewHolder.tvTopDesc.setVisibility(View.VISIBLE);
                    // Without a description the text view is removed again rather than left blank.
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
            // Bottom rows match top rows and also hide both connector views.
            case BOTTOM:
                convertView.setBackgroundColor(Color.WHITE);
                viewHolder.tvDate.setText(last.get(curIndex).getTimeStamp());
                viewHolder.tvNickName.setText(last.get(curIndex).getNickname());
                viewHolder.viewTopLine.setBackgroundResource(R.color.grey23);
                viewHolder.viewBottomLine.setBackgroundResource(R.color.grey23);
                viewHolder.tvBottomDesc.setVisibility(View.GONE);
                viewHolder.tvTopDesc.setVisibility(View.GONE);
                viewHolder.viewArrow.setVisibility(View.INVISIBLE);
                viewHolder.layout.setVisibility(View.INVISIBLE);
                viewHolder.viewAddUp.setVisibility(View.INVISIBLE);
                viewHolder.viewAddDown.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        return convertView;
    }


    /**
     * Returns {section, index}, using cumulative bounds. With 2 top, 3 middle and 1 last entries,
     * position 1 gives {TOP,1}. Position 3 fails 3<2 but passes 3<5, giving {MIDDLE,1}. Position 5
     * passes 5<6, giving {BOTTOM,0}. A null list counts as size zero in the offsets. A position
     * beyond all three lists leaves {0,0}, which getView handles in its default case.
     */
    private int[] getSection(int position){

        List<Calculate> top=detailResponse.getTop();
        List<Calculate> last=detailResponse.getLast();
        List<Calculate> middle=detailResponse.getMiddle();
        
        int [] section=new int[2];

        if (top!=null && position<top.size()){
            section[0]=TOP;
            section[1]=position;
        }else if (middle!=null && (position<middle.size()+(top == null ? 0 : top.size()))){
            section[0]=MIDDLE;
            section[1]=position-(top == null ? 0 : top.size());
        }else if (last!=null && (position<last.size()+(top == null ? 0 : top.size())+(middle == null ? 0 : middle.size()))){
            section[0]=BOTTOM;
            section[1]=position-(top == null ? 0 : top.size())-(middle == null ? 0 : middle.size());
        }
        return section;
    }

    @Override
    public int getCount() {
        int count = 0;
        List<Calculate> top=detailResponse.getTop();
        List<Calculate> last=detailResponse.getLast();
        List<Calculate> middle=detailResponse.getMiddle();
        // Null lists add nothing, so a response with no lists yields zero rows.
        if(top!=null)
            count+=top.size();
        if(last!=null)
            count+=last.size();
        if(middle!=null)
            count+=middle.size();
        return  count;
    }


    /**
     * Caches the child views of one inflated row so getView does not search for them on every
     * bind.
     */
    public class MyViewHolder {
        public TextView tvTopDesc;
        public TextView tvBottomDesc;
        public View viewTopLine;
        public View viewBottomLine;
        public View viewAddUp;
        public View viewAddDown;
        public TextView tvDate;
        public TextView tvNickName;
        public TextView tvMilliSecond;
        public View viewArrow;
        public LinearLayout layout;
    }

}
