/*
 * A payment request handed to SdkInterface.pay. Its fields are set only by the constructor and are
 * exposed only through getters.
 */
package platform.sdk.model;

public class NPCPayInfo {
    private String orderId;//订单号
    private String productid;//商品id
    private int price;//价格，单位分
    private String model;//支付模式

    /**
     * Stores the arguments as given, with no checks, so nulls and negative prices pass through.
     */
    public NPCPayInfo(String orderId, String productid, int price, String model) {
        this.orderId = orderId;
        this.productid = productid;
        this.price = price;
        this.model = model;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductid() {
        return productid;
    }

    public int getPrice() {
        return price;
    }

    public String getModel() {
        return model;
    }
}
