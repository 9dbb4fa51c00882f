/*
 * Supplies per-platform share content inviting someone to add the user as a friend through
 * applyFriend's share link. The constructor gives itself to MutiShareFields and runs initData with
 * the platform list. getMutiMap exposes the map that MutiShareFields holds, and setSelf fills one
 * platform's fields through setShareInfo. Weibo gets the link drawn as a 300×300 QR bitmap saved
 * to a file instead of the app logo.
 */
package com.hs.yjseller.share_sdk.shareInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.hs.yjseller.entities.ApplyFriend;
import com.hs.yjseller.share_sdk.qrcode.IQRCodeWriter;
import com.hs.yjseller.utils.FileHelper;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;

import java.util.HashMap;
import java.util.List;

public class ApplyFriendShare implements ICustomShareFields {
  private Context mContext;
  public static final String NAME = ApplyFriendShare.class.getSimpleName();
  private ApplyFriend applyFriend;
  private MutiShareFields mutiFields;

  public ApplyFriendShare(Context context, List<Platform> platformList, ApplyFriend applyFriend) {
    mContext = context;
    this.applyFriend = applyFriend;
    // applyFriend is assigned before initData runs, so it is already set if initData calls back
    // into setSelf.
    mutiFields = new MutiShareFields(this);
    mutiFields.initData(platformList);
  }

  /**
   * Returns null when the share link is empty or encoding throws WriterException. Otherwise each
   * pixel is black where the matrix bit is set and white elsewhere. At 300×300 that is 90,000
   * setPixel calls.
   */
  public Bitmap encodeQrcode(int codeWidth, int codeHeight){
    Bitmap mBitmap = null;
    if(Util.isEmpty(applyFriend.getShareLink())) {
      return mBitmap;
    }
    IQRCodeWriter iQRCodeWriter = new IQRCodeWriter();
    BitMatrix bitMatrix = null;
    try {
      bitMatrix = iQRCodeWriter.encode(applyFriend.getShareLink(), BarcodeFormat.QR_CODE, codeWidth, codeHeight);
      mBitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
      for (int x = 0; x < codeWidth; x++) {
        for (int y = 0; y < codeHeight; y++) {
          mBitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
      }
    } catch (WriterException e) {
      e.printStackTrace();
    }
    return mBitmap;
  }

  @Override
  public void setSelf(String platformKey, BaseShareFields baseShareFields) {
    setShareInfo(platformKey, baseShareFields);
  }

  @Override
  public HashMap<String, BaseShareFields> getMutiMap() {
    return mutiFields.getMutiMap();
  }

  /**
   * A null applyFriend only logs, and an unknown platform key sets nothing, so the fields stay as
   * they were. Every platform but SMS gets the share link as its URL or inside its text.
   */
  public void setShareInfo(String key, BaseShareFields shareFields) {
    if (applyFriend == null){
      L.e(" 没有拿到值 ==================> ");
      return;
    }
    String shareLink = applyFriend.getShareLink();
    //应用Logo图片
    String appLogofilePath = Environment.getExternalStorageDirectory()+ "/vker/images/MD_AppLogo.jpg";
    if (Wechat.NAME.equals(key)) {
      String title = "";
      String content = "我在萌店，快下载APP成为我的好友吧！购物开店两不误哦！";
      shareFields.setTitle(title);
      shareFields.setText(content);
      shareFields.setUrl(shareLink);
      shareFields.setImagePath(appLogofilePath);

    }else if (WechatMoments.NAME.equals(key)) {
      // Moments gets the invite sentence as its title and no text, while Wechat puts it in the
      // text under an empty title.
      String title = "我在萌店，快下载APP成为我的好友吧！购物开店两不误哦！";
      shareFields.setTitle(title);
      shareFields.setUrl(shareLink);
      shareFields.setImagePath(appLogofilePath);

    }else if (QZone.NAME.equals(key)) {
      String title = "下载萌店APP，加我为好友！";
      String content = "开店零门槛，购物即返利，正品特卖不断，每日活动多多哦~";
      shareFields.setTitle(title);
      shareFields.setText(content);
      shareFields.setUrl(shareLink);
      shareFields.setImagePath(appLogofilePath);

    }else if (QQ.NAME.equals(key)) {
      String title = "下载萌店APP，加我为好友！";
      String content = "开店零门槛，购物即返利，正品特卖不断，每日活动多多哦~";
      shareFields.setTitle(title);
      shareFields.setText(content);
      shareFields.setUrl(shareLink);
      // QQ also gets the share link as its title URL.
      shareFields.setTitleUrl(shareLink);
      shareFields.setImagePath(appLogofilePath);

    }else if (SinaWeibo.NAME.equals(key)) {
      String content = "我在萌店哦！购物开店两不误的火爆神器，快点开链接下载APP成为我的好友！购物后还可以返利哦~下载地址：";
      // Weibo gets no URL field; the text ends with the link, a space, "@" and the friend's
      // nickname.
      content += shareLink + " @" + applyFriend.getNickName();
      shareFields.setText(content);

      String qrImagePath = FileHelper.saveBitmap(encodeQrcode(300, 300));
      shareFields.setImagePath(qrImagePath);

    }else if (ShortMessage.NAME.equals(key)) {
      String content = "我在萌店哦！点击链接下载萌店APP成为我的好友吧！体验新买卖，乐享新生活，购物开店两不误 ";
      // SMS uses smsUrl instead of the share link and addresses the message to the friend's phone.
      content += applyFriend.getSmsUrl();

      shareFields.setAddress(applyFriend.getPhone());
      shareFields.setText(content);
    }
  }
}
