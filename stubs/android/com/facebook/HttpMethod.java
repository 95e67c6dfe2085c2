/* Stand-in for the Facebook SDK's HttpMethod: the HTTP verb of a Graph request. */
package com.facebook;

public enum HttpMethod {
    GET
}
