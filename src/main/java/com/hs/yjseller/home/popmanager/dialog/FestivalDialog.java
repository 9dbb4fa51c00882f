/*
 * Shows a holiday pop-up built from the GetHomePopResp passed in the "data" extra. It has a logo
 * image and a main image, and each is loaded only when it has a picture URL. Tapping either image
 * follows its segue, if there is one, through WebViewNativeMethodController and then closes the
 * screen. Tapping the main image also records a statistic. The close icon and the background only
 * close the screen.
 */
package com.hs.yjseller.home.popmanager.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.resp.GetHomePopResp;
import com.hs.yjseller.home.popmanager.base.BasePopDialog;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.BitmapCenterCropPreProcessor;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class FestivalDialog extends BasePopDialog {
    private GetHomePopResp pop = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival);

        // Reads the object that PopActivityManager.popActivity put under "data". Every later step
        // reads pop directly, so this extra must be set.
        pop = (GetHomePopResp) getIntent().getSerializableExtra("data");
        ImageView iv_logo = (ImageView) this.findViewById(R.id.iv_logo);
        if (pop.getLogo() != null && !Util.isEmpty(pop.getLogo().getPictureUrl())) {
            ImageLoaderUtil.displayImage(this, pop.getLogo().getPictureUrl(), iv_logo);
        }
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewNativeMethodController controller = new WebViewNativeMethodController(FestivalDialog.this, null);
                // Without a segue, the tap still closes the dialog.
                if (pop.getLogo() != null && pop.getLogo().getSegue() != null) {
                    controller.segueAppSpecifiedPages(pop.getLogo().getSegue());
                }
                FestivalDialog.this.finish();
            }
        });

        ImageView iv_festival = (ImageView) this.findViewById(R.id.iv_festival);
        if (pop.getMain() != null && !Util.isEmpty(pop.getMain().getPictureUrl())) {
            // Center-crops the main image to the screen width, with -1 passed for the other
            // dimension, and caches it in memory and on disk. A transparent drawable shows while
            // the image loads and when the URI is empty.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .preProcessor(new BitmapCenterCropPreProcessor(Util.getScreenWidth(FestivalDialog.this), -1))
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .showImageOnLoading(R.drawable.common_transparent)
                    .showImageForEmptyUri(R.drawable.common_transparent)
                    .build();
            ImageLoaderUtil.displayImage(this, pop.getMain().getPictureUrl(), iv_festival, options);
        }
        iv_festival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the main image records a statistic. The logo tap does not.
                IStatistics.getInstance(FestivalDialog.this).pageStatistic("home", "hongbao", "tap");
                WebViewNativeMethodController controller = new WebViewNativeMethodController(FestivalDialog.this, null);
                if (pop.getMain() != null && pop.getMain().getSegue() != null) {
                    controller.segueAppSpecifiedPages(pop.getMain().getSegue());
                }
                FestivalDialog.this.finish();
            }
        });

        ImageView iv_close = (ImageView)this.findViewById(R.id.iv_close);
        RelativeLayout layout_bg = (RelativeLayout)this.findViewById(R.id.layout_bg);
        // Both views route to this activity's onClick, which finishes the screen.
        iv_close.setOnClickListener(this);
        layout_bg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view. Only the close icon and the background finish
        // the screen here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.layout_bg:
                this.finish();
                break;
        }
    }
}
