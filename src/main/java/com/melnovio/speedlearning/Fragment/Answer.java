/*
 * Shows the review of one quiz question whose index arrives in the fragment arguments. Question
 * data comes from Global.questiondatas and the user's pick from Global.chooseddatas at that same
 * index, so both lists must line up and cover the index. Empty image and text fields hide their
 * views, and the choices are coloured to show the correct answer and any wrong pick. The answer
 * rate appears as an animated circular bar plus a percentage. Tapping the question or explanation
 * image opens a zoomed view through Answerscreen.
 */
package com.melnovio.speedlearning.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.melnovio.speedlearning.Activity.Answerscreen;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

public class Answer extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    CircularProgressBar progress;
    TextView explanation, statistics,treference,tstatistics,texplanation,
            reference, question, tchoice1, tchoice2, tchoice3, tchoice4;
    Button skip;
    private int position;

    ImageView questionimage, referenceimage, explanationimage;

    /**
     * Stores the index in the arguments bundle, so the fragment can still read it when the system
     * re-creates the fragment.
     */
    public static Answer newInstance(int index) {
        Answer fragment = new Answer();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer, container, false);
        // The index must be valid for both global lists; otherwise the get calls below throw.
        position = getArguments().getInt(ARG_SECTION_NUMBER);
        questionimage = view.findViewById(R.id.questionimage);
        explanationimage = view.findViewById(R.id.explanationimage);
        referenceimage = view.findViewById(R.id.referenceimage);
        question = view.findViewById(R.id.question);
        skip = view.findViewById(R.id.skip);
        explanation = view.findViewById(R.id.explanation);
        texplanation = view.findViewById(R.id.texplanation);
        tchoice1 = view.findViewById(R.id.tchoice1);
        tchoice2 = view.findViewById(R.id.tchoice2);
        tchoice3 = view.findViewById(R.id.tchoice3);
        tchoice4 = view.findViewById(R.id.tchoice4);
        treference = view.findViewById(R.id.treference);
        progress = view.findViewById(R.id.progress);
        reference = view.findViewById(R.id.reference);
        tstatistics = view.findViewById(R.id.tstatistics);
        statistics = view.findViewById(R.id.statistics);
        // The typefaces are static fields on Splashscreen, so they must already be set before this
        // view is built.
        treference.setTypeface(Splashscreen.semibold);
        texplanation.setTypeface(Splashscreen.semibold);
        tstatistics.setTypeface(Splashscreen.regular);
        statistics.setTypeface(Splashscreen.regular);
        reference.setTypeface(Splashscreen.regular);
        question.setTypeface(Splashscreen.regular);
        explanation.setTypeface(Splashscreen.regular);
        tchoice1.setTypeface(Splashscreen.regular);
        tchoice2.setTypeface(Splashscreen.regular);
        tchoice3.setTypeface(Splashscreen.regular);
        tchoice4.setTypeface(Splashscreen.regular);
        skip.setTypeface(Splashscreen.regular);

        // An empty string means there is no image. Every field checked with equals must be
        // non-null, or these checks throw.
        if (Global.questiondatas.get(position).questionimage.equals(""))
            questionimage.setVisibility(View.GONE);
        else
            Glide.with(getActivity()).load(Global.questiondatas.get(position).questionimage).placeholder(R.drawable.placeholder).dontAnimate().into(questionimage);
        if (Global.questiondatas.get(position).explanation.equals(""))
            explanation.setVisibility(View.GONE);
        else
            explanation.setVisibility(View.VISIBLE);
        if (Global.questiondatas.get(position).explanationimage.equals(""))
            explanationimage.setVisibility(View.GONE);
        else
            Glide.with(getActivity()).load(Global.questiondatas.get(position).explanationimage).placeholder(R.drawable.placeholder).dontAnimate().into(explanationimage);

        if (Global.questiondatas.get(position).referenceimage.equals(""))
            referenceimage.setVisibility(View.GONE);
        else
            Glide.with(getActivity()).load(Global.questiondatas.get(position).referenceimage).placeholder(R.drawable.placeholder).dontAnimate().into(referenceimage);
        // The explanation heading is hidden only when both the explanation text and its image are
        // empty.
        if (Global.questiondatas.get(position).explanationimage.equals("") && Global.questiondatas.get(position).explanation.equals(""))
            texplanation.setVisibility(View.GONE);
        else
            texplanation.setVisibility(View.VISIBLE);

        // The heading, text and image of the reference section are hidden together only when both
        // the text and the image are empty.
        if (Global.questiondatas.get(position).reference.equals("")&&Global.questiondatas.get(position).referenceimage.equals("")) {
            treference.setVisibility(View.GONE);
            reference.setVisibility(View.GONE);
            referenceimage.setVisibility(View.GONE);
        }
        else {
            treference.setVisibility(View.VISIBLE);
            reference.setVisibility(View.VISIBLE);
            // When only the reference text is present, the image view keeps the GONE set earlier,
            // because this branch does not change its visibility.
            Glide.with(getActivity()).load(Global.questiondatas.get(position).referenceimage).placeholder(R.drawable.placeholder).dontAnimate().into(referenceimage);
        }
        // Skip is hidden once an answer was chosen, or whenever the screen is "Bookmark".
        if ((!Global.chooseddatas.get(position).answer.equals("")) || (Global.screen.equals("Bookmark")))
        {
            skip.setVisibility(View.GONE);
        }
        else
            skip.setVisibility(View.VISIBLE);
        question.setText( Global.questiondatas.get(position).question);
        tchoice1.setText("A. " + Global.questiondatas.get(position).choice1);
        tchoice2.setText("B. " + Global.questiondatas.get(position).choice2);
        tchoice3.setText("C. " + Global.questiondatas.get(position).choice3);
        tchoice4.setText("D. " + Global.questiondatas.get(position).choice4);
        explanation.setText(Global.questiondatas.get(position).explanation);
        reference.setText(Global.questiondatas.get(position).reference);
        // statistics must be an integer string, or valueOf throws NumberFormatException. For "72",
        // the bar animates to 72 over 2500 ms and the text reads "72%".
        progress.setProgressWithAnimation(Integer.valueOf(Global.questiondatas.get(position).statistics),2500);
        statistics.setText(Global.questiondatas.get(position).statistics + "%");

        // Choices are matched by comparing their text in order A, B, C, with D as the fallback; if
        // two choices have the same text, the first one wins. For example, with choices Paris,
        // Rome, Oslo, Bern and the correct choice Rome, picking Rome colours only B as correct.
        if (Global.questiondatas.get(position).correctchoice.equals(Global.chooseddatas.get(position).answer)) {
            if (Global.questiondatas.get(position).choice1.equals(Global.chooseddatas.get(position).answer))
            {
                tchoice1.setTextColor(getActivity().getResources().getColor(R.color.correctchoice));
            } else if (Global.questiondatas.get(position).choice2.equals(Global.chooseddatas.get(position).answer)) {
                tchoice2.setTextColor(getActivity().getResources().getColor(R.color.correctchoice));
            } else if (Global.questiondatas.get(position).choice3.equals(Global.chooseddatas.get(position).answer)) {
                tchoice3.setTextColor(getActivity().getResources().getColor(R.color.correctchoice));
            } else {
                tchoice4.setTextColor(getActivity().getResources().getColor(R.color.correctchoice));
            }
        } else {
            if (Global.chooseddatas.get(position).answer.equals("")) {
                // no choice was selected, so only mark the correct choice
                if (Global.questiondatas.get(position).choice1.equals(Global.questiondatas.get(position).correctchoice))
                {
                    tchoice1.setTextColor(getActivity().getResources().getColor(R.color.correctchoice));
                }
                else if (Global.questiondatas.get(position).choice2.equals(Global.questiondatas.get(position).correctchoice))
                {
                    tchoice2.setTextColor(getActivity().getResources().getColor(R.color.correctchoice));
                }
                else if (Global.questiondatas.get(position).choice3.equals(Global.questiondatas.get(position).correctchoice))
                {
                    tchoice3.setTextColor(getActivity().getResources().getColor(R.color.correctchoice));
                }
                else
                {
                    tchoice4.setTextColor(getActivity().getResources().getColor(R.color.correctchoice));
                }
            } else {
                // mark the user selected choice as incorrect
                // and mark the correct choice as correct

                if (Global.chooseddatas.get(position).answer.equals(Global.questiondatas.get(position).choice1))
                {
                    tchoice1.setTextColor(getActivity().getResources().getColor(R.color.incorrectchoice));
                } else if (Global.chooseddatas.get(position).answer.equals(Global.questiondatas.get(position).choice2))
                {
                    tchoice2.setTextColor(getActivity().getResources().getColor(R.color.incorrectchoice));
                } else if (Global.chooseddatas.get(position).answer.equals(Global.questiondatas.get(position).choice3))
                {
                    tchoice3.setTextColor(getActivity().getResources().getColor(R.color.incorrectchoice));
                } else
                {
                    tchoice4.setTextColor(getActivity().getResources().getColor(R.color.incorrectchoice));
                }
                // The correct choice is coloured after the wrong pick; the two can never be the
                // same choice here, because this branch runs only when the pick differs from the
                // correct answer.
                if (Global.questiondatas.get(position).correctchoice.equals(Global.questiondatas.get(position).choice1))
                {
                    tchoice1.setTextColor(getActivity().getResources().getColor(R.color.correctchoice));
                } else if (Global.questiondatas.get(position).correctchoice.equals(Global.questiondatas.get(position).choice2))
                {
                    tchoice2.setTextColor(getActivity().getResources().getColor(R.color.correctchoice));
                } else if (Global.questiondatas.get(position).correctchoice.equals(Global.questiondatas.get(position).choice3))
                {
                    tchoice3.setTextColor(getActivity().getResources().getColor(R.color.correctchoice));
                } else
                {
                    tchoice4.setTextColor(getActivity().getResources().getColor(R.color.correctchoice));
                }
            }
        }


        // Each tap creates a new Answerscreen only to call zoomimageview with this activity and
        // the image URL; the reference image gets no tap handler.
        questionimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Answerscreen().zoomimageview(getActivity(), Global.questiondatas.get(position).questionimage);

            }
        });
        explanationimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Answerscreen().zoomimageview(getActivity(), Global.questiondatas.get(position).explanationimage);


            }
        });
        return view;
    }

}
