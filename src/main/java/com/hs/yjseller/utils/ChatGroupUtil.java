/*
 * Builds display data for a group chat from its member list. getGroupName returns the stored name
 * unless the group uses a default name, in which case it joins member nicknames. getGroupHeadImgs
 * gets head image URLs from getGroupHeadImg as one comma-joined string and splits it back into an
 * array. Both are capped at MAX_CHAT_GROUP_USER_COUNT members.
 */
package com.hs.yjseller.utils;

import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;

/**
 * 群聊信息工具类
 */
public final class ChatGroupUtil {

    /*  Chat group max user num. */
    private final static int MAX_CHAT_GROUP_USER_COUNT = 5;

    /**
     * get chat group name.
     *
     * @param chatGroup 会话信息
     * @return
     */
    public static String getGroupName(ChatGroup chatGroup) {
        // A null group, or a default-named group with no members, gives null; if no member has a
        // nickname, the result is an empty string.
        String result = null;
        if (chatGroup != null) {
            if (chatGroup.isDefaultName()) {
                if (chatGroup.getGroupUsersDto() != null
                        && chatGroup.getGroupUsersDto().size() != 0) {
                    StringBuffer newMemberNameStringBuffer = new StringBuffer();
                    int nameUsedCount = 0;
                    int totalCount = chatGroup.getGroupUsersDto().size();
                    // Members with empty nicknames are skipped and do not count toward the limit,
                    // so nicknames A, empty, B join to A,B. The loop stops once five names are
                    // used or the members run out.
                    for (int index = 0; index < totalCount
                            && nameUsedCount < MAX_CHAT_GROUP_USER_COUNT; index++) {
                        ChatGroupUser chatGroupUser = chatGroup.getGroupUsersDto().get(index);
                        if (!Util.isEmpty(chatGroupUser.getNickName())) {
                            newMemberNameStringBuffer.append(chatGroupUser.getNickName()).append(",");
                            nameUsedCount++;
                        }
                    }
                    // Removes the trailing comma left by the last append.
                    if (newMemberNameStringBuffer.length() > 0) {
                        newMemberNameStringBuffer.delete(newMemberNameStringBuffer.length() - 1,
                                newMemberNameStringBuffer.length());
                    }
                    result = newMemberNameStringBuffer.toString();
                }
            } else {
                result = chatGroup.getGroupName();
            }
        }
        return result;

    }

    /** get chat group head img.
     * @param chatGroup 会话
     * @return
     */
    private static String getGroupHeadImg(ChatGroup chatGroup) {
        String result = null;
        if (chatGroup != null && chatGroup.getGroupUsersDto() != null
                && chatGroup.getGroupUsersDto().size() != 0) {
            StringBuffer groupHeadImgStringBuffer = new StringBuffer();
            int totalCount = chatGroup.getGroupUsersDto().size();
            // Both counters advance together, so this takes the first five members whether or not
            // their URLs are empty.
            for (int index = 0, headImgCountIndex = 0; index < totalCount
                    && headImgCountIndex < MAX_CHAT_GROUP_USER_COUNT; index++, headImgCountIndex++) {
                ChatGroupUser chatGroupUser = chatGroup.getGroupUsersDto().get(index);
                groupHeadImgStringBuffer.append(chatGroupUser.getHeadImgUrl()).append(",");
            }
            if (groupHeadImgStringBuffer.length() > 0) {
                groupHeadImgStringBuffer.delete(groupHeadImgStringBuffer.length() - 1,
                        groupHeadImgStringBuffer.length());
            }
            result = groupHeadImgStringBuffer.toString();
        }
        return result;
    }

    /** get chat group photos.
     * @param chatGroup 会话
     * @return
     */
    public static String[] getGroupHeadImgs(ChatGroup chatGroup) {
        String[] result = null;
        String groupHeadImg = getGroupHeadImg(chatGroup);
        // With seven members, the first five URLs join to u1,u2,u3,u4,u5 and split back into a
        // five-element array. With no members the result is null, not an empty array.
        if (!Util.isEmpty(groupHeadImg)) {
            result = groupHeadImg.split(",");
        }
        return result;
    }

}
