/*
 * Stand-in for the channel SDK's role report (the SDK is not served): it keeps what the game
 * sets, and prints it for the stand-in's log.
 */
package com.nzwyx.game.sdk.data.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameRoleInfo {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setServerId(String serverId) { values.put("serverId", serverId); }
    public void setServerName(String serverName) { values.put("serverName", serverName); }
    public void setRoleId(String roleId) { values.put("roleId", roleId); }
    public void setRoleName(String roleName) { values.put("roleName", roleName); }
    public void setRoleLevel(String roleLevel) { values.put("roleLevel", roleLevel); }
    public void setRoleCTime(long roleCTime) { values.put("roleCTime", roleCTime); }
    public void setBalance(int balance) { values.put("balance", balance); }
    public void setRoleVip(String roleVip) { values.put("roleVip", roleVip); }
    public void setReincarnation(String reincarnation) { values.put("reincarnation", reincarnation); }
    public void setFightingCapacity(String fightingCapacity) { values.put("fightingCapacity", fightingCapacity); }
    public void setPartyName(String partyName) { values.put("partyName", partyName); }
    public void setUploadType(int uploadType) { values.put("uploadType", uploadType); }

    @Override
    public String toString() {
        return "GameRoleInfo" + values;
    }
}
