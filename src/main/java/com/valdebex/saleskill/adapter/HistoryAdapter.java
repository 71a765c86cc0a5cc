/*
 * Binds a list of search keywords to cells inflated from item_history, one keyword per cell, and
 * hands a tapped cell's keyword to the listener set through setOnItemClickListener. The adapter
 * works on whatever list setDatas last gave it, and refresh clears that same list in place before
 * redrawing. Each view holder is the click listener of its whole cell and, on a tap, looks up the
 * keyword at its current adapter position.
 */
package com.valdebex.saleskill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdebex.saleskill.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history, one keyword a cell; a tap reports that keyword.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {

    private Context context;
    /**
     * Starts as an empty list of its own, so getItemCount is 0 and no cells show before setDatas
     * is called.
     */
    private List<String> datas;
    private OnItemClickListener onItemClickListener;

    public HistoryAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The given list is kept, not copied, so refresh empties the caller's list too.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void refresh() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each cell shows the keyword at its position; with ["a", "b"], position 1 shows "b".
        holder.historyname.setText(datas.get(position));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView historyname;

        public MyViewHolder(View itemView) {
            super(itemView);
            historyname = itemView.findViewById(R.id.historyname);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, a tap does nothing.
            if (onItemClickListener != null) {
                onItemClickListener.onClick(v, datas.get(getAdapterPosition()));
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(View v, String name);
    }
}
