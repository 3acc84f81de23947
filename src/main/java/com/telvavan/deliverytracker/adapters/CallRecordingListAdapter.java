/*
 * Backs a ListView-style list of recorded calls, showing the caller name, format with size, and
 * timing of each MyRecordingPojo, with an optional checkbox for multi-selection. Selection state
 * lives on the items themselves. changeSelection toggles an item's flag and refreshes, getView
 * mirrors that flag into the checkbox, and isAnySelected, isAtleastTwoSelected, countSelected and
 * getSelected scan the same list. setMultiplePick does not refresh the list, so rows already on
 * screen change only when they are next bound.
 */
package com.telvavan.deliverytracker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvavan.deliverytracker.R;
import com.telvavan.deliverytracker.pojo.MyRecordingPojo;

import java.util.ArrayList;

public class CallRecordingListAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference, so selection flags changed here are seen by whoever else holds this list.
     */
    ArrayList<MyRecordingPojo> myRecordingListItems;
    /**
     * Defaults to false, so checkboxes stay hidden until setMultiplePick(true) is called.
     */
    private boolean isActionMultiplePick;


    public CallRecordingListAdapter(Context context, ArrayList<MyRecordingPojo> myRecordingListItems) {
        this.context = context;
        this.myRecordingListItems = myRecordingListItems;

    }



    public void setMultiplePick(boolean isActionMultiplePick) {
        this.isActionMultiplePick = isActionMultiplePick;
    }


    @Override
    public int getCount() {
        return myRecordingListItems.size();
    }

    /**
     * Returns the position itself rather than the item; callers that need the MyRecordingPojo must
     * index the list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout's root parameters are not applied. The
            // holder caches the child views on the row's tag so recycled rows skip the lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.recorded_file_list_item, null);
            holder = new ViewHolder();
            holder.callerName = (TextView) convertView.findViewById(R.id.callerName);
            holder.callType = (ImageView) convertView.findViewById(R.id.callImg);
            holder.audioForamteSize = (TextView) convertView.findViewById(R.id.fileFormatSize);
            holder.timing = (TextView) convertView.findViewById(R.id.recordingTime);
            holder.checkBoxMultiCheck = (CheckBox) convertView.findViewById(R.id.fileCheckBox);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Checkbox visibility follows multi-pick mode on fresh and recycled rows alike.
        if(isActionMultiplePick)
            holder.checkBoxMultiCheck.setVisibility(View.VISIBLE);
        else
            holder.checkBoxMultiCheck.setVisibility(View.GONE);

        // Checked state is set in both branches because a recycled row still carries the previous
        // item's checkbox state.
        if(myRecordingListItems.get(position).isSelected())
            holder.checkBoxMultiCheck.setChecked(true);
        else
            holder.checkBoxMultiCheck.setChecked(false);


        // For any valid position, position % size equals position, so this is the same item used
        // for the checkbox. Concatenating with "" turns the value into text, and a null name shows
        // as "null".
        holder.callerName.setText(""  + myRecordingListItems.get(position% myRecordingListItems.size()).getCallerName());
        holder.audioForamteSize.setText(myRecordingListItems.get(position % myRecordingListItems.size()).getFormat() +"\n" + myRecordingListItems.get(position % myRecordingListItems.size()).getFileSize());
        holder.timing.setText("" + myRecordingListItems.get(position % myRecordingListItems.size()).getTiming());


        return convertView;
    }


    /**
     * Stops at the first selected item. An empty list returns false.
     */
    public boolean isAnySelected(){
        boolean isOneSelected=false;
        for(int i=0;i<myRecordingListItems.size();i++){
            if(myRecordingListItems.get(i).isSelected()) {
                isOneSelected = true;
                break;
            }
        }
        return isOneSelected;
    }
    /**
     * Stops at the second selected item. For example, flags [true, false, true, true] return true
     * at index 2, and a single selection returns false.
     */
    public boolean isAtleastTwoSelected(){

        boolean isTwoSelected=false;
        int count = 0;
        for(int i=0;i<myRecordingListItems.size();i++){
            if(myRecordingListItems.get(i).isSelected()) {
                count++;
                if(count >= 2) {
                    isTwoSelected = true;
                    break;
                }
            }
        }
        return isTwoSelected;
    }
    public int countSelected(){
        int count=0;
        for(int i=0;i<myRecordingListItems.size();i++){
            if(myRecordingListItems.get(i).isSelected()) {
               count++;
            }
        }
        return count;
    }
    /**
     * Builds a new list, in the original order, holding the same item objects. Changing the
     * result's items therefore changes this adapter's items.
     */
    public ArrayList<MyRecordingPojo> getSelected() {
        ArrayList<MyRecordingPojo> selectedItems = new ArrayList<>();
        for(int i=0;i<myRecordingListItems.size();i++) {

            if(myRecordingListItems.get(i).isSelected()){
                selectedItems.add(myRecordingListItems.get(i));
            }
        }
        return selectedItems;
    }



    /**
     * Flips the flag and calls notifyDataSetChanged so getView redraws the checkboxes. A position
     * outside the list throws from ArrayList.get.
     */
    public void changeSelection(int position) {

        if(myRecordingListItems.get(position).isSelected())
            myRecordingListItems.get(position).setSelected(false);
        else
            myRecordingListItems.get(position).setSelected(true);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView callerName;
        ImageView callType;
        TextView timing;
        TextView audioForamteSize;
        CheckBox checkBoxMultiCheck;

    }


}
