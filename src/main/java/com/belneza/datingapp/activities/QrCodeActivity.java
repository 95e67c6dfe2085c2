/*
 * Displays a QR code image. onCreate binds the layout, loads the URL from the "qr_code_url" extra
 * into the image view, and wires the back button. Without that extra, the image view keeps
 * whatever the layout defines.
 */
package com.belneza.datingapp.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.belneza.datingapp.R;
import com.belneza.datingapp.databinding.ActivityQrCodeBinding;

public class QrCodeActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityQrCodeBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_qr_code);
        setData();
        setListener();
    }

    private void setData() {
        if (getIntent().hasExtra("qr_code_url")) {
            String image_url = getIntent().getStringExtra("qr_code_url");
            // Loads the image center-cropped with a cross-fade.
            Glide.with(this).load(image_url).centerCrop().crossFade().into(binding.ivImage);
        }
    }

    private void setListener() {
        binding.ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

        }
    }

}
