/*
 * Runs the same single-request POST flow as the common task, with a 50-second connect timeout and
 * logging of the URL and each failure cause. Its result contract differs: onPostExecute calls
 * onResponse only with a non-null body, and calls onCancel when all three attempts fail. A caller
 * therefore gets exactly one callback per request, with failure and cancellation arriving the same
 * way.
 */
package rendavik.cs.com.rendavik.http;

import android.os.AsyncTask;
import android.util.Log;

import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CSHttpRequestAsyTask extends AsyncTask<Object, Void, String> {
    private static final String TAG = "task";
    private static final String SERVLET_POST = "POST";
    private static final int TIME_OUT = 50 * 1000;
    private static final int BUFFER_SIZE = 8 * 1024;
    private static final int MAX_RETRY_TIME = 3;
    /**
     * Receives the outcome of the one request this task runs; set by doPost and cleared once it
     * has fired.
     */
    private CSMasterHttpCallBack callBack;
    private int retryCount;

    public CSHttpRequestAsyTask() {
        super();
    }

    /**
     * A null map becomes empty so the request is still sent, with an empty body.
     */
    public void doPost(String url, Map<String, Object> params, CSMasterHttpCallBack callBack) {
        this.callBack = callBack;
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        Log.e("tag", "请求URL:" + url);
        this.execute(url, params);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    protected String doInBackground(Object... params) {
        String response = null;
        // Stops at the first 200 response or after three passes, counted by retryCount as 0, 1 and
        // 2.
        while (response == null && retryCount < MAX_RETRY_TIME) {
            if (isCancelled()) { // cancel
                return null;
            }
            try {
                URL url = new URL((String) params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // 50 seconds for connecting only; reading the response has no timeout here.
                conn.setConnectTimeout(TIME_OUT);
                conn.setDoOutput(true);// 需要输出
                conn.setUseCaches(false);// 不允许缓存
                conn.setRequestMethod(SERVLET_POST);// 设置POST方式连接
                conn.setInstanceFollowRedirects(true);
                conn.setRequestProperty("Charset", "UTF-8");

                // 连接建立,向服务器传递数据
                conn.connect();

                // 添加参数
                String param = prepareParam((Map<String, Object>) params[1]);
                Log.e("tag", "请求参数：" + param);
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                // The body is written only after connect(). params[1] must be a Map of String
                // values, or the cast throws and the attempt counts as failed.
                dos.write(param.getBytes("UTF-8"));
                dos.flush();
                dos.close();

                // A non-200 status leaves response null, which keeps the loop running.
                int responseCode = conn.getResponseCode();
                // 判断请求是否成功
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    byte b[] = readStream(conn.getInputStream());
                    response = new String(b, "UTF-8");
                    Log.e("tag", "Post请求方式成功，返回数据如下：" + response);
                } else {
                    Log.i("tag", "Post方式请求失败");
                }
            } catch (ProtocolException e) {
                // Every failure path sets response to null, so the loop retries until the limit.
                Log.e("tag", "CSMasterAsyTask-ProtocolException");
                response = null;
            } catch (IOException e) {
                Log.e("tag", "CSMasterAsyTask-IOException");
                response = null;
            } catch (Exception e) {
                Log.e("tag", "CSMasterAsyTask-Exception" + e.toString());
                response = null;
            }

            retryCount++;
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.e("tag", "onPostExecute:" + callBack + "," + isCancelled());
        // A cancelled task skips this path and onCancelled delivers onCancel instead.
        if (callBack != null && !isCancelled()) {
            Log.e("tag", "网络请求:onPostExecute："+result);
            // A null result means all attempts failed, and the caller sees it through onCancel,
            // never as a null response.
            if (result!=null) {
                callBack.onResponse(result);
            }else {
                callBack.onCancel();
            }
            callBack = null;
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.e("tag", "onCancelled的callBack不为空");
        // Fires only if onPostExecute has not already taken the callback.
        if (callBack != null) {
            Log.e("tag", "网络请求:onCancelled()");
            callBack.onCancel();
            callBack = null;
        }
    }

    /**
     * 设置传递的参数
     */
    private static String prepareParam(Map<String, Object> paramMap) throws UnsupportedEncodingException {
        // Joins entries as key=value with '&' in HashMap iteration order; for example, a→"1" and
        // b→"2" give "a=1&b=2" or "b=2&a=1". Values are form-encoded as UTF-8.
        StringBuffer sb = new StringBuffer();
        if (paramMap.isEmpty()) {
            return "";
        } else {
            for (String key : paramMap.keySet()) {
                String value = (String) paramMap.get(key);
                value = URLEncoder.encode(String.valueOf(value), "UTF-8");
                if (sb.length() < 1) {
                    sb.append(key).append("=").append(value);
                } else {
                    sb.append("&").append(key).append("=").append(value);
                }
            }
            return sb.toString();
        }
    }

    /**
     * 解析HTTP返回的输入流数据.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Reads in 1024-byte chunks until end of stream, then closes the input stream.
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        byte[] data = bos.toByteArray();
        inputStream.close();
        bos.close();
        return data;
    }

    public static CSHttpRequestAsyTask newInstance() {
        return new CSHttpRequestAsyTask();
    }
}
