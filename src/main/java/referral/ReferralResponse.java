/*
 * A public class with no fields or methods, extending Object directly.
 */
package referral;

public class ReferralResponse {
}
