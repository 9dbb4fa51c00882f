/*
 * Binds a list of chat message objects to list rows for a chat screen. It first picks one of four
 * row layouts by the message's io_type: outgoing, incoming, link card or tip. It then picks one
 * content block inside the row by the message's type code. getView caches a ViewHolder on each
 * inflated row under a tag key derived from io_type, fills the block for the type, calls
 * updateOtherViews for sending state, avatar and sender nickname, and finally decides whether to
 * show a time separator by comparing with the previous message. Clicks lead to other screens, to
 * long-press copy and forward dialogs, or back into the hosting SingleChatActivity for voice
 * playback, link sending and resending failed messages. Avatar URLs and group nicknames are cached
 * in per-adapter maps filled from database operations, the nicknames through asynchronous loads.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.common.ImageViewerActivity;
import com.hs.yjseller.database.operation.ChatGroupUserOperation;
import com.hs.yjseller.database.operation.ChatGroupUserRelationOperation;
import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.database.operation.CustomerServiceOperation;
import com.hs.yjseller.easemob.EaseUtils;
import com.hs.yjseller.easemob.SingleChatActivity;
import com.hs.yjseller.easemob.group.PersonalInfoActivity;
import com.hs.yjseller.easemob.group.RequestFriendDialog;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.goodstuff.GoodsDetailActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.home.message.ContactsSearchActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.ordermanager.OrdersActivistActivity;
import com.hs.yjseller.shopmamager.index.ShopIndexActivity;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.hs.yjseller.utils.AsyncLoadDataTask;
import com.hs.yjseller.utils.ClipBoardUtil;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.SmileUtils;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.git.GifView;
import com.hs.yjseller.view.git.GifView.GifImageType;
import com.hs.yjseller.view.span.ClickableNoUnderLineSpan;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GoodsDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps its own message list, which getCount, getItem, getList and getDataList all read or return.
 * The adapter is also the click listener for the link send button and for the failure icon, and
 * its onClick tells the two apart by view id.
 */
public class EaseChatAdapter extends CustomBaseAdapter<EaseMessageObject> implements OnClickListener {
    /**
     * Created empty in the constructor and never reassigned. Callers fill it through getList or
     * getDataList, which return this same instance, and then refresh the adapter themselves.
     */
    private List<EaseMessageObject> list;
    private LayoutInflater inflater;
    private Activity context;
    /**
     * Used for goods link icons. It differs from userImgOption only in the placeholder drawable
     * shown while loading or for an empty URI. Both cache in memory and on disk and apply EXIF
     * orientation.
     */
    private DisplayImageOptions loadImgOption;
    /**
     * Upper width bound shared by image thumbnails and voice bubbles, so the two message kinds
     * line up at the same maximum.
     */
    private int maxLayoutWidth;
    /**
     * Voice bubble width for a one-second clip; calSoundLayoutWidth grows it linearly from here
     * toward maxLayoutWidth.
     */
    private int minSoundLayoutWidth;
    /**
     * Height bound for image thumbnails, and also the height an image row gets before its bitmap
     * arrives.
     */
    private int imgMaxLayoutHeight;
    /**
     * Placeholder width for image rows until the loaded bitmap's size is known.
     */
    private int imgLayoutWidthDefault;
    /**
     * Padding in px for tip rows of types 17 and 18: all four sides of the tip text and the bottom
     * of its root layout.
     */
    private int tipPadding;
    /**
     * Avatar URL cache for getCusServiceHeadImg, keyed by user_id in supplier chats and by sender
     * imuc id in group chats. An empty string records a lookup that found nothing.
     */
    private Map<String, String> headImgMap = new HashMap<String, String>();
    /**
     * Group nickname cache filled by setUserGroupNickName. A missing key means not looked up yet;
     * an empty string means looked up and none found.
     */
    private Map<String, String> userGroupNickNameMap = new HashMap<String, String>();
    /**
     * Third-level nickname cache filled by setUserNickName, with the same missing-versus-empty
     * meaning as userGroupNickNameMap.
     */
    private Map<String, String> userNickNameMap = new HashMap<String, String>();
    /**
     * This field and the three below are database helpers created once in the constructor and used
     * by the avatar and nickname lookups.
     */
    private CustomerServiceOperation customerServiceOperation;
    private ChatGroupUserOperation chatGroupUserOperation;
    private ChatGroupUserRelationOperation chatGroupUserRelationOperation;
    private ContactsOperation contactsOperation;
    private DisplayImageOptions userImgOption;
    /**
     * Only stored and returned through its setter and getter; nothing else in this class reads it.
     */
    private EaseMessageObject voiceEaseMessageObj;
    /**
     * Describes the other side of the conversation, such as a group, buyer, supplier or partner.
     * Many bind and click paths check it for null and skip their special handling when it is
     * missing.
     */
    private RefreshMessageObject toUserRefreshMessageObj;
    /**
     * Clip length in seconds at which a voice bubble reaches maxLayoutWidth.
     */
    private final int MAX_VOICE_TIME_SECONDS = 60; //最大时长

    /**
     * Computes all pixel sizes once from the activity's screen width and density, so they stay
     * fixed for the adapter's life. It also builds both image option sets and the database
     * helpers.
     */
    public EaseChatAdapter(Activity context) {
        super(context);
        this.context = context;
        this.list = new ArrayList<EaseMessageObject>();
        this.inflater = LayoutInflater.from(context);
        loadImgOption = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.zwtx)
                .showImageForEmptyUri(R.drawable.zwtx)
                .build();
        userImgOption = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .build();
        // Example: a 1080 px wide screen at density 3 gives 1080 - 360 = 720 px.
        this.maxLayoutWidth = Util.getScreenWidth(context) - DensityUtil.dp2px(context, 120);
        this.minSoundLayoutWidth = DensityUtil.dp2px(context, 100);
        this.imgMaxLayoutHeight = DensityUtil.dp2px(context, 150);
        this.imgLayoutWidthDefault = DensityUtil.dp2px(context, 120);
        this.tipPadding = DensityUtil.dp2px(context, 5);
        customerServiceOperation = new CustomerServiceOperation();
        chatGroupUserOperation = new ChatGroupUserOperation();
        chatGroupUserRelationOperation = new ChatGroupUserRelationOperation();
        contactsOperation = new ContactsOperation();
    }

    /**
     * Returns this so the call can be chained after construction. The value is read at bind time
     * and at click time, so rows bound before it is set take the null paths.
     */
    public EaseChatAdapter setToUserRefreshMessageObj(RefreshMessageObject toUserRefreshMessageObj) {
        this.toUserRefreshMessageObj = toUserRefreshMessageObj;
        return this;
    }

    /**
     * Returns the live backing list, not a copy; changes show only after the caller notifies the
     * adapter.
     */
    public List<EaseMessageObject> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // list is never reassigned after the constructor, so the null check only guards the
        // return.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public EaseMessageObject getItem(int position) {
        // Returns null for an out-of-range position instead of throwing. getView relies on this
        // when it fetches the previous message at position - 1.
        if (list != null && position >= 0 && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when messages are inserted above.
        return position;
    }

    /**
     * One holder type serves all four row layouts. Only the fields whose views exist in the
     * inflated layout are set; the rest stay null. Link rows fill link_image, link_title,
     * linkPriceTxtView and link_send. Tip rows fill the timestamp, tip, postscript and root views.
     * Outgoing and incoming rows fill the message-content fields.
     */
    class ViewHolder {
        public TextView timestamp;
        public CircleImageView headImg;
        public TextView nickNameTextView;
        public LinearLayout txtlayout;
        public TextView txt;
        public LinearLayout imagelayout;
        public ImageView image;
        public LinearLayout soundlayout;
        public ImageView soundlayout_icon;
        public GifView soundlayout_gif;
        public TextView soundseconds;
        public ProgressBar progressBar;
        public ImageView icon_failure;
        public ImageView link_image;
        public ImageView imagelayout_image;
        public TextView link_title;
        public TextView linkPriceTxtView;
        public Button link_send;
        public LinearLayout link_layout;
        public ImageView link_layout_icon;
        public TextView link_layout_title;
        public TextView linkContentTxtView;
        public TextView linkGoodsLabelTxtView;
        public View orderRefundLinLay;
        public ImageView orderRefundImgView;
        public TextView orderRefundContentTxtView;
        public TextView orderRefundStatusTxtView;
        public TextView transferTipsTxtView;
        public TextView postscriptMsgTxtView;
        public LinearLayout postscriptLinLay;
        public RelativeLayout cmdRootReLay;
        public LinearLayout personalCardLinLay;
        public LinearLayout personalMDNoCardLinLay;//是否有名片的判定
        public CircleImageView personalCardHeaderImgView;
        public TextView personalCardNickNameTxtView;
        public TextView personalCardMdNoTxtView;
        public LinearLayout shareLinLay;
        public ImageView shareImgView;
        public TextView shareTitleTxtView;
        public TextView shareContentTxtView;
        public LinearLayout localExpressionLinLay;
        public ImageView localExpressionImgView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Uses list.get directly, so the position must be in range here, unlike in getItem.
        final EaseMessageObject object = list.get(position);
        ViewHolder viewHolder = null;
        //发送
        if ("2".equals(object.getIo_type())) {
            // A recycled row is reused only if it carries a holder under this io_type's own tag
            // key, which is the constant plus io_type, so "2" rows and "1" rows use different
            // keys. A row built for another io_type has nothing under this key, and a fresh layout
            // is inflated instead.
            if (convertView != null && convertView.getTag(2130837581 + Integer.valueOf(object.getIo_type())) != null) {
                viewHolder = (ViewHolder) convertView.getTag(2130837581 + Integer.valueOf(object.getIo_type()));
            } else {
                viewHolder = new ViewHolder();
                // Inflated without a parent, so the layout's root width and height attributes from
                // XML are not applied.
                convertView = inflater.inflate(R.layout.ease_chat_out_layout, null);
                viewHolder.timestamp = (TextView) convertView.findViewById(R.id.ease_chat_timestamp);
                viewHolder.headImg = (CircleImageView) convertView.findViewById(R.id.ease_chat_head_img);
                viewHolder.nickNameTextView = (TextView) convertView.findViewById(R.id.nickNameTextView);
                viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.ease_chat_status_progressbar);
                viewHolder.icon_failure = (ImageView) convertView.findViewById(R.id.ease_chat_status_failure);
                viewHolder.txtlayout = (LinearLayout) convertView.findViewById(R.id.chatting_item_out_txtlayout);
                viewHolder.txt = (TextView) convertView.findViewById(R.id.ease_chat_txt);
                // Outgoing text is white and incoming text is black. The colour is set once at
                // inflation because a reused row always keeps the same io_type.
                viewHolder.txt.setTextColor(Color.WHITE);
                viewHolder.imagelayout = (LinearLayout) convertView.findViewById(R.id.chatting_item_out_imagelayout);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.chatting_item_out_imagelayout_image);
                viewHolder.soundlayout = (LinearLayout) convertView.findViewById(R.id.chatting_item_out_soundlayout);
                viewHolder.soundseconds = (TextView) convertView.findViewById(R.id.chatting_item_out_soundseconds);
                viewHolder.soundlayout_icon = (ImageView) convertView.findViewById(R.id.chatting_item_out_soundlayout_icon);
                viewHolder.soundlayout_gif = (GifView) convertView.findViewById(R.id.chatting_item_out_soundlayout_gif);
                viewHolder.link_layout = (LinearLayout) convertView.findViewById(R.id.chatting_item_out_linklayout);
                viewHolder.link_layout_icon = (ImageView) convertView.findViewById(R.id.ease_chat_link_icon);
                viewHolder.link_layout_title = (TextView) convertView.findViewById(R.id.ease_chat_link_title);
                viewHolder.linkContentTxtView = (TextView) convertView.findViewById(R.id.linkContentTxtView);
                viewHolder.linkGoodsLabelTxtView = (TextView) convertView.findViewById(R.id.linkGoodsLabelTxtView);

                viewHolder.orderRefundLinLay = convertView.findViewById(R.id.orderRefundLinLay);
                viewHolder.orderRefundImgView = (ImageView) convertView.findViewById(R.id.orderRefundImgView);
                viewHolder.orderRefundContentTxtView = (TextView) convertView.findViewById(R.id.orderRefundContentTxtView);
                viewHolder.orderRefundStatusTxtView = (TextView) convertView.findViewById(R.id.orderRefundStatusTxtView);
                //个人名片
                viewHolder.personalCardLinLay = (LinearLayout) convertView.findViewById(R.id.personalCardLinLay);
                viewHolder.personalMDNoCardLinLay = (LinearLayout) convertView.findViewById(R.id.personalMDNoCardLinLay);
                viewHolder.personalCardHeaderImgView = (CircleImageView) convertView.findViewById(R.id.personalCardHeaderImgView);
                viewHolder.personalCardNickNameTxtView = (TextView) convertView.findViewById(R.id.personalCardNickNameTxtView);
                viewHolder.personalCardMdNoTxtView = (TextView) convertView.findViewById(R.id.personalCardMdNoTxtView);
                //IM 分享中
                viewHolder.shareLinLay = (LinearLayout) convertView.findViewById(R.id.shareLinLay);
                viewHolder.shareImgView = (ImageView) convertView.findViewById(R.id.shareImgView);
                viewHolder.shareTitleTxtView = (TextView) convertView.findViewById(R.id.shareTitleTxtView);
                viewHolder.shareContentTxtView = (TextView) convertView.findViewById(R.id.shareContentTxtView);
                //本地图片表情
                viewHolder.localExpressionLinLay = (LinearLayout) convertView.findViewById(R.id.localExpressionLinLay);
                viewHolder.localExpressionImgView = (ImageView) convertView.findViewById(R.id.localExpressionImgView);
                // Stored under the io_type key so the check above finds it when this row is
                // recycled for the same direction.
                convertView.setTag(2130837581 + Integer.valueOf(object.getIo_type()), viewHolder);
            }
        }
        //收到
        if ("1".equals(object.getIo_type())) {
            if (convertView != null && convertView.getTag(2130837581 + Integer.valueOf(object.getIo_type())) != null) {
                viewHolder = (ViewHolder) convertView.getTag(2130837581 + Integer.valueOf(object.getIo_type()));
            } else {
                viewHolder = new ViewHolder();
                // The incoming layout uses the same view ids as the outgoing one, so all the
                // content binding below is shared between the two directions.
                convertView = inflater.inflate(R.layout.ease_chat_in_layout, null);
                viewHolder.timestamp = (TextView) convertView.findViewById(R.id.ease_chat_timestamp);
                viewHolder.headImg = (CircleImageView) convertView.findViewById(R.id.ease_chat_head_img);
                viewHolder.nickNameTextView = (TextView) convertView.findViewById(R.id.nickNameTextView);
                viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.ease_chat_status_progressbar);
                viewHolder.icon_failure = (ImageView) convertView.findViewById(R.id.ease_chat_status_failure);
                viewHolder.txtlayout = (LinearLayout) convertView.findViewById(R.id.chatting_item_out_txtlayout);
                viewHolder.txt = (TextView) convertView.findViewById(R.id.ease_chat_txt);
                viewHolder.txt.setTextColor(Color.BLACK);
                viewHolder.imagelayout = (LinearLayout) convertView.findViewById(R.id.chatting_item_out_imagelayout);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.chatting_item_out_imagelayout_image);
                viewHolder.soundlayout = (LinearLayout) convertView.findViewById(R.id.chatting_item_out_soundlayout);
                viewHolder.soundseconds = (TextView) convertView.findViewById(R.id.chatting_item_out_soundseconds);
                viewHolder.soundlayout_icon = (ImageView) convertView.findViewById(R.id.chatting_item_out_soundlayout_icon);
                viewHolder.soundlayout_gif = (GifView) convertView.findViewById(R.id.chatting_item_out_soundlayout_gif);
                viewHolder.link_layout = (LinearLayout) convertView.findViewById(R.id.chatting_item_out_linklayout);
                viewHolder.link_layout_icon = (ImageView) convertView.findViewById(R.id.ease_chat_link_icon);
                viewHolder.link_layout_title = (TextView) convertView.findViewById(R.id.ease_chat_link_title);
                viewHolder.linkContentTxtView = (TextView) convertView.findViewById(R.id.linkContentTxtView);
                viewHolder.linkGoodsLabelTxtView = (TextView) convertView.findViewById(R.id.linkGoodsLabelTxtView);

                viewHolder.orderRefundLinLay = convertView.findViewById(R.id.orderRefundLinLay);
                viewHolder.orderRefundImgView = (ImageView) convertView.findViewById(R.id.orderRefundImgView);
                viewHolder.orderRefundContentTxtView = (TextView) convertView.findViewById(R.id.orderRefundContentTxtView);
                viewHolder.orderRefundStatusTxtView = (TextView) convertView.findViewById(R.id.orderRefundStatusTxtView);
                //个人名片
                viewHolder.personalCardLinLay = (LinearLayout) convertView.findViewById(R.id.personalCardLinLay);
                viewHolder.personalMDNoCardLinLay = (LinearLayout) convertView.findViewById(R.id.personalMDNoCardLinLay);
                viewHolder.personalCardHeaderImgView = (CircleImageView) convertView.findViewById(R.id.personalCardHeaderImgView);
                viewHolder.personalCardNickNameTxtView = (TextView) convertView.findViewById(R.id.personalCardNickNameTxtView);
                viewHolder.personalCardMdNoTxtView = (TextView) convertView.findViewById(R.id.personalCardMdNoTxtView);
                //IM 分享中
                viewHolder.shareLinLay = (LinearLayout) convertView.findViewById(R.id.shareLinLay);
                viewHolder.shareImgView = (ImageView) convertView.findViewById(R.id.shareImgView);
                viewHolder.shareTitleTxtView = (TextView) convertView.findViewById(R.id.shareTitleTxtView);
                viewHolder.shareContentTxtView = (TextView) convertView.findViewById(R.id.shareContentTxtView);
                //本地图片表情
                viewHolder.localExpressionLinLay = (LinearLayout) convertView.findViewById(R.id.localExpressionLinLay);
                viewHolder.localExpressionImgView = (ImageView) convertView.findViewById(R.id.localExpressionImgView);
                convertView.setTag(2130837581 + Integer.valueOf(object.getIo_type()), viewHolder);
            }
        }
        //链接
        if ("3".equals(object.getIo_type())) {
            if (convertView != null && convertView.getTag(2130837581 + Integer.valueOf(object.getIo_type())) != null) {
                viewHolder = (ViewHolder) convertView.getTag(2130837581 + Integer.valueOf(object.getIo_type()));
            } else {
                viewHolder = new ViewHolder();
                // Link rows use their own card layout, with no timestamp, avatar or status views.
                convertView = inflater.inflate(R.layout.ease_chat_link_layout, null);
                viewHolder.link_image = (ImageView) convertView.findViewById(R.id.ease_chat_link_icon);
                viewHolder.link_title = (TextView) convertView.findViewById(R.id.ease_chat_link_title);
                viewHolder.linkPriceTxtView = (TextView) convertView.findViewById(R.id.linkPriceTxtView);
                viewHolder.link_send = (Button) convertView.findViewById(R.id.ease_chat_link_send);
                convertView.setTag(2130837581 + Integer.valueOf(object.getIo_type()), viewHolder);
            }
        }
        //传输提示
        if ("4".equals(object.getIo_type())) {
            if (convertView != null && convertView.getTag(2130837581 + Integer.valueOf(object.getIo_type())) != null) {
                viewHolder = (ViewHolder) convertView.getTag(2130837581 + Integer.valueOf(object.getIo_type()));
            } else {
                viewHolder = new ViewHolder();
                // Tip rows carry only the timestamp, tip text, postscript and root views, which
                // the type 17 and 18 branches use.
                convertView = inflater.inflate(R.layout.ease_chat_transfer_tips_layout, null);
                viewHolder.timestamp = (TextView) convertView.findViewById(R.id.ease_chat_timestamp);
                viewHolder.transferTipsTxtView = (TextView) convertView.findViewById(R.id.transferTipsTxtView);
                viewHolder.postscriptMsgTxtView = (TextView) convertView.findViewById(R.id.postscriptMsgTxtView);
                viewHolder.postscriptLinLay = (LinearLayout) convertView.findViewById(R.id.postscriptLinLay);
                viewHolder.cmdRootReLay = (RelativeLayout) convertView.findViewById(R.id.cmdRootReLay);
                convertView.setTag(2130837581 + Integer.valueOf(object.getIo_type()), viewHolder);
            }
        }
        // From here the content block is picked by type. The branches for types 11 to 21, except
        // 17 and 18, show their own container and hide the others, because a recycled holder may
        // still show the block of a different type.
        if ("11".equals(object.getType())) {
            viewHolder.localExpressionLinLay.setVisibility(View.GONE);
            viewHolder.shareLinLay.setVisibility(View.GONE);
            viewHolder.orderRefundLinLay.setVisibility(View.GONE);
            viewHolder.link_layout.setVisibility(View.GONE);
            viewHolder.txtlayout.setVisibility(View.VISIBLE);
            viewHolder.imagelayout.setVisibility(View.GONE);
            viewHolder.soundlayout.setVisibility(View.GONE);
            viewHolder.personalCardLinLay.setVisibility(View.GONE);
            // The raw text is turned into a Spannable by SmileUtils.getTextReplaceAt. The copy
            // action in showTxtFunctionDialog runs the raw text through SmileUtils.replaceAtTxt
            // instead of copying the displayed span.
            Spannable span = SmileUtils.getTextReplaceAt(context, object.getTxt());
            viewHolder.txt.setText(span, BufferType.SPANNABLE);
            // The listener is replaced on each bind so it captures this row's message, not the one
            // the recycled view showed before.
            viewHolder.txt.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showTxtFunctionDialog(object);
                    return true;
                }
            });
        } else if ("12".equals(object.getType())) {
            viewHolder.localExpressionLinLay.setVisibility(View.GONE);
            viewHolder.shareLinLay.setVisibility(View.GONE);
            viewHolder.orderRefundLinLay.setVisibility(View.GONE);
            viewHolder.link_layout.setVisibility(View.GONE);
            viewHolder.txtlayout.setVisibility(View.GONE);
            viewHolder.soundlayout.setVisibility(View.GONE);
            viewHolder.personalCardLinLay.setVisibility(View.GONE);
            viewHolder.imagelayout.setVisibility(View.VISIBLE);

            String imageUrl = Util.isEmpty(object.getImage_url()) ? "file://" + object.getImage_uri() : object.getImage_url();

            // ImageLoader has to be initialised before displayImage is called, so it is set up
            // here on first use.
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoaderUtil.init(context);
            }
            // Reset to the default box first, because a recycled row keeps the previous image's
            // size until the new bitmap loads.
            viewHolder.image.getLayoutParams().width = imgLayoutWidthDefault;
            viewHolder.image.getLayoutParams().height = imgMaxLayoutHeight;
            // Final copy so the load callback can resize this row's view after the bitmap arrives.
            final ImageView tmpImgView = viewHolder.image;
            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.image, getBaseDisplayImageOptions().build(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        int bitmapWidth = loadedImage.getWidth();
                        int bitmapHeight = loadedImage.getHeight();
                        // Fits the bitmap inside maxLayoutWidth by imgMaxLayoutHeight, keeping its
                        // aspect ratio, and the smaller scale wins. Example: bounds 720 by 450 and
                        // a 1000x500 bitmap give scales 0.72 and 0.9, so 0.72 is used and the view
                        // becomes 720x360. The scale can exceed 1, so a 200x100 bitmap is also
                        // enlarged to 720x360.
                        float widthScale = maxLayoutWidth * 1.0f / bitmapWidth;
                        float heightScale = imgMaxLayoutHeight * 1.0f / bitmapHeight;
                        float scale = Math.min(widthScale, heightScale);
                        int imgWidth = (int) (bitmapWidth * scale);
                        int imgHeight = (int) (bitmapHeight * scale);
                        tmpImgView.getLayoutParams().width = imgWidth;
                        tmpImgView.getLayoutParams().height = imgHeight;
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            viewHolder.imagelayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status "2" is the state in which updateOtherViews hides both the progress
                    // and failure marks. It opens the remote URL, and only when one is set; any
                    // other status opens the local file path.
                    if (!TextUtils.isEmpty(object.getType()) && object.getType().equals("12")) {
                        if (object.getStatus().equals("2")) {
                            if (!TextUtils.isEmpty(object.getImage_url())) {
                                ImageViewerActivity.startAvtivityNoTitleBarByUrl(context, object.getImage_url());
                            }
                        } else {
                            ImageViewerActivity.startAvtivityNoTitleBarByLocal(context, object.getImage_uri());
                        }
                    }
                }
            });
            // Image and goods rows offer only forwarding on long press; text rows offer copy and
            // forward.
            viewHolder.imagelayout.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showForwardFunctionDialog(object);
                    return true;
                }
            });
            //语音
        } else if ("13".equals(object.getType())) {
            viewHolder.localExpressionLinLay.setVisibility(View.GONE);
            viewHolder.shareLinLay.setVisibility(View.GONE);
            viewHolder.orderRefundLinLay.setVisibility(View.GONE);
            viewHolder.link_layout.setVisibility(View.GONE);
            viewHolder.txtlayout.setVisibility(View.GONE);
            viewHolder.imagelayout.setVisibility(View.GONE);
            viewHolder.personalCardLinLay.setVisibility(View.GONE);
            viewHolder.soundlayout.setVisibility(View.VISIBLE);
            // Shows the length followed by a double quote mark, for example 12".
            viewHolder.soundseconds.setText(object.getVoiceLengthNum() + "\"");
            int soundLayoutWidth = calSoundLayoutWidth(object.getVoiceLengthNum());
            // The bubble width is written into the existing layout params object of the sound
            // layout.
            final ViewGroup.LayoutParams layoutParams = viewHolder.soundlayout.getLayoutParams();
            layoutParams.width = soundLayoutWidth;

            //发送者为自己
            if ("2".equals(object.getIo_type())) {
            	// Any exception or OutOfMemoryError while setting up the playing animation is
            	// caught and ignored so binding continues. If it is thrown before the last line,
            	// the still icon is not set on this pass.
            	try{
                viewHolder.soundlayout_gif.setScaleType(ScaleType.CENTER);
                viewHolder.soundlayout_gif.setGifImageType(GifImageType.SYNC_DECODER);
                viewHolder.soundlayout_gif.setGifImage(R.drawable.icon_sound_out_playing);
                viewHolder.soundlayout_icon.setImageResource(R.drawable.icon_sound_out);
            	}catch(Exception | OutOfMemoryError e){
    				
    			}
                //发送者为对方
            } else {
            	try{
                viewHolder.soundlayout_gif.setScaleType(ScaleType.CENTER);
                viewHolder.soundlayout_gif.setGifImageType(GifImageType.SYNC_DECODER);
                viewHolder.soundlayout_gif.setGifImage(R.drawable.icon_sound_in_playing);
                viewHolder.soundlayout_icon.setImageResource(R.drawable.icon_sound_in);   
            	}catch(Exception | OutOfMemoryError e){
    				
    			}
            }

            // voice_status "1" shows the animated gif; any other value shows the still icon.
            if ("1".equals(object.getVoice_status())) {
                viewHolder.soundlayout_gif.setVisibility(View.VISIBLE);
                viewHolder.soundlayout_icon.setVisibility(View.GONE);
            } else {
                viewHolder.soundlayout_gif.setVisibility(View.GONE);
                viewHolder.soundlayout_icon.setVisibility(View.VISIBLE);
            }
            viewHolder.soundlayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback is delegated to the host activity, so a tap does nothing when the
                    // adapter is used in another activity.
                    if ("13".equals(object.getType()) && context instanceof SingleChatActivity) {
                        ((SingleChatActivity) context).playVoiceDelayRunnable(object);
                    }

                }
            });
            //商品
        } else if ("14".equals(object.getType())) {
            viewHolder.localExpressionLinLay.setVisibility(View.GONE);
            viewHolder.shareLinLay.setVisibility(View.GONE);
            viewHolder.orderRefundLinLay.setVisibility(View.GONE);
            viewHolder.link_layout.setVisibility(View.VISIBLE);
            viewHolder.txtlayout.setVisibility(View.GONE);
            viewHolder.imagelayout.setVisibility(View.GONE);
            viewHolder.soundlayout.setVisibility(View.GONE);
            viewHolder.personalCardLinLay.setVisibility(View.GONE);
            // Goods card: the content line, title and icon come straight from the message, and the
            // icon uses loadImgOption.
            viewHolder.linkContentTxtView.setText(object.getContent());
            viewHolder.link_layout_title.setText(object.getLink_title());
            ImageLoaderUtil.displayImage(context, object.getLink_icon(), viewHolder.link_layout_icon, loadImgOption);
            viewHolder.link_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoGoodsDetailOrWeb(object);
                }
            });
            viewHolder.link_layout.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    showForwardFunctionDialog(object);
                    return true;
                }
            });
            // Outgoing card: the content line shows only when it is non-empty, the goods label is
            // hidden, and the title may use up to 4 lines.
            if ("2".equals(object.getIo_type())) {
                if (Util.isEmpty(object.getContent())) {
                    viewHolder.linkContentTxtView.setVisibility(View.GONE);
                } else {
                    viewHolder.linkContentTxtView.setVisibility(View.VISIBLE);
                }
                viewHolder.linkGoodsLabelTxtView.setVisibility(View.GONE);
                viewHolder.link_layout_title.setMaxLines(4);
            } else {
                // Incoming card from a buyer or temporary buyer: the content is replaced by a
                // fixed label and the title is cut to 3 lines. Every other partner, or a missing
                // toUserRefreshMessageObj, gets the same layout as an outgoing card.
                if (toUserRefreshMessageObj != null
                        && (toUserRefreshMessageObj.isBuyerType() || toUserRefreshMessageObj.isTmpBuyerType())) {
                    viewHolder.linkContentTxtView.setVisibility(View.GONE);
                    viewHolder.linkGoodsLabelTxtView.setVisibility(View.VISIBLE);
                    viewHolder.linkGoodsLabelTxtView.setText("意向咨询商品");
                    viewHolder.link_layout_title.setMaxLines(3);
                } else {

                    if (Util.isEmpty(object.getContent())) {
                        viewHolder.linkContentTxtView.setVisibility(View.GONE);
                    } else {
                        viewHolder.linkContentTxtView.setVisibility(View.VISIBLE);
                    }
                    viewHolder.linkGoodsLabelTxtView.setVisibility(View.GONE);
                    viewHolder.link_layout_title.setMaxLines(4);
                }


            }

        }

        //退货退款
        else if ("16".equals(object.getType())) {
            viewHolder.localExpressionLinLay.setVisibility(View.GONE);
            viewHolder.shareLinLay.setVisibility(View.GONE);
            viewHolder.orderRefundLinLay.setVisibility(View.VISIBLE);
            viewHolder.link_layout.setVisibility(View.GONE);
            viewHolder.txtlayout.setVisibility(View.GONE);
            viewHolder.imagelayout.setVisibility(View.GONE);
            viewHolder.soundlayout.setVisibility(View.GONE);
            viewHolder.personalCardLinLay.setVisibility(View.GONE);
            // Refund card: image, title and refund status text are shown as stored on the message.
            ImageLoaderUtil.displayImage(context, object.getImage_url(), viewHolder.orderRefundImgView, getDisplayImageOptions());
            viewHolder.orderRefundContentTxtView.setText(object.getTitle());
            viewHolder.orderRefundStatusTxtView.setText(object.getOrder_refund_status());
            viewHolder.orderRefundLinLay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs both an order number and a refund number before opening the refund
                    // screen, and passes request code 1.
                    if (!Util.isEmpty(object.getOrder_no()) && !Util.isEmpty(object.getRefund_no())) {
                        OrdersActivistActivity.startActivityForResult(context, 1, object.getOrder_no(), object.getRefund_no());
                    }
                }
            });
            //转接提示
        } else if ("17".equals(object.getType())) {
            // Transfer tip: the text size is taken from a dimension in pixels and applied with
            // COMPLEX_UNIT_PX, so the scaled size is not converted again.
            viewHolder.transferTipsTxtView.setText(object.getTxt());
            viewHolder.transferTipsTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp13));
            viewHolder.transferTipsTxtView.setTextColor(Color.WHITE);
            viewHolder.transferTipsTxtView.setBackgroundResource(R.drawable.bg_gray37_round);
            viewHolder.transferTipsTxtView.setPadding(tipPadding, tipPadding, tipPadding, tipPadding);
            // Removes the root's top padding and sets its bottom padding to tipPadding, keeping
            // the layout's own side padding.
            viewHolder.cmdRootReLay.setPadding(viewHolder.cmdRootReLay.getPaddingLeft(), 0, viewHolder.cmdRootReLay.getPaddingRight(), tipPadding);
            // Only this command type shows the postscript line. An empty postscript shows a fixed
            // placeholder text instead of an empty box.
            if ("imuc-cus:transfer_in_APP".equals(object.getCmd_type())) {
                viewHolder.postscriptLinLay.setVisibility(View.VISIBLE);
                if (Util.isEmpty(object.getPostscript_msg())) {
                    viewHolder.postscriptMsgTxtView.setText("无");
                } else {
                    viewHolder.postscriptMsgTxtView.setText(object.getPostscript_msg());
                }
            } else {
                viewHolder.postscriptLinLay.setVisibility(View.GONE);
            }
            //CMD 提示新消息
        } else if ("18".equals(object.getType())) {
            // CMD notice rows never show the postscript line, which may still be visible on a
            // recycled tip row, and use the smaller text size.
            viewHolder.postscriptLinLay.setVisibility(View.GONE);
            viewHolder.transferTipsTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp12));
            viewHolder.transferTipsTxtView.setTextColor(Color.WHITE);
            viewHolder.transferTipsTxtView.setBackgroundResource(R.drawable.bg_gray37_round);
            viewHolder.transferTipsTxtView.setPadding(tipPadding, tipPadding, tipPadding, tipPadding);
            viewHolder.cmdRootReLay.setPadding(viewHolder.cmdRootReLay.getPaddingLeft(), 0, viewHolder.cmdRootReLay.getPaddingRight(), tipPadding);
            setCMDTxt(viewHolder.transferTipsTxtView, object);
            //个人名片信息
        } else if ("19".equals(object.getType())) {
            viewHolder.localExpressionLinLay.setVisibility(View.GONE);
            viewHolder.shareLinLay.setVisibility(View.GONE);
            viewHolder.orderRefundLinLay.setVisibility(View.GONE);
            viewHolder.link_layout.setVisibility(View.GONE);
            viewHolder.txtlayout.setVisibility(View.GONE);
            viewHolder.imagelayout.setVisibility(View.GONE);
            viewHolder.soundlayout.setVisibility(View.GONE);
            viewHolder.personalCardLinLay.setVisibility(View.VISIBLE);
            // Card avatar uses the default avatar as its placeholder, matching userImgOption.
            ImageLoaderUtil.displayImage(context, object.getPersonalHeaderImg(), viewHolder.personalCardHeaderImgView, getDisplayImageOptions(R.drawable.default_avatar));
            viewHolder.personalCardNickNameTxtView.setText(object.getPersonalNickName());
            // The shop key row is hidden when the card has no shop key, so a recycled row does not
            // keep an old key.
            if (Util.isEmpty(object.getPersonalShopKey())) {
                viewHolder.personalMDNoCardLinLay.setVisibility(View.GONE);
            } else {
                viewHolder.personalMDNoCardLinLay.setVisibility(View.VISIBLE);
                viewHolder.personalCardMdNoTxtView.setText(object.getPersonalShopKey());
            }
            viewHolder.personalCardLinLay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing without a shop id. In group chats it also passes the
                    // group's display name from toUserRefreshMessageObj; otherwise the name is
                    // null.
                    if (!Util.isEmpty(object.getPersonalShopId())) {
                        String groupName = null;
                        if (toUserRefreshMessageObj != null && toUserRefreshMessageObj.isGroupType()) {
                            groupName = toUserRefreshMessageObj.getUser_nickname();
                        }
                        PersonalInfoActivity.startActivity(context, object.getPersonalShopId(), groupName);
                    }
                }
            });
            //IM 分享
        } else if ("20".equals(object.getType())) {
            viewHolder.localExpressionLinLay.setVisibility(View.GONE);
            viewHolder.shareLinLay.setVisibility(View.VISIBLE);
            viewHolder.orderRefundLinLay.setVisibility(View.GONE);
            viewHolder.link_layout.setVisibility(View.GONE);
            viewHolder.txtlayout.setVisibility(View.GONE);
            viewHolder.imagelayout.setVisibility(View.GONE);
            viewHolder.soundlayout.setVisibility(View.GONE);
            viewHolder.personalCardLinLay.setVisibility(View.GONE);
            viewHolder.shareTitleTxtView.setText(object.getTitle());
            viewHolder.shareContentTxtView.setText(object.getContent());
            ImageLoaderUtil.displayImage(context, object.getImage_url(), viewHolder.shareImgView, getDisplayImageOptions());
            // Share cards use the same link routing as goods cards.
            viewHolder.shareLinLay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoGoodsDetailOrWeb(object);
                }
            });
            //本地表情
        } else if ("21".equals(object.getType())) {
            viewHolder.localExpressionLinLay.setVisibility(View.VISIBLE);
            viewHolder.shareLinLay.setVisibility(View.GONE);
            viewHolder.orderRefundLinLay.setVisibility(View.GONE);
            viewHolder.link_layout.setVisibility(View.GONE);
            viewHolder.txtlayout.setVisibility(View.GONE);
            viewHolder.imagelayout.setVisibility(View.GONE);
            viewHolder.soundlayout.setVisibility(View.GONE);
            viewHolder.personalCardLinLay.setVisibility(View.GONE);
            // Here image_uri holds a drawable resource name, not a path. It is resolved by name at
            // bind time, and the catch falls back to a placeholder drawable.
            if (!Util.isEmpty(object.getImage_uri())) {
                try {
                    int resId = context.getResources().getIdentifier(object.getImage_uri(), "drawable", context.getPackageName());
                    viewHolder.localExpressionImgView.setImageResource(resId);
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.localExpressionImgView.setImageResource(R.drawable.zwtx);
                }

            }
        }
        //系统发送数据 或者接收数据，增加传输框体
        if ("1".equals(object.getIo_type()) || "2".equals(object.getIo_type())) {
            // Status marks, avatar and nickname exist only in the outgoing and incoming layouts.
            updateOtherViews(object, viewHolder);
        }
        if ("3".equals(object.getIo_type())) {
            ImageLoaderUtil.displayImage(context, object.getLink_icon(), viewHolder.link_image, getDisplayImageOptions());
            viewHolder.link_title.setText(object.getLink_title());
            // The price is shown as stored, with a yuan sign in front; the send button later
            // formats it with MathUtil.with2DECStr for the promo text.
            viewHolder.linkPriceTxtView.setText("￥" + object.getLink_price());
            // The tag carries the message to this adapter's onClick, which reads it back after
            // matching the view id.
            viewHolder.link_send.setTag(object);
            viewHolder.link_send.setOnClickListener(this);
        }

        // 时间分隔
        if ("1".equals(object.getIo_type()) || "2".equals(object.getIo_type()) || "4".equals(object.getIo_type())) {
            // The first row always shows its time. A later row shows it only when
            // EaseUtils.isCloseEnough reports the gap to the previous row is not small. Timestamps
            // must be numeric strings for Long.parseLong. Link rows are left out because their
            // layout has no timestamp view.
            if (position == 0) {
                viewHolder.timestamp.setText(EaseUtils.getTimestampString(object.getTimestamp()));
                viewHolder.timestamp.setVisibility(View.VISIBLE);
            } else {
                // 现在的消息time跟上一个消息时间比较
                EaseMessageObject prevMessage = getItem(position - 1);
                if (prevMessage != null && EaseUtils.isCloseEnough(Long.parseLong(object.getTimestamp()), Long.parseLong(prevMessage.getTimestamp()))) {
                    viewHolder.timestamp.setVisibility(View.GONE);
                } else {
                    viewHolder.timestamp.setText(EaseUtils.getTimestampString(object.getTimestamp()));
                    viewHolder.timestamp.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * Sets the text of a CMD notice row. For delete_friend text longer than the trailing
     * six-character phrase, the phrase becomes an orange clickable span. Example: a 20-character
     * text gives start = 20 - 6 = 14, so characters 14 to 20 are spanned.
     */
    private void setCMDTxt(TextView transferTipsTxtView, EaseMessageObject easeMessageObject) {
        if (Util.isEmpty(easeMessageObject.getTxt())) {
            // Cleared explicitly so a recycled tip view does not keep the previous text.
            transferTipsTxtView.setText(null);
        } else {

            // The check is strictly greater than, so a text made of the phrase alone gets no span.
            if ("delete_friend".equals(easeMessageObject.getCmd_type()) && easeMessageObject.getTxt().length() > "发送好友验证".length()) {
                final int start = easeMessageObject.getTxt().length() - "发送好友验证".length();
                SpannableString txtSpan = new SpannableString(easeMessageObject.getTxt());
                txtSpan.setSpan(new ClickableNoUnderLineSpan() {
                    @Override
                    public void onClick(View widget) {
                        ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                        // Opens a friend request for the chat partner; without
                        // toUserRefreshMessageObj the click does nothing.
                        if (toUserRefreshMessageObj != null) {
                            RequestFriendDialog.startActivity(context, toUserRefreshMessageObj.getUser_id());
                        }
                    }
                }, start, txtSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Colours the same range as the click span, so the visible highlight matches
                // exactly what reacts to taps.
                txtSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_orange5)), start, txtSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                transferTipsTxtView.setText(txtSpan);
                // LinkMovementMethod is what lets the clickable span receive touches inside the
                // TextView.
                transferTipsTxtView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // Plain text for every other command type.
                transferTipsTxtView.setText(easeMessageObject.getTxt());
            }
        }
    }

    /**
     * Routes a tapped goods or share card using the query parameters of link_url. A tap is logged
     * first. A base64 param JSON then takes priority and is handed to
     * WebViewNativeMethodController. If it is absent or fails, a missing or non-positive gid opens
     * the URL in a web view. Otherwise a goods detail page opens, with parameters chosen by vid
     * and the ori values.
     */
    private void gotoGoodsDetailOrWeb(EaseMessageObject object) {
        Map<String, String> paramMap = AnalysisURLUtil.getUrlParam(object.getLink_url());
        String vid = paramMap.get("vid");
        String gid = paramMap.get("gid");
        String aid = paramMap.get("aid");
        String topic = paramMap.get("topic");
        String oriSid = paramMap.get("orisid");
        String oriAid = paramMap.get("oriaid");
        String oriGid = paramMap.get("origid");
        String oriIsWp = paramMap.get("oriiswp");
        String oriTopic = paramMap.get("oritopic");
        String sellTypeStr = paramMap.get("scenarios");
        String activityIdStr = paramMap.get("activityId");
        String paramStr = paramMap.get("param");
        // Logs the tap with aid and gid before any routing, so it is recorded even when decoding
        // or parsing fails later.
        IStatistics.getInstance(context).pageStatisticWithSupplier(VkerApplication.getInstance().getPageName(), "linkdetail", "tap", aid, gid, 0);
        // A missing or unparsable number stays 0 here and in the blocks below, and that 0 decides
        // which branch is taken.
        long gidLong = 0;
        try {
            gidLong = Long.parseLong(gid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!Util.isEmpty(paramStr)) {
            try {
                String jsonStr = new String(Base64.decode(paramStr, Base64.DEFAULT));
                L.e("param json ============> " + jsonStr);
                WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(context, null);
                webViewNativeMethodController.segueAppSpecifiedPage(jsonStr);
                // Returns only after a successful hand-off; any exception falls through to the
                // gid-based routing below.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: a link with no gid parameter, or with gid=abc, opens the raw URL in
        // BaseWebViewActivity.
        if (gidLong <= 0) {
            startWebViewActivity(null, object.getLink_url());
            return;
        }
        // sellType comes from the scenarios parameter and stays 0 when missing; one branch below
        // overrides it.
        int sellType = 0;
        try {
            sellType = Integer.parseInt(sellTypeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long vidLong = 0;
        try {
            vidLong = Long.parseLong(vid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long oriGidLong = 0;
        try {
            oriGidLong = Long.parseLong(oriGid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Boolean.parseBoolean returns false for null or for anything other than "true" in any
        // letter case.
        boolean oriIsWpBoolean = false;
        try {
            oriIsWpBoolean = Boolean.parseBoolean(oriIsWp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseSegueParams baseSegueParams;
        // Example: vid=100, own shop 200, master shop 300 and origid=5 take this branch. With
        // vid=200 the second branch is used instead.
        if (vidLong > 0 && !Util.isEmpty(vid)//vid不为空,
                && !vid.equals(VkerApplication.getInstance().getShop().getMaster_shop_id())//并且vid不是自己的上级，
                && !vid.equals(GlobalHolder.getHolder().getUser().shop_id)//也不是自己的店铺，
                && oriGidLong > 0//并且被销售条目id不为空，
                ) {
            // When oriiswp is true, the original aid and gid form the goods key, so oriaid=7 and
            // origid=5 give 7_5. Otherwise the original goods id opens under the original shop id.
            if (oriIsWpBoolean) {
                baseSegueParams = new BaseSegueParams();
                baseSegueParams.setPid(activityIdStr);
                baseSegueParams.setAid(oriAid);
                baseSegueParams.setGoods(new GoodsDetail(sellType, null, (oriAid + "_" + oriGid), null, oriTopic, 1));
                GoodsDetailActivity.startActivity(context, GoodsDetailActivity.class, baseSegueParams);
            } else {
                sellType = 2;//被售商品,当做微铺的商品处理
                baseSegueParams = new BaseSegueParams();
                baseSegueParams.setShop_id(oriSid);
                baseSegueParams.setGoods(new GoodsDetail(sellType, oriGid, null, null, null, 1));
                GoodsDetailActivity.startActivity(context, GoodsDetailActivity.class, baseSegueParams);
            }
        } else if (vidLong > 0) {// vid不为空
            baseSegueParams = new BaseSegueParams();
            baseSegueParams.setShop_id(vid);
            baseSegueParams.setGoods(new GoodsDetail(sellType, gid, null, null, null, 1));
            GoodsDetailActivity.startActivity(context, GoodsDetailActivity.class, baseSegueParams);
        } else {
            // Without a usable vid, the goods key is built from aid and gid, so aid=7 and gid=9
            // give 7_9, and activityId goes in as pid.
            baseSegueParams = new BaseSegueParams();
            baseSegueParams.setPid(activityIdStr);
            baseSegueParams.setAid(aid);
            baseSegueParams.setGoods(new GoodsDetail(sellType, null, (aid + "_" + gid), null, topic, 1));
            GoodsDetailActivity.startActivity(context, GoodsDetailActivity.class, baseSegueParams);
        }
    }

    /**
     * Opens a URL in BaseWebViewActivity with the share button and more menu hidden. The title is
     * passed through and is null from this class's caller.
     */
    private void startWebViewActivity(String title, String url) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isHiddenShareBtn", true);
        intent.putExtra("isHiddenMoreMenu", true);
        context.startActivity(intent);
    }

    /**
     * Maps clip seconds linearly to a width: width = min + (t - 1) * step, with step = (max - min)
     * / 59, so 1 s gives min and 60 s gives max. Example: max 720 and min 300 give a step of about
     * 7.12, and 10 s gives 300 + 9 * 7.12 = 364 px. There is no clamping, so 0 s gives min - step
     * and clips longer than 60 s exceed max.
     */
    private int calSoundLayoutWidth(int soundTime) {
        float step = (maxLayoutWidth - minSoundLayoutWidth) * 1.0f / (MAX_VOICE_TIME_SECONDS - 1);
        float base = minSoundLayoutWidth - step;
        return (int) (soundTime * step + base);
    }

    /**
     * 长按文本消息的菜单：复制、转发
     */
    private void showTxtFunctionDialog(final EaseMessageObject easeMessageObject) {
        // Option index 0 copies and index 1 forwards; the dialog is dismissed after either.
        D.show(context, null, new String[]{"复制", "转发"}, true, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // A null text is copied as an empty string. The raw text is converted by
                    // replaceAtTxt before it reaches the clipboard.
                    String txt = easeMessageObject.getTxt() == null ? "" : easeMessageObject.getTxt();
                    txt = SmileUtils.replaceAtTxt(txt);
                    ClipBoardUtil.copy(txt, context);
                    ToastUtil.showCenterForBusiness(context, "复制成功");
                } else if (which == 1) {
                    ContactsSearchActivity.startActivityForwards(context, easeMessageObject);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Forward-only long-press menu for image and goods rows. The forward screen opens with a
     * custom slide-up transition applied right after it starts.
     */
    private void showForwardFunctionDialog(final EaseMessageObject easeMessageObject) {
        D.show(context, null, new String[]{"转发"}, true, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    ContactsSearchActivity.startActivityForwards(context, easeMessageObject);
                    context.overridePendingTransition(R.anim.push_up_in_p, R.anim.alpha_exit);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Binds sending state, avatar and nickname for outgoing and incoming rows. Status "1" shows
     * progress, "2" hides both marks, and "4" shows a failure icon whose tap resends through
     * onClick. Status "3" and any other value leave the marks unchanged.
     */
    private void updateOtherViews(final EaseMessageObject object, final ViewHolder viewHolder) {
        if (object.getStatus().equals("1")) {// 发送中
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.icon_failure.setVisibility(View.GONE);
        }
        if (object.getStatus().equals("2")) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.icon_failure.setVisibility(View.GONE);
        }
        if (object.getStatus().equals("4")) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.icon_failure.setVisibility(View.VISIBLE);
            // The tag hands the message to onClick, which resends it according to its type.
            viewHolder.icon_failure.setTag(object);
            viewHolder.icon_failure.setOnClickListener(this);
        }
        if (object.getStatus().equals("3")) {
        }

        // Cleared first so a recycled row never keeps a click target from an earlier binding.
        viewHolder.headImg.setOnClickListener(null);
        if ("2".equals(object.getIo_type())) {
            // Own messages hide the nickname but keep its space, because INVISIBLE is used rather
            // than GONE. They show the current shop's avatar, and a tap opens the user's own
            // profile.
            viewHolder.nickNameTextView.setVisibility(View.INVISIBLE);
            ImageLoaderUtil.displayImage(context, VkerApplication.getInstance().getShop().getShopDisplayAvatar(), viewHolder.headImg, userImgOption);
            viewHolder.headImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), "customer_head", "tap");
                    PersonalInfoActivity.startActivity(context, VkerApplication.getInstance().getShop().getShop_id(), null);
                }
            });
        } else if ("1".equals(object.getIo_type())) {
            // Incoming messages get a nickname only in group chats, resolved through setNickName,
            // and an avatar chosen by getCusServiceHeadImg.
            setNickName(viewHolder, object);
            String imageUrl = getCusServiceHeadImg(object);
            ImageLoaderUtil.displayImage(context, imageUrl, viewHolder.headImg, userImgOption);
            viewHolder.headImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap target depends on the kind of conversation. A group opens the sender
                    // by imuc id with request code 303 and the group name. A VMDer, master or
                    // partner chat opens the partner's biz id. A supplier chat logs a tap and
                    // opens the shop index. Any other kind does nothing.
                    if (toUserRefreshMessageObj != null) {
                        if (toUserRefreshMessageObj.isGroupType()) {
                            if (!Util.isEmpty(object.getFromUserImucId())) {
                                PersonalInfoActivity.startActivityByImucId(context, 303, object.getFromUserImucId(), toUserRefreshMessageObj.getUser_nickname());
                            }
                        } else if (toUserRefreshMessageObj.isVMDerType() || toUserRefreshMessageObj.isMasterType() || toUserRefreshMessageObj.isPartnerType()) {
                            if (!Util.isEmpty(toUserRefreshMessageObj.getBizId())) {
                                PersonalInfoActivity.startActivity(context, toUserRefreshMessageObj.getBizId(), null);
                            }
                        } else if (toUserRefreshMessageObj.isWpSupplierType()) {
                            IStatistics.getInstance(context).pageStatistic(VkerApplication.getInstance().getPageName(), "customerservice_head", "tap");
                            ShopIndexActivity.startActivity(context, toUserRefreshMessageObj.getBizId());
                        }
                    }
                }
            });
        }
    }

    /**
     * First of three nickname levels for group senders, tried in this order: contact remark, group
     * nickname, then per-group remark. Each level checks its cache, where null means not looked up
     * yet and "" means none found. On a miss it loads from the database asynchronously, caches the
     * result with null stored as "", and moves to the next level when the result is empty.
     */
    private void setNickName(ViewHolder viewHolder, final EaseMessageObject easeMessageObject) {
        final ViewHolder finalViewHolder = viewHolder;
        // Hidden first so a recycled row does not show the previous sender's name while the lookup
        // runs.
        finalViewHolder.nickNameTextView.setVisibility(View.INVISIBLE);
        if (toUserRefreshMessageObj != null && toUserRefreshMessageObj.isGroupType() && easeMessageObject != null && !Util.isEmpty(easeMessageObject.getFromUserImucId())) {
            String remarkName = VkerApplication.getInstance().getContactReMark(easeMessageObject.getFromUserImucId());
            if (remarkName == null) {
                // The message is passed as the single parameter and returned in dataLoadComplete,
                // so both callbacks resolve the same sender id. The result is written into the
                // holder captured at bind time.
                AsyncLoadDataTask.getInstance().loadData(context, new AsyncLoadDataTask.ILoadDataTask<String>() {
                    @Override
                    public String getDataAsync(Object... param) {
                        if (param != null && param.length == 1) {
                            EaseMessageObject easeMsgObj = (EaseMessageObject) param[0];
                            if (easeMsgObj != null) {
                                return contactsOperation.getRemarkNameByImucid(easeMsgObj.getFromUserImucId());
                            }
                        }
                        return null;
                    }

                    @Override
                    public void dataLoadComplete(String name, Object... param) {
                        if (param != null && param.length == 1) {
                            EaseMessageObject easeMsgObj = (EaseMessageObject) param[0];
                            if (easeMsgObj != null) {
                                if (name == null) {
                                    name = "";
                                }
                                // Stored through VkerApplication so later binds find it with
                                // getContactReMark instead of querying the database again.
                                VkerApplication.getInstance().setContactReMark(easeMsgObj.getFromUserImucId(), name);
                                if (!Util.isEmpty(name)) {
                                    finalViewHolder.nickNameTextView.setVisibility(View.VISIBLE);
                                    finalViewHolder.nickNameTextView.setText(name);
                                } else {
                                    // No remark for this contact, so the group nickname level is
                                    // tried next.
                                    setUserGroupNickName(finalViewHolder, easeMsgObj);
                                }
                            }
                        }
                    }
                }, easeMessageObject);
            } else if (!"".equals(remarkName)) {
                // A non-empty cached remark is shown at once, without a database query.
                viewHolder.nickNameTextView.setVisibility(View.VISIBLE);
                viewHolder.nickNameTextView.setText(remarkName);
            } else {
                setUserGroupNickName(viewHolder, easeMessageObject);
            }
        }
    }

    /**
     * Second level: the group nickname from chatGroupUserOperation, cached per adapter in
     * userGroupNickNameMap. An empty result falls through to setUserNickName.
     */
    private void setUserGroupNickName(ViewHolder viewHolder, final EaseMessageObject easeMessageObject) {
        final ViewHolder finalViewHolder = viewHolder;
        finalViewHolder.nickNameTextView.setVisibility(View.INVISIBLE);
        if (toUserRefreshMessageObj != null && toUserRefreshMessageObj.isGroupType() && easeMessageObject != null && !Util.isEmpty(easeMessageObject.getFromUserImucId())) {
            String userGroupNickName = userGroupNickNameMap.get(easeMessageObject.getFromUserImucId());
            if (userGroupNickName == null) {
                AsyncLoadDataTask.getInstance().loadData(context, new AsyncLoadDataTask.ILoadDataTask<String>() {
                    @Override
                    public String getDataAsync(Object... param) {
                        if (param != null && param.length == 1) {
                            EaseMessageObject easeMsgObj = (EaseMessageObject) param[0];
                            if (easeMsgObj != null) {
                                return chatGroupUserOperation.queryNickNameByImucId(easeMsgObj.getFromUserImucId());
                            }
                        }
                        return null;
                    }

                    @Override
                    public void dataLoadComplete(String name, Object... param) {
                        if (param != null && param.length == 1) {
                            EaseMessageObject easeMsgObj = (EaseMessageObject) param[0];
                            if (easeMsgObj != null) {
                                if (name == null) {
                                    name = "";
                                }
                                // Caches "" for a miss too, so the same sender is not queried
                                // again while this adapter lives.
                                userGroupNickNameMap.put(easeMsgObj.getFromUserImucId(), name);
                                if (!Util.isEmpty(name)) {
                                    finalViewHolder.nickNameTextView.setVisibility(View.VISIBLE);
                                    finalViewHolder.nickNameTextView.setText(name);
                                } else {
                                    setUserNickName(finalViewHolder, easeMsgObj);
                                }
                            }
                        }
                    }
                }, easeMessageObject);
            } else if (!"".equals(userGroupNickName)) {
                viewHolder.nickNameTextView.setVisibility(View.VISIBLE);
                viewHolder.nickNameTextView.setText(userGroupNickName);
            } else {
                setUserNickName(viewHolder, easeMessageObject);
            }
        }
    }

    /**
     * Last level: a per-group remark from chatGroupUserRelationOperation, looked up by sender imuc
     * id and the message's user_id. An empty result leaves the name hidden, and there is no
     * further fallback.
     */
    private void setUserNickName(ViewHolder viewHolder, final EaseMessageObject easeMessageObject) {
        final ViewHolder finalViewHolder = viewHolder;
        finalViewHolder.nickNameTextView.setVisibility(View.INVISIBLE);
        if (toUserRefreshMessageObj != null && toUserRefreshMessageObj.isGroupType() && easeMessageObject != null && !Util.isEmpty(easeMessageObject.getFromUserImucId())) {
            String userNickName = userNickNameMap.get(easeMessageObject.getFromUserImucId());
            if (userNickName == null) {
                AsyncLoadDataTask.getInstance().loadData(context, new AsyncLoadDataTask.ILoadDataTask<String>() {
                    @Override
                    public String getDataAsync(Object... param) {
                        if (param != null && param.length == 1) {
                            EaseMessageObject easeMsgObj = (EaseMessageObject) param[0];
                            if (easeMsgObj != null) {
                                // The second key is read from the message captured at bind time
                                // and the first from the parameter; both are the same object here.
                                return chatGroupUserRelationOperation.getUserGroupNickRemark(easeMsgObj.getFromUserImucId(), easeMessageObject.getUser_id());
                            }
                        }
                        return null;
                    }

                    @Override
                    public void dataLoadComplete(String name, Object... param) {
                        if (param != null && param.length == 1) {
                            EaseMessageObject easeMsgObj = (EaseMessageObject) param[0];
                            if (easeMsgObj != null) {
                                if (name == null) {
                                    name = "";
                                }
                                userNickNameMap.put(easeMsgObj.getFromUserImucId(), name);
                                if (!Util.isEmpty(name)) {
                                    finalViewHolder.nickNameTextView.setVisibility(View.VISIBLE);
                                    finalViewHolder.nickNameTextView.setText(name);
                                }
                            }
                        }
                    }
                }, easeMessageObject);
            } else if (!"".equals(userNickName)) {
                viewHolder.nickNameTextView.setVisibility(View.VISIBLE);
                viewHolder.nickNameTextView.setText(userNickName);
            }
        }
    }

    /**
     * Supplier chats look up the avatar by the message's user_id through customerServiceOperation,
     * and group chats by sender imuc id through chatGroupUserOperation. Any other case, including
     * a null toUserRefreshMessageObj, asks the host SingleChatActivity, so the adapter must be
     * hosted there. These lookups run synchronously during binding and cache their results in
     * headImgMap, storing null as "".
     */
    private String getCusServiceHeadImg(EaseMessageObject easeMessageObject) {
        String imageUrl = null;
        if (toUserRefreshMessageObj != null && toUserRefreshMessageObj.isWpSupplierType() && easeMessageObject != null && !Util.isEmpty(easeMessageObject.getUser_id())) {
            imageUrl = headImgMap.get(easeMessageObject.getUser_id());
            // Tested with isEmpty, so a cached empty string leads to another query on each bind.
            // The group branch below tests for null and keeps an empty result.
            if (Util.isEmpty(imageUrl)) {
                imageUrl = customerServiceOperation.queryImgUrlByImucId(easeMessageObject.getUser_id());
                if (imageUrl == null) {
                    imageUrl = "";
                }
                headImgMap.put(easeMessageObject.getUser_id(), imageUrl);
            }
        } else if (toUserRefreshMessageObj != null && toUserRefreshMessageObj.isGroupType()) {
            if (easeMessageObject != null && !Util.isEmpty(easeMessageObject.getFromUserImucId())) {
                imageUrl = headImgMap.get(easeMessageObject.getFromUserImucId());
                // A cached "" in a group chat returns "" without a new query, leaving the
                // placeholder avatar from userImgOption.
                if (imageUrl == null && !Util.isEmpty(easeMessageObject.getFromUserImucId())) {
                    imageUrl = chatGroupUserOperation.queryImgUrlByImucId(easeMessageObject.getFromUserImucId());
                    if (imageUrl == null) {
                        imageUrl = "";
                    }
                    headImgMap.put(easeMessageObject.getFromUserImucId(), imageUrl);
                }
            }
        } else {
            imageUrl = ((SingleChatActivity) context).getHeadImg();
        }
        return imageUrl;
    }

    /**
     * Shared handler for the link send button and the failure icon, told apart by view id. Both
     * carry their message in the view tag, and both call back into the host, which must be a
     * SingleChatActivity.
     */
    @Override
    public void onClick(View v) {
        EaseMessageObject object;
        if (v.getId() == R.id.ease_chat_link_send) {
            object = (EaseMessageObject) v.getTag();
            // The promo text embeds the price formatted by MathUtil.with2DECStr, or nothing when
            // the price is empty, and is sent with the link's title, URL, icon and goods ids.
            String content = "小店有极品好货推荐,仅售¥" + (Util.isEmpty(object.getLink_price()) ? "" : MathUtil.with2DECStr(object.getLink_price())) + "!快来看看吧~";
            ((SingleChatActivity) context).sendGoods(object.getLink_title(), content, object.getLink_url(), object.getLink_icon(), object.getProduct_type(), object.getGid(), object.getSeller_url());
        }
        // Resends a failed message by its type: text, image, voice and goods by type code, and
        // share, local expression and personal card through the message's own type checks.
        if (v.getId() == R.id.ease_chat_status_failure) {
            object = (EaseMessageObject) v.getTag();
            //重新发送消息
            if ("11".equals(object.getType())) {
                ((SingleChatActivity) context).sendTextAgain(object);
            }
            if ("12".equals(object.getType())) {
                // Image and voice resends need the local file path; when it is empty they show a
                // toast and stop.
                if (TextUtils.isEmpty(object.getImage_uri())) {
                    ToastUtil.show(context, "原图片文件已经不存在");
                    return;
                }
                ((SingleChatActivity) context).sendSingleImageAgain(object);
            }
            if ("13".equals(object.getType())) {
                if (TextUtils.isEmpty(object.getVoice_path())) {
                    ToastUtil.show(context, "原语言文件已经不存在");
                    return;
                }
                ((SingleChatActivity) context).sendVoiceAgain(object);
            }
            if ("14".equals(object.getType())) {
                ((SingleChatActivity) context).sendGoodsAgain(object);
            }
            if (object.isIMShareType()) {
                ((SingleChatActivity) context).sendIMShareAgain(object);
            }
            if (object.isLocalExpressionType()) {
                ((SingleChatActivity) context).sendLocalExpressionAgain(object);
            }
            if (object.isPersonalBusinessType()) {
                ((SingleChatActivity) context).sendPersonalCardAgain(object);
            }
        }
    }

    /**
     * Returns whatever setVoiceEaseMessageObj last stored, or null before any call.
     */
    public EaseMessageObject getVoiceEaseMessageObj() {
        return voiceEaseMessageObj;
    }

    /**
     * Only stored here; getView does not read it.
     */
    public void setVoiceEaseMessageObj(EaseMessageObject voiceEaseMessageObj) {
        this.voiceEaseMessageObj = voiceEaseMessageObj;
    }

    /**
     * Overrides the base adapter's accessor and returns the same live list as getList.
     */
    @Override
    public List<EaseMessageObject> getDataList() {
        return list;
    }
}
