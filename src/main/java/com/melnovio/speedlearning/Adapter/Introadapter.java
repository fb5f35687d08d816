/*
 * Fills a ListView with intro rows from a list of Introdata. Each row shows an image resource, a
 * name and a rank, and the rank text is rendered from HTML.
 */
package com.melnovio.speedlearning.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.melnovio.speedlearning.Data.Introdata;
import com.melnovio.speedlearning.R;

import java.util.List;

public class Introadapter extends BaseAdapter  {
    private Context mContext;

    private LayoutInflater mInflater;
    List<Introdata> data;

    public Introadapter(Context c, List<Introdata> data) {
        mContext = c;
        this.data = data;
        mInflater = (LayoutInflater) c
                .getSystemService(c.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // The row id is simply the list position.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is not reused, so no old state has
        // to be cleared before binding.
        View rowView = mInflater.inflate(R.layout.intro_item, viewGroup, false);

        ImageView image = (ImageView) rowView.findViewById(R.id.image);
        TextView nameView = (TextView) rowView.findViewById(R.id.name);
        TextView rankView = (TextView) rowView.findViewById(R.id.rank);

        String name = data.get(position).name.toString();
        String rank = data.get(position).rank.toString();

        image.setImageResource(data.get(position).image);
        nameView.setText(name);
        // Legacy HTML mode puts block elements such as paragraphs on separate lines, so markup in
        // rank is shown formatted rather than as raw tags.
        rankView.setText(HtmlCompat.fromHtml(rank, HtmlCompat.FROM_HTML_MODE_LEGACY));

        return rowView;
    }


}
