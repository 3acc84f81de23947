/*
 * Turns Google Play services activity recognition results into local "moving / not moving"
 * broadcasts. IntentService hands each incoming intent to onHandleIntent on a worker thread, one
 * at a time. Intents that carry a result have their probable activities pulled out and passed to
 * handleDetectedActivities. That method sends one "activity_intent" broadcast for each activity
 * whose confidence is above 70, with isMoving false for STILL and true for the other listed types.
 * A single result can therefore send several broadcasts, in list order, or none.
 */
package com.telvavan.deliverytracker.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.List;

public class ActivityRecognitionIntentService extends IntentService {
    /**
     * Call the super IntentService constructor with the name for the worker thread.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public ActivityRecognitionIntentService(String name) {
        super(name);
    }

    /**
     * The system creates services through a public no-argument constructor, so this one must stay.
     */
    public ActivityRecognitionIntentService() {
        super("ActivityRecognitionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("Jordan activityService", "started");
        // Intents that carry no recognition result are ignored without any broadcast.
        if (ActivityRecognitionResult.hasResult(intent)) {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            handleDetectedActivities(result.getProbableActivities());
        }
    }

    private void broadcastActivity(boolean isMoving){
        // The action "activity_intent" and the extra "isMoving" are the contract that receivers
        // must match exactly.
        Intent intent = new Intent("activity_intent");
        intent.putExtra("isMoving",isMoving);
        // LocalBroadcastManager delivers only to receivers registered inside this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    // Broadcasts moving / not moving for every activity detected with a confidence above 70
    private void handleDetectedActivities(List<DetectedActivity> probableActivities) {
        for (DetectedActivity activity : probableActivities) {
            // Activity types with no case here, such as UNKNOWN, send nothing. For example,
            // IN_VEHICLE at 80 and STILL at 15 send a single true, and a confidence of exactly 70
            // sends nothing.
            switch (activity.getType()) {
                case DetectedActivity.IN_VEHICLE: {
                    if (activity.getConfidence() > 70) {
                        broadcastActivity(true);
                    }
                    break;
                }
                case DetectedActivity.ON_FOOT: {
                    if (activity.getConfidence() > 70) {
                        broadcastActivity(true);
                    }
                    break;
                }
                case DetectedActivity.RUNNING: {
                    if (activity.getConfidence() > 70) {
                        broadcastActivity(true);
                    }
                    break;
                }
                case DetectedActivity.WALKING: {
                    if (activity.getConfidence() > 70) {
                        broadcastActivity(true);
                    }
                    break;
                }
                // STILL is the only case that reports not moving.
                case DetectedActivity.STILL: {
                    if (activity.getConfidence() > 70) {
                        broadcastActivity(false);
                    }
                    break;
                }
                case DetectedActivity.TILTING: {
                    if (activity.getConfidence() > 70) {
                        broadcastActivity(true);
                    }
                    break;
                }
                case DetectedActivity.ON_BICYCLE: {
                    if (activity.getConfidence() > 70) {
                        broadcastActivity(true);
                    }
                    break;
                }
            }
        }
    }

    public void setNotification(DetectedActivity activity, String message) {
    }

}
