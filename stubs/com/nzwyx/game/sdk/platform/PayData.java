/*
 * Stand-in for the channel SDK's payment order (the SDK is not served): it keeps what the game
 * sets, and prints it for the stand-in's log.
 */
package com.nzwyx.game.sdk.platform;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayData {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setMoney(float money) { values.put("money", money); }
    public void setProductName(String productName) { values.put("productName", productName); }
    public void setProductDec(String productDec) { values.put("productDec", productDec); }
    public void setProductId(String productId) { values.put("productId", productId); }
    public void setProductCount(int productCount) { values.put("productCount", productCount); }
    public void setCurrencyName(String currencyName) { values.put("currencyName", currencyName); }
    public void setExchangeRate(int exchangeRate) { values.put("exchangeRate", exchangeRate); }
    public void setExtInfo(String extInfo) { values.put("extInfo", extInfo); }
    public void setServerId(String serverId) { values.put("serverId", serverId); }
    public void setServerName(String serverName) { values.put("serverName", serverName); }
    public void setRoleId(String roleId) { values.put("roleId", roleId); }
    public void setRoleName(String roleName) { values.put("roleName", roleName); }
    public void setRoleLevel(String roleLevel) { values.put("roleLevel", roleLevel); }
    public void setBalance(int balance) { values.put("balance", balance); }
    public void setRoleVip(String roleVip) { values.put("roleVip", roleVip); }
    public void setPartyName(String partyName) { values.put("partyName", partyName); }

    @Override
    public String toString() {
        return "PayData" + values;
    }
}
