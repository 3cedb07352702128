/*
 * Row holder that looks each child view up by id once and caches it, then offers setters that cast
 * the cached view to the expected widget and return the holder so calls can be chained, e.g.
 * holder.setText(a, s).setGone(b). A view of the wrong type throws ClassCastException at the cast.
 */
package com.privetia.app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id; it lives as long as the holder, so lookups survive rebinding to new items.
     */
    private final SparseArray<View> views;

    public CommonViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    public View getView(int viewId) {
        View view = views.get(viewId);

        // A missing id returns null, which is cached but still null, so the search repeats on the
        // next call and the setter then throws NullPointerException.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }

        return view;
    }

    // 设置文字
    public CommonViewHolder setText(int viewId, String text) {
        TextView view = (TextView) getView(viewId);
        view.setText(text);
        return this;
    }

    // 设置文字颜色
    public CommonViewHolder setTextColor(int viewId, int color) {
        TextView view = (TextView) getView(viewId);
        view.setTextColor(color);
        return this;
    }

    //设置图片
    public CommonViewHolder setImgResource(int viewId, int resId) {
        ImageView view = (ImageView) getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    //设置图片
    public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = (ImageView) getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    // 设置图片背景颜色
    public CommonViewHolder setImageBackgroundColor(int viewId, int color) {
        ImageView view = (ImageView) getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    // 设置点击事件
    public CommonViewHolder setOnClick(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    // 设置卡片背景色
    public CommonViewHolder setViewBg(int viewId, int color) {
        CardView view = (CardView) getView(viewId);
        view.setCardBackgroundColor(color);
        return this;
    }

    // 设置可多选checkbox事件
    public CommonViewHolder setOnCheckedChange(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox view = (CheckBox) getView(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }

    // 设置长按事件
    public CommonViewHolder setLongClick(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * Installs a new LinearLayoutManager on each call, so calling it on every bind replaces the
     * nested list's layout manager each time.
     */
    public CommonViewHolder setRvAdapter(int viewId, CommonAdapter adapter, Context context){
        RecyclerView rv = (RecyclerView) getView(viewId);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        return this;
    }

    // 取消选中，并把checkbox左侧图片调整为80x80
    public CommonViewHolder setCheckbox(int viewId){
        CheckBox view = (CheckBox) getView(viewId);
        // Unchecking fires any OnCheckedChangeListener already set on the box.
        if(view.isChecked()){
            view.setChecked(false);
        }
        // The array is ordered left, top, right, bottom; the left drawable must exist or setBounds
        // throws NullPointerException.
        Drawable [] drawables = view.getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        // Bounds are raw pixels, 80 by 80, not density-independent units; setCompoundDrawables
        // draws with these bounds rather than the drawable's intrinsic size.
        drawableLeft.setBounds(0, 0, 80, 80);
        view.setCompoundDrawables(drawableLeft, drawables[1], drawables[2], drawables[3]);
        return this;
    }

    // 设置控件可见
    public CommonViewHolder setShow(int viewId){
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    // 隐藏控件
    public CommonViewHolder setGone(int viewId){
        // GONE also removes the view's space from the layout, unlike INVISIBLE.
        getView(viewId).setVisibility(View.GONE);
        return this;
    }
}
