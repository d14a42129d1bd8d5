/*
 * Stand-in for a part of the Google ads mediation library, which is not part of this build: only
 * the members the files under src/main/java/com/google call.
 */
package com.google.a.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Server parameters of an adapter, one annotated field each. */
public class i {
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface b {
        String a();

        boolean b() default true;
    }
}
