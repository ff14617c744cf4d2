/*
 * Groups three parts of one response, a list of BannersEntity, a list of Broadcaster and a Page,
 * each a plain field with its own getter and setter.
 */
package com.chat.zeda.result.data;

import com.chat.zeda.entity.BannersEntity;
import com.chat.zeda.entity.Broadcaster;
import com.chat.zeda.entity.Page;

import java.util.List;

public class IndexData {

    private List<BannersEntity> banners;
    private List<Broadcaster> broadcasters;
    /**
     * Stays null until setPage is called, since only the default constructor exists and nothing
     * sets any field.
     */
    private Page page;

    public List<BannersEntity> getBanners() {
        return banners;
    }

    public List<Broadcaster> getBroadcasters() {
        return broadcasters;
    }

    public Page getPage() {
        return page;
    }

    public void setBanners(List<BannersEntity> banners) {
        this.banners = banners;
    }

    public void setBroadcasters(List<Broadcaster> broadcasters) {
        this.broadcasters = broadcasters;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
