/*
 * An empty public class; the implicit no-argument constructor is its only member.
 */
package referral;

public class ReferralRequest {
}
