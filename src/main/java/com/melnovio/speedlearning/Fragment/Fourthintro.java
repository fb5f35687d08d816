/*
 * Intro page that shows a grid of entries from Introscreen.exhaustivedatas, first limited to four,
 * with a link that expands or collapses it. sortdatas is the list given to Introadapter; it is
 * cleared and refilled in place, and notifyDataSetChanged redraws the grid. The label text holds
 * the toggle state: "View more" means the list is collapsed, and any other text means it is
 * expanded.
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

public class Fourthintro extends Fragment {
    ExpandableHeightGridView exhaustivelist;
    LinearLayout showmore;
    ScrollView exhaustivescroll;
    TextView content,subtitle,title;
    ImageView arrow;
    /**
     * Only cleared and refilled, never replaced, so notifyDataSetChanged works on the list the
     * adapter holds.
     */
    List<Introdata> sortdatas=new ArrayList<Introdata>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fourthintro, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Global.screen = "Fourthintro";

        exhaustivelist=getActivity().findViewById(R.id.exhaustivelist);
        // The numbered IDs (showmore3, content3, arrow3) belong to this page; subtitle and title
        // are found by shared IDs through the activity, which returns the first match its search
        // meets.
        showmore=getActivity().findViewById(R.id.showmore3);
        exhaustivescroll=getActivity().findViewById(R.id.exhaustivescroll);
        content=getActivity().findViewById(R.id.content3);
        subtitle=getActivity().findViewById(R.id.subtitle);
        title=getActivity().findViewById(R.id.title);
        arrow=getActivity().findViewById(R.id.arrow3);

        exhaustivelist.setExpanded(true);

        sortdatas.clear();
        for(Introdata pdata:Introscreen.exhaustivedatas)
        {
            // Only the first four entries are kept, though the loop visits them all. A source of
            // three shows three, and an empty source shows none.
            if(sortdatas.size() < 4)
                sortdatas.add(pdata);
        }

        final Introadapter adapter=new Introadapter(getActivity(),sortdatas);
        exhaustivelist.setAdapter(adapter);
        showmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, case-sensitive comparison. Because the expanded label reads "View
                // Less", it never matches, so the following tap takes the collapse branch.
                if(content.getText().toString().trim().equals("View more")) {
                    content.setText("View Less");
                    arrow.setImageResource(R.drawable.showless);
                    sortdatas.clear();
                    sortdatas.addAll(Introscreen.exhaustivedatas);
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    content.setText("View more");
                    arrow.setImageResource(R.drawable.ic_iconfinder_down_arrow_282543);
                    sortdatas.clear();
                    for(Introdata pdata:Introscreen.exhaustivedatas)
                    {
                        if(sortdatas.size() < 4)
                            sortdatas.add(pdata);
                    }
                    adapter.notifyDataSetChanged();
                    // After collapsing to four, focus is requested on the scroll view in the
                    // upward direction.
                    exhaustivescroll.requestFocus(View.FOCUS_UP);
                    exhaustivescroll.smoothScrollBy(0,0);
                }
            }
        });
    }
}
