package contact;

/**
 * Has no fields or methods; as it stands it carries no data.
 */
public class ContactRequest {
}
