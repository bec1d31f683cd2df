/*
 * Declares an empty type. With no fields, it carries no data.
 */
package internalsync;

public class InternalSyncResponse {
}
