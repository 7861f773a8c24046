/*
 * Asks the user to confirm deleting their account and shows the current uid. Confirming sends the
 * deletion request on a new thread. On a true result the stored user info is cleared and the
 * success screen replaces this one through the host activity's static fragment manager; otherwise
 * the host activity is finished. Cancel and the close icon both finish the activity without
 * sending a request.
 */
package com.torrora.android.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.activity.TrashAccountActivity;
import com.torrora.android.sdk.resource.ResourceIds;
import com.torrora.android.sdk.model.UserInfo;
import com.torrora.android.sdk.network.ApiRequests;
import com.torrora.android.sdk.network.RequestBuilder;
import com.torrora.android.sdk.service.AccountManager;
import com.torrora.android.sdk.utils.SdkKeys;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 用户可以选择是否确认销毁账号。
 */
public class TrashAccountFragment extends BaseTitleFragment {


    @Override
    public boolean canGoBack() {
        // Back navigation is not allowed from this screen.
        return false;
    }

    private ImageView closeIcon;

    private TextView uidText;
    private Button confirmButton;
    private Button cancelButton;

    public String logTag = "TrashAccountFragment";

    public static TrashAccountFragment newInstance() {
        return new TrashAccountFragment();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView");
        View root = inflater.inflate(ResourceIds.LayoutRes.fragmentIsReallyDestroyAccount, null);
        initView(root);
        return root;
    }

    @Override
    protected void initView(View root) {
        Log.d(logTag, "initView");
        confirmButton = root.findViewById(ResourceIds.IdRes.hwBtnDestroyAccountYes);
        cancelButton = root.findViewById(ResourceIds.IdRes.hwBtnDestroyAccountMo);
        closeIcon = root.findViewById(ResourceIds.IdRes.hwImgDestroyAccountClose);
        uidText = root.findViewById(ResourceIds.IdRes.ttDestroyAccountRoleNameAndLv);
        
        // Assumes AccountManager already holds user info with user data; the uid is read again
        // when the request is built.
        String uid = AccountManager.getInstance().getUserInfo().getUserData().getUid();
        uidText.setText(uid);

        //点击yes按钮就请求接口，申请销户
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(logTag, "请求cUserTrash接口");
                requestAccountTrash();
            }
        });


        //点击no按钮就关闭界面
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is made; the host activity simply closes.
                getActivity().finish();
            }
        });


        //点击x按钮就关闭界面
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }
    

    public void requestAccountTrash(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, Object> param = new HashMap<>();
                    UserInfo userInfo = AccountManager.getInstance().getUserInfo();
                    String uid = userInfo.getUserData().getUid();
                    param.put("uid",uid);
                    param.put("tStatus",1);
                    // The call returns its JSON result directly, so it runs here on the new thread
                    // rather than on the main thread.
                    JSONObject trashResult = ApiRequests.cleanUserTrash(RequestBuilder.build(getActivity(), param));
                    Log.d(logTag,"trashResult:" + trashResult.toString());
                    // A missing result key or any other failure lands in the catch below, which
                    // only logs, so this screen stays open.
                    if(trashResult.getBoolean("result")){
                        // The stored user info is set to null before the success screen is shown.
                        AccountManager.getInstance().setUserInfo(null);
                        TrashSuccessFragment trashSuccessFragment = TrashSuccessFragment.newInstance();
                        showFragment(trashSuccessFragment);
                    }else{
                        Log.d(logTag,"变更失败");
                        getActivity().finish();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    QGLog.LogException(e);
                }
            }

        }).start();
    }


    /**
     * Replaces whatever is in the fragment container with newFragment and pushes the change onto
     * the back stack. It is called from the request thread.
     */
    public void showFragment(BaseTitleFragment newFragment){
        Log.d(logTag,newFragment.getClass().getName());
        FragmentTransaction fragmentTransaction = TrashAccountActivity.fragmentManager.beginTransaction();
        fragmentTransaction.replace(SdkKeys.IdResources.fragmentContainer, newFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        try {
            // Allowing state loss lets the commit go through even after the host has saved its
            // state. Any exception from the commit is only logged.
            fragmentTransaction.commitAllowingStateLoss();
        }catch(Exception e){
            Log.d(logTag,"commit fragment but destoryed");
        }

    }

}
