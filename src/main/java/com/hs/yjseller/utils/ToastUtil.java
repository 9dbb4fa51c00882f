/*
 * Wraps Android Toast creation so callers can show a text toast at a given gravity and offset, a
 * custom-layout toast for copy-link tips, or an image toast built from toast_send_success. The
 * plain show overloads skip messages that Util.isEmpty reports empty, and the other methods funnel
 * into them or into showImageToast with fixed durations and gravities. The centre variants that
 * hold an Activity post the toast through runOnUiThread, so they may be called off the UI thread.
 * showCenter additionally shows nothing unless the application config is in debug mode.
 */
package com.hs.yjseller.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MSG;

/**
 * @Description: Toast封装工具类
 */
public class ToastUtil {

    public static void show(Context context, String message){
        show(context, message, Toast.LENGTH_SHORT, Gravity.BOTTOM);
    }
    /**
     * Centred horizontally at the bottom and raised yOffset pixels from the bottom edge.
     */
    public static void showYoffset(Context context, String message,int yOffset) {
        show(context, message, Toast.LENGTH_SHORT,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0,yOffset);
    }
    public static void showCenter(final Activity context, final String message) {
        // A null activity or a config not in debug mode makes this a no-op.
        if (context != null && VkerApplication.getInstance().getConfig().isDebugMode()){
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    show(context, message, Toast.LENGTH_SHORT,Gravity.CENTER);
                }
            });
        }
    }

    /**
     * Offsets are zero, so the toast sits exactly at the gravity position.
     */
    public static void show(final Context context, final String message, final int duration, final int gravity){
        if(!Util.isEmpty(message)) {
            Toast toast = Toast.makeText(context, message, duration);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }

    public static void show(final Context context, final String message, final int duration, final int gravity,int xOffset,int yOffset){
        if(!Util.isEmpty(message)) {
            Toast toast = Toast.makeText(context, message, duration);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        }
    }
    //自定义复制链接提示
    private static void toastCustomShow(Context context,String content,int duration,int gravity){
        Toast mToast = new Toast(context);
        View v = LayoutInflater.from(context).inflate(R.layout.copylink_tip_layout, null);
        mToast.setView(v);
        // setGravity is skipped for Gravity.BOTTOM, leaving the Toast's default position instead
        // of pinning it to the bottom edge with zero offset.
        if(gravity != Gravity.BOTTOM) mToast.setGravity(gravity, 0, 0);
        mToast.setDuration(duration);
        // The text view is looked up inside the inflated copylink_tip_layout, so the content
        // appears in that custom layout rather than in a standard toast.
        TextView te =(TextView) mToast.getView().findViewById(R.id.copy_link_tip);
        te.setText(content);
        mToast.show();
    }
    public static void toastCustomCenterShow(Context context,String content){
        toastCustomShow(context,content,Toast.LENGTH_LONG,Gravity.CENTER);
    }



    /**
     * 项目中带图片通用的Toast样式
     * @param context
     * @param imageResourceId
     * @param text
     * @param duration
     */
    public static void showImageToast(Context context,int imageResourceId,CharSequence text,int duration){
        Toast toast = new Toast(context);
        View v = LayoutInflater.from(context).inflate(R.layout.toast_send_success, null);
        ((ImageView)v.findViewById(R.id.imgView)).setImageResource(imageResourceId);
        TextView txtView = ((TextView)v.findViewById(R.id.txtView));
        // Empty text hides the label, so only the icon is shown, centred on screen.
        if (Util.isEmpty(text)){
            txtView.setVisibility(View.GONE);
        }else{
            txtView.setVisibility(View.VISIBLE);
            txtView.setText(text);
        }
        toast.setView(v);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.show();
    }

    public static void showImageToast(Context context,int imageResourceId,CharSequence text){
        showImageToast(context, imageResourceId, text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示成功提示信息
     * @param context
     * @param text
     */
    public static void showOK(Context context,CharSequence text){
        // Uses the white OK icon with a short duration.
        showImageToast(context,R.drawable.icon_ok_white, text);
    }

    /**
     * 封装服务端返回的数据
     * @param context
     * @param msg
     */
    public static void showCenterForServer(final Context context, final MSG msg){
        // Nothing is shown for a null context, a null MSG or an empty server message.
        if (context != null && msg != null && !Util.isEmpty(msg.getMsg())){
            // Only an Activity offers runOnUiThread; for other contexts the toast is shown
            // directly on the calling thread.
            if (context instanceof Activity){
                ((Activity)context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        show(context, msg.getMsg(), Toast.LENGTH_SHORT,Gravity.CENTER);
                    }
                });
            }else{
                show(context, msg.getMsg(), Toast.LENGTH_SHORT,Gravity.CENTER);
            }
        }
    }

    /**
     * 居中提示，跟后台业务逻辑相关
     * @param context
     * @param message
     */
    public static void showCenterForBusiness(final Context context, final String message) {
        // Unlike showCenterForServer, the message is not checked here; the empty check happens
        // inside show.
        if (context != null){
            if (context instanceof Activity){
                ((Activity)context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        show(context, message, Toast.LENGTH_SHORT,Gravity.CENTER);
                    }
                });
            }else{
                show(context, message, Toast.LENGTH_SHORT,Gravity.CENTER);
            }
        }
    }

}
