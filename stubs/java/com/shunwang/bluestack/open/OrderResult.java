// Stand-in for the BlueStack game SDK order result (not available here).
package com.shunwang.bluestack.open;

public class OrderResult {
    private String orderId;
    private String cpOrderId;
    private double amount;
}
