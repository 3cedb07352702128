/*
 * Holds the five child views of one source row. They are looked up once, when the row is inflated,
 * so ReSourceAdapter.onBindViewHolder can set text, colors and visibility on every bind without
 * repeated findViewById calls.
 */
package com.tencent.liteav.demo.superplayer.ui.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.liteav.demo.superplayer.R;

class ViewHolder extends RecyclerView.ViewHolder {

    ImageView ivSelect;
    TextView tv_name;
    TextView tv_count;
    TextView tv_tips;
    ImageView iv_integral;

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
        ivSelect = itemView.findViewById(R.id.ivSelect);
        iv_integral = itemView.findViewById(R.id.iv_integral);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_tips = itemView.findViewById(R.id.tv_tips);
        tv_count = itemView.findViewById(R.id.tv_count);
    }
}
