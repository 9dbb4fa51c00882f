/*
 * Offers the images a shop can use as a new cover or, in slideshow mode, as a new slide, from
 * three sources: recommended images fetched from the server, the device's photo albums loaded by a
 * background task, and a fresh camera shot. initUI starts the server request and the album task
 * together; their results land in refreshUI as separate groups of one expandable list, where
 * switchExpandCollapse keeps only one group open at a time. A camera shot goes on to
 * TempPreviewActivity, and an OK result from that preview or from an album pick is forwarded to
 * this screen's caller with the saved template id and cover URL before the screen closes.
 */
package com.hs.yjseller.shopmamager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.RecomitoAlbumsListAdapter;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.Albums;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ShopDecorationInfo;
import com.hs.yjseller.entities.ShopDecorationTemplate;
import com.hs.yjseller.entities.ShopDecorationTemplateResponseObj;
import com.hs.yjseller.httpclient.InfoRestUsage;
import com.hs.yjseller.shopmamager.task.AlbumsImgInfoListTask;
import com.hs.yjseller.utils.FileUtil;
import com.hs.yjseller.utils.ImageUtils;
import com.hs.yjseller.utils.VKConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_recomito_v1_2)
public class SelectRecomitoV1_2Activity extends BaseFragmentActivity {

    /**
     * Request code for TempPreviewActivity; its OK result is forwarded like an album pick.
     */
    public static final int PREVIEW_TEMPLATE_REQUEST_CODE = 101;
    /**
     * Shares the preview result handling in onActivityResult.
     */
    public static final int SELECT_ALBUM_PHOTO_REQUEST_CODE = 102;
    @ViewById
    TextView titleTxtView;
    @ViewById
    Button backBtn;
    @ViewById
    Button rightBtn;
    @ViewById
    ProgressBar titleProgressBar;
    @ViewById
    ExpandableListView albumsListView;

    /**
     * Holds the group list; appendRecomito inserts the recommended group at index 0 and the album
     * group is appended after it.
     */
    private RecomitoAlbumsListAdapter recomitoAlbumsListAdapter;
    /**
     * True only when launched through startActivitySlideshowForResult; it picks the title and the
     * request made in initUI, and is passed on to the adapter and the preview.
     */
    @Extra(EXTRA_IS_SLIDE_SHOW_KEY)
    boolean isSlideshow;
    @Extra(EXTRA_SHOP_DECORATION_KEY)
    ShopDecorationTemplate shopDecorationTemplate;
    @Extra(EXTRA_SHOP_DECORATION_INFO_KEY)
    ShopDecorationInfo shopDecorationInfo;
    @Extra(EXTRA_SHOP_DECORATION_RESPONSE_OBJ_KEY)
    ShopDecorationTemplateResponseObj shopDecorationTemplateResponseObj;
    private static final String EXTRA_SHOP_DECORATION_KEY = "shopDecoration";
    private static final String EXTRA_SHOP_DECORATION_INFO_KEY = "shopDecorationInfo";
    private static final String EXTRA_SHOP_DECORATION_RESPONSE_OBJ_KEY = "shopDecorationResponseObj";
    private static final String EXTRA_IS_SLIDE_SHOW_KEY = "isSlideshow";

    /**
     * Position of the one expanded group, or -1 when all are collapsed; changed only by
     * switchExpandCollapse.
     */
    private int groupExpandPositon = -1;

    /**
     * Launches in cover mode: isSlideshow is not passed, so it stays false, and no response object
     * is sent.
     */
    public static void startActivityForResult(Context context, int requestCode, ShopDecorationTemplate shopDecoration, ShopDecorationInfo shopDecorationInfo) {
        SelectRecomitoV1_2Activity_.intent(context).extra(EXTRA_SHOP_DECORATION_KEY, shopDecoration).extra(EXTRA_SHOP_DECORATION_INFO_KEY, shopDecorationInfo).startForResult(requestCode);
    }

    /**
     * Same as the Context overload, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, ShopDecorationTemplate shopDecoration, ShopDecorationInfo shopDecorationInfo) {
        SelectRecomitoV1_2Activity_.intent(fragment).extra(EXTRA_SHOP_DECORATION_KEY, shopDecoration).extra(EXTRA_SHOP_DECORATION_INFO_KEY, shopDecorationInfo).startForResult(requestCode);
    }

    /**
     * The only launcher that sets slideshow mode and passes a template response object on to the
     * adapter and preview.
     */
    public static void startActivitySlideshowForResult(Fragment fragment, int requestCode, ShopDecorationTemplate shopDecoration, ShopDecorationInfo shopDecorationInfo, ShopDecorationTemplateResponseObj shopDecorationTemplateResponseObj) {
        SelectRecomitoV1_2Activity_.intent(fragment).extra(EXTRA_IS_SLIDE_SHOW_KEY, true).extra(EXTRA_SHOP_DECORATION_RESPONSE_OBJ_KEY, shopDecorationTemplateResponseObj).extra(EXTRA_SHOP_DECORATION_KEY, shopDecoration).extra(EXTRA_SHOP_DECORATION_INFO_KEY, shopDecorationInfo).startForResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PREVIEW_TEMPLATE_REQUEST_CODE:
            // Both codes fall through to one handler that copies the two result extras into this
            // activity's own result and closes it; a cancel or null data leaves this screen open.
            case SELECT_ALBUM_PHOTO_REQUEST_CODE: {
                if (resultCode == RESULT_OK && data != null) {
                    setResult(RESULT_OK, new Intent().putExtra("saveTemplateId", data.getStringExtra("saveTemplateId")).putExtra("saveImgCoverUrl", data.getStringExtra("saveImgCoverUrl")));
                    finish();
                }
            }
            break;
            case ImageUtils.REQUEST_CODE_CAMERA: {
                if (resultCode == RESULT_OK) {
                    // Rebuilds the path the camera was told to write to from the cache directory
                    // and the file name chosen in cameraClick, e.g. <cache dir>/<millis>.jpg.
                    String path = FileUtil.getDirectory(VKConstants.CACHE_IMG).getAbsolutePath() + "/" + cameraImageFileName;
                    File file = new File(path);
                    // If the camera wrote no file nothing happens and the user stays on this
                    // screen.
                    if (file.exists()) {
                        TempPreviewActivity.startActivityForResult(this, PREVIEW_TEMPLATE_REQUEST_CODE, path, shopDecorationTemplate, shopDecorationInfo, shopDecorationTemplateResponseObj, isSlideshow);
                    }
                }
            }
            break;

        }
    }

    /**
     * Name of the pending camera file; it must survive until the camera result arrives, so it is
     * written to and read back from the instance state.
     */
    private String cameraImageFileName;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The system may destroy this activity while the camera app is in front; without this the
        // name would be null on return and the rebuilt path would not match the photo.
        outState.putString("cameraImageFileName", cameraImageFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImageFileName = savedInstanceState.getString("cameraImageFileName");
    }

    @Override
    public void initUI() {
        titleTxtView.setText(isSlideshow ? "更换幻灯片" : "更换背景");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("拍照");
        backBtn.setText("取消");
        // Removes the default expand arrow and uses white dividers between child rows.
        albumsListView.setGroupIndicator(null);
        albumsListView.setChildDivider(new ColorDrawable(Color.WHITE));
        albumsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                switchExpandCollapse(groupPosition);
                // Returning true consumes the click, so the list's own toggle does not run on top
                // of switchExpandCollapse.
                return true;
            }
        });
        recomitoAlbumsListAdapter = new RecomitoAlbumsListAdapter(this, shopDecorationTemplate, shopDecorationInfo, shopDecorationTemplateResponseObj, isSlideshow);
        albumsListView.setAdapter(recomitoAlbumsListAdapter);
        // Cover mode and slideshow mode use different server requests and task ids but share the
        // appendRecomito path.
        if (isSlideshow) {
            requestShopSlideShowMito();
        } else {
            requestShopMito();
        }
        // The album scan runs alongside the server request, so either result may reach refreshUI
        // first.
        searchAlbumsInfo();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case FRONT_COVER_MITO_TASK_ID:
                if (msg.getIsSuccess()) {
                    ShopDecorationTemplateResponseObj shopDecorationTemplateResponseObj = (ShopDecorationTemplateResponseObj) msg.getObj();
                    List<ShopDecorationTemplate> shopDecorationTemplateList = null;
                    if (shopDecorationTemplateResponseObj != null) {
                        shopDecorationTemplateList = shopDecorationTemplateResponseObj.getMitocover();
                    }
                    appendRecomito(shopDecorationTemplateList);
                    // Once the recommended group has been inserted at position 0 it is opened
                    // through switchExpandCollapse, so the one-open-group state stays consistent.
                    if (albumsListView.getCount() != 0) {
                        switchExpandCollapse(0);
                    }
                }
                // Dismissed whether or not the request succeeded.
                dismissProgressDialog();
                break;
            case ALBUMS_IMG_INFO_TASK_ID:
                // The task result is used as is, with no success check, and wrapped in one group
                // appended after any existing groups.
                List<Albums> albumsList = (List<Albums>) msg.getObj();
                Albums albums = new Albums();
                albums.setBucket_display_name("照片");
                albums.setAlbumsList(albumsList);
                recomitoAlbumsListAdapter.getDataList().add(albums);
                recomitoAlbumsListAdapter.notifyDataSetChanged();
                // The album scan reports progress through the title bar spinner, not the progress
                // dialog used by server requests.
                titleProgressBar.setVisibility(View.INVISIBLE);
                break;
            case SLIDE_SHOW_TASK_ID:
                if (msg.getIsSuccess()) {
                    ShopDecorationTemplateResponseObj shopDecorationTemplateResponseObj = (ShopDecorationTemplateResponseObj) msg.getObj();
                    List<ShopDecorationTemplate> shopDecorationTemplateList = null;
                    if (shopDecorationTemplateResponseObj != null) {
                        shopDecorationTemplateList = shopDecorationTemplateResponseObj.getMitoslide();
                    }
                    appendRecomito(shopDecorationTemplateList);
                    if (albumsListView.getCount() != 0) {
                        switchExpandCollapse(0);
                    }
                }
                dismissProgressDialog();
                break;
        }
    }

    /**
     * The three task ids 1001, 1002 and 1003 tell refreshUI which result it is handling, so they
     * must stay distinct.
     */
    private final int FRONT_COVER_MITO_TASK_ID = 1001;

    private void requestShopSlideShowMito() {
        showProgressDialog();
        InfoRestUsage.slideShowMito(SLIDE_SHOW_TASK_ID, getIdentification(), this);
    }

    private final int ALBUMS_IMG_INFO_TASK_ID = 1002;
    private final int SLIDE_SHOW_TASK_ID = 1003;

    private void requestShopMito() {
        showProgressDialog();
        InfoRestUsage.frontCoverMito(FRONT_COVER_MITO_TASK_ID, getIdentification(), this);
    }

    private void searchAlbumsInfo() {
        titleProgressBar.setVisibility(View.VISIBLE);
        execuTask(new AlbumsImgInfoListTask(ALBUMS_IMG_INFO_TASK_ID));
    }

    /**
     * Builds one group whose children are rows of three images keyed "0", "1" and so on by row;
     * e.g. seven URLs put i 0-2 under "0", i 3-5 under "1" and i 6 under "2", with j stepping at i
     * = 3 and 6. A null list yields a group with an empty map.
     */
    private void appendRecomito(List<ShopDecorationTemplate> shopDecorationTemplateList) {
        Albums albums = new Albums();
        albums.setBucket_display_name("推荐封面");
        // Recommended images are grouped into rows of three, keyed by row index
        Map<String, List<Albums>> albumsMap = new HashMap<String, List<Albums>>();
        if (shopDecorationTemplateList != null) {
            for (int i = 0, j = 0; i < shopDecorationTemplateList.size(); i++) {
                if (i != 0 && i % 3 == 0) {
                    j++;
                }
                String url = shopDecorationTemplateList.get(i).getImage_url();
                List<Albums> gridItems = albumsMap.get("" + j);
                if (null == gridItems) {
                    gridItems = new ArrayList<Albums>();
                    albumsMap.put("" + j, gridItems);
                }
                gridItems.add(new Albums(null, url));
            }
        }
        albums.setAlbumsMap(albumsMap);
        // Inserting at 0 keeps the recommended group first even when the album group arrived
        // earlier.
        recomitoAlbumsListAdapter.getDataList().add(0, albums);
        recomitoAlbumsListAdapter.notifyDataSetChanged();
    }

    /**
     * With no group open the given one expands; passing the open one collapses it and resets to
     * -1; passing another collapses the open one first, then expands and scrolls to the new one.
     */
    private void switchExpandCollapse(int groupPosition) {
        if (groupExpandPositon == -1) {
            albumsListView.expandGroup(groupPosition);
            albumsListView.setSelectedGroup(groupPosition);
            groupExpandPositon = groupPosition;
        } else if (groupExpandPositon == groupPosition) {
            albumsListView.collapseGroup(groupExpandPositon);
            groupExpandPositon = -1;
        } else {
            albumsListView.collapseGroup(groupExpandPositon);
            albumsListView.expandGroup(groupPosition);
            albumsListView.setSelectedGroup(groupPosition);
            groupExpandPositon = groupPosition;
        }
    }

    @Click(R.id.rightBtn)
    public void cameraClick() {
        // A time-based name gives each shot its own file; it is kept in the field so the camera
        // result can find the file again.
        cameraImageFileName = System.currentTimeMillis() + ".jpg";
        ImageUtils.startActivityCameraImage(SelectRecomitoV1_2Activity.this, cameraImageFileName);
    }
}
