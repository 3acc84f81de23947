/*
 * Shows a list of deliveries as cards in a RecyclerView and lets a search query narrow it. The
 * adapter keeps a full list and a shown list. Binding, the item count and card clicks all read the
 * shown list, while the Filter builds a new shown list from the full one and swaps it in. What
 * each card shows depends on the simple class name of the Context the adapter was built with. A
 * tap opens Single_deliveryActivity for that delivery only when the delivery has a pin and the
 * stored biker status allows it.
 */
package com.telvavan.deliverytracker.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class Single_delieveryAdapter extends RecyclerView.Adapter implements Filterable {

/**
 * Holds the view inflated most recently; each holder keeps its own reference to its row.
 */
View itemView;
    Context context;
    RecyclerView recyclerView;
    /**
     * arrayList is the full list and filteredArrayList is what is shown; both start as the very
     * same list object until a filter result replaces the shown one.
     */
    ArrayList<DeliveriesList> arrayList,filteredArrayList;
    ReadPref readPref;

    /**
     * The Context should be the hosting Activity, because its class name decides which rows and
     * labels appear on each card.
     */
    public Single_delieveryAdapter(Context mcontext, ArrayList<DeliveriesList> pendingDeliveryList,RecyclerView recyclerView){
        this.context=mcontext;
        this.arrayList=pendingDeliveryList;
        this.filteredArrayList=arrayList;
        this.readPref = new ReadPref(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.adapter_singledelievery, parent, false);
        return new Single_delieveryAdapter.MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only MyviewHolder rows are bound; any other holder type is left untouched.
        if (holder instanceof Single_delieveryAdapter.MyviewHolder) {
            Single_delieveryAdapter.MyviewHolder myviewHolder = (Single_delieveryAdapter.MyviewHolder) holder;

            myviewHolder.consigneeAddress.setText(filteredArrayList.get(position).getAddress());
            myviewHolder.awb.setText(filteredArrayList.get(position).getAwbNo());

            // Compares the simple class name of the Context, so an application context or any
            // other activity name matches neither check and the attempt row stays as inflated.
            if(context.getClass().getSimpleName().equals("DeliveredActivity")
                    || context.getClass().getSimpleName().equals("UndeliveredActivity")) {//hide in delivered and undelivered activities
                myviewHolder.attempt_ll.setVisibility(View.GONE);
                myviewHolder.attempt_view.setVisibility(View.GONE);
            }

            myviewHolder.attempt_count.setText(String.valueOf(filteredArrayList.get(position).getUndelivered_counter()));

            // Colour follows the undelivered count: 0 is green, 1 is yellow, and anything else,
            // for example 3, is red.
            if(filteredArrayList.get(position).getUndelivered_counter()==0){
                myviewHolder.attempt_count.setTextColor(context.getResources().getColor(R.color.green));
            }else if(filteredArrayList.get(position).getUndelivered_counter()==1) {
                myviewHolder.attempt_count.setTextColor(context.getResources().getColor(R.color.Yellow));
            }else {
                myviewHolder.attempt_count.setTextColor(context.getResources().getColor(R.color.red));
            }

            // A card with an empty consignee name hides the whole name row rather than showing a
            // blank label. A recycled row may come hidden, so a name shows it again.
            if (!filteredArrayList.get(position).getConsigneeName().isEmpty()) {
                myviewHolder.name_ll.setVisibility(View.VISIBLE);
                myviewHolder.consigneeName.setText(filteredArrayList.get(position).getConsigneeName());
            } else {
                myviewHolder.name_ll.setVisibility(View.GONE);
            }

            myviewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When the delivery's pin is null, the detail screen does not open and the
                    // user is asked to refresh instead.
                    if(filteredArrayList.get(position).getExotelPin()!=null) {

                        // Only the exact stored status "In Transit" opens the detail screen, which
                        // receives the delivery and the caller's class name as extras.
                        if (readPref.getbikerStatus().equals("In Transit")) {
                            context.startActivity(new Intent(context, Single_deliveryActivity.class)
                                    .putExtra("deliverydetail", filteredArrayList.get(position))
                                    .putExtra("context", context.getClass().getSimpleName()));
                        } else {
                            Toast.makeText(context, "Contact DC to approve and start the trip", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        Toast.makeText(context, "Pull down to refresh the app or contact control tower team.", Toast.LENGTH_SHORT).show();
                    }
                    // Logged after either branch, so every tap is recorded whether or not the
                    // screen opened.
                    FirebaseUtils.logEvent(context,"click_card");

                }
            });


            // The reason row is made visible only on the undelivered screen, where it shows the
            // attempt subreason.
            if (context.getClass().getSimpleName().equals("UndeliveredActivity")) {
                myviewHolder.ll_ud_reason.setVisibility(View.VISIBLE);
                myviewHolder.tv_ud_reason.setText(filteredArrayList.get(position).getAttemptSubreason());
            }

            // An empty promised date clears the label so that a recycled row shows no stale date.
            if(!filteredArrayList.get(position).getCustomerPromisedDate().isEmpty()) {

                 String FULL_DATE=filteredArrayList.get(position).getCustomerPromisedDate();

                    // Keeps the text before the first space: a value "D T" shows "D", and a value
                    // with no space shows in full.
                    String cpd_date[] = FULL_DATE.split(" ");

                    String date = cpd_date[0];
                    myviewHolder.cpd.setText(date);

            } else {
                myviewHolder.cpd.setText("");
            }
        }
    }





    /**
     * Starts turn-by-turn navigation to the given point in the one maps app whose package is set
     * on the intent, then starts FloatingButtonService alongside it. Because of setPackage the
     * intent resolves only to that app; if it is not installed, startActivity throws
     * ActivityNotFoundException.
     */
    public void openGoogleMapNavigation(final Double lat,final Double lng){
        System.out.println("Rowan "+lat+" "+lng);
        Uri gmmIntentUri = Uri.parse("google.navigation:q="+lat+","+lng);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        context.startActivity(mapIntent);
        context.startService(new Intent(context, FloatingButtonService.class));
    }




    @Override
    public int getItemCount() {
        // Counts the shown list, so after a filter this is the number of matches.
        return filteredArrayList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Lower-cases the query and keeps the entries whose AWB, consignee name or address
            // contains it, ignoring case; for example "ab" matches AWB "XAB12". An empty query
            // returns the full list object itself.
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                Log.e("Rowan char ", String.valueOf(charSequence));
                String charString = charSequence.toString().toLowerCase();
                // Off the UI thread: the shown list is swapped only in publishResults.
                ArrayList<DeliveriesList> matches;
                if (charString.isEmpty()) {
                    matches = arrayList;
                } else {
                    ArrayList<DeliveriesList> filteredList = new ArrayList<>();
                    for (DeliveriesList data : arrayList) {
                        if (data.getAwbNo().toLowerCase().contains(charString) ||data.getConsigneeName().toLowerCase().contains(charString)||data.getAddress().toLowerCase().contains(charString)) {
                            filteredList.add(data);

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
                // Runs on the UI thread, so the swap and the redraw of every row happen together.
                filteredArrayList = (ArrayList<DeliveriesList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Looks up each card view once, when the holder is made, so binding only sets text and
     * visibility.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {

        TextView consigneeName, consigneeAddress,awb,cpd;
        CardView cardView;
        LinearLayout name_ll,attempt_ll,ll_ud_reason;
        TextView attempt_count;
        View attempt_view;
        TextView tv_ud_reason;
        public MyviewHolder(View itemView) {
            super(itemView);

            consigneeName=itemView.findViewById(R.id.consigneeName);
            consigneeAddress=itemView.findViewById(R.id.consigneeAddress);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            awb=itemView.findViewById(R.id.tv_AWB);
            cpd=itemView.findViewById(R.id.cpd);
            name_ll=itemView.findViewById(R.id.name_ll);

            attempt_count=itemView.findViewById(R.id.attempt_count);
            attempt_view=itemView.findViewById(R.id.attempt_view);
            attempt_ll=itemView.findViewById(R.id.attempt_ll);
            tv_ud_reason=itemView.findViewById(R.id.tv_ud_reason);
            ll_ud_reason=itemView.findViewById(R.id.ll_ud_reason);
        }

    }
}
