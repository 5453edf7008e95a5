package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.eltaria.GlobalInterceptor;

import java.util.Map;

/**
 * The interceptors of module "app", as the router's annotation processor writes them from the @Interceptor annotations.
 */
public class ARouter$$Interceptors$$app implements IInterceptorGroup {
    @Override
    public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
        interceptors.put(1, GlobalInterceptor.class);
    }
}
