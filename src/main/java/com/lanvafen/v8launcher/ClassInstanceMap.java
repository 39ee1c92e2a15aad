package com.lanvafen.v8launcher;

import java.util.HashMap;

/**
 * Class to instance, for {@link InstanceCache}.
 */
public class ClassInstanceMap extends HashMap<Class, Object> {

    public ClassInstanceMap() {
        super();
    }
}
