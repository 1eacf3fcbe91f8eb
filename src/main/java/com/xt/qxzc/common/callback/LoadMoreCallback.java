package com.xt.qxzc.common.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;
import com.xt.qxzc.bean.AppBean;
import com.xt.qxzc.common.utils.AppManager;
import com.xt.qxzc.common.utils.ToastUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Base for paged list requests: it parses the body into T with Gson and drives the adapter's
 * load-more state from the result.
 */
public abstract class LoadMoreCallback<T extends AppBean> extends Callback<T> {

    private Context mContext;
    private int curPage, limit;
    private BaseQuickAdapter adapter;

    public Type mType;

    public LoadMoreCallback(Context context, int curPage, int limit, BaseQuickAdapter adapter) {
        mContext = context;
        this.curPage = curPage;
        this.limit = limit;
        this.adapter = adapter;
        mType = getSuperclassTypeParameter(getClass());

    }

    /**
     * T is read from the subclass's generic superclass, so callers must subclass with a concrete
     * type argument. A raw subclass throws here.
     */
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
        // An empty body or a parse failure returns null, which onResponse hands to onError.
        if (!TextUtils.isEmpty(string)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(string, mType);
            } catch (JsonParseException e) {
                ToastUtils.show(mContext, "数据解析错误");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A failed page: the request failed, the body was empty or unreadable, or the code was one
     * that only shows its message. The footer offers a retry; a list that advanced its page number
     * for this request takes it back here. call is null when the answer itself failed.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("TAG", "onError: " + e.getMessage());
        adapter.loadMoreFail();
    }

    @Override
    public void onResponse(T data, int id) {
        if (data != null) {
            if (data.code == 200) {
                // Integer division. For example, total=25 and limit=10 give 25/10+1 = 3, so only
                // curPage 4 or more ends loading. limit must not be 0.
                if (curPage > data.total / limit + 1) {
                    onSuccess(data, curPage);
                    adapter.loadMoreEnd();
                } else {
                    // The page is advanced before onSuccess, so the subclass gets the next page to
                    // request.
                    curPage++;
                    onSuccess(data, curPage);
                }
            } else if (data.code == 400) {
                AppManager.exceptionExitToLogin(mContext, data.msg);

            } else if (data.code == 100) {

                AppManager.exceptionExitToLogin(mContext, "您已在其他设备上登录，请重新登录");
            } else {
                ToastUtils.show(mContext, data.msg);
                onError(null, new Exception(data.msg), id);
            }
        } else {
            onError(null, new Exception("empty or unreadable page"), id);
        }
    }

    /**
     * @param curPage 自动加叠的页码
     */
    public abstract void onSuccess(T data, int curPage);

}
