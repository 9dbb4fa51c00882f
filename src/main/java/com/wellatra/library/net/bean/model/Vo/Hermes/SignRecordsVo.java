/*
 * Read-only reply bean pairing one HelpAction with a list of SigninInfo records. Both getters
 * return the stored objects, which are null until filled.
 */
package com.wellatra.library.net.bean.model.Vo.Hermes;

import com.wellatra.library.net.bean.model.Business.Hermes.SigninInfo;
import com.wellatra.library.net.bean.model.base.BaseObject;

import java.util.List;

public class SignRecordsVo extends BaseObject {
    private HelpAction helpAction;
    private List<SigninInfo> signinTaskInfos;

    public HelpAction getHelpAction() {
        return helpAction;
    }

    public List<SigninInfo> getSigninTaskInfos() {
        return signinTaskInfos;
    }
}
