/* Stand-in for PermissionsDispatcher's GrantableRequest: a pending request that also carries the
 * call to make once the permissions are granted. */
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {

    /** Runs the deferred call now that the permissions are granted. */
    void grant();
}
