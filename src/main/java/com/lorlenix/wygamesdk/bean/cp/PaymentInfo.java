package com.lorlenix.wygamesdk.bean.cp;

public class PaymentInfo {
    public String cpOrderId;
    public String productName;
    /** In fen. */
    public int amount;
    public String roleId;
    public String serverId;
}
