/* Stand-in for PermissionsDispatcher's PermissionRequest: handed to a rationale method so it can
 * go on with the system request or give up. */
package permissions.dispatcher;

public interface PermissionRequest {

    /** Asks the system for the permissions again. */
    void proceed();

    /** Gives up, which counts as a denial. */
    void cancel();
}
