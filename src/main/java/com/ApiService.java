package com;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The video feed API: pages of the feed, and the trending or hot list.
 */
public interface ApiService {
    @GET("api/videos")
    Call<ArrayList<Category>> fetchData(@Query("page") int page);

    /**
     * list becomes a path segment; AppData passes "hot" or "trending".
     */
    @GET("api/videos/{list}")
    Call<ArrayList<Category>> fetchList(@Path("list") String list);
}
