package org.valvoVo.util;

public class ClassToolkit {

    /**
     * Tells whether the first class is the second one or a subtype of it.
     */
    public static boolean isTypeOf(Class<?> type, Class<?> superType) {
        // The argument order is the reverse of isAssignableFrom. isTypeOf(Integer.class,
        // Number.class) is true, and interfaces count as supertypes.
        return superType.isAssignableFrom(type);
    }
}
