/*
 * Lists MarketProduct items with an image, a title, a price and a fixed action button, reusing the
 * distribution-list row layout with its level section and pay text hidden. getView binds each row
 * through setGoods, which sets the image and then the text, and through setBtnResId. setBtnResId
 * tags the button with its position and forwards clicks to the hosting context as
 * OnModifyListener.onModify. The context passed to the constructor must therefore implement
 * OnModifyListener.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseAdapter;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ProductSku;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Locale;

public class DistMgrAddCommissionAdapter extends BaseAdapter<MarketProduct>
{
	public DistMgrAddCommissionAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.adapter_dist_mgr_list_item, null);
			// These views are hidden only at inflate time; recycled rows stay hidden because
			// nothing here shows them again.
			convertView.findViewById(R.id.layout_level).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_goods_pay).setVisibility(View.GONE);

			holder = new ViewHolder();
			holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
			holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
			holder.iv_goods_btn = (ImageView) convertView.findViewById(R.id.iv_goods_btn);
			// The button icon is the same for every row, so it is set once here rather than on
			// each bind.
			holder.iv_goods_btn.setImageResource(R.drawable.wdspk_icon_3);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		MarketProduct mp = (MarketProduct) getItem(position);

		setGoods(mp, holder);
		setBtnResId(position, holder);

		return convertView;
	}

	private void setGoods(MarketProduct mp, ViewHolder holder)
	{
		setIcon(mp, holder);
		setGoodsInfo(mp, holder);
	}

	private void setIcon(MarketProduct mp, ViewHolder holder)
	{
		// With no image URL, nothing is loaded. The URL is stored in the view tag so the
		// completion callback can check whether the view still belongs to that URL.
		if (mp.getIndex_image() != null)
		{
			holder.iv_goods.setTag(mp.getIndex_image());
			ImageLoader.getInstance().displayImage(mp.getIndex_image(), holder.iv_goods,
					getBaseDisplayImageOptions().build(), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// By the time loading finishes, a recycled ImageView may have been
							// retagged for another product. The bitmap is applied only if the tag
							// still equals the loaded URI.
							String url = (String) view.getTag();
							if (url != null) {
								if (url.equals(imageUri)) {
									((ImageView) view).setImageBitmap(loadedImage);
								}
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
		}
	}

	private void setGoodsInfo(MarketProduct mp, ViewHolder holder)
	{
		holder.tv_goods_name.setText(mp.getTitle());

		String salePrice = null;

		// With exactly one SKU, the product's own sale price is shown. Otherwise the highest
		// non-empty SKU price is shown, starting from 0: SKU prices "12.5", "" and "30" give
		// "30.0", while no SKUs or only empty prices give "0.0".
		if (mp.getSku().size() == 1)
		{
			salePrice = mp.getSale_price();
		}
		else
		{
			List<ProductSku> lst = mp.getSku();
			float fMax = 0.0f;
			float fPrice;

			for (ProductSku gsi : lst)
			{
				String price = gsi.getSale_price();
				if (!Util.isEmpty(price))
				{
					fPrice = Float.parseFloat(price);
					if (fPrice > fMax)
					{
						fMax = fPrice;
					}
				}
			}

			salePrice = String.valueOf(fMax);
		}

		// The chosen price string is inserted into the adapter_dist_mgr_price resource format.
		holder.tv_goods_price.setText(String.format(Locale.getDefault(), context.getResources()
				.getString(R.string.adapter_dist_mgr_price), salePrice));
	}

	private void setBtnResId(int position, ViewHolder holder)
	{
		// The position is stored on the view and read back at click time, so the listener follows
		// whichever row this recycled button is currently bound to.
		holder.iv_goods_btn.setTag(position);
		holder.iv_goods_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Casts context to OnModifyListener; if the context does not implement it, this
				// click throws ClassCastException.
				int iPos = (Integer) v.getTag();
				((OnModifyListener) context).onModify(iPos);
			}
		});
	}

	public interface OnModifyListener
	{
		void onModify(int position);
	}

	public class ViewHolder
	{
		public ImageView iv_goods = null;
		public TextView tv_goods_name = null;
		public TextView tv_goods_price = null;
		public ImageView iv_goods_btn = null;
	}
}
