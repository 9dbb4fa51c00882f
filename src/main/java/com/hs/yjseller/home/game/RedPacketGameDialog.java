/*
 * Full-screen red packet rain game that only runs when opened over one of two particular pages.
 * onCreate checks the activity underneath, registers the background and boom sounds, and requests
 * the activity window from the server. refreshUI receives the reply and checks the time window and
 * flag; only then does it start the surface view and show it with its mask. The game callbacks
 * play sounds and record statistics. When the game ends with status 0, they open
 * NewRedPacketDialog with the caught count before closing this screen. A failed or unexpected
 * reply closes it without animation.
 */
package com.hs.yjseller.home.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.home.popmanager.dialog.NewRedPacketDialog;
import com.hs.yjseller.httpclient.CouponSoaRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.view.UIComponent.GameView.RedPacketSurfaceView;
import com.hs.yjseller.view.UIComponent.GameView.base.BaseGameSurfaceView;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.List;

public class RedPacketGameDialog extends GameControllerActivity{
    private RedPacketSurfaceView view        = null;
    private View maskView    = null;
    protected final int          REQ_ID_GET_ACTIVITY  = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_redpacket);
        // When the page underneath is not one of the allowed ones, the activity finishes at once
        // and no request is sent.
        if (!checkTopPage()) {
            finish();
        }
        else {
            initView();
            initSoundRes();
            getCrainActivityTime();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back key, so the screen only closes through gameOver or through refreshUI.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean checkTopPage() {
        boolean ret = false;
        List<Activity> activities = VkerApplication.getInstance().getActivities();
        // Takes the second-to-last activity in the application list, which is the one under this
        // screen when this one is last.
        String name = activities.get(activities.size() - 2).getClass().getSimpleName();
        L.e("{checkTopPage} name = " + name);
        ret = (name.equals("VDNewMainActivity") || name.equals("BaseWebViewActivity")) ? true : false;
        return ret;
    }
    
    private void initView() {
        view = (RedPacketSurfaceView) findViewById(R.id.surfaceView);
        maskView = findViewById(R.id.maskView);
    }
    
    private void initSoundRes() {
        addSoundRes("bg", R.raw.red_packet_rain_bg);
        addSoundRes("boom", R.raw.red_packet_boom);
    }
    
    private void showRedPacketRain() {
        // The game is given a duration of 10 * 1000.
        view.setDuration(10 * 1000).setListener(new BaseGameSurfaceView.GameListener() {
            @Override
            public void gameState(int state) {
                // State 1 starts the endless background loop and records a start; state 3 only
                // records a close.
                if (state == 1) {
                    playSoundByKey("bg", -1);
                    IStatistics.getInstance(RedPacketGameDialog.this).pageStatistic(
                            VkerApplication.getInstance().getPageName(), "start", "tap");
                }
                else if (state == 3) {
                    IStatistics.getInstance(RedPacketGameDialog.this).pageStatistic(
                            VkerApplication.getInstance().getPageName(), "close", "tap");
                }
            }

            @Override
            public void gameOver(int status, int number) {
                // Only status 0 opens the result dialog with the count and a timestamp; every
                // status then closes this screen.
                if (status == 0) {
                    BaseSegueParams params = new BaseSegueParams();
                    params.setPid(String.valueOf(number));
                    IStatistics.getInstance(RedPacketGameDialog.this).pageStatisticWithSegue(
                            VkerApplication.getInstance().getPageName(), "redPacket", "tap",
                            params);
                    Intent it = new Intent(RedPacketGameDialog.this, NewRedPacketDialog.class);
                    it.putExtra("number", number);
                    it.putExtra("timeStamp", System.currentTimeMillis());
                    startActivity(it);
                }
                backNoAnim();
            }

            @Override
            public void spriteClick() {
                // Each hit plays the boom for 100 ms, pausing the background loop meanwhile.
                playSoundByKey("boom", 100);
            }
        }).start();
    }

    private boolean start(List<String> list) {
        boolean ret = false;
        // The reply needs at least five strings: index 0 is the current time, 1 the start, 2 the
        // end, and 4 a flag that must be 0; index 3 is not read.
        if (list == null || list.size() < 5) {
            return ret;
        }
        long currentTime = strToLong(list.get(0)), startTime = strToLong(list.get(1)), endTime = strToLong(list.get(2));
        boolean check = (strToLong(list.get(4)) == 0) ? true : false;
        // The start is inclusive and the end exclusive; current 150, start 100, end 200 and flag
        // "0" start the game, while current 200 does not.
        if (startTime <= currentTime && currentTime < endTime && check) {
            showRedPacketRain();
            ret = true;
        }
        return ret;
    }

    private long strToLong(String str) {
        // Unparseable text becomes 0, which passes the flag check and, for a time, counts as the
        // earliest moment.
        long result = 0;
        try {
            result = Long.parseLong(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    private void getCrainActivityTime() {
        CouponSoaRestUsage.getCrainActivityTime(REQ_ID_GET_ACTIVITY, getIdentification(), this);
    }
    
    @SuppressWarnings("resource")
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
        case REQ_ID_GET_ACTIVITY:
            if (!msg.getIsSuccess()) {
                backNoAnim();
                break;
            }
            PictureInfo info = (PictureInfo) msg.getObj();
            // The view and mask become visible only after start has launched the game; otherwise
            // the screen closes.
            if (info != null && info.getExtInfo() != null && info.getExtInfo().size() > 0
                    && start(info.getExtInfo())) {
                view.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
            }
            else backNoAnim();
            break;

        default:
            backNoAnim();
            break;
        }
    }
}
