/*
 * Shows album images full-screen in a swipeable pager so the user can select or deselect each
 * image, and returns the chosen image paths plus an "original image" flag to the calling activity.
 * The static launchers pack the counts, albums, start page and current selection into the intent.
 * initUI unpacks them, flattens the album map into one page list and hands that list and the
 * selection to the pager adapter. From then on the adapter's selected list is the single source
 * that the tick icon, the badge, confirm and back all read.
 */
package com.wellatra.indiana.icenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.indiana.adapter.AlbumsPhotoPagerAdapter;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.Albums;
import com.hs.yjseller.entities.ImageInfo;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ToastUtil;
import com.hs.yjseller.view.BadgeView;
import com.hs.yjseller.view.photoview.HackyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndShowAlbumsPhotoActivity extends BaseActivity {

    private final static String EXTRA_HAS_COUNT_KEY = "hasCount";
    private final static String EXTRA_MAX_COUNT_KEY = "maxCount";
    private final static String EXTRA_ALBUMS_KEY = "albums";
    private final static String EXTRA_POSITION_KEY = "position";
    /**
     * Public because callers read the returned path list from the result intent under this key.
     */
    public final static String EXTRA_SELECTED_LIST_KEY = "selectedList";
    private static final String EXTRA_SELECTED_URL_KEY = "selectedUrl";

    TextView originalTxtView;
    TextView sendTxtView;
    TextView tipsTxtView;

    CheckBox artworkCheckBox;
    HackyViewPager hackyViewPager;
    RelativeLayout topReLay;

    Button rightBtn;

    TextView titleTxtView;

    /**
     * Count of images already chosen elsewhere; it is added to the current selection size whenever
     * a new image is about to be selected, so both count toward maxCount.
     */
    int hasCount;
    int maxCount;
    Albums albums;
    int position;
    String selectedUrl;
    List<String> selectedList;

    private BadgeView badgeView;

    /**
     * The result intent uses these keys; the same key reads the original flag when launching and
     * writes it when returning.
     */
    public final static String EXTRA_IS_ORIGINAL_KEY = "isOriginal";
    public final static String EXTRA_IS_IM_START_KEY = "isImStart";
    public final static String EXTRA_ORIGINAL_IMAGE_KEY = "originalImg";

    /**
     * isOriginal is flipped by the checkbox and returned as the original-image flag; isImStart
     * decides whether the original-image controls are shown at all.
     */
    boolean isOriginal, isImStart;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_show_albums_photo_indiana;
    }

    /**
     * The context is cast to Activity, so it must be one; the result arrives in that activity's
     * onActivityResult with requestCode.
     */
    public static void startActivityForResult(Context context, int requestCode, int hasCount, int maxCount, Albums albums, int position, ArrayList<String> selectedList, boolean isImStart, boolean isOriginal) {
        Intent intent = new Intent(context, IndShowAlbumsPhotoActivity.class);
        intent.putExtra(EXTRA_IS_ORIGINAL_KEY, isOriginal);
        intent.putExtra(EXTRA_IS_IM_START_KEY, isImStart);
        intent.putExtra(EXTRA_HAS_COUNT_KEY, hasCount);
        intent.putExtra(EXTRA_MAX_COUNT_KEY, maxCount);
        intent.putExtra(EXTRA_ALBUMS_KEY, albums);
        intent.putExtra(EXTRA_POSITION_KEY, position);
        intent.putStringArrayListExtra(EXTRA_SELECTED_LIST_KEY, selectedList);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 先把当前的选中列表传入预览图片
     *
     * @param context
     * @param requestCode
     * @param hasCount
     * @param maxCount
     * @param selectedList
     */
    public static void startActivityForResultPreViewSelected(Context context, int requestCode, int hasCount, int maxCount, ArrayList<String> selectedList, boolean isOriginal) {
        // Wraps each selected path in an ImageInfo and stores the list under key "0", because
        // initUI reads map keys "0" up to size-1; e.g. ["a","b"] gives {"0":[a,b]} and two pages.
        // The same paths are also passed as the selection, so every previewed page starts out
        // selected.
        List<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();
        for (String imgPath : selectedList) {
            imageInfoList.add(new ImageInfo(imgPath));
        }

        Map<String,List<ImageInfo>> imgInfoMap = new HashMap<String,List<ImageInfo>>();
        imgInfoMap.put("0", imageInfoList);

        Albums albums = new Albums();
        albums.setImgInfoMap(imgInfoMap);
        startActivityForResult(context, requestCode, hasCount, maxCount, albums, 0, selectedList,true,isOriginal);
    }

    @Override
    public void initUI() {
        // Missing extras fall back to 0 or false; with maxCount 0, every attempt to add a
        // selection is refused, because hasCount plus the selection size is never below 0.
        hasCount = getIntent().getIntExtra(EXTRA_HAS_COUNT_KEY, 0);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT_KEY, 0);
        position = getIntent().getIntExtra(EXTRA_POSITION_KEY, 0);
        isOriginal = getIntent().getBooleanExtra(EXTRA_IS_ORIGINAL_KEY, false);
        isImStart = getIntent().getBooleanExtra(EXTRA_IS_IM_START_KEY, false);
        selectedList = (List<String>) getIntent().getSerializableExtra(EXTRA_SELECTED_LIST_KEY);
        albums = (Albums) getIntent().getSerializableExtra(EXTRA_ALBUMS_KEY);
        originalTxtView = (TextView) findViewById(R.id.originalTxtView);
        sendTxtView = (TextView) findViewById(R.id.sendTxtView);
        tipsTxtView = (TextView) findViewById(R.id.tipsTxtView);
        artworkCheckBox = (CheckBox) findViewById(R.id.artworkCheckBox);
        hackyViewPager = (HackyViewPager) findViewById(R.id.hackyViewPager);
        topReLay = (RelativeLayout) findViewById(R.id.topReLay);
        rightBtn = (Button) findViewById(R.id.rightBtn);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        sendTxtView.setOnClickListener(this);
        artworkCheckBox.setOnClickListener(this);
        rightBtn.setOnClickListener(this);


        // When this screen is not opened in IM mode, the original-image controls are hidden and
        // the send button reads "confirm". Otherwise the checkbox starts in the state that was
        // passed in.
        if (!isImStart) {
            originalTxtView.setVisibility(View.GONE);
            artworkCheckBox.setVisibility(View.GONE);
            sendTxtView.setText("确定");
        } else {
            artworkCheckBox.setChecked(isOriginal);
        }

        initBadgeView();

        titleTxtView.setText("");
        topReLay.setBackgroundResource(R.drawable.bg_grey_tr);
        rightBtn.setVisibility(View.VISIBLE);

        // albums must be present in the intent; a null image map just leaves the page list empty.
        Map<String,List<ImageInfo>> imgInfoMap = albums.getImgInfoMap();


        List<ImageInfo> imgInfoList = new ArrayList<ImageInfo>();

        if (imgInfoMap != null) {
            // Keys must be the strings "0" through size-1, and the pages follow key order; e.g.
            // key "0" with 3 images and key "1" with 2 images give 5 pages, the first three from
            // "0".
            for (int i = 0; i < imgInfoMap.size(); i++) {
                imgInfoList.addAll(imgInfoMap.get("" + i));
            }
        }

        // From here on the selection is read and changed only through adapter.getSelectedList(),
        // so the pages and this screen stay in agreement.
        AlbumsPhotoPagerAdapter adapter = new AlbumsPhotoPagerAdapter(this);
        adapter.setSelectedList(selectedList);
        adapter.getDataList().addAll(imgInfoList);
        hackyViewPager.setAdapter(adapter);

        // Only page selection matters here: it refreshes the tick icon for the page that is now
        // showing.
        hackyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchSelectedStatus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // If position is already the current item, such as 0, no page change fires, so the
        // explicit call below sets the starting icon and badge.
        hackyViewPager.setCurrentItem(position);

        switchSelectedStatus();
        changeBottomView();
    }

    private void initBadgeView() {
        // The badge is attached to tipsTxtView and shows the number of selected images.
        badgeView = new BadgeView(this, tipsTxtView);
        badgeView.setBadgePosition(5);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        badgeView.setBackgroundResource(R.drawable.badgeview_red_background);
        badgeView.setGravity(Gravity.CENTER);
    }


    /**
     * 改变底部的提示
     */
    private void changeBottomView() {

        // The badge is normally created in initUI; this guard only covers calls made before that.
        if (badgeView == null) {
            initBadgeView();
        }

        AlbumsPhotoPagerAdapter adapter = (AlbumsPhotoPagerAdapter) hackyViewPager.getAdapter();
        int count = adapter.getSelectedList().size();
        badgeView.setText(count + "");
        // Styling changes only when visibility must flip. A count of 0 with the badge shown hides
        // it and greys the send button; a non-zero count with the badge hidden shows it in pink.
        // Otherwise only the number changes, e.g. going from 2 to 3 while shown.
        if (count == 0 && badgeView.isShown()) {

            sendTxtView.setTextColor(Color.WHITE);
            sendTxtView.setBackgroundResource(R.drawable.border_bold_gray_round);
            badgeView.hide(true);
        } else if (count != 0 && !badgeView.isShown()) {
            sendTxtView.setTextColor(getResources().getColor(R.color.pink));
            sendTxtView.setBackgroundResource(R.drawable.border_bold_red_round);
            badgeView.show(true);
        }

    }

    /**
     * 切换选中图标显示
     */
    private void switchSelectedStatus() {
        // Looks up the current page's path in the selection to pick the red or grey tick.
        AlbumsPhotoPagerAdapter adapter = (AlbumsPhotoPagerAdapter) hackyViewPager.getAdapter();
        String imgPath = adapter.getItem(hackyViewPager.getCurrentItem()).getPath();
        if (adapter.getSelectedList().contains(imgPath)) {
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_selected_red), null);
        } else {
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_unselected_gray), null);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (R.id.artworkCheckBox == view.getId()) {
            // Flips the field rather than reading isChecked; this relies on initUI having set the
            // checkbox to the same starting value.
            isOriginal = !isOriginal;
            if (isOriginal) {
                artworkCheckBox.setTextColor(getResources().getColor(R.color.pink));
            } else {
                artworkCheckBox.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (R.id.sendTxtView == view.getId()) {
            btn_ok();
        } else if (R.id.rightBtn == view.getId()) {
            // Toggles the current page's path in or out of the adapter's selection.
            AlbumsPhotoPagerAdapter adapter = (AlbumsPhotoPagerAdapter) hackyViewPager.getAdapter();
            String imgPath = adapter.getItem(hackyViewPager.getCurrentItem()).getPath();
            if (adapter.getSelectedList().contains(imgPath)) {
                adapter.getSelectedList().remove(imgPath);
            } else {
                // 只有新增选择时才受数量上限限制
                if ((hasCount + adapter.getSelectedList().size()) >= maxCount) {
                    ToastUtil.show(IndShowAlbumsPhotoActivity.this, "最多选择 " + maxCount + " 张");
                    return;
                }
                adapter.getSelectedList().add(imgPath);
            }
            // Redraw the pages first, then sync the tick icon and badge to the new selection.
            adapter.notifyDataSetChanged();

            switchSelectedStatus();
            changeBottomView();

        } else if (R.id.artworkCheckBox == view.getId()) {

        }

    }

    /**
     * 点击确定
     */
    private void btn_ok() {

        AlbumsPhotoPagerAdapter adapter = (AlbumsPhotoPagerAdapter) hackyViewPager.getAdapter();

        // An empty selection keeps the screen open with a prompt instead of returning.
        if (adapter.getSelectedList().size() == 0) {
            ToastUtil.show(this, "请选择图片");
            return;
        }

        // The cast requires the adapter's list to be an ArrayList. RESULT_OK carries the paths and
        // the original flag.
        setResult(Activity.RESULT_OK, (new Intent()).putExtra(EXTRA_SELECTED_LIST_KEY, (ArrayList<String>) adapter.getSelectedList()).putExtra(EXTRA_ORIGINAL_IMAGE_KEY, isOriginal));
        finish();
    }


    /**
     * 返回，带回当前的选中列表
     */
    private void back() {

        AlbumsPhotoPagerAdapter adapter = (AlbumsPhotoPagerAdapter) hackyViewPager.getAdapter();
        // Uses RESULT_CANCELED, yet still carries the list and flag, so the caller can tell a
        // confirm from a back and still sync its selection.
        setResult(Activity.RESULT_CANCELED, (new Intent()).putExtra(EXTRA_SELECTED_LIST_KEY, (ArrayList<String>) adapter.getSelectedList()).putExtra(EXTRA_ORIGINAL_IMAGE_KEY, isOriginal));
        finish();

    }

    @Override
    public void backClick(View v) {
        back();
    }

    /**
     * 重写此方法，捕获按键事件，执行相关代码
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key press is consumed on ACTION_DOWN (flag stays true) and never reaches super,
        // so only back() handles it. Back key ACTION_UP and all other keys go to the default
        // dispatch.
        boolean flag = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    back();
                    break;
                default:
                    flag = super.dispatchKeyEvent(event);
                    break;
            }
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

}
