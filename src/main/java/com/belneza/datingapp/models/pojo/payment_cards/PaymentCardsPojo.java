/*
 * Holds a payment cards response; data starts as an empty list, so getPaymentCards returns an
 * empty list, not null, unless the field is replaced.
 */
package com.belneza.datingapp.models.pojo.payment_cards;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class to represent payment cards
 */
public class PaymentCardsPojo {

    public String message;
    public int statusCode;

    public List<PaymentCard> getPaymentCards() {
        return data;
    }

    private List<PaymentCard> data = new ArrayList<>();


}
