/*
 * Shows one banner image taken from the shared Global.bannerdatas list and, when tapped, opens
 * what that banner points to. newInstance stores the list index in the fragment arguments, and
 * onCreateView reads it back, loads the image with Glide and attaches the click handler. The
 * handler picks a target from the entry's type: a book screen, a web screen, a video (an outside
 * viewer or the in-app Videoscreen), or a test. For a test, a background task first fetches the
 * questions, refills Global.questiondatas and Global.chooseddatas, and only then opens Testscreen.
 */
package com.melnovio.speedlearning.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.melnovio.speedlearning.Activity.Bookscreen;
import com.melnovio.speedlearning.Activity.Testscreen;
import com.melnovio.speedlearning.Activity.Videoscreen;
import com.melnovio.speedlearning.Activity.WebActivity;
import com.melnovio.speedlearning.Data.Chooseddata;
import com.melnovio.speedlearning.Data.Questiondata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to a single index of Global.bannerdatas, fixed by its arguments rather
 * than by a constructor parameter.
 */
public class Banner extends Fragment {

    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    ImageView imageView;
    /**
     * Starts at 0 and is replaced by the argument value in onCreateView; the click handler reads
     * it later.
     */
    int position = 0;
    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static Banner newInstance(int sectionNumber) {
        Banner fragment = new Banner();
        // The index goes into the arguments Bundle, which the framework keeps when it recreates
        // the fragment, so the binding survives recreation.
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {


        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        // getArguments() is only filled when the fragment comes from newInstance; a fragment built
        // any other way has no arguments to read here.
        position = getArguments().getInt(ARG_SECTION_NUMBER );

        imageView = view.findViewById(R.id.image);
        try {
            // An index past the end of the list throws here, and any exception is swallowed below,
            // so the view is returned without a loaded image instead of failing the page.
            if(Global.bannerdatas.get(position)!=null){
                Glide.with(getActivity())
                        .load(Global.bannerdatas.get(position).image)
                        .placeholder(R.drawable.placeholder)
                        .dontAnimate()
                        .into(imageView);
            }
        }
        catch (Exception e){

        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is shared static state and may have changed since the view was made, so
                // the bound is checked again on each tap; out of range, or a type matching no
                // branch, makes the tap do nothing.
                if(position < Global.bannerdatas.size()){
                    if(Global.bannerdatas.get(position).type.equals("book")){
                        Intent next = new Intent(getActivity(), Bookscreen.class);
                        next.putExtra("title",Global.bannerdatas.get(position).title );
                        next.putExtra("content",Global.bannerdatas.get(position).content );
                        next.putExtra("id",Global.bannerdatas.get(position).type_id );
                        next.putExtra("status","no" );
                        startActivity(next);
                    }
                    else if(Global.bannerdatas.get(position).type.equals("test")){
                        // A test cannot open straight away, because its questions must be fetched
                        // first; the banner content is passed on as the timer value.
                        questiontask(Global.bannerdatas.get(position).type_id,Global.bannerdatas.get(position).title,Global.bannerdatas.get(position).content);


                    }
                    else if(Global.bannerdatas.get(position).type.equals("web")){
                        Intent next = new Intent(getActivity(), WebActivity.class);
                        next.putExtra("title",Global.bannerdatas.get(position).title );
                        next.putExtra("content",Global.bannerdatas.get(position).content );
                        startActivity(next);
                    }
                    else if(Global.bannerdatas.get(position).type.equals("video")){
                       // A video_type that is neither empty nor the literal text "null" sends the
                       // content to any app that can view it as a URI; for example, an empty
                       // video_type falls through to Videoscreen instead.
                       if(!Global.bannerdatas.get(position).video_type.equals("") && !Global.bannerdatas.get(position).video_type.equals("null")){
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Global.bannerdatas.get(position).content)));

                            }
                            catch (Exception e){
                                // When no app can handle the URI, the exception text is shown in a
                                // toast instead of crashing.
                                Toast.makeText(getActivity(),e.toString(),Toast.LENGTH_LONG).show();

                            }

                       }
                       else {
                           // Videoscreen receives the quality URLs plus fixed blank values for the
                           // extras that only apply when it is opened from a list.
                           Intent next = new Intent(getActivity(), Videoscreen.class);
                           next.putExtra("title",Global.bannerdatas.get(position).title );
                           next.putExtra("content",Global.bannerdatas.get(position).content );
                           next.putExtra("480p",Global.bannerdatas.get(position).p480 );
                           next.putExtra("360p",Global.bannerdatas.get(position).p360 );
                           next.putExtra("240p",Global.bannerdatas.get(position).p360 );
                           next.putExtra("desc","" );
                           next.putExtra("duration","" );
                           next.putExtra("videostarttime","" );
                           next.putExtra("videototal_timetime","" );
                           next.putExtra("Fromwhatarray","" );
                           next.putExtra("subcat","" );
                           next.putExtra("status","no" );
                           next.putExtra("id",Global.bannerdatas.get(position).type_id);
                           startActivity(next);
                       }

                    }
                }
            }
        });
        return view;
    }

    /**
     * Runs the question download off the main thread; id, title and timer are captured by the
     * local task class and used both in the request and in the Testscreen intent.
     */
    public void questiontask(String id,String title,String timer) {

        class Register extends AsyncTask<Void, Void, String> {

            ProgressDialog dialog;
            protected void onPreExecute(){
                super.onPreExecute();
                // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
                // dismisses it.
                dialog =  new ProgressDialog(getActivity());
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait..");
                dialog.setCancelable(false);
                dialog.show();
            }
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Testscreen opens only for a non-empty response while the fragment is still
                // attached. The dialog is dismissed either way.
                if(!s.equals("") && getActivity() != null){
                    Intent next = new Intent(getActivity(), Testscreen.class);
                    next.putExtra("title",title );
                    next.putExtra("timer",timer );
                    next.putExtra("id",id );
                    next.putExtra("show","no");
                    next.putExtra("type","" );
                    getActivity().startActivity(next);
                }
                dialog.dismiss();

            }

            @Override
            protected String doInBackground(Void... v) {
                //creating request handler object
                RequestHandler requestHandler = new RequestHandler(getActivity());

                //creating request parameters
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", Global.userid);
                params.put("course_id", Global.courseid);
                params.put("test_id", id);
                //sending the request and keeping the response
                String s=requestHandler.sendPostRequest(Global.fileurl +"questionListApi.php", params);


                JSONArray questions = null;
                try {
                    questions = new JSONArray(s);
                    //extract the questions from the json and store them
                    Global.questiondatas.clear();
                    Global.chooseddatas.clear();
                    for (int i = 0; i < questions.length(); i++) {
                        JSONObject c = (JSONObject) questions.get(i);

                        // This id is the question's own id and hides the test id only inside the
                        // loop; the request above has already used the test id.
                        String id = c.optString("id");
                        String question = c.optString("question");
                        String questionimage = c.optString("questionimage");
                        String choice1 = c.optString("choice1");
                        String choice2 = c.optString("choice2");
                        String choice3 = c.optString("choice3");
                        String choice4 = c.optString("choice4");
                        String correctchoice = c.optString("correctchoice");
                        String explanation = c.optString("explanation");
                        String explanationimage = c.optString("explanationimage");
                        String reference = c.optString("reference");
                        String referenceimage = c.optString("referenceimage");
                        String statistics = c.optString("statistics");
                        // optDouble gives NaN when a mark is missing, and optBoolean below gives
                        // false for a missing flag.
                        double correctmark = c.optDouble("correctmark");
                        double incorrectmark = c.optDouble("incorrectmark");
                        Boolean bookmark = c.optBoolean("bookmark");
                        Boolean doubt = c.optBoolean("doubt");
                        Boolean report = c.optBoolean("report");





                        // Only the question, choice, answer and explanation texts are URL-decoded,
                        // for example "a+b%3F" becomes "a b?"; image names, reference and
                        // statistics are stored as received.
                        Global.questiondatas.add(new Questiondata(id, URLDecoder.decode(question),questionimage,URLDecoder.decode(choice1),URLDecoder.decode(choice2),URLDecoder.decode(choice3),URLDecoder.decode(choice4),URLDecoder.decode(correctchoice),URLDecoder.decode(explanation),explanationimage,correctmark,incorrectmark,reference,referenceimage,statistics,bookmark,doubt,report));
                        // Every question starts with an empty chosen answer under the same id.
                        Global.chooseddatas.add(new Chooseddata(id,""));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    s = "";
                }
                // A reply that is not a JSON array of questions is returned as empty, so Testscreen
                // does not open.
                return s;
            }
        }



        // A fresh task is made for each tap, since an AsyncTask instance can only be executed
        // once.
        Register ru = new Register();
        ru.execute();


    }
}
