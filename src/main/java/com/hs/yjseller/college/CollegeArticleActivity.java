/*
 * Shows an article's detail page in a web view. The article is chosen from CollegeHolder by either
 * the card position or the list position, depending on which screen opened it. The page client
 * swaps the left button between back and close text. onActivityResult hands a file picked for a
 * page upload back to the waiting callback.
 */
package com.hs.yjseller.college;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.CollegeCardObject;
import com.hs.yjseller.holders.CollegeHolder;
import com.hs.yjseller.utils.MediaUtility;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.IWebView.IWebViewClient;

import java.io.File;

public class CollegeArticleActivity extends BaseWebViewActivity {
    private CollegeCardObject collegeCardObject;
    private CollegeHolder holder=null;

    @Override
    public void afterInitSetting() {
        super.afterInitSetting();
        holder=CollegeHolder.getHolder();
        // A card entry uses card_position as is. A list entry stores the raw row position, so one
        // is taken off: row 1 maps to cardObjects index 0.
        if (holder.isFromCard()){
            collegeCardObject=holder.getCardObjects().get(holder.getCard_position());
            url=holder.getCardObjects().get(holder.getCard_position()).getDetail_url();
        }else{
            collegeCardObject=holder.getCardObjects().get(holder.getList_position()-1);
            url=holder.getCardObjects().get(holder.getList_position()-1).getDetail_url();
        }
        setTitle(R.string.string1);
        hideRightBtn(false);
        setRightBtnOnlyImage(R.drawable.icon_black_share,0,0,0);
        hideMoreDropDownView(true);
    }

    @Override
    public void setWebViewClient() {
        getWebview().setWebViewClient(new IWebViewClient() {

                                          @Override
                                          public void pageStarted(WebView view, String url, Bitmap favicon) {

                                          }

                                          @Override
                                          public void pageFinished(WebView view, String url) {
                                              // With page history, the left button reads back. At
                                              // the first page, it changes to close only if it
                                              // currently reads back, so other text is left alone.
                                              if (getWebview().canGoBack()) {
                                                  setLeftBtnText(R.string.fanhui);
                                              } else {
                                                  if (getLeftBtnText().equals(getString(R.string.fanhui))) {
                                                      setLeftBtnText(R.string.guanbi);
                                                  }
                                              }
                                          }

                                          @Override
                                          public boolean needOverrideUrlLoading(WebView view, String url) {
                                              // Returning false lets the web view load every link
                                              // itself.
                                              return false;
                                          }
                                      }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the file chooser request while an upload callback is waiting.
        if (requestCode == FILECHOOSER_RESULTCODE && null != mUploadMessage) {
            Uri result = null;
            // A cancelled pick or missing data leaves result null, and null is what gets
            // delivered.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            if (result != null) {
                // Turns the chosen content uri into a file uri built from its path.
                String path = MediaUtility.getPath(this, result);
                Uri uri = Uri.fromFile(new File(path));
                result = uri;
            }
            mUploadMessage.onReceiveValue(result);
            // Cleared so the callback is answered only once.
            mUploadMessage = null;
        }
    }
}
