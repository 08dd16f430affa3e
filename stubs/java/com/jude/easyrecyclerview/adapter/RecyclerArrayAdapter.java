// Stand-in for EasyRecyclerView's RecyclerArrayAdapter: a list-backed adapter with item clicks.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final List<T> objects = new ArrayList<T>();
    private OnItemClickListener itemClickListener;

    public RecyclerArrayAdapter(Context context) {
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Unlike EasyRecyclerView's adapter, this stub has no header, footer or load-more views, so an
     * adapter position is the same as the index in the backing list.
     */
    public void addAll(Collection<? extends T> collection) {
        int start = objects.size();
        objects.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public void clear() {
        objects.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    public List<T> getAllData() {
        return new ArrayList<T>(objects);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            });
        }
        holder.setData(getItem(position));
    }
}
