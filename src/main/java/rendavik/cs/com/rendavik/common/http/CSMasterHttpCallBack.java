/*
 * Callback for a network request: the response body, or cancellation.
 */
package rendavik.cs.com.rendavik.common.http;

/**
 * 网络请求回调
 */
public interface CSMasterHttpCallBack {

    void onResponse(String response);

    void onCancel();
}
