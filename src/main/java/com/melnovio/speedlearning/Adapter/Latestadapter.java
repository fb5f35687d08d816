/*
 * Backs a ListView of mixed course content, with a row layout and binding chosen by each item's
 * type: "Books", "Tests" or anything else, treated as video. Rows are built and bound only when
 * the list supplies no view. Because every position has its own view type, any recycled view was
 * built for that same position and is returned unchanged. Each row also carries a share button,
 * and non-book rows forward their tap to a hidden button. The adapter has two network helpers.
 * questiontask fetches a test's questions into Global.questiondatas and Global.chooseddatas and
 * then opens Testscreen. updatemodulestatus posts a status update and ignores the reply.
 */
package com.melnovio.speedlearning.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Activity.Testscreen;
import com.melnovio.speedlearning.Data.Chooseddata;
import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Data.Questiondata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Latestadapter extends BaseAdapter {
    private Context mContext;
    List<Contentdata> data;
    /**
     * Caches the row's child views and is stored as the view's tag. Book and other layouts both
     * fill the same holder, so a view missing in one layout leaves that field null.
     */
    public static class Latestholder {
        public LinearLayout itemnode;
        public ImageView backgroundimage,permission,status,share;
        public TextView topic,title,booktitle;
        public Button performclick;
    }

    /**
     * Fallback cover drawables used for books that have no image URL.
     */
    public int[] bookarray= {
            R.drawable.book1,
            R.drawable.book2,
            R.drawable.book3,
            R.drawable.book4,
            R.drawable.book5
    };

    private LayoutInflater mInflater;
    /**
     * A single Random is created in the constructor and reused to pick a fallback cover on each
     * book row bind.
     */
    Random rn;
    public Latestadapter(Context c, List<Contentdata> data) {
        mContext = c;
        this.data = data;
        mInflater = (LayoutInflater) c
                .getSystemService(c.LAYOUT_INFLATER_SERVICE);
rn=new Random();
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    // Every position gets its own view type, so a recycled view always belongs to the same row
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Together with getItemViewType, this gives one type per position in the range 0..count-1,
        // and at least one type, as the list requires even when it is empty.
        return Math.max(1, getCount());
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
            Latestholder holder;
        // All inflation and binding happen only for a new view. A recycled view keeps whatever was
        // bound when it was first built for its position.
        if (view == null) {
            String type=data.get(i).type.toString();
            if(type.equals("Books")){
                view = LayoutInflater.from(mContext).inflate(R.layout.latestbook_item, null);
            }else {
                view = LayoutInflater.from(mContext).inflate(R.layout.latest_item, null);
            }
                holder = new Latestholder();
                view.setTag(holder);

                holder.itemnode = (LinearLayout) view.findViewById(R.id.itemnode);
                holder.backgroundimage = (ImageView) view.findViewById(R.id.backgroundimage);
                holder.permission = (ImageView) view.findViewById(R.id.permission);
                holder.status = (ImageView) view.findViewById(R.id.status);
                holder.share = (ImageView) view.findViewById(R.id.share);
                holder.performclick = (Button) view.findViewById(R.id.performclick);
                holder.topic = (TextView) view.findViewById(R.id.topic);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.booktitle = (TextView) view.findViewById(R.id.booktitle);


                String id = data.get(i).id.toString();
                final String title = data.get(i).title.toString();
                String content = data.get(i).content.toString();
            String topic = data.get(i).topic.toString();
            String subtopic = data.get(i).subtopic.toString();
            String image = data.get(i).image.toString();
            String detail = data.get(i).detail.toString();
                // These are boxed Booleans; the comparisons below unbox them, so a null permission
                // or status throws NullPointerException.
                Boolean permission = data.get(i).permission;
                Boolean status = data.get(i).status;
                Boolean bookmark = data.get(i).bookmark;

                holder.topic.setTypeface(Splashscreen.regular);
                holder.title.setTypeface(Splashscreen.regular);
                holder.title.setText(title);

            if (type.equals("Books")) {
                holder.topic.setText(topic);
                holder.performclick.setVisibility(View.VISIBLE);

                holder.booktitle = (TextView) view.findViewById(R.id.booktitle);

// Pick a random default book cover
    int min = 0;
    int max = bookarray.length-1;
    int b=(max-min)+1;
    // With five covers, min is 0 and max is 4, so b is 5. nextInt(5) then yields 0 to 4, which is
    // always a valid index into bookarray.
    final int index = rn.nextInt(b)+min;

                holder.performclick.setText("Read");
                   // An empty image string shows a random local cover with the title drawn over
                   // it. Otherwise Glide loads the URL and the overlaid title is hidden, since the
                   // cover image replaces it.
                   if(image.equals("")){
                holder.backgroundimage.setImageResource(bookarray[index]);
                holder.booktitle.setTypeface(Splashscreen.regular);
                holder.booktitle.setText(title);
                   }else{
                       Glide.with(mContext)
                               .load(image)
                               .placeholder(R.drawable.placeholder)
                               .centerCrop()
                               .dontAnimate()
                               .into(holder.backgroundimage);
                       holder.booktitle.setVisibility(View.GONE);
                   }
            } else if (type.equals("Tests")) {
                holder.topic.setText(topic);

                // detail must hold at least three '-'-separated fields, taken by position. For
                // example, "a-b-c" gives ss[0] "a", ss[1] "b" and ss[2] "c". Fewer than three
                // fields throws ArrayIndexOutOfBoundsException.
                String[] ss = detail.split("-");
                String timer = ss[0];
                final String questions = ss[1];
                String show = ss[2];

                holder.performclick.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(image)
                        .placeholder(R.drawable.placeholder)
                        .centerCrop()
                        .dontAnimate()
                        .into(holder.backgroundimage);

            }  else {
                // The literal text "null" in detail hides the topic line; any other value shows
                // it.
                if(detail.equals("null")){
                    holder.topic.setVisibility(View.GONE);
                }else {
                    holder.topic.setVisibility(View.VISIBLE);
                }
                // Only the text before the first '#' is shown. For example, "Intro#x" shows
                // "Intro", and a detail without '#' is shown whole.
                String s[] = detail.split("#");

                holder.topic.setText(s[0]);
                holder.performclick.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(image)
                        .placeholder(R.drawable.placeholder)
                        .centerCrop()
                        .dontAnimate()
                        .into(holder.backgroundimage);

            }

                // A true permission hides the permission icon, and a true status shows the status
                // icon.
                if (permission==true) {
                    holder.permission.setVisibility(View.GONE);
                } else {
                    holder.permission.setVisibility(View.VISIBLE);
                }

                if (status==false) {
                    holder.status.setVisibility(View.GONE);
                } else {
                    holder.status.setVisibility(View.VISIBLE);
                }
                holder.performclick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                // The shared text depends on the row type. It is sent as a plain-text ACTION_SEND
                // from mContext without FLAG_ACTIVITY_NEW_TASK, so mContext has to be an Activity
                // context.
                holder.share.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view1) {
                        if (type.equals("Books")) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "Study the lesson " + title + " on SpeedLearning App now! - http://app.example");
                            sendIntent.setType("text/plain");
                            mContext.startActivity(sendIntent);
                        } else if (type.equals("Tests")) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "Take test on " + title + " on SpeedLearning App now! - http://app.example");
                            sendIntent.setType("text/plain");
                            mContext.startActivity(sendIntent);
                        } else {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "View the video lesson " + title + " on SpeedLearning App now! - http://app.example");
                            sendIntent.setType("text/plain");
                            mContext.startActivity(sendIntent);
                        }

                    }
                });


                // For non-book rows, a tap anywhere on the row runs the hidden performclick
                // button's listener. Book rows ignore the row tap and use the visible "Read"
                // button instead.
                holder.itemnode.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view1) {
                        if (!type.equals("Books")) {
                            holder.performclick.performClick();
                        }

                    }
                });
            }else{
            // Since view types are per position, this view was already bound for this row and
            // needs no rebinding.
            holder = (Latestholder) view.getTag();
            }
            return view;
    }

    /**
     * Loads the questions of one test in the background and opens Testscreen with the test id,
     * title, timer, show and type as extras. It runs as an AsyncTask, so doInBackground runs off
     * the main thread while onPreExecute and onPostExecute run on it.
     */
    public void questiontask(final String testid, final String title, final String timer, final String show, final String type){
        class Register extends AsyncTask<Void, Void, String> {

            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The blocking progress dialog stays up until onPostExecute dismisses it, which
                // prevents a second tap while the request is running.
                dialog = new ProgressDialog(mContext);
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A response that parsed into questions opens Testscreen.
                if(!s.equals("")){

                    Intent intent = new Intent(mContext ,Testscreen.class);
                            intent.putExtra("title",title);
                            intent.putExtra("timer",timer);
                            intent.putExtra("id",testid);
                            intent.putExtra("show",show);
                            intent.putExtra("type",type);
                    mContext.startActivity(intent);

                }
                // The dialog is dismissed whether or not a test was opened.
                dialog.dismiss();
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler(mContext);

                // The request identifies the current user and course from Global together with the
                // chosen test.
                HashMap<String, String> postData = new HashMap<String, String>();
                postData.put("user_id",Global.userid);
                postData.put("course_id",Global.courseid);
                postData.put("test_id",testid);

                String Result = ruc.sendPostRequest(Global.fileurl + "questionListApi.php", postData);


                // If the response is not a JSON array, the constructor throws before the clears,
                // so the global lists keep their previous contents, and "" is returned so no test
                // opens.
                try {
                    JSONArray responseJSONArray = new JSONArray(Result);
                    Global.questiondatas.clear();
                    Global.chooseddatas.clear();
                    // Each array element is cast directly to JSONObject. A non-object element
                    // throws ClassCastException, which the JSONException handler does not catch.
                    for (int i = 0; i < responseJSONArray.length(); i++) {
                        JSONObject temp = (JSONObject) responseJSONArray.get(i);

                        String id = temp.optString("id");
                        String question = temp.optString("question");
                        String questionimage = temp.optString("questionimage");
                        String choice1 = temp.optString("choice1");
                        String choice2 = temp.optString("choice2");
                        String choice3 = temp.optString("choice3");
                        String choice4 = temp.optString("choice4");
                        String correctchoice = temp.optString("correctchoice");
                        String explanation = temp.optString("explanation");
                        String explanationimage = temp.optString("explanationimage");
                        String reference = temp.optString("reference");
                        String referenceimage = temp.optString("referenceimage");
                        String statistics = temp.optString("statistics");
                        // A missing mark becomes NaN from optDouble, a missing flag becomes false
                        // from optBoolean, and a missing string field becomes an empty string.
                        double correctmark = temp.optDouble("correctmark");
                        double incorrectmark = temp.optDouble("incorrectmark");
                        Boolean bookmark = temp.optBoolean("bookmark");
                        Boolean doubt = temp.optBoolean("doubt");
                        Boolean report = temp.optBoolean("report");
                        // Only the question, the four choices, the correct choice and the
                        // explanation are URL-decoded; image, reference and statistics fields pass
                        // through as they are. The one-argument decode uses the platform default
                        // charset and throws IllegalArgumentException on a malformed '%' sequence.
                        Global.questiondatas.add(new Questiondata(id, URLDecoder.decode(question),questionimage,URLDecoder.decode(choice1),URLDecoder.decode(choice2),URLDecoder.decode(choice3),URLDecoder.decode(choice4),URLDecoder.decode(correctchoice),URLDecoder.decode(explanation),explanationimage
                                ,correctmark,incorrectmark,reference,referenceimage,statistics,bookmark,doubt,report));
                        // One Chooseddata with an empty answer is added per question, in the same
                        // order and with the same id, so the two global lists stay index-aligned.
                        Global.chooseddatas.add(new Chooseddata(id,""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }



                // The raw response text is returned only after every element has been parsed.
                return Result;
            }
        }

        Register ru = new Register();
        ru.execute();
    }



    /**
     * Posts the user, course, item id, type and category to the status endpoint in the background.
     * The reply is passed to onPostExecute, which does nothing with it, so callers get no result
     * or failure signal.
     */
    public void updatemodulestatus(final String type_id,final String type ,final String category){
        class Register extends AsyncTask<Void, Void, String> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler ruc = new RequestHandler(mContext);
                HashMap<String, String> postData = new HashMap<String, String>();

                postData.put("user_id",Global.userid);
                postData.put("course_id",Global.courseid);
                postData.put("type_id",type_id);
                postData.put("type",type);
                postData.put("category",category);



                return ruc.sendPostRequest(Global.fileurl + "updateModuleStatusApi.php", postData);
            }
        }

        Register ru = new Register();
        ru.execute();
    }




}
