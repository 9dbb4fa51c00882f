/*
 * Hosts a two-tab screen that switches between a shopping-cart fragment and a goods-library
 * fragment, with an underline image that slides under the selected tab. onCreate wires up the
 * title bar and tab buttons, then adds the first fragment, which is chosen by the "isShowGoodsLib"
 * extra that startActivity sets. curIndex names the shown tab, and doAnimation, setTextColor,
 * setMenu and canBack all read it. fragmentChange reads curIndex before doAnimation overwrites it.
 * showTitleBar and hideTitleBar slide the whole title bar by changing its top margin, and
 * isAniming guards both.
 */
package com.hs.yjseller.shopmamager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.market.PreviewActivity;
import com.hs.yjseller.shopmamager.shopcar.GoodLibFragment;
import com.hs.yjseller.shopmamager.shopcar.ShopCarFragment;
import com.hs.yjseller.utils.MoreMenuListPopWindow;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

public class ShopCarActivity extends BaseActivity{
    private RelativeLayout layout_titlebar=null;
    /**
     * Set to true when a title-bar animator starts and to false when it ends. showTitleBar and
     * hideTitleBar do nothing while it is true.
     */
    private boolean isAniming=false;//是否正在做动画

    private RelativeLayout layout_title=null;//标题容器
    private TextView tv_shop_car=null;//购物车
    private TextView tv_goods_lib=null;//商品库

    private ImageView btn_left=null;//左上角返回按钮
    private MoreDropDownView btn_right=null;//右上角下拉栏目按钮
    private TextView tvShopCarEdit = null; // 购物车编辑按钮

    private ImageView iv_vp_line=null;//切换的动画状态条
    /**
     * Set to half the measured title width during the first usable layout pass, for example 720 /
     * 2 = 360, so tab 1's underline sits at x = 360. Until then it is 0, and any slide has zero
     * length.
     */
    private int offsetX=0;//用于直线移动

    /**
     * 0 is the cart tab and 1 is the goods-library tab. The same index picks the row of menuRes,
     * the entry of fragmentClass and the slot of fragments.
     */
    private int curIndex=0;//当前的页标
    /** 菜单资源,icon和文字 */
    private int[][] menuRes={{R.drawable.icon_menu_edit, R.string.activity_shop_car_menu_edit},
            {R.drawable.icon_menu_preview, R.string.activity_shop_car_menu_preview}};
    /**
     * The order of this array fixes what each index means. Instances come from newInstance, so
     * each class needs an accessible no-argument constructor.
     */
    private final Class<?>[] fragmentClass = { ShopCarFragment.class, GoodLibFragment.class};
    /**
     * Each slot stays null until initView or fragmentChange creates that fragment.
     */
    private Fragment[] fragments=new Fragment[fragmentClass.length];//fragment的容器
    private FragmentManager fragmentManager=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_car);

        // This order matters. initTitlebar calls setMenu, which reads curIndex (still 0).
        // initTitleBtn registers the layout listener that may call doAnimation. initView then adds
        // the first fragment.
        initTitlebar();
        initTitleBtn();
        initView();
    }

    /**
     * Passing true opens the screen on the goods-library tab. Both initView and the layout
     * listener read the flag back.
     */
    public static void startActivity(Context context,boolean isShowGoodsLib){
        Intent intent=new Intent(context,ShopCarActivity.class);
        intent.putExtra("isShowGoodsLib",isShowGoodsLib);
        context.startActivity(intent);
    }




    private void initTitlebar() {
        layout_titlebar = (RelativeLayout) findViewById(R.id.layout_titlebar);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        btn_right = (MoreDropDownView) findViewById(R.id.btn_right);
        // Fills the dropdown's menu entry for the initial tab before any item can be clicked.
        setMenu();
        btn_right.setOnItemClickListener(new MoreMenuListPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(int iconResId, String menuName, int position) {
                // Menu items are told apart by their icon resource id, not by their position.
                if (iconResId == R.drawable.icon_menu_edit) {

                } else if (iconResId == R.drawable.icon_menu_preview) {
                    // Passes the current shop's title, its location as the url, and the Shop
                    // object to the preview screen.
                    Shop shop = VkerApplication.getInstance().getShop();
                    Intent it=new Intent(ShopCarActivity.this,PreviewActivity.class);
                    it.putExtra("title",shop.getTitle());
                    it.putExtra("url",shop.getLocation());
                    it.putExtra("shop",shop);
                    ShopCarActivity.this.startActivity(it);
                }
            }
        });
        tvShopCarEdit = (TextView) findViewById(R.id.tvShopCarEdit);
        // The tag holds the edit state: 0 means viewing and 1 means editing. Starting at 0 makes
        // the first tap switch to editing.
        tvShopCarEdit.setTag(0);
        tvShopCarEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state: a tag of 1 gives 0, and anything else gives 1.
                int current = (Integer) v.getTag() == 1 ? 0 : 1;
                switchEditStatus(current);
            }
        });
    }

    /**
     * Keeps the label, the tag and the cart fragment in step, so the next tap reads the state just
     * set. The fragment is taken from fragments[0].
     */
    private void switchEditStatus(int status) {
        if (status == 0) tvShopCarEdit.setText("编辑");
        else tvShopCarEdit.setText("完成");

        tvShopCarEdit.setTag(status);
        ((ShopCarFragment)(fragments[0])).setEditStatus(status);
    }

    public void showOrHiddenEditStatus(boolean show) {
        // INVISIBLE, unlike GONE, keeps the button's space, so the other title-bar views do not
        // shift.
        tvShopCarEdit.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void initTitleBtn() {
        iv_vp_line= (ImageView) findViewById(R.id.iv_vp_line);
        layout_title= (RelativeLayout) findViewById(R.id.layout_title);
        tv_shop_car= (TextView) findViewById(R.id.tv_shop_car);
        tv_shop_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the cart tab goes through fragmentChange, which also slides the
                // underline to index 0.
                fragmentChange(0);
            }
        });
        tv_goods_lib= (TextView) findViewById(R.id.tv_goods_lib);
        tv_goods_lib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        initAnimImageView();
    }

    /** 设置菜单项 */
    private void setMenu() {
        // Passes slot 2 together with the icon and string from menuRes row curIndex, so the
        // dropdown entry follows the selected tab.
        btn_right.replaceMenu(2, menuRes[curIndex][0], getResources().getString(menuRes[curIndex][1]));
    }

    /** 设置颜色 */
    private void setTextColor() {
        // The selected tab is shown in orange and the other tab in black.
        if(curIndex==0){
            tv_shop_car.setTextColor(getResources().getColor(R.color.common_orange));
            tv_goods_lib.setTextColor(getResources().getColor(R.color.black));
        }else{
            tv_shop_car.setTextColor(getResources().getColor(R.color.black));
            tv_goods_lib.setTextColor(getResources().getColor(R.color.common_orange));
        }
    }
    private void initAnimImageView() {
        // Widths are unknown until layout, so the underline is sized inside a global-layout
        // callback.
        final ViewTreeObserver vto = layout_title.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Re-measures the title with the screen width as an AT_MOST bound, so the measured
                // width is available inside the callback.
                layout_title.measure(View.MeasureSpec.makeMeasureSpec(
                                Util.getScreenWidth(ShopCarActivity.this),
                                View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(Util
                                        .getScreenHeight(ShopCarActivity.this),
                                View.MeasureSpec.EXACTLY));

                // The listener stays registered until a positive width is measured. After that it
                // removes itself, so the sizing runs once.
                if (layout_title.getMeasuredWidth() > 0) {
                    // 拿到原来的
                    ViewGroup.LayoutParams lp = iv_vp_line.getLayoutParams();
                    // 设置头条的宽
                    lp.width = layout_title.getMeasuredWidth()/2;
                    // 设置
                    iv_vp_line.setLayoutParams(lp);
                    // 算出两个头条之间的距离
                    offsetX=layout_title.getMeasuredWidth()/2;
                    // API 16 added removeOnGlobalLayoutListener; older releases only have
                    // removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= 16) {
                        layout_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        layout_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // When the screen opens on the goods library, the underline moves to tab 1
                    // only now that offsetX is known. doAnimation also sets curIndex to 1 and
                    // updates the colors and the menu.
                    if(getIntent().getBooleanExtra("isShowGoodsLib",false)){
                        doAnimation(1);
                    }
                }

            }
        });
    }
    private void initView() {
        fragmentManager=getSupportFragmentManager();
        // Only the fragment for the requested tab is created here; the other slot stays null until
        // fragmentChange fills it.
        if(getIntent().getBooleanExtra("isShowGoodsLib",false)){
            try {
                fragments[1]=(Fragment) fragmentClass[1].newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            fragmentManager.beginTransaction().replace(R.id.fragment_container,fragments[1]).commit();
        }else{
            try {
                fragments[0] = (Fragment) fragmentClass[0].newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            fragmentManager.beginTransaction().replace(R.id.fragment_container,fragments[0]).commit();
        }
    }

    /**
     * 切换fragment
     * @param position
     */
    private void fragmentChange(int position) {
        // A fragment is added the first time it is needed and later only hidden or shown, so a
        // fragment keeps its state across tab switches. All of this happens in one transaction.
        FragmentTransaction ft=fragmentManager.beginTransaction();
        if (fragments[position] == null) {
            try {
                fragments[position] = (Fragment) fragmentClass[position].newInstance();
                ft.add(R.id.fragment_container, fragments[position]);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // curIndex still names the previous tab here, because doAnimation updates it only after
        // the commit.
        ft.hide(fragments[curIndex]);
        ft.show(fragments[position]);
        ft.commit();

        doAnimation(position);
    }

    /** 动画方法 */
    private void doAnimation(int position){
        // Slides from the old tab's x to the new one's. For example, with offsetX 360, switching
        // from 0 to 1 moves from 0 to 360, and switching back moves from 360 to 0.
        Animation animation = new TranslateAnimation(curIndex * offsetX, offsetX * position, 0, 0);
        // curIndex is updated only after the start x is computed from the old value. The color and
        // menu updates that follow read the new value.
        curIndex = position;
        setTextColor();
        setMenu();
        // A TranslateAnimation does not move the view's layout, so fillAfter keeps the underline
        // drawn at its end position.
        animation.setFillAfter(true);
        animation.setDuration(200);
        iv_vp_line.startAnimation(animation);
    }
    /**
     * 显示TitleBar
     */
    public void showTitleBar(){
        if(!isAniming) {
            RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) layout_titlebar.getLayoutParams();
            // A non-zero top margin means the bar is hidden. This animates the margin from minus
            // the bar's measured height to 0 over 300 ms.
            if (layoutParams.topMargin != 0) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(-layout_titlebar.getMeasuredHeight(), 0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animated Integer is read back by parsing its string form.
                        int value = Integer.parseInt(animation.getAnimatedValue().toString());
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_titlebar.getLayoutParams();
                        layoutParams.topMargin = value;
                        layout_titlebar.setLayoutParams(layoutParams);
                    }
                });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(300);
                animatorSet.play(valueAnimator);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAniming = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAniming = false;
                    }
                });
                animatorSet.start();
            }
        }
    }

    /**
     * 影藏TitleBar
     */
    public void hideTitleBar() {
        if(!isAniming) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_titlebar.getLayoutParams();
            // A margin of 0 or more means the bar is visible. This slides the margin to minus the
            // measured height, which moves the bar up out of view.
            if (layoutParams.topMargin >= 0) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0,-layout_titlebar.getMeasuredHeight());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = Integer.parseInt(animation.getAnimatedValue().toString());
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_titlebar.getLayoutParams();
                        layoutParams.topMargin = value;
                        layout_titlebar.setLayoutParams(layoutParams);
                    }
                });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(300);
                animatorSet.play(valueAnimator);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAniming = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAniming = false;
                    }
                });
                animatorSet.start();
            }
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_left:
                // The on-screen back button passes false and the hardware back key passes true. On
                // the cart tab, the cart fragment decides whether leaving is allowed.
                if(canBack(false))
                    finish();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity stays open when the fragment
            // refuses.
            if(canBack(true)){
                return super.onKeyDown(keyCode, event);
            }else{
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean canBack(boolean isBackKey){
        // Only the cart tab asks its fragment; the goods-library tab always allows going back.
        if(curIndex==0){
            ShopCarFragment fragment= (ShopCarFragment) fragments[curIndex];
            return fragment.canBack(isBackKey);
        }else{
            return true;
        }
    }
}
