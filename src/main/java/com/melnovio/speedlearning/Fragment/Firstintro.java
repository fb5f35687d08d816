/*
 * Intro page that inflates its layout and fills the first text block with formatted HTML. The
 * scroll view, titles and other text blocks are only looked up, so their content comes from the
 * layout.
 */
package com.melnovio.speedlearning.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

public class Firstintro extends Fragment {
    ScrollView facultyscroll;
    TextView subtitle,title,introtext1,introtext2,introtext3,introtext4;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_firstintro, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records this page as the current screen in the shared Global.screen field.
        Global.screen = "Firstintro";

        facultyscroll=getActivity().findViewById(R.id.facultyscroll);
        subtitle=getActivity().findViewById(R.id.subtitle);
        title=getActivity().findViewById(R.id.title);
        introtext1=getActivity().findViewById(R.id.introtext1);
        introtext2=getActivity().findViewById(R.id.introtext2);
        introtext3=getActivity().findViewById(R.id.introtext3);
        introtext4=getActivity().findViewById(R.id.introtext4);
        // Legacy HTML mode turns the <b> tags into bold spans, so the figures and exam names
        // appear bold in plain text.
        introtext1.setText(HtmlCompat.fromHtml("It gives me great pleasure in inviting you to Speed Learning App, the <b>#1 app for NEET training in India.</b>  Our course contents are created by an expert team of <b>200</b> faculty members who have together trained over <b>1,00,000</b> students for <b>NEET, AIIMS, PGI</b> and <b>JIPMER</b>", HtmlCompat.FROM_HTML_MODE_LEGACY));

    }
}
