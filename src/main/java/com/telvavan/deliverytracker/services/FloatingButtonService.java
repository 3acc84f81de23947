/*
 * Shows the launcher icon as a floating bubble drawn over other apps, against the left edge and
 * centred vertically. Tapping it opens MainActivity in a new task with freshLogin set to false,
 * removes the bubble and stops the service. onDestroy removes the bubble only if it is still
 * attached, so the service can be stopped in either way without removing the view twice.
 */
package com.telvavan.deliverytracker.services;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telvavan.deliverytracker.R;
import com.telvavan.deliverytracker.activities.MainActivity;

public class FloatingButtonService extends Service {


    private WindowManager windowManager;
    private ImageView floatingFaceBubble;


    @Override
    public void onCreate() {
        super.onCreate();
        floatingFaceBubble = new ImageView(this);
        floatingFaceBubble.setImageResource(R.mipmap.ic_launcher);


        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);


        // TYPE_PHONE draws above other apps; Android 8.0 and later take TYPE_APPLICATION_OVERLAY
        // instead. FLAG_NOT_FOCUSABLE leaves key input with the window underneath.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);


        // With this gravity, x and y are offsets from the left edge and the vertical centre, so 0
        // and 0 place the bubble flush against the left edge, halfway down the screen.
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.x = 0;
        params.y = 0;

        // Add the view to the window
        windowManager.addView(floatingFaceBubble, params);

        floatingFaceBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context
                // rather than from an activity.
                startActivity(new Intent(getApplicationContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("freshLogin",false));
                // The view is removed before stopSelf, so the isAttachedToWindow check in
                // onDestroy finds it detached and skips a second removal.
                windowManager.removeView(floatingFaceBubble);
                stopSelf();
            }
        });


    }


    /**
     * isAttachedToWindow needs KitKat, and the annotation marks this method as relying on it.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onDestroy() {
        if (floatingFaceBubble.isAttachedToWindow()) {
            windowManager.removeView(floatingFaceBubble);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns no binder.
        return null;
    }

}
