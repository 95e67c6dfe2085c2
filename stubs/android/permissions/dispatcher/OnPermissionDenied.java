/* Stand-in for PermissionsDispatcher's @OnPermissionDenied: marks the method called when the user denies the permissions. */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnPermissionDenied {
    /** The permissions this method belongs to. */
    String[] value();
}
