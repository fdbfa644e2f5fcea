package com.telnovel.framework.component.container;

import android.os.Bundle;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Arguments for a fragment started in FragmentContainerActivity; every value arrives in the
 * fragment's getArguments() as a Serializable.
 */
public class FragmentArgs implements Serializable {

    private final LinkedHashMap<String, Serializable> values = new LinkedHashMap<>();

    public FragmentArgs add(String key, Object value) {
        values.put(key, (Serializable) value);
        return this;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Serializable> e : values.entrySet()) {
            bundle.putSerializable(e.getKey(), e.getValue());
        }
        return bundle;
    }
}
