/*
 * Top-level geocoding reply: a list of GeoResult entries, null until assigned, plus a status
 * string.
 */
package com.belneza.datingapp.models.pojo.googleLocationApi;

import java.util.List;

public class PojoGeoLocation {
    public List<GeoResult> results = null;
    public String status;
}
