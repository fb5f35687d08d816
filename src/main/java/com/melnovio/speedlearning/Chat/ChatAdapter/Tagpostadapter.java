/*
 * Shows a row of tag chips and lets the user toggle one of them as the selected tag. The selection
 * lives in the shared static Global.selectedtag, not in the adapter, and bind styles each chip by
 * comparing its tag with that value. A click toggles the value, reports the tag to the TagLiat
 * listener, then rebinds all chips so only the new selection stays highlighted.
 */
package com.melnovio.speedlearning.Chat.ChatAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

import java.util.List;

public class Tagpostadapter extends RecyclerView.Adapter<Tagpostadapter.HomeHolder> {

    private final Context mContext;
    private final List<String> datas;
    private TagLiat tagListener;

    public Tagpostadapter(Context context, List<String> items, TagLiat listener) {
        this.mContext = context;
        this.datas = items;
        this.tagListener = listener;
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public HomeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tagitemnode, parent, false);
        return new HomeHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull HomeHolder holder, int position) {
        holder.bind(datas.get(position), mContext, tagListener);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class HomeHolder extends RecyclerView.ViewHolder {
        final MaterialTextView tagtext;

        HomeHolder(final View itemView) {
            super(itemView);
            // The holder is marked as not recyclable, so RecyclerView discards it instead of
            // reusing it for another tag.
            setIsRecyclable(false);
            tagtext = itemView.findViewById(R.id.nilu);
        }

        void bind(final String tag, Context context, TagLiat tagListener) {
            // Global.selectedtag must be non-null here; an empty string means no tag is selected,
            // which is the state a second click on the selected tag leaves.
            if (Global.selectedtag.equals(tag)) {
                tagtext.setBackground(context.getResources().getDrawable(R.drawable.tagselectednode));
                tagtext.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                tagtext.setTextColor(context.getResources().getColor(R.color.black));
                tagtext.setBackground(context.getResources().getDrawable(R.drawable.tagunselected));
            }
            tagtext.setText(tag);
            tagtext.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onClick(View view) {
                    // Clicking the selected tag clears the selection, and clicking any other tag
                    // selects it. The listener gets the tag in both cases, so it must read
                    // Global.selectedtag to tell which one happened.
                    if (!Global.selectedtag.equals(tag)) {
                        Global.selectedtag = tag;
                    } else {
                        Global.selectedtag = "";
                    }
                    tagListener.onClickListener(tag);
                    // Rebinds every chip, not only the clicked one, so the previously selected
                    // chip loses its highlight.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Callback for chip clicks; it runs after Global.selectedtag has already been updated.
     */
    public interface TagLiat {
        void onClickListener(String tag);
    }

}
