package app.core.base.env.service;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public class RemoteProxy {
    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> type, Object target) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }
}
