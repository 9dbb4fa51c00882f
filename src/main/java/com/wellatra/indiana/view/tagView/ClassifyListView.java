/*
 * Fills a flow layout with groups of tags: each non-empty group gets a title row and a divider one
 * pixel tall, then one clickable TagView for each FilterTag. Tags already marked checked are
 * recorded in selectedMap while loading. Each click flips the tag's checked flag and adds the tag
 * to the map or removes it by id, so the map tracks the current selection for getSelectedMap.
 */
package com.wellatra.indiana.view.tagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.entities.FilterTag;
import com.wellatra.indiana.library.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.hs.yjseller.view.tagView.FlowLayout;
import com.hs.yjseller.view.tagView.TagView;

public class ClassifyListView extends FlowLayout implements View.OnClickListener {

    private Context context;
    /**
     * Keyed by FilterTag id, so a later tag with the same id replaces the earlier one on load, and
     * a click on either toggles the single entry.
     */
    private Map<String, FilterTag> selectedMap = new HashMap<>();

    /**
     * Read only in inflateTagView, where a value of 0 or less means the defaults are used.
     */
    private int mTagViewTextColorResId;
    private int mTagViewBackgroundResId;

    public ClassifyListView(Context context) {
        super(context);
        init(context);
    }



    public ClassifyListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }


    public ClassifyListView(Context context, AttributeSet attributeSet,
                            int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    /**
     * Only TagView children react to clicks. The flag is flipped first, and membership in the map,
     * not the flag, decides whether the tag is added or removed.
     */
    @Override
    public void onClick(View view) {
        if (view instanceof TagView) {
            FilterTag clickedTag = (FilterTag) view.getTag();
            clickedTag.setChecked(!clickedTag.isChecked());
            if (selectedMap.containsKey(clickedTag.getId())) {
                selectedMap.remove(clickedTag.getId());
            } else {
                selectedMap.put(clickedTag.getId(), clickedTag);
            }
        }
    }

    private void init(Context context) {
        this.context = context;
        setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Groups are laid out in the map's iteration order, which a HashMap does not fix. A second
     * call adds to the existing views and selection instead of replacing them.
     */
    public void setData(HashMap<String, List<FilterTag>> data) {
        if (data.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String,List<FilterTag>>> tagGroups = data.entrySet().iterator();
        while (tagGroups.hasNext()) {
            Map.Entry<String,List<FilterTag>> tagGroup = tagGroups.next();
            String title = tagGroup.getKey();
            List<FilterTag> items = tagGroup.getValue();
            // Groups with a null or empty list get no title and no divider.
            if(items==null||items.isEmpty()){
                continue;
            }
            addTitleView(title);
            addLineView(R.color.common_line_color, 1);
            for (FilterTag tag : items) {
                if (tag.isChecked()) {
                    selectedMap.put(tag.getId(), tag);
                }
                inflateTagView(tag, tag.isChecked());
            }
        }
    }

    /**
     * Builds a full-width row in which the title takes the free width through weight 1, while a
     * fixed second label with weight 0 keeps only its own width at the right.
     */
    public void addTitleView(String title) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(mLayoutParams);


        LinearLayout.LayoutParams llParams = new LinearLayout.
                LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams.weight = 1;
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTextColor(context.getResources().getColor(R.color.grey11));
        titleView.setLayoutParams(llParams);
        ll.addView(titleView);


        LinearLayout.LayoutParams llParams1 = new LinearLayout.
                LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams1.weight = 0;
        TextView titleView1 = new TextView(context);
        titleView1.setText("查看全部");
        titleView1.setTextSize(18);
        titleView1.setTextColor(context.getResources().getColor(R.color.grey9));
        titleView1.setLayoutParams(llParams1);
        ll.addView(titleView1);

        addView(ll, mLayoutParams);
    }

    /**
     * The height is in pixels exactly as passed, and lineColor is a color resource id, not a color
     * value.
     */
    public void addLineView(int lineColor, int lineHight) {
        View view = new View(context);
        view.setClickable(false);
        view.setBackgroundColor(context.getResources().getColor(lineColor));
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHight);
        addView(view, mLayoutParams);
    }

    /**
     * The default text color is applied only when mTagViewTextColorResId is 0 or less. The class
     * background is set first and the tag's own background id replaces it when positive; left and
     * right drawables are set only when at least one id is positive, with 0 meaning none.
     */
    private void inflateTagView(FilterTag tag, boolean checkEnable) {
        TagView tagView = (TagView) View.inflate(getContext(), R.layout.filter_tag, null);
        tagView.setText(tag.getTitle());
        tagView.setTag(tag);
        if (mTagViewTextColorResId <= 0) {
            int textColor = getResources().getColor(R.color.grey9);
            tagView.setTextColor(textColor);
        }
        if (mTagViewBackgroundResId <= 0) {
            mTagViewBackgroundResId = R.drawable.tag_bg;
        }
        tagView.setBackgroundResource(mTagViewBackgroundResId);
        tagView.setChecked(tag.isChecked());
        tagView.setCheckEnable(checkEnable);
        if (tag.getBackgroundResId() > 0) {
            tagView.setBackgroundResource(tag.getBackgroundResId());
        }
        if (tag.getLeftDrawableResId() > 0 || tag.getRightDrawableResId() > 0) {
            tagView.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
        }
        tagView.setOnClickListener(this);
        addView(tagView);
    }



    /**
     * Returns the live map, so callers see later clicks, and changes they make to it alter this
     * view's selection.
     */
    public Map<String, FilterTag> getSelectedMap() {
        return selectedMap;
    }

}
