/* Stand-in for PermissionsDispatcher's @RuntimePermissions: marks a class whose permission
 * handling lives in a hand-written <Class>PermissionsDispatcher companion. */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
