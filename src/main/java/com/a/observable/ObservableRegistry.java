/*
 * Keeps one shared registry of Observable instances, at most one per key, each created on first
 * request through its class's no-argument constructor. getObservable and clearAll synchronize on
 * the registry. clearAll detaches every observer before dropping the instances, so a later request
 * builds a new object.
 */
package com.a.observable;

import android.util.SparseArray;

import java.util.Observable;

/**
 * 观察者对象注册表，用于存放Observable对象，便于统一管理
 *
 */
public class ObservableRegistry {

    /**
     * Keyed by the hash code of the class name.
     */
    private final SparseArray<Observable> observables = new SparseArray<>();

    private ObservableRegistry() {

    }

    // 单例实例
    private static ObservableRegistry instance;

    private static synchronized ObservableRegistry initInstance() {
        if (instance == null) {
            instance = new ObservableRegistry();
        }
        return instance;
    }

    /**
     * The unlocked check avoids locking once the instance exists, and initInstance checks again
     * under the lock.
     */
    public static ObservableRegistry getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    /**
     * 通过类对象，从注册表中取得Observable对象的实例。
     * 如果注册表中已经存在，则直接返回；如果注册表中不存在，则创建并加入注册表后返回
     * @param clazz Observable类对象
     */
    public synchronized <T extends Observable> T getObservable(Class<T> clazz) {
        Observable obs = observables.get(clazz.getName().hashCode());
        if (obs == null) {
            obs = createObservable(clazz);
        }
        // Null only when instantiation failed with InstantiationException or
        // IllegalAccessException.
        return obs == null ? null : (T)obs;
    }

    /**
     * 通过类对象，创建Observable对象并加入注册表
     * @param clazz Observable类对象
     */
    private <T extends Observable> T createObservable(Class<T> clazz) {
        Observable obs;
        try {
            obs = clazz.newInstance();
            if (obs != null) {
                observables.put(clazz.getName().hashCode(), obs);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            // On failure nothing is stored, so the next request tries again.
            obs = null;
        }
        return (T)obs;
    }

    /**
     * 清空注册表中所有的观察者对象
     */
    public synchronized void clearAll() {
        if (observables != null) {
            final int count = observables.size();
            for (int i = 0; i < count; i++) {
                Observable obs= observables.valueAt(i);
                if (obs != null) {
                    // Detaching observers first means anyone still holding an old instance
                    // notifies no one afterwards.
                    obs.deleteObservers();
                }
            }
            observables.clear();
        }
    }
}
