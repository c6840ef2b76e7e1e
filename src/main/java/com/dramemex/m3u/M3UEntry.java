/*
 * Plain mutable record for one playlist item; headers starts as an empty map so parsers can add to
 * it directly.
 */
package com.dramemex.m3u;

import com.telratro.vihosts.models.StringMap;

public class M3UEntry {
    public String logo;
    public String name;
    public String url;
    public StringMap headers;

    public M3UEntry() {
        this.headers = new StringMap();
    }
}
