package com.ralledex.myapplication.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every request body. Its fields are what Gson writes and what SignUtils signs: getKeys
 * gives the field names, getForm their values as text (null stays null), over the body's class
 * and its superclasses up to this one, static and transient fields left out.
 */
public class BaseRequestBody {
    private String sign;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public List<String> getKeys() {
        return new ArrayList<>(getForm().keySet());
    }

    public Map<String, String> getForm() {
        Map<String, String> form = new HashMap<>();
        for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                        || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(this);
                    form.put(field.getName(), value == null ? null : String.valueOf(value));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return form;
    }
}
