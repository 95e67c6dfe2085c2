/* Stand-in for PermissionsDispatcher's @NeedsPermission: marks the method that runs once the permissions are granted. */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    /** The permissions this method belongs to. */
    String[] value();
}
