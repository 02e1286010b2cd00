package com.lorlenix.wygamesdk.bean.cp;

public class PaymentInfo {
    public String cpOrderId;
    public String productName;
    public int amount;
    public String roleId;
    public String serverId;
}
