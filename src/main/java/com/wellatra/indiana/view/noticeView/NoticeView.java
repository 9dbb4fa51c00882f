/*
 * Shows a notice banner built from the first entry of a MultiActionItem. init() inflates the
 * icon-and-text layout and hides the view. setAction() applies the background, icon and text and
 * makes the view visible. A click either opens the action's target page through
 * WebViewNativeMethodController or shows the segue's tip dialog. The optional
 * OnNoticeViewClickListener is notified before that handling.
 */
package com.wellatra.indiana.view.noticeView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.MultiActionItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.view.NoticesDialog;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.Segue.MessageDialog;

public class NoticeView extends LinearLayout {

    private View noticeRootView;
    private ImageView noticeImgView;
    private TextView noticeTxtView;
    private Context context;
    private DisplayImageOptions displayImageOptions;
    /**
     * Notified first on each banner click; null means there is no outside callback.
     */
    private OnNoticeViewClickListener listener = null;

    public void setOnNoticeViewClickListener(OnNoticeViewClickListener l) {
        listener = l;
    }

    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The view starts hidden so nothing shows until setAction() supplies content.
        setVisibility(GONE);
        this.context = context;
        // The layout is inflated without a parent, so its layout params are set by hand below
        // before it is added.
        noticeRootView = LayoutInflater.from(context).inflate(R.layout.layout_marquee_notice, null);
        noticeImgView = (ImageView) noticeRootView.findViewById(R.id.noticeImgView);
        noticeTxtView = (TextView)noticeRootView.findViewById(R.id.noticeTxtView);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        noticeRootView.setLayoutParams(params);
        noticeTxtView.requestFocus();
        addView(noticeRootView);
        // Images fade in over 200 ms when loaded from the network or disk but not from the memory
        // cache. They are cached in memory and on disk and follow EXIF orientation.
        displayImageOptions = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false)).considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).build();
    }

    public void setAction(final MultiActionItem actionItem) {
        if(actionItem!=null){
            setVisibility(VISIBLE);
            // The background is changed only when a colour string is given; Color.parseColor
            // throws IllegalArgumentException on a malformed string.
            if (!TextUtils.isEmpty(actionItem.getBgColor())) {
                setBackgroundColor(Color.parseColor(actionItem.getBgColor()));
            }
            // Only the first action item is used. A null or empty list hides the banner even if
            // the background was already set.
            if(actionItem.getActionItems()!=null && !actionItem.getActionItems().isEmpty()) {
                ActionItem action = actionItem.getActionItems().get(0);
                // An empty icon url or text leaves whatever the view showed before.
                if (!TextUtils.isEmpty(action.getIconUrl())) {
                    setIcon(action.getIconUrl());
                }
                if (!TextUtils.isEmpty(action.getText())) {
                    setTxt(action.getText());
                }
                // Each call builds a new listener bound to this action's segue, which replaces any
                // earlier click listener.
                OnNoticeViewClick clickListener = new OnNoticeViewClick();
                clickListener.setSegue(action.getAction().getSegue());
                setOnClickListener(clickListener);
            }else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void setIcon(String url) {
        if(!Util.isEmpty(url)) {
            ImageLoaderUtil.displayImage(context, url, noticeImgView, displayImageOptions);
        }
    }


    public void setTxt(String txt) {
        noticeTxtView.setText(txt);
    }

    /**
     * Handles a banner click. When the segue has no tips, it is passed to the page navigation
     * controller. When it has tips, only a dialog is shown, and nothing happens if the tips carry
     * no dialog.
     */
    class OnNoticeViewClick implements OnClickListener {
        private GlobalPageSegue segue;
        public void setSegue(final GlobalPageSegue segue) {
            this.segue = segue;
        }
        @Override
        public void onClick(View v) {
            if(listener!=null) {
                listener.onClickListener();
            }
            if (segue.getTips() == null) {
                WebViewNativeMethodController controller = new WebViewNativeMethodController(context, null);
                controller.segueAppSpecifiedPages(segue);
            } else {
                MessageDialog message = segue.getTips().getDialog();
                if (message != null) {
                    // The context is cast to Activity, so this branch requires the view to have
                    // been created with an Activity context.
                    NoticesDialog dialog = new NoticesDialog((Activity) context, new NoticesDialog.CallBack() {
                        @Override
                        public void next(final Dialog dialog) {
                            // The callback only closes the dialog; no navigation follows.
                            dialog.dismiss();
                        }
                    });
                    dialog.setTitleAndContent(message.getTitle(), message.getContent());
                    dialog.show();
                }
            }
        }
    }

    /**
     * Lets callers react to a banner tap; it is invoked before the segue or dialog is handled.
     */
    public interface OnNoticeViewClickListener {
        public void onClickListener();
    }
}
