/*
 * Shows one multiple-choice question from Global.questiondatas, picked by the index passed to
 * newInstance, with an optional image and four lettered answers. Tapping an answer paints it as
 * selected, greys the other three, and writes the chosen answer text into Global.chooseddatas at
 * the same index, so both shared lists must hold the question at that position. The last tapped
 * option is also kept in a field, and the view is repainted from it whenever its view is built
 * again on the same instance. Tapping the image hands its URL to Testscreen.zoomimageview.
 */
package com.melnovio.speedlearning.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Activity.Testscreen;
import com.melnovio.speedlearning.Data.Chooseddata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

public class Question extends Fragment {

    /**
     * Bundle key under which newInstance stores the question index that onCreateView reads back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private int position;
    TextView question,tchoice1,tchoice2,tchoice3,tchoice4;
    LinearLayout choice1,choice2,choice3,choice4;
    /**
     * Which option was last tapped, as "choice1" to "choice4", or empty when none. As an instance
     * field it outlives the view, so onCreateView can restore the highlight.
     */
    String choosedchoice = "";
    ImageView questionimage;


    /**
     * Passes the index through fragment arguments rather than a constructor, since the framework
     * recreates fragments with the no-argument constructor and keeps their arguments.
     */
    public static Question newInstance(int sectionNumber) {
        Question fragment = new Question();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_question, container, false);
        // The index must be valid in both Global.questiondatas and Global.chooseddatas, because
        // every lookup below and in the choice methods uses it directly.
        position = getArguments().getInt(ARG_SECTION_NUMBER);
        questionimage = (ImageView) root.findViewById(R.id.questionimage);
        question = (TextView)  root.findViewById(R.id.question);
        tchoice1 = (TextView)  root.findViewById(R.id.tchoice1);
        tchoice2 = (TextView)  root.findViewById(R.id.tchoice2);
        tchoice3 = (TextView)  root.findViewById(R.id.tchoice3);
        tchoice4 = (TextView)  root.findViewById(R.id.tchoice4);
        choice1 = (LinearLayout) root.findViewById(R.id.choice1);
        choice2 = (LinearLayout) root.findViewById(R.id.choice2);
        choice3 = (LinearLayout) root.findViewById(R.id.choice3);
        choice4 = (LinearLayout) root.findViewById(R.id.choice4);


        question.setTypeface(Splashscreen.regular);
        tchoice1.setTypeface(Splashscreen.regular);
        tchoice2.setTypeface(Splashscreen.regular);
        tchoice3.setTypeface(Splashscreen.regular);
        tchoice4.setTypeface(Splashscreen.regular);


        // An empty image string hides the image view; otherwise Glide loads the image and shows a
        // placeholder while loading.
        if (Global.questiondatas.get(position).questionimage.equals("")){
            questionimage.setVisibility(View.GONE);
        }else{
            Glide.with(getActivity()).load(Global.questiondatas.get(position).questionimage)
                    .placeholder(R.drawable.placeholder)
                    .dontAnimate()
                    .into(questionimage);
        }
        question.setText(Global.questiondatas.get(position).question);
        // The letter prefixes are for display only; the choice methods store the raw choice text.
        tchoice1.setText("A. "+Global.questiondatas.get(position).choice1);
        tchoice2.setText("B. "+Global.questiondatas.get(position).choice2);
        tchoice3.setText("C. "+Global.questiondatas.get(position).choice3);
        tchoice4.setText("D. "+Global.questiondatas.get(position).choice4);



        // Each listener repaints and records the answer first, then remembers which option it was
        // so later restores can find it.
        choice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choice1(position);
                choosedchoice = "choice1";
            }
        });

        choice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choice2(position);
                choosedchoice = "choice2";

            }
        });

        choice3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choice3(position);
                choosedchoice = "choice3";
            }
        });

        choice4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choice4(position);
                choosedchoice = "choice4";
            }
        });

        // Runs when the view is rebuilt on an instance that already has an answer, repainting that
        // option; it also writes the same answer to Global.chooseddatas again. On first creation
        // the field is empty and none of these branches fire.
        if(choosedchoice.equals("choice1")){
            choice1(position);
        }
        if(choosedchoice.equals("choice2")){
            choice2(position);
        }
        if(choosedchoice.equals("choice3")){
            choice3(position);
        }
        if(choosedchoice.equals("choice4")){
            choice4(position);
        }

        // The listener stays attached even when the image is hidden, but a gone view receives no
        // taps.
        questionimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Testscreen testscreen = new Testscreen();
                testscreen.zoomimageview(getActivity(),Global.questiondatas.get(position).questionimage);
            }
        });

        return root;
    }

    /**
     * Marks option A as selected: its row gets the selected background and white text, while the
     * other three get the unselected background and grey text.
     */
    public void choice1(int position){
        choice1.setBackgroundResource(R.drawable.selectedchoice);
        choice2.setBackgroundResource(R.drawable.unselectedchoice);
        choice3.setBackgroundResource(R.drawable.unselectedchoice);
        choice4.setBackgroundResource(R.drawable.unselectedchoice);
        tchoice1.setTextColor(getActivity().getResources().getColor(R.color.white));
        tchoice2.setTextColor(getActivity().getResources().getColor(R.color.grey));
        tchoice3.setTextColor(getActivity().getResources().getColor(R.color.grey));
        tchoice4.setTextColor(getActivity().getResources().getColor(R.color.grey));
        // The answer is recorded only when the entry at this index in Global.chooseddatas has the
        // same id as the question; otherwise that entry is left unchanged. When the ids match, a
        // new Chooseddata holding the question id and the text of choice1 replaces the entry.
        if (Global.questiondatas.get(position).id == Global.chooseddatas.get(position).id) {
            Global.chooseddatas.set(position,new Chooseddata(Global.questiondatas.get(position).id,Global.questiondatas.get(position).choice1));
        }
    }

    /**
     * Same as choice1, but selects option B and records choice2's text, under the same id check.
     */
    public void choice2(int position){
        choice1.setBackgroundResource(R.drawable.unselectedchoice);
        choice2.setBackgroundResource(R.drawable.selectedchoice);
        choice3.setBackgroundResource(R.drawable.unselectedchoice);
        choice4.setBackgroundResource(R.drawable.unselectedchoice);
        tchoice1.setTextColor(getActivity().getResources().getColor(R.color.grey));
        tchoice2.setTextColor(getActivity().getResources().getColor(R.color.white));
        tchoice3.setTextColor(getActivity().getResources().getColor(R.color.grey));
        tchoice4.setTextColor(getActivity().getResources().getColor(R.color.grey));
        if (Global.questiondatas.get(position).id == Global.chooseddatas.get(position).id) {
            Global.chooseddatas.set(position,new Chooseddata(Global.questiondatas.get(position).id,Global.questiondatas.get(position).choice2));
        }
    }

    /**
     * Selects option C and records choice3's text, under the same id check as choice1.
     */
    public void choice3(int position){
        choice1.setBackgroundResource(R.drawable.unselectedchoice);
        choice2.setBackgroundResource(R.drawable.unselectedchoice);
        choice3.setBackgroundResource(R.drawable.selectedchoice);
        choice4.setBackgroundResource(R.drawable.unselectedchoice);
        tchoice1.setTextColor(getActivity().getResources().getColor(R.color.grey));
        tchoice2.setTextColor(getActivity().getResources().getColor(R.color.grey));
        tchoice3.setTextColor(getActivity().getResources().getColor(R.color.white));
        tchoice4.setTextColor(getActivity().getResources().getColor(R.color.grey));
        if (Global.questiondatas.get(position).id == Global.chooseddatas.get(position).id) {
            Global.chooseddatas.set(position,new Chooseddata(Global.questiondatas.get(position).id,Global.questiondatas.get(position).choice3));
        }
    }

    /**
     * Selects option D and records choice4's text, under the same id check as choice1.
     */
    public void choice4(int position){
        choice1.setBackgroundResource(R.drawable.unselectedchoice);
        choice2.setBackgroundResource(R.drawable.unselectedchoice);
        choice3.setBackgroundResource(R.drawable.unselectedchoice);
        choice4.setBackgroundResource(R.drawable.selectedchoice);
        tchoice1.setTextColor(getActivity().getResources().getColor(R.color.grey));
        tchoice2.setTextColor(getActivity().getResources().getColor(R.color.grey));
        tchoice3.setTextColor(getActivity().getResources().getColor(R.color.grey));
        tchoice4.setTextColor(getActivity().getResources().getColor(R.color.white));
        if (Global.questiondatas.get(position).id == Global.chooseddatas.get(position).id) {
            Global.chooseddatas.set(position,new Chooseddata(Global.questiondatas.get(position).id,Global.questiondatas.get(position).choice4));
        }
    }
}
