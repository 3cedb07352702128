/*
 * Binds short videos to full-screen RecyclerView pages that show each title, and sends each page's
 * two buttons to a single ListViewItemListener with the item, an action code and the item's
 * current position. The list player that owns this adapter uses MyViewHolder's player container to
 * show its video in the selected page.
 */
package com.privetia.app.videolist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privetia.app.R;
import com.privetia.app.model.ShortVideoBean;
import com.privetia.app.utils.ListViewItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a short-video list: one full-screen item per video with its title; "看正片"
 * reports action 0 and share action 1 to the item listener. The list player puts the player view
 * into the page it plays.
 */
public class AliyunRecyclerViewAdapter extends RecyclerView.Adapter<AliyunRecyclerViewAdapter.MyViewHolder> {
    private final Context context;
    private List<ShortVideoBean> list = new ArrayList<>();
    private ListViewItemListener itemListener;

    public AliyunRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the videos; the caller notifies the change. */
    public void setData(List<ShortVideoBean> list) {
        // Keeps the given list itself, not a copy, so the caller and this adapter see the same
        // items, and addMoreData appends to that shared list.
        this.list = list;
    }

    public void addMoreData(List<ShortVideoBean> more) {
        // Appends to the held list and notifies only the new range: with 10 items and 5 more,
        // positions 10 to 14 are inserted.
        int start = list.size();
        list.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    public void setItemListener(ListViewItemListener listener) {
        this.itemListener = listener;
    }

    /** the play address of the video at position, or null outside the list */
    public String getVideoUrl(int position) {
        if (position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position).getPlay_addr();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_player, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ShortVideoBean item = list.get(position);
        holder.title.setText(item.getTitle());
        // The listeners capture the holder, not the bound position, so the position is read when
        // the click happens.
        holder.watch.setOnClickListener(v -> report(holder, 0));
        holder.share.setOnClickListener(v -> report(holder, 1));
    }

    private void report(MyViewHolder holder, int action) {
        // NO_POSITION means the holder is no longer bound to an item, so the click is dropped.
        int position = holder.getBindingAdapterPosition();
        if (itemListener != null && position != RecyclerView.NO_POSITION) {
            // The tag argument is always null here.
            itemListener.doPassActionListener(list.get(position), action, position, null);
        }
    }

    /**
     * Holds the views of one page; the list player adds its shared player view to the player
     * container.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout containerView;
        private final FrameLayout playerContainer;
        final TextView title;
        final TextView watch;
        final TextView share;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            containerView = itemView.findViewById(R.id.root_view);
            playerContainer = itemView.findViewById(R.id.player_container);
            title = itemView.findViewById(R.id.tv_title);
            watch = itemView.findViewById(R.id.tv_watch);
            share = itemView.findViewById(R.id.tv_share);
        }

        public ViewGroup getContainerView() {
            return containerView;
        }

        public ViewGroup getPlayerContainer() {
            return playerContainer;
        }
    }
}
