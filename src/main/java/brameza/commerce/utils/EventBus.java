/*
 * Process-wide event bus on a serialized PublishSubject. post can be called from any thread, and
 * observers get only the events posted after they subscribe, filtered by class.
 */
package brameza.commerce.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 说明：基于RxJava的事件总线
 */
public class EventBus {
    private static final Subject<Object> BUS = PublishSubject.create().toSerialized();

    public static void post(Object event) {
        BUS.onNext(event);
    }

    public static <T> Observable<T> observe(Class<T> eventType) {
        return BUS.ofType(eventType);
    }
}
