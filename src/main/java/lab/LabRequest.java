/*
 * Declares no fields or methods, so an instance holds no data.
 */
package lab;

public class LabRequest {
}
