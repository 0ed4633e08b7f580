/*
 * Carries the pinpad SaleAffiliationKey in Microtef JSON, under that exact field name.
 */
package milenial.stone.contract;

public class CardPaymentAuthorizerContract {
    String SaleAffiliationKey;

    public String getSaleAffiliationKey(){ return SaleAffiliationKey; }
}
