/*
 * Binds a list of sale items to RecyclerView rows, each showing a title and an image loaded by
 * Glide with a rounded center-crop transform. The list starts empty, and setDatas replaces it,
 * addDatas extends it and refresh empties it, each followed by a full redraw. Row clicks go
 * through the view holder, which looks up the item's id and passes it, with the view and position,
 * to the registered listener.
 */
package com.valdebex.saleskill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valdebex.saleskill.R;
import com.valdebex.saleskill.entity.Saleentity;
import com.valdebex.saleskill.wight.CenterCropRoundCornerTransform;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

    private Context context;
    /**
     * Holds the very list passed to setDatas, so later addDatas and refresh calls also change the
     * caller's list.
     */
    private List<Saleentity.DataBean> datas;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public HomeAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<Saleentity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is current, so 10 loaded items plus a page of 10 gives getItemCount
     * 20; notifyDataSetChanged rebinds every row, not only the new ones.
     */
    public void addDatas(List<Saleentity.DataBean> datas) {
        this.datas.addAll(datas);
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_home, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.titleid.setText(datas.get(position).getTitle());

        // The options are rebuilt on each bind. Glide ties the load to the context's lifecycle and
        // replaces any earlier request on this recycled ImageView, so a late image for the row's
        // previous item does not land here.
        RequestOptions options = RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(20));
        Glide.with(context).load(datas.get(position).getImgurl()).apply(options).into(holder.imageid);

    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView titleid;
        ImageView imageid;
        public MyViewHolder(View itemView) {
            super(itemView);
            titleid = itemView.findViewById(R.id.titleid);
            imageid = itemView.findViewById(R.id.imageid);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener!=null&&getAdapterPosition()!=RecyclerView.NO_POSITION){
                // The id is read at the holder's current adapter position, not the position it was
                // bound at. While the list is cleared and not yet laid out, it has none.
                onItemClickListener.onClick(v,getAdapterPosition(),datas.get(getAdapterPosition()).getId());
            }
        }
    }

    public interface OnItemClickListener{
        void onClick(View v,int position, String id);
    }
}
