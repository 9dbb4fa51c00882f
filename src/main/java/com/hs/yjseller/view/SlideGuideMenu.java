/*
 * Builds a tab strip as a vertical pair: a 44dp row of equal-width menu cells and a 2dp line
 * beneath it. loadMenu rebuilds the cells from menuNameList and keeps four lists indexed by menu
 * position: text buttons, right icons, bubble tips and cells. Every choice, whether a tap,
 * loadMenu's first pick or a call through getOnSlideGuideClick, goes through selectingClick. That
 * runs setSelected first and then the outer listener. setSelected recolours the texts and calls
 * moveIndicator, which runs again after every layout because cell widths are only known once the
 * row is laid out.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hs.yjseller.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A row of tab menus with a line under the chosen one. The names come from setMenuNameList and
 * loadMenu, or from the menuNames attribute; loading chooses the first menu, and a tap chooses a
 * menu, each telling the SlideGuideClick.
 */
public class SlideGuideMenu extends LinearLayout {

    public interface SlideGuideClick {
        void onSlideGuideClick(int position);
    }

    /**
     * Text colour of unchosen menus; COLOR_SELECTED below colours both the chosen text and the
     * line.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#FF4A4A");

    private List<String> menuNameList = new ArrayList<String>();
    private List<Drawable> menuImageList;
    /**
     * These four lists run in parallel, so index i in each belongs to menu i; only loadMenu fills
     * them, and it clears all four together.
     */
    private final List<RadioButton> menuViews = new ArrayList<RadioButton>();
    private final List<ImageView> rightViews = new ArrayList<ImageView>();
    private final List<TextView> bubbleViews = new ArrayList<TextView>();
    private final List<View> cells = new ArrayList<View>();

    private LinearLayout menuLayout;
    private View indicatorView;
    private SlideGuideClick onSlideGuideClick;
    /**
     * Chooses the menu before the outer listener hears of it, so the listener already sees the new
     * getSelectedPosition; a null outer listener just skips the second step.
     */
    private final SlideGuideClick selectingClick = new SlideGuideClick() {
        @Override
        public void onSlideGuideClick(int position) {
            setSelected(position);
            if (onSlideGuideClick != null) {
                onSlideGuideClick.onSlideGuideClick(position);
            }
        }
    };
    /**
     * -1 means nothing is chosen; loadMenu resets it before choosing menu 0 again.
     */
    private int selectedPosition = -1;
    private float radioTextSize;
    private int bubbleTipOffset;
    private int bubbleTipTxtPaddingLeft;
    private int bubbleTipTxtPaddingRight;

    public SlideGuideMenu(Context context) {
        super(context);
        init(null);
    }

    public SlideGuideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Stored in pixels because every setTextSize below uses COMPLEX_UNIT_PX; at density 3 and
        // font scale 1, 15sp gives 45px.
        radioTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        menuLayout = new LinearLayout(getContext());
        menuLayout.setOrientation(HORIZONTAL);
        addView(menuLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        indicatorView = new View(getContext());
        indicatorView.setBackgroundColor(COLOR_SELECTED);
        // Hidden until moveIndicator has a chosen menu to place it under.
        indicatorView.setVisibility(INVISIBLE);
        addView(indicatorView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2)));

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.slideguide);
            CharSequence[] names = a.getTextArray(R.styleable.slideguide_menuNames);
            // 0 when the attribute is absent; otherwise it names an array resource of drawables.
            int iconsId = a.getResourceId(R.styleable.slideguide_menuIcons, 0);
            a.recycle();
            if (iconsId != 0) {
                // Icons are read before the names so that the loadMenu call below finds
                // menuImageList set and applyImage can show them on the new cells.
                TypedArray icons = getResources().obtainTypedArray(iconsId);
                menuImageList = new ArrayList<Drawable>();
                for (int i = 0; i < icons.length(); i++) {
                    menuImageList.add(icons.getDrawable(i));
                }
                icons.recycle();
            }
            if (names != null) {
                for (CharSequence name : names) {
                    menuNameList.add(String.valueOf(name));
                }
                // Menus are built here only when the names attribute is given; otherwise the
                // caller sets names and calls loadMenu itself.
                loadMenu();
            }
        }
    }

    private int dp(float dp) {
        // Truncates toward zero; for example 8dp at density 1.5 gives 12px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setMenuNameList(List<String> menuNameList) {
        // Keeps the caller's list itself, not a copy, and null becomes an empty list; nothing
        // changes on screen until loadMenu runs.
        this.menuNameList = menuNameList == null ? new ArrayList<String>() : menuNameList;
    }

    public void setMenuNameList(String... menuNames) {
        // Arrays.asList is fixed in size, so it is copied into an ArrayList that can be changed
        // later.
        setMenuNameList(new ArrayList<String>(Arrays.asList(menuNames)));
    }

    /**
     * Icons shown on the right of each menu, in menu order.
     */
    public void setMenuImageList(List<Drawable> menuImageList) {
        this.menuImageList = menuImageList;
        // Updates menus that already exist; menus built later pick up the list through applyImage
        // in loadMenu.
        for (int i = 0; i < rightViews.size(); i++) {
            applyImage(i);
        }
    }

    private void applyImage(int index) {
        // Only shows an icon: a null list, a short list or a null entry leaves that menu's icon as
        // it was, including visible from earlier.
        if (menuImageList != null && index < menuImageList.size() && menuImageList.get(index) != null) {
            rightViews.get(index).setImageDrawable(menuImageList.get(index));
            rightViews.get(index).setVisibility(VISIBLE);
        }
    }

    /**
     * Builds one menu for each name, then chooses the first and tells the SlideGuideClick.
     */
    public void loadMenu() {
        // Clears the old views and all parallel lists so a reload leaves no stale menus; the reset
        // position makes the pick of menu 0 below a fresh choice.
        menuLayout.removeAllViews();
        menuViews.clear();
        rightViews.clear();
        bubbleViews.clear();
        cells.clear();
        selectedPosition = -1;
        for (int i = 0; i < menuNameList.size(); i++) {
            // Each listener captures its own copy of the index.
            final int position = i;
            FrameLayout cell = new FrameLayout(getContext());
            // Room either side of the name, so names stay apart where each menu is as wide as its name (a scrolling row).
            cell.setPadding(dp(8), 0, dp(8), 0);
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);

            RadioButton radioButton = new RadioButton(getContext());
            // A transparent button drawable hides the radio circle, leaving only the text.
            radioButton.setButtonDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            radioButton.setBackgroundDrawable(null);
            radioButton.setPadding(0, 0, 0, 0);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setSingleLine(true);
            radioButton.setText(menuNameList.get(i));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, radioTextSize);
            radioButton.setTextColor(COLOR_NORMAL);
            // A RadioButton is clickable and takes taps on its own text, so it routes them the
            // same way as the cell's listener below.
            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectingClick.onSlideGuideClick(position);
                }
            });
            content.addView(radioButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            ImageView rightView = new ImageView(getContext());
            // Stays GONE until applyImage or showRightView gives it an image.
            rightView.setVisibility(GONE);
            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rightParams.leftMargin = dp(4);
            content.addView(rightView, rightParams);
            cell.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            TextView bubbleView = new TextView(getContext());
            bubbleView.setTextColor(Color.WHITE);
            bubbleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            // The bubble sits at the top centre of the cell, 2dp down, hidden until showBubbleTip.
            bubbleView.setBackgroundResource(R.drawable.badgeview_red_background);
            bubbleView.setVisibility(GONE);
            FrameLayout.LayoutParams bubbleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            bubbleParams.topMargin = dp(2);
            cell.addView(bubbleView, bubbleParams);

            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectingClick.onSlideGuideClick(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly; for example three menus in 360px get
            // 120px each.
            menuLayout.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            menuViews.add(radioButton);
            rightViews.add(rightView);
            bubbleViews.add(bubbleView);
            cells.add(cell);
            applyImage(i);
        }
        // Hidden again until the choice below places the line.
        indicatorView.setVisibility(INVISIBLE);
        if (!menuViews.isEmpty()) {
            // Chooses menu 0 and so also calls the outer listener; with no names nothing is chosen
            // and the line stays hidden.
            selectingClick.onSlideGuideClick(0);
        }
    }

    public int getMenuCount() {
        return menuViews.size();
    }

    public RadioButton getMenuView(int position) {
        // Returns null for any position outside the built menus.
        return position >= 0 && position < menuViews.size() ? menuViews.get(position) : null;
    }

    public ImageView getMenuRightView(int position) {
        return position >= 0 && position < rightViews.size() ? rightViews.get(position) : null;
    }

    public void showRightView(int position, int resId) {
        ImageView rightView = getMenuRightView(position);
        if (rightView != null) {
            // Overrides any icon that came from the image list for this menu.
            rightView.setImageResource(resId);
            rightView.setVisibility(VISIBLE);
        }
    }

    /**
     * The left edge of a menu, in pixels from the left of this view.
     */
    public int getMenuLeft(int position) {
        if (position < 0 || position >= cells.size()) {
            // 0 for a position out of range; before layout getLeft is 0 for every cell as well.
            return 0;
        }
        return cells.get(position).getLeft();
    }

    /**
     * Marks the menu at the position as chosen and moves the line under it, without telling the
     * listener.
     */
    public void setSelected(int position) {
        if (position < 0 || position >= menuViews.size()) {
            // An out-of-range position keeps the previous choice untouched.
            return;
        }
        selectedPosition = position;
        for (int i = 0; i < menuViews.size(); i++) {
            RadioButton radioButton = menuViews.get(i);
            // The buttons are not in a RadioGroup, so only one stays checked because this loop
            // sets each one.
            radioButton.setChecked(i == position);
            radioButton.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        moveIndicator();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Sets the line's frame under the chosen menu; the line is laid out across the whole view, so
     * this asks for no layout and runs after every layout.
     */
    private void moveIndicator() {
        if (selectedPosition < 0 || selectedPosition >= cells.size()) {
            // With nothing chosen the line keeps its current visibility.
            return;
        }
        View cell = cells.get(selectedPosition);
        int width = cell.getWidth();
        // Before layout the cell width is 0, so the width is estimated as an even share; for
        // example a 300px view with 3 menus gives 100px, and position 2 is shifted 200px.
        if (width == 0 && getWidth() > 0 && !cells.isEmpty()) {
            width = getWidth() / cells.size();
        }
        // Resizes the line directly, without a layout pass; the next layout restores full width,
        // which is why onLayout calls this again.
        indicatorView.setRight(indicatorView.getLeft() + width);
        // Shifts the line to the cell's left edge, or to the estimated left from the even share
        // when the cell has no width yet.
        indicatorView.setTranslationX(cell.getWidth() > 0 ? cell.getLeft() : width * selectedPosition);
        indicatorView.setVisibility(VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super has laid out the cells, so their widths and lefts are current.
        moveIndicator();
    }

    public void setOnSlideGuideClick(SlideGuideClick onSlideGuideClick) {
        this.onSlideGuideClick = onSlideGuideClick;
    }

    /**
     * The click as a tap would give it: it chooses the menu, then tells the listener.
     */
    public SlideGuideClick getOnSlideGuideClick() {
        return selectingClick;
    }

    /**
     * Text size of the menus, in pixels.
     */
    public float getRadioTextSize() {
        return radioTextSize;
    }

    /**
     * Sets the text size of every menu, in sp.
     */
    public void setAllTextSize(float textSizeSp) {
        // Converts to pixels once; existing menus change now, and later loadMenu calls use the new
        // size.
        radioTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics());
        for (RadioButton radioButton : menuViews) {
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, radioTextSize);
        }
    }

    /**
     * How far right of the menu's centre the bubble tip stands, in pixels.
     */
    public void setBubbleTipOffset(int bubbleTipOffset) {
        // Used as the bubble's leftMargin; with centre-horizontal gravity in a FrameLayout this
        // shifts it right of centre. It applies at the next showBubbleTip, as do both padding
        // setters.
        this.bubbleTipOffset = bubbleTipOffset;
    }

    public void setBubbleTipTxtPaddingLeft(int paddingLeft) {
        this.bubbleTipTxtPaddingLeft = paddingLeft;
    }

    public void setBubbleTipTxtPaddingRight(int paddingRight) {
        this.bubbleTipTxtPaddingRight = paddingRight;
    }

    public void showBubbleTip(int position, String tip) {
        if (position < 0 || position >= bubbleViews.size()) {
            return;
        }
        TextView bubbleView = bubbleViews.get(position);
        bubbleView.setText(tip);
        // The current padding and offset are applied again on each call, so changing them affects
        // only tips shown afterwards.
        bubbleView.setPadding(bubbleTipTxtPaddingLeft, 0, bubbleTipTxtPaddingRight, 0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bubbleView.getLayoutParams();
        lp.leftMargin = bubbleTipOffset;
        bubbleView.setLayoutParams(lp);
        bubbleView.setVisibility(VISIBLE);
    }

    public void hiddenBubbleTip(int position) {
        if (position >= 0 && position < bubbleViews.size()) {
            // An out-of-range position is ignored.
            bubbleViews.get(position).setVisibility(GONE);
        }
    }
}
