/*
 * Binds a list of MaterialInfo entries into list rows, one per item, built from its shop info and
 * goods list: avatar, name, title, badge, partner count, self introduction, add-friend state,
 * wrapped text labels, three product tiles and an enter-shop button. getView reuses a tagged
 * ViewHolder, then setGoodsView rebuilds the product tiles and label lines, and setData fills the
 * person fields and click handlers. Each handler is a selectClick that stores the row position and
 * a target id and reads the item from the adapter's list only when tapped. Screen width and the
 * label line width are measured on the first bind and cached in fields; isLastPage, set by the
 * caller, decides whether the final row shows its bottom footer.
 */
package com.hs.yjseller.module.earn.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.easemob.group.FriendApplyActivity;
import com.hs.yjseller.easemob.group.PersonalInfoActivity;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.homepage.PersonalHomeActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.earn.highcommission.subchannel.PopularPersonActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.UIComponent.VerticalGoodsInfoView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;

import java.util.List;

public class PopularPersonAdapter extends BaseAdapter<MaterialInfo> {

    /**
     * Request code handed to FriendApplyActivity.startActivity when the add-friend button opens
     * the friend apply page.
     */
    private static final int REQ_FRIEND_APPLY = 1001;
    /**
     * Number of product slots per row; setGoodsView sets it to 3 on every bind, and slots without
     * a product are filled with blank tiles.
     */
    private int goods_cnt = 0;
    private String pageName = null;//统计用的页面名称
    /**
     * Zero means not yet measured; the first setGoodsView call stores the display width in pixels
     * here and later binds reuse it.
     */
    private double Screen_Width = 0;
    /**
     * Reference width in pixels: screens narrower than this get 14.5 price text, others get 16.
     */
    private int Standard_Screen_Width = 1440;//样机屏幕大小宽像素

    /**
     * Widest a label line may grow before the next label wraps: screen width minus a 20dp margin
     * on each side and the 17dp head icon, e.g. a 1080 px screen at density 3 gives 1080 - 60*2 -
     * 51 = 909.
     */
    private int Label_Width = 0;

    private boolean isLastPage = false;

    /**
     * Looks up the stored relation type for a shop id when deciding the add-friend button state.
     */
    private ContactsOperation instance = null;


    public PopularPersonAdapter(Context context){
        super(context);
        instance = new ContactsOperation();
    }

    /**
     * When true, the row at the last list position shows layout_full_bottom; all other rows hide
     * it.
     */
    public void setIsLastPage(boolean isLastPage){
        this.isLastPage = isLastPage;
    }

    public void setPageName(String name){
        this.pageName = name;
    }

    /**
     * Inflates and looks up views only when no recycled view is given, so the show style is read
     * only for new rows; recycled rows take their holder from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        MaterialInfo materal = (MaterialInfo)getItem(position);
        if(convertView == null){
            holder = new ViewHolder();
            int showType = materal.getShowStyle();
            convertView = inflater.inflate(R.layout.adapter_popular_person_item, null);
            {
                switch (showType) {
                    case 1:
                    default:
                        // Every show style fills the holder from this layout. Binding below expects
                        // these views to be present.
                        holder.img_popular_person = (ImageView) convertView.findViewById(R.id.img_popular_person);
                        holder.tv_person_name = (TextView) convertView.findViewById(R.id.tv_person_name);
                        holder.tv_person_title = (TextView) convertView.findViewById(R.id.tv_person_title);
                        holder.tv_partner_cnt = (TextView) convertView.findViewById(R.id.tv_partner_cnt);
                        holder.iv_label_is_v = (ImageView) convertView.findViewById(R.id.iv_label_is_v);
                        holder.layout_add_friend = (RelativeLayout) convertView.findViewById(R.id.layout_add_friend);
                        holder.tv_add_friend = (TextView) convertView.findViewById(R.id.tv_add_friend);
                        holder.tv_self_introduce = (TextView) convertView.findViewById(R.id.tv_self_introduce);
                        holder.layout_father_label = (LinearLayout) convertView.findViewById(R.id.layout_father_label);

                        holder.layout_label_1 = (LinearLayout) convertView.findViewById(R.id.layout_label_1);

                        holder.layout_shop_goods_h = (LinearLayout) convertView.findViewById(R.id.layout_shop_goods_h);
                        holder.img_enter_shop = (ImageView) convertView.findViewById(R.id.img_enter_shop);
                        holder.layout_full_bottom = (RelativeLayout) convertView.findViewById(R.id.layout_full_bottom);
                        break;
                }
            }
            // Storing the holder as the tag lets later calls with this view skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(materal!=null){
            // setGoodsView rebuilds the product row and label lines of the possibly recycled view;
            // setData then overwrites every person field and listener from this item.
            holder = setGoodsView(holder,materal,position);
            setData(holder,position,materal);
        }

        // The footer is set both ways on every bind, so a view recycled from the last row does not
        // keep showing it at another position.
        if(this.isLastPage && position == (list.size() - 1)){
            holder.layout_full_bottom.setVisibility(View.VISIBLE);
        }else{
            holder.layout_full_bottom.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Fills the person part of a row from the item's shop info and attaches selectClick handlers
     * that carry the row position, so taps resolve the item from the list at tap time.
     */
    private void setData(ViewHolder holder,int position,MaterialInfo materal){
        //用户头像
        if(!Util.isEmpty(materal.getShopInfo().getAvatar())) {
            ImageLoaderUtil.displayImage(context, materal.getShopInfo().getAvatar(), holder.img_popular_person);

            selectClick click_img = new selectClick();
            click_img.setId(holder.img_popular_person.getId());
            click_img.setMaterialIndex(position);
            holder.img_popular_person.setOnClickListener(click_img);
        }else{
            holder.img_popular_person.setImageResource(R.drawable.default_avatar);
            holder.img_popular_person.setOnClickListener(null);
        }

        //用户名称
        holder.tv_person_name.setText(materal.getShopInfo().getNickname());
        //岗位
        holder.tv_person_title.setText(materal.getShopInfo().getAuth_desc());
        //认证
        if("1".equals(materal.getShopInfo().getShop_auth())){
            holder.iv_label_is_v.setVisibility(View.VISIBLE);
        }else if("0".equals(materal.getShopInfo().getShop_auth())){
            holder.iv_label_is_v.setVisibility(View.GONE);;
        }
        //合作人数
        holder.tv_partner_cnt.setText(String.valueOf(materal.getShopInfo().getPartner_num()));
        //自我介绍
        if(Util.isEmpty(materal.getShopInfo().getPersonal_desc())){
            holder.tv_self_introduce.setVisibility(View.GONE);
        }else{
            holder.tv_self_introduce.setVisibility(View.VISIBLE);
            holder.tv_self_introduce.setText(materal.getShopInfo().getPersonal_desc());
        }
        //加好友
        if(instance!=null){
            int relation = instance.getRelationTypeByShopId(materal.getShopInfo().getShop_id());
            // Each link of the chain is null-checked, so a signed-out user or a user without
            // shop_id falls through to the relation check.
            if(GlobalHolder.getHolder().getUser() != null && GlobalHolder.getHolder().getUser().shop_id != null && GlobalHolder.getHolder().getUser().shop_id.equals(materal.getShopInfo().getShop_id())){
                holder.tv_add_friend.setText("我");
                holder.layout_add_friend.setClickable(false);
                holder.tv_add_friend.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }else if(relation == -11 || relation == -2){
                holder.tv_add_friend.setText("加好友");
                holder.tv_add_friend.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.popular_person_add_friend),null,null);

                selectClick click_add_friend = new selectClick();
                click_add_friend.setId(holder.layout_add_friend.getId());
                click_add_friend.setMaterialIndex(position);
                holder.layout_add_friend.setClickable(true);
                holder.layout_add_friend.setOnClickListener(click_add_friend);
            }else{
                holder.tv_add_friend.setText("已添加好友");
                holder.layout_add_friend.setClickable(false);
                holder.tv_add_friend.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
        }else{
            holder.tv_add_friend.setText("已添加好友");
            holder.layout_add_friend.setClickable(false);
            holder.tv_add_friend.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
        //进店
        selectClick click_enter_shop = new selectClick();
        click_enter_shop.setId(holder.img_enter_shop.getId());
        click_enter_shop.setMaterialIndex(position);
        holder.img_enter_shop.setOnClickListener(click_enter_shop);

    }

    /**
     * Lays out the product row as three equal tiles beside the enter-shop button and rebuilds the
     * label lines; returns the same holder, whose layout_label_1 now points at the newly created
     * first label line.
     */
    private ViewHolder setGoodsView(ViewHolder holder,MaterialInfo materal,int materialIndex){
        //计算平均宽度
        if(this.Screen_Width == 0){
            this.Screen_Width = context.getResources().getDisplayMetrics().widthPixels;
            int marginWidth = Util.dpToPx(context.getResources(),20);//layout的边距
            int label_width = Util.dpToPx(context.getResources(),17);

            Label_Width = ((int)Screen_Width)-marginWidth*2-label_width;
        }

        List<MarketProduct> goods = materal.getGoodsList();
        this.goods_cnt = 3;

        int marginSep = Util.dpToPx(context.getResources(),20);//layout的边距
        int goodsSep = Util.dpToPx(context.getResources(),10);//商品间距
        int btn_width = Util.dpToPx(context.getResources(),54);	//进店按钮宽度
        // Row width left for products after the 54dp button and 20dp side margins, e.g. 1080 px at
        // density 3 gives 1080 - 162 - 120 = 798, so each of the three tiles gets 798 / 3 = 266
        // px.
        int goods_width = (int)Screen_Width-btn_width-marginSep*2;		//店铺的左右边距需去除

        LinearLayout layout_shop_goods_h = holder.layout_shop_goods_h;
        ImageView img_enter_shop = holder.img_enter_shop;

        RelativeLayout.LayoutParams btn_param = new RelativeLayout.LayoutParams(btn_width, RelativeLayout.LayoutParams.MATCH_PARENT);
        btn_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        img_enter_shop.setLayoutParams(btn_param);

        RelativeLayout.LayoutParams shop_param = new RelativeLayout.LayoutParams(goods_width, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout_shop_goods_h.setLayoutParams(shop_param);


        // A recycled row still holds the previous item's tiles, so they are removed before the
        // three slots are added again.
        layout_shop_goods_h.removeAllViewsInLayout();
        for(int i=0; i<goods_cnt;i++){//遍历添加商品
            // Slots past the end of a short goods list get a blank white tile with the same width,
            // weight and margin, keeping three equal columns, e.g. one product gives the product
            // in slot 0 and blanks in slots 1 and 2.
            if(goods.size() < goods_cnt && i+1>goods.size()){
                ImageView empty = new ImageView(context);
                empty.setBackgroundColor(context.getResources().getColor(R.color.white));
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(goods_width/goods_cnt, LinearLayout.LayoutParams.MATCH_PARENT);
                param.setMargins(0, 0, goodsSep, 0);
                param.weight = 1;
                empty.setLayoutParams(param);
                layout_shop_goods_h.addView(empty);
            }else{
                MarketProduct good = goods.get(i);
                VerticalGoodsInfoView goods_info = new VerticalGoodsInfoView(context);

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(goods_width/goods_cnt, LinearLayout.LayoutParams.MATCH_PARENT);
                param.setMargins(0, 0, goodsSep, 0);
                param.weight = 1;
                goods_info.setLayoutParams(param);

                goods_info.setGoodsImageRatioByWidth(goods_width/goods_cnt, 1);
                goods_info.setSellInfoVisible(false);
                goods_info.setLabelCommissionAttr(-1, null, View.GONE);
                goods_info.setInfoMargin(0, 0, 0, Util.dpToPx(context.getResources(), 2));
                goods_info.setMoneyMargin(0, 0, 0, 0);
                goods_info.setGoodsInfo(good);
                goods_info.setLayoutsLines(2).needShowSeperate(false);
                goods_info.setGoodsName(good.getTitle());
                goods_info.setCommission(good.getSale_price());

                //商品图片跳转
                selectClick click_good_detal = new selectClick();
                // The handler keeps both indexes because onClick reads the product from the item's
                // goods list at tap time.
                click_good_detal.setGoodIndex(i);
                click_good_detal.setMaterialIndex(materialIndex);
                // 3 is the value onClick matches for a product tap; the other handlers use view
                // ids instead.
                click_good_detal.setId(3);
                goods_info.setOnClickListener(click_good_detal);

                // Price and commission text sizes follow the screen width measured on the first
                // bind.
                if (Screen_Width < this.Standard_Screen_Width) {
                    //如果当前屏幕宽度小于样机屏幕宽度
                    goods_info.setLabelCommissionAttr(14.5f, "#fd6847", View.GONE);
                    goods_info.setMoneyViewAttr(14.5f, "#fd6847", 14.5f, "#fd6847", 14.5f, "#fd6847");
                } else {
                    //如果当前屏幕宽度大于样机屏幕宽度
                    goods_info.setLabelCommissionAttr(16, "#fd6847", View.GONE);
                    goods_info.setMoneyViewAttr(16, "#fd6847", 16, "#fd6847", 16, "#fd6847");
                }
                layout_shop_goods_h.addView(goods_info);
            }
        }

        // With labels present, the label area is cleared and rebuilt: the first line starts with
        // the 17dp head icon, later lines are indented by 17dp to line up with the text after it.
        if(materal!=null && materal.getExtInfo()!=null && materal.getExtInfo().size()>0){
            List<String> exInfo = materal.getExtInfo();

            holder.layout_father_label.removeAllViewsInLayout();

            LinearLayout.LayoutParams param_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param_1.setMargins(0, 0, 0, 0);
            param_1.gravity = Gravity.LEFT;

            // A new first line replaces the holder's reference on every bind; the one found in the
            // inflated layout was removed with the other children just above.
            holder.layout_label_1 = new LinearLayout(context);
            holder.layout_label_1.setLayoutParams(param_1);

            ImageView label = new ImageView(context);

            LinearLayout.LayoutParams label_param = new LinearLayout.LayoutParams(Util.dpToPx(context.getResources(), 17), LinearLayout.LayoutParams.WRAP_CONTENT);
            label.setLayoutParams(label_param);
            // label_param is the same object already set on the image, so the gravity change still
            // applies to it.
            label_param.gravity = Gravity.LEFT;

            label.setImageDrawable(context.getResources().getDrawable(R.drawable.popular_person_label_head));
            holder.layout_label_1.addView(label);

            holder.layout_father_label.addView(holder.layout_label_1);

            LinearLayout label_line_ex = null;
            for(int i=0;i<exInfo.size();i++){//遍历添加标签，超出宽度时换行
                TextView tv_label = new TextView(context);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(Util.dpToPx(context.getResources(), 10), 0, 0, 0);
                tv_label.setLayoutParams(param);

                tv_label.setText(exInfo.get(i));
                tv_label.setTextColor(context.getResources().getColor(R.color.red8));
                tv_label.setTextSize(16);


                // The first label that does not fit starts the first overflow line; if every label
                // fits, label_line_ex stays null and only the first line is shown.
                if(label_line_ex==null){
                    holder.layout_label_1.addView(tv_label);
                    holder.layout_label_1.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int width = holder.layout_label_1.getMeasuredWidth();
                    if(width >= Label_Width){
                        holder.layout_label_1.removeView(tv_label);

                        LinearLayout.LayoutParams param_ex = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        param_ex.setMargins(Util.dpToPx(context.getResources(), 17), 0, 0, 0);
                        param_ex.gravity = Gravity.LEFT;

                        label_line_ex = new LinearLayout(context);
                        label_line_ex.setLayoutParams(param_ex);
                        label_line_ex.addView(tv_label);
                        // When the moved label is the last one the loop ends here, so its line
                        // must be attached now or it would never be shown.
                        if(i==exInfo.size()-1){
                            holder.layout_father_label.addView(label_line_ex);
                        }
                    }
                }else{
                    label_line_ex.addView(tv_label);
                    label_line_ex.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int width = label_line_ex.getMeasuredWidth();
                    if(width >= Label_Width){
                        label_line_ex.removeView(tv_label);
                        // The full line is attached before the new one is started, so lines appear
                        // in label order.
                        holder.layout_father_label.addView(label_line_ex);

                        LinearLayout.LayoutParams param_ex = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        param_ex.setMargins(Util.dpToPx(context.getResources(), 17), 0, 0, 0);
                        param_ex.gravity = Gravity.LEFT;

                        label_line_ex = new LinearLayout(context);
                        label_line_ex.setLayoutParams(param_ex);
                        label_line_ex.addView(tv_label);
                        if(i==exInfo.size()-1){
                            holder.layout_father_label.addView(label_line_ex);
                        }
                    }else if(i==exInfo.size()-1){
                        holder.layout_father_label.addView(label_line_ex);
                    }
                }
            }
        }else{
            // Without labels the area is emptied so a recycled row does not show the previous
            // item's labels.
            holder.layout_father_label.removeAllViews();
        }

        return holder;
    }


    /**
     * Click handler shared by avatar, add-friend, enter-shop and product taps; Id picks the action
     * and MaterialIndex the row, with -1 meaning unset. A negative MaterialIndex makes onClick do
     * nothing.
     */
    class selectClick implements View.OnClickListener{
        private int MaterialIndex = -1;
        private int GoodIndex = -1;
        private int Id = -1;

        public void setMaterialIndex(int materialIndex) {
            MaterialIndex = materialIndex;
        }

        public void setGoodIndex(int goodIndex) {
            GoodIndex = goodIndex;
        }

        public void setId(int id) {
            Id = id;
        }

        @Override
        public void onClick(View v) {
            if(this.MaterialIndex >=0){
                // The item is read from the list when tapped, so it reflects the list contents at
                // that moment rather than at bind time.
                final MaterialInfo materal = list.get(this.MaterialIndex);
                switch (this.Id){
                    // Avatar, add-friend and enter-shop each log a page statistic first, then open
                    // their page directly when signed in, or pass the same navigation to
                    // CheckLoginTool as a Runnable when not.
                    case R.id.img_popular_person://人物头像--名片页
                        IStatistics.getInstance(PopularPersonAdapter.this.context).pageStatistic(pageName, "head", "view");
                        if (!GlobalHolder.getHolder().hasSignIn()) {
                            CheckLoginTool.startActivity(PopularPersonAdapter.this.context, new Runnable() {
                                @Override
                                public void run() {
                                    PersonalInfoActivity.startActivity(PopularPersonAdapter.this.context, materal.getShopInfo().getShop_id(),null);
                                }
                            });
                        } else {
                            PersonalInfoActivity.startActivity(PopularPersonAdapter.this.context, materal.getShopInfo().getShop_id(), null);
                        }
                        break;
                    case R.id.layout_add_friend://加好友
                        IStatistics.getInstance(PopularPersonAdapter.this.context).pageStatistic(pageName, "add_friend", "tap");
                        if (!GlobalHolder.getHolder().hasSignIn()) {
                            CheckLoginTool.startActivity(PopularPersonAdapter.this.context, new Runnable() {
                                @Override
                                public void run() {
                                    // The cast requires the adapter to have been built with an
                                    // Activity context, since the page is started with a request
                                    // code.
                                    FriendApplyActivity.startActivity((Activity) PopularPersonAdapter.this.context, REQ_FRIEND_APPLY, materal.getShopInfo().getShop_id(), materal.getShopInfo().getNickname());
                                }
                            });
                        } else {
                            FriendApplyActivity.startActivity((Activity) PopularPersonAdapter.this.context, REQ_FRIEND_APPLY, materal.getShopInfo().getShop_id(), materal.getShopInfo().getNickname());
                        }

                        break;
                    case R.id.img_enter_shop://进店
                        IStatistics.getInstance(PopularPersonAdapter.this.context).pageStatistic(pageName, "store", "tap");
                        if (!GlobalHolder.getHolder().hasSignIn()) {
                            CheckLoginTool.startActivity(PopularPersonAdapter.this.context, new Runnable() {
                                @Override
                                public void run() {
                                    // This cast requires the context to be a
                                    // PopularPersonActivity; any other host makes it fail.
                                    PersonalHomeActivity.startActivity((PopularPersonActivity) PopularPersonAdapter.this.context, materal.getShopInfo().getShop_id());

                                }
                            });
                        } else {
                            PersonalHomeActivity.startActivity((PopularPersonActivity) PopularPersonAdapter.this.context, materal.getShopInfo().getShop_id());
                        }

                        break;
                    // Product taps have no sign-in check; they only act when a goods index was
                    // set, i.e. for handlers created for real product tiles, not blank slots.
                    case 3:
                        if(GoodIndex>=0){
                            MarketProduct good = materal.getGoodsList().get(this.GoodIndex);
                            //跳转商品详情页
                            BaseSegueParams params = new BaseSegueParams();
                            params.setPid(good.getActivityId());
                            params.setAid(good.getAid());
                            params.setShop_id(materal.getShopInfo().getShop_id());
                            params.setGoods(new GoodsDetail(good.getSellTypeInt(), good.getWk_itemid(), null, good.getGoodsType(),good.getTopic()));
                            BaseActivity.startActivity(context, GoodsDetailActivity.class, params);
                            IStatistics.getInstance(context).pageStatisticWithSegue(pageName,"good","tap",params);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Views of one inflated row, looked up once and kept in the row's tag; layout_label_1 is
     * replaced on each bind that has labels.
     */
    public class ViewHolder{
        public ImageView img_popular_person = null;
        public TextView tv_person_name = null;
        public TextView tv_person_title = null;
        public ImageView iv_label_is_v = null;
        public TextView tv_partner_cnt = null;
        public RelativeLayout layout_add_friend = null;
        public TextView tv_add_friend = null;
        public TextView tv_self_introduce = null;
        public LinearLayout layout_father_label = null;

        public LinearLayout layout_label_1 = null;

        public LinearLayout layout_shop_goods_h = null;
        public ImageView img_enter_shop = null;

        public RelativeLayout layout_full_bottom = null;
    }


}
