package com.eltaria;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.eltaria.base.component.ActivityManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Router interceptor that sees every navigation. It lets each one through and remembers the
 * screens of the login flow (route group "login") that were opened, so the main screen can close
 * them all once the user has arrived (finishLoginPages).
 */
@Interceptor(priority = 1, name = "GlobalInterceptor")
public class GlobalInterceptor implements IInterceptor {
    private static final Set<String> LOGIN_PAGES = new LinkedHashSet<>();

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        Class<?> destination = postcard.getDestination();
        if ("login".equals(postcard.getGroup()) && destination != null && Activity.class.isAssignableFrom(destination)) {
            synchronized (LOGIN_PAGES) {
                LOGIN_PAGES.add(destination.getCanonicalName());
            }
        }
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
    }

    /** Finishes every login-flow screen still open. */
    public static void finishLoginPages() {
        String[] pages;
        synchronized (LOGIN_PAGES) {
            pages = LOGIN_PAGES.toArray(new String[0]);
            LOGIN_PAGES.clear();
        }
        for (String page : pages) {
            ActivityManager.getInstance().finish(page);
        }
    }
}
