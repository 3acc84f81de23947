/*
 * Binds a list of note strings to rows that use the platform's one-line list item layout. The
 * adapter keeps the caller's list itself rather than a copy, so changes the caller makes show up
 * once it notifies the adapter.
 */
package com.telvavan.deliverytracker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One row per note, showing the list it is given as that list changes.
 */
public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteHolder> {
    /**
     * The same list object the caller passed in; size and contents are read at bind time.
     */
    ArrayList<String> notes;
    Context context;

    public NotesAdapter(ArrayList<String> notes, Context context) {
        this.notes = notes;
        this.context = context;
    }

    @Override
    public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // android.R.layout.simple_list_item_1 provides the TextView with id android.R.id.text1
        // that NoteHolder looks up.
        return new NoteHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(NoteHolder holder, int position) {
        holder.note.setText(notes.get(position));
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    /**
     * Caches the row's text view, so binding does not look it up again.
     */
    static class NoteHolder extends RecyclerView.ViewHolder {
        TextView note;

        NoteHolder(View itemView) {
            super(itemView);
            note = itemView.findViewById(android.R.id.text1);
        }
    }
}
