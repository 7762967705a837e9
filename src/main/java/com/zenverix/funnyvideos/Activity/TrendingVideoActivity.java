/*
 * Shows a two-column grid of the shared AppData.trendingVideos list, which
 * AppData.fetchTrendingVideos fills when a network is available; otherwise a no-internet view is
 * shown. Before that, it rebuilds AppData.savedVideos from the JSON string stored under "MyObject"
 * in the default shared preferences, using Gson with the type that VideoTypeToken provides. Three
 * tab labels share one click pattern: highlight the tapped label, recolour all three, shuffle the
 * shared list and refresh the adapter.
 */
package com.zenverix.funnyvideos.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.TrendingAdapter;
import com.TrendingVideosCallback;
import com.google.gson.reflect.TypeToken;
import com.AppData;
import com.AppConfig;
import com.VideoTypeToken;
import com.zenverix.funnyvideos.R;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class TrendingVideoActivity extends BaseActivity {
    public TextView allVideoText, trendingText,popularText;
    public RecyclerView videoRecycler;
    public GridLayoutManager gridLayoutManager;
    public TrendingAdapter.Listener listener;
    public TrendingAdapter trendingAdapter;
    public LinearLayout progressLayout;
    public Activity hostActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trendingvideolist);
        hostActivity = this;
        progressLayout = findViewById(R.id.dProgressLayout);
        progressLayout.setVisibility(View.VISIBLE);

        // Cleared first, so if no JSON is stored, savedVideos stays an empty list.
        AppData.savedVideos.clear();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString("MyObject", "");
        Type videoListType = new VideoTypeToken().type;
        if (!json.equals("")) {
            // parsed leniently; an empty document leaves the result null
            Object savedObject = null;
            JsonReader reader = new JsonReader(new StringReader(json));
            // Lenient mode is on only for this read; the finally block puts the reader's previous
            // setting back.
            boolean oldLenient = reader.isLenient();
            boolean isEmpty = true;
            reader.setLenient(true);
            try {
                // If peek has already succeeded, isEmpty is false, so a later EOFException means
                // truncated JSON and is rethrown as JsonSyntaxException.
                reader.peek();
                isEmpty = false;
                savedObject = gson.getAdapter(TypeToken.get(videoListType)).read(reader);
            } catch (EOFException e) {
                if (!isEmpty) {
                    throw new JsonSyntaxException(e);
                }
            } catch (IllegalStateException e) {
                // These rethrown exceptions are not caught in onCreate, so malformed stored JSON
                // ends onCreate with an exception.
                throw new JsonSyntaxException(e);
            } catch (IOException e) {
                throw new JsonSyntaxException(e);
            } catch (AssertionError e) {
                AssertionError error = new AssertionError("AssertionError (GSON 2.8.6): " + e.getMessage());
                error.initCause(e);
                throw error;
            } finally {
                reader.setLenient(oldLenient);
            }
            // After one value is read, anything left but the end of the document raises
            // JsonIOException. For example, lenient input "[] []" reads the first array, then
            // finds the second.
            if (savedObject != null) {
                try {
                    if (reader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonIOException("JSON document was not fully consumed.");
                    }
                } catch (MalformedJsonException e) {
                    throw new JsonSyntaxException(e);
                } catch (IOException e) {
                    throw new JsonIOException(e);
                }
            }
            // A whitespace-only string reaches here with savedObject null, so savedVideos becomes
            // null rather than staying empty.
            AppData.savedVideos = (ArrayList) savedObject;
        }


        listener = new TrendingAdapter.Listener() {

        };

        trendingText = findViewById(R.id.trending);
        allVideoText = findViewById(R.id.allvideo);
        videoRecycler = findViewById(R.id.RvVideoList);
        popularText = findViewById(R.id.popular);
        gridLayoutManager = new GridLayoutManager(hostActivity, 2);
        this.videoRecycler.setLayoutManager(this.gridLayoutManager);
        // The adapter holds the shared list itself, so the in-place shuffles below appear once
        // notifyDataSetChanged is called.
        this.trendingAdapter = new TrendingAdapter(this, listener, AppData.trendingVideos);
        this.videoRecycler.setAdapter(this.trendingAdapter);

            // Without a network, the fetch is not started and the grid stays as the shared list
            // already is.
            if(AppConfig.isNetworkAvailable(TrendingVideoActivity.this)){
                AppData.fetchTrendingVideos(new TrendingVideosCallback(this));
            }else{
                findViewById(R.id.dNoInternet).setVisibility(View.VISIBLE);
            }

        // None of the tabs filters anything; each only reorders the same list at random.
        allVideoText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                highlightTab(allVideoText, trendingText,popularText);
                allVideoText.setTextColor(getResources().getColor(R.color.black));
                trendingText.setTextColor(getResources().getColor(R.color.white));
                popularText.setTextColor(getResources().getColor(R.color.white));
                Collections.shuffle(AppData.trendingVideos);
                trendingAdapter.notifyDataSetChanged();
            }
        });

        trendingText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                allVideoText.setTextColor(getResources().getColor(R.color.white));
                trendingText.setTextColor(getResources().getColor(R.color.black));
                popularText.setTextColor(getResources().getColor(R.color.white));
                highlightTab(trendingText, allVideoText,popularText);
                Collections.shuffle(AppData.trendingVideos);
                trendingAdapter.notifyDataSetChanged();
            }
        });

        popularText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                allVideoText.setTextColor(getResources().getColor(R.color.white));
                trendingText.setTextColor(getResources().getColor(R.color.white));
                popularText.setTextColor(getResources().getColor(R.color.black));
                highlightTab(popularText, trendingText,allVideoText);
                Collections.shuffle(AppData.trendingVideos);
                trendingAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * The first argument gets the bubble background and the other two become transparent, so the
     * argument order decides which tab looks selected.
     */
    public void highlightTab(View selectedTab, View secondTab,View thirdTab) {
        selectedTab.setBackgroundResource(R.drawable.buble);
        secondTab.setBackgroundColor(Color.TRANSPARENT);
        thirdTab.setBackgroundColor(Color.TRANSPARENT);
    }

}
