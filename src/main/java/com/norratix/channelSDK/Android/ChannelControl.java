/*
 * Connects the game's store and exit flow to SdkProxy. It starts payments for ProductInfo entries,
 * saves the product of the latest payment in SharedPreferences, and lets checkPay later ask the
 * SDK whether that payment went through. Payment results come back through the
 * IChannelControlListener passed to the constructor. When the player confirms exit in the SDK's
 * dialog, the process ends shortly after. The product list starts empty and GetProductInfos
 * exposes it by reference, so callers can fill it.
 */
package com.norratix.channelSDK.Android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.SdkProxy;
import com.norratix.channelSDK.Common.IChannelControlListener;
import com.norratix.channelSDK.Common.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelControl {
    private Activity _act;
    private IChannelControlListener _listener;

    public ChannelControl(Activity act, IChannelControlListener listener) {
        _act = act;
        _listener = listener;
        _products = new ArrayList<ProductInfo>();
    }

    public void InitStoreClient() {

    }

    public void OnExit() {
        SdkProxy.onExit(_act, new OnExitListener() {
            @Override
            public void onExitConfirm() {    //用户同意离开游戏
                // The exit runs on the main thread 800 ms after confirmation, not inside the
                // callback itself.
                new Handler(_act.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 800);
            }

            @Override
            public void onExitCancel() {    //用户取消离开游戏

            }

        });
    }

    /**
     * Starts a purchase for every product whose id equals designCode. Duplicate ids therefore
     * start several payments, and an unknown id does nothing.
     */
    public void InitiatePurchase(String designCode) {
        for (ProductInfo pi : _products) {
            if (pi.getProductID().equals(designCode)) {
                InitiatePurchase(pi);
            }
        }
    }

    /**
     * The product is saved as the last purchase before the SDK is called, under the name it had on
     * entry. The switch then renames known pack ids in place, changing the caller's ProductInfo
     * object. Ids not listed keep their name.
     */
    public void InitiatePurchase(final ProductInfo productInfo) {
        Log.e("IAP", "productID: " + productInfo.getProductID() + ", ProductName: " + productInfo.getProductName() +
                ", productPrice: " + productInfo.getProductPrice() + ", ProductDes: " + productInfo.getProductDes());

        SetLastPayProductInfo(productInfo);

        switch (productInfo.getProductID()) {
            case "zoo_pack_1_99":
                productInfo.setProductName("超值礼包");
                break;
            case "zoo_pack_7_99":
                productInfo.setProductName("特惠礼包");
                break;
            case "zoo_pack_15_99":
                productInfo.setProductName("土豪礼包");
                break;
            case "zoo_pack_31_99":
                productInfo.setProductName("豪华礼包");
                break;
            case "zoo_pack_59_99":
                productInfo.setProductName("尊享礼包");
                break;
            case "zoo_pack_99_99":
                productInfo.setProductName("典藏礼包");
                break;
        }
        // The price string must be a whole number, since Integer.parseInt throws on a value such
        // as "1.99". That throw happens after the product has already been saved.
        SdkProxy.pay(_act, productInfo.getProductID(), productInfo.getProductName(), Integer.parseInt(productInfo.getProductPrice()), new OnPayListener() {
            @Override
            public void onPaySuccess() {
                _listener.onPurchaseSuccess(productInfo.getProductID());
            }

            @Override
            public void onPayCanceled() {
                // Cancellation is reported as a failure with the fixed message "cancel". In
                // onPayFailure, errCode is dropped and only errMsg is passed on.
                _listener.onPurchaseFailed("cancel");
            }

            @Override
            public void onPayFailure(int errCode,String errMsg) {
                _listener.onPurchaseFailed(errMsg);
            }
        });
    }

    /**
     * Builds a ProductInfo without adding it to _products.
     */
    public ProductInfo ConstructProductInfo(String id, String name, String des, String price) {
        return new ProductInfo(id, name, des, price);
    }

    /**
     * Linear search that returns the first match, or null when no product has that id.
     */
    public ProductInfo GetProductInfo(String productID) {
        for (ProductInfo pi : _products) {
            if (pi.getProductID().equals(productID))
                return pi;
        }

        return null;
    }

    /**
     * Returns the live list, not a copy, so the caller's changes are seen by the lookups here.
     */
    public List<ProductInfo> GetProductInfos() {
        return _products;
    }

    public void MoreGame() {

    }

    /**
     * Re-checks only the single most recent purchase saved by SetLastPayProductInfo, and returns
     * at once if nothing was ever saved. Success calls onResumePurchase; cancel and failure are
     * ignored. The saved record is replaced only by the next InitiatePurchase, so repeated calls
     * query the same product again.
     */
    public void checkPay() {
        final ProductInfo productInfo = GetLastPayProductInfo();

        if (productInfo == null) {
            return;
        }

        SdkProxy.check_pay(_act, productInfo.getProductID(), new OnPayListener() {
            @Override
            public void onPaySuccess() {
                _listener.onResumePurchase(productInfo.getProductID());
            }

            @Override
            public void onPayCanceled() {

            }

            @Override
            public void onPayFailure(int errCode,String errMsg) {

            }
        });
    }

    private  void SetLastPayProductInfo(ProductInfo pi){
        SharedPreferences sp = _act.getSharedPreferences("_last_pay", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();

        spe.putString("productId", pi.getProductID());
        spe.putString("productName", pi.getProductName());
        spe.putString("productPrice", pi.getProductPrice());
        spe.putString("productDesc", pi.getProductDes());

        // commit writes synchronously, so the record is stored before SdkProxy.pay is called.
        spe.commit();
    }

    private ProductInfo GetLastPayProductInfo(){
        SharedPreferences sp = _act.getSharedPreferences("_last_pay", Context.MODE_PRIVATE);
        // Presence depends on productId alone; any other missing key comes back as an empty
        // string. Arguments are passed as id, name, description, price, the same order
        // ConstructProductInfo uses.
        if(sp.contains("productId")){
            return  new ProductInfo(sp.getString("productId", ""),sp.getString("productName", ""),
                    sp.getString("productDesc", ""),sp.getString("productPrice", "")   );
        }

        return  null;
    }

    /**
     * Always returns 0.
     */
    public int getJinKeControlNumber() {
        return 0;
    }

    public void ShowTips(final String text){
        // The Toast is created on the UI thread, so ShowTips can be called from any thread.
        _act.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                Toast.makeText(_act, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //region 数据成员
    private List<ProductInfo> _products;
    //endregion
}
