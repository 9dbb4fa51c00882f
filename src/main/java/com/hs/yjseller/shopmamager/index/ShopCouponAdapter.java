/*
 * Shows a row of shop coupons in a RecyclerView, and picks one of four layouts from the total
 * coupon count rather than from the item position. A single coupon fills the screen width. Two
 * coupons take half the width each, three take a third each, and four or more take screenWidth/3.1
 * each, so a further card peeks in at the edge. Each holder fixes its item and panel widths once,
 * in its constructor. setViewHolderData then fills the text, sizes the coupon row from the
 * picture's ratio and loads the two cropped background images. When a RecyclerView was passed in
 * through setRecyclerView, its height is resized to match that row.
 */
package com.hs.yjseller.shopmamager.index;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.CouponItem;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.hs.yjseller.utils.BitmapCropLeftPreProcessor;
import com.hs.yjseller.utils.BitmapCropRightPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ShopCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only used by listeners attached in onBindViewHolder, so it must be set before items are
     * bound to take effect.
     */
    private OnItemClickLitener mOnItemClickLitener;
    private LayoutInflater inflater;
    private List<CouponItem> mDatas;
    /**
     * Filled only by the list constructor; the Context-only constructor leaves it 0 and mDatas
     * null.
     */
    private int screenWidth;//屏幕宽度
    private RecyclerView recyclerView;
    private Context context;

    /**
     * View types encode how many coupons the whole list holds (1, 2, 3, or more), not what kind an
     * item is.
     */
    public final static int VIEW_ONE  = 0;
    public final static int VIEW_TWO  = 1;
    public final static int VIEW_THREE = 2;
    public final static int VIEW_MORE = 3;


    public interface OnItemClickLitener
    {
        void onItemClick(View view, String pid);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public ShopCouponAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public ShopCouponAdapter(Activity context, List<CouponItem> list)
    {
        this.context = context;
        this.mDatas = list;
        inflater = LayoutInflater.from(context);
        // Every holder width is derived from this value, so it must be known before any holder is
        // created.
        screenWidth=Util.getScreenWidth(context);
    }

    /**
     * 必须通过rv调用者设置，否则没有效果 setRecyclerView
     * @param recyclerView
     * @return
     */
    public ShopCouponAdapter setRecyclerView(RecyclerView recyclerView){
        // Without this call, setViewHolderData cannot resize the list's own height to the coupon
        // row height.
        this.recyclerView = recyclerView;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType){
            case VIEW_ONE:
            case VIEW_TWO:
                // Inflated without a parent; the holder constructor then sets
                // RecyclerView.LayoutParams with its own computed width on the root.
                view = inflater.inflate(R.layout.layout_shop_coupon_item_one_or_two, null, false);
                holder = new CouponViewHolderOneOrTow(view,viewType);
                break;
            case VIEW_THREE:
            case VIEW_MORE:
                view = inflater.inflate(R.layout.layout_shop_coupon_item_three_or_more, null, false);
                holder = new CouponViewHolderThreeOrMore(view,viewType);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        CouponItem couponItem = mDatas.get(position);
        switch (holder.getItemViewType()){
            case VIEW_ONE:
            case VIEW_TWO:
                ((CouponViewHolderOneOrTow) holder).setData(couponItem);
                break;
            case VIEW_THREE:
            case VIEW_MORE:
                ((CouponViewHolderThreeOrMore) holder).setData(couponItem);
                break;
        }

        // A listener is attached only if one was set before this bind; setting it later does not
        // reach holders that are already bound.
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v)
                {
                    // The position is read at click time instead of using the bound position, so
                    // the pid belongs to whatever item sits there now.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, mDatas.get(pos).getCouponInfo().getPid());
                }
            });
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so RecyclerView never asks for a view type or binding.
        return mDatas != null ? mDatas.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type. For example, a list of five coupons gives VIEW_MORE
        // for all of them, and a list of two gives VIEW_TWO.
        int type = VIEW_MORE;
        if (mDatas.size() ==1){
            type=VIEW_ONE;
        }else if (mDatas.size() ==2){
            type=VIEW_TWO;
        }else if (mDatas.size() ==3){
            type=VIEW_THREE;
        }
        return type;
    }

    public class CouponViewHolderOneOrTow extends RecyclerView.ViewHolder{
        private TextView coupon_count;
        private TextView coupon_limit;
        private TextView get_coupon;
        private TextView coupon_type;
        private TextView moneyTxt;
        private RelativeLayout left_reLay;
        private RelativeLayout right_reLay;
        private ImageView iv_left_bg;
        private ImageView iv_right_bg;
        private FrameLayout hold_linLay;
        private LinearLayout couponLinLay;

        public CouponViewHolderOneOrTow(View itemView , int viewType) {
            super(itemView);
            hold_linLay=(FrameLayout) itemView.findViewById(R.id.hold_linLay);
            coupon_count = (TextView) itemView.findViewById(R.id.coupon_count);
            moneyTxt = (TextView) itemView.findViewById(R.id.moneyTxt);
            coupon_type = (TextView) itemView.findViewById(R.id.coupon_type);
            coupon_limit = (TextView) itemView.findViewById(R.id.coupon_limit);
            get_coupon = (TextView) itemView.findViewById(R.id.get_coupon);
            iv_left_bg = (ImageView) itemView.findViewById(R.id.iv_left_bg);
            iv_right_bg = (ImageView) itemView.findViewById(R.id.iv_right_bg);
            left_reLay = (RelativeLayout) itemView.findViewById(R.id.left_reLay);
            right_reLay = (RelativeLayout) itemView.findViewById(R.id.right_reLay);

            RelativeLayout reLay = (RelativeLayout) itemView.findViewById(R.id.reLay);
            View lineView = itemView.findViewById(R.id.lineView);

            couponLinLay=(LinearLayout) itemView.findViewById(R.id.couponLinLay);

            int itemWidth;
            int left_reLay_width;
            int right_reLay_width;
            int lineViewMarginLeft;
            int lineViewMarginRight;
            int marginLeft;
            // Example with screenWidth 1080: VIEW_ONE gives an item of 1080, a left panel of 594
            // and a right panel of 162; VIEW_TWO gives an item of 540, a left panel of (int)410.4
            // = 410 and a right panel of (int)102.6 = 102.
            if (viewType==VIEW_ONE){
                itemWidth = screenWidth;
                left_reLay_width = (int) (itemWidth*0.55f);
                right_reLay_width = (int) (itemWidth*0.15f);
                lineViewMarginLeft = context.getResources().getDimensionPixelSize(R.dimen.dp17);
                lineViewMarginRight = context.getResources().getDimensionPixelSize(R.dimen.dp17);
                marginLeft = context.getResources().getDimensionPixelSize(R.dimen.dp17);
            }else{
                itemWidth = screenWidth/2;
                left_reLay_width = (int) (itemWidth*0.76f);
                right_reLay_width = (int) (itemWidth*0.19f);
                lineViewMarginLeft = context.getResources().getDimensionPixelSize(R.dimen.dp10);
                lineViewMarginRight = context.getResources().getDimensionPixelSize(R.dimen.dp10);
                marginLeft = context.getResources().getDimensionPixelSize(R.dimen.dp8);
            }

            itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only the left padding differs by type; top, right and bottom padding are forced to
            // 0.
            reLay.setPadding(marginLeft,0,0,0);
            left_reLay.getLayoutParams().width = left_reLay_width;
            right_reLay.getLayoutParams().width = right_reLay_width;
            // The left background stretches to fill the left panel, whose width was fixed just
            // above.
            iv_left_bg.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;


            RelativeLayout.LayoutParams lineViewLayoutParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
            lineViewLayoutParams.leftMargin = lineViewMarginLeft;
            lineViewLayoutParams.rightMargin = lineViewMarginRight;

        }
        public void setData(CouponItem couponItem) {
            // getItemViewType() here is the holder's bound type, which decides the title text size
            // in setCouponTxtSize.
            setViewHolderData(couponItem,getItemViewType(),coupon_count,coupon_limit,get_coupon,couponLinLay,left_reLay,iv_left_bg,right_reLay,iv_right_bg);
        }
    }

    public class CouponViewHolderThreeOrMore extends RecyclerView.ViewHolder{
        private TextView coupon_count;
        private TextView coupon_limit;
        private TextView get_coupon;
        private RelativeLayout left_reLay;
        private RelativeLayout right_reLay;
        private ImageView  iv_left_bg;
        private ImageView  iv_right_bg;
        private FrameLayout hold_linLay;
        private LinearLayout couponLinLay;

        public CouponViewHolderThreeOrMore(View itemView,int viewType) {
            super(itemView);
            this.coupon_count = (TextView) itemView.findViewById(R.id.coupon_count);
            this.coupon_limit = (TextView) itemView.findViewById(R.id.coupon_limit);
            this.get_coupon = (TextView) itemView.findViewById(R.id.get_coupon);
            this.iv_left_bg = (ImageView) itemView.findViewById(R.id.iv_left_bg);
            this.iv_right_bg = (ImageView) itemView.findViewById(R.id.iv_right_bg);
            hold_linLay=(FrameLayout) itemView.findViewById(R.id.hold_linLay);
            this.left_reLay = (RelativeLayout) itemView.findViewById(R.id.left_reLay);
            this.right_reLay = (RelativeLayout) itemView.findViewById(R.id.right_reLay);

            RelativeLayout reLay = (RelativeLayout) itemView.findViewById(R.id.reLay);

            couponLinLay=(LinearLayout) itemView.findViewById(R.id.couponLinLay);

            int itemWidth;
            int left_reLay_width;
            int right_reLay_width;
            // Example with screenWidth 1080: VIEW_THREE gives an item of 360, a left panel of 237
            // and a right panel of 93; VIEW_MORE gives an item of (int)348.38 = 348, a left panel
            // of 243 and a right panel of 90.
            if (viewType==VIEW_THREE){
                itemWidth = screenWidth/3;
                left_reLay_width = (int) (itemWidth*0.66f);
                right_reLay_width = (int) (itemWidth*0.26f);
            }else{
                itemWidth = (int) (screenWidth/3.1);
                left_reLay_width = (int) (itemWidth*0.70f);
                right_reLay_width = (int) (itemWidth*0.26f);

            }

            itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth,ViewGroup.LayoutParams.WRAP_CONTENT));
            left_reLay.getLayoutParams().width = left_reLay_width;
            right_reLay.getLayoutParams().width = right_reLay_width;

        }
        public void setData(CouponItem couponItem) {
            setViewHolderData(couponItem,getItemViewType(),coupon_count,coupon_limit,get_coupon,couponLinLay,left_reLay,iv_left_bg,right_reLay,iv_right_bg);
        }
    }

    /**
     * getDimensionPixelSize already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
     * avoid scaling it a second time as sp.
     */
    private void setCouponTxtSize(int itemViewType, TextView coupon_count_txt_view, String couponTxt) {
        // A null or empty title is treated as "", which has length 0 and so takes the larger size
        // in the two-coupon case.
        couponTxt = Util.isEmpty(couponTxt)?"":couponTxt;
        float textSize;
        if (itemViewType==VIEW_ONE){
            textSize=context.getResources().getDimensionPixelSize(R.dimen.sp28);
        }else if (itemViewType==VIEW_THREE||itemViewType==VIEW_MORE){
            textSize=context.getResources().getDimensionPixelSize(R.dimen.sp24);
        }else{
            // Only the two-coupon layout adapts to the text. A title of length 3 gets sp20, while
            // a title of length 2 gets sp28.
            if (couponTxt.length()>2){
                textSize=context.getResources().getDimensionPixelSize(R.dimen.sp20);
            }else{
                textSize=context.getResources().getDimensionPixelSize(R.dimen.sp28);
            }
        }
        coupon_count_txt_view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    private void setViewHolderData(CouponItem couponItem, int itemViewType,TextView coupon_count_txt_view, TextView coupon_limit_txt_view, TextView get_coupon_txt_view, LinearLayout couponLinLay, RelativeLayout left_relay, ImageView iv_left_bg, RelativeLayout right_relay, ImageView iv_right_bg) {

        setCouponTxtSize(itemViewType,coupon_count_txt_view,couponItem.getCouponInfo().getTitle());


        //动态设置图片比例,否则图片会变形
        float ratio = AnalysisURLUtil.getBitmapStaio(couponItem.getCouponInfo().getPictureUrl());
        // A non-positive ratio leaves the row height as it was. Otherwise height = left panel
        // width × ratio; for example, 594 × 0.5 = 297.
        if (ratio>0){
            int tempHeight = (int) (left_relay.getLayoutParams().width*ratio);
            // The row and list heights are only written when the height actually changes, so
            // rebinding with the same picture leaves the layout params untouched.
            if (couponLinLay.getLayoutParams().height!=tempHeight){
                couponLinLay.getLayoutParams().height = (int) (left_relay.getLayoutParams().width*ratio);
                if (recyclerView!=null&&recyclerView.getLayoutParams()!=null){
                    // All items share one RecyclerView, so the list height follows whichever item
                    // was bound last.
                    recyclerView.getLayoutParams().height = couponLinLay.getLayoutParams().height;
                }
            }
        }

        coupon_count_txt_view.setText(couponItem.getCouponInfo().getTitle());
        // When extInfo is empty, the limit text is not written here and keeps its current content.
        if (couponItem.getCouponInfo().getExtInfo().size()!=0){
            coupon_limit_txt_view.setText((CharSequence) couponItem.getCouponInfo().getExtInfo().get(0));
        }
        get_coupon_txt_view.setText(couponItem.getCouponBtn().getSubtitle());

        // Built after the height step above, so both crop preprocessors use the updated row
        // height, paired with the left or right panel width.
        DisplayImageOptions displayImageOptions= new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).preProcessor(new BitmapCropRightPreProcessor(left_relay.getLayoutParams().width,couponLinLay.getLayoutParams().height)).build();
        DisplayImageOptions options2= new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).preProcessor(new BitmapCropLeftPreProcessor(right_relay.getLayoutParams().width,couponLinLay.getLayoutParams().height)).build();

        // The view type is appended to the image URL, so the same picture loaded for different
        // layouts is cached under distinct keys.
        ImageLoaderUtil.displayImage(context, getImgUrl(itemViewType,couponItem.getCouponInfo().getPictureUrl()), iv_left_bg, displayImageOptions);
        ImageLoaderUtil.displayImage(context, getImgUrl(itemViewType,couponItem.getCouponBtn().getPictureUrl()), iv_right_bg, options2);

    }

    /**
     * Appends the item type as a query parameter. For example, "a.png" becomes "a.png?itemType=2"
     * and "a.png?w=1" becomes "a.png?w=1&itemType=2". A URL that Util.isEmpty reports empty is
     * returned as is.
     */
    private String getImgUrl(int itemType,String imgUrl){
        if (!Util.isEmpty(imgUrl)){
            if (imgUrl.contains("?")){
                imgUrl = imgUrl+"&";
            }else{
                imgUrl = imgUrl+"?";
            }
            imgUrl = imgUrl+"itemType="+itemType;
        }
        return imgUrl;
    }

}
