/*
 * Reflection helpers. findMethod climbs from a class through its superclasses to the first
 * declared method, of any visibility, with that name and exactly those parameter types.
 * MethodInvoker collects parameter types and values in call order, then resolves the method
 * through findMethod and invokes it.
 */
package com.milavex.sdk;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReflectUtil {


    /**
     * 查找指定名称和参数的方法
     */
    public static Method findMethod(Class<?> clazz,
                                     String methodName, Class<?>... paramTypes) throws NoSuchMethodException {
        Preconditions.checkNotNull(methodName);
        Preconditions.checkNotNull(paramTypes);
        // A null class skips the loop and throws at once. Any failure moves to the superclass, and
        // interfaces are not searched. Types must match exactly, so a method taking Object is not
        // found when String.class is asked for.
        while (clazz != null) {
            try {
                return clazz.getDeclaredMethod(methodName, paramTypes);
            } catch (Throwable throwable) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchMethodException();
    }

    /**
     * Includes inherited public methods and returns null if reflection throws.
     */
    public static List<Method> getPublicMethods(Class<?> clazz) {
        Preconditions.checkNotNull(clazz);
        try {
            return Arrays.asList(clazz.getMethods());
        } catch (Throwable t) {
            return null;
        }
    }

    // 封装用于进行方法反射和调用的工具类
    public static class MethodInvoker {
        private boolean accessible; // 是否为accessible，默认为false
        private boolean isStatic; // 静态方法的标识
        private final Object target; // 方法所在类的对象实例
        private final String methodName; // 方法名
        private final List<Class<?>> paramTypes; // 参数类型的集合
        private final List<Object> paramValues; // 参数值的集合
        private Class<?> targetClass; // 目标类

        /**
         * 创建MethodInvoker，使用一个对象实例
         */
        public MethodInvoker(Object target, String methodName) { // 提供target参数
            Preconditions.checkNotNull(methodName);

            this.target = target;
            this.methodName = methodName;

            this.paramTypes = new ArrayList<>();
            this.paramValues = new ArrayList<>();

            // A null target leaves the class null, so invoke then throws NoSuchMethodException.
            this.targetClass = (target != null) ? target.getClass() : null;
        }

        /**
         * 链式调用：添加方法的参数值
         */
        public <T> MethodInvoker withParam(Class<T> paramType, T paramValue) {
            Preconditions.checkNotNull(paramType);

            this.paramTypes.add(paramType);
            this.paramValues.add(paramValue);

            return this;
        }

        /**
         * 执行方法的反射调用
         *
         * @throws Exception 调用异常
         */
        public Object invoke() throws Exception {
            // 查找方法
            Class<?>[] paramTypeArray = new Class[this.paramTypes.size()];
            paramTypeArray = this.paramTypes.toArray(paramTypeArray);

            // 根据参数查找对应的Java方法
            Method method = findMethod(targetClass, methodName, paramTypeArray);

            if (accessible)
                method.setAccessible(true);

            Object[] paramValueArray = paramValues.toArray();
            // 调用方法
            return method.invoke(isStatic ? null : target, paramValueArray);
        }
    }

}
