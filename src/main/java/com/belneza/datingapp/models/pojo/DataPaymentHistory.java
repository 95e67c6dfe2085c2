/*
 * Payment history payload: a Float total and a list of PojoMade entries, null until set.
 */
package com.belneza.datingapp.models.pojo;

import com.belneza.datingapp.models.pojo.payment_history.PojoMade;

import java.util.List;

public class DataPaymentHistory {

    public Float total;
    public List<PojoMade> results = null;

}
