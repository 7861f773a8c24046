/*
 * Supplies invite-gift rows to a list view from an in-memory list of InviteGiftItem. Callers fill
 * the list with add and empty it with clear, and each of these notifies the list so it asks again
 * for the count and the row views. getView inflates a row once, caches its child views in a
 * GiftViewHolder stored as the view's tag, and on every reuse rebinds the text, the icons and the
 * optional status badge from the item at that position. Clicks go to the listener set through
 * setListener, along with the row's position and holder.
 */
package com.torrora.android.sdk.facebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrora.android.sdk.facebook.ui.item.InviteGiftItem;
import com.torrora.android.sdk.resource.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/** The invite-gift rows (layout hw_recycle_view_item_invite). */
public class GiftListAdapter extends BaseAdapter {
    private final Context context;
    private final List<InviteGiftItem> items = new ArrayList<>();
    /**
     * May stay null, in which case row clicks are ignored.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v, GiftViewHolder vh);
    }

    public static class GiftViewHolder {
        public TextView title;
        public TextView invited;
        public TextView needed;
        public ImageView icon;
        public ImageView status;
    }

    public GiftListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void add(InviteGiftItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override public int getCount() { return items.size(); }
    @Override public Object getItem(int position) { return items.get(position); }
    /**
     * The position doubles as the id, so ids change after add or clear.
     */
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GiftViewHolder vh;
        // On a row's first use the layout is inflated and its children are looked up once; a
        // reused row reads its holder from the tag instead.
        if (convertView == null) {
            // attachToRoot is false because the list view attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.recycleViewItemInvite, parent, false);
            vh = new GiftViewHolder();
            vh.title = convertView.findViewById(ResourceIds.IdRes.hwInviteTvMain);
            vh.invited = convertView.findViewById(ResourceIds.IdRes.hwInviteNumCur);
            vh.needed = convertView.findViewById(ResourceIds.IdRes.hwInviteNumTotal);
            vh.icon = convertView.findViewById(ResourceIds.IdRes.hwInviteIvMail);
            vh.status = convertView.findViewById(ResourceIds.IdRes.hwInviteIvAward);
            convertView.setTag(vh);
        } else {
            // This cast works only for views this adapter inflated, whose tag is a GiftViewHolder.
            vh = (GiftViewHolder) convertView.getTag();
        }
        InviteGiftItem item = items.get(position);
        vh.title.setText(item.id);
        vh.invited.setText(String.valueOf(item.invited));
        vh.needed.setText(String.valueOf(item.needed));
        vh.icon.setImageResource(item.icon);
        // A null status hides the badge. Visibility is set on every bind because a recycled row
        // may still show the badge of a previous item.
        vh.status.setVisibility(item.status == null ? View.GONE : View.VISIBLE);
        if (item.status != null) vh.status.setImageResource(item.status);
        // A new click listener is set on every bind so that the captured position and holder match
        // the current item, not the one the recycled view showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (listener != null) listener.onItemClick(position, v, vh);
            }
        });
        return convertView;
    }
}
