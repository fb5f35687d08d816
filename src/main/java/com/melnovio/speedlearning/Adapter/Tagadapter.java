/*
 * Shows a list of tag strings as rows and reports a tapped tag to the listener given to the
 * constructor. onBindViewHolder passes each row's string and the listener to HomeHolder.bind,
 * which sets the text and font and attaches the click handler; the adapter keeps no selection
 * state of its own.
 */
package com.melnovio.speedlearning.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.R;

import java.util.List;

public class Tagadapter extends RecyclerView.Adapter<Tagadapter.HomeHolder> {

    private final Context mContext;
    private final List<String> datas;
    private TagListener tagListener;

    public Tagadapter(Context context, List<String> data,TagListener listener) {
        mContext = context;
        this.datas = data;
        tagListener =listener;

    }

    @Override
    public HomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item, parent, false);
        return new HomeHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeHolder holder, int position) {
        holder.bind(datas.get(position),tagListener);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Receives the tapped tag text exactly as it appears in the list.
     */
    public interface TagListener {
        public void onClickListener(String tag);
    }

    class HomeHolder extends RecyclerView.ViewHolder {
        final TextView tagName;

        HomeHolder(View view) {
            super(view);
            tagName = view.findViewById(R.id.tagName);
        }

        /**
         * The click handler covers the whole row and is replaced at each rebind, so a recycled row
         * reports the tag it now shows; the listener must not be null, or the tap throws
         * NullPointerException.
         */
        void bind(String tag, TagListener tagListener) {
            tagName.setText(tag);
            tagName.setTypeface(Splashscreen.regular);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tagListener.onClickListener(tag);
                }
            });
        }
    }

}
