/*
 * Sends one form-encoded POST on a background thread and reports the body to a callback on the
 * main thread. doPost stores the callback and starts the AsyncTask. doInBackground makes up to
 * three attempts and stops at the first 200 response. onPostExecute or onCancelled then hands the
 * outcome to the callback and clears it, so it fires at most once. An AsyncTask can be executed
 * only once, so each request needs a fresh instance from newInstance.
 */
package rendavik.cs.com.rendavik.common.http;

import android.os.AsyncTask;
import android.util.Log;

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

public class CSMasterAsyTask extends AsyncTask<Object, Void, String> {
    private static final String TAG = "task";
    private static final String SERVLET_POST = "POST";
    private static final int TIME_OUT = 20 * 1000;
    private static final int BUFFER_SIZE = 8 * 1024;
    private static final int MAX_RETRY_TIME = 3;
    private CSMasterHttpCallBack callBack;
    /**
     * Counts every attempt, whether it failed by exception or by a non-200 status; never reset,
     * since one instance serves one request.
     */
    private int retryCount;

    public CSMasterAsyTask() {
        super();
    }

    /**
     * A null map is replaced with an empty one so prepareParam sends an empty body. The URL is
     * passed first and the map second, which is the order doInBackground reads them from params.
     */
    public void doPost(String url, Map<String, Object> params, CSMasterHttpCallBack callBack) {
        this.callBack = callBack;
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        this.execute(url, params);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    protected String doInBackground(Object... params) {
        String response = null;
        // retryCount takes the values 0, 1 and 2, so there are at most three attempts, with no
        // delay between them.
        while (response == null && retryCount < MAX_RETRY_TIME) {
            if (isCancelled()) { // cancel
                return null;
            }
            try {
                URL url = new URL((String) params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect step is limited, to 20 seconds; no read timeout is set here.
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
                dos.write(param.getBytes("UTF-8"));
                dos.flush();
                dos.close();

                // Any status other than 200 leaves response null, so the loop tries again.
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

                response = null;
            } catch (IOException e) {
                // response is assigned only after a full read, so it stays null here and the loop
                // retries.
                e.printStackTrace();
            } catch (Exception e) {
                response = null;
            }

            retryCount++;
        }

        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // After three failed attempts result is null and still goes to onResponse, so callers must
        // handle a null body. A cancelled task is reported through onCancelled instead.
        if (callBack != null && !isCancelled()) {
            // 网络请求:onPostExecute
            callBack.onResponse(result);
            callBack = null;
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (callBack != null) {
            // 网络请求:onCancelled()
            callBack.onCancel();
            callBack = null;
        }
    }

    /**
     * 设置传递的参数
     */
    private static String prepareParam(Map<String, Object> paramMap) throws UnsupportedEncodingException {
        // Joins entries as key=value separated by '&' in HashMap iteration order; for example,
        // a→"1" and b→"2" give "a=1&b=2" or "b=2&a=1". Values are cast to String and form-encoded
        // as UTF-8. A non-String value throws ClassCastException, which doInBackground catches
        // and counts as a failed attempt.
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
    private static byte[] readStream(InputStream inputStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Copies the stream 1024 bytes at a time until read returns -1, then closes both streams.
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        byte[] data = bos.toByteArray();
        inputStream.close();
        bos.close();
        return data;
    }

    public static CSMasterAsyTask newInstance() {
        return new CSMasterAsyTask();
    }
}
