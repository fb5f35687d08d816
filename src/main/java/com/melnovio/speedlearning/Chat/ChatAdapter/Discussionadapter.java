/*
 * Renders a list of chat messages in a RecyclerView, using each Messagedata's type to pick one of
 * four rows: sent text, received text, sent image or received image. getItemViewType passes the
 * message type to onCreateViewHolder, which inflates the matching layout and holder.
 * onBindViewHolder casts the holder back by the same type and calls its bind. Each bind fills
 * names, text or a Glide-loaded image, and turns the Firebase timestamp into a label through
 * formatToYesterdayOrToday. The adapter keeps the caller's list by reference, so the caller's
 * later changes show once the adapter is notified.
 */
package com.melnovio.speedlearning.Chat.ChatAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;
import com.melnovio.speedlearning.Chat.Imageviewdisplay;
import com.melnovio.speedlearning.Data.Messagedata;
import com.melnovio.speedlearning.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Discussionadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Same ArrayList object the caller passed in; every position handed to getItemViewType,
     * onBindViewHolder and each bind indexes into it.
     */
    ArrayList<Messagedata> list;
    private final Context context;
    /**
     * View type codes compared with Messagedata.type; onCreateViewHolder gives any value other
     * than 0, 1 or 2 the receiver image layout, while onBindViewHolder binds nothing for values
     * outside 0 to 3.
     */
    public static final int MESSAGE_TYPE_SEN = 0;
    public static final int MESSAGE_TYPE_REC = 1;
    public static final int MESSAGE_TYPE_SENIMG = 2;
    public static final int MESSAGE_TYPE_RECIMG = 3;

    /**
     * The context inflates rows, scopes Glide loads and starts the image viewer; an Activity
     * context lets startActivity run without adding a new-task flag to the intent.
     */
    public Discussionadapter(Context context, ArrayList<Messagedata> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Receiver text is checked first; the final else catches MESSAGE_TYPE_RECIMG and any
        // unknown type.
        if (viewType == MESSAGE_TYPE_REC) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_receiver_text, parent, false);
            return new MessageInViewHolder(view);
        } else if (viewType == MESSAGE_TYPE_SEN) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_sender_text, parent, false);
            return new MessageOutViewHolder(view);
        } else if (viewType == MESSAGE_TYPE_SENIMG) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_sender_image, parent, false);
            return new MessageOutImageViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_receiver_image, parent, false);
            return new MessageInImageViewHolder(view);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each cast holds only because getItemViewType returns the same type value that chose the
        // holder class in onCreateViewHolder; changing one mapping without the other throws
        // ClassCastException here.
        if (list.get(position).type == MESSAGE_TYPE_REC) {
            MessageInViewHolder pr = (MessageInViewHolder) holder;
            pr.bind(position);
        } else if (list.get(position).type == MESSAGE_TYPE_SEN) {
            MessageOutViewHolder pr = (MessageOutViewHolder) holder;
            pr.bind(position);
        } else if (list.get(position).type == MESSAGE_TYPE_SENIMG) {
            MessageOutImageViewHolder pr = (MessageOutImageViewHolder) holder;
            pr.bind(position);
        } else if (list.get(position).type == MESSAGE_TYPE_RECIMG) {
            MessageInImageViewHolder pr = (MessageInImageViewHolder) holder;
            pr.bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the stored type directly as the view type, so RecyclerView reuses holders only
        // between messages of the same type.
        return list.get(position).type;
    }

    /**
     * Received text row: the sender name goes into both the name view and its underline view,
     * followed by the message text and a time label.
     */
    private class MessageInViewHolder extends RecyclerView.ViewHolder {

        MaterialTextView receivername, receivertext, receivertexttime, underlinereceivername;

        MessageInViewHolder(@NonNull View itemView) {
            super(itemView);
            receivername = itemView.findViewById(R.id.receivername);
            receivertext = itemView.findViewById(R.id.receivertext);
            receivertexttime = itemView.findViewById(R.id.receivertexttime);
            underlinereceivername = itemView.findViewById(R.id.underlinereceivername);
        }

        void bind(int listposition) {
            Messagedata model = list.get(listposition);
            receivertext.setText(model.message);
            receivername.setText(model.sender_name);
            underlinereceivername.setText(model.sender_name);
            // Writes the timestamp with exactly the pattern that formatToYesterdayOrToday parses,
            // so the two patterns must stay identical; seconds are dropped in this round trip, so
            // the label has minute precision.
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sdf = new SimpleDateFormat("EEE hh:mma MMM d, yyyy", Locale.getDefault());
            // timestamp must be non-null, or toDate throws and the bind fails.
            Date senttime = model.timestamp.toDate();
            String date = sdf.format(senttime);
            String formattedDate = "";
            try {
                formattedDate = formatToYesterdayOrToday(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            receivertexttime.setText(formattedDate);
        }

    }

    /**
     * Received image row: model.message holds the image source, which goes both to Glide and to
     * the viewer intent; the sender name fills two views, as in the text row.
     */
    private class MessageInImageViewHolder extends RecyclerView.ViewHolder {

        MaterialTextView receivernameimage, underlinereceivernameimage, receivertimeimage;
        ImageView loadreceiverimage;

        MessageInImageViewHolder(@NonNull View itemView) {
            super(itemView);
            receivernameimage = itemView.findViewById(R.id.receivernameimage);
            loadreceiverimage = itemView.findViewById(R.id.loadreceiverimage);
            receivertimeimage = itemView.findViewById(R.id.receivertimeimage);
            underlinereceivernameimage = itemView.findViewById(R.id.underlinereceivernameimage);
        }

        void bind(int listposition) {
            Messagedata model = list.get(listposition);
            receivernameimage.setText(model.sender_name);
            underlinereceivernameimage.setText(model.sender_name);
            // The placeholder shows until the load completes, and dontAnimate skips the
            // transition, so a reused row switches images without a crossfade.
            Glide.with(context)
                    .load(model.message)
                    .placeholder(R.drawable.placeholder)
                    .dontAnimate()
                    .into(loadreceiverimage);
            // A fresh listener is set on every bind and replaces the one from the row this holder
            // showed before, so a tap opens this row's image.
            loadreceiverimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Imageviewdisplay.class);
                    intent.putExtra("imagename", model.message);
                    context.startActivity(intent);
                }
            });
            // Same timestamp round trip as the received text row: format, then relabel, blank on
            // parse failure.
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sdf = new SimpleDateFormat("EEE hh:mma MMM d, yyyy", Locale.getDefault());
            Date senttime = model.timestamp.toDate();
            String date = sdf.format(senttime);
            String formattedDate = "";
            try {
                formattedDate = formatToYesterdayOrToday(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            receivertimeimage.setText(formattedDate);
        }

    }

    /**
     * Sent text row: no sender name is shown, only the message text and the time label.
     */
    private class MessageOutViewHolder extends RecyclerView.ViewHolder {

        MaterialTextView sendermessage, sendertime;

        MessageOutViewHolder(@NonNull View itemView) {
            super(itemView);
            sendermessage = itemView.findViewById(R.id.sendermessage);
            sendertime = itemView.findViewById(R.id.sendertime);
        }

        void bind(int listposition) {
            Messagedata model = list.get(listposition);
            sendermessage.setText(model.message);
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sdf = new SimpleDateFormat("EEE hh:mma MMM d, yyyy", Locale.getDefault());
            Date senttime = model.timestamp.toDate();
            String date = sdf.format(senttime);
            String formattedDate = "";
            try {
                formattedDate = formatToYesterdayOrToday(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            sendertime.setText(formattedDate);
        }
    }

    /**
     * Sent image row: the image with its placeholder, tap-to-view, and a time label, with no
     * sender name.
     */
    private class MessageOutImageViewHolder extends RecyclerView.ViewHolder {

        ImageView senderimageview;
        MaterialTextView sendertime;

        MessageOutImageViewHolder(@NonNull View itemView) {
            super(itemView);
            senderimageview = itemView.findViewById(R.id.senderimageview);
            sendertime = itemView.findViewById(R.id.sendertime);
        }

        void bind(int listposition) {
            Messagedata model = list.get(listposition);
            Glide.with(context)
                    .load(model.message)
                    .placeholder(R.drawable.placeholder)
                    .dontAnimate()
                    .into(senderimageview);
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat sdf = new SimpleDateFormat("EEE hh:mma MMM d, yyyy", Locale.getDefault());
            Date senttime = model.timestamp.toDate();
            String date = sdf.format(senttime);
            String formattedDate = "";
            try {
                formattedDate = formatToYesterdayOrToday(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The listener captures this bind's model, so the extra carries the image source of
            // the message currently shown.
            senderimageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Imageviewdisplay.class);
                    intent.putExtra("imagename", model.message);
                    context.startActivity(intent);
                }
            });
            sendertime.setText(formattedDate);
        }

    }

    /**
     * Turns a timestamp string in the holders' pattern into a relative label. It parses the
     * string, then compares the calendar year and day of year with today and with yesterday (today
     * minus one day), both taken in the device's default time zone. For example, a message sent
     * this morning at 09:05 becomes Today 09:05 AM in an English locale, one from the previous day
     * becomes Yesterday 09:05 AM, and older ones get month, day, year, weekday and time. Throws
     * ParseException if the input doesn't match the pattern.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatToYesterdayOrToday(String date) throws ParseException {
        // Formatting and parsing both use Locale.getDefault(), so weekday, month and AM/PM text
        // written by the holders parses back here.
        SimpleDateFormat inputFormat = new SimpleDateFormat("EEE hh:mma MMM d, yyyy", Locale.getDefault());
        Date dateTime = inputFormat.parse(date);

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);

        final Calendar today = Calendar.getInstance();
        final Calendar yesterday = Calendar.getInstance();
        // add(DATE, -1) rolls across month and year boundaries: on January 1, yesterday is
        // December 31 of the previous year.
        yesterday.add(Calendar.DATE, -1);

        final DateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        final DateFormat dateTimeFormatter = new SimpleDateFormat("MMM d yyyy EEE hh:mm a", Locale.getDefault());

        // The year must match as well, since a date exactly one year back shares today's day
        // number, give or take a leap day.
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return "Today " + timeFormatter.format(dateTime);
        } else if (calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
                calendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday " + timeFormatter.format(dateTime);
        } else {
            // Anything older, or dated in the future, falls through to the full date-and-time
            // form.
            return dateTimeFormatter.format(dateTime);
        }
    }

}
