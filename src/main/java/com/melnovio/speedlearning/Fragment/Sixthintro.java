/*
 * Lists entries from Introscreen.mosttrusteddatas in a grid, starting with no more than four. Each
 * tap on the show-more row switches between those four and every entry. One adapter is created
 * over sortdatas; both directions of the toggle empty and refill that list in place and then call
 * notifyDataSetChanged. Whether the list is expanded is read back from the text of the content
 * label, not kept in a field.
 */
package com.melnovio.speedlearning.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnovio.speedlearning.Activity.Introscreen;
import com.melnovio.speedlearning.Adapter.Introadapter;
import com.melnovio.speedlearning.Customview.ExpandableHeightGridView;
import com.melnovio.speedlearning.Data.Introdata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.List;

public class Sixthintro extends Fragment {

    ExpandableHeightGridView mostrustedlist;
    ScrollView mosttrustedscroll;
    ImageView arrow;
    TextView content,subtitle,title;
    LinearLayout showmore;
    /**
     * Held by the adapter for this fragment's life; refilled in place on every toggle rather than
     * replaced.
     */
    List<Introdata> sortdatas = new ArrayList<>();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sixthintro, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shared state naming the screen now showing.
        Global.screen = "Sixthintro";
        mostrustedlist = (ExpandableHeightGridView) getActivity().findViewById(R.id.mostrustedlist);
        showmore = (LinearLayout) getActivity().findViewById(R.id.showmore5);
        mosttrustedscroll = (ScrollView) getActivity().findViewById(R.id.mosttrustedscroll);
        content = (TextView) getActivity().findViewById(R.id.content5);
        subtitle = (TextView) getActivity().findViewById(R.id.subtitle);
        title = (TextView) getActivity().findViewById(R.id.title);
        arrow = (ImageView) getActivity().findViewById(R.id.arrow5);
        mostrustedlist.setExpanded(true);

        //This arraylist will have at most 4 data in arraylist
        sortdatas.clear();
        // Keeps the first four entries in source order; a source of ten gives four, and a source
        // of two gives both.
        for (Introdata data : Introscreen.mosttrusteddatas) {
            if(sortdatas.size() < 4){
                sortdatas.add(data);
            }
        }
        final Introadapter adapter = new Introadapter(getActivity(), sortdatas);
        mostrustedlist.setAdapter(adapter);
        showmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is compared exactly to "View more" after trimming. The expanded branch
                // sets it to "View Less", so the next tap falls to the else branch and collapses
                // the list.
                if (content.getText().toString().trim().equals("View more")) {
                    content.setText("View Less");
                    arrow.setImageResource(R.drawable.showless);

                    //Add All Elements to datas Array
                    sortdatas.clear();
                    sortdatas.addAll(Introscreen.mosttrusteddatas);
                    adapter.notifyDataSetChanged();
                } else {
                    content.setText("View more");
                    arrow.setImageResource(R.drawable.ic_iconfinder_down_arrow_282543);

                    //Keep only the first 4 elements in datas
                    sortdatas.clear();
                    // Rebuilds the first-four list with the same size check used when the view was
                    // created.
                    for (Introdata data : Introscreen.mosttrusteddatas) {
                        if(sortdatas.size() < 4){
                            sortdatas.add(data);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    mosttrustedscroll.requestFocus(View.FOCUS_UP);
                    mosttrustedscroll.smoothScrollBy(0,0);
                }
            }
        });

    }
}
