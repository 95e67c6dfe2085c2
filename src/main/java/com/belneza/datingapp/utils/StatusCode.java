package com.belneza.datingapp.utils;

/**
 * class that contains status code of all responses
 */
public class StatusCode {
    /**
     * Boxed Integer fields; compare with intValue() or equals, not ==, against int-valued or other
     * Integer codes.
     */
    public static Integer OK = 200;
    public static Integer BAD_REQUEST = 400;
    public static Integer UNAUTHORIZED = 401;
    public static Integer DATA_NOT_FOUND = 404;
    public static Integer INTERNAL_SERVER_ERROR = 500;
}
