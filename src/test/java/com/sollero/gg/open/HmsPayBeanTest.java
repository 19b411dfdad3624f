/*
 * Checks that HmsPayBean.PayBuilder can be reused: changing a field after build() leaves the bean
 * already built untouched, while fields not changed, such as the money, carry into the next build.
 */
package com.sollero.gg.open;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HmsPayBeanTest {

    @Test
    public void eachBuildIsAnIndependentBean() {
        HmsPayBean.PayBuilder builder = new HmsPayBean.PayBuilder().payMoney(4.99f).payGoodsId("gem1");
        HmsPayBean first = builder.build();
        HmsPayBean second = builder.payGoodsId("gem2").build();
        assertEquals("gem1", first.getPayGoodsId());
        assertEquals("gem2", second.getPayGoodsId());
        assertEquals(4.99f, second.getPayMoney(), 0f);
    }
}
