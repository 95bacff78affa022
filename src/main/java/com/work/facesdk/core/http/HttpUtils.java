/*
 * Sends the SDK's HTTP traffic over HttpURLConnection: multipart image uploads (PostFile reads the
 * file, then uploadBytes sends it), plain or AES-wrapped JSON POSTs (postRequest), query-string
 * GETs and error-report POSTs. Uploads and postRequest do their network work inside
 * ThreadUtils.executeByIo tasks. Each task's onSuccess dismisses the shared loading dialog and
 * turns the body from doInBackground into a listener callback. getRequest and postErrQuest run on
 * the calling thread instead. The static fields are shared by every request: one loading dialog,
 * the last encrypted request envelope, and the last raw upload and POST bodies.
 */
package com.work.facesdk.core.http;

import android.app.Activity;
import android.net.Uri;

import com.google.gson.Gson;
import com.work.facesdk.core.Bean.CommonBean;
import com.work.facesdk.core.Bean.ConmmonHttpBean;
import com.work.facesdk.core.Bean.ErrBean;
import com.work.facesdk.core.Utils.AESUtil;
import com.work.facesdk.core.dialog.LodingDialog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
    /**
     * Each holds the raw body of the most recent upload or POST response and is overwritten by the
     * next one. Callbacks get their own copy, so these serve only the public getters.
     */
    private static String uploadResult,responseBody;
    /**
     * Set only when postRequest runs with aes true. A later call with aes false leaves the
     * previous envelope here.
     */
    private static ConmmonHttpBean requestBean;
    /**
     * One dialog shared by all requests. Each request that shows a dialog dismisses and replaces
     * it, and each finished task dismisses whichever dialog is current.
     */
    private static LodingDialog loadingDialog;

    public static LodingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public static ConmmonHttpBean getRequestBean() {
        return requestBean;
    }

    /**
     * Returns the value it stores, so callers can record and use it in one expression.
     */
    public static LodingDialog setLoadingDialog(LodingDialog loadingDialog) {
        HttpUtils.loadingDialog = loadingDialog;
        return HttpUtils.loadingDialog;
    }

    /**
     * Returns the stored value so uploadBytes can keep it as its own result in the same statement.
     */
    public static String setUploadResult(String uploadResult) {
        HttpUtils.uploadResult = uploadResult;
        return HttpUtils.uploadResult;
    }

    public static String setResponseBody(String responseBody) {
        HttpUtils.responseBody = responseBody;
        return HttpUtils.responseBody;
    }

    /**
     * Passes the exception's toString, which is the class name plus message, to onError. The
     * listener must not be null.
     */
    private static void reportError(final OnResponseListener listener, final Exception e){
        listener.onError(e.toString());
    }

    /**
     * Builds a one-part multipart/form-data body by hand and POSTs it on an IO thread. Three
     * outcomes reach the listener: the body text, an upload-error message when the body is empty,
     * or the exception text.
     */
    private static void uploadBytes(final Activity activity,final String pathUrl,final byte[] pic ,final OnResponseListener listener) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                final String end = "\r\n";
                final String twoHyphens = "--";
                // Every part opens with "--#" and the body closes with "--#--". This matches the
                // boundary declared in the Content-Type header below.
                final String boundary = "#";
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                HttpURLConnection httpURLConnection = null;
                DataOutputStream out = null;
                // 每次上传返回自己的结果，从空结果开始，不会沿用上一次或并发上传的结果
                String uploaded = "";
                try {
                    // The image endpoint is the bare server base plus pathUrl, without the cipher
                    // path that postRequest adds.
                    URL url = new URL(String.format("%s%s",BaseUrl.getHourImgUrl(),pathUrl));
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    //获取输出流以将帖子体数据写入到服务器
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setRequestProperty("Charsert", "UTF-8");
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    httpURLConnection.connect();
                    out = new DataOutputStream(httpURLConnection.getOutputStream());
                    // With a null or empty image, only the closing boundary is written, so the
                    // server receives a multipart body with no parts.
                    if (pic != null && pic.length > 0) {
                        out.writeBytes(twoHyphens + boundary + end);
                        // The form field is always named "file", and the filename is always
                        // faceImg.png, whatever the bytes contain.
                        out.writeBytes("Content-Disposition: form-data; name=\"" + "file" + "\"; " + "filename=\"" + "faceImg.png" + "\"" + end);
                        out.writeBytes(end);
                        out.write(pic);
                        out.writeBytes(end);
                    }
                    out.writeBytes(twoHyphens + boundary + twoHyphens + end);
                    out.flush();

                    int responseCode = httpURLConnection.getResponseCode();
                    // Any status other than 200 leaves uploaded as "". onSuccess then reports the
                    // fixed upload-error message instead of a body.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        //获取响应流
                        InputStream inputStream = httpURLConnection.getInputStream();
                        int len = 0;
                        byte[] bytes = new byte[1024];
                        if (inputStream != null) {
                            while ((len = inputStream.read(bytes)) != -1) {
                                outputStream.write(bytes, 0, len);
                            }
                            // Decoded with the platform default charset, unlike postRequest, which
                            // decodes as UTF-8.
                            String result = new String(outputStream.toByteArray());
                            uploaded = setUploadResult(result);
                        }

                    }
                } catch (Exception e) {
                    // Reports the exception text, then returns null so onSuccess below skips the
                    // listener and the error is delivered only once.
                    notifyError(listener,e);
                    e.printStackTrace();
                    // 已回调onError，onSuccess不再回调
                    return null;
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                        outputStream.close();
                        httpURLConnection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return uploaded;
            }

            @Override
            public void onSuccess(final String result) {
                // The dialog is dismissed on the UI thread, and only while the activity is still
                // alive.
                if (!activity.isFinishing()) {
                    if (loadingDialog != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                            }
                        });
                    }
                }
                // Null means onError has already been called from doInBackground.
                if (result == null) {
                    return;
                }
                // Any non-empty body counts as success and is passed through unparsed. An empty
                // one, from a non-200 status, becomes an error.
                if (!"".equals(result)){
                    listener.onSuccess(result);
                } else {
                    listener.onError("文件上传出错");
                }

            }
        });

    }

    /**
     * Public entry to reportError, shared by the upload and POST tasks.
     */
    public static void notifyError(final OnResponseListener listener,final Exception e){
         reportError(listener, e);
    }
    /**
     * post公用
     *
     * @param type
     * @param charSet
     * @param listener
     * @param httpURLConnection
     */
    private static void readResponse(String type, String charSet, OnResponseListener listener, HttpURLConnection httpURLConnection) throws IOException {
        //获取响应流
        InputStream inputStream = httpURLConnection.getInputStream();
        // Reads the whole stream in 1 KB chunks before decoding, so multi-byte characters are
        // never split across chunk boundaries.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int len = 0;
        byte[] bytes = new byte[1024];
        if (inputStream != null) {
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            // Decoded with the caller's charset. Any type except "imgFile" is treated as a
            // CommonBean envelope whose data field is AES-decrypted before onSuccess. getRequest
            // always passes "http", so it always takes the decrypt path.
            final String response = new String(outputStream.toByteArray(), charSet);
            if (!"imgFile".equals(type)) {
                CommonBean commonBean = new Gson().fromJson(response, CommonBean.class);
                String data = commonBean.getData();
                listener.onSuccess(AESUtil.decrypt(data));
            } else {
                listener.onSuccess(response);
            }
        }
    }

    /**
     * post上传文件
     *
     * @param isShow     是否需要显示对话框  FACE调用人脸接口有
     * @param activity
     * @param requestUrl
     * @param file
     * @param charSet
     * @param listener
     */
    public static void PostFile(final String isShow, final Activity activity, final String requestUrl, File file, final String charSet, final OnResponseListener listener) {

        // Only "FACE" shows a dialog here, and it carries the face-verification message. Any other
        // value uploads with no dialog.
        if ("FACE".equals(isShow)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A dialog left from an earlier request is dismissed and replaced, so the new
                    // one belongs to this activity.
                    if (loadingDialog == null) {
                        loadingDialog = new LodingDialog
                                .Builder(activity)
                                .setCancelable(false)
                                .setShowMessage(isShow.equals("FACE") ? true : false)
                                .setMessage("人脸照片验证中，请稍等")
                                .setCancelOutside(false)
                                .create();
                    } else {
                        loadingDialog.dismiss();
                        loadingDialog = new LodingDialog
                                .Builder(activity)
                                .setCancelable(false)
                                .setShowMessage(isShow.equals("FACE") ? true : false)
                                .setMessage("人脸照片验证中，请稍等")
                                .setCancelOutside(false)
                                .create();
                    }
                    loadingDialog.show();
                }
            });
        }
        // The whole file is read into memory in 8 KB chunks before any network work starts. A
        // missing file fails on open and goes to the outer catch.
        try {
            InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count = 0;
            // Each chunk read loops via continue. Only at end of stream (-1) are the bytes
            // collected, the streams closed and the upload started, and then the method returns.
            while (true) {
                byte[] result = null;
                try {
                    count = inputStream.read(buffer);
                    if (count != -1) {
                        outputStream.write(buffer, 0, count);
                        outputStream.flush();
                        continue;
                    }
                    result = outputStream.toByteArray();
                    outputStream.close();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                uploadBytes(activity, requestUrl, result, listener);
                return;
            }
        } catch (Exception e) {
            reportError(listener, e);
        }

    }
    /**
     * 返回响应结果
     */
    public static String getResponseBody() {
        return responseBody;
    }

    public static String getUploadResult() {
        return uploadResult;
    }

    public static void getRequest(final String requestUrl, final Map<String, String> params, final String charsetName, final OnResponseListener listener) {

        // Builds requestUrl?k1=v1&k2=v2. Values are escaped with Uri.encode and keys are appended
        // as is. Example: {name: "a b"} gives requestUrl?name=a%20b.
        StringBuffer buffer = new StringBuffer(requestUrl);
        buffer.append("?");
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                buffer.append(entry.getKey());
                buffer.append("=");
                buffer.append(Uri.encode(entry.getValue()));
                buffer.append("&");
            }
        } else {
            // With null or empty params nothing is sent and neither callback fires.
            return;
        }
        // Drops the '&' left after the last pair.
        buffer.deleteCharAt(buffer.length() - 1);

        // The request runs synchronously on the caller's thread, with a 3 s connect timeout and no
        // listener, no request.
        if (listener != null) {
            try {
                URL url = new URL(buffer.toString());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setConnectTimeout(3000);
                urlConnection.setDoInput(true);
                int responseCode = urlConnection.getResponseCode();
                // A non-200 status triggers neither callback. Only a 200 body reaches
                // readResponse.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    readResponse("http", charsetName, listener, urlConnection);
                }
            } catch (Exception e) {
                e.printStackTrace();
                reportError(listener, e);
            }

        }
    }

    /**
     * Serializes the five fields as an ErrBean JSON and POSTs it to ERROR_URL on the calling
     * thread. A 200 status gives onSuccess(""). Another status gives no callback. Any exception
     * gives onError with a fixed timeout message, whatever the actual cause.
     */
    public static void postErrQuest(String name, String idCard, String error, String terminal, String model, final OnResponseListener listener) {
        Gson gson = new Gson();
        String requestUrl = BaseUrl.ERROR_URL;
        ErrBean errBean = new ErrBean();
        errBean.setName(name);
        errBean.setIdCard(idCard);
        errBean.setError(error);
        errBean.setTerminal(terminal);
        errBean.setModel(model);

        if (listener != null) {
            try {
                URL url = new URL(requestUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                urlConnection.setRequestMethod("POST");
                urlConnection.setConnectTimeout(30000);
                urlConnection.setUseCaches(false);
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                byte[] data = gson.toJson(errBean).getBytes();
                OutputStream outputStream = urlConnection.getOutputStream();
                outputStream.write(data);
                outputStream.close();
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    listener.onSuccess("");
                }
            } catch (Exception e) {
                reportError(listener, new Exception("SDK监管平台：请求服务超时."));
                e.printStackTrace();
            }
        }
    }


    /**
     * @param isShow        是否需要显示请求中对话框，FACE显示人脸验证提示，noLoding不显示
     * @param url           请求地址
     * @param strJson       请求内容的实体类转意json
     * @param aes           是否加密请求内容
     * @param listener      请求回调
     */
    public static void postRequest(final Activity activity, final String isShow, final String url, final String strJson, final boolean aes, final OnResponseListener listener) {
        // Shows a loading dialog as requested, optionally wraps the JSON in an AES envelope, then
        // POSTs on an IO thread. onSuccess unwraps the CommonBean reply and decrypts its data
        // field before calling the listener.
        final Gson gson = new Gson();
        // "FACE" shows a dialog with the face-verification message.
        if ("FACE".equals(isShow)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog == null) {
                        loadingDialog = new LodingDialog
                                .Builder(activity)
                                .setCancelable(false)
                                .setShowMessage("FACE".equals(isShow) ? true : false)
                                .setMessage("人脸照片验证中，请稍等")
                                .setCancelOutside(false)
                                .create();
                    } else {
                        loadingDialog.dismiss();
                        loadingDialog = new LodingDialog
                                .Builder(activity)
                                .setCancelable(false)
                                .setShowMessage("FACE".equals(isShow) ? true : false)
                                .setMessage("人脸照片验证中，请稍等")
                                .setCancelOutside(false)
                                .create();
                    }
                    loadingDialog.show();
                }
            });
        } else if (!"noLoding".equals(isShow)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog == null) {
                        loadingDialog = new LodingDialog
                                .Builder(activity)
                                .setCancelable(false)
                                .setCancelOutside(false)
                                .create();
                    } else {
                        loadingDialog.dismiss();
                        loadingDialog = new LodingDialog
                                .Builder(activity)
                                .setCancelable(false)
                                .setCancelOutside(false)
                                .create();
                    }
                    loadingDialog.show();
                }
            });
        }

        // The envelope carries the encrypted JSON and the current time in milliseconds as a
        // decimal string.
        if (aes) {
            requestBean = new ConmmonHttpBean();
            requestBean.setContent(AESUtil.encrypt(strJson));
            requestBean.setTimestamp(System.currentTimeMillis() + "");
        }
        // 每次请求发送自己的请求体，后来的请求不会覆盖它
        final ConmmonHttpBean sentBean = requestBean;

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() throws Throwable {
                // 每次请求返回自己的响应，并发请求不会互相覆盖
                String body = "";
                // With no listener the request is skipped and "" is returned.
                if (listener != null) {
                    // Target is the server base, the cipher path, then the endpoint path.
                    URL fullUrl = new URL(String.format("%s%s",BaseUrl.getHourUrl(), url));
                    try {
                        HttpURLConnection urlConnection = (HttpURLConnection) fullUrl.openConnection();

                        urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                        urlConnection.setRequestMethod("POST");
                        urlConnection.setConnectTimeout(30000);
                        urlConnection.setUseCaches(false);
                        urlConnection.setDoOutput(true);
                        urlConnection.setDoInput(true);
                        // With aes the envelope's JSON is sent. Otherwise strJson is sent
                        // unchanged.
                        byte[] data = aes ? gson.toJson(sentBean).getBytes() : strJson.getBytes();
                        OutputStream outputStream = urlConnection.getOutputStream();
                        outputStream.write(data);
                        outputStream.close();
                        int responseCode = urlConnection.getResponseCode();
                        // Every failure path, including a non-200 status or an exception while
                        // sending or reading, yields "". onSuccess turns "" into the timeout
                        // error.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            //获取响应流
                            InputStream inputStream = urlConnection.getInputStream();
                            ByteArrayOutputStream responseStream = new ByteArrayOutputStream();
                            int len = 0;
                            byte[] bytes = new byte[1024];
                            if (inputStream != null) {
                                while ((len = inputStream.read(bytes)) != -1) {
                                    responseStream.write(bytes, 0, len);
                                }
                                final String response = new String(responseStream.toByteArray(), "utf-8");
                                body = setResponseBody(response);
                                inputStream.close();
                            }
                        } else {
                            body = setResponseBody("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        body = setResponseBody("");
                    }
                }
                return body;
            }

            @Override
            public void onSuccess(final String result) {
                ThreadUtils.cancel(this);
                if (!activity.isFinishing()) {
                    if (loadingDialog != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                            }
                        });
                    }
                }

                // An empty body stands for every failure above and is reported as the fixed
                // timeout message.
                if ("".equals(result)) {
                    notifyError(listener,new Exception("SDK监管平台：请求服务超时."));
                } else {
                    // Only a parsed envelope with isSuccess true is decrypted and passed on.
                    // Otherwise the raw body goes to onError, so callers can inspect the server's
                    // reply.
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean != null && commonBean.isSuccess()) {
                        final String data = commonBean.getData();
                        String decrypt = AESUtil.decrypt(data);
                        listener.onSuccess(decrypt);
                    } else {
                        listener.onError(result);
                    }
                }

            }
        });

    }

}
