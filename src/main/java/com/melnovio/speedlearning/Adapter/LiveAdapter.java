/*
 * Shows live entries in a RecyclerView, binding each entry's title, topic and image to a live_item
 * row. Taps are passed back with the row's LiveData through the LiveInterface callback supplied by
 * the caller, so the adapter itself takes no action on a click.
 */
package com.melnovio.speedlearning.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melnovio.speedlearning.Data.LiveData;
import com.melnovio.speedlearning.R;

import java.util.List;

public class LiveAdapter  extends RecyclerView.Adapter<LiveAdapter.LiveHolder> {
    private final Context mContext;
    private final List<LiveData> datas;
    private final LiveInterface liveInterface;

    public LiveAdapter(Context mContext, List<LiveData> datas, LiveInterface liveInterface) {
        this.mContext = mContext;
        this.datas = datas;
        this.liveInterface = liveInterface;
    }


    /**
     * Implemented by the screen that owns the list, to react to a tapped live entry.
     */
    public interface LiveInterface {
        void onItemClicked(LiveData data);
    }

    @NonNull
    @Override
    public LiveHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_item, parent, false);
        return new LiveHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveHolder holder, int position) {
        holder.bind(datas.get(position), liveInterface);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class LiveHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView topic;
        final ImageView backgroundimage;
        final ImageView livestreminf;

        LiveHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.title);
            topic = view.findViewById(R.id.topic);
            backgroundimage = view.findViewById(R.id.backgroundimage);
            livestreminf = view.findViewById(R.id.livestreminf);
        }

        /**
         * The click listener is set again on every bind, so a recycled holder always reports the
         * entry it currently shows.
         */
        void bind(final LiveData liveData, final LiveInterface liveInterface) {
            title.setText(liveData.title);
            topic.setText(liveData.topic);

            // The image URL loads into livestreminf, cropped to fill it, with the placeholder
            // drawable shown until the load completes.
            Glide.with(mContext).load(liveData.imageUrl)
                    .placeholder(R.drawable.placeholder)
                    .centerCrop()
                    .dontAnimate().into(livestreminf);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    liveInterface.onItemClicked(liveData);
                }
            });


        }
    }
}
