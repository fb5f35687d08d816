/*
 * Lists chat posts in a RecyclerView. Each row shows the message, sender, a formatted timestamp
 * and a tag chip, all in the shared Splashscreen.regular typeface. A "view more" control appears
 * only for posts whose has_discussion flag is false. Tapping it hands the post's docid and message
 * to the PostListener given at construction.
 */
package com.melnovio.speedlearning.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Data.Postchatdata;
import com.melnovio.speedlearning.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("SetTextI18n")
public class Postadapterchat extends RecyclerView.Adapter<Postadapterchat.HomeHolder> {
    private final Context mContext;
    private final List<Postchatdata> datas;
    private PostListener tagListener;

    public Postadapterchat(Context context, List<Postchatdata> datas, PostListener tagListener) {
        this.mContext = context;
        this.datas = datas;
        this.tagListener = tagListener;
    }


    /**
     * Receives the document id and message text of the post whose "view more" was tapped.
     */
    public interface PostListener {
        void onClickListener(String docid, String message);
    }

    @NonNull
    @Override
    public HomeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.postviewlayout, parent, false);
        return new HomeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeHolder holder, int position) {
        holder.bind(datas.get(position), tagListener);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class HomeHolder extends RecyclerView.ViewHolder {
        final MaterialTextView message;
        final MaterialTextView sender;
        final MaterialTextView timestamp;
        final MaterialTextView view_more;
        final TextView chip;

        HomeHolder(@NonNull View view) {
            super(view);
            // Holders are marked not recyclable, so RecyclerView creates a holder for each row
            // instead of rebinding one row's views for another.
            setIsRecyclable(false);
            message = view.findViewById(R.id.message);
            sender = view.findViewById(R.id.sender);
            timestamp = view.findViewById(R.id.timestamp);
            view_more = view.findViewById(R.id.view_more);
            chip = view.findViewById(R.id.chip);
        }


        void bind(final Postchatdata items, final PostListener tagListener) {

            message.setText(items.message);
            message.setTypeface(Splashscreen.regular);

            sender.setText(items.sender_name);
            sender.setTypeface(Splashscreen.regular);
            // The post's timestamp is turned into a Date and formatted as two-digit day, short
            // month name, two-digit year and 12-hour time with an AM/PM marker, using the device
            // locale.
            Date date = items.timestamp.toDate();
            String mdate = new SimpleDateFormat("dd MMM yy, hh:mm aa", Locale.getDefault()).format(date);
            timestamp.setText(mdate);

            timestamp.setTypeface(Splashscreen.regular);
            chip.setText(items.tag);

            // The control shows when has_discussion is false and is hidden when it is true. A GONE
            // view receives no clicks, so the listener below fires only while the control is
            // visible.
            if (!items.has_discussion) {
                view_more.setVisibility(View.VISIBLE);
            } else {
                view_more.setVisibility(View.GONE);
            }
            view_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tagListener.onClickListener(items.docid, items.message);
                }
            });

        }
    }
}
