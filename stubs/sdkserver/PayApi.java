// Stand-in for the SDK server's pay API: handlers of the server stand-in (see SdkServer).
package sdkserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's pay handlers: "pay/order" creates an order and answers
 * {"productid","uuid"}; "pay/google/verify" checks a Google purchase against its order and
 * answers {"verify": the purchase JSON}.
 */
class PayApi {

    private static final String[] ORDER_REQUIRED = {"userId", "payType", "goodsId", "orderId"};

    static void register(SdkServer s) {
        // uuid -> the order's params
        Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();

        s.handle("pay/order", params -> {
            for (String key : ORDER_REQUIRED) {
                String value = params.get(key);
                if (value == null || value.isEmpty()) {
                    return SdkServer.fail(0, key + " is required");
                }
            }
            String uuid = UUID.randomUUID().toString().replace("-", "");
            orders.put(uuid, params);
            return SdkServer.ok(new JSONObject()
                    .put("productid", params.get("goodsId"))
                    .put("uuid", uuid));
        });

        s.handle("pay/google/verify", params -> {
            String uuid = params.get("uuid");
            Map<String, String> order = uuid == null ? null : orders.get(uuid);
            if (order == null) {
                return SdkServer.fail(0, "order not found");
            }
            JSONObject purchase = new JSONObject(params.get("purchaseData"));
            if (!uuid.equals(purchase.optString("obfuscatedAccountId"))
                    || !order.get("goodsId").equals(purchase.optString("productId"))) {
                return SdkServer.fail(0, "purchase does not match the order");
            }
            return SdkServer.ok(new JSONObject().put("verify", params.get("purchaseData")));
        });
    }
}
