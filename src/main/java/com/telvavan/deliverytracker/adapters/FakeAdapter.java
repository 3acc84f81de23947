/*
 * Binds a searchable RecyclerView of deliveries. Each card shows the address, AWB number,
 * consignee name, the date part of the customer-promised date, the attempt sub-reason and a fixed
 * resolution hint for that reason. arrayList holds every delivery and filteredArrayList holds the
 * ones shown; both start as the same list, and getFilter matches a lowercased query against AWB,
 * name and address before publishResults swaps the shown list in. Tapping a card opens
 * Single_deliveryActivity only when the stored biker status is In Transit, and Navigate starts
 * Google Maps navigation plus FloatingButtonService.
 */
package com.telvavan.deliverytracker.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.deliverytracker.FirebaseUtils;
import com.telvavan.deliverytracker.R;
import com.telvavan.deliverytracker.activities.Single_deliveryActivity;
import com.telvavan.deliverytracker.pojo.DeliveriesList;
import com.telvavan.deliverytracker.services.FloatingButtonService;
import com.telvavan.deliverytracker.shared_prefernces.ReadPref;

import java.util.ArrayList;

public class FakeAdapter extends RecyclerView.Adapter implements Filterable {

    RecyclerView recyclerView;
    Context context;
    /**
     * Holds only the most recently inflated row, since each onCreateViewHolder call overwrites it.
     */
    View itemView;
    ArrayList<DeliveriesList> arrayList;
    ArrayList<DeliveriesList> filteredArrayList;
    ReadPref readPref;
    public FakeAdapter(Context context, ArrayList<DeliveriesList> arrayList, RecyclerView recyclerView) {
        this.context = context;
        this.arrayList = arrayList;
        // Both fields point to the same list object at first, so until a filter runs the shown
        // rows are exactly the list that was passed in.
        this.filteredArrayList=arrayList;
        readPref=new ReadPref(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.adapter_fake, parent, false);
        return new MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        // onCreateViewHolder only creates MyviewHolder, so this check passes for every row this
        // adapter makes.
        if (holder instanceof MyviewHolder) {

            final MyviewHolder myviewHolder = (MyviewHolder) holder;
            myviewHolder.consigneeAddress.setText(filteredArrayList.get(position).getAddress());
            myviewHolder.awb.setText(filteredArrayList.get(position).getAwbNo());
            // An empty name hides name_ll. A recycled row may come hidden, so a name shows it again.
            if (!filteredArrayList.get(position).getConsigneeName().isEmpty()){
                myviewHolder.name_ll.setVisibility(View.VISIBLE);
                myviewHolder.consigneeName.setText(filteredArrayList.get(position).getConsigneeName());
            } else {
                myviewHolder.name_ll.setVisibility(View.GONE);
            }
            myviewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status must equal "In Transit" exactly, case included. The delivery
                    // travels as an extra, which requires DeliveriesList to be Serializable or
                    // Parcelable, together with the host activity's simple class name.
                    if(readPref.getbikerStatus().equals("In Transit")) {
                        context.startActivity(new Intent(context, Single_deliveryActivity.class).putExtra("deliverydetail", filteredArrayList.get(position)).putExtra("context",context.getClass().getSimpleName()));
                    } else {
                        Toast.makeText(context,"Contact DC to approve and start the trip",Toast.LENGTH_SHORT).show();
                    }

                    FirebaseUtils.logEvent(context,"click_fake_card");

                }
            });


            myviewHolder.Navigate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both coordinates are read from the same filtered item that the card
                    // displays.
                    openGoogleMapNavigation(filteredArrayList.get(position).getEndlatlng().getLat(), filteredArrayList.get(position).getEndlatlng().getLng());
                }
            });
            // The host is recognised by its simple class name, so Navigate is hidden only under
            // UndeliveredActivity or DeliveredActivity.
            if (context.getClass().getSimpleName().equals("UndeliveredActivity") ||context.getClass().getSimpleName().equals("DeliveredActivity") ) {
                myviewHolder.Navigate.setVisibility(View.GONE);
            }
            if (!filteredArrayList.get(position).getCustomerPromisedDate().isEmpty()) {
                // Keeps only the text before the first space. For example, a value with a time
                // after a space shows just the part before it, and a value with no space is shown
                // whole.
                String date = filteredArrayList.get(position).getCustomerPromisedDate().split(" ")[0];
                myviewHolder.cpd.setText(date);
            } else {
                myviewHolder.cpd.setText("");
            }
            // Both this field and the cpd field are written in every case, so a recycled row never
            // shows the previous delivery's values.
            if (!filteredArrayList.get(position).getAttemptSubreason().isEmpty()) {
                myviewHolder.fake_reason.setText(filteredArrayList.get(position).getAttemptSubreason());
            } else {
                myviewHolder.fake_reason.setText("");
            }
            // The resolution hint is chosen by attempt sub-reason, ignoring case. Any other reason
            // has no hint.
            if(filteredArrayList.get(position).getAttemptSubreason().equalsIgnoreCase("Customer not responding")) {
                myviewHolder.resolution.setText("Call the customer with complete ring. Dont cut the call if customer not responds.");
            }
            else if(filteredArrayList.get(position).getAttemptSubreason().equalsIgnoreCase("Door Lock")) {
                myviewHolder.resolution.setText("Give complete ring to mark as Door Lock.");
            }
            else if(filteredArrayList.get(position).getAttemptSubreason().equalsIgnoreCase("Incomplete Address")) {
                myviewHolder.resolution.setText("Mark shipment Incomplete Address only if the cx confirms on call. Call record is compulsory.");

            }
            else if(filteredArrayList.get(position).getAttemptSubreason().equalsIgnoreCase("Request for reschedule")) {
                myviewHolder.resolution.setText("Mark shipment RFR only if the cx confirms on call. Call record is compulsory.");

            }
            else if(filteredArrayList.get(position).getAttemptSubreason().equalsIgnoreCase("Rejected")) {
                myviewHolder.resolution.setText("Mark shipment rejected only if the cx confirms on call. Call record is compulsory.");

            }
            else if(filteredArrayList.get(position).getAttemptSubreason().equalsIgnoreCase("Rejected OpenDelivery")) {
                myviewHolder.resolution.setText("Mark shipment Rejected OpenDelivery only if the cx confirms on call. Call record is compulsory.");

            }
            else if(filteredArrayList.get(position).getAttemptSubreason().equalsIgnoreCase("COD Not Ready")) {
                myviewHolder.resolution.setText("Mark shipment COD Not Ready only if the cx confirms on call. Call record is compulsory.");

            }
            else {
                myviewHolder.resolution.setText("");
            }

        }
    }


    /**
     * Concatenation turns the coordinates into a google.navigation:q=lat,lng URI. The intent is
     * pinned to the Google Maps package, and FloatingButtonService is started right after the map
     * is launched.
     */
    public void openGoogleMapNavigation(Double lat,Double lng) {
        System.out.println("Tester "+lat +" "+lng);
        Uri gmmIntentUri = Uri.parse("google.navigation:q="+lat+","+lng);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        context.startActivity(mapIntent);
        context.startService(new Intent(context, FloatingButtonService.class));
    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, so the rows shrink to the matches while a query is
        // active.
        return filteredArrayList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                Log.e("Tester char ",String.valueOf(charSequence));
                // The query is lowercased with the default locale and checked with contains
                // against each lowercased field. For example, "ab" matches an AWB of "XAB12".
                String charString = charSequence.toString().toLowerCase();
                // performFiltering runs off the UI thread, so it leaves filteredArrayList alone:
                // publishResults swaps the list on the UI thread.
                ArrayList<DeliveriesList> matches;
                // An empty query gives back the full arrayList object itself, not a copy.
                if (charString.isEmpty()) {
                    matches = arrayList;
                } else {
                    ArrayList<DeliveriesList> filteredList = new ArrayList<>();
                    // Each query scans the full list again, so a new query filters from scratch
                    // rather than narrowing the previous result.
                    for (DeliveriesList deliveredList : arrayList) {

                        if (deliveredList.getAwbNo().toLowerCase().contains(charString) ||
                                deliveredList.getConsigneeName().toLowerCase().contains(charString) ||
                                deliveredList.getAddress().toLowerCase().contains(charString)){
                            filteredList.add(deliveredList);
                        }
                    }
                    matches = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Assigned on the UI thread, after which notifyDataSetChanged rebinds every row
                // against the new list.
                filteredArrayList = (ArrayList<DeliveriesList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Finds each child view once per row, so onBindViewHolder reuses these references on recycled
     * rows.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView consigneeName, consigneeAddress, awb, cpd, fake_reason,resolution;
        CardView cardView;
        Button Navigate;
        LinearLayout name_ll;

        public MyviewHolder(View itemView) {
            super(itemView);
            consigneeName = itemView.findViewById(R.id.consigneeName);
            consigneeAddress = itemView.findViewById(R.id.consigneeAddress);
            cardView = itemView.findViewById(R.id.card_view);
            Navigate = itemView.findViewById(R.id.Navigate);
            awb = itemView.findViewById(R.id.tv_AWB);
            cpd = itemView.findViewById(R.id.cpd);
            fake_reason = itemView.findViewById(R.id.fake_reason);
            resolution = itemView.findViewById(R.id.resolution);
            name_ll = itemView.findViewById(R.id.name_ll);

        }
    }
}
