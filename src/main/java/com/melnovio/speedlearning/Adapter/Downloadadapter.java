/*
 * Shows the user's downloaded videos in a RecyclerView and lets each one be opened or deleted.
 * Each row shows the video name and the instructor name. Tapping a row hands the name and URL to
 * the TagListener supplied by the screen. The red delete button opens a full-screen confirmation
 * dialog. Confirming asks DemoDownloadService to drop the download, deletes the matching Room row
 * for the current Global user and course, removes the entry from the shared list and refreshes the
 * rows. When the list becomes empty it reveals Downloaded_video's static empty view.
 */
package com.melnovio.speedlearning.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.offline.DownloadService;
import com.melnovio.speedlearning.Activity.Downloaded_video;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Exoplayerutils.DemoDownloadService;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;
import com.melnovio.speedlearning.RoomDAO.Userstorecontent;
import com.melnovio.speedlearning.RoomDAO.WordRoomDatabase;

import java.util.List;

public class Downloadadapter extends RecyclerView.Adapter<Downloadadapter.HomeHolder> {
    private final Context mContext;
    private TagListener tagListener;
    /**
     * Holds the caller's list by reference, not a copy, so a delete here also removes the entry
     * from the list the screen passed in.
     */
    private final List<Userstorecontent> datas;

    public Downloadadapter(Context context, List<Userstorecontent> data, TagListener listener) {
        mContext = context;
        datas = data;
        tagListener = listener;
    }

    public interface TagListener {
        /**
         * The tag argument carries the video name and url carries the video URL of the tapped row.
         */
        void onClickListener(String tag,String url);
    }

    @Override
    public HomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.downloads_item, parent, false);
        return new HomeHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeHolder holder, int position) {
        // The adapter position is passed in so the delete handler can find the entry to remove
        // from datas.
        holder.bind(datas.get(position).videoname,datas.get(position).videourl,datas.get(position).instructorname,tagListener,position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class HomeHolder extends RecyclerView.ViewHolder {
        final TextView title,typeid;
        final ImageView reddeletbut;

        HomeHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            typeid = (TextView) itemView.findViewById(R.id.typeid);
            reddeletbut =(ImageView) itemView.findViewById(R.id.reddeletbut);

        }

        /**
         * data is the video name shown as the title, and type is the instructor name shown in
         * typeid.
         */
        void bind(String data, final String videourl, String type,final TagListener listener,final int position) {
            title.setText(data);
            typeid.setText(type);
            title.setTypeface(Splashscreen.regular);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View noView) {

                    listener.onClickListener(data,videourl);

                }
            });
            reddeletbut.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    final Dialog dialog = new Dialog(mContext);

                    // The window attributes are copied and then widened to MATCH_PARENT, with a
                    // transparent background. The dialog therefore covers the screen and only the
                    // drawn parts of localdeletitem are visible.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(dialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // With cancel disabled, back presses and outside taps do nothing, so the
                    // dialog closes only through its cancel or delete button.
                    dialog.setCancelable(false);
                    lp.gravity = Gravity.CENTER;
                    dialog.getWindow().setAttributes(lp);
                    dialog.setContentView(R.layout.localdeletitem);
                    dialog.show();

                    ImageView content = dialog.findViewById(R.id.content);
                    TextView cancel = dialog.findViewById(R.id.cancel);
                    TextView delete = dialog.findViewById(R.id.delete);

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Both the download removal and the database delete read
                            // datas.get(position).videoid, so they must run before
                            // datas.remove(position) shifts the list.
                            DownloadService.sendRemoveDownload(mContext, DemoDownloadService.class, datas.get(position).videoid, false);
                            // Delete the stored video row
                            WordRoomDatabase.getDatabase(mContext).videolistDao().deleteById(Global.userid,Global.courseid,datas.get(position).videoid);
                            datas.remove(position);
                            // Once the last entry is gone, the screen's static empty-state view is
                            // shown in place of the empty list.
                            if(datas.size() == 0){
                                Downloaded_video.noitemview.setVisibility(View.VISIBLE);
                            }
                            // A full refresh rebinds every visible holder, so each row's click
                            // handlers capture its new position after the removal shifts later
                            // entries down by one.
                            notifyDataSetChanged();

                        }
                    });
                }
            });


        }

    }
}
