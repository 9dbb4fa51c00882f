/*
 * A photo picker screen that lists device albums in an expandable list, lets the user choose
 * images, and returns their paths to the caller. Albums load in the background through AlbumsTask,
 * and the results arrive in refreshUI, which fills the AlbumsListAdapter. The adapter's selected
 * list is the single store of chosen paths, and changeTitle redraws either the count title or the
 * bottom badge from it. In normal mode a draggable camera button snaps to the nearer side edge and
 * adds each new photo to a camera album. In IM mode the camera is hidden, a bottom bar offers send
 * and original-image options, and the right button opens ShowAlbumsPhotoActivity to preview the
 * selection.
 */
package com.hs.yjseller.market;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.AlbumsListAdapter;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.Albums;
import com.hs.yjseller.entities.ImageInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.market.task.AlbumsTask;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.FileUtil;
import com.hs.yjseller.utils.FloatRoute;
import com.hs.yjseller.utils.ImageUtils;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MemorySpaceCheckUtil;
import com.hs.yjseller.utils.PermissionUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.BadgeView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_albums)
public class AlbumsActivity extends BaseFragmentActivity {

    /**
     * Switches the screen into IM mode: preview button, bottom send bar, no camera button, and a
     * result that also carries the original-image flag.
     */
    public static final String EXTRA_IS_IM_START_KEY = "isImStart";

    /**
     * Key of the Serializable list of chosen paths put into every RESULT_OK this screen sets.
     */
    public static final String EXTRA_SELECTED_PATH_LIST_KEY = "selectedPathList";

    /**
     * Only sendClick puts this flag in the result, so only IM-mode callers receive it.
     */
    public static final String EXTRA_IS_ORIGINAL_KEY = "isOriginal";

    @Extra(value = EXTRA_IS_IM_START_KEY)
    boolean isImStart;

    private static final String EXTRA_HAS_COUNT_KEY = "hasCount";

    /**
     * Added to the adapter's selection size whenever the total is shown in the title or compared
     * with maxCount.
     */
    @Extra(value = EXTRA_HAS_COUNT_KEY)
    int hasCount;

    private static final String EXTRA_MAX_COUNT_KEY = "maxCount";

    /**
     * Upper limit for hasCount plus the current selection, checked by changeTitle and cameraClick.
     */
    @Extra(value = EXTRA_MAX_COUNT_KEY)
    int maxCount;
    /**
     * Request code for ShowAlbumsPhotoActivity; its result is handled in the first case of
     * onActivityResult.
     */
    public static final int ALBUMS_SHOW_PHOTO_REQUEST_CODE = 0x65;
    /**
     * Identifies the album-loading task so refreshUI can match its callback.
     */
    private final int ALBUMS_TASK_ID = 0x03E9;
    @ViewById
    RelativeLayout rootReLay, topReLay, bottomReLay;
    @ViewById
    Button backBtn, rightBtn;
    @ViewById
    ExpandableListView albumsListView;
    @ViewById
    ProgressBar titleProgressBar;
    @ViewById
    CheckBox artworkCheckBox;
    @ViewById
    ImageView cameraImgView;
    @ViewById
    TextView sendTxtView, tipsTxtView, titleTxtView;
    private BadgeView badgeView;
    /**
     * Bucket display name used to find or create the album that receives photos taken from this
     * screen.
     */
    public final String CAMERA_TXT = "拍照";
    /**
     * Index of the group that is currently expanded, or -1 for none; it starts at 0 because
     * refreshUI expands group 0 once albums load.
     */
    private int groupExpandPositon = 0;
    /**
     * Settled bounds of the camera button, captured on touch down and after each snap; drag
     * offsets are added to it, and the global layout listener re-applies it.
     */
    private Rect cameraImgViewRect = new Rect();
    /**
     * Receives the raw touch positions; its total deltas are the drag offset, and a zero X delta
     * is read as no drag in progress.
     */
    private FloatRoute touchFloatRoute = new FloatRoute();
    private GestureDetector gestureDetector;
    /**
     * Timestamp-based file name chosen before the camera starts; it is kept in the instance state
     * so appendCareamData can rebuild the path if the activity is recreated while the camera is
     * open.
     */
    private String cameraImageFileName;


    /**
     * Opens the picker in normal mode with the caller's count already used and its limit.
     */
    public static void startActivityForResult(final Context mContext, final int requestCode, int hasCount, int maxCount) {
        AlbumsActivity_.intent(mContext).extra(EXTRA_HAS_COUNT_KEY, hasCount).extra(EXTRA_MAX_COUNT_KEY, maxCount).startForResult(requestCode);
    }

    /**
     * IM mode uses 0 and Integer.MAX_VALUE, so the limit checks in changeTitle and cameraClick
     * cannot trigger in practice.
     */
    public static void startActivityForResultByIM(final Context mContext, final int requestCode) {
        AlbumsActivity_.intent(mContext).extra(EXTRA_IS_IM_START_KEY, true).extra(EXTRA_HAS_COUNT_KEY, 0).extra(EXTRA_MAX_COUNT_KEY, Integer.MAX_VALUE).startForResult(requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImageFileName", cameraImageFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImageFileName = savedInstanceState.getString("cameraImageFileName");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ALBUMS_SHOW_PHOTO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The preview returns its possibly edited selection and original flag; the
                        // adapter and checkbox adopt both before the result is acted on.
                        List<String> selectedList = (List<String>) data.getSerializableExtra("selectedList");
                        boolean ischecked = data.getBooleanExtra("originalImg", false);
                        if (ischecked) {
                            artworkCheckBox.setChecked(true);
                        } else {
                            artworkCheckBox.setChecked(false);
                        }
                        L.wd(" artworkCheckBox:" + artworkCheckBox.isChecked());
                        if (selectedList != null) {
                            AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
                            adapter.setSelectedList(selectedList);
                            adapter.notifyDataSetChanged();
                            // In IM mode the preview's confirm sends at once; if the list came
                            // back empty, sendClick only shows a toast and the screen stays open.
                            if (isImStart) {
                                sendClick();
                            } else {
                                setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_PATH_LIST_KEY, (Serializable) adapter.getSelectedList()));
                                finish();
                            }
                        }

                    }
                } else if (resultCode == RESULT_CANCELED && data != null) {
                    // A cancelled preview still carries the edits made there, so the selection and
                    // flag are copied back without finishing.
                    List<String> selectedList = (List<String>) data.getSerializableExtra("selectedList");
                    boolean ischecked = data.getBooleanExtra("originalImg", false);
                    if (ischecked) {
                        artworkCheckBox.setChecked(true);
                    } else {
                        artworkCheckBox.setChecked(false);
                    }
                    L.wd(" artworkCheckBox:" + artworkCheckBox.isChecked());
                    if (selectedList != null) {
                        AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
                        adapter.setSelectedList(selectedList);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs for every result of this request code, including a cancel without data, so
                // the title or badge matches the adapter.
                changeTitle();
                break;
            // A RESULT_OK from the camera appends the photo named by cameraImageFileName.
            case ImageUtils.REQUEST_CODE_CAMERA:
                if (resultCode == RESULT_OK)
                    appendCareamData();
                break;
        }
    }


    @Override
    public void initUI() {
        // Only a toast is shown when the SD card check fails; the screen still loads.
        if (!MemorySpaceCheckUtil.checkSDCard()) {
            ToastUtil.show(this, "外设存储卡不可用");
        }

        backBtn.setText("取消");
        rightBtn.setText("确定");
        rightBtn.setVisibility(View.VISIBLE);

        // IM mode changes the title, turns the right button into a preview button, hides the
        // camera and shows the bottom bar with send and original options.
        if (isImStart) {
            titleTxtView.setText("选择图片");
            rightBtn.setText("预览");
            cameraImgView.setVisibility(View.GONE);
            bottomReLay.setVisibility(View.VISIBLE);
        }
        albumsListView.setGroupIndicator(null);
        albumsListView.setChildDivider(new ColorDrawable(Color.WHITE));
        // The adapter starts empty; refreshUI appends the loaded albums to its data list.
        AlbumsListAdapter adapter = new AlbumsListAdapter(this, hasCount, maxCount, isImStart);
        albumsListView.setAdapter(adapter);

        // Returning true consumes the default toggle so switchExpandCollapse can keep at most one
        // group expanded.
        albumsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                switchExpandCollapse(groupPosition);
                return true;
            }
        });

        changeTitle();

        initCameraDrag();

        // The visible progress bar also acts as the loading flag that okClick checks.
        titleProgressBar.setVisibility(View.VISIBLE);
        execuTask(new AlbumsTask(ALBUMS_TASK_ID));
        // The camera button is moved with layout() rather than layout params, so any layout pass
        // would put it back at its XML position; this re-applies the saved bounds unless a
        // horizontal drag is in progress.
        rootReLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Keep the camera button where it was dragged to when the layout is redone
                if (!cameraImgViewRect.isEmpty() && touchFloatRoute.getTotalDeltaX() == 0) {
                    cameraImgView.layout(cameraImgViewRect.left, cameraImgViewRect.top, cameraImgViewRect.right, cameraImgViewRect.bottom);
                }
            }
        });
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // The list is expanded and the progress bar is hidden even when loading fails, so okClick
        // then accepts taps against an empty list.
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case ALBUMS_TASK_ID:
                if (msg.getIsSuccess()) {
                    List<Albums> albumsList = (List<Albums>) msg.getObj();
                    AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
                    adapter.getDataList().addAll(albumsList);
                    adapter.notifyDataSetChanged();
                }
                // Group 0 matches the initial groupExpandPositon of 0, so the first tap on another
                // group collapses this one.
                if (albumsListView.getCount() != 0) {
                    albumsListView.expandGroup(0);
                }
                titleProgressBar.setVisibility(View.INVISIBLE);
                if (!isImStart) {
                    cameraImgView.setVisibility(View.VISIBLE);
                    // The delay lets the newly visible button be laid out before
                    // restoreLocationAnim reads its bounds.
                    cameraImgView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restoreLocationAnim();
                        }
                    }, 500);
                }
                break;
        }
    }

    private void initCameraDrag() {
        // Every event is fed to the detector first, so a tap with no drag fires cameraClick while
        // other motion drags the button.
        gestureDetector = new GestureDetector(AlbumsActivity.this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                cameraClick();
                return false;
            }
        });
        cameraImgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The bounds at touch down are the origin that each move adds the total
                        // delta to.
                        cameraImgView.getHitRect(cameraImgViewRect);
                        touchFloatRoute.setDown(event.getRawX(), event.getRawY());
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // On release the drag origin is cleared and the button snaps to the nearer
                        // edge.
                        touchFloatRoute.reset();
                        restoreLocationAnim();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchFloatRoute.setCurrent(event.getRawX(), event.getRawY());
                        float tempTotalDeltaX = touchFloatRoute.getTotalDeltaX();
                        float tempTotalDeltaY = touchFloatRoute.getTotalDeltaY();

                        // New bounds are the origin shifted by the total delta, e.g. left 600 with
                        // a delta of -50 gives 550.
                        int newLeft = (int) (cameraImgViewRect.left + tempTotalDeltaX);
                        int newRight = (int) (cameraImgViewRect.right + tempTotalDeltaX);
                        int newTop = (int) (cameraImgViewRect.top + tempTotalDeltaY);
                        int newBottom = (int) (cameraImgViewRect.bottom + tempTotalDeltaY);

                        // Keep the button inside the root layout and below the title bar
                        if (newLeft < 0) {
                            newLeft = 0;
                            newRight = newLeft + cameraImgView.getMeasuredWidth();
                        } else if (newRight > rootReLay.getMeasuredWidth()) {
                            newLeft = rootReLay.getMeasuredWidth() - cameraImgView.getMeasuredWidth();
                            newRight = rootReLay.getMeasuredWidth();
                        }
                        // The top limit is the title bar's height, not 0, so the button cannot
                        // cover the title bar.
                        if (newTop < topReLay.getMeasuredHeight()) {
                            newTop = topReLay.getMeasuredHeight();
                            newBottom = newTop + cameraImgView.getMeasuredHeight();
                        } else if (newBottom > rootReLay.getMeasuredHeight()) {
                            newTop = rootReLay.getMeasuredHeight() - cameraImgView.getMeasuredHeight();
                            newBottom = rootReLay.getMeasuredHeight();
                        }

                        // Only the current layout is changed, which is why onGlobalLayout has to
                        // re-apply cameraImgViewRect after a relayout.
                        cameraImgView.layout(newLeft, newTop, newRight, newBottom);
                        break;
                }
                return true;
            }
        });
    }

    // Animates the camera button to the nearer side edge
    private void restoreLocationAnim() {
        // A button already touching either edge is not animated; only cameraImgViewRect is
        // refreshed.
        if (cameraImgView.getLeft() == 0 || cameraImgView.getRight() == rootReLay.getMeasuredWidth()) {
            cameraImgView.getHitRect(cameraImgViewRect);
            return;
        }
        // Ties go to the left edge; for example, in a root 720 wide, a button spanning 300 to 400
        // has 300 to the left and 320 to the right, so it snaps to 0 to 100.
        int leftDistance = cameraImgView.getLeft();
        int rightDistance = rootReLay.getMeasuredWidth() - cameraImgView.getRight();
        final int fromLeft = cameraImgView.getLeft();
        final int fromRight = cameraImgView.getRight();
        final int finalToLeft, finalToRight;
        if (leftDistance <= rightDistance) {
            finalToLeft = 0;
            finalToRight = cameraImgView.getMeasuredWidth();
        } else {
            finalToLeft = rootReLay.getMeasuredWidth() - cameraImgView.getMeasuredWidth();
            finalToRight = rootReLay.getMeasuredWidth();
        }
        // The animator runs 0 to 1 over 200 ms and only drives the update listener; top and bottom
        // stay fixed.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setTarget(cameraImgView);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = Float.parseFloat(animation.getAnimatedValue().toString());

                // Linear interpolation from the start to the target; at 0.5 a left moving from 300
                // to 0 is 150.
                int newLeft = (int) (fromLeft - (fromLeft - finalToLeft) * value);
                int newRight = (int) (fromRight - (fromRight - finalToRight) * value);

                cameraImgView.layout(newLeft, cameraImgView.getTop(), newRight, cameraImgView.getBottom());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Storing the final bounds makes the next drag and the global layout restore start
                // from the snapped spot.
                cameraImgView.getHitRect(cameraImgViewRect);
            }
        });
        valueAnimator.start();
    }

    /**
     * Three cases: nothing expanded opens the tapped group, tapping the open group closes it, and
     * tapping another group closes the old one and opens the new one; setSelectedGroup scrolls the
     * opened group into view.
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

    private void appendCareamData() {
        // The file must be in the same cache directory that ImageUtils.openCameraImage was given
        // the name for; if it is absent, the method returns without touching the list.
        String newPath = FileUtil.getDirectory(VKConstants.CACHE_IMG).getAbsolutePath() + "/" + cameraImageFileName;
        if (!new File(newPath).exists()) {
            return;
        }

        //下面这个广播可以让相册立即更新照片
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(newPath);
        Uri uri = Uri.fromFile(f);
        scanIntent.setData(uri);
        sendBroadcast(scanIntent);

        AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
        Albums cameraAlbums = null;
        for (Albums albums : adapter.getDataList()) {
            if (CAMERA_TXT.equals(albums.getBucket_display_name())) {
                cameraAlbums = albums;
                break;
            }
        }
        // If no camera album was loaded, an empty one is inserted at index 0 so the photo has a
        // group.
        if (cameraAlbums == null) {
            cameraAlbums = new Albums();
            cameraAlbums.setBucket_display_name(CAMERA_TXT);
            cameraAlbums.setImgInfoMap(new HashMap<String, List<ImageInfo>>());
            adapter.getDataList().add(0, cameraAlbums);
        }

        // Rows of at most four images, keyed by row index
        Map<String, List<ImageInfo>> imgInfoMap = cameraAlbums.getImgInfoMap();
        // Rows are keyed "0", "1" and so on, and the last row is taken as size minus one. For
        // example, with two rows where row "1" already holds four images, the photo starts row
        // "2".
        int rows = 0;
        if (imgInfoMap.size() != 0) {
            rows = imgInfoMap.size() - 1;
        }
        List<ImageInfo> imgInfoList = imgInfoMap.get(rows + "");
        if (imgInfoList == null) {
            imgInfoList = new ArrayList<ImageInfo>();
            imgInfoList.add(new ImageInfo(ImageUtils.readPictureDegree(newPath) + "", newPath));
            imgInfoMap.put(rows + "", imgInfoList);
        } else if (imgInfoList.size() == 4) {
            imgInfoList = new ArrayList<ImageInfo>();
            imgInfoList.add(new ImageInfo(ImageUtils.readPictureDegree(newPath) + "", newPath));
            imgInfoMap.put((++rows) + "", imgInfoList);
        } else {
            imgInfoList.add(new ImageInfo(ImageUtils.readPictureDegree(newPath) + "", newPath));
        }
        // A photo taken here is selected automatically, and the title is rewritten without the
        // limit check, which cameraClick has already done.
        adapter.getSelectedList().add(newPath);
        adapter.notifyDataSetChanged();
        titleTxtView.setText("图片选择(" + (hasCount + adapter.getSelectedList().size()) + "/" + maxCount + ")");
        // Setting -1 sends switchExpandCollapse down its expand branch, so group 0 is opened and
        // scrolled into view.
        groupExpandPositon = -1;
        switchExpandCollapse(0);
    }

    /**
     * Created lazily by changeBottomView; the badge is drawn centred over tipsTxtView.
     */
    private void initBadgeView() {
        badgeView = new BadgeView(this, tipsTxtView);
        badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        badgeView.setBackgroundResource(R.drawable.badgeview_red_background);
        badgeView.setGravity(Gravity.CENTER);
    }

    /**
     * In IM mode this only updates the bottom bar and returns true. Otherwise it returns false and
     * shows a toast when the total exceeds the limit, e.g. 2 + 8 > 9, leaving the old title.
     */
    public boolean changeTitle() {
        if (isImStart) {
            changeBottomView();
            return true;
        } else {
            AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
            if (hasCount + adapter.getSelectedList().size() > maxCount) {
                ToastUtil.show(AlbumsActivity.this, "最多选择 " + maxCount + " 张");
                return false;
            } else {
                titleTxtView.setText("图片选择(" + (hasCount + adapter.getSelectedList().size()) + "/" + maxCount + ")");
            }
            return true;
        }
    }

    /**
     * The count text updates on every call, but the send button style and the badge visibility
     * change only when the count crosses between zero and nonzero, judged by the badge's shown
     * state.
     */
    private void changeBottomView() {
        if (badgeView == null) {
            initBadgeView();
        }
        AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
        int count = adapter.getSelectedList().size();
        badgeView.setText(count + "");
        if (count == 0 && badgeView.isBadgeViewShow()) {
            sendTxtView.setTextColor(Color.BLACK);
            sendTxtView.setBackgroundResource(R.drawable.border_bold_gray_round);
            badgeView.hide(true);
        } else if (count != 0 && !badgeView.isBadgeViewShow()) {
            sendTxtView.setTextColor(getResources().getColor(R.color.pink));
            sendTxtView.setBackgroundResource(R.drawable.border_bold_red_round);
            badgeView.show(true);
        }

    }

    @Click(R.id.rightBtn)
    public void okClick() {
        // While albums are still loading, confirming only shows a wait message.
        if (titleProgressBar.getVisibility() == View.VISIBLE) {
            ToastUtil.show(AlbumsActivity.this, "正在加载,请稍候...");
        } else {
            AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
            if (adapter.getSelectedList().size() == 0) {
                ToastUtil.show(AlbumsActivity.this, "请选择图片");
            } else {
                // IM mode opens the preview instead of returning; its outcome comes back through
                // onActivityResult with ALBUMS_SHOW_PHOTO_REQUEST_CODE.
                if (isImStart) {
                    ShowAlbumsPhotoActivity.startActivityForResultPreViewSelected(this, ALBUMS_SHOW_PHOTO_REQUEST_CODE, hasCount, maxCount, (ArrayList<String>) adapter.getSelectedList(), artworkCheckBox.isChecked());
                } else {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_PATH_LIST_KEY, (Serializable) adapter.getSelectedList()));
                    finish();
                }
            }
        }
    }

    @Click(R.id.sendTxtView)
    public void sendClick() {
        // Used by IM mode's send button and after a confirmed preview; the result carries both the
        // original flag and the paths.
        AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
        if (adapter.getSelectedList().size() == 0) {
            ToastUtil.show(AlbumsActivity.this, "请选择图片");
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_IS_ORIGINAL_KEY, artworkCheckBox.isChecked()).putExtra(EXTRA_SELECTED_PATH_LIST_KEY, (Serializable) adapter.getSelectedList()));
            finish();
        }
    }

    public void cameraClick() {
        AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
        // Uses >= because the new photo would add one; for example, 3 already used plus 6 selected
        // with a limit of 9 blocks the camera.
        if (hasCount + adapter.getSelectedList().size() >= maxCount)
            ToastUtil.show(AlbumsActivity.this, "最多选择 " + maxCount + " 张");
        else {
            // The name is stored before the permission check, and onActivityResult later reads it
            // to locate the photo.
            cameraImageFileName = System.currentTimeMillis() + ".jpg";
            if (!PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)) {
                displayFrameworkBugMessage();
            } else {
                ImageUtils.openCameraImage(this, cameraImageFileName);
            }
        }
    }

    /**
     * Shows a dialog with steps to grant the camera permission in system settings; its only button
     * just dismisses it.
     */
    private void displayFrameworkBugMessage() {
        D.showCustom(this, "萌店", "打开摄像头失败，请尝试按以下路径打开摄像头权限：\n安全中心→授权管理→应用权限管理→应用管理→萌店→相机→允许", null, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs only on a user click; the setChecked calls in onActivityResult do not reach the adapter
     * through this handler.
     */
    @Click(R.id.artworkCheckBox)
    public void isCheaked() {
        AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
        adapter.setOriginal(artworkCheckBox.isChecked());
    }
}
