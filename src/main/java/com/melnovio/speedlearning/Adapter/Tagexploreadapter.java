/*
 * Lists tag strings as rows and passes a tapped tag to the listener supplied at construction. Each
 * bind hands the row's string and that listener to HomeHolder.bind, which sets the text, applies
 * the shared regular typeface and attaches the tap handler; no selection or other state is kept
 * here.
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

public class Tagexploreadapter extends RecyclerView.Adapter<Tagexploreadapter.HomeHolder> {

    private final Context mContext;
    private final List<String> datas;
    private TagListener tagListener;

    public Tagexploreadapter(Context context, List<String> data,TagListener listener) {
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
     * Called with the tag text of the tapped row, unchanged from the list.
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
         * Setting the handler on itemView makes the whole row tappable, and rebinding replaces it,
         * so reused rows send their current tag; a null listener makes the tap throw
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
