/*
 * Lists liked gifts in a ListView backed by LikeListAdapter and forwards item clicks to the
 * hosting context through OnGiftClickListener, which onAttach casts the context to.
 * onActivityCreated builds the adapter, so setData and clearList need that step first. Each
 * setData call appends one LikeGiftItem built from a GiftRequestData, and clearList removes them
 * all.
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

import com.torrora.android.sdk.facebook.adapter.LikeListAdapter;
import com.torrora.android.sdk.facebook.ui.data.GiftRequestData;
import com.torrora.android.sdk.facebook.ui.item.LikeGiftItem;
import com.torrora.android.sdk.resource.ResourceIds;
import com.torrora.android.sdk.fragment.BaseTitleFragment;

public class LikeGiftFragment extends BaseTitleFragment {

    private ListView listView;

    private LikeListAdapter adapter;

    private View rootView;

    /**
     * Held only between onAttach and onDetach; clicks arriving outside that window are dropped by
     * the null check.
     */
    private OnGiftClickListener listener;

    public LikeGiftFragment() {
    }

    public static LikeGiftFragment newInstance() {
        Bundle args = new Bundle();
        LikeGiftFragment f = new LikeGiftFragment();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceIds.LayoutRes.fragmentLikeGift, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initList(rootView);
    }

    private void initList(View v) {
        listView = v.findViewById(ResourceIds.IdRes.hwListViewLikeGift);
        listView.setVisibility(View.VISIBLE);
        adapter = new LikeListAdapter(getContext());
        adapter.setListener(new LikeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, LikeListAdapter.LikeViewHolder vh) {
                // Only the clicked view and position are forwarded; the view holder stays with the
                // adapter.
                if (listener != null) {
                    listener.onLikeGiftClick(v, position);
                }
            }
        });

        listView.setAdapter(adapter);
    }

    public void setData(GiftRequestData data) {
        adapter.add(buildItem(data));
    }

    private LikeGiftItem buildItem(GiftRequestData data) {
        // Log.d throws on a null message, so a gift with no message is logged as "null".
        Log.d("LikeGiftFragment", String.valueOf(data.getMessage()));
        // Each like item gets the likeGift drawable and, unlike invite items, carries no send time
        // or index.
        return new LikeGiftItem(data.getId(), data.getImageUrl(), ResourceIds.DrawableRes.likeGift, resolveType(data));
    }

    /**
     * Never returns null: claimed wins first, then canClaim selects the claim button selector, and
     * anything else gets unfini. For example, claimed false with canClaim true gives
     * btnClaimSelector, and both false gives unfini.
     */
    private Integer resolveType(GiftRequestData data) {
        Integer type;
        if (data.isClaimed()) {
            type = ResourceIds.DrawableRes.giftClaimed;
        } else {
            if (data.canClaim()) {
                type = ResourceIds.DrawableRes.btnClaimSelector;
            } else {
                type = ResourceIds.DrawableRes.unfini;
            }
        }
        return type;
    }

    public void clearList() {
        adapter.clear();
    }

    public interface OnGiftClickListener {
        void onLikeGiftClick(View v, int position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement this fragment's
        // OnGiftClickListener, which differs from the invite fragment's interface of the same
        // name.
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
