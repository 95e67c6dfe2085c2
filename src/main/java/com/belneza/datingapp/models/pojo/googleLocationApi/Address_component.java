/*
 * Holds one address part's long and short names plus its list of type strings.
 */
package com.belneza.datingapp.models.pojo.googleLocationApi;

import java.util.List;

public class Address_component {
    public String long_name;
    public String short_name;
    public List<String> types = null;
}
