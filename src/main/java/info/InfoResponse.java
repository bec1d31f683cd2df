/*
 * Declares an empty type. With no fields, it carries no data.
 */
package info;

public class InfoResponse {
}
