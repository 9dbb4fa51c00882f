/*
 * Renders buyer reviews on a goods detail page. For each GoodsDetialComment, getView fills the
 * avatar, nickname, date, SKU, review text, an extra text, a seller reply and an added review. It
 * also shows up to five images for the review and five for the added review. Each optional part is
 * hidden when empty and shown otherwise, because list rows are recycled and would otherwise keep
 * the previous row's state. Each shown image gets a PhotoSelectedClick holding its list and index,
 * and the divider under the last row is hidden.
 */
package com.wellatra.indiana.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.base.CustomBaseAdapter;
import com.wellatra.indiana.entities.GoodsDetialComment;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 商品详情的评论适配器
 */
public class GoodsCommentAdapter extends CustomBaseAdapter<GoodsDetialComment> {
    private boolean isWp;

    public void setWp(boolean isWp) {
        this.isWp = isWp;
    }

    public GoodsCommentAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On first use the row is inflated and all its child views are looked up once; reused rows
        // take the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_goods_comment_indiana_layout, null);
            holder.header = (CircleImageView) convertView.findViewById(R.id.user_header);
            holder.name = (TextView) convertView.findViewById(R.id.user_name);
            holder.content = (TextView) convertView.findViewById(R.id.comment_content);
            holder.imgOne = (ImageView) convertView.findViewById(R.id.comment_goods_img_one);
            holder.imgTwo = (ImageView) convertView.findViewById(R.id.comment_goods_img_two);
            holder.imgThree = (ImageView) convertView.findViewById(R.id.comment_goods_img_three);
            holder.imgFour = (ImageView) convertView.findViewById(R.id.comment_goods_img_four);
            holder.imgFive = (ImageView) convertView.findViewById(R.id.comment_goods_img_five);
            holder.extraCommentOne = (ImageView) convertView.findViewById(R.id.comment_extra_comment_one);
            holder.extraCommentTwo = (ImageView) convertView.findViewById(R.id.comment_extra_comment_two);
            holder.extraCommentThree = (ImageView) convertView.findViewById(R.id.comment_extra_comment_three);
            holder.extraCommentFour = (ImageView) convertView.findViewById(R.id.comment_extra_comment_four);
            holder.extraCommentFive = (ImageView) convertView.findViewById(R.id.comment_extra_comment_five);
            holder.date = (TextView) convertView.findViewById(R.id.comment_date);
            holder.color = (TextView) convertView.findViewById(R.id.comment_goods_color);
            holder.sellerReply = (TextView) convertView.findViewById(R.id.comment_reply_content);
            holder.extraComment = (TextView) convertView.findViewById(R.id.extra_comment_context);
            holder.extraContent = (TextView) convertView.findViewById(R.id.extra_comment_content);
            holder.comment_appraise_voucher_layout = convertView.findViewById(R.id.comment_appraise_voucher_layout);
            holder.comment_add_appraise_voucher_layout = convertView.findViewById(R.id.comment_add_appraise_voucher_layout);
            holder.divider_line = convertView.findViewById(R.id.divider_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsDetialComment goodsComment = dataList.get(position);
        // All slots are reset to GONE first, so a recycled row that showed five images does not
        // keep stale ones for a review with fewer.
        ImageView[] imgViews = {holder.imgOne, holder.imgTwo, holder.imgThree, holder.imgFour, holder.imgFive};
        for (int i = 0; i < imgViews.length; i++) {
            imgViews[i].setVisibility(View.GONE);
        }
        final List<String> imgList = goodsComment.getAppraise_voucher();
        if (imgList != null && imgList.size() > 0) {
            // Loops over min(size, 5) URLs: with seven URLs only the first five get slots, and
            // with two only slots one and two are shown.
            for (int i = 0; i < (imgList.size() > 5 ? 5 : imgList.size()); i++) {
                final String img_url = imgList.get(i);
                // Display options are requested with the slot's layout width and height.
                ImageLoaderUtil.displayImage(context, img_url, imgViews[i], getDisplayImageOptions(imgViews[i].getLayoutParams().width, imgViews[i].getLayoutParams().height));
                imgViews[i].setVisibility(View.VISIBLE);
                // Each slot gets a new listener carrying the whole list and its own index, so a
                // tap can tell which image was chosen.
                imgViews[i].setOnClickListener(new PhotoSelectedClick(imgList, i));
            }
            // The image row container is shown only when at least one URL exists; a null or empty
            // list hides it entirely.
            holder.comment_appraise_voucher_layout.setVisibility(View.VISIBLE);
        } else {
            holder.comment_appraise_voucher_layout.setVisibility(View.GONE);
        }
        holder.name.setText(goodsComment.getAutoNick_name());
        holder.date.setText(goodsComment.getAppraise_time());
        holder.color.setText(goodsComment.getSku_name());
        // Empty review text collapses the view, so no blank line remains in the row.
        if (Util.isEmpty(goodsComment.getAppraise_content())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setText(goodsComment.getAppraise_content());
            holder.content.setVisibility(View.VISIBLE);
        }

        // The avatar uses options built from the header view's layout width and height, the same
        // way as the review images.
        ImageLoaderUtil.displayImage(context, goodsComment.getHead_img(), holder.header, getDisplayImageOptions(holder.header.getLayoutParams().width, holder.header.getLayoutParams().height));

        // The seller reply is shown with a fixed prefix only when it is present; otherwise the
        // view is hidden so a recycled row does not show an old reply.
        if (!Util.isEmpty(goodsComment.getReply_content())) {
            holder.sellerReply.setText("[商家回复]：" + goodsComment.getReply_content());
            holder.sellerReply.setVisibility(View.VISIBLE);
        } else {
            holder.sellerReply.setVisibility(View.GONE);
        }

        // getText is a separate extra text that follows the same hide-when-empty rule.
        if (Util.isEmpty(goodsComment.getText())) {
            holder.extraComment.setVisibility(View.GONE);
        } else {
            holder.extraComment.setText(goodsComment.getText());
            holder.extraComment.setVisibility(View.VISIBLE);
        }

        if (Util.isEmpty(goodsComment.getAdd_appraise_content())) {
            /**
             * （追加评论：此评论是买家对商品的追加评论）
             */
            holder.extraContent.setVisibility(View.GONE);
        } else {
            holder.extraContent.setText(goodsComment.getAdd_appraise_content());
            holder.extraContent.setVisibility(View.VISIBLE);
        }
        // The added-review images follow the same reset-then-show steps as the first set, but use
        // the no-argument display options rather than size-based ones.
        ImageView[] extraCommentViews = {holder.extraCommentOne, holder.extraCommentTwo, holder.extraCommentThree, holder.extraCommentFour, holder.extraCommentFive};
        for (int i = 0; i < extraCommentViews.length; i++) {
            extraCommentViews[i].setVisibility(View.GONE);
        }
        final List<String> extraCommentList = goodsComment.getAdd_appraise_voucher();
        if (extraCommentList != null && extraCommentList.size() > 0) {
            for (int i = 0; i < (extraCommentList.size() > 5 ? 5 : extraCommentList.size()); i++) {
                final String extraCommentListUrl = extraCommentList.get(i);
                ImageLoaderUtil.displayImage(context, extraCommentListUrl, extraCommentViews[i], getDisplayImageOptions());
                extraCommentViews[i].setVisibility(View.VISIBLE);
                extraCommentViews[i].setOnClickListener(new PhotoSelectedClick(extraCommentList, i));
            }
            holder.comment_add_appraise_voucher_layout.setVisibility(View.VISIBLE);
        } else {
            holder.comment_add_appraise_voucher_layout.setVisibility(View.GONE);
        }

        /**
         * 最后一条隐藏分割线
         */
        if (position == getCount() - 1) {
            // INVISIBLE rather than GONE keeps the divider's space, so the last row keeps the same
            // height as the others.
            holder.divider_line.setVisibility(View.INVISIBLE);
        } else {
            holder.divider_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Stored as the row tag; the two arrays in getView index its five image fields of each set in
     * order, one to five.
     */
    class ViewHolder {
        private CircleImageView header;
        private ImageView imgOne;
        private ImageView imgTwo;
        private ImageView imgThree;
        private ImageView imgFour;
        private ImageView imgFive;
        private ImageView extraCommentOne;
        private ImageView extraCommentTwo;
        private ImageView extraCommentThree;
        private ImageView extraCommentFour;
        private ImageView extraCommentFive;
        private TextView name;
        private TextView content;
        private TextView date;
        private TextView color;
        private TextView sellerReply;
        private TextView extraComment;
        private TextView extraContent;
        private View comment_appraise_voucher_layout;
        private View comment_add_appraise_voucher_layout;
        private View divider_line;
    }

    /**
     * 图片查看点击事件
     */
    private class PhotoSelectedClick implements View.OnClickListener {

        /**
         * The reference passed in by getView is kept as is, so it is the list returned by the
         * review entity.
         */
        private List<String> urlList;
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public PhotoSelectedClick(List<String> urlList, int position) {
            this.urlList = urlList;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
        }
    }

}
