/*
 * Pairs a list of InviteDetailEntity logs with a Page; both fields start null and are filled only
 * through their setters.
 */
package com.chat.zeda.result.data;

import com.chat.zeda.entity.InviteDetailEntity;
import com.chat.zeda.entity.Page;

import java.util.List;

public class InviteData {
    private List<InviteDetailEntity> logs;
    private Page page;

    public List<InviteDetailEntity> getLogs() {
        return logs;
    }

    public Page getPage() {
        return page;
    }

    public void setLogs(List<InviteDetailEntity> logs) {
        this.logs = logs;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
