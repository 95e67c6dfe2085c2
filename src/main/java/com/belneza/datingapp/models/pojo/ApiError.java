/*
 * Holds one error message string as an API error container.
 */
package com.belneza.datingapp.models.pojo;

public class ApiError {

    public String message;


}
