/*
 * Serializable payload for group and friend command messages: string constants name the recognised
 * type and action values, and instance fields carry the group, operator, member and face-to-face
 * details. isDefaultName reads defaultName as a case-insensitive flag. The two face-to-face
 * predicates combine action with type "1" or "2", and getFaceToFaceUser packs imucUid, nickName
 * and headImgUrl into a fresh ChatGroupUser. Only the setters change state, so fields must be set
 * before the helpers are called.
 */
package com.wellatra.indiana.entities;

import java.io.Serializable;
import java.util.List;
import com.hs.yjseller.entities.ChatGroupUser;

/**
 * 群组点对点的命令消息
 */
public class CMDGroupMessageObj implements Serializable {
    /**
     * 创建群
     */
    public static final String TYPE_GROUP_CMD_CREATE = "groupCmdCreate";

    /**
     * 修改群描述
     */
    public static final String TYPE_GROUP_CMD_EDIT_DESC = "groupCmdEditDesc";

    /**
     * 邀请群成员
     */
    public static final String TYPE_GROUP_CMD_INVITE = "groupCmdInvite";

    /**
     * 有成员退出群
     */
    public static final String TYPE_GROUP_CMD_OUT = "groupCmdOut";

    /**
     * 修改群名称
     */
    public static final String TYPE_GROUP_NAME_CMD_UPDATE = "groupNameUpdate";

    /**
     * 更改群组是否允许群内成员相互添加好友
     */
    public static final String TYPE_GROUP_ALLOW_INVITES_UPDATE = "groupAllowinvitesUpdate";

    /**
     * 好友请求申请请求
     */
    public static final String TYPE_GROUP_ADD_FRIEND_REQUEST = "add_friend_request";

    /**
     * 删除好友
     */
    public static final String TYPE_GROUP_DELETE_FRIEND = "delete_friend";

    /**
     * 通知 已加好友(文字) 再次加好友
     */
    public static final String TYPE_GROUP_ADD_FRIEND_AGAIN = "add_friend_again";

    /**
     * 添加黑名单
     */
    public static final String TYPE_GROUP_ADD_BLACK = "add_black";

    /**
     * 移除黑名单
     */
    public static final String TYPE_GROUP_REMOVE_BLACK = "remove_black";

    /**
     * 好友请求申请请求 同意 生成了好友关系
     */
    public static final String TYPE_GROUP_ADD_FRIEND_REQUEST_AGREE = "add_friend_request_agree";

    /**
     * 群组业务逻辑操作
     */
    public static final String TYPE_GROUP_CMD = "group";

    /**
     * 好友业务逻辑操作
     */
    public static final String TYPE_GROUP_FRIEND_CMD = "friend";

    /**
     * 群组业务逻辑操作 面对面建群
     */
    public static final String TYPE_GROUP_FACE_TO_FACE_CMD = "faceToFace";

    /**
     * 群基本信息缓存过期时间
     */
    public static final long GROUP_CACHE_EXPIRED_SECONDS = 30 * 1000;

    public static final String AT_ALL_IMUCID = "-all_at";

    /**
     * 消息中会显示匹配的imucId对应的name
     */
    public static final int MAX_SHOW_USER_COUNT = 15;


    /**
     * type carries the operation kind named by the constants, yet the face-to-face predicates read
     * "1" or "2" from this same field, so its meaning depends on action.
     */
    private String type; // 消息 业务逻辑操作 （非文字消息）
    private String cmd_type; // 群子类型
    private String groupName;
    /**
     * Within this class only the face-to-face predicates read action, comparing it with
     * TYPE_GROUP_FACE_TO_FACE_CMD.
     */
    private String action;
    private String msg; // 群消息验证 验证消息
    private String imgUrl; // 群显示头像
    private String fromImucId; // 群消息验证 操作人id
    private String fromName; // 群消息验证 操作人昵称
    private String applyId; // 群消息验证 消息id
    /**
     * Held as text; nothing in this class turns it into a boolean, unlike defaultName.
     */
    private String allowInvites; // 群消息验证 是否允许其他成员添加
    private String groupDesc; // 群描述

    /**
     * Kept as a string, while msgTimeStamp is a long that stays 0 until set.
     */
    private String groupDescUpdateTime; // 群描述 更新时间
    private String imucId; // 群描述 群id
    /**
     * The list is stored and returned by reference, so later changes to the caller's list show up
     * here too.
     */
    private List<ChatGroupUser> users; // 群消息 更新群组成员
    private String groupId; // 群消息验证 群id
    private String groupImucId; // 悬浮窗 群id
    /**
     * Raw text; isDefaultName is the method that reads it as a flag.
     */
    private String defaultName; // 群默认名称

    /**
     * These three fields are what getFaceToFaceUser copies into a new ChatGroupUser.
     */
    private String imucUid; // 面对面建群群人id
    private String nickName; // 面对面建群群人昵称
    private String headImgUrl; // 面对面建群群人头像

    private String ownerImucId;

    private long msgTimeStamp;

    public String getGroupDescUpdateTime() {
        return groupDescUpdateTime;
    }

    public void setGroupDescUpdateTime(String groupDescUpdateTime) {
        this.groupDescUpdateTime = groupDescUpdateTime;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getAllowInvites() {
        return allowInvites;
    }

    public void setAllowInvites(String allowInvites) {
        this.allowInvites = allowInvites;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImucId() {
        return imucId;
    }

    public void setImucId(String imucId) {
        this.imucId = imucId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCmd_type() {
        return cmd_type;
    }

    public void setCmd_type(String cmd_type) {
        this.cmd_type = cmd_type;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<ChatGroupUser> getUsers() {
        return users;
    }

    public void setUsers(List<ChatGroupUser> users) {
        this.users = users;
    }

    public String getFromImucId() {
        return fromImucId;
    }

    public void setFromImucId(String fromImucId) {
        this.fromImucId = fromImucId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupImucId() {
        return groupImucId;
    }

    public void setGroupImucId(String groupImucId) {
        this.groupImucId = groupImucId;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }


    public String getImucUid() {
        return imucUid;
    }

    public void setImucUid(String imucUid) {
        this.imucUid = imucUid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getOwnerImucId() {
        return ownerImucId;

    }

    public void setOwnerImucId(String ownerImucId) {
        this.ownerImucId = ownerImucId;
    }

    public long getMsgTimeStamp() {
        return msgTimeStamp;
    }

    public void setMsgTimeStamp(long msgTimeStamp) {
        this.msgTimeStamp = msgTimeStamp;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Case-insensitive, so "TRUE" or "True" give true, while null, "yes" or "1" give false.
     */
    public boolean isDefaultName() {
        return "true".equalsIgnoreCase(defaultName);
    }

    /**
     * 面对面聊天：用户加入到群（type 为 1）
     */
    public boolean isUserJoinFaceToFace() {
        // Calling equals on the constants keeps a null action or type from throwing; both must
        // match, so action "group" with type "1" is false.
        return TYPE_GROUP_FACE_TO_FACE_CMD.equals(action) && "1".equals(type);
    }

    /**
     * 面对面聊天：用户退出群（type 为 2）
     */
    public boolean isUserOutFaceToFace() {
        // Same test with type "2"; the two predicates cannot both be true for one object, since
        // type holds a single value.
        return TYPE_GROUP_FACE_TO_FACE_CMD.equals(action) && "2".equals(type);
    }

    /**
     * Builds a new ChatGroupUser on every call and sets only nickName, headImgUrl and imucUid,
     * nulls included; every other field keeps whatever ChatGroupUser gives it by default.
     */
    public ChatGroupUser getFaceToFaceUser() {
        ChatGroupUser user = new ChatGroupUser();
        user.setNickName(nickName);
        user.setHeadImgUrl(headImgUrl);
        user.setImucUid(imucUid);
        return user;
    }
}
