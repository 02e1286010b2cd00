package com.lorlenix.wygamesdk.bean.cp;

public class RoleInfo {
    public String roleId;
    public String roleName;
    public String serverId;
    public String level;
}
