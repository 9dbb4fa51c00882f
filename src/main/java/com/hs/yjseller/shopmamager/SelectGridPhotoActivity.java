/*
 * Shows the photos of one album in a grid and lets the user pick one to preview on a shop
 * decoration template. The album and template objects arrive as serializable intent extras through
 * startActivityForResult. Photos load through SearchPhotoByAlbumTask, keyed by the album's bucket
 * display name, and are added to the grid in refreshUI. Tapping a photo opens TempPreviewActivity
 * with its path and the forwarded template objects. When the preview returns RESULT_OK with data,
 * this screen passes saveTemplateId and saveImgCoverUrl back to its caller and finishes.
 */
package com.hs.yjseller.shopmamager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.PhotoGridAdapter;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.Albums;
import com.hs.yjseller.entities.ImageInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ShopDecorationInfo;
import com.hs.yjseller.entities.ShopDecorationTemplate;
import com.hs.yjseller.entities.ShopDecorationTemplateResponseObj;
import com.hs.yjseller.shopmamager.task.SearchPhotoByAlbumTask;

import java.util.List;

public class SelectGridPhotoActivity extends BaseFragmentActivity {

    /**
     * Matched in onActivityResult to recognise the preview screen's reply.
     */
    public static final int PREVIEW_TEMPLATE_REQUEST_CODE = 0x65;
    /**
     * These keys are shared by startActivityForResult and getExtras, so the writer and the reader
     * must use the same strings.
     */
    private static final String EXTRA_ALBUMS_KEY = "albums";
    private static final String EXTRA_IS_SLIDE_SHOW_KEY = "isSlideshow";
    private static final String EXTRA_SHOP_DECORATION_RESPONSE_OBJ_KEY = "shopDecorationResponseObj";
    private static final String EXTRA_SHOP_DECORATION_KEY = "shopDecoration";
    private static final String EXTRA_SHOP_DECORATION_INFO_KEY = "shopDecorationInfo";
    private GridView photoGridView;
    private PhotoGridAdapter photoGridAdapter;
    private TextView titleTxtView;
    /**
     * Matched in refreshUI to recognise the photo search reply.
     */
    private final int SEARCH_PHOTO_BY_ALBUM_TASK_ID = 0x3e9;
    private ProgressBar titleProgressBar;
    private Albums albums;
    private ShopDecorationTemplate shopDecorationTemplate;
    private ShopDecorationInfo shopDecorationInfo;
    private ShopDecorationTemplateResponseObj shopDecorationTemplateResponseObj;
    private boolean isSlideshow;

    /**
     * The albums argument must not be null, because onCreate and requestAlbumPhoto both read its
     * bucket display name.
     */
    public static void startActivityForResult(Activity context, int requestCode, Albums albums, ShopDecorationTemplate shopDecorationTemplate, ShopDecorationInfo shopDecorationInfo, ShopDecorationTemplateResponseObj shopDecorationTemplateResponseObj, boolean isSlideshow) {
        context.startActivityForResult(new Intent(context, SelectGridPhotoActivity.class).putExtra(EXTRA_ALBUMS_KEY, albums).putExtra(EXTRA_IS_SLIDE_SHOW_KEY, isSlideshow).putExtra(EXTRA_SHOP_DECORATION_RESPONSE_OBJ_KEY, shopDecorationTemplateResponseObj).putExtra(EXTRA_SHOP_DECORATION_KEY, shopDecorationTemplate).putExtra(EXTRA_SHOP_DECORATION_INFO_KEY, shopDecorationInfo), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_grid_photo);
        // Must run before the title is set and the photos are requested, since both read albums.
        getExtras();
        photoGridView = (GridView) findViewById(R.id.photoGridView);
        titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText(albums.getBucket_display_name());
        photoGridAdapter = new PhotoGridAdapter(this);
        photoGridView.setAdapter(photoGridAdapter);
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is ignored, so the tap does nothing.
                ImageInfo imageInfo = photoGridAdapter.getItem(position);
                if (imageInfo != null) {
                    TempPreviewActivity.startActivityForResult(SelectGridPhotoActivity.this, PREVIEW_TEMPLATE_REQUEST_CODE, imageInfo.getPath(), shopDecorationTemplate, shopDecorationInfo, shopDecorationTemplateResponseObj, isSlideshow);
                }
            }
        });
        requestAlbumPhoto();
    }

    private void getExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            albums = (Albums) intent.getSerializableExtra(EXTRA_ALBUMS_KEY);
            shopDecorationTemplate = (ShopDecorationTemplate) intent.getSerializableExtra(EXTRA_SHOP_DECORATION_KEY);
            shopDecorationInfo = (ShopDecorationInfo) intent.getSerializableExtra(EXTRA_SHOP_DECORATION_INFO_KEY);
            shopDecorationTemplateResponseObj = (ShopDecorationTemplateResponseObj) intent.getSerializableExtra(EXTRA_SHOP_DECORATION_RESPONSE_OBJ_KEY);
            // A missing flag defaults to false.
            isSlideshow = intent.getBooleanExtra(EXTRA_IS_SLIDE_SHOW_KEY, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PREVIEW_TEMPLATE_REQUEST_CODE:
                // A cancelled preview, or one that returns no data, leaves this grid open so
                // another photo can be picked.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        setResult(RESULT_OK, new Intent().putExtra("saveTemplateId", data.getStringExtra("saveTemplateId")).putExtra("saveImgCoverUrl", data.getStringExtra("saveImgCoverUrl")));
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case SEARCH_PHOTO_BY_ALBUM_TASK_ID:
                if (msg.getIsSuccess()) {
                    List<ImageInfo> imageInfoList = (List<ImageInfo>) msg.getObj();
                    if (imageInfoList != null) {
                        // Photos are appended without clearing first, so each reply adds to what
                        // is already shown.
                        photoGridAdapter.getDataList().addAll(imageInfoList);
                        photoGridAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
        // The progress bar is hidden after any task reply, whether it succeeded or failed.
        titleProgressBar.setVisibility(View.INVISIBLE);
    }

    private void requestAlbumPhoto() {
        // The progress bar stays visible until refreshUI receives the task reply.
        titleProgressBar.setVisibility(View.VISIBLE);
        execuTask(new SearchPhotoByAlbumTask(SEARCH_PHOTO_BY_ALBUM_TASK_ID, albums.getBucket_display_name()));
    }
}
