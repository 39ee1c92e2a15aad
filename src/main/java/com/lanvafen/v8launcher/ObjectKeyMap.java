package com.lanvafen.v8launcher;

import java.util.HashMap;

/**
 * A map with keys of any type (ids, names, classes); null values are allowed.
 */
public class ObjectKeyMap<V> extends HashMap<Object, V> {

    public ObjectKeyMap() {
        super();
    }
}
