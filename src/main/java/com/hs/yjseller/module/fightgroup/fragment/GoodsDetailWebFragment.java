/*
 * Fragment that shows goods detail in a WebView, loading either a remote URL or an inline HTML
 * string passed through its arguments. onCreateView inflates the layout and calls initUI to
 * configure the WebView, while loading itself waits for initData, which runs once, as soon as the
 * view exists and the fragment is visible. A line view tracks page progress, a web callback opens
 * a photo pager, and the ScrollFragment methods tell ScrollUpAndDownLayout whether the page may be
 * pulled down or up.
 */
package com.hs.yjseller.module.fightgroup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.module.fightgroup.view.ScrollUpAndDownLayout;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.PhotoViewPagerPopWindow;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewUtils;
import com.hs.yjseller.view.DrawlineView;
import com.hs.yjseller.webview.View.MdAppWebView;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfoList;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailWebFragment extends BaseFragment implements ScrollUpAndDownLayout.ScrollFragment {
    DrawlineView drawlineView;
    MdAppWebView goods_detail_webview;

    private String url;
    private String loadData;
    private boolean isViewCreated;// 判断view是否已创建，防止activity创建时就调用setUserVisibleHint
    private PhotoViewPagerPopWindow photoViewPagerPopWindow;
    /**
     * Set once initData has run or is about to, so content loads only once per instance and initUI
     * skips its setup afterwards.
     */
    private boolean isInited;
    /**
     * Used to scale the progress line; 0 when no activity was attached, which turns the line
     * drawing off.
     */
    private int screen_width;

    /**
     * Null or empty inputs are replaced with "" so the arguments always hold non-null strings;
     * initData then loads url if it is non-empty and falls back to loadData otherwise.
     */
    public static GoodsDetailWebFragment newInstance(String loadData,String url) {
        GoodsDetailWebFragment goodsDetailWebFragment = new GoodsDetailWebFragment();
        Bundle args = new Bundle();
        loadData = Util.isEmpty(loadData)?"":loadData;
        url = Util.isEmpty(url)?"":url;
        args.putString("loadData", loadData);
        args.putString("url", url);
        goodsDetailWebFragment.setArguments(args);
        return goodsDetailWebFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gdetail_webview, container, false);
        drawlineView = (DrawlineView) view.findViewById(R.id.drawlineView);
        goods_detail_webview = (MdAppWebView) view.findViewById(R.id.goods_detail_webview);
        initUI();
        return view;
    }

    @Override
    public void initUI() {
        super.initUI();
        if(getArguments() != null && !isInited){
            loadData = getArguments().getString("loadData");
            url = getArguments().getString("url");
            ViewUtils.setWebView(goods_detail_webview);
            goods_detail_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            goods_detail_webview.getSettings().setLoadWithOverviewMode(true);
            if (getActivity()!=null) {
                screen_width = Util.getScreenWidth(getActivity());
            }else{
                screen_width = 0;
            }
            goods_detail_webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

            goods_detail_webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Progress is a percentage; e.g. width 1080 and progress 45 give 1080 * 45 /
                    // 100 = 486, so the line runs from x 0 to 486 at y 2. Multiplying before
                    // dividing keeps integer math from dropping to 0 for any progress under 100.
                    if (screen_width!=0) {
                        drawlineView.updateLine(0, 2, screen_width * newProgress / 100, 2);
                        if (newProgress == 100) {
                            // At 100 percent the line is hidden, and nothing here shows it again.
                            drawlineView.setVisibility(View.GONE);
                        }
                    }
                }
            });
            photoViewPagerPopWindow = new PhotoViewPagerPopWindow(getActivity());
            goods_detail_webview.setOnWebListener(new MdAppWebView.OnWebListener() {
                @Override
                public void onWebCallback(String param) {
                    L.v("123", "param:" + param);
                    Gson gson = new Gson();
                    PictureInfoList pictureInfoList = gson.fromJson(param, PictureInfoList.class);
                    ArrayList<String> images = new ArrayList<String>();
                    if(pictureInfoList != null && pictureInfoList.getPictureInfoList() != null && pictureInfoList.getPictureInfoList().size() > 0){
                        List<PictureInfo> pictures = pictureInfoList.getPictureInfoList();
                        for(int i = 0; i < pictures.size(); i++){
                            images.add(pictures.get(i).getPictureUrl());
                        }
                        photoViewPagerPopWindow.showMenu(goods_detail_webview,pictureInfoList.getSelected(), images);
                    }
                }
            });

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If the fragment is already visible when its activity is created, content loads now;
        // isViewCreated is set afterwards so later setUserVisibleHint calls can load it instead.
        if(getUserVisibleHint()) {
            if(!isInited){
                initData();
                isInited = true;
            }
        }
        isViewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only after the view exists; isInited is set before initData so repeated visible
        // hints do not load twice.
        if (isVisibleToUser && isViewCreated) {
            if (!isInited) {
                isInited = true;
                initData();
            }
        }
    }

    private void initData() {
        // A non-empty url always wins; the HTML string is used only when url is empty, with its
        // charset given in the MIME type.
        if(!Util.isEmpty(url)){
            goods_detail_webview.loadUrl(url);
        }else{
            goods_detail_webview.getSettings().setDefaultTextEncodingName("UTF-8");
            goods_detail_webview.loadData(loadData, "text/html; charset=UTF-8", null);
        }
    }

    @Override
    public boolean isReadyForPullDown() {
        // Pull-down is allowed only while the page is scrolled to its very top (scrollY 0).
        if (goods_detail_webview.getScrollY() == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isReadyForPullUp() {
        // Pull-up is never allowed from this page.
        return false;
    }

    @Override
    public View getScrollView() {
        return goods_detail_webview;
    }

    @Override
    public void onPause() {
        super.onPause();
        //是否暂停webview等加重型的页面
        goods_detail_webview.onPause();
    }
}
