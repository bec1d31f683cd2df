/*
 * Has no fields or methods; Gson serializes an instance as {}.
 */
package routine;

public class RoutineRequest {
}
