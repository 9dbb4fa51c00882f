/*
 * Composes and sends a friend request message. The extras carry either a shop id, or a
 * ContactsObjectV3 user plus an optional group name. initUI prefills the message from that group
 * name and the current shop's nickname and caps its length with LimitedTextWatcher. The commit
 * click sends the message through EasemobRestUsage, using the shop id in preference to the user.
 * On success refreshUI shows a toast, records the operation locally for the target shop id, sets
 * RESULT_OK and finishes.
 */
package com.hs.yjseller.easemob.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.operation.LocalOperation;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.EasemobRestUsage;
import com.wellatra.indiana.utils.LimitedTextWatcher;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;

import java.util.Locale;

public class FriendApplyActivity extends BaseActivity {
	private TextView titleTxtView = null;

	/**
	 * Extra keys shared by the two startActivity overloads and initParameters; the NICK_NAME value
	 * is written but never read back here.
	 */
	private static final String SHOP_ID = "shopid";
	private static final String NICK_NAME = "nickName";
	private static final String GROUP_NAME = "groupname";
	private static final String USER_INFO = "userinfo";
	/**
	 * Both ids are handled by the same success path in refreshUI.
	 */
	private final int ADD_FRIEND_WITH_SHOP_ID_TASK_ID = 1001;
	private final int ADD_FRIEND_TASK_ID = 1002;
	private final int MAX_TEXT_LENGTH = 40;
	private EditText et_message = null;
	private TextView tv_number = null;
	private TextView tv_commit = null;
	private ContactsObjectV3 userinfo = null;
	private String groupName = null;
	private String ShopId = null;
	private String nickName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_apply);
		initParameters();
		initUI();

	}

	private void initParameters() {
		// The nickname comes from the logged-in shop held by the application, not from the intent.
		nickName = VkerApplication.getInstance().getShop().getNickname();
		// Both startActivity overloads always attach a Bundle, so the extras exist when the
		// activity is opened through them.
		Bundle bundle = getIntent().getExtras();
		ShopId = bundle.getString(SHOP_ID);
		userinfo = (ContactsObjectV3) bundle.getSerializable(USER_INFO);
		groupName = bundle.getString(GROUP_NAME);

	}

	@Override
	public void initUI() {
		super.initUI();
		titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		titleTxtView.setText("\u597d\u53cb\u7533\u8bf7");
		tv_number = (TextView) findViewById(R.id.tv_number);
		et_message = (EditText) findViewById(R.id.et_message);
		et_message.addTextChangedListener(new LimitedTextWatcher(this,
				tv_number, et_message, MAX_TEXT_LENGTH));
		et_message.setSelection(et_message.getText().toString().length());

		// The message is built in order: a fixed prefix, then a segment naming the group in quotes
		// if groupName is non-null, then a nickname segment if nickName is non-empty.
		String editContext = "\u6211\u662f";

		if (groupName != null) {
			editContext = editContext + "\u7fa4\u804a"
					+ "\""+groupName + "\""+"\u7684";
		}
		if (!TextUtils.isEmpty(nickName))
			editContext = editContext
					+ nickName+", \u60f3\u8981\u52a0\u4f60\u4e3a\u597d\u53cb.";

		// Formatting with "%1$s" leaves editContext unchanged.
		et_message.setText(String.format(Locale.getDefault(), "%1$s",
				editContext));
		// Moves the cursor after the prefilled text; the earlier setSelection ran before the text
		// was set.
		et_message.setSelection(et_message.getText().toString().length());
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_commit:

			// A non-empty shop id takes priority over userinfo. When neither is available, the
			// click does nothing and shows no progress dialog.
			if (!TextUtils.isEmpty(ShopId)) {
				showProgressDialog();
				EasemobRestUsage.addFriendWithShopId(this,
						ADD_FRIEND_WITH_SHOP_ID_TASK_ID, getIdentification(),
						ShopId, et_message.getText().toString());

			} else if (userinfo != null) {

				showProgressDialog();
				EasemobRestUsage.addFriend(this, ADD_FRIEND_TASK_ID,
						getIdentification(), userinfo.getImucUid(), et_message
								.getText().toString());

			}

			break;
		default:
			break;
		}

	}

	@Override
	public void refreshUI(int taskid, MSG msg) {

		super.refreshUI(taskid, msg);
		// Dismissed first for any reply; on failure the screen stays open with the message intact.
		dismissProgressDialog();

		switch (taskid) {
		case ADD_FRIEND_WITH_SHOP_ID_TASK_ID:
		case ADD_FRIEND_TASK_ID:
			if (msg.getIsSuccess()) {
				ToastUtil.showOK(this, "\u5df2\u53d1\u9001");
				LocalOperation localOperation = new LocalOperation();
				String shopId;
				// The local record uses the user's shop id when the user overload was used, and
				// otherwise the shop id from the extras.
				if (userinfo != null) {
					shopId = userinfo.getShopId();
				} else {
					shopId = ShopId;
				}
				localOperation.updateOperateInfo(shopId);
				setResult(RESULT_OK, null);
				finish();

			}

			break;

		default:
			break;
		}

	}

	/**
	 * Starts with startActivity rather than for result, so the RESULT_OK set on success reaches no
	 * caller.
	 */
	public static void startActivity(Context context,
			ContactsObjectV3 userinfo, String groupname) {

		Intent intent = new Intent(context, FriendApplyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(USER_INFO, userinfo);
		bundle.putString(GROUP_NAME, groupname);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void startActivity(Activity context, int requestCode,
			String shopid, String nickName) {

		Intent intent = new Intent(context, FriendApplyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(SHOP_ID, shopid);
		bundle.putString(NICK_NAME, nickName);
		intent.putExtras(bundle);
		context.startActivityForResult(intent, requestCode);
	}
}
