package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Reflection {

    @NonNull
    public static <T> T instantiateClassWithConstructor(@NonNull String className, @NonNull Class<T> base,
                                                        @NonNull Class[] types, @NonNull Object[] args) throws Exception {
        Class<? extends T> klass = Class.forName(className).asSubclass(base);
        Constructor<? extends T> constructor = klass.getDeclaredConstructor(types);
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }

    @NonNull
    public static <T> T instantiateClassWithEmptyConstructor(@NonNull String className, @NonNull Class<T> base) throws Exception {
        return instantiateClassWithConstructor(className, base, new Class[0], new Object[0]);
    }

    /**
     * Calls a method by name on an object, or on a class when setStatic is used.
     */
    public static class MethodBuilder {

        private boolean accessible;
        private Class<?> klass;
        private final String name;
        private final Object target;
        private final List<Class<?>> types = new ArrayList<>();
        private final List<Object> values = new ArrayList<>();

        public MethodBuilder(@Nullable Object target, @NonNull String name) {
            this.klass = (target != null) ? target.getClass() : null;
            this.name = name;
            this.target = target;
        }

        @NonNull
        public MethodBuilder addParam(@NonNull Class<?> type, @Nullable Object value) {
            types.add(type);
            values.add(value);
            return this;
        }

        @Nullable
        public Object execute() throws Exception {
            if (klass == null) {
                throw new IllegalStateException("No target or class given");
            }
            Class<?>[] params = types.toArray(new Class<?>[0]);
            Method method;
            try {
                method = klass.getMethod(name, params);
            } catch (NoSuchMethodException e) {
                method = findDeclaredMethod(params);
            }
            if (accessible) {
                method.setAccessible(true);
            }
            return method.invoke(target, values.toArray());
        }

        @NonNull
        private Method findDeclaredMethod(@NonNull Class<?>[] params) throws NoSuchMethodException {
            // Non-public methods are only found by walking up the class hierarchy.
            for (Class<?> c = klass; c != null; c = c.getSuperclass()) {
                try {
                    return c.getDeclaredMethod(name, params);
                } catch (NoSuchMethodException ignored) {
                }
            }
            throw new NoSuchMethodException(name);
        }

        @NonNull
        public MethodBuilder setAccessible() {
            accessible = true;
            return this;
        }

        @NonNull
        public MethodBuilder setStatic(@NonNull Class<?> klass) {
            this.klass = klass;
            return this;
        }
    }
}
