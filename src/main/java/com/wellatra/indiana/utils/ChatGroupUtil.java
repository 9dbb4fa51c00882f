/*
 * Builds display strings for a ChatGroup from its member list. getGroupName returns the stored
 * name, or for a default-named group joins up to five non-empty nicknames with commas.
 * getGroupHeadImgs calls the private getGroupHeadImg, which joins the first five members' head
 * image URLs with commas, then splits that string back into an array. All methods are static and
 * hold no state.
 */
package com.wellatra.indiana.utils;

import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;

/**
 * 聊天组
 * 
 */
public final class ChatGroupUtil {

	/**
	 * 用于组名取头像的聊天组人员个数
	 */
	private final static int MAX_CHAT_GROUP_USER_COUNT = 5;

	/**
	 * 获得聊天组组名，默认名称时跳过nick为空的人员， 且个数不能多于{@link #MAX_CHAT_GROUP_USER_COUNT}个
	 * 
	 * @param chatGroup
	 * @return
	 */
	public static String getGroupName(ChatGroup chatGroup) {
		// Stays null when the group is null, or when it is default-named and its member list is
		// null or empty.
		String result = null;
		if (chatGroup != null) {
			if (!chatGroup.isDefaultName()) {
				result = chatGroup.getGroupName();
			} else if (chatGroup.getGroupUsersDto() != null
					&& chatGroup.getGroupUsersDto().size() != 0) {
				// 默认名称最多只允许取人员列表中的MAX_CHAT_GROUP_USER_COUNT个
				StringBuffer sb = new StringBuffer();
				// index counts appended nicknames, separate from i, so blank nicknames are skipped
				// without using up a slot; with seven members where the second is blank, members
				// 1, 3, 4, 5 and 6 are used.
				int index = 0;
				int count = chatGroup.getGroupUsersDto().size();
				for (int i = 0; i < count; i++) {
					if (index < MAX_CHAT_GROUP_USER_COUNT) {
						ChatGroupUser chatGroupUser = chatGroup
								.getGroupUsersDto().get(i);
						if (!Util.isEmpty(chatGroupUser.getNickName())) {
							sb.append(chatGroupUser.getNickName()).append(",");
							index++;
						}
					} else {
						break;
					}
				}

				// Drops the trailing comma; if every nickname was empty, sb stays empty and the
				// result is "" rather than null.
				if (sb.length() > 0) {
					sb.delete(sb.length() - 1, sb.length());
				}
				result = sb.toString();
			}
		}
		return result;
	}

	/**
	 * 获得聊天组头像，最多只能获取MAX_CHAT_GROUP_USER_COUNT个人员头像
	 * 
	 * @param chatGroup
	 * @return 用","分隔的字符串
	 */
	private static String getGroupHeadImg(ChatGroup chatGroup) {
		String result = null;
		if (chatGroup != null && chatGroup.getGroupUsersDto() != null
				&& chatGroup.getGroupUsersDto().size() != 0) {
			// 获取人员列表前MAX_CHAT_GROUP_USER_COUNT个人员头像地址
			StringBuffer sb = new StringBuffer();
			int index = 0;
			int count = chatGroup.getGroupUsersDto().size();
			// Unlike getGroupName, index advances with i, so this takes exactly the first five
			// members (or fewer) with no skipping.
			for (int i = 0; i < count && index < MAX_CHAT_GROUP_USER_COUNT; i++, index++) {
				ChatGroupUser chatGroupUser = chatGroup.getGroupUsersDto()
						.get(i);
				sb.append(chatGroupUser.getHeadImgUrl()).append(",");
			}
			if (sb.length() > 0) {
				sb.delete(sb.length() - 1, sb.length());
			}
			result = sb.toString();
		}

		return result;
	}

	/**
	 * 获取聊天组头像地址数组
	 * 
	 * @param chatGroup
	 * @return
	 */
	public static String[] getGroupHeadImgs(ChatGroup chatGroup) {
		String results = getGroupHeadImg(chatGroup);
		if (!Util.isEmpty(results)) {
			// Yields null when getGroupHeadImg returned null or empty, so callers must handle a
			// null array.
			return results.split(",");
		}
		return null;
	}
}
