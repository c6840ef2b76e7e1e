package com.hannesdorfmann.fragmentargs;

import java.lang.reflect.Method;

/**
 * The injector that FragmentArgs.inject loads by name: it hands the target to the injectArguments
 * of the *Builder of the target's class, or of its nearest superclass that has one.
 */
public final class AutoFragmentArgInjector implements FragmentArgsInjector {

    @Override
    public void inject(Object target) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Class<?> builder = Class.forName(type.getName() + "Builder", true, type.getClassLoader());
                Method method = builder.getMethod("injectArguments", type);
                method.invoke(null, target);
                return;
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                // no builder for this class: try its superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to inject the arguments of " + target, e);
            }
        }
    }
}
