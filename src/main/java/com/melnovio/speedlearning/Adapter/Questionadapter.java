/*
 * Lists questions as numbered rows. Tapping any row copies every question in
 * Global.questionbookmark into Global.questiondatas, gives each one an empty choice in
 * Global.chooseddatas, and opens Answerscreen with the tapped row's position. The rows come from
 * this adapter's own data list, while the questions handed to Answerscreen come from
 * Global.questionbookmark.
 */
package com.melnovio.speedlearning.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.speedlearning.Activity.Answerscreen;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Data.Chooseddata;
import com.melnovio.speedlearning.Data.Questiondata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

import java.util.List;

public class Questionadapter extends BaseAdapter {


    private LayoutInflater mInflater;
    private Context mContext;
    List<Questiondata> data;

    public Questionadapter(Context context, List<Questiondata> adapterlist) {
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

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the passed-in view is not reused.
        @SuppressLint("ViewHolder") View rowview = mInflater.inflate(R.layout.question_item, parent, false);
        RelativeLayout itemnode = rowview.findViewById(R.id.itemnode);
        TextView title = rowview.findViewById(R.id.title);

        String questionid = data.get(position).id.toString();
        String questiontitle = data.get(position).question.toString();

        //Setting fonts
        title.setTypeface(Splashscreen.regular);

        // Numbering starts at 1, so position 0 with question "What is X?" shows "1.  What is X?".
        title.setText(String.valueOf(position+1)+".  "+questiontitle);
        itemnode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lists are cleared and refilled together, so they stay the same length.
                // Index i in chooseddatas holds the choice for question i in questiondatas,
                // starting as an empty answer.
                Global.questiondatas.clear();
                Global.chooseddatas.clear();
                for (Questiondata questiondata : Global.questionbookmark) {
                    Global.questiondatas.add(questiondata);
                    Global.chooseddatas.add(new Chooseddata(questiondata.id,""));
                }
                Intent intent = new Intent(mContext, Answerscreen.class);
                // The position passed is this row's index in the adapter's data list.
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
        return rowview;
    }
}
