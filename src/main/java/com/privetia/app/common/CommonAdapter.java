/*
 * Generic RecyclerView adapter that inflates one layout for every row and passes each row's item
 * to the subclass's bindData. Click and long-click listeners are attached when a holder is
 * created, so they must be set before the list first lays out; holders built earlier get no
 * listener.
 */
package com.privetia.app.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * item数据
     */
    protected List<T> data;
    /**
     * item布局id
     */
    private final int layoutId;

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public CommonAdapter(int layoutId) {
        this.layoutId = layoutId;
    }
    public CommonAdapter(List<T> data, int layoutId) {
        this.data = data;
        this.layoutId = layoutId;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final CommonViewHolder viewHolder = new CommonViewHolder(v);

        // 条目点击事件
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time, not captured at bind time, so it stays
                    // correct after rows are inserted or removed; it can be
                    // RecyclerView.NO_POSITION while an update is pending.
                    itemClickListener.onItemClick(viewHolder, viewHolder.itemView, viewHolder.getAdapterPosition());
                }
            });
        }

        // 条目长按事件
        if (itemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onItemLongClickListener(viewHolder, viewHolder.itemView, viewHolder.getAdapterPosition());
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        bindData(holder, position, data.get(position));

    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    // 数据绑定
    public abstract void bindData(CommonViewHolder holder, int position, T item);

    // 设置数据并更新
    public void setData(List<T> data) {
        this.data = data;
        // Stores the given list itself and rebinds every visible row.
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null, modifiable list and an index below its size; only the removed row is
     * animated and later rows shift down by one.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void setItemClick(OnItemClickListener onItemClick) {
        this.itemClickListener = onItemClick;
    }

    public void setItemLongClick(OnItemLongClickListener onItemLongClickListener) {
        this.itemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(CommonViewHolder holder, View view, int pos);
    }

    public interface OnItemLongClickListener {
        void onItemLongClickListener(CommonViewHolder holder, View view, int pos);
    }

}
