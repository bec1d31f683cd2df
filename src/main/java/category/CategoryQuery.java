/*
 * Field-less params object placed under "params" in CategoryRequest, so it serialises as an empty
 * JSON object.
 */
package category;

public class CategoryQuery {
}
