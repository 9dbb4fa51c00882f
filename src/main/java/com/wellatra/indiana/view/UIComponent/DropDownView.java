/*
 * Shows a list of text options in a popup below an anchor view, over a dimmed backdrop. The
 * constructor builds the content once: a RelativeLayout holding a translucent full-size view that
 * dismisses on tap and a ListView backed by DropDownViewAdapter. Callers chain setAnchorView and
 * setData, then call show, which builds a new PopupWindow each time an anchor is set. Selections
 * and dismissals reach the hosting context only when it implements OnDropDownViewClickListener, as
 * the tapped position or -1.
 */
package com.wellatra.indiana.view.UIComponent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.hs.yjseller.adapters.DropDownViewAdapter;
import com.hs.yjseller.view.MultiExpandView.ExpandTabViewData;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DropDownView extends LinearLayout {
    private Context context = null;
    private View anchorView = null;
    /**
     * Recreated by each show and set to null when closed from this class, so it refers only to the
     * popup currently open.
     */
    private PopupWindow popupWindow = null;

    private DropDownViewAdapter adapter = null;

    private RelativeLayout layout = null;
    private ListView listView = null;
    /**
     * Reused across setData calls and cleared each time before being copied into the adapter.
     */
    private ArrayList<ExpandTabViewData> datalist=new ArrayList<>();

    public DropDownView(Context context) {
        this(context, null);
    }

    public DropDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DropDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // The backdrop and list are built once here and reused by every popup that show creates.
        createLayout();
    }

    private void createLayout() {


        layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        View bgView = new View(context);
        bgView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Tapping the backdrop around the list closes the popup the same way a list selection
        // does.
        bgView.setBackgroundColor(Color.parseColor("#bf000000"));
        bgView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;

                }
            }
        });
        layout.addView(bgView);
        // Added after the backdrop, so the list is drawn on top of it and receives taps first.
        layout.addView(createListView());


    }

    @SuppressWarnings("deprecation")
    private ListView createListView() {
        // The adapter needs an Activity, so this view must be created with an Activity context.
        adapter = new DropDownViewAdapter((Activity) context);

        listView = new ListView(context);
        listView.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        // A transparent cache color hint stops the list from drawing a solid color behind rows
        // while scrolling.
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDivider(new ColorDrawable(Color.parseColor("#ffdddddd")));
        listView.setDividerHeight(1);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;

                }
                if(context instanceof OnDropDownViewClickListener){
                    ((OnDropDownViewClickListener)context).onClick(position);
                }
            }
        });

        return listView;
    }

    private void setPopupWindow() {
        // Focusable popup that matches the parent width and wraps its content height, shown just
        // below the anchor.
        popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);

        // Style 0 turns off the popup's enter and exit animation.
        popupWindow.setAnimationStyle(0);
        popupWindow.setOutsideTouchable(true);


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;

                }
                // -1 tells the context that the popup closed; a list tap reports its own position
                // separately.
                if(context instanceof OnDropDownViewClickListener){
                    ((OnDropDownViewClickListener)context).onClick(-1);
                }
            }
        });
        // Turning touch modality off lets touches outside the popup reach the windows behind it.
        // This goes through reflection on a non-public PopupWindow method, and any failure only
        // prints the stack trace and leaves the default behaviour.
        setPopupWindowTouchModal(popupWindow, false);
        // A background drawable, even one without a bitmap, is needed on older platform versions
        // for outside touches and the back key to dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popupWindow.showAsDropDown(anchorView);
    }

    private void setPopupWindowTouchModal(PopupWindow popupWindow,
                                          boolean touchModal) {
        if (null == popupWindow) {
            return;
        }
        Method method;
        try {
            method = PopupWindow.class.getDeclaredMethod("setTouchModal",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  DropDownView setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    /**
     * Null or empty data leaves the current list unchanged. The textColor and checkIconRes arrays
     * are shared by every row. Only the row whose index equals defaultSelect is marked with hilite
     * 1, so a value such as -1 marks none.
     */
    public DropDownView setData(String[] datas,int[] textColor,int[] checkIconRes,int defaultSelect) {
        if(datas!=null&&datas.length>0){
            datalist.clear();
            for(int i=0;i<datas.length;i++){
                ExpandTabViewData expandTabViewData= new ExpandTabViewData();
                if(i==defaultSelect){
                    expandTabViewData.setHilite(1);
                }
                expandTabViewData.setShowText(datas[i]);
                expandTabViewData.setTextColor(textColor);
                expandTabViewData.setCheckIconResId(checkIconRes);
                datalist.add(expandTabViewData);
            }
            // The adapter's own list is refilled in place rather than replaced.
            adapter.getDataList().clear();
            adapter.getDataList().addAll(datalist);
        }
        return this;
    }

    public void show() {
        // Without an anchor there is nothing to drop below, so show does nothing.
        if (anchorView != null) {
            setPopupWindow();
        }
    }

    public interface OnDropDownViewClickListener{
        void onClick(int position);
    }
}
