/*
 * Shows a list of Contentdata items as rows, each with a topic label and a thumbnail, and opens
 * the item when its row is tapped. RecyclerView calls onCreateViewHolder to inflate a row and
 * onBindViewHolder to fill it from the list. A tap either starts the in-app Videoscreen, passing
 * the item's fields and a bookmark status found in Global.hometvideocategorydatas, or hands the
 * item's content string to the system as a URI to view.
 */
package com.melnovio.speedlearning.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melnovio.speedlearning.Activity.Videoscreen;
import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;

public class Recentvideoadapter extends RecyclerView.Adapter<Recentvideoadapter.ViewHolder>{

    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads that
     * same list object.
     */
    ArrayList<Contentdata> data = new ArrayList<>();
    Context context ;
    public Recentvideoadapter(Context context,ArrayList<Contentdata> data)
    {
        this.context = context;
        this.data = data;
    }
    @Override
    public Recentvideoadapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.recentvideolayout, viewGroup, false);
        Recentvideoadapter.ViewHolder viewHolder = new Recentvideoadapter.ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final Recentvideoadapter.ViewHolder holder, final int position) {
        holder.viewtitletest.setText(data.get(position).topic);
        // Glide shows the placeholder drawable until the item's image has loaded, crops it to fill
        // the view and skips the fade-in.
        Glide.with(context)
                .load(data.get(position).image)
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .dontAnimate()
                .into(holder.livestreminf);
        // The listener keeps the position this row was bound at, and each lookup in data below
        // uses that index.
        holder.selectvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detail must hold at least three '#'-separated parts or this click throws
                // ArrayIndexOutOfBoundsException. For example, "Dr A#intro#10:30" gives instructor
                // "Dr A", desc "intro" and video_time "10:30".
                String[] parts = data.get(position).detail.split("#");
                String instructor = parts[0];
                String desc = parts[1];
                String video_time = parts[2];
                // An empty video_type, or the literal text "null", means the item plays in
                // Videoscreen, and any other value sends content to an outside app; video_type
                // itself must not be null, or equals throws here.
                if(data.get(position).video_type.equals("") || data.get(position).video_type.equals("null"))
                {
                    Intent intent = new Intent(context, Videoscreen.class);
                    intent.putExtra("title", data.get(position).title);
                    intent.putExtra("content", data.get(position).content);
                    intent.putExtra("480p", data.get(position).p480);
                    intent.putExtra("360p", data.get(position).p360);
                    intent.putExtra("240p", data.get(position).p360);
                    intent.putExtra("desc", desc);
                    intent.putExtra("duration", video_time);
                    intent.putExtra("subcat", data.get(position).topic);
                    intent.putExtra("id", data.get(position).id);
                    intent.putExtra("rating", data.get(position).rating);
                    intent.putExtra("videostarttime", data.get(position).bookmark_time);
                    intent.putExtra("videototal_timetime", data.get(position).total_time);
                    intent.putExtra("Fromwhatarray", "recenthomevideo");
                    // A match (same id, type "Videos") puts "yes" or "no" from its bookmark flag
                    // and stops the loop, while each non-matching item puts "no"; a later put
                    // replaces an earlier one, so status ends "yes" only for a bookmarked match,
                    // and an empty global list puts no status extra at all.
                    for (Contentdata item:Global.hometvideocategorydatas)
                    {
                        if(item.id.equals(data.get(position).id) && item.type.equals("Videos"))
                        {
                            if(item.bookmark)
                            {
                                intent.putExtra("status","yes");
                            }else
                            {
                                intent.putExtra("status","no");
                            }
                            break;
                        }else
                        {
                            intent.putExtra("status","no");
                        }

                    }
                    context.startActivity(intent);
                }else
                {
                    try{
                        // Parses content as a URI and lets the system pick an app to view it; any
                        // exception, such as ActivityNotFoundException when no app can handle the
                        // URI, is shown as text in a long Toast instead of ending the app.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(position).content));
                        context.startActivity(intent);
                    }catch (Exception e){Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();}
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Finds the three row views once per inflated layout, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView viewtitletest;
        RelativeLayout selectvideo;
        ImageView livestreminf;
        public ViewHolder(View itemView) {
            super(itemView);
            viewtitletest = itemView.findViewById(R.id.viewtitletest);
            selectvideo = itemView.findViewById(R.id.selectvideo);
            livestreminf = itemView.findViewById(R.id.livestreminf);
        }

    }

}
