/*
 * Keeps one object per class for the whole process. getOrCreate looks the class up and, when
 * nothing is stored, creates it through its no-argument constructor; it then stores the result and
 * returns it. Calls are serialized on the singleton, and construction failures come back wrapped
 * in RuntimeException.
 */
package com.lanvafen.v8launcher;

public class InstanceCache {
    private static final String TAG = InstanceCache.class.getSimpleName();
    private static final InstanceCache instance = new InstanceCache();
    private ClassInstanceMap cache = new ClassInstanceMap();

    private InstanceCache() {
    }

    public static Object getOrCreate(Class theClass) {
        synchronized (instance) {
            Object theInstance = instance.cache.get(theClass);
            if(theInstance == null) {
                try {
                    theInstance = theClass.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            instance.cache.put(theClass, theInstance);
            return theInstance;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
