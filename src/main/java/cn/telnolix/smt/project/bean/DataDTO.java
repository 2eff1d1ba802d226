package cn.telnolix.smt.project.bean;

/**
 * Wraps one OrderInfoDTO through a getter and a setter; it is null until set.
 */
public class DataDTO {

    private OrderInfoDTO orderInfo;

    public OrderInfoDTO getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoDTO orderInfo) {
        this.orderInfo = orderInfo;
    }
}
