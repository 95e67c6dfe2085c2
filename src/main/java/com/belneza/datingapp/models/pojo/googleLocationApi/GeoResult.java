/*
 * One geocoding result: address components, formatted address, geometry, place id and type
 * strings; both lists start as null.
 */
package com.belneza.datingapp.models.pojo.googleLocationApi;

import java.util.List;

public class GeoResult {
    public List<Address_component> address_components = null;
    public String formatted_address;
    public Geometry geometry;
    public String place_id;
    public List<String> types = null;
}
