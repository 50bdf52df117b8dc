// 代替 AndroidEventBus (org.simple.eventbus) 的事件总线: 按 tag 和参数类型分发, 粘性事件存到订阅者注册时才送出
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class EventBus {
    static final String DEFAULT_TAG = "default_tag";
    private static final EventBus sDefault = new EventBus();

    private final List<Subscription> mSubscriptions = new ArrayList<>();
    // 粘性事件: {事件, tag}
    private final List<Object[]> mStickyEvents = new ArrayList<>();

    public static EventBus getDefault() {
        return sDefault;
    }

    /** 登记订阅者 (弱引用) 和它及父类里带 @Subscriber 的单参数方法, 重复登记忽略 */
    public synchronized void register(Object subscriber) {
        for (Class<?> c = subscriber.getClass(); c != null && !c.getName().matches("(java|javax|android)\\..*"); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber annotation = m.getAnnotation(Subscriber.class);
                if (annotation != null && m.getParameterTypes().length == 1 && !isRegistered(subscriber, m)) {
                    m.setAccessible(true);
                    mSubscriptions.add(new Subscription(subscriber, m, annotation));
                }
            }
        }
    }

    /** 注销订阅者: 它的方法不再收到事件 */
    public synchronized void unregister(Object subscriber) {
        for (Iterator<Subscription> it = mSubscriptions.iterator(); it.hasNext(); ) {
            if (it.next().ref.get() == subscriber) {
                it.remove();
            }
        }
    }

    /** 登记后把已存的粘性事件只送给这个订阅者, 事件留着, 由处理方法自己移除 */
    public void registerSticky(Object subscriber) {
        register(subscriber);
        List<Object[]> events;
        synchronized (this) {
            events = new ArrayList<>(mStickyEvents);
        }
        for (Object[] e : events) {
            dispatch(subscriber, e[0], (String) e[1]);
        }
    }

    /**
     * Only the tagged form exists here; the library also has post(event), which uses the default
     * tag.
     */
    public void post(Object event, String tag) {
        dispatch(null, event, tag);
    }

    /** 只存下事件, 等订阅者 registerSticky 时送出 */
    public synchronized void postSticky(Object event, String tag) {
        mStickyEvents.add(new Object[]{event, tag});
    }

    public synchronized void removeStickyEvent(Class<?> eventClass, String tag) {
        for (Iterator<Object[]> it = mStickyEvents.iterator(); it.hasNext(); ) {
            Object[] e = it.next();
            if (e[0].getClass() == eventClass && e[1].equals(tag)) {
                it.remove();
            }
        }
    }

    private boolean isRegistered(Object subscriber, Method m) {
        for (Subscription s : mSubscriptions) {
            if (s.ref.get() == subscriber && s.method.getName().equals(m.getName())
                    && Arrays.equals(s.method.getParameterTypes(), m.getParameterTypes())) {
                return true;
            }
        }
        return false;
    }

    private void dispatch(Object only, final Object event, String tag) {
        List<Subscription> targets = new ArrayList<>();
        synchronized (this) {
            for (Iterator<Subscription> it = mSubscriptions.iterator(); it.hasNext(); ) {
                Subscription s = it.next();
                Object target = s.ref.get();
                if (target == null) {
                    it.remove();
                } else if ((only == null || only == target) && s.tag.equals(tag) && s.type.isInstance(event)) {
                    targets.add(s);
                }
            }
        }
        for (final Subscription s : targets) {
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    s.invoke(event);
                }
            };
            if (s.mode == ThreadMode.MAIN) {
                new Handler(Looper.getMainLooper()).post(call);
            } else if (s.mode == ThreadMode.ASYNC) {
                new Thread(call).start();
            } else {
                call.run();
            }
        }
    }

    private static class Subscription {
        final WeakReference<Object> ref;
        final Method method;
        final Class<?> type;
        final String tag;
        final ThreadMode mode;

        Subscription(Object subscriber, Method method, Subscriber annotation) {
            ref = new WeakReference<>(subscriber);
            this.method = method;
            type = method.getParameterTypes()[0];
            tag = annotation.tag();
            mode = annotation.mode();
        }

        void invoke(Object event) {
            Object target = ref.get();
            if (target == null) {
                return;
            }
            // A handler's exception is rethrown here, so in POST mode it reaches the poster and
            // skips later handlers; the library's handler only prints the stack trace.
            try {
                method.invoke(target, event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
