/*
 * Final screen of account deletion, shown after the request succeeds. It only offers ways out: the
 * close icon and the OK button both finish the host activity.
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

import com.torrora.android.sdk.resource.ResourceIds;

/**
 * 注销账号成功后显示的界面
 */
public class TrashSuccessFragment extends BaseTitleFragment {

    private ImageView closeIcon;

    private Button okButton;

    @Override
    public boolean canGoBack() {
        // Back navigation is not allowed here, as on the confirmation screen.
        return false;
    }

    public String logTag = "TrashSuccess";

    public static TrashSuccessFragment newInstance() {
        return new TrashSuccessFragment();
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
        // The layout is inflated without a parent and returned as the fragment's view, after
        // initView has wired it up.
        View root = inflater.inflate(ResourceIds.LayoutRes.fragmentTrashAccountSuccess, null);
        initView(root);
        return root;
    }

    @Override
    protected void initView(View root) {
        Log.d(logTag, "initView");
        // Both views must exist in this layout, since click listeners are set on them right away.
        closeIcon = root.findViewById(ResourceIds.IdRes.hwImgChoseTrashAccountSuccess);
        okButton = root.findViewById(ResourceIds.IdRes.hwBtnTrashAccountSuccess);

        //关闭界面
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        //关闭界面
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

    }

}
