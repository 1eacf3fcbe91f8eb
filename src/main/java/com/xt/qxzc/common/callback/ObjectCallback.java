/*
 * Gson-parsing callback for any response type, with no check of a code field: every non-null parse
 * result goes straight to onSuccess. The type is taken from the subclass at construction, as in
 * MyCallback. An empty or unparseable body yields null, which triggers onResponseFail and then
 * onFail. The isSilent flag, fixed at construction, suppresses every toast from parsing, errors
 * and null results.
 */
package com.xt.qxzc.common.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;
import com.xt.qxzc.MyApplication;
import com.xt.qxzc.common.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ObjectCallback<T> extends Callback<T> {

    private Context mContext;
    public Type mType;

    private final boolean isSilent;

    public ObjectCallback(Context context) {
        // By default the callback is not silent, so failures show toasts.
        this(context, false);
    }

    /**
     * @param isSilent true 失败时不弹出 Toast
     */
    public ObjectCallback(Context context, boolean isSilent) {
        mContext = context;
        this.isSilent = isSilent;
        // Throws when the subclass gives no type argument, just as MyCallback does.
        mType = getSuperclassTypeParameter(getClass());
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }


    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        if (!TextUtils.isEmpty(string)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(string, mType);
            } catch (JsonParseException e) {
                Log.e("MyCallback", "JsonParseException: " + e.toString());
                // Even when silent, the parse error is still logged under the MyCallback tag.
                if (!isSilent) {
                    ToastUtils.show(mContext, "数据解析错误");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("CALLBACK_ERROR", "onError msg:" + e.getMessage(), e);
        if (!isSilent) {
            // Shows the exception's raw message rather than a message chosen by exception type.
            ToastUtils.show(mContext, e.getMessage());
        }
        onFail();
    }

    @Override
    public void onResponse(T response, int id) {
        if (response != null) {
            onSuccess(response);
        } else {
            if (!isSilent) {
                ToastUtils.show(MyApplication.getInstance(), "解析错误");
            }
            // Both hooks run for one null result, onResponseFail first, so a subclass that
            // overrides both sees two calls.
            onResponseFail();
            onFail();
        }
    }

    /**
     * 网络请求成功
     */
    public abstract void onSuccess(T result);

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
