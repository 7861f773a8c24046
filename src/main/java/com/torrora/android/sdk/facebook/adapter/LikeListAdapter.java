/*
 * Supplies like-gift rows to a list view from an in-memory list of LikeGiftItem. The list is
 * filled by add and emptied by clear, and each of these notifies the list to redraw. getView
 * inflates a row once, keeps its title and two images in a LikeViewHolder stored as the view's
 * tag, and rebinds them from the item on every reuse. Row clicks go to the listener given to
 * setListener, along with the position and holder.
 */
package com.torrora.android.sdk.facebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrora.android.sdk.facebook.ui.item.LikeGiftItem;
import com.torrora.android.sdk.resource.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/** The like-gift rows (layout hw_recycle_view_item_like). */
public class LikeListAdapter extends BaseAdapter {
    private final Context context;
    private final List<LikeGiftItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v, LikeViewHolder vh);
    }

    public static class LikeViewHolder {
        public TextView title;
        public ImageView icon;
        public ImageView status;
    }

    public LikeListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void add(LikeGiftItem item) {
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
     * The position serves as the id, so ids shift when the list changes.
     */
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LikeViewHolder vh;
        // Only a fresh row is inflated and has its views looked up; a recycled row carries its
        // holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIds.LayoutRes.recycleViewItemLike, parent, false);
            vh = new LikeViewHolder();
            vh.title = convertView.findViewById(ResourceIds.IdRes.hwLikeTvMain);
            vh.icon = convertView.findViewById(ResourceIds.IdRes.hwLikeIvPraise);
            vh.status = convertView.findViewById(ResourceIds.IdRes.hwLikeIvUnfini);
            convertView.setTag(vh);
        } else {
            vh = (LikeViewHolder) convertView.getTag();
        }
        LikeGiftItem item = items.get(position);
        vh.title.setText(item.id);
        vh.icon.setImageResource(item.icon);
        // The status image is set for every row; unlike the invite adapter, there is no branch
        // that hides it.
        vh.status.setImageResource(item.status);
        // The listener is rebound on each call so a click reports this row's current position and
        // holder.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the click does nothing.
                if (listener != null) listener.onItemClick(position, v, vh);
            }
        });
        return convertView;
    }
}
