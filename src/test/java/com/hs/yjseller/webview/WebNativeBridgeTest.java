/*
 * Starts BaseWebViewActivity through its own static starter from a plain activity and follows the
 * started intent with AppHarness. It then takes the object registered on MdAppWebView under
 * JS_INTERFACE_NAME from the shadow WebView. Each test calls that object's methods directly, as
 * page script would. It reads the result from the last URL loaded into the web view, from the
 * screen's finishing state, or from the next started activity. The sign-in state comes from
 * AppHarness.signIn, so each test decides whether to sign in before calling the bridge.
 */
package com.hs.yjseller.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.hs.yjseller.AppHarness;
import com.hs.yjseller.CheckLoginTool;
import com.hs.yjseller.R;
import com.hs.yjseller.customermanager.CustomerManagerActivity;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.View.MdAppWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Web pages: the app's web screen loads the page and answers the page's calls to the native bridge ("mdapp"). */
@RunWith(RobolectricTestRunner.class)
public class WebNativeBridgeTest {

    /**
     * openPage sets the three fields below, so every test calls openPage before using them.
     */
    private AppHarness app;
    private BaseWebViewActivity screen;
    private MdAppWebView webView;
    private WebViewNativeMethodController bridge;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private void openPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The page URL points at the ApiStandIn server, so loading it never leaves the test.
        BaseWebViewActivity.startActivity(host, app.api.baseUrl() + "/h5/activity.html", "活动", 0);
        screen = app.follow(host);
        webView = (MdAppWebView) screen.findViewById(R.id.webView);
        // The shadow returns the registered interface as an Object, hence the cast to the
        // controller.
        bridge = (WebViewNativeMethodController) shadowOf(webView).getJavascriptInterface(MdAppWebView.JS_INTERFACE_NAME);
    }

    @Test
    public void signedInPageGetsTheUserBack() throws Exception {
        app.signIn();
        openPage();
        bridge.getUserInfo();
        // The answer is posted to the main thread, so one idle runs it before the loaded URL is
        // read.
        app.waitFor(() -> true, 0);
        String call = shadowOf(webView).getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:md.setUserInfo({"));
        // The values checked are the wid and token of the user that app.signIn stored.
        assertTrue(call, call.contains("\"wid\":\"1001\"") && call.contains("\"token\":\"t-1\""));
    }

    @Test
    public void signedOutPageGetsNoUser() throws Exception {
        openPage();
        bridge.getUserInfo();
        app.waitFor(() -> true, 0);
        // With nobody signed in, the page receives a literal null argument.
        assertEquals("javascript:md.setUserInfo(null)", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageCanCloseItsScreen() throws Exception {
        openPage();
        bridge.back();
        app.waitFor(() -> true, 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageOpensAnAppScreenAfterSignInCheck() throws Exception {
        openPage();
        // A segue flagged "log":1 while signed out starts CheckLoginTool instead of the
        // destination screen.
        bridge.segueAppSpecifiedPage("{\"dest\":\"CustomerManagerActivity\",\"segue\":{\"log\":1}}");
        // getNextStartedActivity consumes this intent, so the later check sees only the start that
        // follows it.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CheckLoginTool.class.getName(), next.getComponent().getClassName());

        app.signIn();
        // Signed in and with no "log" flag, the dest name opens CustomerManagerActivity directly.
        bridge.segueAppSpecifiedPage("{\"dest\":\"CustomerManagerActivity\"}");
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomerManagerActivity.class.getName(), next.getComponent().getClassName());
    }
}
