/*
 * Looks up and updates SimpleBroadcaster records by uid, parsing the stored JSON list on every
 * call and writing the whole list back after any change. Lookups return null, and the merging
 * saves write nothing, when the stored text does not parse into a list.
 */
package com.chat.zeda.model;

import android.content.Context;

import com.chat.zeda.entity.SimpleBroadcaster;
import com.chat.zeda.utils.AppConstants;
import com.chat.zeda.utils.FileUtils;
import com.chat.zeda.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps the broadcaster list as JSON in one file at AppConstants.simpleInfoFile; each call reads or
 * rewrites the whole file.
 */
public class SimpleInfoManager {

    private static SimpleInfoManager instance = new SimpleInfoManager();
    private Context context;

    public static SimpleInfoManager getInstance() {
        if (instance == null) {
            instance = new SimpleInfoManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Scans the list in order and returns the first record whose uid equals strUid; returns null
     * when the file does not parse to a list or when no uid matches.
     */
    public SimpleBroadcaster getBroadcaster(String strUid) {
        String searchstr = FileUtils.readFile(AppConstants.simpleInfoFile);
        List<SimpleBroadcaster> list = JsonUtils.fromJson2(searchstr, new TypeToken<List<SimpleBroadcaster>>() {
        }.getType());
        if (list != null) {
            for (SimpleBroadcaster entity : list) {
                if (entity.getUid().equals(strUid)) {
                    return entity;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * With flag true, the file is replaced by list alone. With flag false, list is appended to the
     * stored records without checking uids, so the same uid can end up stored twice. A null or
     * empty list writes nothing.
     */
    public void save(List<SimpleBroadcaster> list, boolean flag) {
        if (list != null && list.size() > 0) {
            if (flag) {
                FileUtils.writeFile(AppConstants.simpleInfoFile, JsonUtils.toJson2(list), 0);
            } else {
                String searchstr = FileUtils.readFile(AppConstants.simpleInfoFile);
                List<SimpleBroadcaster> list1 = JsonUtils.fromJson2(searchstr, new TypeToken<List<SimpleBroadcaster>>() {
                }.getType());
                if (list1 != null) {
                    list1.addAll(list);
                    FileUtils.writeFile(AppConstants.simpleInfoFile, JsonUtils.toJson2(list1), 0);
                }
            }
        }
    }

    //只更新最新的
    public void save(SimpleBroadcaster bean) {
        String searchstr = FileUtils.readFile(AppConstants.simpleInfoFile);
        List<SimpleBroadcaster> list = JsonUtils.fromJson2(searchstr, new TypeToken<List<SimpleBroadcaster>>() {
        }.getType());
        if (list != null) {
            // Acts as an upsert: a record with a matching uid is replaced in place and keeps its
            // position; otherwise the bean goes to the end.
            int idx = hasContainEntity(list, bean);
            if (idx == -1) {//该用户之前没保存过
                list.add(bean);
            } else {
                list.set(idx, bean);
            }

            FileUtils.writeFile(AppConstants.simpleInfoFile, JsonUtils.toJson2(list), 0);
        }
    }

    /**
     * Returns the index of the first uid match, or -1 if there is none; for example, stored uids
     * [a, b, c] and bean uid b give 1.
     */
    private int hasContainEntity(List<SimpleBroadcaster> list, SimpleBroadcaster bean) {
        int index = 0;
        for (SimpleBroadcaster entity : list) {
            if (entity.getUid().equals(bean.getUid())) {
                return index;
            }
            index++;
        }
        return -1;
    }
}
