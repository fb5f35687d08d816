/*
 * Fills a ListView with course names from a list of Coursedata, marks the current course, and
 * switches course when a row is tapped. Each row has its own view type, so ListView only hands
 * back a recycled view for the same position, and getView builds and binds a row only the first
 * time. A tap either opens Subcourseselection for a course group, or updates Global, the stored
 * user data and the server and then restarts Homescreen.
 */
package com.melnovio.speedlearning.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnovio.speedlearning.Activity.Homescreen;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Activity.Subcourseselection;
import com.melnovio.speedlearning.Data.Coursedata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.Others.Sharedpreference;
import com.melnovio.speedlearning.R;

import java.util.HashMap;
import java.util.List;

public class SubCourseadapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    List<Coursedata> data;
    public SubCourseadapter(Context c, List<Coursedata> data) {
        mContext = c;
        this.data = data;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    @Override
    public int getViewTypeCount() {

        // Giving every item its own type keeps each convertView tied to one position; the floor of
        // 1 covers an empty list, because ListView rejects a view type count below one.
        return Math.max(1, getCount());
    }
    @Override
    public int getItemViewType(int position) {
        // Pairs with getViewTypeCount: position 3 has view type 3, so only the view first made for
        // position 3 is reused there.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final Latestholder holder;
        // Text, tick and click listener are set only when a view is first inflated; a reused view
        // already belongs to this same position.
        if (convertView == null) {
            vi= LayoutInflater.from(mContext).inflate(R.layout.course_item, null);
            holder = new Latestholder();
            vi.setTag(holder);
            holder.itemnode= vi.findViewById(R.id.itemnode);
            holder.status =vi.findViewById(R.id.status);
            holder.title =  vi.findViewById(R.id.title);
            final String id = data.get(position).id.toString();
            final String coursename = data.get(position).coursename.toString();
            holder.title.setTypeface(Splashscreen.regular);
            holder.title.setText(coursename);
            // The tick is shown only on the row whose id equals Global.courseid at the time the
            // row is built.
            if(Global.courseid.equals(id))
            {
                holder.status.setVisibility(View.VISIBLE);
            }else
            {
                holder.status.setVisibility(View.INVISIBLE);
            }
            holder.itemnode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Course types "MCH" and "DM" are not selected here; their name is passed on
                    // to Subcourseselection instead.
                    if(data.get(position).coursetype.equals("MCH") || data.get(position).coursetype.equals("DM"))
                    {
                        Intent intent = new Intent(mContext, Subcourseselection.class);
                        intent.putExtra("coursename", data.get(position).coursename);
                        mContext.startActivity(intent);
                    }else
                    {
                        // Switches when the tapped id differs from Global.courseid or
                        // Global.homeopen is true; tapping the current course while homeopen is
                        // false just closes this screen.
                        if(!(id.equals(Global.courseid) && Global.homeopen==false))
                        {
                            Global.courseid = id;
                            Global.coursename = coursename;
                            // Rewrites the stored user record with its existing intros, id, mobile
                            // and password plus the new course id, reading the stored record once
                            // for each field.
                            Sharedpreference.setUserData(mContext,Sharedpreference.getUserData(mContext).intros,Sharedpreference.getUserData(mContext).id,Sharedpreference.getUserData(mContext).mobile,Sharedpreference.getUserData(mContext).password, Global.courseid);
                            Global.cleardatas();
                            Intent intent = new Intent(mContext, Homescreen.class);
                            // Starts Homescreen in a new task after clearing the existing one, so
                            // Back does not lead to the earlier screens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            // Runs after Global.courseid is set, so the request carries the new
                            // course id; mContext must be an Activity for the cast to finish that
                            // follows.
                            coursetask();
                            ((Activity)mContext).finish();
                        }else
                        {
                            ((Activity)mContext).finish();
                        }
                    }
                }
            });
        } else
            holder = (Latestholder) vi.getTag();

        return vi;
    }
    public static class Latestholder
    {
        RelativeLayout itemnode;
        public ImageView status;
        public TextView title;
    }
    /**
     * Posts Global.userid and Global.courseid to courseUpdateApi.php under Global.fileurl on a
     * background thread; the values are read when doInBackground runs, and the server's reply
     * reaches onPostExecute unused.
     */
    public void coursetask()
    {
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
            protected String doInBackground(Void... v) {
                RequestHandler requestHandler = new RequestHandler(mContext);

                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", Global.userid);
                params.put("course_id", Global.courseid);
                return requestHandler.sendPostRequest(Global.fileurl + "courseUpdateApi.php", params);
            }
        }
        Register reg = new Register();
        reg.execute();
    }

}
