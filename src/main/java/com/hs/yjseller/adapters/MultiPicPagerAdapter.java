/*
 * Pages through a list of image URLs. Each page shows a square image as wide as the screen, an
 * optional price label the user can drag, and an optional QR code of the product's buy URL.
 * setProduct must be called before pages are built: it stores the product, the two display flags
 * and a map of page index to {top, left} label margins, and it renders the QR bitmap once.
 * instantiateItem reuses a cached page view or inflates a new one, looks up or randomly picks the
 * label margins for that index, then binds the image, the dismiss tap, the price and the QR code.
 * Dragging writes the clamped margins back into the same int[] held in the map, so
 * getPricetPosition returns where the user left each label. The context must be an Activity,
 * because it is cast to one for the screen width and for finishing.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomPagerAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.share_sdk.qrcode.IQRCodeWriter;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class MultiPicPagerAdapter extends CustomPagerAdapter<String> {

    /**
     * Upper bound on detached page views kept in mCachedItemViews for reuse by later pages.
     */
    private final int MAX_CACHE_SIZE = 3;
    /**
     * Maps page index to {topMargin, leftMargin} of the price label; it may come from the caller
     * in setProduct, is filled lazily, and each array is updated in place while dragging.
     */
    private HashMap<Integer,int[]> positionMap;
    private MarketProduct product = null;
    private boolean hasQRCode = false;
    private boolean hasPrice = false;
    /**
     * Rendered once in setProduct; it stays null when hasQRCode is false or encoding fails.
     */
    private Bitmap bitmapQRCode = null;
    public MultiPicPagerAdapter(Context context) {
        super(context);
    }

    public void setProduct(MarketProduct product, boolean hasQRCode, boolean hasPrice, HashMap<Integer, int[]> margin){
        this.product = product;
        this.hasQRCode = hasQRCode;
        this.hasPrice = hasPrice;
        // margin may be null; a fresh map is then created on the first position lookup.
        positionMap = margin;
        if (hasQRCode) {
            // Encodes at 140 dp square, converted to pixels; encode reads the product assigned
            // above, so the product must be non-null whenever hasQRCode is true.
            bitmapQRCode = encode(Util.dpToPx(context.getResources(), 140), Util.dpToPx(context.getResources(), 140));
        }
    }

    public void setData(ArrayList<String> list){
        this.dataList = list;
    }

    /**
     * Returns the same array on every call for an index, so a label keeps its position when pages
     * are recycled; only the first call for an index measures the label and draws random margins.
     */
    public int[] getPriceLayoutPositionByIndex(ViewHolder holder, int index){
        if(positionMap == null){
            positionMap = new HashMap<Integer, int[]>();
        }
        if(positionMap.get(index) == null){
            int[] margin = getRandom(holder);
            positionMap.put(index, margin);
        }
        return positionMap.get(index);
    }

    private int[] getRandom(final ViewHolder holder){
        if (product != null) {
            holder.priceTxt.setText(this.getPrice(product));
        }
        // The price text is set first so the measured size matches the label that will be shown;
        // UNSPECIFIED specs let the layout report its natural size before it is attached.
        holder.priceLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        holder.priceLayout.layout(0, 0, holder.priceLayout.getMeasuredWidth(), holder.priceLayout.getMeasuredHeight());
        // Adds twice the dp10 dimension as horizontal slack beyond the measured width.
        int width = holder.priceLayout.getMeasuredWidth() + (int)(context.getResources().getDimension(R.dimen.dp10) * 2);
        int height = holder.priceLayout.getMeasuredHeight();
        int[] margin = new int[2];
        Random ra =new Random();
        // The top bound also uses the screen width because instantiateItem sets the image height
        // to the screen width; e.g. a 1080 px screen and an 80 px label give a top in [0, 1000).
        // Random.nextInt throws if its bound is not positive, so the label must be smaller than
        // the screen.
        margin[0] = ra.nextInt(Util.getScreenWidth((Activity) context)-height);
        // Example: a measured width of 200 plus 2 × 30 px of slack gives 260, so the left margin
        // falls in [0, 820) on a 1080 px screen.
        margin[1] = ra.nextInt(Util.getScreenWidth((Activity) context)-width);
        return margin;
    }

    /**
     * Uses the lower of the sale price and the minimum SKU price when the sale price is positive,
     * and otherwise the SKU minimum alone; e.g. sale 12.5 with SKU minimum 9.9 passes "9.9" to
     * MathUtil.with2DECStr.
     */
    private String getPrice(MarketProduct marketProduct) {
        float salePrice = marketProduct.getSalePriceFloat();
        float minSkuSalePrice = marketProduct.getMinGoodsSkuSalePriceFloat();
        if (salePrice > 0) {
            return MathUtil.with2DECStr(""+ Math.min(minSkuSalePrice, salePrice));
        } else {
            return MathUtil.with2DECStr(""+minSkuSalePrice);
        }
    }

    /**
     * Exposes the live map, including any margins changed by dragging.
     */
    public HashMap<Integer, int[]> getPricetPosition(){
        return positionMap;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // A detached view is kept for reuse only while fewer than MAX_CACHE_SIZE are held; extra
        // views are dropped.
        if (mCachedItemViews.size() < MAX_CACHE_SIZE) {
            mCachedItemViews.add(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder holder = null;
        ViewGroup view = (ViewGroup) getCachedView();
        if (view == null) {
            holder = new ViewHolder();
            view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.multi_image_detail_layout, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.rootReLay = (RelativeLayout)view.findViewById(R.id.rootReLay);
            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            // The image height is set to the screen width, which makes each image area square; the
            // random top range depends on this.
            holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    Util.getScreenWidth((Activity)context)));
            holder.priceLayout = (LinearLayout) view.findViewById(R.id.priceLayout);
            holder.priceTxt = (TextView) view.findViewById(R.id.priceTxt);
            holder.qrcodeLayout = (RelativeLayout) view.findViewById(R.id.qrcodeLayout);
            holder.qrImageView = (ImageView) view.findViewById(R.id.qrImageView);
            holder.goodsNametxt = (TextView) view.findViewById(R.id.goodsNametxt);
            view.setTag(holder);
        }else{
            // A reused view already carries its ViewHolder as its tag, so findViewById runs only
            // for freshly inflated pages.
            holder = (ViewHolder) view.getTag();
        }

        // Margins are resolved before setPrice because the first lookup measures the price label
        // to size the random range.
        int[] margin = getPriceLayoutPositionByIndex(holder, position);

        ImageLoaderUtil.display(context, getItem(position), holder.imageView);
        setDismiss(holder);
        setPrice(holder, margin);
        setQRCode(holder);

        container.addView(view);
        return view;
    }

    /**
     * Tapping anywhere on the page root finishes the hosting Activity.
     */
    private void setDismiss(ViewHolder holder) {
        holder.rootReLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });
    }

    /**
     * The touch listener is attached even when the label is hidden; margin is the array stored in
     * positionMap, so edits made here persist for that page.
     */
    private void setPrice(final ViewHolder holder, final int[] margin) {
        if(hasPrice){
            holder.priceLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.priceLayout.getLayoutParams();
            layoutParams.topMargin = margin[0];
            layoutParams.leftMargin = margin[1];
            holder.priceLayout.setLayoutParams(layoutParams);

            if (product != null) {
                holder.priceTxt.setText(this.getPrice(product));
            }
        }else {
            holder.priceLayout.setVisibility(View.GONE);
        }

        // Drag the price label, kept within the image bounds
        holder.priceLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates keep the offset stable while the label moves under the
                // finger.
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v
                                .getLayoutParams();
                        // Stores the finger's offset from the label's current margins; MOVE
                        // subtracts it so the label does not jump to the touch point.
                        _xDelta = X - lParams.leftMargin;
                        _yDelta = Y - lParams.topMargin;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
                                .getLayoutParams();
                        layoutParams.leftMargin = X - _xDelta;
                        layoutParams.topMargin = Y - _yDelta;
                        // Example: a 1080 px image and an 80 px label give MAX_TOP 1000, so a
                        // computed top of 1040 is clamped to 1000 and a negative top to 0.
                        int MAX_TOP = holder.imageView.getMeasuredHeight() - v.getMeasuredHeight();
                        int MAX_LEFT = holder.imageView.getMeasuredWidth() - v.getMeasuredWidth();
                        if (layoutParams.topMargin <0){
                            layoutParams.topMargin = 0;
                        }
                        if (layoutParams.topMargin >MAX_TOP){
                            layoutParams.topMargin = MAX_TOP;
                        }
                        if (layoutParams.leftMargin <0){
                            layoutParams.leftMargin = 0;
                        }
                        if (layoutParams.leftMargin >MAX_LEFT){
                            layoutParams.leftMargin = MAX_LEFT;
                        }
                        // Writes the clamped position back into the shared array, so positionMap
                        // and getPricetPosition reflect the drag.
                        margin[0] = layoutParams.topMargin;
                        margin[1] = layoutParams.leftMargin;
                        v.setLayoutParams(layoutParams);
                        break;
                    default:
                        break;
                }
                v.invalidate();
                // Consuming every event, including DOWN, keeps the later MOVE events coming to
                // this listener.
                return true;
            }
        });
    }
    /**
     * Drag offsets live on the adapter and are shared by all pages; each DOWN sets them before any
     * MOVE reads them.
     */
    private int _xDelta = 0;
    private int _yDelta = 0;

    /**
     * Shows the product title beside the QR bitmap; a null bitmap clears any image left on a
     * recycled view.
     */
    private void setQRCode(ViewHolder holder) {
        if(hasQRCode){
            holder.qrcodeLayout.setVisibility(View.VISIBLE);
            holder.goodsNametxt.setText(product.getTitle());
            if(bitmapQRCode != null){
                holder.qrImageView.setImageBitmap(bitmapQRCode);
            }else{
                holder.qrImageView.setImageBitmap(null);
            }
        }else {
            holder.qrcodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Encodes the product's buy URL as a QR matrix of the given size and copies it pixel by pixel,
     * black for set modules and white otherwise. On WriterException the bitmap is never created
     * and null is returned.
     */
    private Bitmap encode(int width, int length) {
        Bitmap bitmap = null;
        String qr  = product.getBuy_url();
        IQRCodeWriter writer = new IQRCodeWriter();
        BitMatrix matrix = null;
        try {
            matrix = writer.encode(qr, BarcodeFormat.QR_CODE, width, length);
            bitmap = Bitmap.createBitmap(width, length, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < length; j++) {
                    bitmap.setPixel(i, j, matrix.get(i, j) ? Color.BLACK
                            : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Holds the child views of one page, stored as that page view's tag.
     */
    public class ViewHolder{
        public RelativeLayout rootReLay;
        public ImageView imageView = null;
        public LinearLayout priceLayout = null;
        public TextView priceTxt = null;


        public RelativeLayout qrcodeLayout = null;
        public ImageView qrImageView = null;
        public TextView goodsNametxt = null;

    }
}
