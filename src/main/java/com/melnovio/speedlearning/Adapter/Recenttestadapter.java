/*
 * Binds a RecyclerView of recent tests: each row shows an item's topic, and tapping its answer
 * view splits the item's detail into timer and show values and calls questiontask. questiontask
 * loads the test's questions over HTTP on a background task, replaces the shared Global question
 * lists and then starts Testscreen. While binding, each row also reports through the Myinterface
 * listener whether it is the first, last or a middle row.
 */
package com.melnovio.speedlearning.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.speedlearning.Activity.Testscreen;
import com.melnovio.speedlearning.Data.Chooseddata;
import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Data.Questiondata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.Myinterface;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recenttestadapter extends RecyclerView.Adapter<Recenttestadapter.ViewHolder>{

    /**
     * The initial empty list is replaced by the constructor's DataList; rows index into it by
     * position.
     */
    ArrayList<Contentdata> data = new ArrayList<>();
    Context context;
    /**
     * Receives "start", "end" or "center" from onBindViewHolder for each bound row.
     */
    private Myinterface listener;
    public Recenttestadapter(Context context, ArrayList<Contentdata> DataList,Myinterface lis) {
        this.context=context;
        this.data=DataList;
        listener=lis;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView viewtitletest,viewtestanswerid;
        public ViewHolder(View itemView) {
            super(itemView);
            viewtitletest = (TextView)itemView.findViewById(R.id.viewtitletest);
            viewtestanswerid = (TextView)itemView.findViewById(R.id.viewtestanswerid);


        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row's layout params apply and
        // RecyclerView attaches the view itself.
        View listItem= LayoutInflater.from(context).inflate(R.layout.recenttextlayout, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        holder.viewtitletest.setText(data.get(position).topic);
        // Only the answer view gets a handler. The listener captures position, so it reads
        // whatever item sits at that index when tapped.
        holder.viewtestanswerid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detail needs at least three '-'-separated parts, e.g. "a-b-c" gives timer "a"
                // and show "c"; fewer throws ArrayIndexOutOfBoundsException. content is sent as
                // the test id and subtopic as the type.
                String detail = data.get(position).detail;
                String content = data.get(position).content;
                String title = data.get(position).title;
                String subtopic = data.get(position).subtopic;
                String[] separated = detail.split("-");
                String timer = separated[0];
                String tdetail = separated[1];
                String show = separated[2];
                questiontask(content,title,timer,show,subtopic);
            }
        });

        // ------------------ View Position ----------------------------------
        if(position == 0){
            listener.onRowPosition("start");
        }else if(position == (getItemCount() - 1)){
            listener.onRowPosition("end");
        }else{
            listener.onRowPosition("center");
        }

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Same flow as Recentadapter.questiontask. It replaces the shared question lists and opens
     * Testscreen only on a response that parsed as questions.
     */
    public void questiontask(final String testid, final String title, final String timer, final String show, final String type){
        // Register shows a blocking progress dialog, fetches on a worker thread, then opens
        // Testscreen back on the UI thread.
        class Register extends AsyncTask<Void,Void,String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog=new ProgressDialog(context);
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A reply of "[]" passes this check, so Testscreen opens with empty question
                // lists.
                if(!s.equals("")){
                    Intent intent=new Intent(context, Testscreen.class);
                    intent.putExtra("title",title);
                    intent.putExtra("timer",timer);
                    intent.putExtra("id",testid);
                    intent.putExtra("show",show);
                    intent.putExtra("type",type);

                    context.startActivity(intent);

                }

                dialog.dismiss();
            }

            @Override
            protected String doInBackground(Void... voids) {

                RequestHandler ruc = new RequestHandler(context);

                HashMap<String,String> params = new HashMap<>();
                params.put("user_id",Global.userid);
                params.put("course_id",Global.courseid);
                params.put("test_id",testid);
                // Posts user_id, course_id and test_id to questionListApi.php under
                // Global.fileurl.
                String s = ruc.sendPostRequest(Global.fileurl+"questionListApi.php",params);
                try {
                    // A non-array reply throws before clearing, leaving the previous questions in
                    // place, and "" is returned so no test opens.
                    JSONArray response = new JSONArray(s);
                    // The two lists are rebuilt together: each question gets a Questiondata and a
                    // Chooseddata with the same id and an empty second value.
                    Global.questiondatas.clear();
                    Global.chooseddatas.clear();
                    for(int i = 0; i <response.length(); i++){
                        JSONObject object = (JSONObject) response.get(i);
                        // Missing keys give "", NaN or false instead of throwing.
                        String id=object.optString("id");
                        String question=object.optString("question");
                        String questionimage=object.optString("questionimage");
                        String choice1=object.optString("choice1");
                        String choice2=object.optString("choice2");
                        String choice3=object.optString("choice3");
                        String choice4=object.optString("choice4");
                        String correctchoice=object.optString("correctchoice");
                        String explanation=object.optString("explanation");
                        String explanationimage=object.optString("explanationimage");
                        String reference=object.optString("reference");
                        String referenceimage=object.optString("referenceimage");
                        String  statistics=object.optString("statistics");
                        double correctmark=object.optDouble("correctmark");
                        double incorrectmark=object.optDouble("incorrectmark");
                        Boolean bookmark=object.optBoolean("bookmark");
                        Boolean doubt=object.optBoolean("doubt");
                        Boolean report=object.optBoolean("report");

                        // Text fields are URL-decoded, e.g. "a%2Bb+c" becomes "a+b c"; id, image,
                        // reference and statistics fields are kept as received.
                        Global.questiondatas.add(new Questiondata(
                                id,
                                URLDecoder.decode(question),
                                questionimage,
                                URLDecoder.decode(choice1),
                                URLDecoder.decode(choice2),
                                URLDecoder.decode(choice3),
                                URLDecoder.decode(choice4),
                                URLDecoder.decode(correctchoice),
                                URLDecoder.decode(explanation),
                                explanationimage,
                                correctmark,
                                incorrectmark,
                                reference,
                                referenceimage,
                                statistics,
                                bookmark,
                                doubt,
                                report
                        ));
                        Global.chooseddatas.add(new Chooseddata(
                                id,
                                ""
                        ));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
                // The raw reply is returned, so any text that parsed as an array counts as
                // success.
                return s;
            }
        }
        // A fresh task per call, since an AsyncTask instance can run only once.
        Register ae = new Register();
        ae.execute();
    }
}
