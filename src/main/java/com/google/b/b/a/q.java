/*
 * Builds an s object for a requested type from a constructor got through a.a(type) and a
 * name-keyed map of bound fields. The map is filled by walking the raw class and each superclass
 * up to Object, keeping the fields the excluder c allows for serializing or deserializing. Each
 * field's generic type is resolved against the current type, and the field is named by its c
 * annotation or else by the naming policy b. A static bridge exposes the field-adapter lookup,
 * which tries a b_2 annotation before gson.a.
 */
package com.google.b.b.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public final class q implements com.google.b.am {
    private final com.google.b.b.f a;
    private final com.google.b.j b;
    private final com.google.b.b.s c;

    public q(final com.google.b.b.f constructorConstructor,
             final com.google.b.j fieldNamingPolicy,
             final com.google.b.b.s excluder) {
        this.a = constructorConstructor;
        this.b = fieldNamingPolicy;
        this.c = excluder;
    }

    /**
     * Package-level static entry point that only calls the private field-adapter lookup on the
     * given factory, so code outside this class can reach it.
     */
    static com.google.b.al access$3600(q factory, com.google.b.k gson, Field field, com.google.b.c.a_2 fieldType) {
        return factory.a(gson, field, fieldType);
    }

    private com.google.b.al<?> a(
            final com.google.b.k gson, final Field field, final com.google.b.c.a_2<?> fieldType) {
        // A b_2 annotation is tried first; if g.a returns null for it, the method falls through to
        // gson.a(fieldType) rather than failing, and an unannotated field goes straight there.
        final com.google.b.a.b_2 annotation = field.getAnnotation(com.google.b.a.b_2.class);
        com.google.b.al<?> fieldAdapter;
        if (annotation != null) {
            fieldAdapter = g
                    .a(a, gson, fieldType, annotation);
            if (fieldAdapter != null) {
                return fieldAdapter;
            }
        }
        fieldAdapter = gson.a(fieldType);
        return fieldAdapter;
    }

    private t a(
            final com.google.b.k gson,
            final Field field, final String name, final com.google.b.c.a_2<?> fieldType,
            final boolean serialize, final boolean deserialize) {
        final boolean isPrimitive = com.google.b.b.af.a((Type) fieldType.a());
        return new r(this, name, serialize, deserialize, gson, field, fieldType, isPrimitive);
    }

    static String a(final com.google.b.j fieldNamingPolicy, final Field field) {
        final com.google.b.a.c annotation = field.getAnnotation(com.google.b.a.c.class);
        // A c annotation's a() value overrides whatever name the naming policy would give.
        return (annotation == null) ? fieldNamingPolicy.a(field)
                : annotation.a();
    }

    private String a(final Field field) {
        return a(b, field);
    }

    private Map<String, t> a(final com.google.b.k context,
                             com.google.b.c.a_2<?> type, Class<?> raw) {
        Map<String, t> result = new LinkedHashMap<String, t>();
        // Interfaces get an empty map, so no fields are bound for them.
        if (raw.isInterface()) {
            return result;
        }

        // Taken before the loop because type is reassigned for each superclass, so the
        // duplicate-name error names the type first asked for.
        final Type declaredType = type.b();
        while (raw != Object.class) {
            final Field[] fields = raw.getDeclaredFields();
            for (final Field field : fields) {
                final boolean serialize = a(field, true);
                final boolean deserialize = a(field, false);
                if (!serialize && !deserialize) {
                    continue;
                }
                // Lets private fields be read and set reflectively.
                field.setAccessible(true);
                final Type fieldType = com.google.b.b.b_2.a(type.b(), raw, field.getGenericType());
                final t boundField = a(context, field, a(field),
                        com.google.b.c.a_2.a(fieldType), serialize, deserialize);
                // Names must be unique across the whole hierarchy: if B extends A and both declare
                // x with no renaming, B's x goes in first, the put for A's x returns it, and the
                // call throws.
                final t previous = result.put(boundField.g, boundField);
                if (previous != null) {
                    throw new IllegalArgumentException(declaredType
                            + " declares multiple JSON fields named " + previous.g);
                }
            }
            // Moves to the generic superclass resolved against the current type, so subclass
            // fields come first in the LinkedHashMap; the loop ends once raw is Object.
            type = com.google.b.c.a_2.a(com.google.b.b.b_2.a(type.b(), raw, raw.getGenericSuperclass()));
            raw = type.a();
        }
        return result;
    }

    static boolean a(final Field field, final boolean serialize, final com.google.b.b.s excluder) {
        // A field is kept only if the excluder rejects neither its declared class nor the field
        // itself for this direction.
        return !excluder.a(field.getType(), serialize)
                && !excluder.a(field, serialize);
    }

    @Override
    public <T> com.google.b.al<T> a(final com.google.b.k context,
                                    final com.google.b.c.a_2<T> type) {
        final Class<? super T> raw = type.a();
        if (!Object.class.isAssignableFrom(raw)) {
            return null; // it's a primitive!
        }

        final com.google.b.b.ae<T> constructor = a.a(type);
        return new s<T>(constructor, a(context, type, raw));

    }

    public boolean a(final Field f, final boolean serialize) {
        return a(f, serialize, c);
    }
}
