/*
 * Builds a grid of icon-over-title cells from a MaterialInfo's material list, with one horizontal
 * row per group of column-count items stacked inside this vertical layout. setNavigator clears the
 * view, derives a cell width from the screen width, and builds every cell through getSingleLayout,
 * getImage and getTitle, all of which read the shared width and needShowTitle fields. Because of
 * that, needShowTitle must be called before setNavigator to take effect. Each cell is tagged with
 * its index and item, and clicks are forwarded to the listener, which may be set at any time
 * because it is read only when a click happens.
 */
package com.wellatra.indiana.view.UIComponent;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.entities.Model.marketing.MaterialInfo;
import com.wellatra.indiana.utils.ImageLoaderUtil;

/**
 * UI模块
 *
 * 将 导航图标、入口设置成导航图标形式（图标在上，文字在下）
 */
public class UINavigatorView extends LinearLayout {
    /**
     * Kept so that setNavigator and its helpers can create child views after construction.
     */
    private Context context = null;
    /**
     * Per-cell width in pixels, recomputed by every setNavigator call before any cell is built; it
     * sizes both the cell and its square icon.
     */
    private int width = 0;
    /**
     * Read only while cells are built, so changing it later does not touch existing cells.
     */
    private boolean needShowTitle = true;

    @TargetApi(21)
    public UINavigatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public UINavigatorView(Context context){
        this(context,null);
    }

    public UINavigatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UINavigatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // The default parameters fill the parent's width and wrap the height; a parent that adds
        // this view with its own parameters replaces them.
        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private OnViewItemClickListener listener = null;

    public UINavigatorView setOnViewItemClickListener(OnViewItemClickListener l){
        listener = l;
        return this;
    }

    /** <br>Description:标题是否显示
     * @param isNeed
     * @return
     */
    public UINavigatorView needShowTitle(boolean isNeed){
        needShowTitle = isNeed;
        return this;
    }

    /** <br>Description: 设置导航栏文本附加图标（一行几个 共行数，图片比例类型）文本
     * @param info
     * @return
     */
    public UINavigatorView setNavigator(MaterialInfo info){
        // Clearing first makes repeated calls replace the grid instead of appending to it.
        this.removeAllViews();
        // With a 1080 px screen and 4 columns, each cell and its icon are 270 px wide.
        width = (int) (context.getResources().getDisplayMetrics().widthPixels / info.getColumn());

        if(info.getMaterialList() != null && info.getMaterialList().size() > 0){
            // 本次要显示的view
            int length = info.getMaterialList().size();

            // 行数
            int num =  (length + (int)info.getColumn() - 1) / (int)info.getColumn();

            // The row count is a ceiling division: 7 items in 3 columns give (7+3-1)/3 = 3 rows.
            for(int i = 0; i < num; i++){

                // 建立层次结构
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                // Every row gets a full set of column cells. In the 7-item, 3-column case the last
                // row holds index 6 and two empty cells, indices 7 and 8, whose item is null.
                for(int j = 0; j < info.getColumn(); j++){
                    int index = (int)info.getColumn() * i + j;
                    MaterialInfo info1 = null;
                    if(index < length){
                        info1 = info.getMaterialList().get(index);
                    }

                    // Each child item inherits the parent's material type.
                    if(info1 != null){
                        // 标签类型同步
                        info1.setMaterialType(info.getMaterialType());
                    }

                    // 添加
                    LinearLayout singleLayout = getSingleLayout(info1);
                    // The tag carries {index, item}, and the click handler casts it back; empty
                    // cells are still clickable and report a null item.
                    singleLayout.setTag(new Object[]{index, info1});
                    setOnClick(singleLayout);
                    linearLayout.addView(singleLayout);
                }

                // 添加 行
                this.addView(linearLayout);
            }
        }
        return this;
    }

    /**
     * 设置点击事件
     *
     */
    private void setOnClick(LinearLayout linearLayout){
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    Object[] obj = (Object[])v.getTag();
                    listener.onViewItemClick((Integer) obj[0], obj[1]);
                }
            }
        });
    }

    /** <br>Description: 获取单个布局
     * @return
     */
    private LinearLayout getSingleLayout(MaterialInfo materialInfo){
        LinearLayout linearLayout = new LinearLayout(context);
        // Weight 1 splits the row's width evenly among the cells, on top of the computed width.
        linearLayout.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT, 1));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // 图标
        ImageView imageView = getImage();
        linearLayout.addView(imageView);

        //  文字
        TextView title = getTitle();
        linearLayout.addView(title);

        // Empty padding cells keep a blank icon and title so that the row stays aligned.
        if(materialInfo != null){
            title.setText(materialInfo.getTitle());
            // url/image
            ImageLoaderUtil.displayImage(context,materialInfo.getTitleIconUrl(),imageView);
        }

        // 设置title
        if(!needShowTitle){
            title.setVisibility(GONE);
        }

        return linearLayout;
    }

    /** <br>Description: 获取图标
     * @return
     */
    private ImageView getImage(){
        ImageView imageView = new ImageView(context);
        // The icon is square, width by width, and center-cropped to fill it.
        LinearLayout.LayoutParams params = new LayoutParams(width, width);

        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return imageView;
    }

    /** <br>Description: 获取标题
     * @return
     */
    private TextView getTitle(){
        TextView title = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(params);
        title.setGravity(Gravity.CENTER);
        return title;
    }


    /**
     *
     * Item 点击回调接口
     */
    public interface OnViewItemClickListener{
        public void onViewItemClick(int position,Object valueParams);
    }
}
