// Stand-in for the myTarget SDK's com.my.target.cy: a tracking stat, the URL that firing it would hit.
package com.my.target;

public class cy {
    private final String url;

    public cy(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
