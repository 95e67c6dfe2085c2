/*
 * Holds a Location point and its type string; viewport and bounds are kept as untyped Object
 * values.
 */
package com.belneza.datingapp.models.pojo.googleLocationApi;

public class Geometry {
    public Location location;
    public String location_type;
    public Object viewport;
    public Object bounds;
}
