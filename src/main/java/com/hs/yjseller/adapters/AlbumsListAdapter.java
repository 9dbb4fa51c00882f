/*
 * Feeds an ExpandableListView that shows each album as a group header and its photos as rows of
 * square tiles sized for four per row. Each album's image map holds one ImageInfo list per row,
 * keyed by the row index as a string, and every bind rebuilds a row's tiles from that list.
 * Tapping a tile's marker toggles its path in selectedList, and a hosting AlbumsActivity can veto
 * the change through changeTitle. Tapping the image opens ShowAlbumsPhotoActivity at that photo's
 * index with the selection, counts and flags. The constructor makes sure the global ImageLoader is
 * initialised before any tile loads.
 */
package com.hs.yjseller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication_;
import com.hs.yjseller.entities.Albums;
import com.hs.yjseller.entities.ImageInfo;
import com.hs.yjseller.market.AlbumsActivity;
import com.hs.yjseller.market.ShowAlbumsPhotoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 加载相册的适配器
 */
public class AlbumsListAdapter extends BaseExpandableListAdapter {

    public static final int BACK_FORM_PHOTO_REQUEST_CODE = 102;

    private Context context;
    private LayoutInflater inflater;
    private List<Albums> albumsList;//数据列表
    private DisplayImageOptions displayImageOptions;
    /**
     * File paths of selected photos, handed to ShowAlbumsPhotoActivity when a photo is opened;
     * setSelectedList should receive an ArrayList because the image click casts it to one.
     */
    private List<String> selectedList = new ArrayList<String>();
    /**
     * Only passed on to ShowAlbumsPhotoActivity; this adapter does not check selections against it
     * or maxCount.
     */
    private int hasCount;//已选图片数量
    private int maxCount;//可选图片数量
    private boolean isImStart;//从IM里启动的。
    private boolean isOriginal;
    public AlbumsListAdapter(Context context, int hasCount, int maxCount, boolean isImStart) {
        this.context = context;
        this.hasCount = hasCount;
        this.maxCount = maxCount;
        this.isImStart = isImStart;
        inflater = LayoutInflater.from(context);
        albumsList = new ArrayList<Albums>();
        // Shared by every tile: honours EXIF orientation, fades images in over 200 ms and shows
        // the placeholder while loading or for an empty URI.
        this.displayImageOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(200, true, true, false))
                .showImageOnLoading(R.drawable.zwtx)
                .showImageForEmptyUri(R.drawable.zwtx)
                .build();

        //初始化加载图片工具类
        if (!ImageLoader.getInstance().isInited()) {
            // displayImage needs an initialised ImageLoader, so the application sets it up if
            // nothing has yet.
            VkerApplication_.getInstance().initImageLoader();
        }
    }

    public void setOriginal(boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    public List<Albums> getDataList() {
        return albumsList;
    }

    public List<String> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(List<String> selectedList) {
        this.selectedList = selectedList;
    }

    @Override
    public int getGroupCount() {
        return albumsList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each map entry is one row of tiles, so the row count is the map size; an album without a
        // map shows no rows.
        Map<String, List<ImageInfo>> imgInfoMap = albumsList.get(groupPosition).getImgInfoMap();
        return (imgInfoMap != null) ? imgInfoMap.size() : 0;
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
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (null == convertView) {
            groupViewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.adapter_albums_group_item, null);
            groupViewHolder.groupNameTxtView = (TextView) convertView.findViewById(R.id.groupNameTxtView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        Albums albums = albumsList.get(groupPosition);
        groupViewHolder.groupNameTxtView.setText(albums.getBucket_display_name());

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A bare horizontal LinearLayout with weight sum 4 serves as the row; a recycled row is
        // reused as is because addImageView clears it.
        if (null == convertView) {
            convertView = new LinearLayout(context);
            LinearLayout linearLayout = (LinearLayout) convertView;
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setWeightSum(4);
        }
        // Tile size comes from the parent's measured width, so a list not yet measured (width 0)
        // gives zero-size tiles.
        addImageView((LinearLayout) convertView, groupPosition, childPosition, parent.getMeasuredWidth());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class GroupViewHolder {
        TextView groupNameTxtView;
    }

    /**
     * 加载图片
     *
     * @param linearLayout  整行的容器
     * @param groupPosition 主目录位置
     * @param childPosition 子目录位置
     * @param width         整行宽度
     */
    private void addImageView(LinearLayout linearLayout, int groupPosition, final int childPosition, int width) {
        // Old tiles are removed because the row may be recycled from another album or row.
        linearLayout.removeAllViews();
        final Albums albums = albumsList.get(groupPosition);
        // Tile edge length: a 1080 px row with weight sum 4 gives 270 px, used for both width and
        // height so tiles are square.
        int itemWidth = (int) (width / linearLayout.getWeightSum());
        if (albums.getImgInfoMap() != null) {
            // Row 2 is looked up under the key "2"; a missing key leaves the row empty.
            List<ImageInfo> imgInfoList = albums.getImgInfoMap().get("" + childPosition);
            if (imgInfoList != null) {
                for (int i = 0; i < imgInfoList.size(); i++) {
                    final ImageInfo imageInfo = imgInfoList.get(i);
                    final String imgPath = imageInfo.getPath();
                    View view = inflater.inflate(R.layout.adapter_albums_item, null);
                    final ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
                    imgView.getLayoutParams().width = itemWidth - view.getPaddingLeft() - view.getPaddingRight();
                    imgView.getLayoutParams().height = itemWidth - view.getPaddingTop() - view.getPaddingBottom();

                    linearLayout.addView(view, new LinearLayout.LayoutParams(itemWidth, itemWidth));

                    final ImageView selectedImgView = (ImageView) view.findViewById(R.id.selectedImgView);
                    // The marker is set from selectedList on every bind, so recycled rows show the
                    // current selection.
                    if (selectedList.contains(imgPath)) {
                        selectedImgView.setImageResource(R.drawable.icon_selected_red);
                    } else {
                        selectedImgView.setImageResource(R.drawable.icon_unselected_gray);
                    }
                    selectedImgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedList.contains(imgPath)) {
                                selectedList.remove(imgPath);
                                selectedImgView.setImageResource(R.drawable.icon_unselected_gray);
                            } else {
                                selectedList.add(imgPath);
                                selectedImgView.setImageResource(R.drawable.icon_selected_red);
                            }
                            // Only when hosted by AlbumsActivity does changeTitle decide whether
                            // the selection stands; on false the path is removed and the marker
                            // reset, which undoes an add. Other hosts get no such check.
                            if (context instanceof AlbumsActivity) {
                                boolean flag = ((AlbumsActivity) context).changeTitle();
                                if(!flag) {
                                    selectedList.remove(imgPath);
                                    selectedImgView.setImageResource(R.drawable.icon_unselected_gray);
                                }
                            }
                        }
                    });

                    imgView.setTag("" + i);
                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Turns row and tile into the photo's index in the album, assuming
                            // four tiles per earlier row: row 2, tile 1 gives 2 * 4 + 1 = 9.
                            int position = childPosition * 4 + Integer.parseInt(v.getTag().toString());
                            ShowAlbumsPhotoActivity.startActivityForResult(context, AlbumsActivity.ALBUMS_SHOW_PHOTO_REQUEST_CODE, hasCount, maxCount, albums, position, (ArrayList<String>) selectedList, isImStart,isOriginal);
                        }
                    });

                    ImageLoader.getInstance().displayImage("file://" + imgPath, imgView, displayImageOptions);
                }
            }
        }
    }


}
