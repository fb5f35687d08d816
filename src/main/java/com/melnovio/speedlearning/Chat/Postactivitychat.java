/*
 * Shows the discussion room for the current course. A background task posts Global.courseid to
 * getroomid.php and reads room_id from the JSON reply. It then loads that room's Firestore
 * document and adds the user to its users array if absent. It then listens live to the room's
 * posts, newest first. Each snapshot rebuilds the shared static postchatdata list, keeping only
 * posts whose lowercased tag is in Global.displaytages, and rebinds the list. Both writing a post
 * (Writeactivity, given Roomid) and opening one (Connectionmessage) require Global.displaytages to
 * be non-empty. The snapshot listener is detached in onDestroy.
 */
package com.melnovio.speedlearning.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.melnovio.speedlearning.Adapter.Postadapterchat;
import com.melnovio.speedlearning.Data.Postchatdata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Postactivitychat extends AppCompatActivity {

    MaterialTextView title;
    FloatingActionButton writepost;
    LinearLayout noitemview;
    RecyclerView Postlistlayout;
    FirebaseFirestore db;
    String TAGs="Log";
    /**
     * Public and static, so it is shared beyond this activity; every snapshot clears and refills
     * it, so a reader only ever sees the latest filtered set.
     */
    public  static   List<Postchatdata> postchatdata = new ArrayList<>();
    /**
     * Stays empty until the room document has loaded, so a write click before then passes an empty
     * Roomid to Writeactivity.
     */
    String Roomid="";
    String Roomname="";
    /**
     * Starts from whether Global.userid is in the room's users array, then is set true right after
     * the join update is sent.
     */
    Boolean members=false;
    ImageView back;
    /**
     * Null until the room document loads and the posts query is attached; onDestroy relies on this
     * null check.
     */
    ListenerRegistration postsregistration;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postactivitychat);
        title=(MaterialTextView)findViewById(R.id.title);
        writepost=(FloatingActionButton)findViewById(R.id.userid);
        Postlistlayout=(RecyclerView)findViewById(R.id.Postlistlayout);
        noitemview=(LinearLayout)findViewById(R.id.noitemview);
        back=(ImageView)findViewById(R.id.back);


        db=FirebaseFirestore.getInstance();
        // FLAG_SECURE keeps the screen out of screenshots and blanks it in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }});

       // Starts the chain (HTTP lookup, room read, posts listener); the click handlers below read
       // Roomid only when clicked, so they may run before it is set.
       courseroomid();


        writepost.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // An empty Global.displaytages blocks writing; the same check guards opening a
                // post further down.
                if(Global.displaytages.size()>0)
                {
                    Intent intent=new Intent(Postactivitychat.this,Writeactivity.class);
                    intent.putExtra("Roomid",Roomid);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(Postactivitychat.this,"You are not eligible for this",Toast.LENGTH_SHORT).show();
                }
            }});


        Postlistlayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (dy > 0) hides the write button and scrolling up shows it again;
                // the visibility checks skip calls that would change nothing.
                if (dy > 0 && writepost.getVisibility() == View.VISIBLE) {
                    writepost.setVisibility(View.GONE);
                } else if (dy < 0 && writepost.getVisibility() != View.VISIBLE) {
                    writepost.setVisibility(View.VISIBLE);
                }
            }
        });

    }
    /**
     * The HTTP reply alone decides the room; the dialog closes in onPostExecute once
     * doInBackground returns, which is before the Firestore read it started has finished.
     */
    public void courseroomid()
    {
        class Register extends AsyncTask<Void,Void,String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Built in onPreExecute because that runs on the UI thread, which showing a dialog
                // requires.
                dialog = new ProgressDialog(Postactivitychat.this);
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait...");
                // Not cancelable, so the user cannot dismiss it while the lookup runs.
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dialog.dismiss();
            }

            @Override
            protected String doInBackground(Void... params) {
                RequestHandler requestHandler=new RequestHandler(Postactivitychat.this);
                HashMap<String,String> params1 = new HashMap<>();
                params1.put("courseid",Global.courseid);
                // If the reply is not JSON with a room_id, the JSONException below is caught, no
                // room loads, and the dialog still closes.
                String s = requestHandler.sendPostRequest(Global.fileurl+"getroomid.php",params1);

                try {
                    JSONObject jsonObj = new JSONObject(s);

                    Log.e("roomname", jsonObj.getString("room_id").trim());

                    // Trimmed so stray whitespace around the id in the reply does not make the
                    // document lookup miss.
                    String roomid=jsonObj.getString("room_id").trim();
                    // get() only queues the read; its callback runs after doInBackground has
                    // returned, and Firestore delivers it on the main thread by default, so the
                    // view updates inside it run there.
                    db.collection("room").document(roomid)
                            .get()
                            .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                @Override
                                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                    // A room id with no document in the store gets no room.
                                    if (task.isSuccessful() && task.getResult().getData() != null) {
                                        DocumentSnapshot document = task.getResult();
                                        Log.e("document", document.getId());
                                        String description=document.getData().get("description").toString();
                                        String titles=document.getData().get("title").toString();
                                        Boolean member=false;



                                        // With no users field the user counts as a non-member and
                                        // is added below.
                                        if(document.getData().get("users") != null)
                                        {

                                            ArrayList<String> roomusers =
                                                    (ArrayList<String>)document.getData().get("users");
                                            Log.d(":cities", roomusers.toString());

                                            if(roomusers.contains(Global.userid))
                                            {
                                                member=true;
                                            }

                                        }
                                        Roomid=document.getId();
                                        members=member;
                                        Roomname=titles;
                                        title.setText(String.format("#%s", Roomname));
                                        // Join the room if the user is not a member yet
                                        if(members==false)
                                        {
                                            // arrayUnion adds Global.userid only if it is not
                                            // already in the array, so a repeated join leaves one
                                            // entry; members is set without waiting for the write
                                            // result.
                                            db.collection("room").document(Roomid).update("users", FieldValue.arrayUnion(Global.userid));
                                            members=true;
                                        }

                                        // Equality on room_id plus ordering by timestamp needs a
                                        // composite index in Firestore; each event carries the
                                        // full ordered result, not just changes.
                                        postsregistration = db.collection("posts")
                                                .whereEqualTo("room_id", Roomid).orderBy("timestamp", Query.Direction.DESCENDING)
                                                .addSnapshotListener(new com.google.firebase.firestore.EventListener<QuerySnapshot>() {
                                                    @Override
                                                    public void onEvent(@Nullable QuerySnapshot snapshots,
                                                                        @Nullable FirebaseFirestoreException e) {
                                                        // On a listen error the list and views are left
                                                        // exactly as the previous snapshot set them.
                                                        if (e != null) {
                                                            Log.w(TAGs, "Listen failed.", e);
                                                            return;
                                                        }

                                                        // Cleared first because each snapshot holds the
                                                        // whole result set, so the list is rebuilt from
                                                        // scratch rather than appended to.
                                                        postchatdata.clear();


                                                        for (QueryDocumentSnapshot document1 : snapshots) {
                                                            String sender_name=document1.getData().get("sender_name").toString();
                                                            String message=document1.getData().get("message").toString();
                                                            String room_id=document1.getData().get("room_id").toString();
                                                            String tag=document1.getData().get("tag").toString();
                                                            Timestamp created_at=(Timestamp)document1.getData().get("timestamp");

                                                            Boolean hasdiscussion=(Boolean)document1.getData().get("has_discussion");

                                                            // Only the post's tag is lowercased, so entries in
                                                            // Global.displaytages must be lowercase to match:
                                                            // tag "Java" matches an entry "java" but not "Java".
                                                            // Filtered-out posts are still logged below.
                                                            if(Global.displaytages.contains(tag.toLowerCase()))
                                                            {
                                                                postchatdata.add(new Postchatdata(document1.getId(),hasdiscussion,message,room_id,sender_name,tag,created_at));
                                                            }



                                                            Log.d(TAGs, document1.getId() + " => " + document1.getData());
                                                        }



                                                        // Shows the empty view when no post passes the tag
                                                        // filter, even if the room has posts under other
                                                        // tags.
                                                        if(postchatdata.size()==0)
                                                        {
                                                            noitemview.setVisibility(View.VISIBLE);

                                                        }
                                                        else {
                                                            noitemview.setVisibility(View.GONE);
                                                        }

                                                        // A new layout manager and adapter are set on every
                                                        // event instead of notifying the existing adapter.
                                                        Postlistlayout.setLayoutManager(new LinearLayoutManager(Postactivitychat.this, LinearLayoutManager.VERTICAL, false));
                                                        Postlistlayout.setAdapter(new Postadapterchat(Postactivitychat.this,
                                                                postchatdata,
                                                                new Postadapterchat.PostListener()
                                                                {
                                                                    @Override
                                                                    public void onClickListener(String docid,String message) {
                                                                        // Same eligibility gate as the write button;
                                                                        // eligible users open the post by its document id
                                                                        // and message text.
                                                                        if(Global.displaytages.size()>0)
                                                                        {
                                                                            Intent intent=new Intent(Postactivitychat.this,Connectionmessage.class);
                                                                            intent.putExtra("Docid",docid);
                                                                            intent.putExtra("message",message);
                                                                            startActivity(intent);
                                                                        }
                                                                        else {
                                                                            Toast.makeText(Postactivitychat.this,"You are not eligible for this",Toast.LENGTH_SHORT).show();
                                                                        }


                                                                    }
                                                                }));
                                                    }
                                                });



                                    } else {
                                        Log.w("ErrorChat", "Error getting documents.", task.getException());
                                    }
                                }
                            });

                } catch (JSONException e) {
                    e.printStackTrace();
                }




                // The raw reply goes to onPostExecute, which only dismisses the dialog.
                return s;

            }

        }


        // An AsyncTask instance can execute only once, so each call builds a new one.
        Register ur = new Register();
        ur.execute();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops snapshot callbacks that would otherwise touch this activity's views after it is
        // gone; it stays null if the room never loaded.
        if (postsregistration != null) {
            postsregistration.remove();
        }
    }
}
