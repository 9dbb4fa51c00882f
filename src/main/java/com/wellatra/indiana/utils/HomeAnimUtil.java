/*
 * Tracks vertical finger movement on a list view by recording the touch-down and current positions
 * in one static FloatRoute, which every list passed in shares. The listener never consumes events,
 * so normal list scrolling is unaffected.
 */
package com.wellatra.indiana.utils;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import com.hs.yjseller.utils.FloatRoute;

/**
 * 首页动画
 */
public class HomeAnimUtil {
    /**
     * One instance for the whole app, so two lists touched at once would overwrite each other's
     * positions.
     */
    private static FloatRoute touchFloatRoute=new FloatRoute();

     public static void setHomeListViewAnim(Fragment fragment, ListView listView){
         // A null fragment returns before the listener is installed, leaving the list untouched.
         if (fragment==null){
             return;
         }
         fragment.getActivity();
         listView.setOnTouchListener(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View v, MotionEvent event) {
                 switch (event.getAction()){
                     case MotionEvent.ACTION_DOWN:
                         touchFloatRoute.setDown(event.getX(),event.getY());
                         break;
                     case MotionEvent.ACTION_CANCEL:
                     case MotionEvent.ACTION_UP:
                         // Cancel and up both clear the recorded route, so the next gesture starts
                         // from a fresh down point.
                         touchFloatRoute.reset();
                         break;
                     case MotionEvent.ACTION_MOVE:
                         touchFloatRoute.setCurrent(event.getX(),event.getY());
                         float yTran=  touchFloatRoute.getDeltaY();//获得纵向的偏移量

                         if (Math.abs(yTran)>10&& Math.abs(yTran)<300){
                             if (yTran<0){//向上移动
                             }
                         }

                         break;
                 }
                 // Returning false leaves the event for the ListView itself, so scrolling and item
                 // clicks still work.
                 return false;
             }
         });
     }

}
