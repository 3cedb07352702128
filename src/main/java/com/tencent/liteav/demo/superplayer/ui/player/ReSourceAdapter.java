/*
 * Binds underscore-packed strings into RecyclerView rows of play sources. Each row shows a name,
 * an optional count and tip, an integral marker, and a selection mark on one row. A row click
 * reports its current adapter position to the ResourceClickListener. The owner moves the mark by
 * calling updateSelectPosition, which rebinds every row.
 */
package com.tencent.liteav.demo.superplayer.ui.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.liteav.demo.superplayer.R;

import java.util.ArrayList;

/**
 * 播放源列表适配器
 */
public class ReSourceAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final ArrayList<String> mSourceLists;
    private final Context mContext;
    int totalCount;
    int selectPosition;
    FullScreenPlayer.ResourceClickListener mListener;

    public ReSourceAdapter(Context mContext, ArrayList<String> mSourceLists, int totalCount, int selectPosition, FullScreenPlayer.ResourceClickListener listener) {
        this.mContext = mContext;
        this.totalCount = totalCount;
        this.selectPosition = selectPosition;
        this.mListener = listener;
        this.mSourceLists = mSourceLists;
    }

    @Override
    public int getItemCount() {
        // The row count comes from the constructor, not from the list, so totalCount must not
        // exceed mSourceLists.size() or get(position) throws.
        return totalCount;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String URLListsStr = mSourceLists.get(position);
        // Each entry needs four fields, name_count_tips_integral. For "Movies_12__1" the count
        // shows with a fixed suffix, tips is empty so its view is hidden, and integral "1" turns
        // on the highlight. String.split drops trailing empty fields, so an empty integral leaves
        // three elements and dataList[3] throws.
        String[] dataList = URLListsStr.split("_");
        String name = dataList[0];
        String count = dataList[1];
        String tips = dataList[2];
        String integral = dataList[3];


        holder.tv_name.setText(name);
        if(count.isEmpty()){
            holder.tv_count.setVisibility(View.GONE);
        }else{
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText(count + "\u4E2A\u89C6\u9891");

        }
        if(tips.isEmpty()){
            holder.tv_tips.setVisibility(View.GONE);
        }else{
            holder.tv_tips.setVisibility(View.VISIBLE);
            holder.tv_tips.setText(tips);
        }

        if (selectPosition == position) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so unselected rows keep the same
            // layout.
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reads the position at click time, so rows shifted after binding still report
                    // the right index.
                    mListener.onClick(holder.getAdapterPosition());
                }
            }
        });
        if(integral.equals("1")){
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffd583));
            holder.iv_integral.setVisibility(View.VISIBLE);
        }else{
            holder.tv_name.setTextColor(0xE6FFFFFF);
            holder.iv_integral.setVisibility(View.GONE);
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_player_resources_fullscreen, null, false);
        return new ViewHolder(view);
    }

    public void updateSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }
}
