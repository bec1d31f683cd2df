/*
 * A public class that declares no members, so its instances carry no state.
 */
package edit;

public class EditResponse {
}
