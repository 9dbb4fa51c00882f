/*
 * Shows photos full-screen in a pager so the user can select or unselect each one, optionally tick
 * an original-image option, and return the selected paths. Pages come from the Albums map, whose
 * lists are flattened in key order "0", "1", and so on; the preview launcher wraps a path list
 * into a single group "0" for this. The selection lives in the pager adapter's selected list.
 * After each change the top-right icon and the bottom count badge are redrawn from that list.
 * Confirm returns RESULT_OK, and back returns RESULT_CANCELED, both carrying the current selection
 * and original flag.
 */
package com.hs.yjseller.market;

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

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.AlbumsPhotoPagerAdapter;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.Albums;
import com.hs.yjseller.entities.ImageInfo;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.view.BadgeView;
import com.hs.yjseller.view.photoview.HackyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_show_albums_photo)
public class ShowAlbumsPhotoActivity extends BaseFragmentActivity {
    private static final String EXTRA_POSITION_KEY = "position";
    private static final String EXTRA_ALBUMS_KEY = "albums";
    private static final String EXTRA_MAX_COUNT_KEY = "maxCount";
    private static final String EXTRA_HAS_COUNT_KEY = "hasCount";
    private static final String EXTRA_SELECTED_URL_KEY = "selectedUrl";
    public static final String EXTRA_SELECTED_LIST_KEY = "selectedList";
    public static final String EXTRA_IS_ORIGINAL_KEY = "isOriginal";
    public static final String EXTRA_ORIGINAL_IMAGE_KEY = "originalImg";
    public static final String EXTRA_IS_IM_START_KEY = "isImStart";
    @ViewById
    TextView titleTxtView;
    @ViewById
    HackyViewPager hackyViewPager;
    @ViewById
    RelativeLayout topReLay;
    @ViewById
    Button rightBtn;
    @ViewById
    CheckBox artworkCheckBox;
    @ViewById
    TextView originalTxtView;
    @ViewById
    TextView sendTxtView;
    @ViewById
    TextView tipsTxtView;
    @Extra(EXTRA_POSITION_KEY)
    int position;
    @Extra(EXTRA_ALBUMS_KEY)
    Albums albums;
    @Extra(EXTRA_MAX_COUNT_KEY)
    int maxCount;//最多选择图片数量
    @Extra(EXTRA_HAS_COUNT_KEY)
    int hasCount;//已经选择图片数量
    @Extra(EXTRA_SELECTED_URL_KEY)
    String selectedUrl;

    @Extra(EXTRA_SELECTED_LIST_KEY)
    ArrayList<String> selectedList = null;
    @Extra(EXTRA_IS_ORIGINAL_KEY)
    boolean isOriginal//是否点击了查看原图
            ;
    @Extra(EXTRA_IS_IM_START_KEY)
    boolean isImStart;
    private BadgeView badgeView;

    /**
     * General launcher. position is the starting page index in the flattened photo list.
     */
    public static void startActivityForResult(Context context, int requestCode, int hasCount, int maxCount, Albums albums, int position, ArrayList<String> selectedList, boolean isImStart, boolean isOriginal) {
        ShowAlbumsPhotoActivity_.intent(context).
                extra(EXTRA_IS_ORIGINAL_KEY, isOriginal).
                extra(EXTRA_IS_IM_START_KEY, isImStart).
                extra(EXTRA_HAS_COUNT_KEY, hasCount).
                extra(EXTRA_MAX_COUNT_KEY, maxCount).
                extra(EXTRA_ALBUMS_KEY, albums).
                extra(EXTRA_POSITION_KEY, position).
                extra(EXTRA_SELECTED_LIST_KEY, selectedList).
                startForResult(requestCode);
    }

    //预览选择了的图片
    public static void startActivityForResultPreViewSelected(Context context, int requestCode, int hasCount, int maxCount, ArrayList<String> selectedList, boolean isOriginal) {
        // Wraps each selected path in an ImageInfo under key "0", which initUI reads first. The
        // preview always opens with the original-image controls and on page 0.
        List<ImageInfo> imageInfoList = new ArrayList<>();
        for (String imgPath : selectedList) {
            imageInfoList.add(new ImageInfo(imgPath));
        }
        Map<String, List<ImageInfo>> imgInfoMap = new HashMap<String, List<ImageInfo>>();
        imgInfoMap.put("0", imageInfoList);
        Albums albums = new Albums();
        albums.setImgInfoMap(imgInfoMap);
        ShowAlbumsPhotoActivity_.intent(context).
                extra(EXTRA_IS_ORIGINAL_KEY, isOriginal).
                extra(EXTRA_IS_IM_START_KEY, true).
                extra(EXTRA_HAS_COUNT_KEY, hasCount).
                extra(EXTRA_MAX_COUNT_KEY, maxCount).
                extra(EXTRA_ALBUMS_KEY, albums).
                extra(EXTRA_POSITION_KEY, 0).
                extra(EXTRA_SELECTED_LIST_KEY, selectedList).
                startForResult(requestCode);
    }

    @Override
    public void initUI() {
        // When not launched for chat the original-image controls are hidden and the send button is
        // relabelled.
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
        // The map's keys are taken as the strings "0" to size-1, and their lists are appended in
        // that order. For example, keys "0" and "1" holding 3 and 2 photos give 5 pages.
        Map<String, List<ImageInfo>> imgInfoMap = albums.getImgInfoMap();
        List<ImageInfo> imgInfoList = new ArrayList<>();
        if (imgInfoMap != null) {
            for (int i = 0; i < imgInfoMap.size(); i++) {
                imgInfoList.addAll(imgInfoMap.get(i + ""));
            }
        }
        AlbumsPhotoPagerAdapter adapter = new AlbumsPhotoPagerAdapter(this);
        // From here on, every selection change goes through adapter.getSelectedList().
        adapter.setSelectedList(selectedList);
        adapter.getDataList().addAll(imgInfoList);
        hackyViewPager.setAdapter(adapter);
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
        // Opens on the requested page, then draws the select icon and badge for that starting
        // state.
        hackyViewPager.setCurrentItem(position);
        switchSelectedStatus();
        changeBottomView();
    }

    private void initBadgeView() {
        // The badge is attached to tipsTxtView and holds the selected count.
        badgeView = new BadgeView(this, tipsTxtView);
        badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        badgeView.setBackgroundResource(R.drawable.badgeview_red_background);
        badgeView.setGravity(Gravity.CENTER);
    }

    /**
     * Sets the badge text to the selected count and restyles the send button only when the count
     * crosses zero. The badge's shown state records the previous state; for example, 0→1 shows the
     * badge with a pink button, 2→3 changes only the text, and 1→0 hides it with a grey button.
     */
    private void changeBottomView() {
        if (badgeView == null) {
            initBadgeView();
        }
        AlbumsPhotoPagerAdapter adapter = (AlbumsPhotoPagerAdapter) hackyViewPager.getAdapter();
        int count = adapter.getSelectedList().size();
        badgeView.setText(count + "");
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
     * Shows the red icon when the current page's path is in the selection, and the grey one
     * otherwise.
     */
    private void switchSelectedStatus() {
        AlbumsPhotoPagerAdapter adapter = (AlbumsPhotoPagerAdapter) hackyViewPager.getAdapter();
        String imgPath = adapter.getItem(hackyViewPager.getCurrentItem()).getPath();
        if (adapter.getSelectedList().contains(imgPath)) {
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_selected_red), null);
        } else {
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_unselected_gray), null);
        }
    }


    @Click({R.id.artworkCheckLay})
    public void checkboxView() {
        // Flips the flag that is returned with the result, and colors the checkbox text pink when
        // on and white when off.
        isOriginal = !isOriginal;
        if (isOriginal) {
            artworkCheckBox.setTextColor(getResources().getColor(R.color.pink));
        } else {
            artworkCheckBox.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Click({R.id.sendTxtView})
    public void sendTxtView() {
        btn_ok();
    }

    @Click({R.id.rightBtn})
    public void selectedClick() {
        AlbumsPhotoPagerAdapter adapter = (AlbumsPhotoPagerAdapter) hackyViewPager.getAdapter();
        String imgPath = adapter.getItem(hackyViewPager.getCurrentItem()).getPath();
        // the limit only applies when adding a new image, not when unselecting one
        if (!adapter.getSelectedList().contains(imgPath) && hasCount + adapter.getSelectedList().size() >= maxCount) {
            ToastUtil.show(this, "最多选择 " + maxCount + " 张");
        } else {
            // Toggles the current photo's path, then refreshes the pages, the icon and the badge.
            if (adapter.getSelectedList().contains(imgPath)) {
                adapter.getSelectedList().remove(imgPath);
            } else {
                adapter.getSelectedList().add(imgPath);
            }
            adapter.notifyDataSetChanged();
            switchSelectedStatus();
            changeBottomView();
        }
    }

    private void btn_ok() {
        AlbumsPhotoPagerAdapter adapter = (AlbumsPhotoPagerAdapter) hackyViewPager.getAdapter();
        // At least one photo must be selected. The cast requires the adapter's selected list to be
        // an ArrayList.
        if (adapter.getSelectedList().size() == 0) {
            ToastUtil.show(this, "请选择图片");
        } else {
            setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_LIST_KEY, (ArrayList<String>) adapter.getSelectedList()).putExtra(EXTRA_ORIGINAL_IMAGE_KEY, isOriginal));
            finish();
        }
    }

    private void back() {
        AlbumsPhotoPagerAdapter adapter = (AlbumsPhotoPagerAdapter) hackyViewPager.getAdapter();
        // A cancel still carries the current selection and original flag, so the caller can keep
        // changes made while previewing.
        setResult(Activity.RESULT_CANCELED, new Intent().putExtra(EXTRA_SELECTED_LIST_KEY, (ArrayList<String>) adapter.getSelectedList()).putExtra(EXTRA_ORIGINAL_IMAGE_KEY, isOriginal));
        finish();
    }

    @Override
    public void backClick(View view) {
        back();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key presses are consumed and routed to back(), so the canceled result is always set
        // before the activity closes.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                back();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
