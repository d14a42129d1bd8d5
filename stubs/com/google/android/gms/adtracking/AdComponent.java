/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.adtracking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Marks the classes of the ads component. */
@Target(ElementType.TYPE)
public @interface AdComponent {
}
