/*
 * Declares an empty type that holds no fields or behaviour.
 */
package internalsync;

public class InternalSyncRequest {
}
