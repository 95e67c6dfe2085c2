package com.belneza.datingapp.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Adds a payment card.
 */
public class AddPaymentCardActivity extends AppCompatActivity {
}
