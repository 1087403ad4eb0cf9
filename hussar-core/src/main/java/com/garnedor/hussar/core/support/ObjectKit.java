package com.garnedor.hussar.core.support;

public class ObjectKit {

    public static boolean equals(Object object, Object other) {
        if (object != null){
            return object.equals(other);
        }

        return other == null;
    }

}
