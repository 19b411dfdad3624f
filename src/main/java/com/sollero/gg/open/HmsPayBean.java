/*
 * Carries the parameters of one payment request, the type InterFaceHms.payHms takes. Most fields
 * are written once, by PayBuilder.build(), which creates a new bean and copies each builder field
 * in through the package-private static setters, so code in other packages can only read them
 * afterwards. payMoid and payMMoney are the exceptions: PayBuilder never sets them, so they start
 * as null and change only through their public setters.
 */
package com.sollero.gg.open;

/*
    付费参数
 */
public class HmsPayBean {
    private float payMoney;//总金额
    private String payMoid;//游戏方 游戏订单号
    private String payOrderId;//订单号
    private String payMMoney;//平台充值金额
    private String payOrderName;//订单名称
    private String payExt;//游戏方 自定义区
    private String payRoleId;//游戏方 选填
    private String payRoleName;//游戏方 选填
    /**
     * A primitive int, so a level that was never given reads as 0 rather than null.
     */
    private int payRoleLevel;//游戏方 选填
    private String payServerId;//选填，角色所在区服ID
    private String payServerName;//游戏方 选填,角色所在区服
    private String payGoodsId;//商品ID

    public String getPayMoid() {
        return payMoid;
    }

    public void setPayMoid(String payMoid) {
        this.payMoid = payMoid;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getPayMMoney() {
        return payMMoney;
    }

    public void setPayMMoney(String pMoney) {
        this.payMMoney = pMoney;
    }

    public float getPayMoney() {
        return payMoney;
    }

    public String getPayOrderName() {
        return payOrderName;
    }

    public String getPayExt() {
        return payExt;
    }

    public String getPayRoleId() {
        return payRoleId;
    }

    public String getPayRoleName() {
        return payRoleName;
    }

    public int getPayRoleLevel() {
        return payRoleLevel;
    }

    public String getPayServerId() {
        return payServerId;
    }

    public String getPayServerName() {
        return payServerName;
    }

    public String getPayGoodsId(){
        return payGoodsId;
    }

    /**
     * Package-private static setters through which PayBuilder.build() fills a new instance; code
     * outside this package cannot call them, so for such code the built values cannot be changed.
     */
    static void setPayMoney(HmsPayBean hmsPayBean, float money){
        hmsPayBean.payMoney = money;
    }

    static void setPayOrderId(HmsPayBean hmsPayBean, String orderId){
        hmsPayBean.payOrderId = orderId;
    }

    static void setPayOrderName(HmsPayBean hmsPayBean, String orderName){
        hmsPayBean.payOrderName = orderName;
    }

    static void setPayExt(HmsPayBean hmsPayBean,String ext){
        hmsPayBean.payExt = ext;
    }

    static void setPayRoleId(HmsPayBean hmsPayBean,String roleId){
        hmsPayBean.payRoleId = roleId;
    }

    static void setPayRoleLevel(HmsPayBean hmsPayBean,int roleLevel){
        hmsPayBean.payRoleLevel = roleLevel;
    }

    static void setPayRoleName(HmsPayBean hmsPayBean,String roleName){
        hmsPayBean.payRoleName = roleName;
    }

    static void setPayServerId(HmsPayBean hmsPayBean,String serverId){
        hmsPayBean.payServerId = serverId;
    }

    static void setPayServerName(HmsPayBean hmsPayBean,String serverName){
        hmsPayBean.payServerName = serverName;
    }

    static void setPayGoodsId(HmsPayBean hmsPayBean,String goodsId){
        hmsPayBean.payGoodsId = goodsId;
    }

    /**
     * Collects values through chained calls that each return this; unset strings stay null and
     * unset numbers stay 0, and build() copies all ten fields as they stand, with no check for
     * missing values. Example: new PayBuilder().payMoney(6f).payOrderId("a").build() gives
     * payMoney 6.0, payOrderId "a", payRoleLevel 0 and null for every other string.
     */
    public static class PayBuilder{
        private float payMoney = 0;
        private String payOrderId = null;
        private String payOrderName = null;
        private String payExt = null;
        private String payRoleId = null;
        private String payRoleName = null;
        private int payRoleLevel = 0;
        private String payServerId = null;
        private String payServerName = null;
        private String payGoodsId = null;

        /**
         * The order of these calls does not matter, and calling one twice keeps only the last
         * value.
         */
        public PayBuilder payGoodsId(String goodsId){
            payGoodsId = goodsId;
            return this;
        }

        public PayBuilder payMoney(float money){
            payMoney = money;
            return this;
        }

        public PayBuilder payOrderId(String payOrderId){
            this.payOrderId = payOrderId;
            return this;
        }

        public PayBuilder payOrderName(String orderName){
            payOrderName = orderName;
            return this;
        }

        public PayBuilder payExt(String ext){
            payExt = ext;
            return this;
        }

        public PayBuilder payRoleId(String roleId){
            payRoleId = roleId;
            return this;
        }

        public PayBuilder payRoleName(String roleName){
            payRoleName = roleName;
            return this;
        }

        public PayBuilder payRoleLevel(int roleLevel){
            payRoleLevel = roleLevel;
            return this;
        }

        public PayBuilder payServerId(String serverId){
            payServerId = serverId;
            return this;
        }

        public PayBuilder payServerName(String serverName){
            payServerName = serverName;
            return this;
        }

        /**
         * Each call makes a new bean from the builder's current values, so one builder can yield
         * several beans, and later builder calls do not change beans already built.
         */
        public HmsPayBean build(){
            HmsPayBean hmsPayBean = new HmsPayBean();

            setPayMoney(hmsPayBean,payMoney);
            setPayOrderId(hmsPayBean,payOrderId);
            setPayOrderName(hmsPayBean,payOrderName);
            setPayExt(hmsPayBean,payExt);
            setPayRoleId(hmsPayBean,payRoleId);
            setPayRoleName(hmsPayBean,payRoleName);
            setPayRoleLevel(hmsPayBean,payRoleLevel);
            setPayServerId(hmsPayBean,payServerId);
            setPayServerName(hmsPayBean,payServerName);
            setPayGoodsId(hmsPayBean,payGoodsId);

            return hmsPayBean;
        }
    }

}
