/*
 * Role details that the game fills in and WyGameImpl.commitRoleInfo posts.
 */
package com.lorlenix.wygamesdk.bean.cp;

public class RoleInfo {
    public String roleId, roleName;
    public String serverId, level;
}
