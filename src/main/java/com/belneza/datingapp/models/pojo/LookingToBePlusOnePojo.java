/*
 * Response holder wrapping a status code, message and a list of request records.
 */
package com.belneza.datingapp.models.pojo;

import java.util.List;

public class LookingToBePlusOnePojo {

    public Integer statusCode;
    public String message;
    public List<LookingToBePlusOneData> data = null;

}
