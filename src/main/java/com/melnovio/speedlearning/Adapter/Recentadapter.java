/*
 * Backs a list of recent books, tests and videos. getView inflates one row per position, fills it
 * from the Recentdata list and installs a click handler that either opens the item or shows a
 * locked-content dialog. Opening a book or an in-app video builds an Intent whose bookmark status
 * comes from a scan of Global.recentdata. Opening a test goes through questiontask, which fetches
 * questions over HTTP on a background task, refills the shared Global question lists and then
 * starts Testscreen. The first open of an unviewed item flips its status in the list and calls
 * updatemodulestatus to report it. Global.userid, Global.courseid and Global.fileurl must be set
 * before any request runs.
 */
package com.melnovio.speedlearning.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melnovio.speedlearning.Activity.Bookscreen;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Activity.Testscreen;
import com.melnovio.speedlearning.Activity.Videoscreen;
import com.melnovio.speedlearning.Data.Chooseddata;
import com.melnovio.speedlearning.Data.Questiondata;
import com.melnovio.speedlearning.Data.Recentdata;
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

public class Recentadapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * View references for one row, stored as the row's tag so the recycled branch of getView can
     * fetch them; bookname is only written for books that have an image.
     */
    public static class Latestholder {
        public TextView bookname,detail;
        public ImageView image,permission;
        public ImageView status;
        public TextView typeid;
        LinearLayout itemnode;
        public TextView title;
    }
    /**
     * Rows in display order; getCount, getItem and the click handlers index into this list by
     * position, and the click handler writes status back into its elements.
     */
    List<Recentdata> data;
  /**
   * Five fallback covers; a book row with an empty image string gets one of them at random.
   */
  public int[] bookarray={
          R.drawable.book1,
          R.drawable.book2,
          R.drawable.book3,
          R.drawable.book4,
          R.drawable.book5,
  };
    /**
     * Shared generator for picking a fallback cover, so the same book can get a different cover
     * each time its row is inflated.
     */
    Random rn = new Random();

    public Recentadapter(Context context, List<Recentdata> data) {
        mContext = context;
        this.data=data;
        mInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    // Every position has its own view type, so a recycled view always belongs to the same position
    @Override
    public int getViewTypeCount() {
        // Math.max keeps the count at 1 for an empty list, since the list view rejects a view type
        // count below one.
        return Math.max(1, getCount());
    }
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Returning the position keeps the type in the range 0 to getCount()-1 that
        // getViewTypeCount allows.
        return position;
    }
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // All binding, including the click handler, happens only when a row is first inflated; the
        // else branch below returns a recycled row as it is.
        if (view == null) {
            // Inflated with a null parent, so the layout parameters on the row's root element are
            // not applied from a parent.
            view = LayoutInflater.from(mContext).inflate(R.layout.recentitemnode, null);
            final Latestholder holder = new Latestholder();
            view.setTag(holder);
            holder.bookname = (TextView) view.findViewById(R.id.bookname);
            holder.itemnode=(LinearLayout)view.findViewById(R.id.itemnode);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.permission = (ImageView) view.findViewById(R.id.permission);
            holder.status = (ImageView) view.findViewById(R.id.status);
            holder.detail=(TextView)view.findViewById(R.id.timedate);
            holder.typeid=(TextView)view.findViewById(R.id.typeid);
            holder.title=(TextView)view.findViewById(R.id.title);

        // Every field is read with toString(), so each of these fields must be non-null for the
        // row to bind.
        final String type = data.get(position).type.toString();
        final String id = data.get(position).id.toString();
        final String title = data.get(position).title.toString();
        final String content = data.get(position).content.toString();
        final String topic = data.get(position).topic.toString();
        final String subtopic = data.get(position).subtopic.toString();
        String image = data.get(position).image.toString();
        String detail = data.get(position).detail.toString();
        String noOfItems = data.get(position).noofitems.toString();
        Boolean permission = data.get(position).permission;
        Boolean status = data.get(position).status;
        Boolean bookmark=data.get(position).bookmark;
        // Loads the image URL for every type first; the Books branch below may replace it with a
        // fallback cover or load it again.
        Glide.with(mContext).load(image).placeholder(R.drawable.placeholder).centerCrop().dontAnimate().into(holder.image);
        holder.title.setText(title);
        String[] separated;
        holder.detail.setVisibility(View.VISIBLE);
        // The item count text goes into the timedate view (holder.detail) for every type.
        holder.detail.setText(noOfItems);



        // For tests, detail must contain at least one '-', since separated[1] is read; the
        // extracted value is not shown in the row.
        if(type.equals("Tests")){
            separated = detail.split("-");
            String tdetail = separated[1];
            holder.typeid.setText("Test");
        }else if(type.equals("Books")){
            // n equals bookarray.length, which is 5, so i falls in 0..4 and always indexes a
            // cover.
            int n = (bookarray.length - 1) + 1;
            int i = rn.nextInt(n);
            holder.typeid.setText("Book");
            // An empty image string means no cover URL, so a random drawable is shown instead;
            // otherwise the title is also written into bookname.
            if(image.equals("")){
                holder.image.setImageResource(bookarray[i]);
            }else{
                Glide.with(mContext).load(image).placeholder(R.drawable.placeholder).centerCrop().dontAnimate().into(holder.image);
                holder.bookname.setText(title);
            }

        }else{
            holder.typeid.setText("Video");
            // Video details are '#'-separated as instructor#desc#duration; the click handler reads
            // all three parts.
            separated = detail.split("#");
            // Only the first part is read here, and a detail with no '#' still yields one element,
            // so this line cannot fail on short input.
            String vdetail = separated[0];

        }

        // The status icon shows only for viewed items; status and permission are unboxed here, so
        // a null value throws.
        if(!status){
            holder.status.setVisibility(View.GONE);
        }else{
            holder.status.setVisibility(View.VISIBLE);
        }
        // Locked items show the lock icon and hide the status icon even when viewed, overriding
        // the step above.
        if(permission){
            holder.permission.setVisibility(View.GONE);
        }else{
            holder.permission.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.GONE);
        }
        // The handler captures position and the locals above, so it stays bound to the item this
        // row was inflated for.
        holder.itemnode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the permission check, so a tap on a locked item also updates the
                // selected category.
                Global.selected_category=topic;
                if(permission){
                    // Whether the item was viewed before this tap.
                    final Boolean viewed = data.get(position).status;
                    if(type.equals("Books")){
                        Intent intent=new Intent(mContext, Bookscreen.class);
                        intent.putExtra("title",title);
                        intent.putExtra("content",content);
                        intent.putExtra("id",id);
                        // The status extra is "yes" only if the first entry matching this id with
                        // type Books is bookmarked. Non-matching entries write "no" and the loop
                        // goes on; a match overwrites it and breaks. Example: entries [video 7,
                        // bookmarked book 7] with id 7 give "no" then "yes". An empty
                        // Global.recentdata puts no status extra at all.
                        for(Recentdata item:Global.recentdata){
                            if(item.id.equals(id)&&item.type.equals("Books")){
                                if(!item.bookmark){
                                    intent.putExtra("status","no");
                                }else{
                                    intent.putExtra("status","yes");
                                }
                                break;
                            }else{
                                intent.putExtra("status","no");
                                continue;
                            }

                        }
                        mContext.startActivity(intent);
                    }else if(type.equals("Tests")){
                        // Test detail must have at least three '-'-separated parts, read as timer,
                        // a middle part and show; e.g. "a-b-c" gives timer "a" and show "c". The
                        // item's content is sent as the test id and subtopic as the type.
                        String[] separated = detail.split("-");
                        String timer = separated[0];
                        String tdetail = separated[1];
                        String show = separated[2];
                        questiontask(content,title,timer,show,subtopic);
                    }else{
                        // Fewer than three '#'-separated parts throws
                        // ArrayIndexOutOfBoundsException here; e.g. "A#B#C" gives desc "B" and
                        // duration "C".
                        String[] separated = detail.split("#");
                        String instructor = separated[0];
                        String desc = separated[1];
                        String duration = separated[2];
                       // An empty or literal "null" video_type plays the video in Videoscreen; any
                       // other value treats content as a link for another app.
                       if(data.get(position).video_type.equals("")||
                               data.get(position).video_type.equals("null")){
                           Intent intent=new Intent(mContext, Videoscreen.class);

                           intent.putExtra("title",title);
                           intent.putExtra("content",content);
                           intent.putExtra("480p",data.get(position).p480);
                           intent.putExtra("360p",data.get(position).p360);
                           intent.putExtra("240p",data.get(position).p360);
                           intent.putExtra("desc",desc);
                           intent.putExtra("duration",duration);
                           intent.putExtra("subcat",topic);
                           intent.putExtra("id",id);
                           intent.putExtra("rating",data.get(position).rating);
                           intent.putExtra("videostarttime","");
                           intent.putExtra("videototal_timetime","");
                           intent.putExtra("Fromwhatarray","");

                           // Same bookmark scan as for books, but matching type Videos; again no
                           // status extra is put when Global.recentdata is empty.
                           for(Recentdata item:Global.recentdata){
                               if(item.id.equals(id)&&item.type.equals("Videos")){
                                   if(!item.bookmark){
                                       intent.putExtra("status","no");
                                   }else{
                                       intent.putExtra("status","yes");
                                   }
                                   break;
                               }else{
                                   intent.putExtra("status","no");
                                   continue;
                               }

                           }

                           mContext.startActivity(intent);
                       }else{
                           try {
                               // Open the video link in an external app
                               Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(data.get(position).content));
                               mContext.startActivity(intent);
                           } catch (Exception e){
                               Toast.makeText(mContext,e.toString(),Toast.LENGTH_LONG).show();
                           }

                       }

                    }
                    // On the first open of an item whose status is false, the status icon appears
                    // after 5000 ms and the server is told. The item is marked viewed, so a second
                    // tap does not tell the server again.
                    if(!viewed){
                        // Written to the shared list before the request, so a later tap on this
                        // row reads viewed as true.
                        data.get(position).status = true;
                        // Created on the UI thread inside onClick, so the delayed runnable also
                        // runs on the main looper.
                        Handler handler=new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Targets the holder of the tapped row, which per-position view
                                // types keep tied to this item.
                                holder.status.setVisibility(View.VISIBLE);
                            }
                        },5000);

                        // The recycled branch of getView does not rebind, so the status icon on
                        // this row comes from the delayed runnable above.
                        notifyDataSetChanged();
                        // Sends the item's type as "type" and its topic as "category"; the reply
                        // is not read.
                        updatemodulestatus(id,type,topic);
                    }

                }else{
                    // Locked items get a modal dialog; setCancelable(false) means only the two
                    // buttons below close it.
                    final Dialog dialog=new Dialog(mContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.permission_item);
                    dialog.setCancelable(false);
                    dialog.show();

                    ImageView content=(ImageView)dialog.findViewById(R.id.content);
                    TextView lock=(TextView)dialog.findViewById(R.id.lock);
                    TextView locktext=(TextView)dialog.findViewById(R.id.locktext);
                    TextView cancel=(TextView)dialog.findViewById(R.id.cancel);
                    TextView pay=(TextView)dialog.findViewById(R.id.pay);

                    lock.setTypeface(Splashscreen.semibold);
                    locktext.setTypeface(Splashscreen.regular);
                    pay.setTypeface(Splashscreen.regular);
                    cancel.setTypeface(Splashscreen.regular);
                    content.setImageResource(R.drawable.lock);
                    lock.setText("Content is Locked !");
                    locktext.setText("The content is a premium which is only available for paid users. Kindly proceed to view the payment plans.");
                    cancel.setText("CANCEL");
                    pay.setText("PAYMENT");

                    pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // ACTION_VIEW hands the https URI to whichever app handles it,
                            // normally a browser.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://www.portal.example/"));
                            mContext.startActivity(intent);
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
            }
        });
        } else {
            Latestholder holder = (Latestholder) view.getTag();
        }


        return view;
    }

    /**
     * Fetches the questions for testid on a background thread and opens Testscreen with title,
     * timer, testid, show and type as extras; the questions themselves travel through
     * Global.questiondatas and Global.chooseddatas, not the intent.
     */
    public void questiontask(final String testid, final String title, final String timer, final String show, final String type){
        // Register runs the AsyncTask stages in order: onPreExecute and onPostExecute on the UI
        // thread, doInBackground on a worker thread.
        class Register extends AsyncTask<Void,Void,String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Non-cancelable, so it blocks the screen until onPostExecute dismisses it.
                dialog=new ProgressDialog(mContext);
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Testscreen opens only for a response that parsed as questions. The progress
                // dialog is dismissed either way.
                if(!s.equals("")){
                    Intent intent=new Intent(mContext, Testscreen.class);
                    intent.putExtra("title",title);
                    intent.putExtra("timer",timer);
                    intent.putExtra("id",testid);
                    intent.putExtra("show",show);
                    intent.putExtra("type",type);

                    mContext.startActivity(intent);

                }

                dialog.dismiss();
            }

            @Override
            protected String doInBackground(Void... voids) {

                RequestHandler ruc = new RequestHandler(mContext);

                HashMap<String,String> params = new HashMap<>();
                params.put("user_id",Global.userid);
                params.put("course_id",Global.courseid);
                params.put("test_id",testid);
                // Posts user_id, course_id and test_id to questionListApi.php under
                // Global.fileurl.
                String s = ruc.sendPostRequest(Global.fileurl+"questionListApi.php",params);
                try {
                    // If the reply is not a JSON array, this throws before the lists are cleared,
                    // so the previous questions stay, and "" is returned so no test opens.
                    JSONArray response = new JSONArray(s);
                    // Both lists are rebuilt in step: index i holds a question's Questiondata in
                    // one and a Chooseddata with the same id in the other.
                    Global.questiondatas.clear();
                    Global.chooseddatas.clear();
                    for(int i = 0; i <response.length(); i++){
                        JSONObject object = (JSONObject) response.get(i);
                        // optString gives "" for a missing key, optDouble gives NaN and optBoolean
                        // false, so absent fields do not throw.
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

                        // Question text, choices, correct choice and explanation are URL-decoded,
                        // e.g. "2%2B2+is" becomes "2+2 is"; id, image, reference and statistics
                        // fields are stored as received.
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
                        // Each question starts with an empty second value.
                        Global.chooseddatas.add(new Chooseddata(
                                id,
                                ""
                        ));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
                // The raw reply is returned, so any text that parsed as an array, even an empty
                // one, counts as success.
                return s;
            }
        }
        Register ae = new Register();
        ae.execute();
    }

    /**
     * Reports an opened item to updateModuleStatusApi.php with user_id, course_id, type_id, type
     * and category; nothing is shown before or after and the reply is discarded.
     */
    public void updatemodulestatus(final String type_id, final String type, final String category){
        class Register extends AsyncTask<Void,Void,String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            protected String doInBackground(Void... voids) {

                RequestHandler ruc = new RequestHandler(mContext);

                HashMap<String,String> params = new HashMap<>();
                params.put("user_id", Global.userid);
                params.put("course_id",Global.courseid);
                params.put("type_id",type_id);
                params.put("type",type);
                params.put("category",category);

                //returing the response
                return ruc.sendPostRequest(Global.fileurl+"updateModuleStatusApi.php",params);
            }
        }
        // Each call creates and starts a new task, since an AsyncTask instance can run only once.
        Register ae = new Register();
        ae.execute();
    }


}
