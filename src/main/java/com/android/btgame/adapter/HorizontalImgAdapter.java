/*
 * Displays a strip of images from a list of URLs, one per app_detail_horizontal_item row. Each
 * bind loads its URL center-cropped into the row's ImageView through ImageLoader, with two
 * drawable resources supplied. It also wires a row click that reports the view and its bound
 * position to the OnImageClickListener set through setOnImageClickListener.
 */
package com.android.btgame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.btgame.util.ImageLoader;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

public class HorizontalImgAdapter extends RecyclerView.Adapter<HorizontalImgAdapter.ImgViewHolder>{

    private Context context;
    private List<String> urls;
    private OnImageClickListener listener;
    private LayoutInflater inflater;

    public HorizontalImgAdapter(Context context, List<String> urls) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.urls=urls;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return urls!=null?urls.size():0;
    }

    @Override
    public void onBindViewHolder(ImgViewHolder holder, final int position) {
        //load the image
        ImageLoader.loadImageCenterCrop(context, urls.get(position), R.drawable.tingwan_item_detail_horizontal, R.drawable.icon_default_rect, holder.logo);

        // The position is captured at bind time. The listener is called without a null check, so
        // setOnImageClickListener must run before any row can be clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View v = inflater.inflate(R.layout.app_detail_horizontal_item, parent, false);
        return new ImgViewHolder(v);
    }

    /**
     * Keeps the single ImageView so each bind skips the lookup by id.
     */
    class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        public ImgViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.app_detail_horizontal_reminder);
        }
    }

    /**
     * Takes effect on the next click, since onClick reads the field at click time.
     */
    public void setOnImageClickListener(OnImageClickListener listener){
        this.listener=listener;
    }

    public interface OnImageClickListener {
        void onItemClick(View view, int position);
    }

    public void release(){

    }

}
