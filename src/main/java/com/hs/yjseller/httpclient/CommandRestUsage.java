/*
 * Sends a command string to the commandService endpoint through the V3 base class and parses the
 * reply as a CommandDialogBean.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;
import android.util.Base64;

import com.wellatra.library.net.bean.model.Dialog.CommandDialogBean;
import com.wellatra.library.net.bean.req.PopupCommand;

public class CommandRestUsage extends BaseV3RestUsage {

    public static void popupCommand(Context context, int taskId, String tag,
                                    String commandContent) {
        PopupCommand command = new PopupCommand();
        // Base64-encodes the text's bytes with NO_WRAP so that no line breaks enter the value; a
        // null commandContent throws NullPointerException.
        command.setCommandContent(new String(Base64.encode(commandContent.getBytes(), Base64.NO_WRAP)));
        executeRequest(context, "commandService", command,
                new GsonSoaHttpResponseHandler<CommandDialogBean>(taskId, tag, CommandDialogBean.class, false).setIsCallSuperRefreshUI(false));
    }

}
