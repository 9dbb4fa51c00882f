/*
 * Shows an expandable list for picking images for a shop decoration template. Each group is an
 * Albums, and its children come from its albums map or, when that is null, its album list. A map
 * child is a row of up to three equal thumbnails built by addImageView, and tapping one opens the
 * template preview. A list child is one album entry, and tapping it opens that album's photo grid.
 * Both taps forward the three decoration objects and isSlideshow, with request codes from
 * SelectRecomitoV1_2Activity. Callers fill the list through getDataList().
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication_;
import com.hs.yjseller.entities.Albums;
import com.hs.yjseller.entities.ShopDecorationInfo;
import com.hs.yjseller.entities.ShopDecorationTemplate;
import com.hs.yjseller.entities.ShopDecorationTemplateResponseObj;
import com.hs.yjseller.shopmamager.SelectGridPhotoActivity;
import com.hs.yjseller.shopmamager.SelectRecomitoV1_2Activity;
import com.hs.yjseller.shopmamager.TempPreviewActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecomitoAlbumsListAdapter extends BaseExpandableListAdapter{

	private Activity context;
	private LayoutInflater inflater;
	private List<Albums> albumsList;
	/**
	 * Used for thumbnails in the map rows, cached in memory and on disk.
	 */
	private DisplayImageOptions displayImageOptions;
	/**
	 * Used for local album covers, with no caching set.
	 */
	private DisplayImageOptions localImgDisplayImageOptions;
	private ShopDecorationTemplate shopDecorationTemplate;
	private ShopDecorationInfo shopDecorationInfo;
	private ShopDecorationTemplateResponseObj shopDecorationTemplateResponseObj;
	private boolean isSlideshow;
	public RecomitoAlbumsListAdapter(Activity context, ShopDecorationTemplate shopDecorationTemplate,
			ShopDecorationInfo shopDecorationInfo, ShopDecorationTemplateResponseObj shopDecorationTemplateResponseObj, boolean isSlideshow) {
		this.context = context;
		this.shopDecorationTemplate = shopDecorationTemplate;
		this.shopDecorationInfo = shopDecorationInfo;
		this.shopDecorationTemplateResponseObj = shopDecorationTemplateResponseObj;
		this.isSlideshow = isSlideshow;
		inflater = LayoutInflater.from(context);
		albumsList = new ArrayList<Albums>();
		// Fades in over 200 ms and shows the zwtx drawable while loading or when the uri is empty.
		displayImageOptions = new DisplayImageOptions.Builder().considerExifParams(true).displayer(new FadeInBitmapDisplayer(200,true,true,false)).cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.zwtx).showImageForEmptyUri(R.drawable.zwtx)
		.build();
		localImgDisplayImageOptions = new DisplayImageOptions.Builder().considerExifParams(true).displayer(new FadeInBitmapDisplayer(200,true,true,false)).showImageOnLoading(R.drawable.zwtx).showImageForEmptyUri(R.drawable.zwtx).build();
		// Makes sure the shared ImageLoader is set up before any displayImage call from this
		// adapter.
		if(!ImageLoader.getInstance().isInited()){
			VkerApplication_.getInstance().initImageLoader();
		}
	}
	
	/**
	 * Returns the live backing list, so changes made by callers show up at the next notify.
	 */
	public List<Albums> getDataList(){
		return albumsList;
	}
	
	@Override
	public int getGroupCount() {
		return albumsList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The map takes precedence: when present, the child count is the number of thumbnail rows
		// in the map, otherwise it is the album list's size, and 0 when both are null.
		Map<String,List<Albums>> albumsMap = albumsList.get(groupPosition).getAlbumsMap();
		List<Albums> albumsesList = albumsList.get(groupPosition).getAlbumsList();
		return albumsMap!=null?albumsMap.size():(albumsesList!=null?albumsesList.size():0);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		Map<String,List<Albums>> albumsMap = albumsList.get(groupPosition).getAlbumsMap();
		// Type 0 (thumbnail row) when the group has a map and 1 (album entry) otherwise. This must
		// stay within the 2 types reported by getChildTypeCount.
		return albumsMap!=null?0:1;
	}
	
	@Override
	public int getChildTypeCount() {
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		// False, since every group and child id is 0.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if(convertView==null){
			groupViewHolder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.adapter_albums_group_item, null);
			groupViewHolder.groupNameTxtView = (TextView)convertView.findViewById(R.id.groupNameTxtView);
			convertView.setTag(groupViewHolder);
		}else{
			groupViewHolder = (GroupViewHolder)convertView.getTag();
		}
		
		Albums albums = albumsList.get(groupPosition);
		groupViewHolder.groupNameTxtView.setText(albums.getBucket_display_name());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, final ViewGroup parent) {
		ChildViewHolder childViewHolder = null;
		AlbumClick albumClick = null;
		if(convertView == null){
			// Builds a new view by child type. A type-0 row is an empty horizontal layout that
			// addImageView fills, and its weight sum of 3 sets the column width.
			switch (getChildType(groupPosition, childPosition)) {
				case 0:
					//图片
					convertView = new LinearLayout(context);
					((LinearLayout)convertView).setOrientation(LinearLayout.HORIZONTAL);
					((LinearLayout)convertView).setWeightSum(3.0f);
					break;
				case 1:
					//相册
					childViewHolder = new ChildViewHolder();
					albumClick = new AlbumClick();
					convertView = inflater.inflate(R.layout.adapter_recomito_albums_list_item, null);
					childViewHolder.albumsImgView = (ImageView)convertView.findViewById(R.id.albumsImgView);
					childViewHolder.albumsTxtView = (TextView)convertView.findViewById(R.id.albumsTxtView);
					childViewHolder.numTxtView = (TextView)convertView.findViewById(R.id.numTxtView);
					convertView.setOnClickListener(albumClick);
					convertView.setTag(childViewHolder);
					convertView.setTag(childViewHolder.albumsImgView.getId(), albumClick);
					break;
			}
			
		}else{
			// Type-0 rows have no tag, so childViewHolder and albumClick stay null for them.
			childViewHolder = (ChildViewHolder)convertView.getTag();
			if(childViewHolder!=null){
				albumClick = (AlbumClick)convertView.getTag(childViewHolder.albumsImgView.getId());
			}
		}
		Albums albums = albumsList.get(groupPosition);
		if(albums.getAlbumsMap()!=null){
			// The list's measured width decides the cell size of each thumbnail row.
			addImageView((LinearLayout)convertView, groupPosition, childPosition, parent.getMeasuredWidth());
		}else if(childViewHolder!=null&&albumClick!=null){
			// Points the row's listener at this group and child before filling the row.
			albumClick.set(groupPosition, childPosition);
			Albums childAlbum = null;
			if(albums.getAlbumsList()!=null){
				childAlbum = albums.getAlbumsList().get(childPosition);
			}
			// Falls back to an empty Albums so the text and image calls don't run on null.
			if(childAlbum==null){
				childAlbum = new Albums();
			}
			childViewHolder.albumsTxtView.setText(childAlbum.getBucket_display_name());
			childViewHolder.numTxtView.setText(childAlbum.getCount()+"");
			ImageLoaderUtil.displayImage(context, "file://"+childAlbum.getImgPath(), childViewHolder.albumsImgView, localImgDisplayImageOptions);
		}
		return convertView;
	}
	
	class AlbumClick implements OnClickListener{
		private int groupPosition;
		private int childPosition;
		public void set(int groupPosition, int childPosition){
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}
		
		@Override
		public void onClick(View v) {
			// Looks up the album at click time from the positions set at the last bind.
			Albums albums = albumsList.get(groupPosition).getAlbumsList().get(childPosition);
			SelectGridPhotoActivity.startActivityForResult(context, SelectRecomitoV1_2Activity.SELECT_ALBUM_PHOTO_REQUEST_CODE, albums, shopDecorationTemplate, shopDecorationInfo, shopDecorationTemplateResponseObj, isSlideshow);
		}
		
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returns false, so taps are handled by the listeners on the row views rather than by the
		// list.
		return false;
	}
	
	/**
	 * 往图片列表里面加图片
	 */
	private void addImageView(LinearLayout linearLayout, int groupPosition, int childPosition, int width){
		// Clears the thumbnails left from the previous bind of this row.
		linearLayout.removeAllViews();
		Albums albums = albumsList.get(groupPosition);
		// With a width of 720 and a weight sum of 3, each cell is 720 / 3 = 240.
		final int itemWidth  = (int) (width/linearLayout.getWeightSum());//父宽/等份
		if(albums.getAlbumsMap()!=null){
			// The map is keyed by the child position as a string, so child 2 reads key "2".
			List<Albums> albumsesList = albums.getAlbumsMap().get(childPosition+"");
			if(albumsesList!=null){
				int count = albumsesList.size();
				
				for(int i=0;i<count;i++){
					Albums aalbums = albumsesList.get(i);
					final String imgPath = aalbums.getImgPath();
					View view = inflater.inflate(R.layout.adapter_recomito_grid_item, null);
					final ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
					// Sizes the image to the cell less the item view's padding, so the padded item
					// fits inside the square cell.
					imgView.getLayoutParams().width = itemWidth-view.getPaddingLeft()-view.getPaddingRight();
					imgView.getLayoutParams().height = itemWidth-view.getPaddingTop()-view.getPaddingBottom();
					linearLayout.addView(view,new LinearLayout.LayoutParams(itemWidth, itemWidth));
					
					imgView.setTag(i+"");
					imgView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// imgPath is captured per thumbnail, so each tap previews its own
							// image.
							TempPreviewActivity.startActivityForResult(context, SelectRecomitoV1_2Activity.PREVIEW_TEMPLATE_REQUEST_CODE, imgPath, shopDecorationTemplate, shopDecorationInfo,
									shopDecorationTemplateResponseObj, isSlideshow);
						}
					});
					ImageLoader.getInstance().displayImage(imgPath, imgView,displayImageOptions);
				}
			}
		}
	}
	
	class GroupViewHolder{
		TextView groupNameTxtView;
	}
	
	class ChildViewHolder{
		ImageView albumsImgView;
		TextView albumsTxtView;
		TextView numTxtView;
	}
}
