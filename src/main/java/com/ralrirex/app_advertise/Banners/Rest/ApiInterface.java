package com.ralrirex.app_advertise.Banners.Rest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The view API: one view's posts and promoted apps, as raw JSON that the callers parse.
 */
public interface ApiInterface {
    /**
     * The request goes to base_url plus "getviewbyid?view_id=…", so base_url must end in a slash.
     */
    @GET("getviewbyid")
    Call<ResponseBody> getviewbyid(@Query("view_id") String view_id);
}
