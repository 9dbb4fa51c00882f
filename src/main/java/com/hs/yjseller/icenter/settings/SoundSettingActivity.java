/*
 * Shows the notification settings: seven switches and three rows that choose the message sound.
 * Each switch is loaded from one SettingSimpleDB boolean key and written back to it. Tapping a
 * sound row stores that row's sound-type constant, plays a preview through SoundHelper and redraws
 * the check marks from the stored value. onCreate must find all views before initSwitchButtons and
 * refreshSoundType run, since both use them; topLeft, topTitle and TOP_LEFT_COMPOUND are
 * inherited, not declared here.
 */
package com.hs.yjseller.icenter.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.SettingSimpleDB;
import com.hs.yjseller.utils.SoundHelper;
import com.hs.yjseller.view.SwitchButton;

public class SoundSettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each switch is bound to one settings key in initSwitchButtons and to a listener that stores
	 * under the same key.
	 */
	private SwitchButton zdtxSwitch;
	private SwitchButton yjwdxxSwitch;
	private SwitchButton ddxxSwitch;
	private SwitchButton spxxSwitch;
	private SwitchButton txxxSwitch;
	private SwitchButton wxySwitch;
	private SoundHelper soundHelper;
	private SwitchButton imNotificationSwitchBtn;

	/**
	 * Each icon is the check mark for the clickable row declared after it; the rows, not the
	 * icons, receive clicks.
	 */
	private ImageView didi;
	private RelativeLayout tzsz_sy_bz_layout;
	private ImageView classic;
	private RelativeLayout tzsz_sy_hx_layout;
	private ImageView sanquan;
	private RelativeLayout tzsz_sy_bmh_layout;

	/**
	 * Static launcher so callers need only a Context; no extras are passed, since the screen loads
	 * its state from SettingSimpleDB.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, SoundSettingActivity.class);
		context.startActivity(intent);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sound_setting_layout);

		zdtxSwitch = (SwitchButton) findViewById(R.id.tzsz_zdtx_check);
		yjwdxxSwitch = (SwitchButton) findViewById(R.id.tzsz_xdytxx_check);
		ddxxSwitch = (SwitchButton) findViewById(R.id.tzsz_xdygfk_check);
		spxxSwitch = (SwitchButton) findViewById(R.id.tzsz_xdyghh_check);
		txxxSwitch = (SwitchButton) findViewById(R.id.tzsz_xdygzj_check);
		wxySwitch = (SwitchButton) findViewById(R.id.tzsz_wxy_check);
		imNotificationSwitchBtn = (SwitchButton)findViewById(R.id.imNotificationSwitchBtn);
		didi = (ImageView) findViewById(R.id.tzsz_sy_bz_icon);
		tzsz_sy_bz_layout = (RelativeLayout) findViewById(R.id.tzsz_sy_bz_layout);
		// The rows and the back arrow share this activity's onClick, which dispatches on view id.
		tzsz_sy_bz_layout.setOnClickListener(this);

		classic = (ImageView) findViewById(R.id.tzsz_sy_hx_icon);
		tzsz_sy_hx_layout = (RelativeLayout) findViewById(R.id.tzsz_sy_hx_layout);
		tzsz_sy_hx_layout.setOnClickListener(this);

		sanquan = (ImageView) findViewById(R.id.tzsz_sy_bmh_icon);
		tzsz_sy_bmh_layout = (RelativeLayout) findViewById(R.id.tzsz_sy_bmh_layout);
		tzsz_sy_bmh_layout.setOnClickListener(this);

		topLeft = (TextView) findViewById(R.id.common_toplayout_left);
		topLeft.setOnClickListener(this);
		topTitle = (TextView) findViewById(R.id.common_toplayout_title);

		// setCompoundDrawables draws only a drawable that already has bounds, so the inherited
		// TOP_LEFT_COMPOUND must have them set.
		topLeft.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
		topLeft.setCompoundDrawablePadding(5);
		topTitle.setText(getString(R.string.syzd));
		initSwitchButtons();
		// soundHelper is assigned after the click listeners, which is fine because no click can be
		// delivered until onCreate returns.
		soundHelper= SoundHelper.getInstance(this);
		refreshSoundType();
	}

	/**
	 * Each listener writes the switch's new state under the same key initSwitchButtons read it
	 * from; a mismatch would make the switch show one setting and save another.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener_zdtx = new CompoundButton.OnCheckedChangeListener() {
		@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SettingSimpleDB.store(SoundSettingActivity.this, "SETTING_NOTIFY_VIBRATION", isChecked);
		}
	};

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener_yjxx = new CompoundButton.OnCheckedChangeListener() {
		@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SettingSimpleDB.store(SoundSettingActivity.this, "SETTING_NOTIFY_MESSAGE_YJ", isChecked);
		}
	};

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener_ddxx = new CompoundButton.OnCheckedChangeListener() {
		@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SettingSimpleDB.store(SoundSettingActivity.this, "SETTING_NOTIFY_MESSAGE_ORDER", isChecked);
		}
	};

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener_spxx = new CompoundButton.OnCheckedChangeListener() {
		@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SettingSimpleDB.store(SoundSettingActivity.this, "SETTING_NOTIFY_MESSAGE_GOODS", isChecked);
		}
	};

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener_txxx = new CompoundButton.OnCheckedChangeListener() {
		@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SettingSimpleDB.store(SoundSettingActivity.this, "SETTING_NOTIFY_MESSAGE_TX", isChecked);
		}
	};

	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener_wxyxx = new CompoundButton.OnCheckedChangeListener() {
		@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SettingSimpleDB.store(SoundSettingActivity.this, "SETTING_NOTIFY_MESSAGE_WXY", isChecked);
		}
	};

	@Override public void onClick(View v) {
		// The base class handles the click first; then the back arrow finishes the screen, and
		// each sound row runs the store, preview and redraw sequence.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_toplayout_left:
			finish();
			break;
		case R.id.tzsz_sy_bz_layout:
			// Each row pairs its own SettingSimpleDB constant with its own play argument; storing
			// before refreshSoundType matters because the marks are redrawn from storage, not from
			// the clicked row.
			SettingSimpleDB.store(this, "SETTING_NOTIFY_MESSAGE_SOUND_TYPE", SettingSimpleDB.SETTING_NOTIFY_MESSAGE_SOUND_DIDI);
			soundHelper.play(1);
			refreshSoundType();
			break;
		case R.id.tzsz_sy_hx_layout:
			SettingSimpleDB.store(this, "SETTING_NOTIFY_MESSAGE_SOUND_TYPE", SettingSimpleDB.SETTING_NOTIFY_MESSAGE_SOUND_CLASSIC);
			soundHelper.play(2);
			refreshSoundType();
			break;
		case R.id.tzsz_sy_bmh_layout:
			SettingSimpleDB.store(this, "SETTING_NOTIFY_MESSAGE_SOUND_TYPE", SettingSimpleDB.SETTING_NOTIFY_MESSAGE_SOUND_SANQUAN);
			soundHelper.play(3);
			refreshSoundType();
			break;
		default:
			break;
		}
	}



	/**
	 * All marks are hidden first so at most one is visible; a stored value that is none of the three
	 * sound types leaves none shown.
	 */
	private void refreshSoundType(){
		didi.setVisibility(View.INVISIBLE);
		classic.setVisibility(View.INVISIBLE);
		sanquan.setVisibility(View.INVISIBLE);
		// The choice is read back from storage, so the marks match what onClick stored and are
		// restored the same way when onCreate runs again.
		int type = SettingSimpleDB.getInt(this, "SETTING_NOTIFY_MESSAGE_SOUND_TYPE");
		switch (type) {
		case SettingSimpleDB.SETTING_NOTIFY_MESSAGE_SOUND_DIDI:
			didi.setVisibility(View.VISIBLE);
			break;
		case SettingSimpleDB.SETTING_NOTIFY_MESSAGE_SOUND_CLASSIC:
			classic.setVisibility(View.VISIBLE);
			break;
		case SettingSimpleDB.SETTING_NOTIFY_MESSAGE_SOUND_SANQUAN:
			sanquan.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}
	/**
	 * Each switch gets its stored state before its listener is attached, so loading the screen
	 * does not store the same value back. The IM switch follows the same pattern with an inline
	 * listener.
	 */
	private void initSwitchButtons() {
		zdtxSwitch.setChecked(SettingSimpleDB.getBoolean(this, "SETTING_NOTIFY_VIBRATION"));
		zdtxSwitch.setOnCheckedChangeListener(onCheckedChangeListener_zdtx);
		yjwdxxSwitch.setChecked(SettingSimpleDB.getBoolean(this, "SETTING_NOTIFY_MESSAGE_YJ"));
		yjwdxxSwitch.setOnCheckedChangeListener(onCheckedChangeListener_yjxx);
		ddxxSwitch.setChecked(SettingSimpleDB.getBoolean(this, "SETTING_NOTIFY_MESSAGE_ORDER"));
		ddxxSwitch.setOnCheckedChangeListener(onCheckedChangeListener_ddxx);
		spxxSwitch.setChecked(SettingSimpleDB.getBoolean(this, "SETTING_NOTIFY_MESSAGE_GOODS"));
		spxxSwitch.setOnCheckedChangeListener(onCheckedChangeListener_spxx);
		txxxSwitch.setChecked(SettingSimpleDB.getBoolean(this, "SETTING_NOTIFY_MESSAGE_TX"));
		txxxSwitch.setOnCheckedChangeListener(onCheckedChangeListener_txxx);
		wxySwitch.setChecked(SettingSimpleDB.getBoolean(this, "SETTING_NOTIFY_MESSAGE_WXY"));
		wxySwitch.setOnCheckedChangeListener(onCheckedChangeListener_wxyxx);
		imNotificationSwitchBtn.setChecked(SettingSimpleDB.getBoolean(this, "SETTING_NOTIFY_MESSAGE_IM"));
		imNotificationSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingSimpleDB.store(SoundSettingActivity.this, "SETTING_NOTIFY_MESSAGE_IM", isChecked);
			}
		});
	}

}
