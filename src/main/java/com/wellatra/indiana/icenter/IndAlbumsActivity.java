/*
 * An image picker screen that loads photo albums in the background, shows them as an expandable
 * list with at most one group open at a time, and returns the paths the user selects. The adapter
 * set in initUI owns both the album data and the selected-path list, and every other method reads
 * them back through getExpandableListAdapter. The album load result comes back through refreshUI,
 * and camera and preview results come back through onActivityResult. A draggable camera button
 * takes photos, which are added to a camera album and selected automatically. When started for IM,
 * confirming first opens a preview screen, and that screen's result may send the selection.
 */
package com.wellatra.indiana.icenter;

import android.Manifest;
import android.app.Activity;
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

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.wellatra.indiana.adapter.AlbumsListAdapter;
import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.config.Constants;
import com.hs.yjseller.entities.Albums;
import com.hs.yjseller.entities.ImageInfo;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.icenter.task.AlbumsTask;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.hs.yjseller.utils.FileUtil;
import com.hs.yjseller.utils.FloatRoute;
import com.wellatra.indiana.utils.ImageUtils;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MemorySpaceCheckUtil;
import com.hs.yjseller.utils.PermissionUtil;
import com.wellatra.indiana.utils.ToastUtil;
import com.hs.yjseller.view.BadgeView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片选择的相册界面
 */
public class IndAlbumsActivity extends BaseActivity {

    /**
     * Task id passed to AlbumsTask and matched again in refreshUI, so the album load result is
     * routed to the right branch.
     */
    private final int ALBUMS_TASK_ID = 1001;
    /**
     * Request code used when okClick opens the preview screen in IM mode; onActivityResult handles
     * its result.
     */
    public static final int ALBUMS_SHOW_PHOTO_REQUEST_CODE = 101;
    public static final String EXTRA_IS_IM_START_KEY = "isImStart";
    public static final String EXTRA_IS_ORIGINAL_KEY = "isOriginal";//返回的selectedList数据中是否原图
    public static final String EXTRA_SELECTED_PATH_LIST_KEY = "selectedPathList";//返回的selectedList数据中选中的图片路径
    private static final String EXTRA_HAS_COUNT_KEY = "hasCount";
    private static final String EXTRA_MAX_COUNT_KEY = "maxCount";//最大的选择数量
    /**
     * File name created in cameraClick before the camera opens; appendCareamData needs it to
     * rebuild the photo path when the camera returns.
     */
    private String cameraImageFileName;
    /**
     * Display name used both to find and to create the album that receives new camera shots.
     */
    public final String CAMERA_TXT = "拍照";
    private BadgeView badgeView;
    private GestureDetector gestureDetector;
    /**
     * Index of the single expanded group, or -1 when none is open; it starts at 0 to match
     * refreshUI expanding group 0 after the load.
     */
    private int groupExpandPositon = 0;//默认展开组
    /**
     * Camera button bounds taken on touch down and after each snap; drags are offset from this
     * rect, and the layout listener puts the button back to it.
     */
    private Rect cameraImgViewRect = new Rect();
    RelativeLayout topReLay, bottomReLay, rootReLay;
    Button backBtn, rightBtn;
    TextView titleTxtView;
    ProgressBar titleProgressBar;
    ImageView cameraImgView;
    ExpandableListView albumsListView;
    CheckBox artworkCheckBox;//原图选择按钮
    TextView tipsTxtView, sendTxtView;

    boolean isImStart;//是否是IM发送进来
    /**
     * Defaults to 0 when the extra is missing, which makes any selection exceed the limit in
     * changeTitle.
     */
    int maxCount;//最多可选张数
    /**
     * Counted toward maxCount together with the current selection.
     */
    int hasCount;//已有图片数目

    /**
     * The context must be an Activity because it is cast in order to start for a result.
     */
    public static void startActivityForResult(Context context, int requestCode, int hasCount, int maxCount) {
        Intent intent = new Intent(context, IndAlbumsActivity.class);
        intent.putExtra(EXTRA_HAS_COUNT_KEY, hasCount);
        intent.putExtra(EXTRA_MAX_COUNT_KEY, maxCount);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 用于IM启动
     *
     * @param context
     * @param requestCode
     */
    public static void startActivityForResultByIM(Context context, int requestCode) {
        // IM mode sets no hasCount, so it reads as 0, and uses Integer.MAX_VALUE as the limit, so
        // the count checks never block in practice.
        Intent intent = new Intent(context, IndAlbumsActivity.class);
        intent.putExtra(EXTRA_IS_IM_START_KEY, true);
        intent.putExtra(EXTRA_MAX_COUNT_KEY, Integer.MAX_VALUE);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_albums_indiana;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file name, so a recreated activity can still find the photo
        // taken before recreation.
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
            // The camera result only appends data on RESULT_OK; a cancelled shot leaves the albums
            // unchanged.
            case ImageUtils.REQUEST_CODE_CAMERA://拍照回调
                if (resultCode == RESULT_OK) {//当拍完以后,确保手机中有拍摄的图片
                    appendCareamData();
                }
                break;
            case ALBUMS_SHOW_PHOTO_REQUEST_CODE:
                // The preview screen returns the edited selection under "selectedList" and the
                // original-image choice under "originalImg".
                List<String> selectedList;
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        selectedList = (List<String>) data.getSerializableExtra("selectedList");
                        boolean ischecked = data.getBooleanExtra("originalImg", false);
                        // Mirrors the original-image choice made in the preview back onto this
                        // screen's checkbox.
                        if (ischecked) {
                            artworkCheckBox.setChecked(true);
                        } else {
                            artworkCheckBox.setChecked(false);
                        }
                        L.wd(" artworkCheckBox:" + artworkCheckBox.isChecked());
                        // A non-null list on RESULT_OK means the user confirmed in the preview: IM
                        // mode sends at once through sendClick, while other modes return the paths
                        // and finish.
                        if (selectedList != null) {
                            AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
                            adapter.setSelectedList(selectedList);
                            adapter.notifyDataSetChanged();
                            if (isImStart) {
                                sendClick();
                            } else {
                                setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_PATH_LIST_KEY, (Serializable) adapter.getSelectedList()));
                                finish();
                            }
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    if (data != null) {
                        selectedList = (List<String>) data.getSerializableExtra("selectedList");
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
                }
                // Runs after either preview result, so the title or badge reflects the synced
                // selection.
                changeTitle();
                break;
        }
    }

    //初始化view
    @Override
    public void initUI() {
        // Reads the launch extras first, because the adapter and the title logic below depend on
        // them.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT_KEY, 0);
        hasCount = getIntent().getIntExtra(EXTRA_HAS_COUNT_KEY, 0);
        isImStart = getIntent().getBooleanExtra(EXTRA_IS_IM_START_KEY, false);

        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        backBtn = (Button) findViewById(R.id.backBtn);
        rightBtn = (Button) findViewById(R.id.rightBtn);
        rightBtn.setOnClickListener(this);

        titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);
        cameraImgView = (ImageView) findViewById(R.id.cameraImgView);
        artworkCheckBox = (CheckBox) findViewById(R.id.artworkCheckBox);
        albumsListView = (ExpandableListView) findViewById(R.id.albumsListView);

        topReLay = (RelativeLayout) findViewById(R.id.topReLay);
        bottomReLay = (RelativeLayout) findViewById(R.id.bottomReLay);
        rootReLay = (RelativeLayout) findViewById(R.id.rootReLay);

        tipsTxtView = (TextView) findViewById(R.id.tipsTxtView);
        sendTxtView = (TextView) findViewById(R.id.sendTxtView);
        sendTxtView.setOnClickListener(this);


        // Only warns when no storage card is available; the album load still goes ahead.
        if (!MemorySpaceCheckUtil.checkSDCard()) {
            ToastUtil.show(this, "外设存储卡不可用");
        }

        backBtn.setText("取消");
        rightBtn.setText("确定");
        rightBtn.setVisibility(View.VISIBLE);

        // IM mode fixes the title, turns the right button into preview, hides the camera, and
        // shows the bottom bar with its send button.
        if (isImStart) {
            titleTxtView.setText("选择图片");
            rightBtn.setText("预览");
            cameraImgView.setVisibility(View.GONE);
            bottomReLay.setVisibility(View.VISIBLE);
        }


        albumsListView.setGroupIndicator(null);//不显示组指示箭头
        albumsListView.setChildDivider(new ColorDrawable(Color.WHITE));//子项分割线为白色
        // The adapter receives the counts and the mode so it can enforce the same selection limit
        // while the user ticks images.
        AlbumsListAdapter adapter = new AlbumsListAdapter(this, hasCount, maxCount, isImStart);
        albumsListView.setAdapter(adapter);
        albumsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true stops the default toggle, so only switchExpandCollapse decides
                // which group is open and at most one stays expanded.
                switchExpandCollapse(groupPosition);
                return true;      //是否处理点击组事件,设置为true,系统不处理为false
            }
        });

        changeTitle();//更新标题
        initCameraDrag();//拍照拖动
        // The visible progress bar also serves as the loading flag that okClick checks.
        titleProgressBar.setVisibility(View.VISIBLE);//数据加载中..
        execuTask(new AlbumsTask(ALBUMS_TASK_ID));//加载数据

        // The camera button is moved with layout() only, so any later layout pass would put it
        // back in its XML position. This listener reapplies the saved rect once one exists, and
        // skips it while touchFloatRoute reports a horizontal drag offset.
        rootReLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //重新布局时保持相机视图的位置
                if (!cameraImgViewRect.isEmpty() && touchFloatRoute.getTotalDeltaX() == 0) {
                    cameraImgView.layout(cameraImgViewRect.left, cameraImgViewRect.top, cameraImgViewRect.right, cameraImgViewRect.bottom);
                }
            }
        });
    }

    //UI更新
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case ALBUMS_TASK_ID:
                // On failure the list stays empty, but the spinner is still hidden and the camera
                // is still shown below.
                if (msg.getIsSuccess()) {//数据加载成功
                    List<Albums> albumsList = (List<Albums>) msg.getObj();
                    AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
                    adapter.getDataList().addAll(albumsList);
                    adapter.notifyDataSetChanged();
                }
                // getCount counts visible rows, so a nonzero value means at least one group exists
                // to expand.
                if (albumsListView.getCount() != 0) {
                    //默认展开第一组
                    albumsListView.expandGroup(0);
                }
                titleProgressBar.setVisibility(View.INVISIBLE);//加载完成
                // The camera button appears only in non-IM mode; restoreLocationAnim reads its
                // laid-out left and right, so it is posted 500 ms later instead of run at once.
                if (!isImStart) {
                    cameraImgView.setVisibility(View.VISIBLE);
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


    /**
     * Holds the raw down point and the current point of a drag; its total deltas are added to the
     * rect captured on ACTION_DOWN.
     */
    private FloatRoute touchFloatRoute = new FloatRoute();

    private void initCameraDrag() {
        // Tap and drag share one view: the gesture detector turns a single tap into cameraClick,
        // and the touch listener below handles dragging.
        gestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        //相机点击
                        cameraClick();
                        return false;
                    }
                }
        );
        cameraImgView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Every event goes to the detector first, so taps are still recognised
                        // even though the listener consumes every event.
                        gestureDetector.onTouchEvent(event);
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Snapshot of the bounds at touch down; every move is computed
                                // from this start rect, not from the previous frame.
                                cameraImgView.getHitRect(cameraImgViewRect);//拿取当前的视图位置
                                touchFloatRoute.setDown(event.getRawX(), event.getRawY());
                                break;
                            case MotionEvent.ACTION_MOVE:
                                touchFloatRoute.setCurrent(event.getRawX(), event.getRawY());
                                float deltaX = touchFloatRoute.getTotalDeltaX(), deltaY = touchFloatRoute.getTotalDeltaY();
                                // Example: with the rect's left at 500 and a drag of deltaX -600,
                                // left becomes -100, is clamped to 0, and right becomes the button
                                // width.
                                int left = (int) (cameraImgViewRect.left + deltaX),
                                        right = (int) (cameraImgViewRect.right + deltaX),
                                        top = (int) (cameraImgViewRect.top + deltaY),
                                        bottom = (int) (cameraImgViewRect.bottom + deltaY);
                                // Keeps the button horizontally inside the root layout; the
                                // opposite edge is recomputed from the measured width so the size
                                // never changes.
                                if (left < 0) {
                                    left = 0;
                                    right = left + cameraImgView.getMeasuredWidth();
                                } else if (right > rootReLay.getMeasuredWidth()) {
                                    left = rootReLay.getMeasuredWidth() - cameraImgView.getMeasuredWidth();
                                    right = rootReLay.getMeasuredWidth();
                                }
                                // Keeps the button below the top bar and above the bottom of the
                                // root layout.
                                if (top < topReLay.getMeasuredHeight()) {
                                    top = topReLay.getMeasuredHeight();
                                    bottom = top + cameraImgView.getMeasuredHeight();
                                } else if (bottom > rootReLay.getMeasuredHeight()) {
                                    top = rootReLay.getMeasuredHeight() - cameraImgView.getMeasuredHeight();
                                    bottom = rootReLay.getMeasuredHeight();
                                }
                                cameraImgView.layout(left, top, right, bottom);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                // On release or cancel the drag offsets are cleared and the button
                                // slides to the nearer side edge.
                                touchFloatRoute.reset();
                                restoreLocationAnim();
                                break;
                        }
                        // Consuming ACTION_DOWN is what makes the view receive the following MOVE
                        // and UP events.
                        return true;
                    }
                }
        );
    }

    /**
     * 当松开时,相机View就近的吸附到左右两边的空隙位置
     */
    private void restoreLocationAnim() {
        //判断是否需要动画
        if (cameraImgView.getLeft() == 0
                || cameraImgView.getRight() == rootReLay.getMeasuredWidth()) {
            // The button already touches an edge, so no animation is needed; only the stored rect
            // is refreshed.
            cameraImgView.getHitRect(cameraImgViewRect);//重置Rect范围
            return;
        }

        // Example: with a root 1080 wide and the button at 300 to 460, leftDistance is 300 and
        // rightDistance is 620, so it snaps to 0 to 160. A tie goes to the left.
        final int leftDistance = cameraImgView.getLeft();
        final int rightDistance = rootReLay.getMeasuredWidth() - cameraImgView.getRight();
        final int fromLeft = cameraImgView.getLeft();
        final int fromRight = cameraImgView.getRight();
        final int toLeft;
        final int toRight;

        if (leftDistance <= rightDistance) {
            toLeft = 0;
            toRight = cameraImgView.getMeasuredWidth();
        } else {
            toLeft = rootReLay.getMeasuredWidth() - cameraImgView.getMeasuredWidth();
            toRight = rootReLay.getMeasuredWidth();
        }

        // Animates a fraction from 0 to 1 over 200 ms; each frame interpolates left and right
        // linearly and keeps top and bottom.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setTarget(cameraImgView);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float and is read back through its string form.
                float rate = Float.parseFloat(animation.getAnimatedValue().toString());
                int left = (int) (fromLeft - (fromLeft - toLeft) * rate),
                        right = (int) (fromRight - (fromRight - toRight) * rate);
                cameraImgView.layout(left, cameraImgView.getTop(),
                        right, cameraImgView.getBottom());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Stores the final position for the next drag and for the global layout listener.
                cameraImgView.getHitRect(cameraImgViewRect);//重置Rect范围
            }
        });
        valueAnimator.start();
    }

    /**
     * 展开收缩,单一展开
     */
    private void switchExpandCollapse(int groupPosition) {
        // Three cases: nothing open opens the tapped group, tapping the open group closes it, and
        // tapping another group swaps the open one.
        if (groupExpandPositon == -1) {//当没有打开,就即时打开
            albumsListView.expandGroup(groupPosition);
            albumsListView.setSelectedGroup(groupPosition);//选中该组
            groupExpandPositon = groupPosition;//记住上一次打开的位置
        } else if (groupExpandPositon == groupPosition) {//点击当前打开的,就直接关闭
            albumsListView.collapseGroup(groupExpandPositon);//关闭上一次打开的组
            groupExpandPositon = -1;
        } else {//点击其它,就先关闭上一次,再打开这一次
            albumsListView.collapseGroup(groupExpandPositon);//关闭上一次打开的组
            albumsListView.expandGroup(groupPosition);
            albumsListView.setSelectedGroup(groupPosition);//选中该组
            groupExpandPositon = groupPosition;//记住上一次打开的位置
        }

    }

    /**
     * 拍完后,添加最新拍摄的数据到对应相册
     */
    private void appendCareamData() {
        // The photo path is built from the image cache directory and the name chosen in
        // cameraClick; nothing happens unless that file exists.
        String path = FileUtil.getDirectory(Constants.CACHE_IMG).getAbsolutePath() + "/" + cameraImageFileName;
        File one = new File(path);
        if (one.exists()) {//手机中一定存在拍摄的图片
            // 通知图库更新,下次就可以直接获取这张图片
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(path));
            scanIntent.setData(uri);
            sendBroadcast(scanIntent);

            //更新数据
            AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
            Albums cameraAlbums = null;
            // Finds the camera album by display name; if there is none, a new one is created and
            // inserted as group 0.
            for (Albums albums : adapter.getDataList()) {
                if (CAMERA_TXT.equals(albums.getBucket_display_name())) {
                    cameraAlbums = albums;
                    break;
                }
            }
            if (cameraAlbums == null) {//之前没有相机文件,就新增
                cameraAlbums = new Albums();
                cameraAlbums.setBucket_display_name(CAMERA_TXT);
                cameraAlbums.setImgInfoMap(new HashMap<String, List<ImageInfo>>());
                adapter.getDataList().add(0, cameraAlbums);//添加到首位
            }
            Integer i;
            // The map's keys are row indices as strings ("0", "1", and so on), each holding up to
            // 4 images. Example: keys "0" and "1" with row "1" full gives i = 1, then i = 2, and a
            // new row "2" is created. This relies on the keys being contiguous from 0.
            Map<String, List<ImageInfo>> imgInfoMap = cameraAlbums.getImgInfoMap();
            if (imgInfoMap.size() == 0) {
                i = 0;
            } else {
                i = imgInfoMap.size() - 1;
            }
            List<ImageInfo> imgInfoList = imgInfoMap.get(i + "");
            if (imgInfoList == null) {
                imgInfoList = new ArrayList<>();
                imgInfoList.add(new ImageInfo(ImageUtils.readPictureDegree(path) + "", path));
                imgInfoMap.put(i + "", imgInfoList);
            } else if (imgInfoList.size() == 4) {
                i++;
                imgInfoList = new ArrayList<>();
                imgInfoList.add(new ImageInfo(ImageUtils.readPictureDegree(path) + "", path));
                imgInfoMap.put(i + "", imgInfoList);
            } else {
                imgInfoList.add(new ImageInfo(ImageUtils.readPictureDegree(path) + "", path));
            }

            // The new photo is selected automatically; cameraClick already checked the limit
            // before opening the camera, so the title is set here without changeTitle.
            adapter.getSelectedList().add(path);//设置选中

            adapter.notifyDataSetChanged();
            titleTxtView.setText("图片选择(" + (hasCount + adapter.getSelectedList().size()) + "/" + maxCount + ")");//改变图片选中个数
            // Resetting to -1 makes switchExpandCollapse open group 0 instead of toggling it
            // closed if it was already open.
            groupExpandPositon = -1;//重置,以便点击相机后,再点击第一个相册组就展开
            switchExpandCollapse(0);//照片默认展开
        }
    }

    /**
     * 初始化Badge红点
     */
    private void initBadgeView() {
        badgeView = new BadgeView(this, tipsTxtView);
        badgeView.setBadgePosition(5);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        badgeView.setBackgroundResource(R.drawable.badgeview_red_background);
        badgeView.setGravity(Gravity.CENTER);
    }

    /**
     * 改变title 图片选择(选中/最多)
     */
    public boolean changeTitle() {
        // Returns false when the selection exceeds maxCount and leaves the title unchanged; IM
        // mode always returns true and updates the bottom bar instead.
        boolean ret = true;
        if (isImStart) {
            changeBottomView();
        } else {
            AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
            if ((hasCount + adapter.getSelectedList().size()) > maxCount) {//判断是否超出预定值
                ToastUtil.show(this, "最多选择 " + maxCount + " 张");
                ret = false;
            } else {
                titleTxtView.setText("图片选择(" + (hasCount + adapter.getSelectedList().size()) + "/" + maxCount + ")");
            }
        }
        return ret;
    }

    /**
     * 设置底部预览的显示个数和状态
     */
    private void changeBottomView() {
        // The badge is created lazily the first time the IM bottom bar is refreshed.
        if (badgeView == null) {
            initBadgeView();
        }
        AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
        int count = adapter.getSelectedList().size();
        badgeView.setText(count + "");
        // The count text is always updated, but the styles change only on a transition: reaching 0
        // while shown hides the badge and greys the send button, and a nonzero count while hidden
        // shows it in pink.
        if ((count == 0) && badgeView.isShown()) {
            sendTxtView.setTextColor(Color.BLACK);
            sendTxtView.setBackgroundResource(R.drawable.border_bold_gray_round);
            badgeView.hide(true);
        } else if (count != 0 && !badgeView.isShown()) {
            sendTxtView.setTextColor(getResources().getColor(R.color.pink));
            sendTxtView.setBackgroundResource(R.drawable.border_bold_red_round);
            badgeView.show(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The send text and the right button both confirm through okClick.
        if (v.getId() == R.id.sendTxtView || v.getId() == R.id.rightBtn) {//点击确定
            okClick();
        } else if (R.id.artworkCheckBox == v.getId()) {
            AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
            // Pushes the current original-image state into the adapter.
            adapter.setOriginal(artworkCheckBox.isChecked());
        }
    }


    /**
     * 点击确定
     */
    public void okClick() {
        // The visible progress bar means the albums are still loading, so confirming is refused.
        if (titleProgressBar.getVisibility() == View.VISIBLE) {
            ToastUtil.show(this, "正在加载,请稍候...");
        } else {
            AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
            if (adapter.getSelectedList().size() == 0) {//检测是否已有选中图片
                ToastUtil.show(this, "请选择图片");
            } else {
                // IM mode opens a preview of the selection first; the cast requires the adapter's
                // selected list to be an ArrayList.
                if (isImStart) {
                    IndShowAlbumsPhotoActivity.startActivityForResultPreViewSelected(
                            this, ALBUMS_SHOW_PHOTO_REQUEST_CODE, hasCount, maxCount, (ArrayList<String>) adapter.getSelectedList(),
                            artworkCheckBox.isChecked());
                } else {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_PATH_LIST_KEY, (Serializable) adapter.getSelectedList()));
                    finish();
                }
            }
        }
    }

    /**
     * 点击确定，作为IM启动的发送
     */
    public void sendClick() {
        AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();
        if (adapter.getSelectedList().size() == 0) {//检测是否已有选中图片
            ToastUtil.show(this, "请选择图片");
        } else {
            // The IM result also carries the original-image flag, which the non-IM result leaves
            // out.
            setResult(RESULT_OK,
                    new Intent()
                            .putExtra(EXTRA_IS_ORIGINAL_KEY, artworkCheckBox.isChecked())
                            .putExtra(EXTRA_SELECTED_PATH_LIST_KEY, (Serializable) adapter.getSelectedList()));
            finish();
        }
    }

    /**
     * 拍照
     */
    public void cameraClick() {
        AlbumsListAdapter adapter = (AlbumsListAdapter) albumsListView.getExpandableListAdapter();

        // Uses >= because a new photo adds one more: with hasCount 2, one image selected and
        // maxCount 3, the camera is blocked.
        if ((hasCount + adapter.getSelectedList().size()) >= maxCount) {//判断是否超出预定值
            ToastUtil.show(this, "最多选择 " + maxCount + " 张");
        } else {
            // A timestamp name is stored before the permission check, and onSaveInstanceState
            // keeps it across recreation.
            cameraImageFileName = System.currentTimeMillis() + ".jpg";
            if (!PermissionUtil.checkPermission(this, Manifest.permission.CAMERA)) {
                // Without the camera permission a dialog with manual instructions is shown instead
                // of opening the camera.
                displayFrameworkBugMessage();
            } else {
                ImageUtils.openCameraImage(this, cameraImageFileName);//拍照
            }
        }
    }

    /**
     * The dialog has a single button, and that button only dismisses it.
     */
    private void displayFrameworkBugMessage() {
        D.showCustom(this, "萌店",
                "打开摄像头失败，请尝试按以下路径打开摄像头权限：\n" +
                        "安全中心→授权管理→应用权限管理→应用管理→萌店→相机→允许",
                null, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
}
