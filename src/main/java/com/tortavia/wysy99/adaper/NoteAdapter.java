/*
 * Binds NoteData items to note cards and can append one footer row. Callers hand in the list with
 * setDataList and switch the footer and its wording with setHasMoreDataAndFooter; both refresh the
 * whole list. The footer sits at index dataList.size(), after the last note, and spans every
 * column of the staggered grid. Only the like label is clickable here, and its listener reports
 * the view and current position to the OnItemClickListener.
 */
package com.tortavia.wysy99.adaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavia.wysy99.R;
import com.tortavia.wysy99.bean.NoteData;
import com.tortavia.wysy99.common.Utils;

import java.util.ArrayList;
import java.util.List;

/** The notes of NoteActivity in a staggered grid, with a like label per note and a footer. */
public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private Context mContext;
    private List<NoteData> dataList = new ArrayList<NoteData>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * hasMoreData only chooses the footer wording; hasFooter decides whether the extra row exists
     * at all.
     */
    private boolean hasMoreData = true;
    private boolean hasFooter = false;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public NoteAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(List<NoteData> list) {
        // The caller's list itself is kept, not a copy, so later changes to it show only after
        // another notify call.
        dataList = list;
        notifyDataSetChanged();
    }

    public NoteData getItemData(int position) {
        return dataList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setHasMoreDataAndFooter(boolean hasMoreData, boolean hasFooter) {
        this.hasMoreData = hasMoreData;
        this.hasFooter = hasFooter;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 6 notes and a footer this returns 7, and position 6 is the footer.
        return dataList.size() + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the note count is the footer; getItemCount only reaches it when
        // hasFooter is set.
        return position == dataList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(mContext);
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full span makes the footer cross all columns instead of sitting in one.
            lp.setFullSpan(true);
            footer.setLayoutParams(lp);
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 30, 0, 30);
            return new FooterHolder(footer);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_note_local, parent, false);
        return new NoteHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((TextView) holder.itemView).setText(hasMoreData ? "正在加载…" : "没有更多了");
            return;
        }
        NoteHolder h = (NoteHolder) holder;
        NoteData data = dataList.get(position);
        ViewGroup.LayoutParams params = h.img.getLayoutParams();
        // Each card's picture gets its stored height before loading, so the card's size comes from
        // the data and not from when the picture arrives.
        params.height = data.getHeight();
        h.img.setLayoutParams(params);
        Utils.setImage(mContext, h.img, data.getIcon());
        Utils.setImage(mContext, h.logo, data.getLogo());
        h.content.setText(data.getContent());
        h.nick.setText(data.getNick());
        h.time.setText(data.getTime());
        h.zan.setText(data.getZan());
        // A like state of "1" colors the count with the head color; any other value uses
        // text_grey.
        h.zan.setTextColor(mContext.getResources().getColor(
                data.getIsZan().equals("1") ? R.color.head : R.color.text_grey));
        h.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getLayoutPosition is read at click time rather than captured at bind time,
                    // so the reported index follows the item if rows move.
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    class NoteHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView content;
        ImageView logo;
        TextView nick;
        TextView time;
        TextView zan;

        NoteHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.note_img);
            content = (TextView) view.findViewById(R.id.note_content);
            logo = (ImageView) view.findViewById(R.id.note_logo);
            nick = (TextView) view.findViewById(R.id.note_nick);
            time = (TextView) view.findViewById(R.id.note_time);
            zan = (TextView) view.findViewById(R.id.tv_item_text);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View view) {
            super(view);
        }
    }
}
