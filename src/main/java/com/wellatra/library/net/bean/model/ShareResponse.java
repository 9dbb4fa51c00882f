/*
 * Carries a share reply as a message tip, a task title string and a BizContainer. It implements
 * Serializable, so a set MessageTips or BizContainer must be serializable too, or writing an
 * instance fails with NotSerializableException.
 */
package com.wellatra.library.net.bean.model;

import com.hs.yjseller.webview.Model.Segue.MessageTips;
import com.wellatra.library.net.bean.model.Business.Hermes.BizContainer;

import java.io.Serializable;

public class ShareResponse implements Serializable {
    private MessageTips messageTips; //提示信息
    private String taskTitle; //邀请好友
    private BizContainer bizContainer;


    public BizContainer getBizContainer() {
        return bizContainer;
    }

    public void setBizContainer(BizContainer bizContainer) {
        this.bizContainer = bizContainer;
    }

    public MessageTips getMessageTips() {
        return messageTips;
    }

    public void setMessageTips(MessageTips messageTips) {
        this.messageTips = messageTips;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }
}
