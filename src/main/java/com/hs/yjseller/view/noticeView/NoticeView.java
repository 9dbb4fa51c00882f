/*
 * Shows a one-line notice made of an icon and text, inflated into this layout and hidden until
 * configured. setAction takes the first item of a MultiActionItem: it applies the background and
 * font colors, loads the icon, sets the text and installs a click handler holding that item's
 * segue. On a tap, the optional listener is notified first. Then, if the segue carries tips with a
 * dialog, a NoticesDialog shows its title and content; without tips, the segue is handed to
 * WebViewNativeMethodController for navigation. The stored context serves image loading and is
 * also cast to Activity for the dialog.
 */
package com.hs.yjseller.view.noticeView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.NoticesDialog;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.Segue.MessageDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.MultiActionItem;

public class NoticeView extends LinearLayout {
    private View noticeRootView;

    private ImageView noticeImgView;
    private TextView noticeTxtView;
    private DisplayImageOptions displayImageOptions;
    private Context context;
    /**
     * Optional tap callback; while null, taps run only the notice's own handling.
     */
    private OnNoticeViewClickListener listener=null;
    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The listener is called on every tap, before any dialog or navigation.
     */
    public void setOnNoticeViewClickListener(OnNoticeViewClickListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        // Starts GONE and stays hidden until setAction receives an action with at least one item.
        this.setVisibility(View.GONE);
        this.context = context;
        // Inflated without a parent, so layout params are set explicitly before the view is added
        // as this layout's child.
        noticeRootView = LayoutInflater.from(context).inflate(R.layout.layout_marquee_notice, null);
        noticeImgView = (ImageView) noticeRootView.findViewById(R.id.noticeImgView);
        noticeTxtView = (TextView) noticeRootView.findViewById(R.id.noticeTxtView);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        noticeRootView.setLayoutParams(params);
        noticeTxtView.requestFocus();
        addView(noticeRootView);
        // Images fade in over 200 ms when loaded from the network or disk but not from the memory
        // cache. EXIF orientation is respected, and images are cached in memory and on disk.
        displayImageOptions = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false)).considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).build();

    }

    /**
     * A null action, or one with a null or empty item list, hides the view. Color.parseColor
     * throws IllegalArgumentException on a color string it cannot parse.
     */
    public void setAction(MultiActionItem action) {
        if (action != null) {
            setVisibility(View.VISIBLE);
            // Colors are applied only when present, so empty values leave the previously set
            // colors in place.
            if (!Util.isEmpty(action.getBgColor()))
                noticeRootView.setBackgroundColor(Color.parseColor(action.getBgColor()));
            if (!Util.isEmpty(action.getFontColor()))
                noticeTxtView.setTextColor(Color.parseColor(action.getFontColor()));

            if (action.getActionItems() != null && !action.getActionItems().isEmpty()) {
                // Only the first item is shown; any further items are ignored.
                ActionItem item = action.getActionItems().get(0);
                setIcon(item.getIconUrl());
                setTxt(item.getText());
                if (!Util.isEmpty(item.getIconUrl()))
                    ImageLoaderUtil.displayImage(context, item.getIconUrl(), noticeImgView, displayImageOptions);
                if (!Util.isEmpty(item.getText()))
                    noticeTxtView.setText(item.getText());
                OnNoticeViewClick click = new OnNoticeViewClick();
                // The segue is captured now and read at tap time. Each setAction call installs a
                // new click handler that replaces the previous one.
                click.setSegue(item.getAction().getSegue());
                setOnClickListener(click);
            } else {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setIcon(String url) {
        if (!Util.isEmpty(url))
            ImageLoaderUtil.displayImage(context, url, noticeImgView, displayImageOptions);
    }

    public void setTxt(String txt) {
        if (!Util.isEmpty(txt))
            noticeTxtView.setText(txt);
    }

    class OnNoticeViewClick implements OnClickListener {
        private GlobalPageSegue segue;

        public void setSegue(GlobalPageSegue segue) {
            this.segue = segue;
        }

        @Override
        public void onClick(View v) {
            if(listener!=null)
                listener.onClickListener();
            // With tips present, a dialog appears only if the tips carry one; tips without a
            // dialog do nothing beyond the listener call. Navigation happens only when there are
            // no tips.
            if (segue.getTips() != null) {
                MessageDialog dialogX = segue.getTips().getDialog();
                if (dialogX != null) {
                    // The dialog needs an Activity, so this view must have been created with an
                    // Activity context or the cast throws ClassCastException. The callback only
                    // dismisses the dialog.
                    NoticesDialog noticesDialog = new NoticesDialog((Activity) NoticeView.this.context, new NoticesDialog.CallBack() {
                        @Override
                        public void next(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    noticesDialog.setTitleAndContent(dialogX.getTitle(), dialogX.getContent());
                    noticesDialog.show();
                }
            }else{
                // Navigation is delegated to the controller, built with this view's context and
                // null as its second argument.
                WebViewNativeMethodController controller = new WebViewNativeMethodController(NoticeView.this.context, null);
                controller.segueAppSpecifiedPages(segue);
            }
        }
    }

    public interface OnNoticeViewClickListener{
        void onClickListener();
    }
}
