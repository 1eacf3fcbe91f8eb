/*
 * Base callback that parses an HTTP body into the subclass's AppBean type with Gson and routes the
 * result by its code field. The type argument is captured at construction. parseNetworkResponse
 * returns null for an empty or unreadable body. onResponse calls onSuccess on 200, sends 400 and
 * 100 to the login exit, only toasts on 201, and toasts and calls onFail for other codes. Network
 * failures reach onError, which picks a message by exception type before calling onFail.
 */
package com.xt.qxzc.common.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;
import com.xt.qxzc.MyApplication;
import com.xt.qxzc.bean.AppBean;
import com.xt.qxzc.common.utils.AppManager;
import com.xt.qxzc.common.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class MyCallback<T extends AppBean> extends Callback<T> {

    private Context mContext;
    public Type mType;

    public MyCallback(Context context) {
        mContext = context;
        // Reads T from the direct subclass's declaration, so each instance must come from a
        // subclass naming a concrete type, such as new MyCallback<Foo>(ctx) { ... }; otherwise
        // construction throws.
        mType = getSuperclassTypeParameter(getClass());
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Canonicalizing gives Gson a normalized Type, so a nested argument like List<Foo> parses
        // with its element type.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }


    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // OkHttp's string() consumes the body, so it can be read only this once.
        String string = response.body().string();
        if (!TextUtils.isEmpty(string)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(string, mType);
            } catch (JsonParseException e) {
                Log.e("MyCallback", "JsonParseException: " + e.toString());
                ToastUtils.show(mContext, "数据解析错误");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("MyCallback", "onError", e);
        //按异常类型选择提示
        String msg = "服务器资源获取不到";
        // Order matters: all four of these types are IOExceptions, so the IOException test must
        // stay last. Any other exception keeps the default message.
        if (e instanceof UnknownHostException) {
            msg = "服务器域名解析失败，请检查网络";
        } else if (e instanceof SocketTimeoutException) {
            msg = "请求超时，请稍后重试";
        } else if (e instanceof ConnectException) {
            msg = "无法连接服务器，请检查网络";
        } else if (e instanceof SSLException) {
            msg = "网络证书异常";
        } else if (e instanceof IOException) {
            msg = "网络请求失败";
        }
        // The toast is skipped for a null context or a finishing Activity, but onFail still runs.
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            //activity可被回收或者销毁则不吐司
        } else {
            ToastUtils.show(mContext, msg);
        }
        onFail();
    }

    @Override
    public void onResponse(T data, int id) {
        if (data != null) {
            if (data.code == 200) {
                onSuccess(data);
            } else if (data.code == 400) {
                AppManager.exceptionExitToLogin(mContext, data.msg);
            } else if (data.code == 100) {
                AppManager.exceptionExitToLogin(mContext, "您已在其他设备上登录，请重新登录");
            } else if (data.code == 201) {
                ToastUtils.show(mContext, data.msg);
            } else if (data.code == 503) {
                ToastUtils.show(mContext, "服务器维护中，请稍后重试");
                onFail();
            } else {
                ToastUtils.show(mContext, data.msg);
                onFail();
            }
        }else {
            // Uses the application context rather than mContext, and calls onResponseFail rather
            // than onFail.
            ToastUtils.show(MyApplication.getInstance(),"解析错误");
            onResponseFail();
        }
    }

    /**
     * 网络请求成功
     */
    public abstract void onSuccess(T data);

    /**
     * 网络请求失败
     */
    public void onFail() {

    }


    /**
     * Response 解析失败
     */
    public void onResponseFail() {

    }
}
