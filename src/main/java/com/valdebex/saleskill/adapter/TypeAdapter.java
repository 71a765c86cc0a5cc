/*
 * Lists types by name and highlights at most one selected row with a drawable background and an
 * accent text color. The caller fills the rows with setDatas and marks the chosen row with
 * setSelectedPosition, which redraws the list so the old highlight is cleared. Taps pass the row's
 * position, type and name to the listener, and long presses pass only the position.
 */
package com.valdebex.saleskill.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdebex.saleskill.R;
import com.valdebex.saleskill.entity.Typeentity;

import java.util.ArrayList;
import java.util.List;

/**
 * Type list in which at most the row at selectedPosition is highlighted.
 */
public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.MyViewHolder> {

    private Context context;
    private List<Typeentity> datas;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 matches no adapter position, so no row is highlighted until setSelectedPosition is
     * called. The field is public, and writing it directly skips the redraw that
     * setSelectedPosition does.
     */
    public int selectedPosition = -1;
    public TypeAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<Typeentity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Every row is redrawn because the previously highlighted row must also be rebound to lose its
     * highlight; moving the selection from 2 to 5 changes both rows.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_type, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.typename.setText(datas.get(position).getName());
        // Both branches set the background and text color because holders are recycled. Without
        // the else, a view last bound as the selected row would keep its highlight at another
        // position.
        if (position == selectedPosition){
            holder.linearLayout.setBackgroundResource(R.drawable.selector_item);
            holder.typename.setTextColor(Color.parseColor("#FFF27B09"));
        }else{
            holder.linearLayout.setBackgroundResource(R.color.white);
            holder.typename.setTextColor(Color.parseColor("#FF333333"));
        }
    }



    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView typename;
        LinearLayout linearLayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            typename = itemView.findViewById(R.id.typename);
            linearLayout = itemView.findViewById(R.id.item_layout);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener!=null){
                onItemClickListener.onClick(v,getAdapterPosition(),datas.get(getAdapterPosition()).getType(),datas.get(getAdapterPosition()).getName());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press only when a listener is set; otherwise false
            // leaves the event unhandled.
            if (onItemClickListener!=null){
                onItemClickListener.onLongClick(v,getAdapterPosition());
                return true;
            }
            return false;
        }
    }

    public interface OnItemClickListener{
        void onClick(View v,int position);
        void onLongClick(View v,int position);
        void onClick(View v,int position, String type,String name);

    }
}
