/*
 * Binds a list of Contentdata items into list rows, showing each item as a test, book or video
 * row, and wires row taps that open the matching screen, start or cancel an offline video
 * download, or show a locked-content dialog. getView inflates and binds each position once. Its
 * click listeners change fields on both the adapter's items and the matching entries of
 * Global.subcategorydatas, so download and viewed state agree between the two lists. Downloads go
 * through the ExoPlayer DownloadService with a DownloadManager listener, while a Room row per
 * user, course and item records the download status. Tests are fetched by questiontask, which
 * fills the global question lists before opening Testscreen, and first views are reported to the
 * server by updatemodulestatus.
 */
package com.melnovio.speedlearning.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.util.Log;
import com.google.android.material.textview.MaterialTextView;
import com.melnovio.speedlearning.Activity.Bookscreen;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Activity.Testscreen;
import com.melnovio.speedlearning.Activity.Videoscreen;
import com.melnovio.speedlearning.Data.Chooseddata;
import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Data.Lessondata;
import com.melnovio.speedlearning.Data.Questiondata;
import com.melnovio.speedlearning.Exoplayerutils.DemoDownloadService;
import com.melnovio.speedlearning.Exoplayerutils.DemoUtil;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.ProgressBarAnimation;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;
import com.melnovio.speedlearning.RoomDAO.Userstorecontent;
import com.melnovio.speedlearning.RoomDAO.WordRoomDatabase;
import com.melnovio.speedlearning.RoomDAO.videolistDao;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows read the caller's list by reference, since the constructor assigns it without copying, so
 * field changes made by the click listeners are visible to every other holder of that list.
 */
public class Subcategoryadapter extends BaseAdapter {
    /**
     * Backing list. getCount, getItem and every click listener index into it by the row's
     * position.
     */
    List<Contentdata> data;
    private LayoutInflater mInflater;
    /**
     * Used to inflate rows, load images, build dialogs, start activities, and reach both the Room
     * database and the download service.
     */
    private Context mContext;
    /**
     * Fallback covers for book rows whose image URL is empty. One is picked at random each time
     * such a row is inflated.
     */
    public int[] bookarray = {
            R.drawable.book1,
            R.drawable.book2,
            R.drawable.book3,
            R.drawable.book4,
            R.drawable.book5
    };
    /**
     * Set from the constructor. getView declares its own local type from each item, which shadows
     * this field, so a row's layout follows the item's type rather than this value.
     */
    public String type = "";
    /**
     * URL picked in the quality dialog. It is shared by all rows, is cleared by the dialog's
     * cancel button, and must be non-empty before the download button does anything.
     */
    public String choosequality = "";
    /**
     * Source of the random index into bookarray.
     */
    Random rn = new Random();



    /**
     * Stores the list and the adapter-wide type. The inflater obtained here is not the one getView
     * uses to inflate rows.
     */
    public  Subcategoryadapter(Context context, List<Contentdata> results,String mtype) {
        mContext = context;
        data = results;
        type=mtype;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getCount() {
        // The row count is also used as the view type count, so it must match the list's current
        // size.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, not the item's id string.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per item. For a list of 12 items this reports 12 types, so the list hands
        // a scrap view back only to the position that created it. That is what lets getView skip
        // rebinding on reuse.
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The type index equals the position, which keeps it within 0 to getCount()-1 as the
        // framework requires.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Latestholder holder;
        // Every position has its own view type, so a row is bound only once, when it is inflated
        if (convertView == null) {
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied to the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.subcategory_item,null);

            holder = new Latestholder();
            // The tag stores the holder so that the reuse branch at the end can recover it.
            convertView.setTag(holder);


            holder.bookname = (TextView)convertView. findViewById(R.id.bookname);
            holder.itemnode = convertView.findViewById(R.id.itemnode);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.permission = (ImageView)convertView. findViewById(R.id.permission);
            holder.status = (ImageView)convertView. findViewById(R.id.status);
            holder.dowbut = (ImageView) convertView.findViewById(R.id.dowbut);
            holder.detail = (TextView)convertView. findViewById(R.id.detail);
            holder.title =  (TextView)convertView.findViewById(R.id.title);
            holder.cancledownload =  (ImageView)convertView.findViewById(R.id.cancledownload);
            holder.cancledownloadtext =  (TextView)convertView.findViewById(R.id.cancledownloadtext);
            holder.viewdisplay =  (LinearLayout)convertView.findViewById(R.id.viewdisplay);
            holder.progressBar =  (ProgressBar)convertView.findViewById(R.id.progressBar);
            holder.percentagetext =  (MaterialTextView)convertView.findViewById(R.id.percentagetext);

            // These locals are captured by the click listeners, so title, content, detail, topic
            // and permission keep their values from when the row was inflated. The downloads,
            // status and percentage fields are reread from data at click time.
            String type=data.get(position).type.toString();
            String id=data.get(position).id.toString();
            String title=data.get(position).title.toString();
            String content=data.get(position).content.toString();
            String topic=data.get(position).topic.toString();
            String subtopic=data.get(position).subtopic.toString();
            String image=data.get(position).image.toString();
            String detail=data.get(position).detail.toString();
            Boolean permission=data.get(position).permission;
            Boolean status=data.get(position).status;
            Boolean bookmark=data.get(position).bookmark;


            holder.title.setTypeface(Splashscreen.regular);
            holder.detail.setTypeface(Splashscreen.regular);
            holder.bookname.setTypeface(Splashscreen.regular);

            Glide.with(mContext)
                    .load(image)
                    .placeholder(R.drawable.placeholder)
                    .centerCrop()
                    .dontAnimate()
                    .into(holder.image);


            holder.title.setText(title);
            holder.title.setSelected(true);
            // Compares with the literal text "null", the value a missing detail arrives as, and
            // hides the detail line in that case.
            if(detail.equals("null")){
                holder.detail.setVisibility(View.GONE);
            }
            else {
                holder.detail.setVisibility(View.VISIBLE);
            }

            // Test details are hyphen-separated. For "30-Easy-yes" the split gives
            // ["30","Easy","yes"]: the row shows "Easy", and the row tap later uses "30" as the
            // timer and "yes" as show.
            if(type.equals("Tests")){
                holder.detail.setText(detail.split("-")[1]);

                holder.viewdisplay.setVisibility(View.GONE);
                holder.dowbut.setVisibility(View.GONE);
                holder.cancledownload.setVisibility(View.GONE);
                holder.cancledownloadtext.setVisibility(View.GONE);
            }
            else if(type.equals("Books")){
                holder.viewdisplay.setVisibility(View.GONE);
                holder.dowbut.setVisibility(View.GONE);
                holder.cancledownload.setVisibility(View.GONE);
                holder.cancledownloadtext.setVisibility(View.GONE);

                // Picks an index from low to high inclusive. With five covers, high is 4,
                // nextInt(5) returns 0 to 4, and adding low (0) leaves it unchanged.
                int low=0;
                int high=bookarray.length-1;
                int no= rn.nextInt(high - low + 1) + low;

                // The random cover is used only for an empty image string. Otherwise the image is
                // loaded again over the earlier Glide load.
                if(image.equals("")) {
                    holder.image.setImageResource(bookarray[no]);
                    holder.bookname.setText(title);
                }
                else{
                    holder.bookname.setText(title);
                    Glide.with(mContext)
                            .load(image)
                            .placeholder(R.drawable.placeholder)
                            .centerCrop()
                            .dontAnimate()
                            .into(holder.image);
                }
                // Book rows show their title in bookname, so the detail line is hidden regardless
                // of the earlier check.
                holder.detail.setVisibility(View.GONE);

            }
            else {
                // Any type other than Tests or Books is laid out as a video row with download
                // controls.
                holder.viewdisplay.setVisibility(View.VISIBLE);
                holder.dowbut.setVisibility(View.VISIBLE);
                holder.cancledownload.setVisibility(View.GONE);

                Log.d("position", data.get(position).downloads+" "+data.get(position).id);
                // Download states are "" for not downloaded and "downloading" while in progress.
                // Any other value, such as the "yes" set on completion, shows the tick icon.
                if(data.get(position).downloads.equals("")){
                    holder.dowbut.setImageResource(R.drawable.ic_downloadand);
                    holder.cancledownloadtext.setVisibility(View.GONE);
                }
                else if(data.get(position).downloads.equals("downloading")){
                    holder.cancledownload.setVisibility(View.VISIBLE);
                    holder.cancledownloadtext.setVisibility(View.VISIBLE);
                    holder.dowbut.setVisibility(View.GONE);
                }
                else{
                    holder.cancledownload.setVisibility(View.GONE);
                    holder.cancledownloadtext.setVisibility(View.GONE);
                    holder.dowbut.setVisibility(View.VISIBLE);
                    holder.dowbut.setImageResource(R.drawable.ic_tickand);
                }

                // Video details are '#'-separated as instructor#description#duration. For
                // "Tutor#Intro#12:30" the row shows "Tutor".
                String shortdetail=detail.split("#")[0];

                // An empty percentage hides the progress views. Otherwise the value is parsed as
                // an int, so "45" shows "45%" and animates the bar from 0 to 45 over one second.
                if(data.get(position).percentage.equals("")) {
                    holder.percentagetext.setText(String.format("%s%%", "0"));
                    holder.percentagetext.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }
                else{
                    holder.percentagetext.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    int newv=Integer.parseInt(data.get(position).percentage);
                    holder.percentagetext.setText(String.format("%s%%", data.get(position).percentage));
                    ProgressBarAnimation anim = new ProgressBarAnimation(holder.progressBar, 0, newv);
                    anim.setDuration(1000);
                    holder.progressBar.startAnimation(anim);
                }

                holder.detail.setText(shortdetail);
            }

            // The status icon marks an item as viewed, and is shown only when status is true.
            if(!status){
                holder.status.setVisibility(View.GONE);
            }
            else{
                holder.status.setVisibility(View.VISIBLE);
            }
            // Without permission, the lock icon replaces the download controls and the status
            // icon, overriding whatever the type branches set above.
            if(permission){
                holder.permission.setVisibility(View.GONE);
            }
            else{
                holder.dowbut.setVisibility(View.GONE);
                holder.cancledownload.setVisibility(View.GONE);
                holder.cancledownloadtext.setVisibility(View.GONE);
                holder.permission.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
            }


            // Cancelling removes the download from the service by the item's id. It then resets
            // the state to "" in both lists, deletes the Room row and restores the download
            // button.
            holder.cancledownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DownloadService.sendRemoveDownload(mContext,
                            DemoDownloadService.class,
                            data.get(position).id,
                            /* foreground= */ false);

                    // Entries are matched by id. This item's downloads field is reset inside the
                    // match, so it changes only when Global.subcategorydatas holds the same id.
                    for (Contentdata dt: Global.subcategorydatas) {
                        if(dt.id.equals(data.get(position).id)){
                            dt.downloads="";
                            data.get(position).downloads="";
                        }
                    }

                    videolistDao videoDao = WordRoomDatabase.getDatabase(mContext)
                            .videolistDao();
                    videoDao.deleteById(Global.userid, Global.courseid,data.get(position).id);

                    holder.dowbut.setImageResource(R.drawable.ic_downloadand);
                    holder.cancledownload.setVisibility(View.GONE);
                    holder.cancledownloadtext.setVisibility(View.GONE);
                    holder.dowbut.setVisibility(View.VISIBLE);
                }
            });

            // With permission and an empty download state, a tap opens the quality dialog. A
            // non-empty state shows a toast, and no permission shows the lock dialog.
            holder.dowbut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(permission) {

                        if(data.get(position).downloads.equals("")) {

                            // The dialog uses a transparent background, centred gravity and the
                            // dialog animation style copied into its window attributes.
                            final Dialog c_dialog = new Dialog(mContext, R.style.Theme_Dsialog);
                            WindowManager.LayoutParams wlmp = new WindowManager.LayoutParams();
                            wlmp.copyFrom(c_dialog.getWindow().getAttributes());
                            c_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            wlmp.windowAnimations = R.style.DialogAnimation;
                            c_dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                            c_dialog.getWindow().setAttributes(wlmp);
                            c_dialog.setContentView(R.layout.choose_quality);

                            MaterialTextView pix240 = c_dialog.findViewById(R.id.pix240);
                            MaterialTextView pix360 = c_dialog.findViewById(R.id.pix360);
                            MaterialTextView pix480 = c_dialog.findViewById(R.id.pix480);
                            MaterialTextView pix720 = c_dialog.findViewById(R.id.pix720);
                            MaterialTextView cancel = c_dialog.findViewById(R.id.cancel);
                            MaterialTextView download = c_dialog.findViewById(R.id.download);

                            // All four options start unselected, so a fresh dialog shows no bold
                            // choice even if choosequality still holds an earlier URL.
                            pix240.setTypeface(null, Typeface.NORMAL);
                            pix360.setTypeface(null, Typeface.NORMAL);
                            pix480.setTypeface(null, Typeface.NORMAL);
                            pix720.setTypeface(null, Typeface.NORMAL);

                            // Each option stores one of the item's URL fields in choosequality and
                            // bolds only its own label, so the last option tapped is the one
                            // downloaded.
                            pix240.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    choosequality= data.get(position).p360;
                                    pix240.setTypeface(null, Typeface.BOLD);
                                    pix360.setTypeface(null, Typeface.NORMAL);
                                    pix480.setTypeface(null, Typeface.NORMAL);
                                    pix720.setTypeface(null, Typeface.NORMAL);
                                }
                            });

                            pix360.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    choosequality= data.get(position).p360;
                                    pix240.setTypeface(null, Typeface.NORMAL);
                                    pix360.setTypeface(null, Typeface.BOLD);
                                    pix480.setTypeface(null, Typeface.NORMAL);
                                    pix720.setTypeface(null, Typeface.NORMAL);
                                }
                            });

                            pix480.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    choosequality= data.get(position).p480;
                                    pix240.setTypeface(null, Typeface.NORMAL);
                                    pix360.setTypeface(null, Typeface.NORMAL);
                                    pix480.setTypeface(null, Typeface.BOLD);
                                    pix720.setTypeface(null, Typeface.NORMAL);
                                }
                            });

                            pix720.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The top option uses the item's content URL, the same URL the
                                    // video screen receives as content.
                                    choosequality= data.get(position).content;
                                    pix240.setTypeface(null, Typeface.NORMAL);
                                    pix360.setTypeface(null, Typeface.NORMAL);
                                    pix480.setTypeface(null, Typeface.NORMAL);
                                    pix720.setTypeface(null, Typeface.BOLD);
                                }
                            });


                            // Clearing the choice means a later dialog, for this or any row, needs
                            // a fresh tap before a download starts.
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    c_dialog.dismiss();
                                    choosequality = "";
                                }
                            });

                            download.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A download starts only when Room holds no row for this user,
                                    // course and item, so a second tap while one is stored does
                                    // nothing.
                                    videolistDao videoDao = WordRoomDatabase.getDatabase(mContext)
                                            .videolistDao();
                                    List<Userstorecontent> storedVideos = videoDao.specificvideo(Global.userid, Global.courseid, data.get(position).id);
                                    if (storedVideos.size() <= 0) {

                                        // A resolution must have been tapped first. Its URL is
                                        // the one downloaded and stored below.
                                        if (!choosequality.equals("")) {
                                            c_dialog.dismiss();

                                            holder.cancledownload.setVisibility(View.VISIBLE);
                                            holder.cancledownloadtext.setVisibility(View.VISIBLE);
                                            holder.dowbut.setVisibility(View.GONE);

                                            // Both lists are set to "downloading" before the
                                            // reload is posted, so the reload sees the new state.
                                            for (Contentdata dt: Global.subcategorydatas) {
                                                if(dt.id.equals(data.get(position).id)){
                                                    dt.downloads="downloading";
                                                    data.get(position).downloads="downloading";
                                                }
                                            }

                                            // Posts a call to the subcategory screen's cal method.
                                            // It runs after this click handler returns.
                                            callonreload();

                                            // The request id is the item's id. The listener below,
                                            // the cancel button and sendRemoveDownload all match
                                            // on that id.
                                            final DownloadRequest downloadRequest = new DownloadRequest.Builder(data.get(position).id,
                                                    Uri.parse(choosequality)).build();
                                            DownloadService.sendAddDownload(mContext,
                                                    DemoDownloadService.class,
                                                    downloadRequest,
                                                    /* foreground= */ false);

                                            Global.dow = 0;

                                            // A new listener is added on every download start, and
                                            // each one hears every download. The id check below
                                            // limits it to this row's item, and the listener removes
                                            // itself once that download completes or is removed.
                                            DemoUtil.getDownloadManager(mContext).addListener(
                                                    new DownloadManager.Listener() {
                                                        @Override
                                                        public void onDownloadChanged(DownloadManager downloadManager, Download download, @Nullable Exception finalException) {

                                                            // The cast truncates, so 45.7 percent becomes 45.
                                                            // The value is only logged here.
                                                            int percent = (int) download.getPercentDownloaded();
                                                            final String percentText = String.valueOf(percent);
                                                            Log.d("downloadno", String.valueOf(percentText));

                                                            // Only completion events change state. Progress
                                                            // events for any download just log.
                                                            if (download.state == Download.STATE_COMPLETED) {

                                                                if(data.get(position).id.equals(download.request.id)){
                                                                    // The listener detaches before the database work, so
                                                                    // later events for other downloads no longer reach
                                                                    // it.
                                                                    downloadManager.removeListener(this);
                                                                    videolistDao videoDao = WordRoomDatabase.getDatabase(mContext)
                                                                            .videolistDao();
                                                                    List<Userstorecontent> storedVideos = videoDao.specificvideo(Global.userid, Global.courseid, data.get(position).id);
                                                                    // The status is written only when the row inserted
                                                                    // at download start exists and is not already
                                                                    // "completed", so a repeated completion event
                                                                    // updates it once.
                                                                    if (storedVideos.size() > 0) {

                                                                        if(!storedVideos.get(0).downloadstatus.equals("completed")) {
                                                                            Log.d("drequestid", String.valueOf(download.request.id));

                                                                            videolistDao statusDao = WordRoomDatabase.getDatabase(mContext)
                                                                                    .videolistDao();
                                                                            statusDao.updatevideostatus(Global.userid, Global.courseid, data.get(position).id, "completed");

                                                                            // The holder updated here is the one captured when
                                                                            // this row was inflated.
                                                                            try {
                                                                                for (Contentdata dt: Global.subcategorydatas) {
                                                                                    if(dt.id.equals(data.get(position).id)){
                                                                                        dt.downloads="yes";
                                                                                        data.get(position).downloads="yes";

                                                                                        holder.cancledownload.setVisibility(View.GONE);
                                                                                        holder.cancledownloadtext.setVisibility(View.GONE);
                                                                                        holder.dowbut.setVisibility(View.VISIBLE);
                                                                                        holder.dowbut.setImageResource(R.drawable.ic_tickand);
                                                                                    }
                                                                                }

                                                                            }
                                                                            catch (Exception e){
                                                                                Log.d("excep", String.valueOf(percentText));
                                                                            }
                                                                        }
                                                                    }

                                                                }
                                                            }

                                                        }

                                                        @Override
                                                        public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
                                                            // Removal of this item's download also detaches the
                                                            // listener, matching the detach on completion.
                                                            if(data.get(position).id.equals(download.request.id)){
                                                                downloadManager.removeListener(this);
                                                            }
                                                        }
                                                    }
                                            );

                                            // The stored row keeps the part of the detail before
                                            // the first "#" as the instructor name, and the
                                            // chosen quality's URL as the video URL.
                                            String instructor = data.get(position).detail.toString();
                                            instructor=instructor.split("#")[0];
                                            // The row starts as "downloading". The completion
                                            // listener sets it to "completed" if it finds the row,
                                            // and the cancel button deletes it.
                                            Userstorecontent video=new Userstorecontent();
                                            video.videoname=title;
                                            video.videoid=data.get(position).id;
                                            video.videourl= choosequality;
                                            video.userid=Global.userid;
                                            video.videocourseid=Global.courseid;
                                            video.instructorname=instructor;
                                            video.downloadstatus="downloading";
                                            // Uses the DAO fetched at the start of this click,
                                            // after the download request has already been sent.
                                            videoDao.insert(video);


                                        }
                                        else{
                                            // With no resolution chosen, the dialog stays open and
                                            // only a toast appears.
                                            Toast.makeText(mContext, "Select Resolution", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                            });


                            // The dialog is shown only when no Room row exists for this item. With
                            // a stored row, the tap does nothing visible.
                            List<Userstorecontent> storedVideos = WordRoomDatabase.getDatabase(mContext)
                                    .videolistDao()
                                    .specificvideo(Global.userid, Global.courseid, data.get(position).id);
                            if (storedVideos.size() <= 0) {
                                c_dialog.show();
                            }
                        }
                        else{
                            // Reached when the item's state is "downloading" or completed, both of
                            // which block a second download.
                            Toast.makeText(mContext, "Please delete an existing resolution video in Downloads.", Toast.LENGTH_SHORT).show();
                        }

                    }
                    else{
                        // The dialog cannot be cancelled by touching outside it or pressing back,
                        // so only its two buttons dismiss it.
                        final Dialog dialogs = new Dialog(mContext);
                        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogs.setContentView(R.layout.permission_item);
                        dialogs.setCancelable(false);
                        dialogs.show();

                        ImageView img = dialogs.findViewById(R.id.content);
                        TextView lock = dialogs.findViewById(R.id.lock);
                        TextView locktext = dialogs.findViewById(R.id.locktext);
                        TextView cancel = dialogs.findViewById(R.id.cancel);
                        TextView pay = dialogs.findViewById(R.id.pay);

                        lock.setTypeface(Splashscreen.semibold);
                        locktext.setTypeface(Splashscreen.regular);
                        pay.setTypeface(Splashscreen.regular);
                        cancel.setTypeface(Splashscreen.regular);

                        img.setImageResource(R.drawable.lock);
                        lock.setText("Content is Locked !");
                        locktext.setText("The content is a premium which is only available for paid users. Kindly proceed to view the payment plans.");
                        cancel.setText("CANCEL");
                        pay.setText("PAYMENT");

                        pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogs.dismiss();
                                // Opens the payment page in whatever app handles the URL.
                                Intent videoClient = new Intent(Intent.ACTION_VIEW);
                                videoClient.setData(Uri.parse("https://www.academy-portal.example/"));
                                mContext.startActivity(videoClient);

                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogs.dismiss();
                            }
                        });

                    }

                }
            });


            holder.itemnode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The topic is stored globally before any branch, so it is set even for locked
                    // or empty-content items.
                    Global.selected_category=topic;


                    if (permission) {
                        // Whether the item was viewed before this tap; the video branch marks it.
                        final Boolean viewed = data.get(position).status;
                        // Items with empty content open nothing and are not marked viewed, because
                        // the viewed block sits inside this check.
                        if (!content.equals("")) {
                            if(type.equals("Books")) {

                                Intent intent = new Intent(mContext, Bookscreen.class);
                                intent.putExtra("title", title);
                                intent.putExtra("content", content);
                                intent.putExtra("id", id);

                                // Each non-matching entry writes "no" before the match is reached.
                                // The matching entry's bookmark then overwrites it and the loop
                                // breaks, so an id with no match ends as "no".
                                for (Contentdata dt: Global.subcategorydatas) {
                                    if(dt.id.equals(id) && dt.type.equals("Books")){

                                        if(!dt.bookmark)
                                            intent.putExtra("status", "no");
                                        else
                                            intent.putExtra("status", "yes");

                                        break;
                                    }

                                    intent.putExtra("status", "no");
                                }

                                mContext.startActivity(intent);
                            }
                            else if(type.equals("Tests")) {

                                // Uses parts 0 and 2 of the hyphen-split detail; the item's
                                // subtopic is passed as the test's type.
                                String[] div = detail.split("-");
                                String timer = div[0];
                                String show = div[2];

                                questiontask(content, title, timer, show, subtopic);

                            }
                            else{
                                // For "Tutor#Intro#12:30" this gives desc "Intro" and duration
                                // "12:30". A detail with fewer than three parts makes the indexing
                                // throw.
                                String[] div = detail.split("#");
                                String instructor = div[0];
                                String desc = div[1];
                                String duration = div[2];

                                // An empty or "null" video_type plays in the app's own video
                                // screen. Any other value hands the content URL to an external
                                // viewer.
                                if (data.get(position).video_type.equals("") || data.get(position).video_type.equals("null")) {
                                    Intent intent = new Intent(mContext, Videoscreen.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("content", content);
                                    intent.putExtra("480p", data.get(position).p480);
                                    intent.putExtra("360p", data.get(position).p360);
                                    intent.putExtra("240p", data.get(position).p360);
                                    intent.putExtra("desc", desc);
                                    intent.putExtra("duration", duration);
                                    intent.putExtra("subcat", topic);
                                    intent.putExtra("id", id);
                                    intent.putExtra("rating", data.get(position).rating);
                                    intent.putExtra("videostarttime", data.get(position).bookmark_time);
                                    intent.putExtra("videototal_timetime", data.get(position).total_time);
                                    intent.putExtra("Fromwhatarray", "Subcategory");


                                    // Marks the global entry viewed and sets the bookmark extra in
                                    // the same overwrite pattern as the book branch.
                                    for (Contentdata dt: Global.subcategorydatas) {
                                        if(dt.id.equals(id) && dt.type.equals("Videos")){
                                            dt.status=true;

                                            if(!dt.bookmark)
                                                intent.putExtra("status", "no");
                                            else
                                                intent.putExtra("status", "yes");

                                            break;
                                        }

                                        intent.putExtra("status", "no");
                                    }

                                    mContext.startActivity(intent);

                                } else {
                                    // Failures such as no installed app handling the URL are shown
                                    // as a toast instead of ending the click.
                                    try {
                                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse(data.get(position).content)));
                                    } catch (Exception e) {
                                        Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
                                    }
                                }

                            }

                            // Runs only for items not yet viewed, and marks the item viewed so a
                            // second tap does not count it again. The row is not rebound by
                            // notifyDataSetChanged, so the status icon is shown through the holder
                            // after five seconds.
                            if (!viewed) {
                                // Set before notifyDataSetChanged so that the viewed check on a
                                // later tap sees true.
                                data.get(position).status = true;
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        holder.status.setVisibility(View.VISIBLE);
                                    }
                                }, 5000);
                                notifyDataSetChanged();

                                // Raises the count of viewed modules on the first lesson whose
                                // title equals this item's topic.
                                for (Lessondata dt: Global.lessondatas) {
                                    if(topic.equals(dt.title)){
                                        dt.usermodule=dt.usermodule+1;
                                        break;
                                    }
                                }

                                // The global count rises once per first view, alongside the
                                // lesson's count.
                                Global.usermodule=Global.usermodule+1;

                                // The server call runs in the background, and its result is not
                                // read.
                                updatemodulestatus(id,type,topic);
                            }
                        }
                    }
                    else{
                        // Same locked-content dialog as the download button's, shown for a row tap
                        // without permission.
                        final Dialog dialogs = new Dialog(mContext);
                        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogs.setContentView(R.layout.permission_item);
                        dialogs.setCancelable(false);
                        dialogs.show();

                        ImageView img = dialogs.findViewById(R.id.content);
                        TextView lock = dialogs.findViewById(R.id.lock);
                        TextView locktext = dialogs.findViewById(R.id.locktext);
                        TextView cancel = dialogs.findViewById(R.id.cancel);
                        TextView pay = dialogs.findViewById(R.id.pay);

                        lock.setTypeface(Splashscreen.semibold);
                        locktext.setTypeface(Splashscreen.regular);
                        pay.setTypeface(Splashscreen.regular);
                        cancel.setTypeface(Splashscreen.regular);

                        img.setImageResource(R.drawable.lock);
                        lock.setText("Content is Locked !");
                        locktext.setText("The content is a premium which is only available for paid users. Kindly proceed to view the payment plans.");
                        cancel.setText("CANCEL");
                        pay.setText("PAYMENT");

                        pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogs.dismiss();
                                Intent videoClient = new Intent(Intent.ACTION_VIEW);
                                videoClient.setData(Uri.parse("https://www.academy-portal.example/"));
                                mContext.startActivity(videoClient);

                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogs.dismiss();
                            }
                        });

                    }

                }
            });
        }
        else {
            // A reused view comes back only to its own position and is returned without rebinding,
            // so its contents change only through the listeners that hold the holder.
            holder = (Latestholder) convertView.getTag();
        }


        return convertView;
    }

    /**
     * Holds the row's views so the click listeners and the delayed status update can reach them
     * without looking them up again.
     */
    public static class  Latestholder{
        public ProgressBar progressBar;
        public ImageView cancledownload;
        public TextView cancledownloadtext;
        public TextView bookname;
        public TextView title;
        public TextView detail;
        LinearLayout viewdisplay,itemnode;
        public ImageView status;
        public ImageView permission;
        public ImageView image;
        public ImageView dowbut;
        MaterialTextView percentagetext;
    }

    /**
     * Shows a blocking progress dialog, posts the test id in the background, fills
     * Global.questiondatas and Global.chooseddatas from the response, then opens Testscreen with
     * the timer, show and type values when parsing succeeded.
     */
    public void questiontask(final String testid, final String title, final String timer, final String show, final String type){
        class Register extends AsyncTask<Void,Void,String> {

            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Non-cancellable; onPostExecute dismisses it on both the success and the failure
                // path.
                dialog = new ProgressDialog(mContext);
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait..");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // The test screen opens for a response that parsed as questions.
                if(!s.equals("")){
                    Intent intent = new Intent(mContext, Testscreen.class);
                    intent.putExtra("title", title);
                    intent.putExtra("timer", timer);
                    intent.putExtra("id", testid);
                    intent.putExtra("show", show);
                    intent.putExtra("type", type);
                    mContext.startActivity(intent);
                }
                dialog.dismiss();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Sends user, course and test ids as POST parameters.
                RequestHandler ruc = new RequestHandler(mContext);
                HashMap<String,String> param = new HashMap<String,String>();
                param.put("user_id",Global.userid);
                param.put("course_id",Global.courseid);
                param.put("test_id",testid);


                // The endpoint name is appended to Global.fileurl.
                String res = ruc.sendPostRequest(Global.fileurl+"questionListApi.php",param);
                try {
                    // The global lists are cleared only after the response parses as an array. A
                    // response that is not an array leaves the previous questions in place and
                    // returns "", so no test opens.
                    JSONArray ary = new JSONArray(res);
                    Global.questiondatas.clear();
                    Global.chooseddatas.clear();
                    for (int i=0;i<ary.length();i++){
                        // A non-object array element makes this cast throw, which the
                        // JSONException handler does not catch.
                        JSONObject json = (JSONObject) ary.get(i);

                        String id =json.optString("id");
                        String question =json.optString("question");
                        String questionimage =json.optString("questionimage");
                        String choice1 =json.optString("choice1");
                        String choice2 =json.optString("choice2");
                        String choice3 =json.optString("choice3");
                        String choice4 =json.optString("choice4");
                        String correctchoice =json.optString("correctchoice");
                        String explanation =json.optString("explanation");
                        String explanationimage =json.optString("explanationimage");
                        String reference =json.optString("reference");
                        String referenceimage =json.optString("referenceimage");
                        String statistics =json.optString("statistics");
                        // Missing fields come back as org.json defaults: "" for optString, NaN for
                        // optDouble and false for optBoolean.
                        double correctmark =json.optDouble("correctmark");
                        double incorrectmark =json.optDouble("incorrectmark");
                        Boolean bookmarked =json.optBoolean("bookmark");
                        Boolean doubted =json.optBoolean("doubt");
                        Boolean reported =json.optBoolean("report");


                        // Text fields are URL-decoded, so "What+is%3F" becomes "What is?". Image,
                        // reference and statistics fields are stored as received.
                        Global.questiondatas.add(new Questiondata(id,URLDecoder.decode(question),questionimage,URLDecoder.decode(choice1),URLDecoder.decode(choice2),URLDecoder.decode(choice3),URLDecoder.decode(choice4),URLDecoder.decode(correctchoice),URLDecoder.decode(explanation),explanationimage,correctmark,incorrectmark,reference,referenceimage,statistics,bookmarked,doubted,reported));
                        // One Chooseddata with an empty choice is added per question, in the same
                        // order, so index i in both lists refers to the same question.
                        Global.chooseddatas.add(new Chooseddata(id,""));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
                // Returns the raw response. An empty array "[]" is non-empty, so Testscreen still
                // opens with empty lists.
                return res;
            }
        }
        Register gj = new Register();
        gj.execute();
    }

    /**
     * Sends the viewed item's id, type and topic to the server in the background. The response is
     * returned by doInBackground and then ignored.
     */
    public void updatemodulestatus(final String type_id,final String type,final String category){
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
                HashMap<String,String> param = new HashMap<String,String>();
                param.put("user_id",Global.userid);
                param.put("course_id",Global.courseid);
                param.put("type_id",type_id);
                param.put("type",type);
                param.put("category",category);
                // The endpoint name is appended to Global.fileurl, as in questiontask.
                return ruc.sendPostRequest(Global.fileurl+"updateModuleStatusApi.php",param);
            }
        }
        Register gj = new Register();
        gj.execute();

    }

    /**
     * new Handler() binds to the calling thread's Looper, here the main thread of the click, so
     * cal runs after the current handler finishes.
     */
    public void callonreload(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Global.subcategoryscreen.cal();
            }
        });
    }


}
