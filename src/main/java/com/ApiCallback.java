package com;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Puts a fetched page of the feed into AppData.allVideos, replacing the list on the first answer,
 * and tells AppData.listener whether it succeeded.
 */
public class ApiCallback implements Callback<ArrayList<Category>> {
    /**
     * Shared one-element flag: the first answer with a body clears it, so only that answer
     * replaces allVideos and later pages are appended.
     */
    public final boolean[] isFirst;

    public ApiCallback(boolean[] isFirst) {
        this.isFirst = isFirst;
    }

    @Override
    public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
        ArrayList<Category> page = response.body();
        // A missing body is reported as a failure and leaves the flag set.
        if (page == null) {
            onFailure(call, null);
            return;
        }
        if (isFirst[0]) {
            isFirst[0] = false;
            AppData.allVideos.clear();
        }
        AppData.allVideos.addAll(page);
        AppData.listener.onChanged(true);
    }

    @Override
    public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
        AppData.listener.onChanged(false);
    }
}
