/*
 * Stand-in for the Facebook SDK 3 GraphObject (not served; a sign-in service, not rebuilt): a
 * Graph API object backed by a JSONObject. Factory.create gives an implementation of any
 * GraphObject interface whose getFooBar()/setFooBar(value) read and write the "foo_bar" key;
 * nested objects come back as the getter's GraphObject type.
 */
package com.facebook.model;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public interface GraphObject {

    JSONObject getInnerJSONObject();

    final class Factory {

        private Factory() {
        }

        public static <T extends GraphObject> T create(Class<T> graphObjectClass) {
            return create(new JSONObject(), graphObjectClass);
        }

        public static <T extends GraphObject> T create(JSONObject json, Class<T> graphObjectClass) {
            return graphObjectClass.cast(Proxy.newProxyInstance(graphObjectClass.getClassLoader(),
                    new Class<?>[]{graphObjectClass}, new JsonHandler(json)));
        }

        private static final class JsonHandler implements InvocationHandler {

            private final JSONObject json;

            JsonHandler(JSONObject json) {
                this.json = json;
            }

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                if (method.getDeclaringClass() == Object.class) {
                    if (name.equals("equals")) {
                        return proxy == args[0];
                    }
                    return name.equals("hashCode") ? System.identityHashCode(proxy) : json.toString();
                }
                if (name.equals("getInnerJSONObject")) {
                    return json;
                }
                // A JSONArray value comes back as the raw JSONArray, and no @PropertyName
                // annotation is read. The SDK's proxy converts arrays for GraphObjectList getters
                // and honours that annotation.
                if (name.startsWith("get") && args == null) {
                    Object value = json.opt(key(name));
                    Class<?> type = method.getReturnType();
                    if (value == null || value == JSONObject.NULL) {
                        return null;
                    } else if (value instanceof JSONObject && GraphObject.class.isAssignableFrom(type)) {
                        return create((JSONObject) value, type.asSubclass(GraphObject.class));
                    }
                    return type == String.class ? value.toString() : value;
                }
                if (name.startsWith("set") && args != null && args.length == 1) {
                    Object value = args[0];
                    if (value instanceof GraphObject) {
                        value = ((GraphObject) value).getInnerJSONObject();
                    } else if (value instanceof Collection) {
                        value = new JSONArray((Collection<?>) value);
                    }
                    json.put(key(name), value);
                    return null;
                }
                throw new UnsupportedOperationException(method.toString());
            }

            /** getFirstName -> first_name */
            private static String key(String accessor) {
                StringBuilder key = new StringBuilder();
                for (int i = 3; i < accessor.length(); i++) {
                    char c = accessor.charAt(i);
                    if (Character.isUpperCase(c)) {
                        if (i > 3) {
                            key.append('_');
                        }
                        key.append(Character.toLowerCase(c));
                    } else {
                        key.append(c);
                    }
                }
                return key.toString();
            }
        }
    }
}
