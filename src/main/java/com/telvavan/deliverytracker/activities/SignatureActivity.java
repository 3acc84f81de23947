/*
 * Captures a handwritten signature on a SignaturePad and, on save, stores a signed flag and a
 * Base64 PNG of it through SavePref before closing the screen. onCreate wires the clear and save
 * buttons to onClick, and adds a signed listener that enables both buttons once strokes exist and
 * disables them when the pad is cleared. encodeTobase64 turns the pad's bitmap into the string
 * that saveImage receives.
 */
package com.telvavan.deliverytracker.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.telvavan.deliverytracker.FirebaseUtils;
import com.telvavan.deliverytracker.R;
import com.telvavan.deliverytracker.shared_prefernces.SavePref;
import com.williamww.silkysignature.views.SignaturePad;

import java.io.ByteArrayOutputStream;

public class SignatureActivity extends AppCompatActivity implements View.OnClickListener {

    SignaturePad signaturePad;
    Button clear,save;
    SavePref savePref;
    String awb;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        savePref=new SavePref(this);
        // awb is only set when the starting intent carries an "awb" extra; otherwise it stays
        // null.
        if (getIntent().hasExtra("awb"))
        {
            awb=getIntent().getStringExtra("awb");
        }
        signaturePad=findViewById(R.id.signature_pad);
        clear=findViewById(R.id.clear_button);
        save=findViewById(R.id.save_button);
        clear.setOnClickListener(this);
        save.setOnClickListener(this);
        // onSigned enables both buttons after a stroke and onClear disables them, so the buttons
        // follow whether the pad currently holds a signature.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
                save.setEnabled(true);
                clear.setEnabled(true);
            }

            @Override
            public void onClear() {

                save.setEnabled(false);
                clear.setEnabled(false);
            }
        });

        FirebaseUtils.logEvent(this,"openSignatureActivity");

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear_button:{
                System.out.println("Tester clicked");
                FirebaseUtils.logEvent(this,"click_sign_clear");
                // Clearing the pad also fires onClear on the listener above, which disables both
                // buttons again.
                signaturePad.clear();
            }break;
            case R.id.save_button:{
                // The flag is saved before the image, and both go through the same SavePref.
                // finish() then closes this screen, returning to whatever activity started it.
                savePref.saveSign(true);
                Bitmap getImage=signaturePad.getSignatureBitmap();
                savePref.saveImage(encodeTobase64(getImage));
                finish();
                FirebaseUtils.logEvent(this,"click_sign_save");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only the action bar's up arrow closes the screen. True is returned for every item, so no
        // item is passed on to the default menu handling.
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }
    /**
     * PNG is lossless, so the quality argument 100 has no effect. Base64.DEFAULT wraps the output
     * with line breaks, so the stored string spans several lines.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b,Base64.DEFAULT);

        Log.e("Tester Image Log:", imageEncoded);
        return imageEncoded;
    }

}
