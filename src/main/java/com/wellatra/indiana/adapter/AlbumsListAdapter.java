/*
 * Shows device photo albums as an expandable list: each group is an album named by its bucket, and
 * each child row lays out the image list stored under that row's index as a string key, in cells a
 * quarter of the row wide. Tapping a thumbnail's check icon toggles its file path in selectedList
 * and lets IndAlbumsActivity veto the change through changeTitle. Tapping the image opens
 * IndShowAlbumsPhotoActivity with request code 101, the album, the flat image index and the
 * selection. Thumbnails load from local files through Universal Image Loader.
 */
package com.wellatra.indiana.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.wellatra.indiana.application.IndApplication;
import com.hs.yjseller.entities.Albums;
import com.hs.yjseller.entities.ImageInfo;
import com.wellatra.indiana.icenter.IndAlbumsActivity;
import com.wellatra.indiana.icenter.IndShowAlbumsPhotoActivity;
import com.wellatra.indiana.library.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlbumsListAdapter extends BaseExpandableListAdapter {
	public static final int BACK_FORM_PHOTO_REQUEST_CODE = 102;
	private Context context;
	private List<Albums> albumsList;
	private DisplayImageOptions displayImageOptions;
	private LayoutInflater inflater;
	/**
	 * Selected file paths, checked for each thumbnail when it is drawn and toggled by its check
	 * icon.
	 */
	private List<String> selectedList = new ArrayList<String>();
	/**
	 * hasCount and maxCount are not used here beyond being passed on to the photo activity.
	 */
	private int hasCount;
	private int maxCount;
	private boolean isImStart;//判断是否是聊天界面传过来的
	private boolean isOriginal;

	public AlbumsListAdapter(Context context, int hasCount, int maxCount, boolean isImStart) {
		this.context = context;
		this.hasCount = hasCount;
		this.maxCount = maxCount;
		this.isImStart = isImStart;
		inflater = LayoutInflater.from(context);
		albumsList = new ArrayList<Albums>();
		// Fade in over 200 ms, show the placeholder while loading or for an empty uri, and honor
		// EXIF orientation.
		displayImageOptions = new DisplayImageOptions.Builder()
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(200, true, true, false))
				.showImageOnLoading(R.drawable.zwtx)
				.showImageForEmptyUri(R.drawable.zwtx)
				.build();

		// displayImage needs an initialized loader, so the application sets it up if nothing has
		// yet.
		if (!ImageLoader.getInstance().isInited()) {
			IndApplication.getInstance().initImageLoader();
		}
	}

	public void setOriginal(boolean original) {
		isOriginal = original;
	}

	public List<Albums> getDataList() {
		return albumsList;
	}

	public List<String> getSelectedList() {
		return selectedList;
	}

	/**
	 * The photo click casts this list to ArrayList, so a list of another type makes that click
	 * throw ClassCastException.
	 */
	public void setSelectedList(List<String> selectedList) {
		this.selectedList = selectedList;
	}

	@Override
	public int getGroupCount() {
		return albumsList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child row count equals the number of map entries; addImageView looks rows up by the
		// keys "0", "1" and so on, so a missing key draws an empty row.
		Map<String, List<ImageInfo>> imgInfoMap = albumsList.get(
				groupPosition).getImgInfoMap();
		return null == imgInfoMap ? 0 : imgInfoMap.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns null, as getChild does; the data is reachable only through getDataList.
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
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder gvh;
		if (null == convertView) {
			gvh = new GroupViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_albums_group_item_indiana, null);
			gvh.groupNameTxtView = (TextView) convertView
					.findViewById(R.id.groupNameTxtView);
			convertView.setTag(gvh);
		} else {
			gvh = (GroupViewHolder) convertView.getTag();
		}

		Albums albums = albumsList.get(groupPosition);
		gvh.groupNameTxtView.setText(albums.getBucket_display_name());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// A child row is a bare horizontal LinearLayout with weight sum 4, which addImageView
			// divides into square cells of a quarter width each.
			convertView = new LinearLayout(context);
			LinearLayout linearLayout = (LinearLayout) convertView;
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setWeightSum(4.0f);
		}

		addImageView((LinearLayout) convertView, groupPosition, childPosition,
				parent.getMeasuredWidth());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	private void addImageView(LinearLayout linearLayout,
			final int groupPosition, final int childPosition, final int w) {
		// Recycled rows still hold the previous row's thumbnails, so they are cleared first.
		linearLayout.removeAllViews();

		final Albums albums = albumsList.get(groupPosition);
		// Example: a 1080-pixel parent gives 270-pixel cells.
		int itemWidth = (int) (w / linearLayout.getWeightSum());

		if (null != albums.getImgInfoMap()) {
			List<ImageInfo> imgInfoList = albums.getImgInfoMap().get(
					"" + childPosition);
			if (null != imgInfoList) {
				for (int i = 0; i < imgInfoList.size(); i++) {
					final ImageInfo imageInfo = imgInfoList.get(i);
					final String imgPath = imageInfo.getPath();

					View view = inflater.inflate(
							R.layout.adapter_albums_item_indiana, null);
					final ImageView imgView = (ImageView) view
							.findViewById(R.id.imgView);
					// The image is sized to the cell minus the item's padding, so with 4-pixel
					// padding a 270-pixel cell holds a 262-pixel square.
					imgView.getLayoutParams().width = itemWidth
							- view.getPaddingLeft() - view.getPaddingRight();
					imgView.getLayoutParams().height = itemWidth
							- view.getPaddingTop() - view.getPaddingBottom();
					linearLayout.addView(view, new LinearLayout.LayoutParams(
							itemWidth, itemWidth));

					final ImageView selectedImgView = (ImageView) view
							.findViewById(R.id.selectedImgView);
					if (selectedList.contains(imgPath)) {
						selectedImgView
								.setImageResource(R.drawable.icon_selected_red);
					} else {
						selectedImgView
								.setImageResource(R.drawable.icon_unselected_gray);
					}
					selectedImgView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (selectedList.contains(imgPath)) {
								selectedList.remove(imgPath);
								selectedImgView
										.setImageResource(R.drawable.icon_unselected_gray);
							} else {
								selectedList.add(imgPath);
								selectedImgView
										.setImageResource(R.drawable.icon_selected_red);
							}

							// When the activity's changeTitle returns false, the path is removed
							// and the icon unchecked, undoing a just-made selection.
							if (context instanceof IndAlbumsActivity) {
								if (!((IndAlbumsActivity) context)
										.changeTitle()) {
									selectedList.remove(imgPath);
									selectedImgView
											.setImageResource(R.drawable.icon_unselected_gray);
								}
							}
						}
					});
					// The in-row index is kept as a string tag and read back on click.
					imgView.setTag(i + "");
					imgView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The flat index assumes four images per earlier row: row 2, cell 3
							// gives 11.
							int position = childPosition * 4
									+ Integer.parseInt(v.getTag().toString());
							IndShowAlbumsPhotoActivity.startActivityForResult(
									context, 101,
									hasCount, maxCount, albums, position,
									(ArrayList) selectedList, isImStart, isOriginal);
						}
					});

					ImageLoader.getInstance().displayImage("file://" + imgPath,
							imgView, displayImageOptions);
				}
			}
		}
	}

	// 分组标题的控件
	class GroupViewHolder {
		TextView groupNameTxtView;
	}
}
