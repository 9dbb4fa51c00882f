package com.hs.yjseller.base;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.hs.yjseller.R;

import com.hs.yjseller.database.model.UserInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.task.IUIController;
import com.hs.yjseller.task.TaskManager;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

/**
 * Base for the app's fragments. Like BaseActivity it registers with TaskManager, so task and
 * request results reach refreshUI while the fragment exists.
 */
@EFragment
public abstract class BaseFragment extends Fragment implements IUIController {

	protected int pageNum = 1;
	protected Dialog progressDialog;
	protected UserInfo user;
	protected GlobalHolder globalHolder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TaskManager.getInstance().registerUIController(this);
		globalHolder = GlobalHolder.getHolder();
		user = globalHolder.getUser();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TaskManager.getInstance().unRegisterUIController(this);
		dismissProgressDialog();
	}

	@AfterViews
	@Override
	public void initUI() {
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		// Same rule as BaseActivity: a failure with a message is shown while signed in, unless the
		// request asked not to.
		if (msg != null && !msg.getIsSuccess() && !Util.isEmpty(msg.getMsg())
				&& (msg.getIsCallSuperRefreshUI() == null || msg.getIsCallSuperRefreshUI())) {
			if (GlobalHolder.getHolder().hasSignIn() && getActivity() != null) {
				ToastUtil.showCenter(getActivity(), msg.getMsg());
			}
		}
	}

	protected void execuTask(ITask task) {
		if (task != null) {
			task.setContext(getActivity());
			task.setmIdentification(getIdentification());
			TaskManager.getInstance().addTask(task);
		}
	}

	/**
	 * Replaces the child fragment in resLayId; replace lets the old one be destroyed.
	 */
	protected void replaceFragment(int resLayId, Fragment fragment, boolean isAddBackStack, boolean isAnimation) {
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		if (isAnimation) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
		fragmentTransaction.replace(resLayId, fragment);
		if (isAddBackStack) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	public void showProgressDialog(String tips) {
		dismissProgressDialog();
		if (getActivity() != null && !getActivity().isFinishing()) {
			progressDialog = D.getProgressDialog(getActivity(), tips);
			if (progressDialog != null) {
				progressDialog.show();
			}
		}
	}

	public void showProgressDialog() {
		showProgressDialog("奋力加载中...");
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	@Override
	public String getIdentification() {
		// Fragment.toString changes once the fragment is added (it shows its index and id), so the
		// identity hash is used directly to keep the key stable.
		return this.getClass().toString() + "@" + Integer.toHexString(System.identityHashCode(this));
	}
}
