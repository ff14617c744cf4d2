/*
 * Saves a list of SimpleBroadcaster records through SimpleBroadcasterDao on AsyncTask's background
 * thread; the list is fixed at construction and the task returns null.
 */
package com.chat.zeda.handler;

import android.os.AsyncTask;

import com.chat.zeda.dao.SimpleBroadcasterDao;
import com.chat.zeda.entity.SimpleBroadcaster;

import java.util.ArrayList;
import java.util.List;

public class BroadcastTask extends AsyncTask<String, Integer, String> {

    private List<SimpleBroadcaster> broadcasters = new ArrayList<>();

    public BroadcastTask(List<SimpleBroadcaster> ss) {
        this.broadcasters = ss;
    }

    @Override
    protected String doInBackground(final String... uri) {
        // An empty list skips the DAO call entirely, while a null list would throw a
        // NullPointerException here.
        if (broadcasters.size() > 0) {
            SimpleBroadcasterDao.getInstance().saveAll(broadcasters);

        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

    }
}
