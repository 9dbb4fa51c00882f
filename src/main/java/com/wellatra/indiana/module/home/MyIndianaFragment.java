/*
 * Shows the user's profile header and three menu entries, all filled from a single user-data
 * request. onCreateView wires the views and starts the request, and onResume repeats it whenever
 * the fragment is visible. The reply comes back through refreshUI, which passes it to fillData.
 * fillData sets the avatar and name, puts the server-given labels on the menu entries, and stores
 * the help entry's Action as a view tag that onClick reads later. Which header controls respond to
 * taps depends on the app mode checked in initView.
 */
package com.wellatra.indiana.module.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.library.net.bean.model.Action;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.GetMyDuoBaoRequest;
import com.wellatra.library.net.bean.model.MyDuoBaoResponse;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseFragment;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.IndianPageRestUsage;
import com.wellatra.indiana.icenter.IndianaCenterSettingActivity;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.usercenter.MyIndRecordActivity;
import com.wellatra.indiana.module.usercenter.WinHistoryActivity;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.MoreDropDownView;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.wellatra.indiana.webview.View.MdAppWebView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyIndianaFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Task code that ties the user-data request to its reply in refreshUI.
     */
    public final int HOME_CENTER_CODE=1118;
    private CircleImageView iv_circle_user;
    private TextView tv_user_name,tv_rob_record,tv_get_record,tv_help_center,common_toplayout_title,common_toplayout_left;
    private RelativeLayout rl_header_container;
    private MoreDropDownView moreDropDownView;

    /**
     * Dispatches taps by view id; the header and back controls reach this method only when
     * initView has registered this listener for them.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_rob_record) {
            MyIndRecordActivity.startActivity(getActivity());
        } else if (id == R.id.tv_help_center) {
            // The tag is set by fillData, so a tap on the help entry does nothing before the first
            // reply, and nothing when the action has no segue.
            if(v.getTag()!=null) {
                Action mAction= (Action) v.getTag();
                if(mAction.getSegue()!=null) {
                    // Opens the page that the action's segue points to, through the web-view
                    // native method controller and a fresh MdAppWebView.
                    WebViewNativeMethodController controller = new WebViewNativeMethodController(getActivity(), new MdAppWebView(getActivity()));
                    controller.segueAppSpecifiedPages(mAction.getSegue());
                }
            }
        } else if (id == R.id.tv_get_record) {
            WinHistoryActivity.startActivity(getActivity());
        } else if (id == R.id.common_toplayout_left) {
            ((IndianaActivity)getActivity()).goToFirstTabPage();
        } else if (id == R.id.rl_header_container) {
            IndianaCenterSettingActivity.startActivity(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return while visible, so the profile and labels reflect changes made on
        // the pages opened from here; onCreateView sends its own request as well.
        if(isVisible()){
            getData();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IndApplication.getInstance().setPageName("MyIndianaActivity");
        IStatistics.getInstance(getActivity()).pageStatistic(IndApplication.getInstance()
                .getPageName(), "pv", "view");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_myindiana_indiana_layout, container,
                false);
        initView(rootView);
        getData();

        return rootView;
    }
    private void initView(View rootView){
        iv_circle_user= (CircleImageView) rootView.findViewById(R.id.iv_circle_user);
        tv_user_name= (TextView) rootView.findViewById(R.id.tv_user_name);
        tv_rob_record= (TextView) rootView.findViewById(R.id.tv_rob_record);
        tv_get_record= (TextView) rootView.findViewById(R.id.tv_get_record);
        tv_help_center= (TextView) rootView.findViewById(R.id.tv_help_center);
        common_toplayout_title= (TextView)rootView.findViewById(R.id.common_toplayout_title);
        rl_header_container= (RelativeLayout)rootView.findViewById(R.id.rl_header_container);
        common_toplayout_left= (TextView)rootView.findViewById(R.id.common_toplayout_left);
        moreDropDownView= (MoreDropDownView) rootView.findViewById(R.id.moreDropDownView);
        common_toplayout_title.setText(getString(R.string.myindiana));
        tv_rob_record.setOnClickListener(this);
        tv_get_record.setOnClickListener(this);
        tv_help_center.setOnClickListener(this);

        // In the Indiana app the whole header opens the settings page; in the MD app a back button
        // and the drop-down menu appear instead. Any other mode gets neither.
        if(Util.isIndianaApp()) {
            tv_user_name.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.wd_icon_1), null);
            rl_header_container.setOnClickListener(this);
        }else if(Util.isMDApp()){
            common_toplayout_left.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(),R.drawable.btn_black_back),null,null,null);
            common_toplayout_left.setPadding(20,0,0,0);
            common_toplayout_left.setOnClickListener(this);
            moreDropDownView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the progress dialog and asks for the current user's data by its wid; refreshUI
     * dismisses the dialog.
     */
    private void getData(){
        showProgressDialog(getString(R.string.jiazaizhong));
        GetMyDuoBaoRequest request=new GetMyDuoBaoRequest();
        request.setwId(GlobalHolder.getHolder().getUser().wid);
        IndianPageRestUsage.getUserData(getActivity(), HOME_CENTER_CODE, getIdentification(), request);
    }



    @Override
    public void refreshUI(int taskId, MSG msg) {

        switch (taskId){

            case HOME_CENTER_CODE:
                // The dialog closes even when the reply carries no usable response; only a
                // MyDuoBaoResponse fills the views.
                dismissProgressDialog();
                if(msg.getObj()!=null&&msg.getObj() instanceof MyDuoBaoResponse){
                    MyDuoBaoResponse mMyDuoBaoResponse=(MyDuoBaoResponse)msg.getObj();
                    fillData(mMyDuoBaoResponse);
                }

                break;

        }
    }


    private void fillData(MyDuoBaoResponse mMyDuoBaoResponse) {

        ImageLoaderUtil.display(getActivity(),mMyDuoBaoResponse.getUserInfo().getTitleIconUrl(),iv_circle_user);
        tv_user_name.setText(mMyDuoBaoResponse.getUserInfo().getTitle());
        // Labels are mapped by position: item 0 to tv_rob_record, 1 to tv_get_record, 2 to
        // tv_help_center together with its action. A two-item list leaves the help entry with its
        // layout text and no tag, and items past the third are ignored.
        List<ActionItem> actionItemList=mMyDuoBaoResponse.getActionItemList();
        if(actionItemList!=null&&actionItemList.size()>0){
            for(int i = 0; i< actionItemList.size(); i++){
                switch(i){
                    case 0:
                        tv_rob_record.setText(actionItemList.get(i).getText());
                        break;
                    case 1:
                        tv_get_record.setText(actionItemList.get(i).getText());
                        break;
                    case 2:
                        tv_help_center.setTag(actionItemList.get(i).getAction());
                        tv_help_center.setText(actionItemList.get(i).getText());
                        break;
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the page again records another page view under this page name.
        if(!hidden){
            IndApplication.getInstance().setPageName("MyIndianaActivity");
            IStatistics.getInstance(getActivity()).pageStatistic(IndApplication.getInstance()
                    .getPageName(), "pv", "view");
        }
    }
}
