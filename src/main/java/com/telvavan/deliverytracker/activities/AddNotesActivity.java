/*
 * Keeps a running list of free-text notes that persists between visits, shown in a RecyclerView
 * through NotesAdapter. onCreate builds the views and adapter first, then fills arrayList from the
 * JSON string held by ReadPref under the key "notes". Each send appends the typed text and
 * rewrites the whole list through SavePref in that same {"notes":[...]} shape, so the next load
 * reads back exactly what was saved.
 */
package com.telvavan.deliverytracker.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.deliverytracker.FirebaseUtils;
import com.telvavan.deliverytracker.R;
import com.telvavan.deliverytracker.adapters.NotesAdapter;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;
import com.telvavan.deliverytracker.shared_prefernces.SavePref;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNotesActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * arrayList is the single in-memory copy of the notes; it is what NotesAdapter is built from
     * and what saveToDb serialises.
     */
    RecyclerView recyclerView;
    ArrayList<String> arrayList;
    NotesAdapter adapter;
    EditText et_notes;
    ImageButton btn_send;
    ReadPref readPref;
    SavePref savePref;
    /**
     * Read from the launching Intent only when that extra is present; otherwise it stays null.
     */
    String _id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addnotes);
        initViews();
        // getSupportActionBar() is used without a null check, so the layout's theme has to supply
        // an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        arrayList = new ArrayList<>();

        // The adapter is set up before the stored notes are added, so it starts out showing an
        // empty list.
        setAdapter();

        if(getIntent().getStringExtra("_id")!=null){
            _id = getIntent().getStringExtra("_id");
        }

        if(!readPref.getNotes().isEmpty()){         //get notes from local db if any notes exist
            // A malformed stored string only prints the stack trace. Any notes parsed before the
            // bad element stay in the list, and the activity still opens.
            try {
                JSONObject obj = new JSONObject(readPref.getNotes());
                JSONArray array = obj.getJSONArray("notes");
                if(array.length()>0){
                    for (int i=0;i<array.length();i++){
                        arrayList.add(array.getString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        FirebaseUtils.logEvent(AddNotesActivity.this,"open_notesActivity");
    }

    /**
     * Creates the preference helpers here, so onCreate can read saved notes only after this has
     * run.
     */
    public void initViews(){
        readPref = new ReadPref(this);
        savePref = new SavePref(this);
        et_notes = (EditText)findViewById(R.id.et_notes);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        btn_send = (ImageButton)findViewById(R.id.sendbtn);
        btn_send.setOnClickListener(this);
    }

    public void setAdapter(){
        adapter  = new NotesAdapter(arrayList,this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // The check trims, but the text is stored untrimmed. "   " is rejected, while " hi " is
        // saved with its spaces.
        if(et_notes.getText().toString().trim().length()>0){
            arrayList.add(et_notes.getText().toString());
            adapter.notifyDataSetChanged();
            // The field is cleared only after the text has been copied into the list.
            et_notes.setText("");
            saveToDb();
        }
    }

    /**
     * Rewrites the full list on each call rather than appending to it. If put fails, the object
     * stays empty and "{}" is saved, which the loader then treats as having no "notes" array.
     */
    public void saveToDb(){
        JSONObject masterObj = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray(arrayList);
            masterObj.put("notes",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        savePref.saveNotes(masterObj.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("Dev onnpause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has filled arrayList, so the notes loaded from preferences appear
        // once the screen resumes.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        // Returns true for every menu item, including ones it does not handle.
        return true;
    }
}
