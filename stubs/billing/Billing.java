package billing;

/**
 * Stand-in for the payment provider (app payment through Alipay/WeChat cannot be had here).
 * It takes the charge for an order and answers that nothing was paid.
 */
public final class Billing {

    /** @return true when the amount was paid; this stand-in never takes money, so false */
    public static boolean pay(String orderId, double amount) {
        return false;
    }
}
