package com.dalribex.sdk.autoviewbind;

import java.util.HashMap;
import java.util.Map;

/**
 * 找到 target 类（或其父类）对应的 {@code <类名>$$ViewBinder} 并执行绑定。
 * 没有绑定器的类不做任何事。
 */
public class ViewBindContoller {

    private static final Map<Class<?>, ViewBinder<Object>> BINDERS = new HashMap<>();

    /** 表示该类及其父类都没有绑定器 */
    private static final ViewBinder<Object> NONE = new ViewBinder<Object>() {
        @Override
        public void bind(Finder finder, Object target, Object source) {
        }
    };

    public static void bind(Object target, Object source, Finder finder) {
        findBinder(target.getClass()).bind(finder, target, source);
    }

    @SuppressWarnings("unchecked")
    private static synchronized ViewBinder<Object> findBinder(Class<?> cls) {
        ViewBinder<Object> binder = BINDERS.get(cls);
        if (binder != null) {
            return binder;
        }
        String name = cls.getName();
        if (name.startsWith("android.") || name.startsWith("java.")) {
            binder = NONE;
        } else {
            try {
                Class<?> binderClass = Class.forName(name + "$$ViewBinder", true, cls.getClassLoader());
                binder = (ViewBinder<Object>) binderClass.newInstance();
            } catch (ClassNotFoundException e) {
                binder = findBinder(cls.getSuperclass());
            } catch (Exception e) {
                throw new RuntimeException("Unable to create view binder for " + name, e);
            }
        }
        BINDERS.put(cls, binder);
        return binder;
    }
}
