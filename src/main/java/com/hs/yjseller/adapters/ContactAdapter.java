/*
 * Adapts a mixed list for a contacts screen: two fixed header strings become title rows, and every
 * other item becomes a contact row. A contact row is either a registered shop offering an add
 * action, or a '#'-separated invite string offering an invite action. Display names for both kinds
 * come from the optional map given to the constructor or to setNameInfoMap, keyed by shop identity
 * or by the part of the invite string before '#'. Button taps go through InviteClick to the
 * ItemCLick listener set with setClick. That listener is read at tap time, so one set later still
 * receives taps from rows already bound.
 */
package com.hs.yjseller.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.CustomBaseAdapter;
import com.hs.yjseller.entities.resp.CheckMobileIsRegisterResp;
import com.hs.yjseller.share_sdk.openApi.sina.User;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.TextUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class ContactAdapter extends CustomBaseAdapter {

    /**
     * Read by InviteClick when a button is tapped; while null, taps do nothing.
     */
    private ItemCLick click;
    /**
     * Values are either a String or a User, and any other value or a missing key leaves the row's
     * name blank. Keys are shop identities for registered rows and the text before '#' for invite
     * rows.
     */
    private HashMap<String, Object> mNameInfoMap; //蒙面和微博帐户注册店铺信息

    public ContactAdapter(Activity context) {
        super(context);
    }

    public ContactAdapter(Activity context, HashMap<String, Object> map) {
        super(context);
        mNameInfoMap = map;
    }

    public void setClick(ItemCLick click) {
        this.click = click;
    }

    /**
     * 设置蒙面和微博帐户注册店铺信息
     * @param map
     */
    public void setNameInfoMap(HashMap<String, Object> map) {
        // Only swaps the reference; the new names appear as rows are bound again, because getView
        // reads this map on every bind.
        mNameInfoMap = map;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is only for the two exact header strings; any other String and every non-String
        // item, including registered shops, get type 1.
        Object obj = getItem(position);
        if(obj instanceof String){
            if("邀请Ta们加入萌店".equals(obj)||"添加Ta们为好友".equals(obj)){
                return 0;
            }
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every type returned above (0 and 1), or recycling can hand a row a view with
        // the wrong layout.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        // A recycled view always comes from the same view type, so its tag holds a ViewHolder
        // whose non-null fields match that layout.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.adapter_contact_item1, null);
                    holder = new ViewHolder(convertView, type);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.adapter_contact_item2, null);
                    holder = new ViewHolder(convertView, type);
                    break;
                default:
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch below resets every field it uses, because a recycled row still carries the
        // text, image, visibility and listener of the item it last showed.
        Object itemObject = getItem(position);
        switch (type) {
            case 0:
                if(itemObject instanceof String){
                    holder.titleTxtView.setText((String)itemObject);
                }
                break;
            case 1:
                if (itemObject instanceof CheckMobileIsRegisterResp.RegisterShop) { //注册好友
                    CheckMobileIsRegisterResp.RegisterShop shop = (CheckMobileIsRegisterResp.RegisterShop)itemObject;
                    // 设置头像
                    if (TextUtils.isEmpty(shop.getAvatar())) {
                        holder.avatarImageView.setImageResource(R.drawable.default_avatar);
                    } else {
                        ImageLoaderUtil.displayImage(context, shop.getAvatar(), holder.avatarImageView);
                    }

                    // 设置微博名字或蒙面名字
                    {
                        // Registered rows look up the display name by shop identity; with no map,
                        // or no usable entry, the name is cleared.
                        Object objInfo = mNameInfoMap != null ? mNameInfoMap.get(shop.getIdentity()) : null;
                        if (objInfo instanceof String) {
                            holder.nameTxtView.setText((String)objInfo);
                        } else if (objInfo instanceof User) {
                            holder.nameTxtView.setText(((User)objInfo).getScreen_name());
                        } else {
                            holder.nameTxtView.setText("");
                        }
                    }

                    // 设置昵称
                    holder.nickNameTextView.setVisibility(View.VISIBLE);
                    // The nickname is made visible again because invite rows hide it and share
                    // views of the same type.
                    holder.nickNameTextView.setText("昵称："+shop.getNickname());


                    // Status 0 shows an active add button. Any other status greys the button,
                    // removes its listener and labels it by whether the shop is already a friend.
                    if(shop.getStatus()== 0){
                        holder.inviteBtn.setTextColor(context.getResources().getColor(R.color.white));
                        holder.inviteBtn.setText("添加");
                        holder.inviteBtn
                        .setBackgroundResource(R.drawable.border_red_round_red);
                        holder.inviteBtn.setOnClickListener(new InviteClick(itemObject));

                    }else{
                        holder.inviteBtn.setTextColor(context.getResources().getColor(R.color.grey2));
                        if(shop.isFriend()){
                            holder.inviteBtn.setText("已添加");
                        }else{
                            holder.inviteBtn.setText("等待验证");
                        }
                        holder.inviteBtn.setBackgroundResource(R.color.transparent);
                        holder.inviteBtn.setOnClickListener(null);
                    }
                    // Padding is set after the background because changing the background resource
                    // can replace the view's padding; the values are in pixels.
                    holder.inviteBtn.setPadding(16, 8, 16, 8);
                }
                if (itemObject instanceof String) { //邀请注册
                	// Starts as a text-message invite and becomes false only when the map entry is
                	// a User, whose large avatar and screen name are then shown.
                	boolean isShortMessage = true;
                    String inviteContent = ((String)itemObject);
                    // The string is read as key#flag, e.g. "abc#0" gives key "abc" and flag "0". A
                    // string without '#' yields a one-element array, and ss[1] then throws.
                    String[] ss = inviteContent.split("#");
                    // 设置微博名字或蒙面名字
                    {
                        Object objInfo = mNameInfoMap != null ? mNameInfoMap.get(ss[0]) : null;
                        if (objInfo instanceof String) {
                            holder.avatarImageView.setImageResource(R.drawable.default_avatar);
                            holder.nameTxtView.setText((String)objInfo);
                        } else if (objInfo instanceof User) {
                            ImageLoaderUtil.displayImage(context, ((User)objInfo).getAvatar_large(), holder.avatarImageView);
                            holder.nameTxtView.setText(((User)objInfo).getScreen_name());
                            isShortMessage = false;
                        } else {
                            holder.avatarImageView.setImageResource(R.drawable.default_avatar);
                            holder.nameTxtView.setText("");
                        }
                    }
                    // 设置昵称
                    holder.nickNameTextView.setVisibility(View.GONE);
                    // Flag "0" means not yet invited and enables the invite button; any other flag
                    // shows the greyed already-invited state with no listener.
                    if("0".equals(ss[1])){
                    	holder.inviteBtn.setTextColor(context.getResources().getColor(R.color.common_orange));
                    	holder.inviteBtn.setText("邀请");
                    	holder.inviteBtn
                    	.setBackgroundResource(R.drawable.border_red_round);
                    	holder.inviteBtn.setOnClickListener(new InviteClick(itemObject, isShortMessage));
                    }else{
                    	holder.inviteBtn.setTextColor(context.getResources().getColor(R.color.grey2));
                    	holder.inviteBtn.setText("已邀请");
                    	holder.inviteBtn.setBackgroundResource(R.color.transparent);
                    	holder.inviteBtn.setOnClickListener(null);
                    }
                    holder.inviteBtn.setPadding(16, 8, 16, 8);
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Looks up only the views of its type; the other fields stay null and must not be used for
     * that type.
     */
    class ViewHolder {
        CircleImageView avatarImageView;
        TextView nameTxtView;
        TextView nickNameTextView;
        TextView inviteBtn;
        TextView titleTxtView;

        public ViewHolder(View convertView, int type) {
            switch (type) {
                case 0:
                    titleTxtView = (TextView) convertView.findViewById(R.id.titleTxtView);
                    break;
                case 1:
                    avatarImageView = (CircleImageView) convertView.findViewById(R.id.avatarImageView);
                    nameTxtView = (TextView) convertView.findViewById(R.id.nameTxtView);
                    nickNameTextView = (TextView) convertView.findViewById(R.id.nickNameTextView);
                    inviteBtn = (TextView) convertView.findViewById(R.id.inviteBtn);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Captures the item bound when the listener was attached, so the callback receives that item
     * rather than whatever the row shows later.
     */
    class InviteClick implements android.view.View.OnClickListener {

        private Object itemObject;
        private boolean isShortMessage;

        public InviteClick(Object object, boolean isShortMessage) {
            itemObject = object;
            this.isShortMessage = isShortMessage;
        }
        /**
         * Used for registered shops; isShortMessage keeps its default false and is not passed on
         * for them.
         */
        public InviteClick(Object object) {
            itemObject = object;
        }

        @Override
        public void onClick(View arg0) {
            // Picks the callback by item class: registered shops go to onRegisterClick, and
            // everything else goes to onUnRegisterClick with the stored flag.
            if(itemObject instanceof CheckMobileIsRegisterResp.RegisterShop){
            	if(click != null)
            	  click.onRegisterClick(itemObject);
            }else{
            	if(click != null)
            	click.onUnRegisterClick(itemObject, isShortMessage);
            }
        }
    }

    public interface ItemCLick {

    	/**
    	 * 注册好友点击
    	 * @param object 注册帐号信息
    	 */
        public void onRegisterClick(Object object);

		/**
    	 * 邀请好友点击
    	 * @param object 邀请帐号信息
    	 * @param isShortMessage 是否短信邀请
    	 */
        public void onUnRegisterClick(Object object, boolean isShortMessage);
    }
}
