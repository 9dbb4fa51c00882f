package com.wellatra.indiana.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.IUIController;
import com.hs.yjseller.task.TaskManager;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;

/**
 * Base for the app's fragments. Like BaseActivity it registers with TaskManager, so task and
 * request results reach refreshUI while the fragment exists.
 */
public class BaseFragment extends Fragment implements IUIController {

	protected int pageNum = 1;
	protected Dialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TaskManager.getInstance().registerUIController(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TaskManager.getInstance().unRegisterUIController(this);
		dismissProgressDialog();
	}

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
