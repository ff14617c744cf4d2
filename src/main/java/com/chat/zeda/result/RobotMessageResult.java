package com.chat.zeda.result;

import com.chat.zeda.entity.RobotMessage;

import java.util.List;

/**
 * Holds a list of RobotMessage items as the response payload; it is null until set.
 */
public class RobotMessageResult extends BaseResult {
    private List<RobotMessage> data;

    public List<RobotMessage> getData() {
        return data;
    }

    public void setData(List<RobotMessage> data) {
        this.data = data;
    }
}
