/* Stand-in for PermissionsDispatcher's @OnShowRationale: marks the method that explains why the permissions are needed. */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {
    /** The permissions this method belongs to. */
    String[] value();
}
