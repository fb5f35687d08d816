/*
 * Shows per-lesson progress rows for a profile. Each row has the lesson image, title, "(done/total
 * Modules)", a progress bar and a percentage with at most one decimal place. Row views are reused
 * through a Latestholder kept in the view's tag, so lookups happen once per inflated row while
 * values are bound on every getView call.
 */
package com.melnovio.speedlearning.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Data.Lessondata;
import com.melnovio.speedlearning.R;

import java.util.List;
import java.util.Locale;

public class Profileadapter extends BaseAdapter {

    String timer = "";
    String detail = "";
    private LayoutInflater mInflater;
    private Context mContext;
    List<Lessondata> data;

    public Profileadapter(Context context, List<Lessondata> adapterlist) {
        this.mContext = context;
        this.data = adapterlist;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One view type for every row: a view handed back to getView is bound again for its position.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Latestholder holder;
        // The views are looked up when the row is first created, and bound on every call.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.profile_item, null);
            holder = new Latestholder();
            // The holder is stored in the tag before its fields are filled, and later calls read
            // it back through getTag instead of searching the layout again.
            view.setTag(holder);
            holder.image = view.findViewById(R.id.image);
            holder.title = view.findViewById(R.id.title);
            holder.percentage = view.findViewById(R.id.percentage);

            holder.module = view.findViewById(R.id.module);
            holder.moduleprogress = view.findViewById(R.id.moduleprogress);
        } else {
            holder = (Latestholder) view.getTag();
        }

        String titletext = data.get(position).title.toString();
        String imagelocation = data.get(position).image.toString();
        int modulecount = data.get(position).module;
        int usermodule = data.get(position).usermodule;


        //Setting fonts
        holder.title.setTypeface(Splashscreen.regular);
        holder.module.setTypeface(Splashscreen.regular);

        //Setting value to the views
        Glide.with(mContext).load(imagelocation)
                .placeholder(R.drawable.placeholder)
                .dontAnimate().into(holder.image);
        holder.title.setText(titletext);
        holder.title.setSelected(true);

        holder.module.setText("(" + String.valueOf(usermodule) + "/" + String.valueOf(modulecount) + " Modules)");
        // The float cast avoids integer division. For example, 1 of 3 modules gives 33.333...,
        // formatted as "33.3"; the progress bar gets Math.round, which is 33.
        float percent = ((float) usermodule / modulecount) * 100;
        // Locale.US keeps the decimal point so Float.valueOf can parse it back
        String percentText = String.format(Locale.US, "%.01f", percent);
        holder.moduleprogress.setProgress(Math.round(percent));

        // No finished modules shows "0%" rather than "0.0%".
        if (percent <= 0) {
            holder.percentage.setText("0%");
        } else {
            // Parsing the formatted text back to a Float and appending it prints through
            // Float.toString, so 2 of 4 shows "50.0%" and 1 of 3 shows "33.3%".
            holder.percentage.setText(Float.valueOf(percentText) + "%");
        }
        return view;
    }

    /**
     * Holds a row's views, looked up once when the row is inflated.
     */
    public static class Latestholder {
        public TextView title;
        public TextView module;
        public TextView percentage;
        ProgressBar moduleprogress;
        public ImageView image;
    }
}
