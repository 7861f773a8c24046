/*
 * Lists invite gifts in a ListView backed by GiftListAdapter and forwards item clicks to the
 * hosting context, which onAttach casts to OnGiftClickListener. The adapter is built in
 * onActivityCreated, so setData and clearList work only after that step. Each setData call turns
 * one GiftRequestData into an InviteGiftItem and appends it, so repeated calls grow the list until
 * clearList empties it.
 */
package com.torrora.android.sdk.facebook.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrora.android.sdk.facebook.adapter.GiftListAdapter;
import com.torrora.android.sdk.facebook.ui.data.GiftRequestData;
import com.torrora.android.sdk.facebook.ui.item.InviteGiftItem;
import com.torrora.android.sdk.resource.ResourceIds;
import com.torrora.android.sdk.fragment.BaseTitleFragment;

public class InviteGiftFragment extends BaseTitleFragment {

    private ListView listView;
    private GiftListAdapter adapter;

    private View rootView;

    /**
     * Set in onAttach and cleared in onDetach; the null check in the click handler drops clicks
     * that arrive while detached.
     */
    private OnGiftClickListener listener;

    public InviteGiftFragment() {
    }

    public static InviteGiftFragment newInstance() {
        Bundle args = new Bundle();
        InviteGiftFragment f = new InviteGiftFragment();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.LayoutRes.fragmentInviteGift, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initList(rootView);
    }

    private void initList(View v) {
        listView = v.findViewById(ResourceIds.IdRes.hwListViewInvertGift);
        listView.setVisibility(View.VISIBLE);
        adapter = new GiftListAdapter(getContext());
        adapter.setListener(new GiftListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, GiftListAdapter.GiftViewHolder vh) {
                if (listener != null) {
                    listener.onInviteGiftClick(v, position);
                }
            }
        });
        listView.setAdapter(adapter);
    }

    public void setData(GiftRequestData data) {
        adapter.add(buildItem(data));
    }

    private InviteGiftItem buildItem(GiftRequestData data) {
        // Log.d throws on a null message, so a gift with no title is logged as "null".
        Log.d("InviteGiftFragment", String.valueOf(data.getTitle()));
        // Every invite item gets the read-mail icon; id, image URL, send time and index are passed
        // straight from the data, and the status drawable comes from resolveType.
        return new InviteGiftItem(data.getId(), data.getImageUrl(), ResourceIds.DrawableRes.icoReadMail, resolveType(data), data.getSendTime(), data.getIndex());
    }

    /**
     * Claimed takes priority over claimable, so data with both flags true gets giftClaimed; with
     * neither flag set the result is null.
     */
    private Integer resolveType(GiftRequestData data) {
        Integer type = null;
        if (data.isClaimed()) {
            type = ResourceIds.DrawableRes.giftClaimed;
        } else if (data.isClaimable()) {
            type = ResourceIds.DrawableRes.btnClaimSelector;
        }
        return type;
    }

    public void clearList() {
        adapter.clear();
    }

    public interface OnGiftClickListener {
        void onInviteGiftClick(View v, int position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnGiftClickListener makes this cast throw
        // ClassCastException.
        listener = (OnGiftClickListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    protected void initView(View v) {

    }

    @Override
    public boolean canGoBack() {
        return false;
    }
}
