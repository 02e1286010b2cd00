/*
 * Order details that the game fills in and WyGameImpl.pay posts.
 */
package com.lorlenix.wygamesdk.bean.cp;

public class PaymentInfo {
    public String cpOrderId, productName;
    public int amount;
    public String roleId, serverId;
}
