/*
 * Groups a list of BannersEntity, a list of User and a Page into one holder, with a getter and a
 * setter per field and no validation.
 */
package com.chat.zeda.result.data;

import com.chat.zeda.entity.BannersEntity;
import com.chat.zeda.entity.Page;
import com.chat.zeda.entity.User;

import java.util.List;

public class OnlineData {

    private List<BannersEntity> banners;
    private List<User> users;
    /**
     * Null until setPage is called, since the class has only the default constructor.
     */
    private Page page;

    public List<BannersEntity> getBanners() {
        return banners;
    }

    public Page getPage() {
        return page;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setBanners(List<BannersEntity> banners) {
        this.banners = banners;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
