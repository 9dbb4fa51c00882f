/*
 * Read-only pair of string lists, successUsers and failedUsers; with no setters or constructor,
 * each stays null unless filled by other means.
 */
package com.hs.yjseller.entities;

import java.util.List;

public class InviteUsersResponse extends BaseEntities {

    private List<String> successUsers;
    private List<String> failedUsers;

    public List<String> getSuccessUsers() {
        return successUsers;
    }

    public List<String> getFailedUsers() {
        return failedUsers;
    }
}
