/*
 * Shows two tabs, one for inviting partners and one for finding a master, each backed by a
 * fragment in one container. A title row of two labels, a slide menu and an underline image are
 * kept in step with the tab. onCreate finds the views, picks the starting tab (from the segue pid
 * when present), shows its fragment, then sets up the menu. A one-shot layout listener later sizes
 * the underline to half the title row and places it under the current tab. Tab switches from the
 * labels or the menu go through fragmentChange, which updates the fragments, curIndex, label
 * colours, menu selection and underline together.
 */
package com.hs.yjseller.homepage;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.SlideGuideMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 导师班-邀请合伙人、找师傅
 */
public class MentorshipActivity extends BaseActivity {

    /**
     * 偏移量 - 下划线图片的偏移量
     */
    private int offsetX = 0;

    /**
     * 当前的索引下标
     */
    private int curIndex = 0;

    /**
     * fragment的管理类
     */
    private FragmentManager fragmentManager = null;

    /**
     * fragment的Class
     */
    private final Class<?>[] fragmentClass = { InvitePartnerFragment.class, FindMasterFragment.class };

    /**
     * 相应Class的Fragment
     */
    private Fragment[] fragments = new Fragment[fragmentClass.length];

    /**
     * 邀请合伙人
     */
    private TextView partnerFindTxtView = null;

    /**
     * 找师傅
     */
    private TextView partnerFindTeacherTxtView = null;

    /**
     * 下划线
     */
    private ImageView partnerLineImgView = null;

    /**
     * 邀请合伙人，找师傅控件定位父容器
     */
    private RelativeLayout partnerReLay = null;

    /**
     * 滑动控件 - 用于邀请合伙人，找师傅
     */
    private SlideGuideMenu partnerLideMenu = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleView, since every findViewById there reads from
        // it.
        setContentView(R.layout.activity_partner);

        // 初始化Title控件
        initTitleView();

        // 初始化控件
        initView();

        // Runs after initView so the menu and the label colours start on the curIndex chosen
        // there.
        initSlideMenu();
    }

    /**
     * 初始化Title控件
     */
    private void initTitleView() {
        partnerReLay = (RelativeLayout) findViewById(R.id.partnerReLay);
        ImageView partnerLeftImgView = (ImageView) findViewById(R.id.partnerLeftImgView);
        partnerFindTxtView = (TextView) findViewById(R.id.partnerFindTxtView);
        partnerFindTeacherTxtView = (TextView) findViewById(R.id.partnerFindTeacherTxtView);
        partnerLineImgView = (ImageView) findViewById(R.id.partnerLineImgView);
        partnerLideMenu = (SlideGuideMenu) findViewById(R.id.partnerLideMenu);
        // The activity itself is the listener; onClick maps the back image and the two labels to
        // their actions.
        partnerLeftImgView.setOnClickListener(this);
        partnerFindTxtView.setOnClickListener(this);
        partnerFindTeacherTxtView.setOnClickListener(this);

        // 初始化移动的下划线动画
        initAnimImageView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // A segue pid picks the starting tab, so pid "1" opens the second fragment, and a pid that
        // fails to parse falls back to the first tab. The parsed value is used as an array index,
        // so it has to be 0 or 1.
        if (segue != null && !Util.isEmpty(segue.getPid())) {
            try {
                curIndex = Integer.parseInt(segue.getPid());
            } catch (Exception e) {
                curIndex = 0;
            }
        }

        fragmentManager = getSupportFragmentManager();
        try {
            // Only the starting fragment is created here; the other is created on its first switch
            // in fragmentChange.
            fragments[curIndex] = (Fragment) fragmentClass[curIndex].newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // replace puts in the first fragment, and later ones are added beside it and toggled with
        // hide/show, so each instance keeps its state once created.
        fragmentManager.beginTransaction().replace(R.id.partnerContainerFrgLay, fragments[curIndex]).commit();
    }

    /**
     * 初始化滑动Menu
     */
    private void initSlideMenu() {
        List<String> menuNameList = new ArrayList<String>() {
            {
                add("邀请合伙人");
                add("找师傅");
            }
        };
        partnerLideMenu.setMenuNameList(menuNameList);
        partnerLideMenu.loadMenu();
        // Taps on the tab already showing are ignored; any other position goes through
        // fragmentChange.
        partnerLideMenu.setOnSlideGuideClick(new SlideGuideMenu.SlideGuideClick() {
            @Override
            public void onSlideGuideClick(int position) {
                if (curIndex != position) {
                    fragmentChange(position);
                }
            }
        });

        setTitleChangece(curIndex);
        partnerLideMenu.setSelected(curIndex);
    }

    /**
     * Fragment切换
     * 
     * @param position Fragment下标
     */
    private void fragmentChange(int position) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A null slot means the tab was never opened; it is created and added in the same
        // transaction that hides the old one.
        if (fragments[position] == null) {
            try {
                fragments[position] = (Fragment) fragmentClass[position].newInstance();
                ft.add(R.id.partnerContainerFrgLay, fragments[position]);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        ft.hide(fragments[curIndex]);
        ft.show(fragments[position]);
        ft.commit();
        // curIndex, label colours, menu selection and the underline are all updated here, so the
        // label and menu paths leave them consistent.
        curIndex = position;
        setTitleChangece(position);
        if (partnerLideMenu != null) {
            partnerLideMenu.setSelected(position);
        }
        doAnimation(position);
    }

    /**
     * 改变标题颜色
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTitleChangece(int position) {
        // Position 0 gives the invite label the accent colour and blackens the other; any other
        // value does the reverse.
        if (position == 0) {
            partnerFindTxtView.setTextColor(getResources().getColor(R.color.gb_goods_list_adapter_btn_grab_imd));
            partnerFindTeacherTxtView.setTextColor(getResources().getColor(R.color.black));
        } else {
            partnerFindTxtView.setTextColor(getResources().getColor(R.color.black));
            partnerFindTeacherTxtView.setTextColor(getResources().getColor(R.color.gb_goods_list_adapter_btn_grab_imd));
        }
    }

    /**
     * 初始化移动的下划线动画
     */
    private void initAnimImageView() {
        // 根据父容器的宽度调整下划线的宽度和偏移量
        partnerReLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The row is measured against the screen size, with AT_MOST capping its width at
                // the screen width.
                partnerReLay.measure(View.MeasureSpec.makeMeasureSpec(Util.getScreenWidth(MentorshipActivity.this),
                        View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(
                        Util.getScreenHeight(MentorshipActivity.this), View.MeasureSpec.EXACTLY));
                // Passes with zero width are skipped and the listener stays registered until a
                // real width arrives. Example: a 720 px row gives an underline 360 px wide and
                // offsetX 360, so tab 1 sits at x = 360.
                if (partnerReLay.getMeasuredWidth() > 0) {
                    ViewGroup.LayoutParams lp = partnerLineImgView.getLayoutParams();
                    lp.width = partnerReLay.getMeasuredWidth() / 2;
                    partnerLineImgView.setLayoutParams(lp);
                    offsetX = partnerReLay.getMeasuredWidth() / 2;
                    // Places the underline under the starting tab now that offsetX is known.
                    doAnimation(curIndex);
                    // removeOnGlobalLayoutListener exists from API 16; older releases only have
                    // removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= 16) {
                        partnerReLay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        partnerReLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * 执行动画
     * 
     * @param position
     */
    private void doAnimation(int position) {
        // Translates from the slot of curIndex to the slot of position; with offsetX 360, going
        // from tab 0 to tab 1 moves 0 to 360 px. While offsetX is still 0 the image does not move.
        Animation animation = new TranslateAnimation(curIndex * offsetX, position * offsetX, 0, 0);

        curIndex = position;
        setTitleChangece(position);
        // fillAfter keeps the image drawn at the end position, since a view animation does not
        // move the view itself.
        animation.setFillAfter(true);
        animation.setDuration(200);
        partnerLineImgView.startAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.partnerLeftImgView:
                finish();
                break;
            // Unlike the slide menu callback, these clicks don't compare with curIndex before
            // switching.
            case R.id.partnerFindTxtView:
                fragmentChange(0);
                break;
            case R.id.partnerFindTeacherTxtView:
                fragmentChange(1);
                break;
            default:
                break;
        }
    }
}
